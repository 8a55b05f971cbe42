package com.mobile.device.video.mvp.prenster;

import android.os.Handler;
import android.os.Message;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//连接sdk 界面逻辑
public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster, VideoPlayContract.Prenster.MiddleMenuView, VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting, VideoPlayContract.Prenster.MdlgTianTalk,
        VideoPlayContract.Prenster.MdlgAlarmOutputView, VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView,VideoPlayContract.Prenster.MdlgShowPictureView,VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;

    private boolean isPlay;
    private boolean isOpenSound;
    public boolean isOpenVideoParam;
    /**
     * Compared with -1 to mean no talk session.
     */
    private int talkFd;

    private int beforeScreenIndexId;
    private int getAlarmOutputOrientation;
    public boolean isOpenAlarmOutput;
    private Map<Integer, PlayStatus> playStatusMap;
    private List<AlarmOutMsg> alarmOutMsgList;

    private int FROM_WHERE_SWITCH;
    private List<Host> hosts;

    private Handler handler;

    private Timer resetStartPlayAllVideoTimer;
    private int resetConnectCount;


    /**
     * 此方法只包含：视频流和视频音；
     *
     * @param playStatus 连接的参数对象
     */
    private void checkSoundAndStreamStatus(PlayStatus playStatus, int index) {
        // Silence every playing window first, including the current one, so that only the current
        // window is reopened below.
        for (Integer key : playStatusMap.keySet()) {//其他页音频关闭
            PlayStatus playStatusItem = playStatusMap.get(key);
            if (playStatusItem != null && playStatusItem.isPlay()) {
                BusinessController.getInstance().sdkRealplayCloseSound(playStatusItem.getPlayFd());
            }
        }

        int playFd = getPlayFd(index);
        if (playFd != -1) {//当前页连接音频开启
            videoPlayView.setSoundClickAble(1);
            // Sound is restored from the window's saved flag only while no talk session exists
            // (talkFd == -1).
            if (talkFd == -1) {
                onClickSound(playStatus.isOpenSound(), index);
            }//视频流

            videoPlayView.setDefinitionImg(playStatus.getStreamType(), false, false);
        } else {
            // With no play handle the definition icon falls back to stream type 1.
            videoPlayView.setDefinitionImg(1, playStatus == null, false);
        }
    }


    /**
     * 底部语音、录像、截图按钮状态处理
     *
     * @param playStatus
     */
    private void checkOtherBottomBtnStatus(PlayStatus playStatus) {
        //设置录像、截图按钮可点
        if (playStatus != null && playStatus.isPlay()) {
            videoPlayView.setBottomNormalBtnAble();
        } else {
            videoPlayView.setBottomNormalBtnUnable();
            // A window that is not playing also disables the sound button.
            videoPlayView.setSoundClickAble(0);
        }
    }

    private void checkTalkStatus(PlayStatus playStatus) {
        if (playStatus == null) {
            videoPlayView.setTalkImg(0, false);
        } else {
            // While a talk session is on, the talk image is left unchanged. Only non-talking
            // states are set here.
            if (playStatus.isPlay() || playStatus.isTalk()) {
                if (playStatus.isPlay() && !playStatus.isTalk()) {
                    videoPlayView.setTalkImg(1, false);
                }
            } else {
                videoPlayView.setTalkImg(0, false);
            }
        }
    }

    private void checkAlarmOutPut(PlayStatus playStatus, int index) {
        // The id stays -1 when there is no surface, so a window without a surface also counts as a
        // screen change.
        int curScreenIndexId = -1;
        if (playStatus != null && playStatus.getSurface() != null) {
            curScreenIndexId = playStatus.getSurface().getId();
        }
        //报警输出打开时，换屏后重新获取报警输出
        if (isOpenAlarmOutput && beforeScreenIndexId != curScreenIndexId) {
            onClickAlarmOutPut(index, videoPlayView.getCurOrientation());
        }
    }

    /**
     * 如果连接成功，就判断参数配置界面是不是打开状态，如果是，就刷新
     *
     * @param playStatus 连接的参数对象
     */
    private void checkParmSetting(PlayStatus playStatus) {
        if (playStatus != null && isOpenVideoParam && playStatus.isPlay()) {
            videoPlayView.showHorVideoParamSetting();
        }
    }

    /**
     * 如果是在播放，就是当前防区的开启情况，如果不是，就默认为关闭
     *
     * @param playStatus
     */
    private void checkAlertStatus(PlayStatus playStatus) {
        if (playStatus != null && playStatus.isPlay()) {
            // 2 for a smart camera with alarm sound on, 1 for any other playing window, 0 when not
            // playing.
            if (playStatus.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() && playStatus.isOpenSmartCameraAlarmSound()) {
                videoPlayView.setAlertStatus(2);
            } else {
                videoPlayView.setAlertStatus(1);
            }
        } else {
            videoPlayView.setAlertStatus(0);
        }
    }

    /**
     * 录制状态
     *
     * @param playStatus
     * @param index
     */
    private void checkRecordStatus(PlayStatus playStatus, int index) {
        if (playStatus != null && playStatus.isPlay()) {
            videoPlayView.setRecordClickalbe(1);
            videoPlayView.setRecordState(playStatus.isRecordStatus(), index);
        } else {
            // The recording state is cleared before the button is disabled.
            videoPlayView.setRecordState(false, index);
            videoPlayView.setRecordClickalbe(0);
        }
    }


    private boolean checkPlayStatusHost(PlayStatus playStatus, int index) {
        boolean hasR = false;
        // A window whose host LogonController no longer knows is dropped from the map. Returns
        // true only when an entry was removed. getHost() must not be null.
        if (playStatus != null && !isHasThisHost(playStatus.getHost().getStrId())) {
            playStatusMap.remove(Integer.valueOf(index));
            hasR = true;
        }
        return hasR;
    }

    /**
     * 报警输出
     */
    public void onClickAlarmOutPut(int index, int orientation) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_alarm_output_click", ViewMap.view(VideoPlayViewController.class));
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null && playStatus.isPlay()) {
            Channel channel = playStatus.getChannel();
            if (channel == null) {
                // The orientation here is still the one from the last request that passed all
                // checks, because it is updated only further down.
                if (getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
                }
                L.e("channel == null");
            } else {
                Host host = playStatus.getHost();
                if (host == null) {
                    if (getAlarmOutputOrientation == 2) {
                        videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
                    }
                    L.e("host == null");
                } else {
                    int logonFd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
                    if (logonFd == -1) {
                        if (getAlarmOutputOrientation == 2) {
                            videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
                        }
                        videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
                        L.e("logonFd == -1");
                    } else {
                        if (host.isShare()) {
                            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_alarm_output));
                        } else {
                            // Shared hosts and hosts with bind status 2 are refused before the
                            // host is looked up in LogonController.
                            if (host.getBindStatus() == 2) {//绑定设备
                                videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_alarm_output));
                            } else {
                                Host logonHost = LogonController.getInstance().getHostById(host.getStrId());

                                // Firmware is checked only when both the configured and the
                                // current connection type are P2P. NVRs and IP cameras on other
                                // connections skip the version check.
                                if (logonHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue() && logonHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && logonHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {//nvr
                                    if (!CheckWgVersionUtil.isNewWgVersion(1007, logonHost.getWgVersion())) {//判断固件版本
                                        //不支持
                                        if (getAlarmOutputOrientation == 2) {
                                            videoPlayView.setAlarmOutputTextData(R.string.not_support);
                                        }
                                        videoPlayView.showToastMsg(getString(R.string.device_not_support));
                                        return;
                                    }
                                } else if (logonHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() && logonHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && logonHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {//IP Camera
                                    if (!CheckWgVersionUtil.isNewWgVersion(1010, logonHost.getWgVersion())) {//判断固件版本
                                        //不支持
                                        if (getAlarmOutputOrientation == 2) {
                                            videoPlayView.setAlarmOutputTextData(R.string.not_support);
                                        }
                                        videoPlayView.showToastMsg(getString(R.string.device_not_support));
                                        return;
                                    }
                                } else if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                                    if (getAlarmOutputOrientation == 2 && isOpenAlarmOutput) {
                                        videoPlayView.setAlarmOutputTextData(R.string.not_support);
                                    }
                                    videoPlayView.showToastMsg(getString(R.string.device_not_support));
                                    return;
                                }

                                // Store the window and orientation before the request so the
                                // callbacks and checkAlarmOutPut see this request's values. Every
                                // earlier return keeps the values of the previous request.
                                beforeScreenIndexId = playStatus.getSurface().getId();
                                getAlarmOutputOrientation = orientation;
                                boolean isParamOk = videoPlayMessageModel.getAlarmOutput(logonFd, playStatus.getChannel(), new VideoPlayContract.MessageModel.GetAlarmOutputLinsenter() {
                                    @Override
                                    public void GetAlarmOutputSuccessed(JSONObject jsonObject) {
                                        analysisAlarmOutputData(jsonObject);
                                    }

                                    @Override
                                    public void GetAlarmOutputFailed(String errorCode) {
                                        if (getAlarmOutputOrientation == 2) {
                                            videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                                        }
                                        // The error code is shown with a minus sign, e.g. "12"
                                        // appears as "(-12)".
                                        videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail) + "(-" + errorCode + ")");
                                    }

                                    @Override
                                    public void GetAlarmOutputFailedReason(int ret) {
                                        if (getAlarmOutputOrientation == 2) {
                                            videoPlayView.setAlarmOutputTextData(R.string.not_support);
                                        }
                                        String tips = "";
                                        // Devices on the active sub-connection type get the
                                        // active-mode text before the not-supported text.
                                        if (playStatus.getHost().getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
                                            tips = getString(R.string.active_modle) + getString(R.string.device_not_support);
                                        } else {
                                            tips = getString(R.string.device_not_support);
                                        }
                                        videoPlayView.showToastMsg(tips);
                                    }

                                    @Override
                                    public void hideCircleBar() {
                                        videoPlayView.hideProgressBar();
                                    }
                                });

                                // false means the request was not sent, so show the failure and no
                                // progress bar. When true, the bar stays until hideCircleBar hides
                                // it.
                                if (!isParamOk) {
                                    if (getAlarmOutputOrientation == 2) {
                                        videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                                    }
                                    videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail));
                                } else {
                                    videoPlayView.showProgressBar();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("playStatus == null");
        }
    }


    /**
     * 解析报警输出数据
     *
     * @param content
     */
    private void analysisAlarmOutputData(JSONObject
                                                 content) {
        // The same list instance is cleared and refilled, so a view still holding it from an
        // earlier dialog sees the new content.
        if (alarmOutMsgList == null) {
            alarmOutMsgList = new ArrayList<AlarmOutMsg>();
        } else {
            alarmOutMsgList.clear();
        }
        if (content == null) {//报警输出数据为空时,横屏显示空列表
            if (getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
            } else {
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
            }
        } else {
            try {
                JSONArray arrayJSON = (JSONArray) content.getJSONArray("status");
                // Empty status array: portrait (1), or landscape with the panel closed, gets a
                // toast. Landscape with the panel open gets the failure text instead.
                if (arrayJSON.length() <= 0) {
                    if (getAlarmOutputOrientation == 1 || (getAlarmOutputOrientation == 2 && !getOpenAlarmOutput())) {
                        videoPlayView.showToastMsg(getString(R.string.device_not_support));
                    } else {
                        videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                    }
                } else {
                    int alarmoutchn = 0;
                    int stat = 0;
                    for (int i = 0; i < arrayJSON.length(); i++) {
                        AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
                        // Each entry must carry int fields alarmoutchn and stat. A missing one
                        // throws JSONException: entries parsed so far stay in the list, but no
                        // dialog is shown.
                        JSONObject statue = (JSONObject) arrayJSON.get(i);
                        alarmoutchn = statue.getInt("alarmoutchn");
                        stat = statue.getInt("stat");
                        alarmOutMsg.setAlarmPortChn(alarmoutchn);
                        alarmOutMsg.setStat(stat);
                        alarmOutMsgList.add(alarmOutMsg);
                    }
                    if (getAlarmOutputOrientation == 2) {
                        videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
                    } else {
                        videoPlayView.showAlarmOutputDialog(alarmOutMsgList);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                    videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                } else {
                    videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail));
                }
            }
        }
    }

    /**
     * 点击打开关闭声音
     *
     * @param isOpen
     */
    public void onClickSound(boolean isOpen, int index) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_voice_btn_click", ViewMap.view(VideoPlayViewController.class));
        // Calls for any window other than the selected one do nothing.
        if (index == videoPlayView.getCurScreenIndex()) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus != null && playStatus.isPlay()) {
                int playFd = getPlayFd(index);
                if (playFd == -1) {
                    L.e("playFd == -1");
                } else {
                    // The flag is stored before the SDK call, so isOpenSound holds the requested
                    // state even when opening or closing fails.
                    isOpenSound = isOpen;
                    if (isOpen) {

                        // Only one window may be audible. Close every other playing window with
                        // sound open before opening this one.
                        for (Integer key : playStatusMap.keySet()) {//其他页音频关闭
                            PlayStatus playStatusItem = playStatusMap.get(key);
                            if (playStatusItem != null && playStatusItem.isPlay() && playStatusItem.isOpenSound()) {
                                BusinessController.getInstance().sdkRealplayCloseSound(playStatusItem.getPlayFd());
                            }
                        }
                        int fd = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
                        // The SDK returns 0 on success. On failure the button and PlayStatus fall
                        // back to sound off. Button values used here: 0 not clickable, 1 sound
                        // off, 2 sound on.
                        if (fd != 0) {
                            L.e("audio open failed");
                            videoPlayView.setSoundClickAble(1);
                            playStatus.setOpenSound(false);
                        } else {
                            videoPlayView.setSoundClickAble(2);
                            playStatus.setOpenSound(true);
                        }
                    } else {
                        // A failed close keeps the button and PlayStatus at sound on.
                        int fd = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
                        if (fd != 0) {
                            L.e("audio close failed");
                            videoPlayView.setSoundClickAble(2);
                            playStatus.setOpenSound(true);
                        } else {
                            videoPlayView.setSoundClickAble(1);
                            playStatus.setOpenSound(false);
                        }
                    }
                }
            } else {
                L.e("playStatus == null || !playStatus.isPlay()");
                videoPlayView.setSoundClickAble(0);
            }
        }
    }




    private void checkMapHostIsHas(int key) {
        PlayStatus value = null;
        value = playStatusMap.get(key);
        // Same host check as checkPlayStatusHost. A kept window gets status 5, with empty text
        // when playing and the reconnect text otherwise, at its own stored index rather than the
        // key.
        if (value != null && !isHasThisHost(value.getHost().getStrId())) {
            playStatusMap.remove(Integer.valueOf(key));
            value = null;
        }
        if (value != null) {
            if (value.isPlay()) {
                videoPlayView.setPlayStatus(value.getIndex(), 5, "");
                videoPlayView.setReplayStatus(false, value.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, value.getIndex());
            } else {
                videoPlayView.setPlayStatus(value.getIndex(), 5, getString(R.string.device_videoplay_is_reconnect));
                videoPlayView.setReplayStatus(false, value.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, value.getIndex());
            }
        }
    }




    private boolean isHasThisHost(String hostId) {
        Host tempHosts = LogonController.getInstance().getHostById(hostId);
        return tempHosts != null;
    }



    /**
     * 清除所有屏幕
     */
    private void clearAllScreenVideo() {
        // Covers fixed screen indexes 0 to 15, whatever the current split.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
    }

    /**
     * 回复初始值
     */
    private void clearConnectAllMap() {
        //用空map替换连接状态map
        Map<Integer, PlayStatus> playStatusMap = new HashMap<>();
        // The local map shadows the field. Only BusinessControllerEx receives the empty map;
        // playStatusMap is not reassigned here.
        BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, AppVersionInfoUtils.getScreenNum(videoPlayView.getSelfActivity()));
    }

    /**
     * 每秒检查设备是否在线，就绪或超过10次后通知重新播放所有窗口
     */
    private void resetStartPlayAllVideoTimer() {
        // Cancel the old timer first so that only one task increments resetConnectCount and sends
        // message 6.
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }
        resetStartPlayAllVideoTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                List<Host> hostsTem = LogonController.getInstance().getOnlineHostList();
                // Only a switch source of 3 does anything. With any other value the timer keeps
                // ticking without effect until it is cancelled.
                if (FROM_WHERE_SWITCH == 3) {
                    // Ticks 1 to 10 only count and test. The first tick past 10, about 11 seconds
                    // after scheduling, sends message 6 anyway, so replay starts even if the hosts
                    // never match.
                    if (resetConnectCount < 10) {
                        resetConnectCount++;
                        if (hostsTem != null && hostsTem.size() > 0) {
                            int sameCount = 0;
                            for (Integer key : playStatusMap.keySet()) {
                                PlayStatus value = playStatusMap.get(key);
                                Host mapHost = value.getHost();
                                for (Host host : hosts) {
                                    if (host.getStrId().equals(mapHost.getStrId())) {
                                        sameCount++;
                                        break;
                                    }
                                }
                            }

                            // Every window in playStatusMap must have its host id in hosts. An
                            // empty map gives 0 == 0, so message 6 goes out on the first tick that
                            // sees any online host.
                            if (sameCount == playStatusMap.size()) {
                                if (resetStartPlayAllVideoTimer != null) {
                                    resetStartPlayAllVideoTimer.cancel();
                                    resetStartPlayAllVideoTimer = null;
                                }
                                Message msg = new Message();
                                msg.what = 6;
                                handler.sendMessage(msg);
                                // This method never zeroes the counter when it starts a timer. The
                                // count returns to 0 only after message 6 is sent, so a timer that
                                // replaces another continues from the old count.
                                resetConnectCount = 0;
                            }
                        }
                    } else {
                        if (resetStartPlayAllVideoTimer != null) {
                            resetStartPlayAllVideoTimer.cancel();
                            resetStartPlayAllVideoTimer = null;
                        }
                        Message msg = new Message();
                        msg.what = 6;
                        handler.sendMessage(msg);
                        resetConnectCount = 0;
                    }
                }
            }
        };
        // First run comes one second after scheduling, then once a second. The task runs on the
        // Timer thread, so it reaches the screen only through handler message 6.
        resetStartPlayAllVideoTimer.schedule(timerTask, 1000, 1000);
    }

}
