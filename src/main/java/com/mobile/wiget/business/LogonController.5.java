package com.mobile.wiget.business;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.TurnConfig;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.DeviceAbilityUtils;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonController implements MessageCallBackController.MessageCallBackControllerListener,
        BusinessController.MainNotifyListener, NetAdminController.NetAdminControllerDelegate {
    private Handler logonHandler;
    /**
     * This map is concurrent because it is read here from the message callback, and its keys are
     * walked with an iterator.
     */
    private Map<String, LogonStatus> logonStatusMap = new ConcurrentHashMap<String, LogonStatus>();

    private Map<String, Alarm> faildAlarms = new HashMap<String, Alarm>();
    private boolean isSipSuccess = false; //sip是否工作正常

    /**
     * -1 is the initial value of these fds before a request is made.
     */
    private long getNetWorkStatusFd = -1;
    private long deleteHostfd = -1;
    private long getTurnConfigFd = -1;
    /**
     * Maps a host-info request fd to its host. Entries are removed when the reply arrives.
     */
    private Map<Long, Host> hostInfoFdDic = new HashMap<Long, Host>();
    private long addUserToServerFd = -1;
    private Map<Long, Host> modifyActiveModeDic = new HashMap<Long, Host>();
    private long getShareChannelsFd;
    private long getAlarmsFd = -1;
    private DownloadImageTask downloadImageTask = new DownloadImageTask();
    private static int USER_AUTH_ADMIN = 4;
    /**
     * Posts VERSION_N0 when no host is online or every online host is on the latest version. It
     * posts VERSION_YES as soon as one host is not. Every post is skipped when MainActivity or its
     * handler is null.
     */
    private void checkIsAllNewVersion() {
        List<Host> list = getOnlineHostList();
        if (list == null || list.size() == 0) {
            if ((MainActivity.getInstanceActivity() != null) && (MainActivity.getInstanceActivity().getMaictivyHandler() != null)) {
                MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
            }
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isLatestVersion()) {
                if ((MainActivity.getInstanceActivity() != null) && (MainActivity.getInstanceActivity().getMaictivyHandler() != null)) {
                    MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_YES);
                }
                return;
            }
        }

        if ((MainActivity.getInstanceActivity() != null) && (MainActivity.getInstanceActivity().getMaictivyHandler() != null))
            MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
    }
    /**
     * Only the keys present in buf overwrite fields of h. A null buf changes nothing. A JSON error
     * keeps the fields already set before it.
     */
    private void getDDNSType(Host h, String buf) {
        if (buf != null) {
            try {
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("product_type"))
                    h.setiDevTypeId(jsonObject.getInt("product_type"));
                if(jsonObject.has("light_enable")){
                    h.setLightEnable(jsonObject.getInt("light_enable"));
                }
                if(jsonObject.has("kernel_version")){
                    h.setStrKernelVersion(jsonObject.getString("kernel_version"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void MessageNotify(long lFd, String buf, int len, int user) {
        // Each reply is routed by the task fd it belongs to. The download, network-status and
        // alarm fds are tested first, and a match ends the method. Every other fd also reaches the
        // host-info and logon-status handling below.
        if (lFd == downloadImageTask.downloadFd) {
            try {
                // An empty reply returns without calling next(), so the download queue does not
                // advance on this path.
                if (buf == null || buf.equals("")) {
                    Log.e("MessageNotify", "buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    JSONObject contentObj = jsonObject.getJSONObject("content");
                    String picturePath = contentObj.getString("pic_path");
                    // For alarm type 15 the downloaded path is also stored as the big file name of
                    // the face alarm info, before the MD5 check runs.
                    if (downloadImageTask.getLastAlarm().getiAlarmTypeId() == 15) {
                        downloadImageTask.getLastAlarm().getFaceAlarmInfo().setBigFileName(picturePath);
                    }
                    String picMD5 = contentObj.optString("md5_num");
                    // A reply with no md5_num is accepted without checking the local file. The
                    // views are refreshed and the queue advances once here, then the method
                    // returns.
                    if("".equals(picMD5)){
                        if (downloadImageTask != null && downloadImageTask.getView() != null) {
                            downloadImageTask.getView().refreshAlarm(downloadImageTask.getLastAlarm());
                         }
                        if (downloadImageTask != null && downloadImageTask.getAlarmDetailView() != null) {
                            downloadImageTask.getAlarmDetailView().reflashPic(downloadImageTask.getLastAlarm());
                        }
                        downloadImageTask.next();
                        return ;
                    }
                    // When an MD5 is given, the reply only counts as a success if it matches the
                    // MD5 of the file at pic_path on this device.
                    String localPicpicMD5 = FileUtils.getFileMD5(new File(picturePath));
                    if(picMD5.equals(localPicpicMD5)){
                        if (downloadImageTask != null && downloadImageTask.getView() != null) {
                            downloadImageTask.getView().refreshAlarm(downloadImageTask.getLastAlarm());
                        }
                        if (downloadImageTask != null && downloadImageTask.getAlarmDetailView() != null) {
                            downloadImageTask.getAlarmDetailView().reflashPic(downloadImageTask.getLastAlarm());
                        }
                        downloadImageTask.next();

                        return ;
                    }else{
                        // On an MD5 mismatch the cached bitmap and the file are dropped and the
                        // alarm is recorded as failed. Control then falls through to the single
                        // next() after the try block.
                        ImageLoader.getInstance().removeBitmap(picturePath);
                        FileUtils.deleteFiles(picturePath);
                        // faildAlarms is keyed by alarm id, so a repeated failure of the same
                        // alarm replaces its entry instead of adding one.
                        faildAlarms.put(downloadImageTask.getLastAlarm().getStrId(), downloadImageTask.getLastAlarm());
                    }

                } else {
                    faildAlarms.put(downloadImageTask.getLastAlarm().getStrId(), downloadImageTask.getLastAlarm());
                    Log.d("MessageNotify", "faild");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This next() runs after a mismatch, a non-zero ret or any exception. The success
            // paths above call next() themselves and return, so the queue moves on exactly once
            // per reply.
            downloadImageTask.next();
        } else if (lFd == getNetWorkStatusFd) {
            // isSipSuccess becomes true only for a parsed reply with ret 0. An empty reply, a
            // parse error or any other ret clears it.
            if (buf == null || buf.equals("")) {
                isSipSuccess = false;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(jsonObject.getInt("ret") == 0){
                        isSipSuccess = true;
                    }else{
                        isSipSuccess = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isSipSuccess = false;
                }
            }
        } else if (lFd == getAlarmsFd) {
            try {
                if (buf == null || buf.equals("")) {
                    Log.e("MessageNotify", "buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    // The whole reply text is passed on, not just its content, and the resulting
                    // list starts the image download task.
                    List<Alarm> getAlarmList = analyzeJsonToAlarms(buf);
                    getDownloadImageTask().startTask(getAlarmList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (lFd == getShareChannelsFd) {
                //1、删除无通道的host，发出提示
                try {
                    if (buf == null || buf.equals("")) {
                        Log.e("MessageNotify", "buf == null || buf.equals('')");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        Host host = analyzeJsonToShare(buf);
                        // A share reply with no channels means the share was withdrawn. The local
                        // host is looked up by id for its caption, the user is shown a notice, and
                        // the host is then deleted.
                        if (host.getChannels() == null || host.getChannels().size() == 0) { //删除这设备，并了提示
                            host = getHostById(host.getStrId());
                            T.showShort(InitApplication.getInstance(), host.getStrCaption() + InitApplication.getInstance().getString(R.string.device_share_canceled));
                            deleteHost(host.getStrId());
                        } else {  //更新通道列表

                            updataChannelListByShare(host);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (lFd == deleteHostfd) {
                try {
                    if (buf == null || buf.equals("")) {
                        Log.e("MessageNotify", "buf == null || buf.equals('')");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        // After a confirmed delete the host list is rebuilt before the broadcast.
                        // The receivers get type 2 with isNeedRefresh set, so they read the
                        // updated list.
                        getInstance().updateHostList();
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
                        Intent intent = new Intent("com.mobile.device.device");
                        intent.putExtra("type", 2);
                        intent.putExtra("isNeedRefresh", true);
                        localBroadcastManager.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (lFd == getTurnConfigFd) {
                if (buf == null || "".equals(buf)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        if (jsonObject.has("content")) {
                            JSONObject contentObject = (JSONObject) jsonObject.get("content");
                            TurnConfig turnConfig = new TurnConfig();
                            // optString and optInt fall back to "" and 0 for missing keys. A
                            // partial content object still yields a TurnConfig.
                            turnConfig.setTurn_ip(contentObject.optString("ip"));
                            turnConfig.setUsrname(contentObject.optString("usrname"));
                            turnConfig.setPasswd(contentObject.optString("passwd"));
                            turnConfig.setRealm(contentObject.optString("realm"));
                            turnConfig.setTurn_port(contentObject.optInt("port"));
                            turnConfig.setTls_port(contentObject.optInt("tls_port"));
                            if (BusinessController.getInstance().setTurnConfig(turnConfig) == -1) {
                                L.e("setTurnConfig = -1");
                            }
                            // The config is saved locally even when setTurnConfig returns -1. That
                            // failure is only logged.
                            saveTurnConfigInfoToLocal(turnConfig);
                        }
                    } else {
                        failedToSetTurnConfig();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }  else if (lFd == addUserToServerFd) {
                if (buf == null || "".equals(buf)) {
                    return;
                }
                analysisSipConfig(buf);
            }
            {
                Host curHost = hostInfoFdDic.get(lFd);

                if (curHost != null) {
                    // The entry is removed and its task stopped before the reply is inspected, so
                    // an empty or failing reply still releases the fd.
                    hostInfoFdDic.remove(lFd);
                    BusinessController.getInstance().stopTaskEx(lFd);
                    if (buf == null || "".equals(buf)) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        if (jsonObject.getInt("ret") == 0) {
                            if (jsonObject.has("content")) {
                                JSONObject contentObject = (JSONObject) jsonObject.get("content");
                                String sipServer = contentObject.optString("sipServerId");
                                if (sipServer != null && !"".equals(sipServer)) {
                                    // If the host already had a different sipServerId, it is
                                    // logged off and the loop type is set to 2. A host with no
                                    // previous server id just takes the new one.
                                    if (curHost.getServerId() != null
                                            && (!curHost.getServerId().equals(sipServer))) {
                                        logoffHost(curHost.getStrId());
                                        setThreadLoopType(2);
                                    }

                                    curHost.setServerId(sipServer);
                                }
                            }
                        } else {
                            // A non-zero ret returns from the whole method, so the active-mode and
                            // logon-status handling below is skipped for this fd.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // An fd found in modifyActiveModeDic is only removed and its task stopped. The
            // logon-status scan runs only for fds not in that map.
            Host curHost = modifyActiveModeDic.get(lFd);
            if (curHost == null) {
                checkXTModifyFd(lFd);
                Iterator<String> iterator = logonStatusMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String strHostId = iterator.next();
                    LogonStatus value = logonStatusMap.get(strHostId);
                    // A host can be removed from the concurrent map between reading its key and
                    // calling get, so a null value is skipped.
                    if (value == null) {
                        continue;
                    }
                    // Most branches end with break once the fd has matched, because an fd belongs
                    // to one host. The audio-sample branch uses continue, so the scan goes on to
                    // the remaining hosts.
                    if (lFd == value.getGetHostInfoFd()) {

                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            break;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") ==0) {

                                JSONObject content = jsonObj.getJSONObject("content");
                                // getString throws when "ability" is missing. The JSONException
                                // then skips saving host info, the version check and the
                                // channel-name update.
                                content.getString("ability");

                                if(content.getString("ability") != null) {
                                    DeviceAbilityUtils.saveDeviceAbility(InitApplication.getInstance().getApplicationContext(),value.getHost().getStrProductId(),content.getString("ability"));
                                }
                                LogonStatus status = saveHostInfo(content, lFd);
                                getNewVersion(status);
                                value.setGetHostInfoSucess(true);
                                // Channel names are pushed over the logon fd only when
                                // isP2PNewVersion accepts this host against the given version
                                // string.
                                if(isP2PNewVersion(value.getHost(),"20161215")){
                                    setP2PChannelName(value.getLogonFd(), value.getHost());
                                }

                            }

                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                        }
                        break;
                    } else if (lFd == value.getLatestVersionfd()) {
                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            break;
                        }

                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                analysisVersion(content, value);
                            }
                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                        }

                        break;
                    } else if (lFd == value.getGetLoginFailedReasonfd()) {
                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            break;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                // optInt returns 0 when login_failed_reason is absent, so a
                                // missing reason is handled like case 0. Values outside 0 to 4
                                // change nothing.
                                switch (content.optInt("login_failed_reason")) {
                                    case 0: //正常登录
                                        value.setLogonDDNS(false);
                                        break;
                                    case 1: //无效的ddns
                                        value.setLogonDDNS(false);
                                        break;
                                    case 2: //非法用户
                                        value.setDDNSPwdError(true);
                                        value.setLogonDDNS(false);
                                        Message msg = new Message();
                                        // Cases 2 and 4 set their own flag and post a message to
                                        // logonHandler. The message carries the host id and the
                                        // DDNS connection type.
                                        msg.what = 47;
                                        msg.obj = value.getHost().getStrId();
                                        msg.arg1 = com.mobile.common.macro.Enum.ConnType.DDNS.getValue();
                                        logonHandler.sendMessage(msg);

                                        break;
                                    case 3: //用户名和密码错误，未知错误
                                        value.setLogonDDNS(false);
                                        break;
                                    case 4: //黑名单用户
                                        value.setDDNSDeviceLock(true);
                                        value.setLogonDDNS(false);
                                        Message msg1 = new Message();
                                        msg1.what = 48;
                                        msg1.obj = value.getHost().getStrId();
                                        msg1.arg1 = com.mobile.common.macro.Enum.ConnType.DDNS.getValue();
                                        logonHandler.sendMessage(msg1);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                        }

                        break;
                    } else if (lFd == value.getGetHostAbilityFd()) {
                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            break;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                if (content != null) {
                                    if (content.getString("ability") != null) {
                                        DeviceAbilityUtils.saveDeviceAbility(getContext(),value.getHost().getStrProductId(),content.getString("ability"));
                                        int[] abilityArray = DeviceAbilityUtils.getAbility(content.getString("ability"));
                                        // The length check guards against an ability array shorter
                                        // than six entries before the sixth flag is read.
                                        if (abilityArray.length >=6 && abilityArray[5] == 1) {
                                            // The sixth flag set to 1 marks the host with secret
                                            // type 1 and hands the host to logonHandler. Any other
                                            // result marks the logon as failed with a password
                                            // error and secret type 0.
                                            value.getHost().setSecretType(1);
                                            Message msg = new Message();
                                            msg.what = 52;
                                            msg.obj = value.getHost();
                                            logonHandler.sendMessage(msg);
                                        } else {
                                            LogonStatus logonStatus = getLogonStatusById(value.getHost().getStrId());
                                            logonStatus.setLogon(false);
                                            logonStatus.setLogonP2P(false);
                                            logonStatus.setPwdError(true);
                                            value.getHost().setSecretType(0);
                                            }
                                    } else {
                                        LogonStatus logonStatus = getLogonStatusById(value.getHost().getStrId());
                                        logonStatus.setLogon(false);
                                        logonStatus.setLogonP2P(false);
                                        logonStatus.setPwdError(true);
                                        value.getHost().setSecretType(0);
                                    }
                                } else {
                                    LogonStatus logonStatus = getLogonStatusById(value.getHost().getStrId());
                                    logonStatus.setLogon(false);
                                    logonStatus.setLogonP2P(false);
                                    logonStatus.setPwdError(true);
                                    value.getHost().setSecretType(0);
                                }

                            }

                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                        }
                        break;
                    } else if (lFd == value.getGetAudioSampleRatefd()) {
                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            break;

                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                JSONArray jsonArray = content.getJSONArray("audiolist");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    int chNum = jsonObject.getInt("ch_no");
                                    // An entry with ch_no 0 at index 0 describes the whole host.
                                    // Every other entry is per channel. Channel numbers in the
                                    // reply start at 1, while iNum starts at 0. For example, ch_no
                                    // 3 is stored on the channel whose iNum is 2.
                                    if ((chNum != 0) || (i != 0)) {//从通道1开始计算

                                        Channel currentChannel = null;
                                        for (Channel channel : value.getHost().getChannels()) {
                                            if (channel != null) {
                                                if (channel.getiNum() == chNum - 1) {
                                                    currentChannel = channel;
                                                    break;
                                                }
                                            }
                                        }

                                        if (currentChannel != null) {
                                            currentChannel.setBit_per_sample(jsonObject.getInt("bits_per_sample"));
                                            currentChannel.setChannelAudioSample(jsonObject.getInt("achannels"));
                                            currentChannel.setSamples_per_sec(jsonObject.getInt("samples_per_sec"));
                                        }
                                    } else {
                                        //全通道 并把当前通道的值赋予当前通道

                                        value.getHost().setBit_per_sample(jsonObject.getInt("bits_per_sample"));
                                        value.getHost().setChannelAudioSample(jsonObject.getInt("achannels"));
                                        value.getHost().setSamples_per_sec(jsonObject.getInt("samples_per_sec"));

                                        // When the reply has only the host-wide entry, its values
                                        // are also copied to the first channel, because chNum is 0
                                        // here.
                                        if (jsonArray.length() == 1) {

                                            value.getHost().getChannels().get(chNum).setBit_per_sample(
                                                    jsonObject.getInt("bits_per_sample"));
                                            value.getHost().getChannels().get(chNum).setChannelAudioSample(
                                                    jsonObject.getInt("achannels"));
                                            value.getHost().getChannels().get(chNum).setSamples_per_sec(
                                                    jsonObject.getInt("samples_per_sec"));

                                        }

                                    }
                                }

                            } else {
                                // A non-zero ret or a parse error resets both audio-sample
                                // counters to 0 and ends the scan without asking again.
                                value.setGetAudioSampleRateCurCounts(0);
                                value.setGetAudioSampleRateCounts(0);
                                break;
                            }

                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                            value.setGetAudioSampleRateCurCounts(0);
                            value.setGetAudioSampleRateCounts(0);
                            break;
                        }
                        // Matching counters mean the round is complete, so both are reset.
                        // Otherwise the sample rates are requested again on the same logon fd.
                        // Neither counter is changed in this method.
                        if (value.getGetAudioSampleRateCurCounts() == value.getGetAudioSampleRateCounts()) {
                            value.setGetAudioSampleRateCurCounts(0);
                            value.setGetAudioSampleRateCounts(0);
                        } else {
                            getAudioSampleRate(value.getLogonFd(), value.getHost());
                        }
                        continue;
                    }else if (lFd == value.getGetDevAbilityEnableFd()) {
                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            // Unlike the branches above, an empty reply here returns from the
                            // method instead of breaking out of the scan.
                            return;

                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                // id_list and value_list are paired by index, and value_list sets
                                // the loop length. If id_list is shorter, getInt throws and the
                                // loop stops at that point. optInt turns an unreadable enable
                                // value into 0.
                                JSONArray valueJsonArray = content.getJSONArray("value_list");
                                JSONArray idJsonArray = content.getJSONArray("id_list");
                                // This branch has no break after success, so the scan continues
                                // over the other hosts.
                                for(int i=0;i<valueJsonArray.length();i++){
                                    int type = idJsonArray.getInt(i);
                                    int enable = valueJsonArray.optInt(i);
                                    setDevEnable(type,enable,value.getHost());
                                }

                            }

                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                            break;
                        }
                    }else if(lFd ==value.getGetChannelIntelAlarmFd()){
                        if (buf == null || "".equals(buf)) {
                            L.e("getGetChannelIntelAlarmFd buf == null");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                JSONArray array = content.getJSONArray("state");
                                Host host = value.getHost();
                                if(host == null){
                                    L.e("getGetChannelIntelAlarmFd host == null");
                                    return;
                                }
                                for(int y=0;y<host.getChannels().size();y++){
                                    Channel channel = host.getChannels().get(y);
                                    if(channel != null){
                                        // The state array is indexed by 0-based channel number.
                                        // Channels whose iNum lies beyond the array keep their
                                        // previous setting.
                                        if(channel.getiNum()<array.length()){
                                            channel.setEnableIntelAlarm((int)array.get(channel.getiNum()) == 1);
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                            break;
                        }
                    }else if(lFd ==value.getGetUserListFd()){
                        if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonobject = new JSONObject(buf);
                            if (jsonobject.getInt("ret") == 0) {
                            List<UserManagementParam> list = new ArrayList<UserManagementParam>();
                            JSONObject content = jsonobject.getJSONObject("content");
                            JSONArray jsonArray = content.getJSONArray("UserInfo");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                UserManagementParam param = new UserManagementParam();
                                JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                                param.setUsername(jsonObject.getString("name"));
                                param.setPassword(jsonObject.getString("password"));
                                param.setAuth(jsonObject.getInt("auth"));

                                list.add(param);
                            }
                                for(UserManagementParam userManagementParam : list){
                                    if(userManagementParam != null){
                                        // The user name is compared case-insensitively. The first
                                        // matching entry decides the admin flag, and the loop
                                        // stops there. If no user matches, the host's admin flag
                                        // is left as it was.
                                        if(userManagementParam.getUsername().toLowerCase().equals(value.getHost().getStrUsername().toLowerCase())){
                                            // Only an auth value equal to USER_AUTH_ADMIN (4)
                                            // counts as admin.
                                            if(userManagementParam.getAuth() == USER_AUTH_ADMIN){
                                                value.getHost().setAdmin(true);
                                                break;
                                            }else{
                                                value.getHost().setAdmin(false);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty user-list reply returns from the method and ends the scan.
                        L.e("getGetUserListFd buf == null");
                        return;
                    }
                    }
                }
            } else {
                modifyActiveModeDic.remove(lFd);
                BusinessController.getInstance().stopTaskEx(lFd);
            }
        }

    }
}
