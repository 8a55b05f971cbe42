package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.PresetConfig;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.MfrmAddDeviceGuideViewController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.mainframe.filemanage.MfrmShowImageController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 实时播放
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {

    private MfrmVideoPlay videoPlayView;
    /**
     * 是否开启实时音频标志
     */
    private boolean isOpenSound;
    private Host currentHost;
    /**
     * Keyed by window index. A window with no entry has no stream, and the getters below return
     * null or false for it.
     */
    private Map<Integer, PlayStatus> playStatusMap;
    /**
     * 预置点配置任务fd
     */
    private long setCruiseFd;
    /**
     * 当前选择的设备列表
     */
    private List<Host> hosts;
    /**
     * Compared against -1 as "no talk session"; the talk handlers below do nothing while it is -1.
     */
    private int talkFd;
    private String pic_path;
    private boolean isPlay;

    private ArrayList<RecodeFile> recodeFileList;
    private String fileName;
    private String strStartDate;
    private String strStartTime;
    private static MfrmVideoPlayController instance;

    private boolean isStart;
    /**
     * 发送云台控制命令标志
     */
    private boolean sendPtzCmd;

    /**
     * 是否有更高级别的用户在操作
     */
    private boolean isHaveHigherLevelUser;

    /**
     * 单机设备显示
     */
    @Override
    public void onClickHostNameEdit() {
        // An empty or missing device list shows a toast instead of the picker.
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null");
            T.showShort(context, R.string.device_add_default_txt3);
        } else {
            videoPlayView.initHostData(hosts);
        }
    }


    //单机设备刷新UI
    @Override
    public void onClickSameHost() {
        if(currentHost != null) {
            videoPlayView.updateChannelStatus(currentHost.getChannels());
        }
    }

    @Override
    public void onClickItemsHostName(String hostId) {

    }

    @Override
    public void onClickAddDevice() {
        MobclickAgent.onEvent(context, "videoplay_add_device_btn_click", ViewMap.view(MfrmAddDeviceGuideViewController.class));
        Intent intent = new Intent();

        // Mainland builds open the add-device guide and others go straight to QR scanning; both
        // get isFormVideoPlay = 1 in the extras.
        if (AreaUtils.isCN()) {
            intent.setClass(context, MfrmAddDeviceGuideViewController.class);
        } else {
            //国际版跳转
            intent.setClass(context, MfrmZxingQRCode.class);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("isFormVideoPlay", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * @see MfrmVideoPlay.MfrmVideoPlayDelegate#onClickToShowImageView()
     */
    @Override
    public void onClickToShowImageView() {
        MobclickAgent.onEvent(context, "android_capture_preview_click", ViewMap.view(MfrmVideoPlayController.class));
        // The viewer takes its files from the static MainActivity.list, so this one-item list must
        // be set there before the activity starts; index 0 in the extras selects that single
        // entry.
        recodeFileList = new ArrayList<RecodeFile>();
        RecodeFile file = new RecodeFile();
        file.setStrImage(pic_path);
        file.setiFileType(1);
        file.setStrFileName(fileName);
        file.setStrStartDate(strStartDate);
        file.setStrStartTime(strStartTime);
        recodeFileList.add(file);
        MainActivity.list = recodeFileList;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        bundle.putInt("tag", 0);
        intent.putExtras(bundle);
        intent.setClass(context, MfrmShowImageController.class);
        startActivity(intent);
    }

    /**
     * @see MfrmVideoPlay.MfrmVideoPlayDelegate#onClickRemotePlay()
     */
    @Override
    public void onClickRemotePlay() {
        MobclickAgent.onEvent(context, "android_playback_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        Fragment nextFragment = MfrmRemotePlayController.getInstance();
        // True for any window with a status entry, even if its stream has stopped.
        boolean isPlay = currentIsPlay();
        if (isPlay) {
            PlayStatus ps = playStatusMap.get(videoPlayView.getCurScreenIndex());
            Host host = LogonController.getInstance().getHostById(ps.getHost().getStrId());
            // Playback gets the current host and channel only if the device records or is
            // configured for DDNS; otherwise it opens with nothing preselected.
            if (host.isRecordEnable() || host.getiConnType() == ConnType.DDNS.getValue()) {
                MfrmRemotePlayController.getInstance().videoPlayView(6, getCurrentHost(), getCurrentChannel());
            } else {
                MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
            }
        } else {
            MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
        }
        ((MainActivity) getActivity()).switchContent(nextFragment);

    }

    private Host getCurrentHost() {
        PlayStatus ps = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (ps == null) {
            return null;
        } else {
            return ps.getHost();
        }
    }

    private Channel getCurrentChannel() {
        PlayStatus ps = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (ps == null) {
            return null;
        } else {
            return ps.getChannel();
        }
    }

    /**
     * Only checks that the window has a status entry; isPlay() is not consulted.
     */
    private boolean currentIsPlay() {
        PlayStatus ps = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (ps == null) {
            return false;
        }
        return true;
    }

    /**
     * @param isOpen 是否打开声音
     * @Description: 实时音频开启/关闭响应方法
     * @see MfrmVideoPlay.MfrmVideoPlayDelegate#onClickSound(boolean, int)
     */
    @Override
    public void onClickSound(boolean isOpen, int index) {
        MobclickAgent.onEvent(context, "android_voice_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        // Clicks from any window other than the selected one are ignored.
        if (index == videoPlayView.getCurScreenIndex()) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                // State 0 marks the sound button unavailable. Below, 1 goes with sound off and 2
                // with sound on, matching setOpenSound.
                videoPlayView.setSoundClickAble(0);
                return;
            }
            int playFd = getPlayFd(index);
            if (playFd == -1) {
                L.e("playFd == -1");
            } else {
                // Set before the SDK call, so it holds the requested state even when opening or
                // closing fails.
                isOpenSound = isOpen;
                if (isOpen) {
                    //先将其他已经打开声音的窗口关闭
                    for (Integer keyIndex : playStatusMap.keySet()) {
                        PlayStatus pStatus = playStatusMap.get(keyIndex);
                        if (pStatus != null && pStatus.isPlay()) {
                            if (pStatus.isOpenSound()) {
                                BusinessController.getInstance().sdkRealplayCloseSound(pStatus.getPlayFd());
                            }
                        }
                    }
                    // 开启实时音频
                    if (BusinessController.getInstance().sdkRealplayOpenSound(playFd) != 0) {
                        L.e("audio open failed");

                        videoPlayView.setSoundClickAble(1);
                        playStatus.setOpenSound(false);
                    } else {
                        videoPlayView.setSoundClickAble(2);
                        playStatus.setOpenSound(true);
                    }
                } else {
                    // 关闭实时音频
                    if (BusinessController.getInstance().sdkRealplayCloseSound(playFd) != 0) {
                        L.e("audio close failed");
                        videoPlayView.setSoundClickAble(2);
                        playStatus.setOpenSound(true);
                    } else {
                        videoPlayView.setSoundClickAble(1);
                        playStatus.setOpenSound(false);
                    }
                }
            }
        }
    }

    /**
     * @param oritation 转动的方向
     *                  <ul>
     *                  <li>0:停止</li>
     *                  <li>1:左转</li>
     *                  <li>2:上转</li>
     *                  <li>3:右转</li>
     *                  <li>4:下转</li>
     *                  <li>5:向左上方转动</li>
     *                  <li>6:向右上方转动</li>
     *                  <li>7:向右下方转动</li>
     *                  <li>8:向左下方转动</li>
     *                  <li>105:焦点放大</li>
     *                  <li>106:焦点缩小</li>
     *                  <li>107:放大</li>
     *                  <li>108:缩小</li>
     *                  </ul>
     * @Description: 云台转动/停止响应的方法
     * @see MfrmVideoPlay.MfrmVideoPlayDelegate#onMoveEventPTZ(int, int, int)
     */
    @Override
    public void onMoveEventPTZ(int index, int oritation, int speed) {
        MobclickAgent.onEvent(context, "android_zoom_move", ViewMap.view(MfrmVideoPlayController.class));
        L.i("index=" + index + " oritation=" + oritation);
        // -1 means the window has no stream, so nothing is sent.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus ps = playStatusMap.get(index);
        Channel selChannel = ps.getChannel();
        if (selChannel == null) {
            L.e("channel == null");
        } else {
            int cmd = SDKMacro.PTZ_CMD_STOP;
            // The default param 2 stays for focus and zoom (105 to 108), which ignore the speed
            // argument. A direction not listed sends STOP with param 2.
            int param = 2;
            switch (oritation) {
                case 0:
                    cmd = SDKMacro.PTZ_CMD_STOP;
                    param = speed;
                    break;
                case 1:
                    cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                    param = speed;
                    break;
                case 2:
                    cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                    param = speed;
                    break;
                case 3:
                    cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                    param = speed;
                    break;
                case 4:
                    cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                    param = speed;
                    break;
                case 5:
                    cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                    param = speed;
                    break;
                case 6:
                    cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                    param = speed;
                    break;
                case 7:
                    cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                    param = speed;
                    break;
                case 8:
                    cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                    param = speed;
                    break;
                case 105:
                    cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
                    MobclickAgent.onEvent(context, "android_zoom_rate_far", ViewMap.view(MfrmVideoPlayController.class));
                    break;
                case 106:
                    cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
                    MobclickAgent.onEvent(context, "android_zoom_rate_near", ViewMap.view(MfrmVideoPlayController.class));
                    break;
                case 107:
                    cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
                    MobclickAgent.onEvent(context, "android_zoom_bigger", ViewMap.view(MfrmVideoPlayController.class));
                    break;
                case 108:
                    cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
                    MobclickAgent.onEvent(context, "android_zoom_smaller", ViewMap.view(MfrmVideoPlayController.class));
                    break;
                // These return without sending anything; 115 and 116 are handled by
                // onPreSettingCruise.
                case 10:
                case 115:
                case 116:
                    return;
            }

            // The SDK channel number is one-based: channel iNum 0 is sent as 1.
            PTZControl(playFd, ps.getChannel().getiNum() + 1, cmd, param, 0);
            // settingCruise sends nothing while isHaveHigherLevelUser is set; a stop clears it so
            // later commands go out again.
            if (cmd == SDKMacro.PTZ_CMD_STOP) {
                isHaveHigherLevelUser = false;
            }
        }
    }

    /**
     * 预置点控制
     */
    @Override
    public void onPreSettingCruise(int index, int oritation, int speed, int position, boolean isSetting) {

        L.i("  index=" + index + " oritation=" + oritation);
        PlayStatus ps = playStatusMap.get(index);
        if (ps != null) {
            // A host configured and currently connected over P2P needs wg version 1008 or newer
            // for presets. Older ones get a toast and nothing is sent.
            if (ps.getHost().getiConnType() == ConnType.P2P.getValue() && ps.getHost().getiCurConntype() == ConnType.P2P.getValue()) {
                String wgVersion = ps.getHost().getWgVersion();
                if (!CheckWgVersionUtil.isNewWgVersion(1008, wgVersion)) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
            }
            int playFd = getPlayFd(index);
            if (playFd == -1 ) {
                L.e("playFd == -1");
            } else {
                Channel selChannel = ps.getChannel();
                if (selChannel == null) {
                    L.e("channel == null");
                } else {
                    int cmd = SDKMacro.PTZ_CMD_STOP;
                    int param = 2;
                    // 124 sends the same command as 116 but without logging the call event. An
                    // unlisted value sends STOP with the given position.
                    switch (oritation) {
                        case 0:
                            cmd = SDKMacro.PTZ_CMD_STOP;
                            param = speed;
                            break;
                        case 115:
                            MobclickAgent.onEvent(context, "android_zoom_presetpoint_set", ViewMap.view(MfrmVideoPlayController.class));
                            cmd = 115;
                            param = speed;
                            break;
                        case 116:
                            MobclickAgent.onEvent(context, "android_zoom_presetpoint_call", ViewMap.view(MfrmVideoPlayController.class));
                            cmd = 116;
                            param = speed;
                            break;
                        case 124:
                            cmd = 116;
                            param = speed;
                    }

                    // The arguments are positional: local param becomes settingCruise's speed and
                    // position becomes its param. For example, speed 5 and position 3 send speed 5
                    // (3 on connection type 0) and param 3.
                    settingCruise(playFd, ps.getChannel().getiNum() + 1, cmd, param, position, isSetting);
                    if (cmd == SDKMacro.PTZ_CMD_STOP) {
                        isHaveHigherLevelUser = false;
                    }
                }
            }
        }

    }

    /**
     * Sends one preset command. Returns true only when the SDK accepts it. Returns false when the
     * gate is closed, the fd is -1, a higher-level user holds control, or the call fails.
     */
    private boolean settingCruise(final int playFd, int iNum, final int cmd, int speed, final int param, boolean isStart) {
        boolean res = false;
        // sendPtzCmd admits a single command and is cleared here; STOP always passes.
        if (sendPtzCmd || cmd == SDKMacro.PTZ_CMD_STOP) {
            sendPtzCmd = false;
            if (playFd == -1) {
                L.e("playFd == -1");
            } else {
                Client_PTZ_Command client_PTZ_Command = new Client_PTZ_Command();
                client_PTZ_Command.cmd = cmd;
                PlayStatus ps = getPlayStatus(playFd);
                if (ps != null) {
                    Host host = ps.getHost();
                    if (host != null && host.getiConnType() == 0) {
                        // 连接类型为0时转换云台速度档位
                        switch (speed) {
                            case 5:
                                speed = 3;
                                break;
                            case 7:
                                speed = 4;
                                break;
                            default:
                                break;
                        }
                    }
                }
                client_PTZ_Command.speed = speed;
                client_PTZ_Command.param = param;
                if (!isHaveHigherLevelUser) {
                    int flag = 0;
                    int iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, client_PTZ_Command, flag);
                    if (iRet != 0) {
                        L.e("sdkPTZControl return -1");
                    } else {
                        // The presetting view closes only after a successful send with isStart
                        // set.
                        if(isStart) {
                            videoPlayView.closeVideoPresettingView();
                        }
                        res = true;
                    }
                }
            }
        }
        return res;

    }

    /**
     * @Description: 开始或停止预置点巡航
     * @param index 窗口序号
     */
    @Override
    public void setCruise(int index, int oritation, int speed, int position, boolean isStart) {
        MobclickAgent.onEvent(context, "android_zoom_presetpoint_auto", ViewMap.view(MfrmVideoPlayController.class));
        PlayStatus ps = playStatusMap.get(index);
        // Stored even when the window has nothing playing.
        this.isStart = isStart;
        if (ps == null) {
            L.e("playStatus == null");

        } else {
            Channel selChannel = ps.getChannel();
            if (selChannel == null) {
                L.e("channel == null");
            } else {
                Host host = ps.getHost();
                if (host == null) {
                    L.e("host == null");
                } else {
                    // 获取登录fd
                    int logonFd = LogonController.getInstance().getLogonFd(ps.getHost().getStrId());
                    // -1 means there is no login for this device, so cruising cannot be set.
                    if (logonFd == -1) {
                        T.showShort(context, R.string.device_detail_cannotSet);
                        L.e("logonFd == -1");
                    } else {
                        Host ipChannel = LogonController.getInstance().getHostById(ps.getHost().getStrId());
                        int picConnType = ipChannel.getiCurConntype();
                        // A device that is DDNS by current or configured connection gets a direct
                        // PTZ command. All others go through a config task.
                        if (picConnType == ConnType.DDNS.getValue() || ipChannel.getiConnType() == ConnType.DDNS.getValue()) {

                            int playFd = getPlayFd(index);
                            if (playFd == -1) {
                                L.e("playFd == -1");
                            } else {
                                Client_PTZ_Command client_PTZ_Command = new Client_PTZ_Command();
                                // 121 starts the cruise and 123 stops it; speed is fixed at 2.
                                client_PTZ_Command.cmd = 121;
                                if (!isStart) {
                                    client_PTZ_Command.cmd = 123;
                                }
                                client_PTZ_Command.speed = 2;
                                // This command takes a zero-based preset, so position 1 is sent as
                                // 0. The config path below passes position unchanged.
                                client_PTZ_Command.param = position - 1;
                                if (!isHaveHigherLevelUser) {
                                    int flag = 0;
                                    int iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, client_PTZ_Command, flag);
                                    if (iRet != 0) {
                                        L.e("sdkPTZControl return -1");
                                    }
                                }
                            }
                        } else {
                            // Only one config task is kept: a pending one is stopped before a new
                            // one is created.
                            if (setCruiseFd != -1) {
                                BusinessController.getInstance().stopTaskEx(setCruiseFd);
                                setCruiseFd = -1;
                            }

                            PresetConfig presetConfig = new PresetConfig();
                            presetConfig.setResult(0);
                            presetConfig.setIndex(position);
                            presetConfig.setChnNum(ps.getChannel().getiNum() + 1);
                            if (isStart) {
                                // Command type 1 starts and 2 stops.
                                presetConfig.setCmdType(1);
                            } else {
                                presetConfig.setCmdType(2);
                            }
                            setCruiseFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, ps.getChannel().getiNum() + 1, 67,
                                    presetConfig, messageCallBack);
                            // The progress indicator shows only if the task was created and
                            // startTask returned 0.
                            if (setCruiseFd != -1) {
                                // 执行配置
                                if (BusinessController.getInstance().startTask(setCruiseFd) == 0) {
                                    videoPlayView.showCircleProgressBarView();

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否支持预置点操作
     */
    public boolean checkPreSettingCruiseAuth() {
        // Any window with a host passes, except a host configured and currently connected over P2P
        // whose wg version is below 1008. No status or no host gives false.
        boolean res = false;
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus ps = playStatusMap.get(index);
        if (ps != null && ps.getHost() != null) {
            Host h = LogonController.getInstance().getHostById(ps.getHost().getStrId());
            res = true;
            if ((h.getiCurConntype() == ConnType.P2P.getValue()) && (h.getiConnType() == ConnType.P2P.getValue())) {
                String wgVersion = ps.getHost().getWgVersion();
                res = CheckWgVersionUtil.isNewWgVersion(1008, wgVersion);
            }
        }

        return res;
    }

    @Override
    public boolean checkPtzEnable() {
        // Returns false with a toast for smart cameras, shared devices, bind status 2, or a window
        // with no device.
        boolean res = false;
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus ps = playStatusMap.get(index);
        if (ps != null && ps.getHost() != null) {
            Host h = LogonController.getInstance().getHostById(ps.getHost().getStrId());
            if (h.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                T.showShort(context, getResources().getString(R.string.device_not_support));
            }else if(h.isShare()){
                //分组共享设备不允许操作控制云台
                T.showShort(context,R.string.share_device_not_allow_ptz);
            } else if(h.getBindStatus() == 2){
                T.showShort(context,R.string.bind_device_not_allow_ptz);
            } else {
                res = true;
            }
        } else {
            T.showShort(context, getResources().getString(R.string.device_not_support));
        }
        return res;
    }

    @Override
    public void onTouchTianTalkClose() {
        if (talkFd != -1) {
            PlayStatus ps = getPlayStatusByTalkFd(talkFd);
            if (ps != null) {
                Host h = ps.getHost();
                if (h != null) {
                    videoPlayView.setBottomClick(true);
                    // Only smart cameras with TALK_MODEL 0 end the talk here. The selected window
                    // is used if it has a status; otherwise the window that owns the talk.
                    boolean flag = (h.getiDevTypeId() == DevType.SmartCamera.getValue())
                            && (UIMacro.TALK_MODEL == 0);
                    if (flag) {
                        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                        if (playStatus != null) {
                            onClickTalk(videoPlayView.getCurScreenIndex(), false);
                        } else {
                            onClickTalk(ps.getIndex(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 对讲按键按下
     */
    @Override
    public void onTouchTianTalkDown() {
        if (talkFd != -1) {
            // Pressing sends talk control (1, 0). On a current DDNS connection, live audio is
            // closed while talking.
            BusinessController.getInstance().sdkTalkControl(talkFd, 1, 0);
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus != null) {
                if (playStatus.getHost().getiCurConntype() == ConnType.DDNS.getValue()) {
                    // 关闭实时音频
                    if (BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd()) != 0) {
                        L.e("audio close failed");
                        videoPlayView.setSoundClickAble(2);
                        isOpenSound = true;
                    } else {
                        videoPlayView.setSoundClickAble(1);
                        isOpenSound = false;
                    }
                }
            }
        }
    }

    /**
     * 取消对讲
     */
    @Override
    public void onTouchTianTalkCannel() {
        if (talkFd != -1) {
            // Releasing sends (0, 1). On a current DDNS connection, live audio is reopened and
            // both sound flags follow the result.
            BusinessController.getInstance().sdkTalkControl(talkFd, 0, 1);
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus != null) {
                if (playStatus.getHost().getiCurConntype() == ConnType.DDNS.getValue()) {
                    // 开启实时音频
                    if (BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd()) != 0) {
                        L.e("audio open failed");
                        videoPlayView.setSoundClickAble(1);
                        playStatus.setOpenSound(false);
                        isOpenSound = false;
                    } else {
                        videoPlayView.setSoundClickAble(2);
                        playStatus.setOpenSound(true);
                        isOpenSound = true;
                    }
                }
            }
        }
    }

    @Override
    public void onAlarmAlerShow() {
        getHostNewVigilanceEnable();
    }

}
