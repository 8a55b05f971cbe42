package com.mobile.wiget.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonController implements
        MessageCallBackController.MessageCallBackControllerListener,
        BusinessController.MainNotifyListener,
        NetAdminController.NetAdminControllerDelegate {
    private CopyOnWriteArrayList<Host> hosts = new CopyOnWriteArrayList<Host>();
    private Map<String, LogonStatus> logonStatusMap = new ConcurrentHashMap<String, LogonStatus>();

    private MessageCallBackController messageCallBack = new MessageCallBackController();
    /**
     * -1 means no task is running. The task methods below use this sentinel for every fd.
     */
    private long getNetWorkStatusFd = -1;
    private long getShareChannelsFd;
    private long deleteHostfd = -1;
    /**
     * Keyed by host id. A value of -1 means that host has no modify task running.
     */
    private Map<String, Long> xtModifyFds = new HashMap<String, Long>();
    private long getAlarmsFd = -1;

    /**
     * Finds the modify task that owns this fd, stops it, and keeps the host key with -1 so later
     * lookups see no running task. Only the first match is handled.
     */
    private void checkXTModifyFd(long fd) {
        Iterator<Entry<String, Long>> xtModifyMap = xtModifyFds.entrySet()
                .iterator();
        while (xtModifyMap.hasNext()) {
            Map.Entry<String, Long> entry = (Map.Entry<String, Long>) xtModifyMap
                    .next();
            long xtModifyFd = (Long) entry.getValue();
            String key = entry.getKey();
            if (fd == xtModifyFd) {
                BusinessController.getInstance().stopTaskEx(xtModifyFd);
                xtModifyFds.put(key, (long) -1);

                break;
            }
        }

    }

    /**
     * The host is logged off before deletion. Only one delete task exists at a time, so any
     * earlier one is stopped first.
     */
    private void deleteHost(String hostId) {
        logoffHost(hostId);
        if (deleteHostfd != -1) {
            BusinessController.getInstance().stopTaskEx(deleteHostfd);
            deleteHostfd = -1;
        }

        deleteHostfd = BusinessController.getInstance().deleteHost(hostId,messageCallBack );
        if (deleteHostfd != -1){
            BusinessController.getInstance().startTask(deleteHostfd);
        }

    }

    /**
     * Diffs the stored channels of a shared host against the freshly reported ones, matching by
     * channel number. For example, old {0,1,2} and new {1,2,3} give deleteChannel {0} and
     * addChannel {3}.
     */
    private void updataChannelListByShare(Host host) {
        Host oldHost = getHostById(host.getStrId());
        List<Channel> deleteChannel = new ArrayList<Channel>();
        List<Channel> addChannel = new ArrayList<Channel>();
        boolean isExit;
        // Matched new channels are marked through their select flag, which the next loop reads and
        // then clears, so no mark is left behind on the channels that get stored.
        for (int i = 0; i < oldHost.getChannels().size(); i++) {
            Channel oldChannel = oldHost.getChannels().get(i);
            isExit = false;
            for (int c = 0; c < host.getChannels().size(); c++) {
                Channel newChannel = host.getChannels().get(c);
                if (oldChannel.getiNum() == newChannel.getiNum()) {
                    isExit = true;
                    newChannel.setSelect(true);
                    break;
                }
            }
            if (!isExit) {
                deleteChannel.add(oldChannel);
            }
        }
        for (int i = 0; i < host.getChannels().size(); i++) {
            Channel newChannel = host.getChannels().get(i);
            if (newChannel.isSelect()) {
                newChannel.setSelect(false);
            } else {
                addChannel.add(newChannel);
            }
        }
        // The new list is stored in memory only when addChannels returns 0, but the name fetch,
        // auth fetch and broadcast still run when it fails.
        if (addChannel.size() != 0 || deleteChannel.size() != 0) { // 如果通道有增加或者减少才去刷新数据库
            T.showShort(
                    InitApplication.getInstance(),
                    InitApplication.getInstance().getString(
                            R.string.device_remoteplay_device)
                            + host.getStrId()
                            + InitApplication.getInstance().getString(
                            R.string.device_status_is_update));
            // Each incoming channel is pointed at the host already held in memory, not at the
            // temporary parsed one.
            for (int i = 0; i < host.getChannels().size(); i++) {
                Channel channel = host.getChannels().get(i);
                channel.setHost(oldHost);
            }
            Channel[] channels = host
                    .getChannels()
                    .toArray(new Channel[host.getChannels().size()]);
            int addChannelRet = BusinessController.getInstance().addChannels(
                    host.getStrId(), channels);
            if (addChannelRet == 0) { // 添加到数据库成功之后,更新内存里面的通道
                oldHost.setChannels(host.getChannels());
            }
            LogonStatus value = logonStatusMap.get(oldHost.getStrId());
            // Channel names are pushed only when the date ending the wg version is 20161215 or
            // later.
            if (isP2PNewVersion(value.getHost(), "20161215")) {
                setP2PChannelName(value.getLogonFd(), value.getHost());
            }
            getChannelAuth(value.getHost(), value.getLogonFd());
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(InitApplication.getInstance());
            Intent intent = new Intent("com.mobile.device.device");
            intent.putExtra("type", 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("deleteChannel", (Serializable) deleteChannel);
            bundle.putSerializable("addChannel", (Serializable) addChannel);
            bundle.putString("hostId", host.getStrId());
            intent.putExtras(bundle);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Returns null for null input. On malformed JSON the partly filled host is returned, possibly
     * with an id but no channel list.
     */
    private Host analyzeJsonToShare(String result) {
        Host host = new Host();
        if (result == null) {
            host = null;
        } else {
            JSONObject object;
            try {
                object = new JSONObject(result);
                JSONObject jObject = object.getJSONObject("content");
                host.setStrId(jObject.getString("hostId"));
                JSONArray jsonArray = jObject.getJSONArray("channels");
                List<Channel> channels = new ArrayList<Channel>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    int channelNum = jsonArray.optInt(i);
                    Channel channel = new Channel();
                    // The id is the host id followed by the channel number, and the caption is
                    // one-based. For example, host "A" with channel 3 gives id "A3" and caption
                    // "Channel4".
                    channel.setStrId(host.getStrId() + channelNum);
                    channel.setStrCaption("Channel" + (channelNum + 1));
                    channel.setiNum(channelNum);
                    channel.setIndex(channelNum);
                    channel.setiNum(channelNum);
                    channel.setStatus(1);
                    channels.add(channel);
                }
                host.setChannels(channels);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return host;
    }

    /**
     * Enable value 1 means on for types 1, 10 and 11, and any other value means off. Type 19 is
     * the reverse: only 0 and -1 mean off.
     */
    private void setDevEnable(int type, int enable, Host host) {
        switch (type) {
            case 1:
                // The record flag is changed only for IP cameras; other device types keep their
                // value.
                if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()) {
                    if (enable == 1) {
                        host.setRecordEnable(true);
                    } else {
                        host.setRecordEnable(false);
                    }
                }
                break;

            case 10:
                if (enable == 1) {
                    host.setChannelAlarmTypeEnable(true);
                } else {
                    host.setChannelAlarmTypeEnable(false);
                }
                break;

            case 11:
                if (enable == 1) {
                    host.setOneHoleEnable(true);
                } else {
                    host.setOneHoleEnable(false);
                }
                break;

            case 19:
                if ((enable == 0) || (enable == -1)) {
                    host.setIntelAlarmEnable(false);
                } else {
                    host.setIntelAlarmEnable(true);
                    // An IP camera has its single alarm flag set on the first channel directly.
                    // Other devices query the per-channel state from the device.
                    if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()) {
                        if (host.getChannels().size() > 0) {
                            host.getChannels().get(0).setEnableIntelAlarm(true);
                        }
                    } else {
                        getHostChannelIntelAlarm(host.getStrId());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getHostChannelIntelAlarm(String hostId) {
        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus == null) {
            L.e("getHostChannelIntelAlarm logonStatus == null");
            return;
        }

        // Any earlier query for this host is stopped first.
        long getChannelIntelAlarmFd = logonStatus.getGetChannelIntelAlarmFd();
        if (getChannelIntelAlarmFd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelIntelAlarmFd);
        }
        Host host = logonStatus.getHost();
        if (host == null) {
            L.e("getHostChannelIntelAlarm host == null");
            return;
        }

        CommonSwitch intelAlarm = new CommonSwitch();
        intelAlarm.setChnNum(0);
        // The request covers every channel of the host, starting at channel 0.
        intelAlarm.setCount(host.getiChannelCount());
        intelAlarm
                .setCmd(5);

        getChannelIntelAlarmFd = BusinessController.getInstance().sdkGetConfigEx(
                logonStatus.getLogonFd(), 0,
                70, intelAlarm, messageCallBack);
        // The new fd is recorded only after its task starts. If the start fails, the stored fd is
        // left as it was.
        if (getChannelIntelAlarmFd != -1) {
            if (BusinessController.getInstance().startTask(getChannelIntelAlarmFd) != 0) {
                L.e("getHostChannelIntelAlarm start task failed");
                return;
            } else {
                logonStatus.setGetChannelIntelAlarmFd(getChannelIntelAlarmFd);
            }
        }
    }

    public boolean getPwdErrorType(String hostId) {
        if (hostId == null) {
            L.e("hostId == null");
            return false;
        }

        LogonStatus logonStatus = logonStatusMap.get(hostId);
        // Errors are reported only while neither the P2P nor the DDNS path is logged on. A success
        // on either path returns false.
        if (logonStatus == null || logonStatus.isLogonP2P()
                || logonStatus.isLogonDDNS()) {
            return false;
        }

        if (logonStatus.isDDNSPwdError() || logonStatus.isPwdError()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getDeviceLockErrorType(String hostId) {
        if (hostId == null) {
            L.e("hostId == null");
            return false;
        }

        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus == null || logonStatus.isLogonP2P()
                || logonStatus.isLogonDDNS()) {
            return false;
        }

        if (logonStatus.isDDNSDeviceLock() || logonStatus.isP2PDeviceLock()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * "update" equal to 1 means a newer version exists. The four version strings are read with
     * getString, so a missing one throws. The host is then already marked as not latest, but no
     * message is sent.
     */
    private void analysisVersion(JSONObject object, LogonStatus value) {
        try {
            if (object != null && object.has("update")) {
                int update = object.getInt("update");
                if (update == 1) {
                    value.getHost().setLatestVersion(false);
                    DeviceVersion version = new DeviceVersion();
                    int isUpdateForce = object.optInt("isUpdateForce");
                    version.setIsUpdateForce(isUpdateForce);
                    if(version.getIsUpdateForce() == 1 ) {
                        value.getHost().setUpdateForce(true);
                    }else{
                        value.getHost().setUpdateForce(false);
                    }
                    version.setVersion(object.getString("kernel_version"));
                    version.setIeVersion(object.getString("ie_version"));
                    version.setWgVersion(object.getString("wg_version"));
                    version.setUiVersion(object.getString("ui_version"));
                    version.setUpdateInfo(object.optString("updateInfo"));
                    version.setUpdate(true);
                    version.setDeviceId(value.getHost().getStrId());
                    version.setDeviceName(value.getHost().getStrCaption());
                    // The version message is dropped when the main activity or its handler is not
                    // available.
                    if (MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null) {
                        Message msg = new Message();
                        msg.what = AppMacro.MAINACTIVY_MESSAGE_VERSION_YES;
                        msg.obj = version;
                        MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
                    }
                }else{
                    value.getHost().setLatestVersion(true);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void getNewVersion(LogonStatus value) {
        if (value != null) {
            // Only one version query runs per host. The previous one is stopped before a new one
            // is issued.
            if (value.getLatestVersionfd() != -1) {
                BusinessController.getInstance().stopTask(
                        value.getLatestVersionfd());
                value.setLatestVersionfd(-1L);
            }
            DeviceVersion version = new DeviceVersion();
            Host host = value.getHost();
            long getLatestVersionfd = BusinessController.getInstance().haveNewVersion(
                    host.getDevPMValue(), host.getStrKernelVersion(),
                            host.getIeType(), host.getStrIeVersion(),
                            host.getWgType(), host.getWgVersion(),
                            host.getUiType(), host.getStrUIVersion(),
                            messageCallBack);
            // The fd is stored even when it is -1, so -1 also marks "no query running".
            value.setLatestVersionfd(getLatestVersionfd);
            if (getLatestVersionfd!= -1) {
                if (BusinessController.getInstance().startTask(
                        getLatestVersionfd) != 0) {
                    L.e("!startTask");
                }
            }
        }
    }

    /**
     * Checks whether the date at the end of the host's wg version is not
     * earlier than the given standard version.
     * @param host            the remote host
     * @param standardVersion the standard version, as yyyyMMdd
     * @return true if newer or equal, and false if older
     */
    private boolean isP2PNewVersion(Host host, String standardVersion) {
        String wgVersion  = host.getWgVersion();
        String curVersion = "20160101";

        if(wgVersion != null && !"".equals(wgVersion)){
            // The last 8 characters are read as yyyyMMdd. For example, "V2.1_20170301" gives
            // "20170301", which is not earlier than "20161215". A null or empty version falls back
            // to 20160101, which is earlier than that threshold.
            curVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            long curVersionMillionSeconds = simpleDateFormat.parse(curVersion).getTime();
            long standardVersionMillionSeconds = simpleDateFormat.parse(standardVersion).getTime();

            long l =  curVersionMillionSeconds - standardVersionMillionSeconds;
            if (l >= 0){
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gets the online state of the host.
     * @param id the id
     * @return the host's online state, 2 if the id is empty, 0 if the host is unknown
     */
    public int getLogonConnectState(String id) {
        int ret = 0;
        if (id == null || "".equals(id)) {
            return 2;
        }


        LogonStatus logonStatus = getLogonStatusById(id);
        if(logonStatus!=null && logonStatus.getHost() != null) {
            ret = logonStatus.getHost().getIsOnline();
        }
        return ret;
    }

    /**
     * Gets the current connection type of the host.
     * @param id the id
     * @return the connection type, or -1 if the host is unknown
     */
    public int getHostICurConnect(String id) {
        int ret = -1;
        if (id == null || "".equals(id)) {
            return ret;
        }
        LogonStatus logonStatus = getLogonStatusById(id);
        if ((logonStatus != null) && (logonStatus.getHost() != null)) {
            ret = logonStatus.getHost().getiCurConntype();
        }
        return ret;
    }

    /**
     * Entries that are not objects are skipped. A missing required key throws, ending the loop,
     * and the alarms parsed before it are still returned.
     */
    private List<Alarm> analyzeJsonToAlarms(String result) {
        List<Alarm> list = new ArrayList<Alarm>();
        if (result != null) {
            JSONObject object;
            try {
                object = new JSONObject(result);
                JSONArray jsonArray = object.getJSONArray("content");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.optJSONObject(i);
                    if (jObject != null) {
                        Alarm alarm = new Alarm();
                        alarm.setiAlarmStatus(jObject.getInt("alarmStatus"));
                        alarm.setStrId(jObject.getString("sid"));
                        alarm.setId(jObject.getString("id"));
                        alarm.setStrHostId(jObject.getString("hostId"));
                        alarm.setiHaveRead(jObject.getInt("haveRead"));

                        alarm.setStrAlarmType(jObject.getString("alarmType"));
                        alarm.setiAlarmTypeId(jObject.getInt("alarmTypeId"));
                        alarm.setStrDescription(jObject.getString("description"));
                        alarm.setiChannelNum(jObject.getInt("channel"));
                        alarm.setRetryTime(jObject.getInt("retryTime"));
                        String dtTime = jObject.getString("dtTime");
                        alarm.setDtTime(dtTime);
                        alarm.setChannelCaption(jObject.getString("channelCaption"));
                        alarm.setChannelId(jObject.getString("channelId"));
                        alarm.setHostCaption(jObject.getString("hostCaption"));
                        // Image paths come from the sid. For example, sid "7" gives IMAGE_PATH +
                        // "7-a.jpg", and the face images use the suffixes "-small", "-big" and
                        // "-base" in the same way.
                        alarm.setStrImage(AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg");

                        String strParam = jObject.optString("param");
                        // The link lists are cleared even on a new Alarm, so each parsed alarm
                        // starts with empty lists.
                        alarm.getArrayLinkSnap().clear();
                        alarm.getArrayLinkVideo().clear();
                        // An absent or empty param leaves the alarm's param unset.
                        if (strParam != null && !"".equals(strParam)) {
                            alarm.setStrParam(strParam);
                        }

                        JSONObject jObjectFaceAlarmInfo = jObject.optJSONObject("faceAlarmInfo");
                        if(jObjectFaceAlarmInfo != null && alarm.getiAlarmTypeId() == 15) {//人脸识别
                            FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
                            faceAlarmInfo.setBaseLibName(jObjectFaceAlarmInfo.optString("baseLibName"));
                            faceAlarmInfo.setBigFileName(jObjectFaceAlarmInfo.optString("bigFileName"));
                            faceAlarmInfo.setBirthdayEnd(jObjectFaceAlarmInfo.optString("birthdayEnd"));
                            faceAlarmInfo.setBirthdayStart(jObjectFaceAlarmInfo.optString("birthdayStart"));
                            faceAlarmInfo.setCertificateType(jObjectFaceAlarmInfo.optInt("certificateType"));
                            faceAlarmInfo.setChnName(jObjectFaceAlarmInfo.optString("chnName"));
                            faceAlarmInfo.setDsp(jObjectFaceAlarmInfo.optInt("dsp"));
                            faceAlarmInfo.setFaceAlarmTime(jObjectFaceAlarmInfo.optString("faceAlarmTime"));
                            faceAlarmInfo.setFaceAlarmType(jObjectFaceAlarmInfo.optInt("faceAlarmType"));
                            faceAlarmInfo.setFaceAttr(jObjectFaceAlarmInfo.optString("faceAttr"));
                            faceAlarmInfo.setFaceAttrSize(jObjectFaceAlarmInfo.optInt("faceAttrSize"));
                            faceAlarmInfo.setFaceFileSize(jObjectFaceAlarmInfo.optInt("faceFileSize"));
                            faceAlarmInfo.setFaceId(jObjectFaceAlarmInfo.optString("faceId"));
                            faceAlarmInfo.setFaceUuid(jObjectFaceAlarmInfo.optString("faceUuid"));
                            faceAlarmInfo.setLenth(jObjectFaceAlarmInfo.optInt("lenth"));
                            faceAlarmInfo.setLibId(jObjectFaceAlarmInfo.optString("libId"));
                            faceAlarmInfo.setLibUuid(jObjectFaceAlarmInfo.optString("libUuid"));
                            faceAlarmInfo.setLibVersion(jObjectFaceAlarmInfo.optString("libVersion"));
                            faceAlarmInfo.setLicenseNum(jObjectFaceAlarmInfo.optString("licenseNum"));
                            faceAlarmInfo.setName(jObjectFaceAlarmInfo.optString("name"));
                            faceAlarmInfo.setNation(jObjectFaceAlarmInfo.optInt("nation"));
                            faceAlarmInfo.setPicName(jObjectFaceAlarmInfo.optString("picName"));
                            faceAlarmInfo.setBaseFileName(jObjectFaceAlarmInfo.optString("baseFileName"));
                            faceAlarmInfo.setPlace(jObjectFaceAlarmInfo.optInt("place"));
                            faceAlarmInfo.setReserved(jObjectFaceAlarmInfo.optString("reserved"));
                            faceAlarmInfo.setSId(jObjectFaceAlarmInfo.optString("sId"));
                            faceAlarmInfo.setSex(jObjectFaceAlarmInfo.optInt("sex"));
                            faceAlarmInfo.setSimilar(jObjectFaceAlarmInfo.optInt("similar"));
                            faceAlarmInfo.setSmlFileName(jObjectFaceAlarmInfo.optString("smlFileName"));
                            faceAlarmInfo.setStrDesc(jObjectFaceAlarmInfo.optString("strDesc"));
                            faceAlarmInfo.setStrName(jObjectFaceAlarmInfo.optString("strName"));
                            faceAlarmInfo.setStrReserved(jObjectFaceAlarmInfo.optString("strReserved"));
                            faceAlarmInfo.setSmallStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-small.jpg");
                            faceAlarmInfo.setBigStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg");
                            faceAlarmInfo.setBaseStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-base.jpg");
                            alarm.setFaceAlarmInfo(faceAlarmInfo);
                        }
                        list.add(alarm);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    private void getAlarmList() {
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        // No request is made when there are no hosts.
        if (hosts == null || hosts.size() < 1) {
            return;
        }
        getAlarmsFd = BusinessController.getInstance()
                .getAlarmInfoByHostList(hosts, -1, null, 0, 20, "", "", messageCallBack);
        if (getAlarmsFd != -1) {
            BusinessController.getInstance().startTask(getAlarmsFd);
        }
    }

    private DownloadImageTask downloadImageTask = new DownloadImageTask();

    public DownloadImageTask getDownloadImageTask() {
        return downloadImageTask;
    }

    public void checkNetWorkStatus(){
        // The connectivity test runs only while search is open. Any test already running is
        // stopped, so only one is ever outstanding.
        if (isOpenSearch() == true) {

            if (getNetWorkStatusFd != -1) {
                BusinessController.getInstance().stopTaskEx(getNetWorkStatusFd);
                getNetWorkStatusFd = -1;
            }
            getNetWorkStatusFd = BusinessController.getInstance().testOnline(messageCallBack);
            if (getNetWorkStatusFd != -1) {
                BusinessController.getInstance().startTask(getNetWorkStatusFd);
            }
        }
    }

    public void getShareChannels(String hostId) {
        if (TextUtils.isEmpty(hostId)){
            return;
        }
        Host host = getHostById(hostId);
        if (host != null){
            // Only shared hosts have a share channel list to fetch.
            if (host.isShare()){
                if (getShareChannelsFd != -1) {
                    BusinessController.getInstance().stopTask(getShareChannelsFd);
                }
                getShareChannelsFd = BusinessController.getInstance().getShareChannelList(hostId, messageCallBack);
                if (getShareChannelsFd != -1) {
                    BusinessController.getInstance().startTask(getShareChannelsFd);
                }
            }
        }
    }

    @Override
    public void FindServerNotifyFun(String ip, String mac,
                                    String mask, String gateway, String dns, int chanNum, int serverPort,
                                    int clientPort, int deviceType, int httpPort, int productModel, String factoryID, String kernelVersion,
                                    String ocxVersion) {
        // The "ID" text is removed from the factory id to get the product id. For example,
        // "ID1234" gives "1234".
        String productId = factoryID.replace("ID", "");
        if (!TextUtils.isEmpty(productId)) {
            // Only device types 4 and 12 are handled; other broadcasts are ignored.
            if (deviceType == 4 || deviceType == 12) {
                // 修改本地的数据
                Host needReLoginHost = needReLoginHost(productId, ip, serverPort);
                if (needReLoginHost != null) {
                    long xtModifyFd = -1;
                    // A key may map to -1 after checkXTModifyFd has finished its task, and -1
                    // skips the stop.
                    if (xtModifyFds.containsKey(needReLoginHost.getStrId())) {
                        xtModifyFd = xtModifyFds.get(needReLoginHost.getStrId());
                    }
                    if (xtModifyFd != -1) {
                        BusinessController.getInstance().stopTask(xtModifyFd);
                    }
                    xtModifyFd = BusinessController.getInstance().modifyLocalP2PHost(needReLoginHost, messageCallBack);

                    if (xtModifyFd != -1) {
                        // Log-off and the loop switch happen only after the modify task has
                        // started. The fd is kept under the host id so checkXTModifyFd can stop it
                        // when it completes.
                        if (BusinessController.getInstance().startTask(xtModifyFd) == 0) {
                            xtModifyFds.put(needReLoginHost.getStrId(),
                                    xtModifyFd);
                            logoffHost(productId);
                            setThreadLoopType(2);
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns a host only when it is an offline smart camera whose stored address or port differs
     * from the broadcast. The new IP is written into the host in place before it is returned, and
     * the port is left unchanged.
     */
    private Host needReLoginHost(String productId, String ip, int webPort) {
        Host host = getHostById(productId);
        if (host != null) {
            String strProductId = host.getStrProductId();
            if ((productId.equals(strProductId))
                    && (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera
                    .getValue())) {
                // An online host is left alone even if the broadcast shows a different address.
                if (host.getIsOnline() == 1) {
                    return null;
                }
                String address = host.getAddress();
                int iPort = host.getiPort();
                if (address.equals(ip) && (iPort == webPort)) {
                    return null;
                }
                host.setAddress(ip);
                return host;
            }
        }
        return null;
    }

}
