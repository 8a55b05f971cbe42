package com.mobile.device.video;

import android.annotation.SuppressLint;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.po.Speech;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警输出，闪光灯，激光灯，喊话控制器<br />
 *
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements
        MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {

    /**
     * Every branch dereferences this view, so it must be set before any reply can arrive.
     */
    private MfrmVideoPlay videoPlayView;

    /**
     * Cleared on every video parameter reply, successful or not.
     */
    private boolean getVideoParamFlag;
    /**
     * Cleared as soon as the setting reply arrives, before its content is checked.
     */
    private boolean isParamSetting;

    /**
     * Read by window index 0 to 15 after a channel rename succeeds. Keys outside that range are
     * never visited.
     */
    private Map<Integer, PlayStatus> playStatusMap;

    // 视频参数设置监听
    private long videoParamSettingFd;
    /**
     * Each handle here is compared with the fd of an incoming reply. A handle still at its default
     * of 0 matches an fd of 0, and the first such field in branch order takes the reply.
     */
    private long videoParamGettingfd;

    private long getAlarmOutputFd;

    private long setAlarmOutputFd;

    /**
     * Row handed back to the view when setting the alarm output fails.
     */
    private int setAlarmOutputPosition;
    private long setCruiseFd;
    private long set3DPointFd;
    // 是否为查询报警输出参数
    private int getAlarmOutputOrientation;

    private long getCommonSwitchFlashfd;
    private long getCommonSwitchLaserfd;
    private long setCommonSwitchFlashfd;
    private long setCommonSwitchLaserfd;
    private long getSpeechListfd;
    private long playSpeechfd;
    private long devAbilityEnableFd;
    /**
     * The reply to this request carries ability ids 15, 16 and 17, which decide whether the 3D
     * point, presetting and cruise views are shown.
     */
    private long getEnableAbilityfd;

    // 设备能力使能的 id 列表与值列表
    JSONArray idJsonArray;
    /**
     * Filled only by a successful ability-enable reply. Entry 0 is passed to setDevEnable after
     * the speech list reply, and entry 1 after the flash state reply. While either array is null,
     * those replies only hide the progress bar and stop.
     */
    JSONArray valueJsonArray;

    private List<Speech> spechList;// 喊话音频列表
    /**
     * The reply carries ability id 18, whose value decides whether the host ability query follows.
     */
    private long getVigilanceEnablefd;

    /**
     * The modify* fields must be set before the rename request is sent. The reply reads them to
     * update the channel object, the logon host and the play windows.
     */
    private long modifyChannelCaptionfd;
    private Channel modifyChannel;
    private String modifyCaption;
    private Host modifyHost;

    /**
     * 视频参数设再监听服务器请求
     */
    @Override
    public void MessageNotify(long fd, String buf, final int len, int user) {
        // Handles one reply by matching its fd against the request handles below. Most branches
        // hide their progress bar before parsing, so the bar closes even when a JSONException ends
        // the branch early. The outer catch only prints the trace, and any view updates after the
        // failing line are skipped.
        try {
            if (videoParamSettingFd == fd) {
                isParamSetting = false;
                // An empty reply is only logged, and no toast is shown.
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        T.showToast(getActivity(), getString(R.string.device_videoplay_videoparamset_success), 500L);
                    } else {
                        int errorCode = BusinessController.getInstance()
                                .getLastErrorCode();
                        T.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.device_videoplay_videoparamset_fail)
                                        + "("
                                        + errorCode
                                        + ")"
                                , 500L);
                        L.e("videoParamSetting ret !=0");
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (videoParamGettingfd == fd) {
                // Cleared before parsing, so the flag resets even when the reply is malformed.
                getVideoParamFlag = false;

                videoPlayView.setVideoParamCircleProgressBarViews(false);
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    // Only ret 0 fills the four picture values. A missing brightness, chroma,
                    // contrast or saturability key throws, and the view keeps its old values.
                    if (jsonObject.getInt("ret") == 0) {
                        VideoParam videoParam = new VideoParam();
                        JSONObject contentObject = jsonObject
                                .getJSONObject("content");
                        if (contentObject == null) {
                            T.showShort(
                                    context,
                                    getResources()
                                            .getString(
                                                    R.string.device_vodeoplay_videoparamget_fail));
                        } else {
                            videoParam.setiVideoBrightness(contentObject
                                    .getInt("brightness"));
                            videoParam.setiVideoChroma(contentObject
                                    .getInt("chroma"));
                            videoParam.setiVideoConrtas(contentObject
                                    .getInt("contrast"));
                            videoParam.setiVideoSaturability(contentObject
                                    .getInt("saturability"));
                            videoPlayView.setVideoParam(videoParam);
                        }
                    } else {
                        int errorCode = BusinessController.getInstance()
                                .getLastErrorCode();
                        // The code is shown with a leading minus: error code 7 reads "(-7)" after
                        // the message.
                        T.showShort(
                                context,
                                getResources()
                                        .getString(
                                                R.string.device_vodeoplay_videoparamget_fail)
                                        + "(-" + errorCode + ")");
                        getVideoParamFlag = false;
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (fd == getAlarmOutputFd) {
                // Hidden first, so the spinner closes on every outcome, including a parse failure.
                videoPlayView.circleProgressBarView.hideProgressBar();
                if (buf == null || buf.equals("")) {
                    if (getAlarmOutputOrientation == 2) {
                        videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                    }
                    int errorCode = BusinessController.getInstance()
                            .getLastErrorCode();
                    T.showShort(context,
                            context.getResources().getString(
                                    R.string.videoplay_alarmout_get_fail)
                                    + "(" + errorCode + ")");
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    // A reply without "ret" changes nothing beyond the hidden progress bar.
                    if (jsonObject.has("ret")) {
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            analysisAlarmOutputData(jsonObject
                                    .getJSONObject("content"));
                        } else if (ret == -204 || ret == -205 || ret == -206) {
                            if (getAlarmOutputOrientation == 2) {
                                videoPlayView.setAlarmOutputTextData(R.string.not_support);
                            }
                            T.showShort(context, R.string.device_not_support);
                        } else {
                            if (getAlarmOutputOrientation == 2) {
                                videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                            }
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(context,
                                    getResources().getString(
                                            R.string.videoplay_alarmout_get_fail)
                                            + "(-" + errorCode + ")");
                        }
                    }
                }
            } else if (fd == setAlarmOutputFd) {
                videoPlayView.hideAlarmOutputCircleProgressBarView();
                if (buf == null || buf.equals("")) {
                    // The row at setAlarmOutputPosition is marked failed both for an empty reply
                    // and for a non-zero ret.
                    videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
                    T.showShort(context, R.string.videoplay_alarmout_get_fail);
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            T.showShort(context, R.string.device_videoplay_videoparamset_success);
                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();

                            videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
                            T.showShort(context,
                                    getResources().getString(
                                            R.string.videoplay_alarmout_get_fail)
                                            + "(" + errorCode + ")");
                        }
                    }
                }
            } else if (fd == setCruiseFd) {
                // Every outcome only hides the progress bar. A ret of 0 shows nothing either.
                videoPlayView.hiddenCircleProgressBarView();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {

                        }
                    }
                }
            } else if (fd == set3DPointFd) {
                videoPlayView.hideVideoPlayViewProgressBar();
                if (buf == null || buf.equals("")) {
                    int errorCode = BusinessController.getInstance()
                            .getLastErrorCode();
                    T.showShort(context,
                            getResources().getString(
                                    R.string.device_videoplay_videoparamset_fail)
                                    + "(" + errorCode + ")");
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        int ret = jsonObject.getInt("ret");
                        // ret 0 is silent. -2 means unsupported. -1 and any other code show the
                        // last error code.
                        if (ret != 0) {
                            if (ret == -1) {
                                int errorCode = BusinessController
                                        .getInstance().getLastErrorCode();
                                T.showShort(
                                        context,
                                        getResources()
                                                .getString(
                                                        R.string.device_videoplay_videoparamset_fail)
                                                + "(" + errorCode + ")");
                            } else if (ret == -2) {
                                T.showShort(context, R.string.not_support);
                            } else {
                                int errorCode = BusinessController
                                        .getInstance().getLastErrorCode();
                                T.showShort(
                                        context,
                                        getResources()
                                                .getString(
                                                        R.string.device_videoplay_videoparamset_fail)
                                                + "(" + errorCode + ")");
                            }
                        }
                    }
                }
            } else if (fd == getCommonSwitchFlashfd) {
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    videoPlayView.hideAlertSetViewCirbar();
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {

                            JSONObject contentObject = jsonObject
                                    .getJSONObject("content");
                            JSONArray array = contentObject
                                    .getJSONArray("state");
                            // Only state[0] is read. An empty array keeps -1, which, like any
                            // value other than 0 or 1, is shown as an unexpected state and
                            // disables the flash toggle.
                            int flashState = -1;
                            if (array.length() > 0) {
                                flashState = array.getInt(0);
                            }
                            if (flashState == 0) {
                                videoPlayView.setFlashState(false, false);
                                // Alert toggle indices used here are 0 for flash, 1 for laser and
                                // 2 for speech.
                                videoPlayView.setAlertIsAble(0, true);
                            } else if (flashState == 1) {
                                videoPlayView.setFlashState(true, false);
                                videoPlayView.setAlertIsAble(0, true);
                            } else {
                                T.showShort(context,
                                        R.string.alert_get_flash_wrong);
                                videoPlayView.setFlashState(false, false);
                                videoPlayView.setAlertIsAble(0, false);
                            }

                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(context,
                                    getResources().getString(
                                            R.string.alert_get_flash_failed)
                                            + "(" + errorCode + ")");
                            videoPlayView.setAlertIsAble(0, false);
                        }
                    }

                    // This continues the chain started by the ability-enable reply, using entry 1.
                    // Without both arrays the chain ends here and the progress bar is closed.
                    if (idJsonArray == null || valueJsonArray == null) {
                        videoPlayView.hideAlertSetViewCirbar();
                        return;
                    }
                    // Both arrays need at least two entries. With fewer, nothing further runs and
                    // the progress bar is not hidden in this branch.
                    if (valueJsonArray.length() > 1) {
                        if (idJsonArray.length() > 1) {
                            int type = idJsonArray.getInt(1);
                            int enable = valueJsonArray.optInt(1);
                            setDevEnable(type, enable);
                        }
                    }

                }
            } else if (fd == getCommonSwitchLaserfd) {
                // Unlike the flash branch, the progress bar is hidden on every laser reply, and no
                // ability entry is applied afterwards.
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            JSONObject contentObject = jsonObject
                                    .getJSONObject("content");
                            JSONArray array = contentObject
                                    .getJSONArray("state");
                            // Same rules as the flash state, for toggle index 1. A failed reply
                            // also turns the laser state off.
                            int LaserState = -1;
                            if (array != null && array.length() > 0) {
                                LaserState = array.getInt(0);
                            }
                            if (LaserState == 0) {
                                videoPlayView.setLaserState(false, false);
                                videoPlayView.setAlertIsAble(1, true);
                            } else if (LaserState == 1) {
                                videoPlayView.setLaserState(true, false);
                                videoPlayView.setAlertIsAble(1, true);
                            } else {
                                T.showShort(context,
                                        R.string.alert_get_laser_wrong);
                                videoPlayView.setAlertIsAble(1, false);
                            }
                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(
                                    context,
                                    context.getResources().getString(
                                            R.string.alert_get_laser_failed)
                                            + "(" + errorCode + ")");
                            videoPlayView.setAlertIsAble(1, false);
                            videoPlayView.setLaserState(false, false);
                        }
                    }
                }
            } else if (fd == getSpeechListfd) {
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    videoPlayView.hideAlertSetViewCirbar();
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.optInt("ret") == 0) {
                            Speech speechChannelNum = new Speech();
                            JSONObject jsonObjectContent = jsonObject
                                    .getJSONObject("content");
                            JSONArray jsonArray = jsonObjectContent
                                    .getJSONArray("audio_name");
                            speechChannelNum.setChannelNum(jsonObjectContent
                                    .optInt("channel"));

                            // The new list replaces spechList as a whole, one Speech per
                            // audio_name entry in reply order. An empty array still enables the
                            // speech toggle.
                            List<Speech> list = new ArrayList<Speech>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Speech speech = new Speech();
                                speech.setName((String) jsonArray.opt(i));
                                list.add(speech);
                            }
                            spechList = list;
                            videoPlayView.setAlertIsAble(2, true);
                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(
                                    context,
                                    getResources().getString(
                                            R.string.get_speech_list_failed)
                                            + "(" + errorCode + ")");
                            videoPlayView.setAlertIsAble(2, false);
                        }
                    } else {
                        // A reply without "ret" counts as a failed speech list fetch.
                        int errorCode = BusinessController.getInstance()
                                .getLastErrorCode();
                        T.showShort(
                                context,
                                getResources().getString(
                                        R.string.get_speech_list_failed)
                                        + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(2, false);
                    }

                    // Entry 0 of the ability-enable lists is applied only after the speech list
                    // reply, whatever that reply's outcome was.
                    if (idJsonArray == null || valueJsonArray == null) {
                        videoPlayView.hideAlertSetViewCirbar();
                        return;
                    }
                    if (idJsonArray.length() >= 1 && valueJsonArray.length() >= 1) {
                        int type = idJsonArray.getInt(0);
                        int enable = valueJsonArray.optInt(0);
                        setDevEnable(type, enable);
                    }
                }
            } else if (fd == playSpeechfd) {
                // Any outcome of the audition request closes the progress bar first.
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.optInt("ret") == 0) {
                            T.showShort(context,
                                    R.string.camera_is_playing_record);
                        } else {
                            T.showShort(context, R.string.audioAuditionFail);
                        }
                    } else {
                        T.showShort(context, R.string.audioAuditionFail);
                    }
                }
            } else if (fd == setCommonSwitchLaserfd) {// 设置激光灯
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            // Only a ret 0 reply updates the laser state. A failure only shows a
                            // toast.
                            videoPlayView.setLaserState(false, true);
                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(
                                    context,
                                    context.getResources().getString(
                                            R.string.alert_set_laser_failed)
                                            + "(" + errorCode + ")");
                        }
                    }
                }
            } else if (fd == setCommonSwitchFlashfd) {// 设置闪光灯
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            // Only a ret 0 reply updates the flash state. A failure only shows a
                            // toast.
                            videoPlayView.setFlashState(false, true);
                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(
                                    context,
                                    context.getResources().getString(
                                            R.string.alert_set_flash_failed)
                                            + "(" + errorCode + ")");
                        }
                    }
                }
            } else if (fd == devAbilityEnableFd) {
                if (buf == null || "".equals(buf)) {
                    L.e("buf == null ");
                    videoPlayView.hideAlertSetViewCirbar();
                } else {
                    // A malformed reply here hides the progress bar and returns, so the speech
                    // list is never requested.
                    try {
                        JSONObject jsonObj = new JSONObject(buf);
                        if (jsonObj.getInt("ret") == 0) {
                            JSONObject content = jsonObj.getJSONObject("content");
                            // The arrays are replaced only on ret 0. Otherwise their earlier
                            // values, or null, stay, and the speech list is still requested.
                            valueJsonArray = content.getJSONArray("value_list");
                            idJsonArray = content.getJSONArray("id_list");
                        }
                    } catch (JSONException e) {
                        L.e("JSONException e error ");
                        videoPlayView.hideAlertSetViewCirbar();
                        e.printStackTrace();
                        return;
                    }
                    // The speech list request is the next step of the chain. If it cannot be sent,
                    // the speech toggle (index 2) is disabled.
                    if (!getSpeechList()) {
                        T.showShort(context, R.string.get_speech_list_failed);
                        videoPlayView.setAlertIsAble(2, false);
                    }
                }
            } else if (fd == getEnableAbilityfd) {
                videoPlayView.hideRockViewProgressBar();
                if (buf == null || buf.equals("")) {
                    // An empty reply hides the 3D point view and shows both presetting and cruise.
                    L.e("buf == null || buf.equals('')");
                    videoPlayView.isShow3DPointView(false);
                    videoPlayView.isShowPresettingView(true);
                    videoPlayView.isShowCruiseView(true);
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            JSONObject content = jsonObject.getJSONObject("content");
                            JSONArray valueJsonArray = content
                                    .getJSONArray("value_list");
                            JSONArray idJsonArray = content
                                    .getJSONArray("id_list");
                            // Walks value_list and reads id_list at the same index. A shorter
                            // id_list throws JSONException, so later entries are not applied. Ids
                            // other than 15, 16 and 17 are ignored.
                            for (int i = 0; i < valueJsonArray.length(); i++) {
                                int type = idJsonArray.getInt(i);// 返回的type值
                                int enable = valueJsonArray.optInt(i);
                                switch (type) {
                                    case 16:
                                        // 0 hides the view and 1 shows it. Any other value defers
                                        // to checkPreSettingCruiseAuth.
                                        if (enable == 0) {
                                            videoPlayView.isShowPresettingView(false);
                                        } else if (enable == 1) {
                                            videoPlayView.isShowPresettingView(true);
                                        } else {
                                            if (checkPreSettingCruiseAuth()) {
                                                videoPlayView.isShowPresettingView(true);
                                            } else {
                                                videoPlayView.isShowPresettingView(false);
                                            }
                                        }
                                        break;
                                    case 17:
                                        if (enable == 0) {
                                            videoPlayView.isShowCruiseView(false);
                                        } else if (enable == 1) {
                                            videoPlayView.isShowCruiseView(true);
                                        } else {
                                            if (checkPreSettingCruiseAuth()) {
                                                videoPlayView.isShowCruiseView(true);
                                            } else {
                                                videoPlayView.isShowCruiseView(false);
                                            }
                                        }
                                        break;
                                    case 15:
                                        // Only 1 shows the 3D point view; any other value hides
                                        // it.
                                        if (enable == 1) {
                                            videoPlayView.isShow3DPointView(true);
                                        } else {
                                            videoPlayView.isShow3DPointView(false);
                                        }
                                    default:
                                        break;
                                }
                            }
                        } else {
                            // A non-zero ret hides the 3D point view. Presetting and cruise then
                            // follow checkPreSettingCruiseAuth alone. A reply without "ret" leaves
                            // all three views as they were.
                            videoPlayView.isShow3DPointView(false);// type 15
                            if (checkPreSettingCruiseAuth()) {// type 16
                                videoPlayView.isShowPresettingView(true);
                            } else {
                                videoPlayView.isShowPresettingView(false);
                            }
                            if (checkPreSettingCruiseAuth()) {// type 17
                                videoPlayView.isShowCruiseView(true);
                            } else {
                                videoPlayView.isShowCruiseView(false);
                            }
                        }
                    }
                }
            } else if (fd == getVigilanceEnablefd) {
                videoPlayView.hideRockViewProgressBar();
                if (buf == null || buf.equals("")) {
                    // An empty reply requests nothing further.
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            JSONObject content = jsonObject
                                    .getJSONObject("content");
                            JSONArray valueJsonArray = content
                                    .getJSONArray("value_list");
                            JSONArray idJsonArray = content
                                    .getJSONArray("id_list");
                            for (int i = 0; i < valueJsonArray.length(); i++) {
                                int type = idJsonArray.getInt(i);// 返回的type值
                                int enable = valueJsonArray.optInt(i);
                                // Only id 18 is acted on. If a ret 0 reply lacks it, no host
                                // ability query follows.
                                switch (type) {
                                    case 18:
                                        // 值为0时关闭报警输出，并且不能去点停止报警
                                        if (enable == 0) {
                                            // A value of 0 ends here, and the host ability query
                                            // is not sent.
                                            videoPlayView.closeAlertView();
                                            T.showShort(
                                                    context,
                                                    context.getResources()
                                                            .getString(
                                                                    R.string.device_not_support));
                                        } else {
                                            // Any other value, like a failed reply or one without
                                            // "ret", goes on to the host ability query for the
                                            // current host.
                                            getHostEnableAbility(getCurrentHost());
                                        }
                                        break;
                                }
                            }
                        } else {
                            getHostEnableAbility(getCurrentHost());
                        }
                    } else {
                        getHostEnableAbility(getCurrentHost());
                    }
                }
            } else if (modifyChannelCaptionfd == fd) {
                // The progress view is checked for null before use, unlike the other branches.
                if (videoPlayView.circleProgressBarView != null) {
                    videoPlayView.circleProgressBarView.hideProgressBar();
                }
                if (null == buf || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                } else {
                    JSONObject json = new JSONObject(buf);

                    if (json.getInt("ret") == 0) {
                        // On success the new caption is written to the channel held here, to the
                        // matching channel of the logon host, and to
                        // BusinessController.modifyChannelCaption. A non-zero return from that
                        // last call is only logged.
                        modifyChannel.setStrCaption(modifyCaption);

                        Host logonHost = LogonController.getInstance().getHostById(modifyHost.getStrId());

                        if (null != logonHost && null != logonHost.getChannels()) {
                            for (int x = 0; x < logonHost.getChannels().size(); x++) {

                                // Channels are matched by id, and null entries are skipped.
                                if (null != logonHost.getChannels().get(x) && logonHost.getChannels().get(x)
                                        .getStrId().equals(modifyChannel.getStrId())) {
                                    logonHost.getChannels().get(x)
                                            .setStrCaption(modifyCaption);
                                }
                            }
                        }


                        if (BusinessController.getInstance().modifyChannelCaption(modifyChannel.getStrId(), modifyCaption) != 0) {
                            L.e("modifyChannelCaption fail");
                        }
                        // The host list refresh and loop type 1 follow every successful rename,
                        // before the window titles change.
                        LogonController.getInstance().updateHostList();
                        LogonController.getInstance().setThreadLoopType(1);
                        updataPlayStatusChannelName();
                        videoPlayView.reSetShowChannelNameBymodify();

                        // Without a play status map the window titles stay unchanged, even though
                        // the caption is already stored.
                        if (null == playStatusMap) {
                            L.e("playStatusMap == null");
                            return;
                        }

                        // Windows 0 to 15 are checked. Each one playing this host and channel gets
                        // the title hostCaption-channelCaption, e.g. "Gate-Cam2" for host "Gate"
                        // and channel "Cam2".
                        for (int y = 0; y < 16; y++) {
                            PlayStatus playStatus = playStatusMap.get(y);

                            if (null != playStatus) {
                                Host curHost = playStatus.getHost();

                                if (null != curHost
                                        && curHost.getStrId().equals(
                                        modifyHost.getStrId())) {
                                    Channel channel = playStatus.getChannel();

                                    if (null != channel
                                            && channel.getStrId().equals(
                                            modifyChannel.getStrId())) {
                                        videoPlayView
                                                .setPlayChannelText(y, modifyHost.getStrCaption() + "-" + modifyChannel.getStrCaption());
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-zero ret leaves every cached caption unchanged and only shows the
                        // error code.
                        int errorCode = BusinessController.getInstance()
                                .getLastErrorCode();
                        T.showShort(
                                getActivity(),
                                getResources().getString(
                                        R.string.remote_setting_channel_configuration_modify_channel_name_fail)
                                        + "(" + errorCode + ")");
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSON error in any branch ends here, with no toast and no further view update.
            e.printStackTrace();
        }
    }

}
