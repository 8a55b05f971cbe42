package com.mobile.device.video.mvp.prenster;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.Speech;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster, VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView, VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView, VideoPlayContract.Prenster.MdlgFavoriteView,
        VideoPlayContract.Prenster.VideoPresettingSettingView, VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView
        , VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private static final String SMART_CAMERA_STANDARD_VERSION = "20160922";
    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    private boolean isStart;
    private List<Speech> spechList;
    private Map<Integer, PlayStatus> playStatusMap;
    private JSONArray valueJsonArray;
    private JSONArray idJsonArray;
    private boolean isHaveHigherLevelUser;

    private File captureImage4Share(int screenIndex) {
        File shareImage = null;
        int playFd = getPlayFd(screenIndex);
        if (playFd == -1) {
            L.e("playFd == -1");
        } else {
            // The play fd alone is not enough, because the host id and channel number for the file
            // name come from the screen's PlayStatus.
            PlayStatus playStatus = playStatusMap.get(screenIndex);
            if (playStatus == null) {
                L.e("playStatus == -1");
            } else {
                // The file name is built from the host id and channel number, so a later capture
                // of the same channel overwrites the earlier one.
                String capturePath = AppMacro.SHARE_IMAGE_PATH + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + ".jpg";
                int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, capturePath);
                if (ret != 0) {
                    L.e("sdkRealplayCapturePic failed !");
                } else {
                    boolean isExistFile = FileUtils.isFileExists(capturePath);
                    // A zero return from the SDK is not trusted on its own. An empty or missing
                    // file also counts as failure, and null is returned.
                    if (!isExistFile || FileUtils.getFileSize(capturePath) < 1) {
                        L.e("sdkRealplayCapturePic save picture failed !");
                    } else {
                        shareImage = new File(capturePath);
                    }
                }
            }
        }
        return shareImage;
    }

    @Override
    public void setCruise(int screenIndex, int cruiseType, int interval, int cruiseNo, boolean isStart) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_auto", ViewMap.view(VideoPlayViewController.class));
        // Refused only when both the configured and the current connection type are P2P and the wg
        // version check against 1009 fails. Other hosts go on to the per-screen checks.
        if (getCurrentHost() != null && getCurrentHost().getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
                && getCurrentHost().getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && !(CheckWgVersionUtil.isNewWgVersion(1009, getCurrentHost().getWgVersion()))) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return;
        }
        PlayStatus playStatus = playStatusMap.get(screenIndex);
        // The flag is stored before the null checks, so it keeps the requested value even when the
        // method returns early.
        this.isStart = isStart;
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            L.e("logonFd == -1");
            return;
        }
        Host host1 = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
        if (host1.getiCurConntype() != com.mobile.common.macro.Enum.ConnType.DDNS.getValue() && host1.getiConnType() != com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
            // 1 starts the cruise, 2 stops it
            int cmd;
            // DDNS hosts skip this branch and send the PTZ cruise command directly over the play
            // session. Every other connection type sets the cruise through the message model and
            // the logon session.
            if (isStart) {
                cmd = 1;
            } else {
                cmd = 2;
            }
            videoPlayMessageModel.setCruise(logonFd, playStatus.getChannel(), cruiseNo, cmd, new VideoPlayContract.MessageModel.SetCruiseLinsenter() {
                @Override
                public void hideCircleBar() {
                    videoPlayView.hiddenCircleProgressBarView();
                }
            });
            // The spinner is shown after the request is issued. The listener's hideCircleBar hides
            // it again.
            videoPlayView.showCircleProgressBarView();
        } else {
            int playFd = getPlayFd(screenIndex);
            if (playFd == -1) {
                L.e("playFd == -1");
                return;
            }
            // PTZ command 121 starts the cruise, 123 stops it
            Client_PTZ_Command command = new Client_PTZ_Command();
            // cruiseNo is 1-based here but the PTZ param is 0-based, so cruise 1 is sent as param
            // 0 and cruise 3 as param 2.
            command.cmd = 121;
            if (!isStart)
                command.cmd = 123;
            command.speed = 2;
            command.param = cruiseNo - 1;
            // When isHaveHigherLevelUser is set, the PTZ command is not sent and nothing is shown
            // to the user.
            if (!isHaveHigherLevelUser) {
                int ret = BusinessController.getInstance().sdkPTZControlEx2(playFd, command, 0);
                if (ret != 0) {
                    L.e("sdkPTZControl return -1");
                }
            }
        }
    }

    private boolean isNewWgVersion(Host host) {
        boolean isNew = false;
        // Null, empty or strings shorter than 8 characters cannot hold the date suffix, so they
        // count as old.
        if (host.getWgVersion() == null || "".equals(host.getWgVersion()) || host.getWgVersion().length() < 8) {
            return false;
        }
        String wgVersion = host.getWgVersion();
        // Only the last 8 characters are read, as a yyyyMMdd date. For example, "...20161001"
        // gives 20161001, which is on or after 20160922, so the result is true. A date equal to
        // the standard also counts as new.
        String curVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            long surVersionMillionSeconds = sdf.parse(curVersion).getTime();
            long standardVersionMillionSeconds = sdf.parse(SMART_CAMERA_STANDARD_VERSION).getTime();
            if ((surVersionMillionSeconds - standardVersionMillionSeconds) >= 0) {
                isNew = true;
            } else {
                isNew = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            isNew = false;
        }
        return isNew;
    }

    private void getHostNewVigilanceEnable() {
        Host host = getCurrentHost();
        if (host == null) {
            L.e("host == null");
            videoPlayView.closeAlertView();
            return;
        }
        int loginFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (loginFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.cannot_set));
            videoPlayView.closeAlertView();
            return;
        }
        // Smart cameras never reach the vigilance or ability queries. Over DDNS they are refused,
        // otherwise the alarm sound starts. Unlike the other refusals, this branch does not close
        // the alert view.
        if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
            if (LogonController.getInstance().getHostConnectType(host.getStrId()) == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
            } else {
                startSmartCameraAlarmSound(videoPlayView.getCurScreenIndex());
            }
            return;
        }
        if (getCurrentHost().getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
            return;
        }
        // Only NetVideoServer devices query vigilance first. Every other device type goes straight
        // to the ability query.
        if (host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
            getHostEnableAbility(getCurrentHost());
            return;
        }
        Host hostTemp = LogonController.getInstance().getHostById(host.getStrId());
        if (hostTemp.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue() && hostTemp.getLightEnable() != 1) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return;
        }
        // The owner id string and isShare both mark a shared host, which may not change alarm
        // settings.
        if (hostTemp.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || hostTemp.isShare()) {
            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_alarm_alter));
            videoPlayView.closeAlertView();
            return;
        }
        if (!hostTemp.isAdmin()) {
            videoPlayView.showToastMsg(getString(R.string.no_authority));
            videoPlayView.closeAlertView();
            return;
        }
        // Bind status 2 blocks alarm changes.
        if (hostTemp.getBindStatus() == 2) {
            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_alarm_alter));
            videoPlayView.closeAlertView();
            return;
        }
        // A false result means the request was not issued, so the alert view is closed instead of
        // waiting for a callback.
        boolean isParamOk = videoPlayMessageModel.getVigilanceEnable(loginFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetVigilanceEnableLinsenter() {
            @Override
            public void GetVigilanceEnableSuccessed(JSONArray valueJsonArray, JSONArray idJsonArray) {
                dealGetVigilanceEnable(valueJsonArray, idJsonArray);
            }

            @Override
            public void GetVigilanceEnableFailed() {
                // If the vigilance query fails, the ability query still runs.
                getHostEnableAbility(getCurrentHost());
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideRockViewProgressBar();
            }
        });
        if (!isParamOk) {
            videoPlayView.closeAlertView();
        } else {
            videoPlayView.showAlertSetViewCirbar();
        }
    }

    private void dealGetVigilanceEnable(JSONArray valueJsonArray, JSONArray idJsonArray) {
        try {
            // The loop runs over the value array. If the id array is shorter, getInt throws and
            // the loop stops at the catch.
            for (int i = 0; i < valueJsonArray.length(); i++) {
                int type = idJsonArray.getInt(i);
                int isEnable = valueJsonArray.optInt(i);
                switch (type) {
                    // vigilance ability
                    case 18:
                        if (isEnable == 0) {
                            videoPlayView.closeAlertView();
                            videoPlayView.showToastMsg(getString(R.string.device_not_support));
                            break;
                        }
                        getHostEnableAbility(getCurrentHost());
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getHostEnableAbility(Host host) {
        // The alert view is shown first, so the closeAlertView calls in the refusals below close
        // it again.
        videoPlayView.showAlertSetView();
        if (host == null) {
            L.e("host == null");
            videoPlayView.closeAlertView();
            return;
        }
        int loginFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (loginFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.cannot_set));
            videoPlayView.closeAlertView();
            return;
        }
        Host hostTemp = LogonController.getInstance().getHostById(host.getStrId());
        if (hostTemp.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue() && hostTemp.getLightEnable() != 1) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
            return;
        }
        if (hostTemp.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
            return;
        }
        if (hostTemp.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || hostTemp.isShare()) {
            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_alarm_alter));
            videoPlayView.closeAlertView();
            return;
        }
        if (!hostTemp.isAdmin()) {
            videoPlayView.showToastMsg(getString(R.string.no_authority));
            videoPlayView.closeAlertView();
            return;
        }
        if (hostTemp.getBindStatus() == 2) {
            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_alarm_alter));
            videoPlayView.closeAlertView();
            return;
        }
        boolean isParamOk = videoPlayMessageModel.getDevAbilityEnable(loginFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetDevAbilityEnableLinsenter() {
            @Override
            public void GetDevAbilityEnableSuccessed(JSONArray valueJsonArray, JSONArray idJsonArray) {
                // The arrays are only stored here. They are read later, when the speech list query
                // finishes, so the speech list has to be fetched before the flash and laser items
                // are set.
                VideoPlayPrenter.this.valueJsonArray = valueJsonArray;
                VideoPlayPrenter.this.idJsonArray = idJsonArray;
            }

            @Override
            public void GetDevAbilityEnableFinish() {
                // A false result means the speech request was never issued. A request that was
                // issued reports its own failure through GetSpeechListFailed.
                if (!getSpeechList()) {
                    videoPlayView.showToastMsg(getString(R.string.get_speech_list_failed));
                    // 2 is the speech item of the alert view
                    videoPlayView.setAlertIsAble(2, false);
                }
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideAlertSetViewCirbar();
            }
        });
        if (!isParamOk) {
            videoPlayView.closeAlertView();
        } else {
            videoPlayView.showAlertSetViewCirbar();
        }
    }


    private boolean getSpeechList() {
        // Returns true only when the speech list request was issued. A missing host or logon fd
        // returns false.
        boolean isTry = false;
        if (getCurrentHost() != null) {
            int logonHostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
            if (logonHostfd == -1) {
                videoPlayView.showToastMsg(getString(R.string.cannot_set));
            } else {
                isTry = videoPlayMessageModel.getSpeechList(logonHostfd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetSpeechListLinsenter() {
                    @Override
                    public void GetSpeechListSuccessed(JSONArray valueJsonArray, int channel) {
                        Speech speechChannelNum = new Speech();
                        speechChannelNum.setChannelNum(channel);
                        List<Speech> list = new ArrayList<Speech>();
                        for (int i = 0; i < valueJsonArray.length(); i++) {
                            Speech speech = new Speech();
                            // Each entry is cast to String. A non-string element would throw
                            // ClassCastException.
                            speech.setName((String) valueJsonArray.opt(i));
                            list.add(speech);
                        }
                        // The whole list is replaced on each success, never merged with the old
                        // one.
                        spechList = list;
                        videoPlayView.setAlertIsAble(2, true);
                    }

                    @Override
                    public void GetSpeechListFailed(String errorCode) {
                        videoPlayView.showToastMsg(getString(R.string.get_speech_list_failed) + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(2, false);
                    }

                    @Override
                    public void GetSpeechListFinish() {
                        // The ability arrays stay null until an ability query succeeds. In that
                        // case only the spinner is hidden.
                        if (idJsonArray == null || valueJsonArray == null) {
                            videoPlayView.hideAlertSetViewCirbar();
                        } else if (idJsonArray.length() >= 1 && valueJsonArray.length() >= 1) {
                            try {
                                int type = idJsonArray.getInt(0);
                                int isEnable = valueJsonArray.optInt(0);
                                setDevEnable(type, isEnable);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void hideCircleBar() {
                        videoPlayView.hideAlertSetViewCirbar();
                    }
                });
            }
        }
        return isTry;
    }

    private void setDevEnable(int type, int isEnable) {
        switch (type) {
            // flash ability, item 0 of the alert view
            case 13:
                if (isEnable == 1) {
                    videoPlayView.setAlertIsAble(0, true);
                    boolean isTry = getFlashConfig();
                    // A false result means the request was never issued, so the item is disabled
                    // right away.
                    if (!isTry) {
                        videoPlayView.showToastMsg(getString(R.string.alert_get_flash_failed));
                        videoPlayView.setAlertIsAble(0, false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(0, false);
                    videoPlayView.setAlertIsUnsupport(13);
                    if (idJsonArray != null && valueJsonArray != null) {
                        // optInt returns 0 for a missing index, which falls into the default
                        // branch and does nothing.
                        int type1 = this.idJsonArray.optInt(1);
                        int isEnable1 = this.valueJsonArray.optInt(1);
                        setDevEnable(type1, isEnable1);
                    }
                }
                break;
            // laser ability, item 1 of the alert view
            case 14:
                if (isEnable == 1) {
                    videoPlayView.setAlertIsAble(1, true);
                    boolean isTry = getLaserConfig();
                    if (!isTry) {
                        videoPlayView.showToastMsg(getString(R.string.alert_get_laser_failed));
                        videoPlayView.setAlertIsAble(1, false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(1, false);
                    videoPlayView.setAlertIsUnsupport(14);
                }
                break;
            default:
                break;
        }
    }

    private boolean getLaserConfig() {
        boolean isTry = false;
        if (getCurrentHost() == null) {
            L.e("host == null");
        } else {
            int logonHostFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
            // With no logon fd, no request is sent and false is returned.
            if (logonHostFd != -1) {
                isTry = videoPlayMessageModel.getCommonSwitchLaser(logonHostFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetCommonSwitchLaserLinsenter() {
                    @Override
                    public void GetCommonSwitchLaserSuccessed(JSONArray stateArray) {
                        dealGetCommonSwitchLaser(stateArray);
                    }

                    @Override
                    public void GetCommonSwitchLaserFailed(String errorCode) {
                        videoPlayView.showToastMsg(getString(R.string.alert_get_laser_failed) + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(1, false);
                        videoPlayView.setLaserState(false, false);
                    }

                    @Override
                    public void hideCircleBar() {
                        videoPlayView.hideAlertSetViewCirbar();
                    }
                });
            }
        }
        return isTry;
    }

    private void dealGetCommonSwitchLaser(JSONArray stateArray) {
        // -1 marks "no state read". A null or empty array, or an unreadable first element, leaves
        // it at -1 and ends in the error branch.
        int laserState = -1;
        if (stateArray != null && stateArray.length() > 0) {
            try {
                laserState = stateArray.getInt(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only 0 (off) and 1 (on) are valid states. Any other value shows the laser error and
        // disables item 1.
        if (laserState == 0) {
            videoPlayView.setLaserState(false, false);
            videoPlayView.setAlertIsAble(1, true);
        } else if (laserState == 1) {
            videoPlayView.setLaserState(true, false);
            videoPlayView.setAlertIsAble(1, true);
        } else {
            videoPlayView.showToastMsg(getString(R.string.alert_get_laser_wrong));
            videoPlayView.setAlertIsAble(1, false);
        }
    }



}
