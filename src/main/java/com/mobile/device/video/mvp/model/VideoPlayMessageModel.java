/*
 * Issues device requests through the BusinessController singleton and hands their asynchronous
 * answers to per-request listeners. The requests read and write video parameters, ability flags,
 * flash and laser switch state, alarm output, presets, point location and channel captions, and
 * list and play stored audio. Each request method stores its listener and stops the task it
 * started last time. It then creates a new task bound to the shared messageCallBack, starts it and
 * keeps the returned handle in a field. MessageNotify later receives a handle with a JSON string
 * and matches it against those fields to pick the listener to call. dismissVigilance and destroy
 * stop outstanding tasks and reset their handles to -1.
 */
package com.mobile.device.video.mvp.model;

import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.AlarmOutPort;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.po.LocationConfig;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.PresetConfig;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds at most one handle per request kind, because each request method replaces the
 * previous task of its own kind before starting another.
 */
public class VideoPlayMessageModel implements VideoPlayContract.MessageModel{

    /**
     * Number of entries written in setAlarmOutput; it equals the length of the one-element
     * AlarmOutMsg array built there, so the count and the list agree.
     */
    private final static int ALERT_COUNT = 1;

    /**
     * Task handles, one per request kind, where -1 means no task is held. A handle stays set after
     * its result has arrived, until the next call of the same method, dismissVigilance or destroy.
     * MessageNotify compares incoming ids against these fields to route results.
     */
    private long videoParamGettingfd = -1;
    private long getEnableAbilityfd = -1;
    private long getVigilanceEnablefd = -1;
    private long getDevAbilityEnableFd = -1;
    private long getSpeechListfd = -1;
    private long getCommonSwitchFlashfd = -1;
    private long getCommonSwitchLaserfd = -1;
    private long getAlarmOutputFd = -1;
    private long setAlarmOutputFd = -1;
    private long setCruiseFd = -1;
    private long videoParamSettingFd = -1;
    private long playSpeechfd = -1;
    private long setCommonSwitchLaserfd = -1;
    private long setCommonSwitchFlashfd = -1;
    private long set3DPointFd = -1;
    private long modifyChannelCaptionfd = -1;

    /**
     * Listeners for each request kind, replaced on every call of the matching method and read in
     * MessageNotify; destroy leaves them set.
     */
    private VideoPlayContract.MessageModel.GetAlarmOutputLinsenter getAlarmOutputLinsenter;
    private VideoPlayContract.MessageModel.GetCommonSwitchFlashLinsenter getCommonSwitchFlashLinsenter;
    private VideoPlayContract.MessageModel.GetCommonSwitchLaserLinsenter getCommonSwitchLaserLinsenter;
    private VideoPlayContract.MessageModel.GetDevAbilityEnableLinsenter getDevAbilityEnableLinsenter;
    private VideoPlayContract.MessageModel.GetSpeechListLinsenter getSpeechListLinsenter;
    private VideoPlayContract.MessageModel.GetVigilanceEnableLinsenter getVigilanceEnableLinsenter;
    private VideoPlayContract.MessageModel.PTZRockerGetAbilityLinsenter ptzRockerGetAbilityLinsenter;
    private VideoPlayContract.MessageModel.PlaySpeechLinsenter playSpeechLinsenter;
    private VideoPlayContract.MessageModel.SetAlarmOutputLinsenter setAlarmOutputLinsenter;
    private VideoPlayContract.MessageModel.SetCommonSwitchFlashLinsenter setCommonSwitchFlashLinsenter;
    private VideoPlayContract.MessageModel.SetCommonSwitchLaserLinsenter setCommonSwitchLaserLinsenter;
    private VideoPlayContract.MessageModel.SetCruiseLinsenter setCruiseLinsenter;
    private VideoPlayContract.MessageModel.VideoParamGettingLinsenter videoParamGettingLinsenter;
    private VideoPlayContract.MessageModel.VideoParamSettingLinsenter videoParamSettingLinsenter;
    private VideoPlayContract.MessageModel.Set3DPointLinsenter set3DPointLinsenter;
    private VideoPlayContract.MessageModel.ModifyChannelCaptionLinsenter modifyChannelCaptionLinsenter;

    /**
     * Shared callback target passed to every SDK request in this class; the constructor builds it
     * around this model.
     */
    private MessageCallBackController messageCallBack;

    public VideoPlayMessageModel(){
        // The field starts null, so this check always passes and each model gets its own
        // MessageCallBackController wrapping this instance.
        if(messageCallBack == null){
            messageCallBack = new MessageCallBackController(this);
        }
    }

    /**
     * 获取视频参数值
     * @param channel   频道对象，VideoSourceChannel
     * @param host  逻辑通道资源主机,Device表中用户登录成功并且在线的设备
     * @param logonFd   设备登录id
     * @param videoParamGettingLinsenter
     * @return
     */
    @Override
    public boolean getParamSetting(Channel channel,Host host,int logonFd, VideoParamGettingLinsenter videoParamGettingLinsenter){
        // Only this request validates its arguments. Each failed check returns false before
        // anything is touched, so the previous get task keeps running and the previous listener
        // stays stored.
        if(channel == null){
            L.e("channel == null");
            return false;
        }
        if(host == null){
            L.e("host == null");
            return false;
        }
        if(logonFd == -1){
            L.e("logonFd == -1");
            return false;
        }
        if(videoParamGettingLinsenter == null){
            L.e("videoParamSettingCallBack == null");
            return false;
        }
        this.videoParamGettingLinsenter = videoParamGettingLinsenter;
        // Clearing the old handle before the new request means a failed SDK call leaves -1 rather
        // than a stale id. This method and destroy stop this handle with stopTask, while most
        // other requests use stopTaskEx.
        if(videoParamGettingfd != -1){
            BusinessController.getInstance().stopTask(videoParamGettingfd);
            videoParamGettingfd = -1;
        }
        VideoParam videoParam = new VideoParam();
        // Device channels are numbered from one: a Channel with iNum 0 is sent as channel 1, and
        // iNum 3 as channel 4.
        int value = channel.getiNum() + 1;
        // An empty VideoParam goes with the request; the values the listener receives are built
        // from the JSON in MessageNotify, not read from this object.
        videoParamGettingfd = BusinessController.getInstance().sdkGetConfigEx(logonFd,value, 48, videoParam, messageCallBack);
        if(videoParamGettingfd == -1){
            return false;
        }
        // Returns false when the handle is -1 or when startTask reports anything other than 0.
        // After a failed start the handle stays stored until the next call or destroy.
        long result = BusinessController.getInstance().startTask(videoParamGettingfd);
        if(result != 0){
            return false;
        }

        return true;
    }


    /**
     * Plays a recording chosen by a fixed name and returns the new handle, or -1 when the SDK
     * refuses the request. The parameter shadows the field of the same name, so the handle lives
     * with the caller, who passes back the last value to have it stopped first. The playSpeechfd
     * field and playSpeechLinsenter are left as they are.
     */
    @Override
    public long sendSmartCameraAlarmSound(int mLoginLID,long playSpeechfd)
    {
        // Stops the earlier playback only when the caller passed a real handle; -1 means there is
        // none.
        if(playSpeechfd != -1){
            BusinessController.getInstance().stopTaskEx(playSpeechfd);
        }
        // Only the login id and the name are sent; no channel number goes with this call.
        playSpeechfd = BusinessController.getInstance().sdkPlayAudioRecording(mLoginLID,"警报",messageCallBack);
        if(playSpeechfd != -1){
            BusinessController.getInstance().startTask(playSpeechfd);
        }
    return playSpeechfd;
    }

    /**
     * 获取控制功能项是否支持
     * @param channel
     * @param ptzRockerGetAbilityLinsenter
     * @return
     */
    @Override
    public boolean getPTZEnableAbility(int logonHostfd, Channel channel, PTZRockerGetAbilityLinsenter ptzRockerGetAbilityLinsenter){
        // No null checks here, so channel must be non-null or getiNum throws. The listener is
        // stored before the request so MessageNotify can reach it.
        this.ptzRockerGetAbilityLinsenter = ptzRockerGetAbilityLinsenter;
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(channel.getiNum() + 1);
        // Ability ids asked for in one request; the reply carries id_list and value_list arrays
        // that MessageNotify passes on together.
        int[] data = {15, 16, 17};
        deviceAbility.setCount(data.length);
        deviceAbility.setId_list(data);
        // Stopping and clearing the old handle first means a late result for the earlier query no
        // longer matches this field, so it cannot reach the new listener.
        if(getEnableAbilityfd != -1){
            BusinessController.getInstance().stopTaskEx(getEnableAbilityfd);
            getEnableAbilityfd = -1;
        }
        // The channel appears twice, as the request's channel argument and inside the
        // DeviceAbility, both as iNum + 1.
        getEnableAbilityfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, channel.getiNum() + 1, 68, deviceAbility, messageCallBack);
        if(getEnableAbilityfd == -1){
            return false;
        }

        // True only when the task was created and startTask returned 0.
        return BusinessController.getInstance().startTask(getEnableAbilityfd)==0;
    }

    /**
     * 获取越界入侵等功能项是否支持
     * @param loginFd
     * @param channel
     * @return
     */
    @Override
    public boolean getVigilanceEnable(int loginFd, Channel channel, GetVigilanceEnableLinsenter getVigilanceEnableLinsenter){
        // Same ability query as getPTZEnableAbility with a single id, under its own handle, so the
        // two queries can run side by side and their answers reach different listeners.
        this.getVigilanceEnableLinsenter = getVigilanceEnableLinsenter;
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(channel.getiNum() + 1);
        int[] data = {18};
        deviceAbility.setCount(data.length);
        deviceAbility.setId_list(data);
        if(getVigilanceEnablefd != -1){
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }

        // Uses the same request code 68 as the other ability queries; only the id list differs.
        getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(loginFd, channel.getiNum() + 1, 68, deviceAbility, messageCallBack);
        if(getVigilanceEnablefd == -1){
            L.e("devAbilityEnableFd == -1");
            return false;
        }

        boolean bret = (BusinessController.getInstance().startTask(getVigilanceEnablefd) == 0);
        if(!bret){
            L.e("devAbilityEnableFd startTask failed");
            return false;
        }
        return true;
    }

    /**
     * 获取智能报警等功能项是否支持
     * @param loginFd
     * @param channel
     * @return
     */
    @Override
    public boolean getDevAbilityEnable(int loginFd, Channel channel, GetDevAbilityEnableLinsenter getDevAbilityEnableLinsenter){
        // Same pattern with ids 13 and 14. Its result branch in MessageNotify also calls
        // GetDevAbilityEnableFinish, and dismissVigilance stops this task together with the
        // vigilance and speech-list queries.
        this.getDevAbilityEnableLinsenter = getDevAbilityEnableLinsenter;
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(channel.getiNum() + 1);
        int[] data = {13, 14};
        deviceAbility.setCount(data.length);
        deviceAbility.setId_list(data);
        if(getDevAbilityEnableFd != -1){
            BusinessController.getInstance().stopTaskEx(getDevAbilityEnableFd);
            getDevAbilityEnableFd = -1;
        }

        getDevAbilityEnableFd = BusinessController.getInstance().sdkGetConfigEx(loginFd, channel.getiNum() + 1, 68, deviceAbility, messageCallBack);
        if(getDevAbilityEnableFd == -1){
            L.e("devAbilityEnableFd == -1");
            return false;
        }

        boolean bret = (BusinessController.getInstance().startTask(getDevAbilityEnableFd) == 0);
        if(!bret){
            L.e("devAbilityEnableFd startTask failed");
            return false;
        }
        return true;

    }

    /**
     * 请求语音列表
     * @param loginFd
     * @param channel
     * @return
     */
    @Override
    public boolean getSpeechList(int loginFd, Channel channel, GetSpeechListLinsenter getSpeechListLinsenter){
        this.getSpeechListLinsenter = getSpeechListLinsenter;
        if(getSpeechListfd != -1){
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
            getSpeechListfd = -1;
        }
        // Unlike the config requests, the audio list call takes getiNum() unchanged, so iNum 0 is
        // sent as 0.
        getSpeechListfd = BusinessController.getInstance().sdkGetAudioRecordingListEx(loginFd, channel.getiNum(), messageCallBack);
        if(getSpeechListfd == -1){
            L.e("getSpeechListfd == -1");
            return false;
        }

        boolean bret = BusinessController.getInstance().startTask(getSpeechListfd) == 0;
        if(!bret){
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * 获取闪光灯状态
     * @param loginFd
     * @param channel
     * @return
     */
    @Override
    public boolean getCommonSwitchFlash(int loginFd, Channel channel, GetCommonSwitchFlashLinsenter getCommonSwitchFlashLinsenter){
        this.getCommonSwitchFlashLinsenter = getCommonSwitchFlashLinsenter;
        if(getCommonSwitchFlashfd != -1){
            BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
            getCommonSwitchFlashfd = -1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        // The cmd value selects the switch: 1 here and in setCommonSwitchFlash, 2 in both laser
        // methods. A count of 1 asks for a single entry.
        commonSwitch.setCmd(1);
        commonSwitch.setCount(1);

        // Switch reads use request code 70, and writes use 69 with the same CommonSwitch layout.
        getCommonSwitchFlashfd = BusinessController.getInstance().sdkGetConfigEx(loginFd, channel.getiNum() + 1, 70, commonSwitch, messageCallBack);
        if(getCommonSwitchFlashfd == -1){
            L.e("getCommonSwitchFlashfd == -1");
            return false;
        }

        boolean bret = (BusinessController.getInstance().startTask(getCommonSwitchFlashfd) == 0);
        if(!bret){
            L.e("!startTask");
            return false;
        }
        return true;

    }

    /**
     * 获取激光灯状态
     * @param loginFd
     * @param channel
     * @return
     */
    @Override
    public boolean getCommonSwitchLaser(int loginFd, Channel channel, GetCommonSwitchLaserLinsenter getCommonSwitchLaserLinsenter){
        this.getCommonSwitchLaserLinsenter = getCommonSwitchLaserLinsenter;
        if(getCommonSwitchLaserfd != -1){
            BusinessController.getInstance().stopTaskEx(getCommonSwitchLaserfd);
            getCommonSwitchLaserfd = -1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        // Cmd 2 is the same value setCommonSwitchLaser sends, so reads and writes address the same
        // switch.
        commonSwitch.setCmd(2);
        commonSwitch.setCount(1);

        getCommonSwitchLaserfd = BusinessController.getInstance().sdkGetConfigEx(loginFd, channel.getiNum() + 1, 70, commonSwitch, messageCallBack);
        if(getCommonSwitchLaserfd == -1){
            L.e("getCommonSwitchLaserfd == -1");
            return false;
        }

        boolean bret = (BusinessController.getInstance().startTask(getCommonSwitchLaserfd) == 0);
        if(!bret){
            L.e("!startTask");
            return false;
        }

        return true;
    }
    /**
     * 获取警笛状态
     * @param loginFd
     * @param channel
     * @return
     */
    @Override
    public boolean getAlarmOutput(int loginFd, Channel channel, GetAlarmOutputLinsenter getAlarmOutputLinsenter){
        this.getAlarmOutputLinsenter = getAlarmOutputLinsenter;
        if(getAlarmOutputFd != -1){
            BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
            getAlarmOutputFd = -1;
        }
        // An empty AlarmOutPort is sent; the reply's content object is handed to the listener as
        // raw JSON.
        AlarmOutPort alarmOutPort = new AlarmOutPort();
        getAlarmOutputFd = BusinessController.getInstance().sdkGetConfigEx(loginFd, channel.getiNum() + 1, 65, alarmOutPort, messageCallBack);
        if(getAlarmOutputFd == -1){
            return false;
        }
        return (BusinessController.getInstance().startTask(getAlarmOutputFd) == 0);
    }

    /**
     * 设置警笛状态
     * @param loginFd
     * @param channel
     * @return
     */
    @Override
    public boolean setAlarmOutput(int loginFd, Channel channel, AlarmOutMsg alarmOutMsg, SetAlarmOutputLinsenter setAlarmOutputLinsenter){
        this.setAlarmOutputLinsenter = setAlarmOutputLinsenter;
        if(setAlarmOutputFd != -1){
            BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
            setAlarmOutputFd = -1;
        }
        // The single message is wrapped in a one-element array so the list length matches
        // ALERT_COUNT.
        AlarmOutMsg[] alarmOutMsgs = {alarmOutMsg};
        AlarmOutPort alarmOutPort = new AlarmOutPort();
        alarmOutPort.setCount(ALERT_COUNT);
        alarmOutPort.setList(alarmOutMsgs);
        setAlarmOutputFd = BusinessController.getInstance().sdkSetconfigEx(loginFd, channel.getiNum() + 1, 66, alarmOutPort, messageCallBack);
        if(setAlarmOutputFd == -1){
            return false;
        }

        return (BusinessController.getInstance().startTask(setAlarmOutputFd) == 0);
    }

    /**
     * 设置预置位和巡航
     * @param loginFd
     * @param channel
     * @return
     */
    @Override
    public boolean setCruise(int loginFd, Channel channel, int position, int type, SetCruiseLinsenter setCruiseLinsenter){
        this.setCruiseLinsenter = setCruiseLinsenter;
        if(setCruiseFd != -1){
            BusinessController.getInstance().stopTaskEx(setCruiseFd);
            setCruiseFd = -1;
        }
        PresetConfig presetConfig = new PresetConfig();
        // Result starts at 0, position becomes the preset index, and type is passed through
        // unchanged as the command type.
        presetConfig.setResult(0);
        presetConfig.setIndex(position);
        presetConfig.setChnNum(channel.getiNum() + 1);
        presetConfig.setCmdType(type);
        setCruiseFd = BusinessController.getInstance().sdkSetconfigEx(loginFd, channel.getiNum() + 1, 67, presetConfig, messageCallBack);
        if(setCruiseFd == -1){
            return false;
        }
        return (BusinessController.getInstance().startTask(setCruiseFd) == 0);
    }

    /**
     * 设置视频参数
     * @param loginFd
     * @param channel
     * @param videoParam
     * @param videoParamSettingLinsenter
     * @return
     */
    @Override
    public boolean videoParamSetting(int loginFd, Channel channel, VideoParam videoParam, VideoParamSettingLinsenter videoParamSettingLinsenter){
        this.videoParamSettingLinsenter = videoParamSettingLinsenter;
        if(videoParamSettingFd != -1){
            BusinessController.getInstance().stopTask(videoParamSettingFd);
            videoParamSettingFd = -1;
        }
        // The caller's VideoParam is sent as given; this method fills in nothing.
        videoParamSettingFd = BusinessController.getInstance().sdkSetconfigEx(loginFd, channel.getiNum() + 1, 29, videoParam, messageCallBack);
        if(videoParamSettingFd == -1){
            L.e("videoParamSettingFd == -1");
            return false;
        }

        boolean bret = (BusinessController.getInstance().startTask(videoParamSettingFd) == 0);
        if(!bret){
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * 播放语音
     * @param loginFd
     * @param channel
     * @param speechName
     * @return
     */
    @Override
    public boolean playSpeech(int loginFd, Channel channel, String speechName, PlaySpeechLinsenter playSpeechLinsenter){
        this.playSpeechLinsenter = playSpeechLinsenter;
        if(playSpeechfd != -1){
            BusinessController.getInstance().stopTaskEx(playSpeechfd);
            playSpeechfd = -1;
        }
        // Plays a named recording on the raw channel index. Unlike sendSmartCameraAlarmSound, this
        // method records its handle in the field, so its result is routed to playSpeechLinsenter.
        playSpeechfd = BusinessController.getInstance().sdkPlayAudioRecordingEx(loginFd, channel.getiNum(), speechName, messageCallBack);
        if(playSpeechfd == -1){
            return false;
        }

        boolean bret = (BusinessController.getInstance().startTask(playSpeechfd) == 0);
        if(!bret){
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * 设置激光灯
     * @param loginFd
     * @param channel
     * @param status
     * @return
     */
    @Override
    public boolean setCommonSwitchLaser(int loginFd, Channel channel, int[] status, SetCommonSwitchLaserLinsenter setCommonSwitchLaserLinsenter){
        this.setCommonSwitchLaserLinsenter = setCommonSwitchLaserLinsenter;
        if(setCommonSwitchLaserfd != -1){
            BusinessController.getInstance().stopTaskEx(setCommonSwitchLaserfd);
            setCommonSwitchLaserfd = -1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        commonSwitch.setCmd(2);
        commonSwitch.setCount(1);
        // The caller's status array is attached as is; the count stays 1 whatever the array's
        // length.
        commonSwitch.setStatus(status);

        setCommonSwitchLaserfd = BusinessController.getInstance().sdkSetconfigEx(loginFd, channel.getiNum() + 1, 69, commonSwitch, messageCallBack);
        if(setCommonSwitchLaserfd == -1){
            L.e("setCommonSwitchLaserfd == -1");
            return false;
        }

        boolean bret = (BusinessController.getInstance().startTask(setCommonSwitchLaserfd) == 0);
        if(!bret){
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * 设置闪光灯
     * @param loginFd
     * @param channel
     * @param status
     * @return
     */
    @Override
    public boolean setCommonSwitchFlash(int loginFd, Channel channel, int[] status, SetCommonSwitchFlashLinsenter setCommonSwitchFlashLinsenter){
        this.setCommonSwitchFlashLinsenter = setCommonSwitchFlashLinsenter;
        if(setCommonSwitchFlashfd != -1){
            BusinessController.getInstance().stopTaskEx(setCommonSwitchFlashfd);
            setCommonSwitchFlashfd = -1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        commonSwitch.setCmd(1);
        commonSwitch.setCount(1);
        // Mirrors setCommonSwitchLaser except for cmd 1, so a flash change and a laser change can
        // be pending at once under separate handles.
        commonSwitch.setStatus(status);

        setCommonSwitchFlashfd = BusinessController.getInstance().sdkSetconfigEx(loginFd, channel.getiNum() + 1, 69, commonSwitch, messageCallBack);
        if(setCommonSwitchFlashfd == -1){
            L.e("setCommonSwitchFlashfd == -1");
            return false;
        }

        boolean bret = BusinessController.getInstance().startTask(setCommonSwitchFlashfd) == 0;
        if(!bret){
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * 点定位设置
     * @param loginFd
     * @param channel
     * @param set3DPointLinsenter
     * @return
     */
    @Override
    public boolean set3DPoint(int loginFd, Channel channel, int count, LocationPoint[] points, Set3DPointLinsenter set3DPointLinsenter){
        this.set3DPointLinsenter = set3DPointLinsenter;
        if(set3DPointFd != -1){
            BusinessController.getInstance().stopTaskEx(set3DPointFd);
            set3DPointFd = -1;
        }
        LocationConfig locationConfig = new LocationConfig();
        locationConfig.setChnNum(channel.getiNum() + 1);
        locationConfig.setResult(0);
        // The point count comes from the caller and is not taken from points.length.
        locationConfig.setPointCount(count);
        locationConfig.setSites(points);

        set3DPointFd = BusinessController.getInstance().sdkSetconfigEx(loginFd, channel.getiNum() + 1, 71, locationConfig, messageCallBack);
        if(set3DPointFd == -1){
            return false;
        }
        return (BusinessController.getInstance().startTask(set3DPointFd) == 0);
    }

    /**
     * 修改通道名称
     * @param loginFd
     * @param channel
     * @param modifyChannelCaptionLinsenter
     * @return
     */
    @Override
    public boolean modifyChannelCaption(int loginFd, Channel channel, int connectType, int devType, String newChannelName,
                                        ModifyChannelCaptionLinsenter modifyChannelCaptionLinsenter){
        this.modifyChannelCaptionLinsenter = modifyChannelCaptionLinsenter;
        if(modifyChannelCaptionfd != -1){
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }

        ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();

        try {
            // Picks the charset for the name. DDNS connections to a NetVideoServer use gb2312,
            // other DDNS devices use the charset the device reports, and any other connection type
            // uses UTF-8. For example, a non-DDNS connection with the name "Gate" sends the UTF-8
            // bytes of "Gate".
            if(connectType == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()){
                if(devType== com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()){
                    configOsdInfo.caption_byte = newChannelName.getBytes("gb2312");
                }else{
                    // 按设备上报的字符集编码，获取失败时使用 gb2312
                    String charStr = "gb2312";
                    DeviceCharSet deviceCharSet = new DeviceCharSet();
                    // Synchronous read on channel 0 with request code 97. The returned int is a
                    // status: only 0 lets the reported charset name replace the gb2312 default,
                    // and any other status keeps gb2312.
                    int result = BusinessController.getInstance().sdkGetConfig(loginFd, 0, 97, deviceCharSet);
                    if (result == 0){
                        charStr = deviceCharSet.getCharSet();
                    }
                    // A reported charset name that Java does not recognise makes getBytes throw
                    // UnsupportedEncodingException, which ends in the catch below.
                    configOsdInfo.caption_byte = newChannelName.getBytes(charStr);
                }
            }else{
                configOsdInfo.caption_byte = newChannelName.getBytes("UTF-8");
            }

        } catch (UnsupportedEncodingException e) {
            // If Java does not support the chosen charset name, the exception is printed and no
            // request is sent.
            e.printStackTrace();
            // The caller sees false just as for a failed SDK call, and by then the previous
            // caption task has already been stopped.
            return false;
        }


        // Only the caption bytes are set on ConfigOsdInfo; the request goes out on channel iNum +
        // 1 with code 8.
        modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(loginFd, channel.getiNum() + 1, 8, configOsdInfo, messageCallBack);
        if(modifyChannelCaptionfd == -1){
            return false;
        }

        boolean bret = (BusinessController.getInstance().startTask(modifyChannelCaptionfd) == 0);
        if(!bret){
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * Stops whatever handle is passed, skipping -1. No field is reset, so if the handle belongs to
     * this model its field still holds it and MessageNotify can still match it.
     */
    @Override
    public void destroyTask(long fd) {
        if(fd != -1){
            BusinessController.getInstance().stopTaskEx(fd);
        }
    }

    /**
     * Stops the vigilance, device-ability and speech-list queries and resets those three handles
     * to -1, so later results for them match no field in MessageNotify. All other tasks keep
     * running.
     */
    @Override
    public void dismissVigilance() {
        if(getVigilanceEnablefd != -1){
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }
        if(getDevAbilityEnableFd != -1){
            BusinessController.getInstance().stopTaskEx(getDevAbilityEnableFd);
            getDevAbilityEnableFd = -1;
        }
        if(getSpeechListfd != -1){
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
            getSpeechListfd = -1;
        }
    }

    /**
     * Compares returnId with each stored handle in a fixed order; only the first match runs, and
     * an id matching none is ignored. A buf is read as a JSON object whose "ret" is 0 on success,
     * with details under "content". Branches differ on empty results and JSONException: some call
     * a failure or hide method, others only print.
     */
    @Override
    public void MessageNotify(long returnId, String buf, final int hUser, int userdata){
        // SDK 任务结果回调，按任务 fd 分派
        if(returnId == videoParamGettingfd){
            // Start and hideCircleBar run before buf is parsed, so the listener gets both even
            // when the result is empty or malformed.
            videoParamGettingLinsenter.getParamGettingStart();
            videoParamGettingLinsenter.hideCircleBar();
            if(buf != null && !"".equals(buf)){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        VideoParam videoParam = new VideoParam();
                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        if(contentObject != null){
                            // All four keys must be present; a missing one throws JSONException,
                            // which is only printed, so neither success nor failure is reported.
                            videoParam.setiVideoBrightness(contentObject.getInt("brightness"));
                            videoParam.setiVideoChroma(contentObject.getInt("chroma"));
                            videoParam.setiVideoConrtas(contentObject.getInt("contrast"));
                            videoParam.setiVideoSaturability(contentObject.getInt("saturability"));
                            videoParamGettingLinsenter.getParamGettingSuccessed(videoParam);
                        }else{
                            videoParamGettingLinsenter.getParamGettingFailed(-1);
                        }
                    }else{
                        // -207 reaches the listener as is, while every other non-zero ret is
                        // replaced by the SDK's last error code. For example, ret -207 gives
                        // getParamGettingFailed(-207), and ret -3 gives
                        // getParamGettingFailed(getLastErrorCode()).
                        if(ret==-207)
                        {
                            videoParamGettingLinsenter.getParamGettingFailed(ret);
                        }else{
                            int lastErr =   BusinessController.getInstance().getLastErrorCode();
                            videoParamGettingLinsenter.getParamGettingFailed(lastErr);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else{
                // For an empty or null result the listener has already been told to hide its
                // progress bar but gets no failure call.
                L.e("MessageNotify buf == null");
            }
        }
        else if(returnId == getEnableAbilityfd){
            // hideCircleBar runs first; a reply without "ret" then returns with no further call.
            ptzRockerGetAbilityLinsenter.hideCircleBar();
            if(buf != null && !buf.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(!jsonObject.has("ret")){
                        return;
                    }
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        JSONObject content  =  jsonObject.getJSONObject("content");
                        // content must hold both arrays, which are handed over unmodified as a
                        // pair, value_list first.
                        JSONArray valueJsonArray = content.getJSONArray("value_list");
                        JSONArray idJsonArray = content.getJSONArray("id_list");
                        ptzRockerGetAbilityLinsenter.getPTZEnableAbilitySuccessed(valueJsonArray,idJsonArray);
                    }else{
                        ptzRockerGetAbilityLinsenter.getPTZEnableAbilityFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                L.e("buf == null || buf.equals('')");
            }
        }
        else if(returnId == getVigilanceEnablefd){
            getVigilanceEnableLinsenter.hideCircleBar();
            if(buf != null && !buf.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(!jsonObject.has("ret")){
                        // Unlike the PTZ branch, a missing "ret" is reported as a failure here.
                        getVigilanceEnableLinsenter.GetVigilanceEnableFailed();
                        return;
                    }
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        JSONObject content  =  jsonObject.getJSONObject("content");
                        JSONArray valueJsonArray = content.getJSONArray("value_list");
                        JSONArray idJsonArray = content.getJSONArray("id_list");
                        getVigilanceEnableLinsenter.GetVigilanceEnableSuccessed(valueJsonArray,idJsonArray);
                    }else{
                        getVigilanceEnableLinsenter.GetVigilanceEnableFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                L.e("buf == null || buf.equals('')");
            }
        }
        else if(returnId == getDevAbilityEnableFd){

            // No hideCircleBar runs before parsing. On success GetDevAbilityEnableSuccessed and
            // then GetDevAbilityEnableFinish run; a non-zero ret gets Finish alone, with no
            // failure call.
            if(buf != null && !"".equals(buf)){
                try {
                    JSONObject jsonObj = new JSONObject(buf);
                    // getInt throws when "ret" is absent, so such a reply goes to the catch, which
                    // hides the progress bar and returns before Finish.
                    int ret = jsonObj.getInt("ret");
                    if(ret==0)
                    {
                        JSONObject content = jsonObj.getJSONObject("content");
                        JSONArray valueJsonArray = content.getJSONArray("value_list");
                        JSONArray idJsonArray = content.getJSONArray("id_list");
                        getDevAbilityEnableLinsenter.GetDevAbilityEnableSuccessed(valueJsonArray,idJsonArray);

                    }
                }catch (JSONException e){
                    L.e("JSONException e error ");
                    getDevAbilityEnableLinsenter.hideCircleBar();
                    e.printStackTrace();
                    return;
                }
                // Reached after ret 0 and after any non-zero ret alike.
                getDevAbilityEnableLinsenter.GetDevAbilityEnableFinish();
            }else{
                L.e("buf == null ");
                getDevAbilityEnableLinsenter.hideCircleBar();
            }

        }
        else if(returnId == getSpeechListfd){
            if(buf != null && !"".equals(buf)){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    // A missing "ret" is a failure carrying the SDK's last error code as a string;
                    // optInt below then always finds the key.
                    if(!jsonObject.has("ret")){
                        int errorCode =  BusinessController.getInstance().getLastErrorCode();
                        getSpeechListLinsenter.GetSpeechListFailed(String.valueOf(errorCode));
                    }else{
                        int ret = jsonObject.optInt("ret");
                        if(ret == 0){
                            JSONObject jsonObjectContent = jsonObject.getJSONObject("content");
                            JSONArray jsonArray = jsonObjectContent.getJSONArray("audio_name");
                            // The channel comes from the reply, defaulting to 0 when absent, and
                            // goes to the listener with the audio_name array.
                            int channel = Integer.valueOf(jsonObjectContent.optInt("channel"));
                            getSpeechListLinsenter.GetSpeechListSuccessed(jsonArray,channel);
                        }else{
                            int errorCode =  BusinessController.getInstance().getLastErrorCode();
                            getSpeechListLinsenter.GetSpeechListFailed(String.valueOf(errorCode));
                        }
                    }
                    // Finish follows both success and failure; only a JSONException skips it.
                    getSpeechListLinsenter.GetSpeechListFinish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                L.e("MessageNotify buf == null");
                getSpeechListLinsenter.hideCircleBar();
            }
        }
        else if(returnId == getCommonSwitchFlashfd){

            if(buf != null && !buf.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    // A reply without "ret" gets neither success nor failure, yet Finish still
                    // runs below.
                    if(jsonObject.has("ret")){
                        int ret = jsonObject.getInt("ret");
                        if(ret == 0){
                            JSONObject contentObject  =  jsonObject.getJSONObject("content");
                            JSONArray array = contentObject.getJSONArray("state");
                            getCommonSwitchFlashLinsenter.GetCommonSwitchFlashSuccessed(array);
                        }else{
                            int errorCode =  BusinessController.getInstance().getLastErrorCode();
                            getCommonSwitchFlashLinsenter.GetCommonSwitchFlashFailed(String.valueOf(errorCode));
                        }
                    }
                    getCommonSwitchFlashLinsenter.GetCommonSwitchFlashFinish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                L.e("buf == null || buf.equals('')");
                // An empty result gets only hideCircleBar, with no Finish call.
                getCommonSwitchFlashLinsenter.hideCircleBar();
            }
        }
        else if(returnId == getCommonSwitchLaserfd){
            // Same shape as the flash branch, except that hideCircleBar runs first, a missing
            // "ret" returns silently, and there is no Finish call.
            getCommonSwitchLaserLinsenter.hideCircleBar();
            if(buf != null && !buf.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(!jsonObject.has("ret")){
                        return;
                    }
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        JSONObject contentObject  =  jsonObject.getJSONObject("content");
                        JSONArray array = contentObject.getJSONArray("state");
                        getCommonSwitchLaserLinsenter.GetCommonSwitchLaserSuccessed(array);
                    }else{
                        int errorCode =  BusinessController.getInstance().getLastErrorCode();
                        getCommonSwitchLaserLinsenter.GetCommonSwitchLaserFailed(String.valueOf(errorCode));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                L.e("buf == null || buf.equals('')");
            }
        }
        else if(returnId == getAlarmOutputFd){
            getAlarmOutputLinsenter.hideCircleBar();
            if(buf != null && !buf.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(!jsonObject.has("ret")){
                        return;
                    }
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                        getAlarmOutputLinsenter.GetAlarmOutputSuccessed(jsonObject1);
                    }else if(ret == -204 || ret == -205
                            || ret == -206 || ret == -207){
                        // ret -204, -205, -206 and -207 go out unchanged as a reason code, while
                        // any other non-zero ret is replaced by the last error code as a string.
                        // For example, ret -205 calls GetAlarmOutputFailedReason(-205), and ret -1
                        // calls GetAlarmOutputFailed with getLastErrorCode().
                        getAlarmOutputLinsenter.GetAlarmOutputFailedReason(ret);
                    }
                    else{
                        int errorCode =  BusinessController.getInstance().getLastErrorCode();
                        getAlarmOutputLinsenter.GetAlarmOutputFailed(String.valueOf(errorCode));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // Unlike most branches, an empty result here counts as a failure with the last
                // error code.
                int errorCode =  BusinessController.getInstance().getLastErrorCode();
                getAlarmOutputLinsenter.GetAlarmOutputFailed(String.valueOf(errorCode));
                L.e("buf == null || buf.equals('')");
            }
        }
        else if(returnId == setAlarmOutputFd){
            setAlarmOutputLinsenter.hideCircleBar();
            if(buf != null && !buf.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(!jsonObject.has("ret")){
                        return;
                    }
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        setAlarmOutputLinsenter.SetAlarmOutputSuccessed();
                    }else{
                        int errorCode =  BusinessController.getInstance().getLastErrorCode();
                        setAlarmOutputLinsenter.SetAlarmOutputFailed(String.valueOf(errorCode));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // An empty result goes through the no-argument reason callback rather than through
                // SetAlarmOutputFailed.
                setAlarmOutputLinsenter.SetAlarmOutputFailedReason();
                L.e("buf == null || buf.equals('')");
            }
        }
        else if(returnId == setCruiseFd){
            // The cruise listener receives only hideCircleBar from this branch; the ret value read
            // below is not passed on.
            setCruiseLinsenter.hideCircleBar();
            if(buf != null && !buf.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(!jsonObject.has("ret")){
                        return;
                    }
                    jsonObject.getInt("ret");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else{
                L.e("buf == null || buf.equals('')");
            }

        }
        else if(returnId == videoParamSettingFd){
            // Start runs before parsing, even for an empty result, which then gets no further
            // call.
            videoParamSettingLinsenter.videoParamSettingStart();
            if(buf != null && !"".equals(buf)){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        videoParamSettingLinsenter.videoParamSettingSuccessed();
                    }else{
                        int errorCode =  BusinessController.getInstance().getLastErrorCode();
                        videoParamSettingLinsenter.videoParamSettingFailed(String.valueOf(errorCode));
                        L.e("videoParamSetting ret !=0");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                L.e("MessageNotify buf == null");
            }
        }
        else if(returnId == playSpeechfd){
            playSpeechLinsenter.PlaySpeechStart();
            if(buf != null && !"".equals(buf)){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    // Both a missing "ret" and a non-zero ret call PlaySpeechFailed without an
                    // error code.
                    if(!jsonObject.has("ret")){
                        playSpeechLinsenter.PlaySpeechFailed();
                        return;
                    }
                    int ret = jsonObject.optInt("ret");
                    if(ret == 0){
                        playSpeechLinsenter.PlaySpeechSuccessed();
                    }else{
                        playSpeechLinsenter.PlaySpeechFailed();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                L.e("MessageNotify buf == null");
            }
        }
        else if(returnId == setCommonSwitchLaserfd){
            // Start runs first and a missing "ret" returns; a non-zero ret is replaced by the last
            // error code as a string. The flash setter branch below follows the same pattern.
            setCommonSwitchLaserLinsenter.SetCommonSwitchLaserStart();
            if(buf != null && !buf.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(!jsonObject.has("ret")){
                        return;
                    }
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        setCommonSwitchLaserLinsenter.SetCommonSwitchLaserSuccessed();
                    }else{
                        int errorCode =  BusinessController.getInstance().getLastErrorCode();
                        setCommonSwitchLaserLinsenter.SetCommonSwitchLaserFailed(String.valueOf(errorCode));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                L.e("buf == null || buf.equals('')");
            }
        }
        else if(returnId == setCommonSwitchFlashfd){
            setCommonSwitchFlashLinsenter.SetCommonSwitchFlashStart();
            if(buf != null && !buf.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(!jsonObject.has("ret")){
                        return;
                    }
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        setCommonSwitchFlashLinsenter.SetCommonSwitchFlashSuccessed();
                    }else{
                        int errorCode =  BusinessController.getInstance().getLastErrorCode();
                        setCommonSwitchFlashLinsenter.SetCommonSwitchFlashFailed(String.valueOf(errorCode));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                L.e("buf == null || buf.equals('')");
            }
        }
        else if(returnId == set3DPointFd){
            // After Set3DPointStart only failures are reported; ret 0 produces no further call.
            set3DPointLinsenter.Set3DPointStart();
            if(buf != null && !buf.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(!jsonObject.has("ret")){
                        return;
                    }
                    int ret = jsonObject.getInt("ret");
                    if(ret != 0){
                        if(ret == -1){
                            int errorCode =  BusinessController.getInstance().getLastErrorCode();
                            set3DPointLinsenter.Set3DPointFailed(String.valueOf(errorCode));
                        }else if(ret == -2){
                            // ret -2 goes to SetAlarmOutputFailedReason on the point-location
                            // listener, while -1 and every other non-zero ret call
                            // Set3DPointFailed with the last error code.
                            set3DPointLinsenter.SetAlarmOutputFailedReason();
                        }else{
                            int errorCode =  BusinessController.getInstance().getLastErrorCode();
                            set3DPointLinsenter.Set3DPointFailed(String.valueOf(errorCode));
                        }

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else{
                // An empty result counts as a failure with the last error code.
                int errorCode =  BusinessController.getInstance().getLastErrorCode();
                set3DPointLinsenter.Set3DPointFailed(String.valueOf(errorCode));
                L.e("buf == null || buf.equals('')");
            }
        }
        else if(modifyChannelCaptionfd == returnId){
            // Start runs before parsing; a reply without "ret" throws in getInt and is only
            // printed.
            modifyChannelCaptionLinsenter.ModifyChannelCaptionStart();
            if(buf != null && !"".equals(buf)){
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        modifyChannelCaptionLinsenter.ModifyChannelCaptionSuccessed();
                    }else{
                        int errorCode =  BusinessController.getInstance().getLastErrorCode();
                        modifyChannelCaptionLinsenter.ModifyChannelCaptionFailed(String.valueOf(errorCode));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                L.e("MessageNotify buf == null");
            }
        }

    }

    @Override
    public void destroy() {
        // Stops each of the sixteen handles this model can hold and resets it to -1, so
        // MessageNotify matches none of them afterwards. The two video-parameter handles use
        // stopTask and the rest use stopTaskEx. Listener fields and messageCallBack are kept, so
        // later request calls still work.
        if(videoParamSettingFd != -1){
            BusinessController.getInstance().stopTask(videoParamSettingFd);
            videoParamSettingFd = -1;
        }
        if(videoParamGettingfd != -1){
            BusinessController.getInstance().stopTask(videoParamGettingfd);
            videoParamGettingfd = -1;
        }
        if(getAlarmOutputFd != -1){
            BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
            getAlarmOutputFd = -1;
        }
        if(setAlarmOutputFd != -1){
            BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
            setAlarmOutputFd = -1;
        }
        if(setCruiseFd != -1){
            BusinessController.getInstance().stopTaskEx(setCruiseFd);
            setCruiseFd = -1;
        }
        if(set3DPointFd != -1){
            BusinessController.getInstance().stopTaskEx(set3DPointFd);
            set3DPointFd = -1;
        }
        if(getCommonSwitchFlashfd != -1){
            BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
            getCommonSwitchFlashfd = -1;
        }
        if(getCommonSwitchLaserfd != -1){
            BusinessController.getInstance().stopTaskEx(getCommonSwitchLaserfd);
            getCommonSwitchLaserfd = -1;
        }
        if(getSpeechListfd != -1){
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
            getSpeechListfd = -1;
        }
        if(playSpeechfd != -1){
            BusinessController.getInstance().stopTaskEx(playSpeechfd);
            playSpeechfd = -1;
        }
        if(setCommonSwitchFlashfd != -1){
            BusinessController.getInstance().stopTaskEx(setCommonSwitchFlashfd);
            setCommonSwitchFlashfd = -1;
        }
        if(setCommonSwitchLaserfd != -1){
            BusinessController.getInstance().stopTaskEx(setCommonSwitchLaserfd);
            setCommonSwitchLaserfd = -1;
        }
        if(getDevAbilityEnableFd != -1){
            BusinessController.getInstance().stopTaskEx(getDevAbilityEnableFd);
            getDevAbilityEnableFd = -1;
        }
        if(getEnableAbilityfd != -1){
            BusinessController.getInstance().stopTaskEx(getEnableAbilityfd);
            getEnableAbilityfd = -1;
        }
        if(getVigilanceEnablefd != -1){
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }
        if(modifyChannelCaptionfd != -1){
            BusinessController.getInstance().stopTaskEx(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
    }


}
