package com.mobile.device.video.mvp.prenster;
import android.content.pm.ActivityInfo;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.util.EnumUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;

public class VideoPlayPrenter extends BaseFragmentPrenster implements
        VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView,
        VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk,
        VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView,
        VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView,
        VideoPlayContract.Prenster.MdlgShowPictureView,
        VideoPlayContract.Prenster.HorVideoParamSettingView,
        VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private Host currentHost;
    /**
     * -1 means no talk session is open.
     */
    private int talkFd;
    /**
     * Keyed by screen index. A missing key means that screen has no stream.
     */
    private Map<Integer, PlayStatus> playStatusMap;
    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;

    //上次播放视频是否掉帧的时间(UTC)（掉帧toast一分钟显示一次）
    private long lastToastTime;
    //当前播放视频是否掉帧的时间(UTC)（掉帧toast一分钟显示一次）
    private long currentToastTime;

    // 掉帧 toast
    private void showLostFrametTip(PlayStatus playStatus) {
        if (playStatus == null) {
            L.e("palyStatus == null");
        } else {
            currentToastTime = Calendar.getInstance().getTimeInMillis();
            // Shows the tip at most once per 60000 ms. lastToastTime of 0 means no tip has been
            // shown yet. abs() lets a backward clock jump pass the check once the gap is large
            // either way. Example: a tip at t=100000 suppresses calls until t=160001.
            if (Math.abs(currentToastTime - lastToastTime) > 60000L || lastToastTime == 0L) {
                // Stream type 0 is the main stream. Otherwise the text depends on whether exactly
                // one screen is in playStatusMap.
                if (oneScreenStreamType == 0) {    // 主码流
                    videoPlayView.showToastMsg(getString(R.string.video_net_is_bad));
                } else if (playStatusMap.size() == 1) {
                    videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_one_screen));
                } else {
                    videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_please_ck));
                }
                lastToastTime = currentToastTime;
            }
        }
    }

    // 解码缓冲区满 toast
    private static final long DECODE_BUF_FULL_TIP_SPAN = 5 * 60 * 1000;
    private long lastBufFullTipTime;
    // 解码缓冲区满 toast
    private void showDecodeBufFullTip(){
        long curTime = System.currentTimeMillis();
        // The span is 5*60*1000 = 300000 ms. lastBufFullTipTime starts at 0, so the first call
        // always shows. There is no abs() here, so a negative difference also keeps the tip
        // suppressed.
        if( (curTime - lastBufFullTipTime) >= DECODE_BUF_FULL_TIP_SPAN){
            // The timestamp is set before the view calls, so the span starts counting even if
            // showing the tip fails.
            lastBufFullTipTime = curTime;
            if (videoPlayView.getScreenCount() == 1 && oneScreenStreamType == 0)    // 主码流
            {
                videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full));
            } else if (videoPlayView.getScreenCount() > 1 && playStatusMap.size() > 1){ // 多窗口时候包含多图
                videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full_one_screen));
            } else{
                videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full_please_ck));
            }
        }
    }

    public boolean isOpenVideoParam;
    public boolean isOpenAlarmOutput;
    @Override
    public boolean getOpenAlarmOutput() {
        return isOpenAlarmOutput;
    }

    @Override
    public void setIsOpenVideoParam(boolean isOpenVideoParam) {
        this.isOpenVideoParam = isOpenVideoParam;
    }

    @Override
    public void setOpenAlarmOutput(boolean isOpenAlarmOutput) {
        this.isOpenAlarmOutput = isOpenAlarmOutput;
    }

    /**
     * 界面进入来源，3 表示不是从 onPause 返回
     */
    private int FROM_WHERE_SWITCH;
    /**
     * 是否放声音
     */
    private boolean isOpenSound;
    /**
     * 选择是软解码还是硬解码
     */
    private int decoderType;
    /**
     * 选择码流的主辅码流 0主码流  1辅码流
     */
    private int oneScreenStreamType;
    /**
     * 抓图保存路径
     */
    private String pic_path;

    @Override
    public void onTouchTianTalkDown() {
        // talkFd -1 means no talk session is open, so the touch is ignored.
        if (talkFd == -1) {
        } else {
            // Press sends (1,0). The matching release in onTouchTianTalkCannel sends (0,1).
            BusinessController.getInstance().sdkTalkControl(talkFd,1,0);
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            // Live sound is muted only for DDNS connections while talking. If muting fails, the
            // button is set to state 2 and isOpenSound stays true, so the UI still shows sound as
            // on.
            if(playStatus != null && playStatus.getHost().getiCurConntype() == Enum.ConnType.DDNS.getValue()){
                if(0 != BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd())){
                    L.e("audio close failed");
                    videoPlayView.setSoundClickAble(2);
                    isOpenSound = true;
                }else{
                    videoPlayView.setSoundClickAble(1);
                    isOpenSound = false;
                }
            }
        }
    }

    @Override
    public void onTouchTianTalkCannel() {
        if (talkFd == -1) {
        } else {
            BusinessController.getInstance().sdkTalkControl(talkFd,0,1);
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if(playStatus != null && playStatus.getHost().getiCurConntype() == Enum.ConnType.DDNS.getValue()){
                // On release, DDNS sound is reopened. Both the presenter flag and playStatus
                // follow the result: state 1 with false, state 2 with true.
                if(0 != BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd())){
                    L.e("audio open failed");
                    videoPlayView.setSoundClickAble(1);
                    playStatus.setOpenSound(false);
                    isOpenSound = false;
                }else{
                    videoPlayView.setSoundClickAble(2);
                    playStatus.setOpenSound(true);
                    isOpenSound = true;
                }
            }
        }
    }

    @Override
    public void onTouchTianTalkClose() {
        if (talkFd == -1) {
        } else {
            PlayStatus playStatus = getPlayStatusByTalkFd(talkFd);
            if (playStatus != null) {
                Host  host = playStatus.getHost();
                if (host != null) {
                    videoPlayView.setBottomClick(true);
                    // Closing talk only calls onClickTalk for SmartCamera with TALK_MODEL 0. It
                    // prefers the current screen if it holds a stream, and otherwise uses the
                    // screen that owns talkFd.
                    if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue() && UIMacro.TALK_MODEL == 0) {
                        if (playStatusMap.get(videoPlayView.getCurScreenIndex()) != null) {
                            onClickTalk(videoPlayView.getCurScreenIndex(), false);
                        } else {
                            onClickTalk(playStatus.getIndex(), false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isFromOnPause() {
        // Only the value 3 means "not from onPause". Any other value, including the default 0,
        // counts as returning from onPause.
        return FROM_WHERE_SWITCH != 3;
    }

    @Override
    public boolean checkPtzEnable() {
        boolean isEnable = false;
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null && playStatus.getHost() != null) {
            // The host is re-read from LogonController so the device type is current. SmartCamera
            // gets no PTZ.
            Host host = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
            if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
            } else {
                isEnable = true;
            }
        } else {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
        }
        return isEnable;
    }

    @Override
    public void onCheckEnableAbility() {
        // Logon fd -1 means the device is offline, so no abilities are queried.
        int logonHostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonHostfd == -1) {
            videoPlayView.showToastMsg(getString(R.string.cannot_set));
        } else {
            // && binds tighter than ||. This reads as (P2P and new Wg protocol) or not P2P. Only
            // P2P hosts on the old protocol skip the ability query and hide all PTZ extras.
            if (getCurrentHost().getiConnType() == Enum.ConnType.P2P.getValue() &&
                    LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()==true||
                    getCurrentHost().getiConnType() != Enum.ConnType.P2P.getValue()) {
                boolean isParamOk = videoPlayMessageModel.getPTZEnableAbility(
                        logonHostfd
                        , getCurrentChannel()
                        , new VideoPlayContract.MessageModel.PTZRockerGetAbilityLinsenter() {
                            @Override
                            public void getPTZEnableAbilitySuccessed(JSONArray valueJsonArray, JSONArray idJsonArray) {
                                showPTZEnableAbilitySuccessedView(valueJsonArray, idJsonArray);
                            }

                            @Override
                            public void getPTZEnableAbilityFailed() {
                                videoPlayView.isShow3DPointView(false);
                                // On a failed query, presetting and cruise are each shown only if
                                // checkPreSettingCruiseAuth allows them.
                                if(checkPreSettingCruiseAuth()){
                                    videoPlayView.isShowPresettingView(true);
                                }else {
                                    videoPlayView.isShowPresettingView(false);
                                }

                                if(checkPreSettingCruiseAuth()){
                                    videoPlayView.isShowCruiseView(true);
                                }else {
                                    videoPlayView.isShowCruiseView(false);
                                }
                            }

                            @Override
                            public void hideCircleBar() {
                                videoPlayView.hideRockViewProgressBar();
                            }
                        });
                // false means the query was not sent. Presetting and cruise stay visible without
                // 3D. When it is sent, the rock view progress bar shows until hideCircleBar is
                // called back.
                if (isParamOk == false){
                    videoPlayView.isShow3DPointView(false);
                    videoPlayView.isShowPresettingView(true);
                    videoPlayView.isShowCruiseView(true);
                }else {
                    videoPlayView.showRockViewProgressBar();
                }
            } else {
                videoPlayView.isShow3DPointView(false);
                videoPlayView.isShowPresettingView(false);
                videoPlayView.isShowCruiseView(false);
            }
        }
    }

    /**
     * 云台能力信息
     */
    private JSONArray valueJsonArray;
    private JSONArray idJsonArray;

    @Override
    public void onClickCatchPicture(int index) {
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null){
            L.e("sysConfig == null");
        }else {
            if (playStatusMap == null){
                L.e("playStatusMap == null");
            }else {
                //多图抓图
                if (sysConfig.split_snap == 1) {
                    if (videoPlayView.getScreenCount() == 1) {
                        PlayStatus playStatus = playStatusMap.get(index);
                        if (playStatus == null || !playStatus.isPlay()) {
                            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                            L.e("playStatus == null || !playStatus.isPlay()");
                            return;
                        }else {
                            if (isHardDecoder(playStatus) && decoderType == 0){
                                videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                                return;
                            }
                            catchPicture(index);
                            showCaptureThumbnaiView(pic_path);
                            videoPlayView.showAnimation(index);
                        }
                    } else {
                        // isPlayNum counts playing screens. hardDecoderPlayNum counts the ones
                        // skipped because they are hard-decoded while decoderType is 0.
                        int isPlayNum = 0;
                        int hardDecoderPlayNum = 0;
                        for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                            PlayStatus playStatus = playStatusMap.get(i);
                            if (playStatus != null && playStatus.isPlay()) {
                                isPlayNum++;
                                if (isHardDecoder(playStatus) && decoderType == 0){
                                    hardDecoderPlayNum++;
                                }else {
                                    catchPicture(i);
                                    videoPlayView.showAnimation(i);
                                }
                            } else {
                                L.e("playStatus == null || !playStatus.isPlay()");
                                continue;
                            }
                        }
                        // If every playing screen was skipped, show a toast and return before the
                        // shutter sound. Example: 4 screens, 2 playing, both skipped gives a toast
                        // and no capture. A thumbnail appears only when exactly one screen is
                        // playing.
                        if (isPlayNum != 0 && isPlayNum == hardDecoderPlayNum) {
                            videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                            return;
                        }else if (isPlayNum == 1){
                            showCaptureThumbnaiView(pic_path);
                        }
                        // If no screen is playing, return before the sound and vibration.
                        if (isPlayNum == 0){
                            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                            return;
                        }
                    }
                } else {
                    PlayStatus playStatus = playStatusMap.get(index);
                    if (playStatus == null || !playStatus.isPlay()) {
                        L.e("playStatus == null || !playStatus.isPlay()");
                        videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                        return;
                    }else{
                        if (isHardDecoder(playStatus) && decoderType == 0){
                            videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                            return;
                        }
                        //连拍图片张数
                        int screenshotsNumber = sysConfig.getScreenshots_number();
                        // Burst count comes from the config. A count of 0 captures nothing but
                        // still animates and plays the sound. The thumbnail is shown only for a
                        // single shot.
                        for (int i = 0; i < screenshotsNumber; i++) {
                            catchPicture(index);
                        }
                        if (screenshotsNumber == 1) {
                            showCaptureThumbnaiView(pic_path);
                        }
                        videoPlayView.showAnimation(index);
                    }
                }
                // Reached only when at least one capture path did not return early.
                playCatchPictureSound();
                FileUtils.setVibrator( videoPlayView.getSelfActivity());
            }
        }
    }

    @Override
    public void onAlarmAlerShow() {
        getHostNewVigilanceEnable();
    }

    @Override
    public int getPlayStreamType(int index) {
        PlayStatus playstatus = playStatusMap.get(index);
        // An empty screen reports stream type 1 (sub stream).
        int playStreamType = 1;
        if (playstatus != null){
           playStreamType = playstatus.getStreamType();
        }
        return playStreamType;
    }

    @Override
    public void onClickSettingStream(int index,SurfaceView surface,int stream) {
        if(stream == 0){
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(),"android_quality_hd_click", ViewMap.view(VideoPlayViewController.class));
        }else if(stream == 1){
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(),"android_quality_sd_click", ViewMap.view(VideoPlayViewController.class));
        }
        Host host = null;
        Channel channel = null;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        // Restarts only when the requested stream differs from the current one. host is non-null
        // only when playStatus is, so the null check passed to setDefinitionImg is always false
        // here.
        if (host != null && channel != null && stream != playStatus.getStreamType()) {
            // The old stream on this index is destroyed before startPlay reuses the same index.
            if (decoderType == 1) {//硬解码
                onMoveUpDestroy(index,true,true);
            } else {//软解码
                onMoveUpDestroy(index,false,true);
            }
            startPlay(index, host, channel,surface, stream, decoderType);
            videoPlayView.setDefinitionImg(stream,playStatus == null,false);
            videoPlayView.videoPlayDefinitionClickable(true);

            // The cut button is rechecked only when the switched screen belongs to currentHost.
            if (currentHost != null && currentHost.getStrId().equals(host.getStrId())) {
                    checkIsShowCutBtn(currentHost);
            }
        }
    }

    @Override
    public void onHorClickRemotePlay() {
        onClickRemotePlay();
    }

    @Override
    public void onClickExitFullScreen() {

        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_rotate_btn_2port",ViewMap.view(VideoPlayViewController.class));

        // Orientation is requested only if it is not already portrait. changeOrientationSet(false)
        // runs either way.
        if (videoPlayView.getSelfActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            videoPlayView.getSelfActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        changeOrientationSet(false);
    }

    @Override
    public void onClickRemoteSetting(int index) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_videoplay_setting_btn_click",ViewMap.view(VideoPlayViewController.class));
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }

        Host host = playStatus.getHost();
        if (host == null){
            L.e("host == null");
        }else {
            if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1)//判断在线
            {
                videoPlayView.showToastMsg(getString(R.string.device_had_offline));
            } else {
                Host logonHost = LogonController.getInstance().getHostById(host.getStrId());
                // The checks run in order. First, an IPC whose configured or current connection is
                // DDNS. Next, DDNS without light enable 1. Last, pure P2P on an old Wg version
                // that is not a SmartCamera. Each shows "not supported".
                if ((logonHost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && logonHost.getiConnType() == Enum.ConnType.DDNS.getValue()) || (logonHost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && logonHost.getiCurConntype() == Enum.ConnType.DDNS.getValue())) {//DDNS 连接的 IPC 不支持
                    videoPlayView.showToastMsg(getString(R.string.device_not_support));
                }else if(logonHost.getiConnType() == Enum.ConnType.DDNS.getValue() && logonHost.getLightEnable() != 1){
                    videoPlayView.showToastMsg(getString(R.string.device_not_support));
                }else if((logonHost.getiCurConntype() == Enum.ConnType.P2P.getValue() && logonHost.getiConnType() == Enum.ConnType.P2P.getValue()) && !isNewWgVersion(logonHost) && logonHost.getiDevTypeId() !=Enum.DevType.SmartCamera.getValue()) {
                    videoPlayView.showToastMsg(getString(R.string.device_not_support));
                }else {
                    // The literal owner id or isShare marks a shared device. These are rejected
                    // before the admin and bind checks.
                    if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {//是否分享设备
                        videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_remote_setting));
                        return;
                    }
                    //判断用户权限
                    if (!logonHost.isAdmin()) {
                        videoPlayView.showToastMsg(getString(R.string.no_authority));
                        return;
                    }else {
                        // Bind status 2 blocks remote setting. Any other status opens it.
                        if (host.getBindStatus() == 2) {
                            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_remote_setting));
                        } else {
                            videoPlayView.jumpToRemoteSetting(logonHost);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void share2Public(int index) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(),"android_share_btn_click", ViewMap.view(VideoPlayViewController.class));
        // 判断用户是否登录
        int loginState = BusinessController.getInstance().islogin();
        // islogin returns 0 when logged in. Any other value stops sharing.
        if(loginState != 0) {
            videoPlayView.showToastMsg(getString(R.string.share_message_notlogin));
            return ;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null){
            L.e("playStatus == null || !playStatus.isPlay()");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }else {
            //判断是否异瞳设备
            if (playStatus.getHost().getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {//异瞳设备不支持分享
                L.e("getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()");
                videoPlayView.showToastMsg(getString(R.string.device_not_support_active));
                return;
            }
            //判断是p2p还是ddns
            if (playStatus.getHost().getiConnType() != EnumUtil.ConnType.P2P.getValue()) {//DDNS
                L.e("getiConnType() != EnumUtil.ConnType.P2P.getValue()");
                videoPlayView.showToastMsg(getString(R.string.ddns_can_not_share));
                return;
            } else {
                if (!playStatus.isPlay()) {
                    videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                    return;
                } else if (isHardDecoder(playStatus) && decoderType == 0) {
                    videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support_share));
                    return;
                } else if (playStatus != null) {
                    if (playStatus.getHost().getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || playStatus.getHost().isShare()) {//是否分享设备
                        videoPlayView.showToastMsg(getString(R.string.share_device_hard_no_support_share));
                        return;
                    }else{
                        //判断用户权限
                        if (!playStatus.getHost().isAdmin()){
                            videoPlayView.showToastMsg(getString(R.string.no_authority));
                            return;
                        }else{
                            //检查设备绑定状态，只有绑定状态是 1 的设备才是自己的设备，才能被分享
                            if (playStatus.getHost().getBindStatus() != 1) {
                                videoPlayView.showToastMsg(getString(R.string.not_mine_device_no_support_share));
                                return;
                            }
                        }
                    }
                }
            }
        }

        File file = null;
        // 抓拍单图还是多图
        int channelStyle = LocalSettingSaveUtils.getChannelStyle(videoPlayView.getSelfActivity());
        // Channel style 2 reuses the saved multi-view thumbnail. Example: device ABC, channel 3
        // gives CHANNEL_IMAGE_PATH/ABC/ABC-3-thumbnail.jpg.
        if(channelStyle != 2) {
            // 抓拍
            file = captureImage4Share(index);
        } else {

            // 直接使用多图预览图 完整路径为：设备ID文件夹/设备ID-通道号-thumbnail.jpg
            String deviceDir = AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId();
            String picFileName = playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + "-thumbnail.jpg";
            String picFilePath = deviceDir + "/" + picFileName;
            file = new File(picFilePath);

            // 实时图片不存在时，抓拍
            if(!file.isFile() || !file.exists()
                    || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {

                file = captureImage4Share(index);
            }
        }

        // Both paths end here, so a null, missing or empty file reports share failure.
        if(file == null || !file.isFile() || !file.exists()
                || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {
            videoPlayView.showToastMsg(getString(R.string.share_failed));
        } else {
            videoPlayView.jumpToShareToPublicView(playStatus.getHost(),playStatus.getChannel(), file.getAbsolutePath());
        }
    }

    @Override
    public void onClickDecrypt(String pwd) {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (playStatus != null){
            int devVideoPwd = BusinessController.getInstance().sdkVideoDecrypt(playStatus.getPlayFd(), pwd);
            // 0 means the password was accepted. It is stored, and the screen is set to status 1
            // with the encryption overlay cleared. Any other result is only logged.
            if (devVideoPwd == 0) {
                BusinessController.getInstance().setVideoDecrypt(0, playStatus.getChannel().getStrId(), pwd);
                videoPlayView.setPlayStatus(playStatus.getIndex(),1,"");
                videoPlayView.setVideoEncrptyStatus(false, playStatus.getIndex());
            } else {
                L.e("devVideoPwd != 0");
            }
            // The decrypt dialog flag is cleared whether or not the password worked.
            playStatus.setDecryptDialog(false);
        }
    }
}
