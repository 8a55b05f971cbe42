/*
 * Connects the live-view screen to the native business controller. The constructor registers this
 * object as the controller's main notify listener. `MainNotifyFun` then routes each command code
 * to one of three listeners (other, start-play and talk), which are supplied through setters.
 * `sdkStartTalk` builds an audio format from the chosen channel or the host and starts intercom.
 * `sdkRealplayStart` prepares the surface record and the play parameters and starts live video.
 * Both start methods return -1 without calling the SDK when their inputs fail the checks.
 */
package com.mobile.device.video.mvp.model;

import android.view.SurfaceView;
import android.view.View;

import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;

public class VideoPlayMainCallBackModel implements VideoPlayContract.MainCallBackModel {

    private VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter otherCallBackLinsenter;

    private VideoPlayContract.MainCallBackModel.StartPlayLinsenter startPlayLinsenter;

    private VideoPlayContract.MainCallBackModel.TalkLinsenter talkLinsenter;


    /**
     * Registration happens before any listener is set. The three setters must therefore run before
     * the controller delivers events, because `MainNotifyFun` calls the listeners directly.
     */
    public VideoPlayMainCallBackModel() {
        setMainCallBackOwner();
    }

    /**
     * @param otherCallBackLinsenter
     * @description: 设置其他数据回调监听
     */
    @Override
    public void setOtherCallBackLinsenter(VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter otherCallBackLinsenter) {
        this.otherCallBackLinsenter = otherCallBackLinsenter;
    }

    /**
     * @param startPlayLinsenter
     * @description: 设置开始播放数据回调监听
     */
    @Override
    public void setStartPlayLinsenter(VideoPlayContract.MainCallBackModel.StartPlayLinsenter startPlayLinsenter) {
        this.startPlayLinsenter = startPlayLinsenter;
    }

    /**
     * @param talkLinsenter
     * @description: 设置对讲数据回调监听
     */
    @Override
    public void setTalkLinsenter(VideoPlayContract.MainCallBackModel.TalkLinsenter talkLinsenter) {
        this.talkLinsenter = talkLinsenter;
    }

    /**
     * @description: 设置主控制台数据回调事件
     */
    @Override
    public void setMainCallBackOwner() {
        BusinessController.getInstance().setMainNotifyListener(this);
    }

    /**
     * 开始对讲
     */
    @Override
    public int sdkStartTalk(int logonFd, int channelNo, Host host) {
        // Fallback audio format of 16-bit, 8000 Hz, one channel, used field by field wherever the
        // device reports 0.
        int defaultBitPerSample = 16;
        int defaultSamplesPerSec = 8000;
        int defaultChannels = 1;
        // Stays -1 when `logonFd` is -1, `host` is null or the channel is not found. Otherwise it
        // carries the SDK's return value.
        int talkStatus = -1;

        if (logonFd != -1 && host != null) {
            TalkInfo talkInfo = new TalkInfo();
            talkInfo.factory_index = 1;
            talkInfo.m_blCapture = 1;
            talkInfo.m_blPlay = 1;

            if (host.isOneHoleEnable()) {
                talkInfo.one_hole_enable = 1;
            } else {
                talkInfo.one_hole_enable = 0;
            }

            // A `channelNo` of -1 takes the format from the host. Any other value searches the
            // host's channels for the first non-null one whose `getiNum` matches.
            if (channelNo != -1) {
                Channel selectChannel = null;

                for (Channel channel : host.getChannels()) {
                    if (channel == null) continue;
                    if (channel.getiNum() == channelNo) {
                        selectChannel = channel;
                        break;
                    }
                }

                if (selectChannel == null) {
                    L.e("selectChannel == null");
                    return talkStatus;
                }
                // Each field falls back on its own. A channel reporting 2 channels, 0 bits and 0
                // rate becomes 2 channels, 16 bits and 8000 Hz.
                talkInfo.channels = selectChannel.getChannelAudioSample() != 0 ? selectChannel.getChannelAudioSample() : defaultChannels;
                talkInfo.bit_per_sample = selectChannel.getBit_per_sample() != 0 ? selectChannel.getBit_per_sample() : defaultBitPerSample;
                talkInfo.samples_per_sec = selectChannel.getSamples_per_sec() != 0 ? selectChannel.getSamples_per_sec() : defaultSamplesPerSec;
            } else {
                talkInfo.channels = host.getChannelAudioSample() != 0 ? host.getChannelAudioSample() : defaultChannels;
                talkInfo.bit_per_sample = host.getBit_per_sample() != 0 ? host.getBit_per_sample() : defaultBitPerSample;
                talkInfo.samples_per_sec = host.getSamples_per_sec() != 0 ? host.getSamples_per_sec() : defaultSamplesPerSec;
            }

            // Talk type 0 and a null final argument are passed to the controller as given.
            talkStatus = BusinessController.getInstance().sdkStartTalkByType(logonFd, channelNo, talkInfo, 0, null);
        } else {
            L.e("logonFd == -1 || null == host");
        }
        return talkStatus;
    }


    /**
     * 开始实时视频播放
     */
    @Override
    public int sdkRealplayStart(int index, int logonFd, int channelNum, int streanType, SurfaceView surfaceView, int decoderType) {
        int realplayStatus = -1;
        // Checks run in order: a null surface first, then `logonFd` -1. Either one logs and
        // returns -1 without touching the controller or the listeners.
        if (surfaceView == null) {
            L.e("surface == null");
        } else if (logonFd == -1) {
            L.e("logonFd == -1");
        } else {
            // Needs `otherCallBackLinsenter` to be set, since the host init timer is cancelled
            // before every start that passes the checks.
            otherCallBackLinsenter.cancelInitHostTimer();

            // Only decoder type 0 goes through surface setup. A visible surface is set to GONE and
            // back to VISIBLE in this one pass; a GONE surface is only made visible.
            if (decoderType == 0) {
                if (surfaceView.getVisibility() != View.GONE) {
                    surfaceView.setVisibility(View.GONE);
                }
                if (surfaceView.getVisibility() != View.VISIBLE) {
                    surfaceView.setVisibility(View.VISIBLE);
                }

                // An existing record registered under the view id is reused. Otherwise a new
                // record is made with zoom off, at origin 0,0, sized from the view's layout
                // params. It is registered under the view id in both cases.
                SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceView.getId());
                if (surfaceViewEx == null) {
                    surfaceViewEx = new SurfaceViewEx();
                    surfaceViewEx.setOpenZoom(false);
                    surfaceViewEx.setSurfaceView(surfaceView);
                    surfaceViewEx.setX(0);
                    surfaceViewEx.setY(0);
                    surfaceViewEx.setWidth(surfaceView.getLayoutParams().width);
                    surfaceViewEx.setHeight(surfaceView.getLayoutParams().height);
                    surfaceViewEx.setCount(0);
                    surfaceViewEx.setIndex(0);
                }
                BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surfaceViewEx);

                // When the controller reports `isMaxHwSurfaceView`, the decoder type sent below
                // becomes 1. Otherwise it stays 0 and the record's decode type is set to 0.
                boolean isEnableSDKHWDecode = BusinessController.getInstance().isMaxHwSurfaceView();
                if (isEnableSDKHWDecode) {
                    decoderType = 1;//硬解
                } else {
                    surfaceViewEx.setDecodeType(0);
                }
            }

            RealPlayInfo realPlayInfo = new RealPlayInfo();
            // `factory_index` and the decode type both take the possibly switched `decoderType`.
            // `m_lHwnd` reuses the view id that keys the surface record registry.
            realPlayInfo.factory_index = decoderType;
            realPlayInfo.m_iDecode_type = decoderType;//解码器类型
            realPlayInfo.m_iStream_type = streanType;
            realPlayInfo.m_lHwnd = surfaceView.getId();
            realPlayInfo.m_iChannel = channelNum;
            realPlayInfo.m_count = 0;

            realplayStatus = BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo, surfaceView);
        }
        return realplayStatus;
    }

    @Override
    public void MainNotifyFun(int nType, int cmd, String buf, int nSize, Object object) {
        // Only the listed command codes reach a listener. Codes 53 and 54 share one handler, any
        // other code is ignored, and `nType` is forwarded unchanged.
        switch (cmd) {
            case 3: //登录
                otherCallBackLinsenter.loginSuccssed();
                break;
            case 14: //实时播放停止
                startPlayLinsenter.realPlayStop(nType);
                break;
            case 17: //对讲在线
                talkLinsenter.talkSuccessed(nType);
                break;
            case 18: //对讲下线
                talkLinsenter.talkFailed(nType);
                break;
            case 21://前端无视频数据
                startPlayLinsenter.frontNoVideo(nType);
                break;
            case 22: //最大连接数
                startPlayLinsenter.maxConnectCount();
                break;
            case 26: //视频被加密
                startPlayLinsenter.videoIsEncrypted(nType);
                break;
            case 27://视频解密失败
                startPlayLinsenter.videoDecryptFailed(nType);
                break;
            case 40: //实时播放第一帧画面
                startPlayLinsenter.realPlayFirstFrame(nType);
                break;
            case 44:
                otherCallBackLinsenter.ptzLower();
                break;
            case 53:
            case 54: //解码器错误
                startPlayLinsenter.hwRealDecoderError(nType);
                break;
            case 58: //视频丢帧
                startPlayLinsenter.lostVideoFrame(nType);
                break;
            case 59: //实时播放缓冲区满
                startPlayLinsenter.realPlayDecodeBufferFull(nType);
                break;
            default:
        }
    }
}
