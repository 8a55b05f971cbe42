package com.mobile.wiget.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.AdecConfig;
import com.mobile.common.po.ChannelAuthority;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.ChannelNum;
import com.mobile.common.util.AblitySplitUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogonController implements
        MessageCallBackController.MessageCallBackControllerListener,
        BusinessController.MainNotifyListener,
        NetAdminController.NetAdminControllerDelegate {

    /**
     * Static, so the value is shared by every instance of this class. It is set to 8 when a login
     * pass stops at the ten-attempt limit.
     */
    private static int loopCount = 0;
    private Context context;
    private int logonCount;
    // 所有主机列表
    private CopyOnWriteArrayList<Host> hosts = new CopyOnWriteArrayList<>();
    // 登录状态
    private Map<String, LogonStatus> logonStatusMap = new ConcurrentHashMap<>();

    private Timer setDDNSChannelTimer;
    private Timer getChannelTimer;
    private MessageCallBackController messageCallBack = new MessageCallBackController();


    /**
     * 获取所有主机列表
     *
     * @return 返回列表
     */
    public CopyOnWriteArrayList<Host> getAllHostList() {
        // Returns the live list rather than a copy, so changes made by the caller affect this
        // controller.
        return hosts;
    }

    /**
     * 根据ID获取主机对象
     *
     * @param id 主机ID
     * @return Host 对象
     */
    public Host getHostById(String id) {
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return null;
        }

        for (int i = 0; i < hosts.size(); i++) {
            // Null hosts and hosts without an id are skipped. The first match is returned, and a
            // null id never matches.
            if (hosts.get(i) != null && hosts.get(i).getStrId() != null) {
                if (hosts.get(i).getStrId().equals(id)) {
                    return hosts.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 根据ChannelID获取主机对象
     *
     * @param channelId ChannelID
     * @return Host 对象
     */
    public Host getHostByChannelId(String channelId) {
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return null;
        }

        for (Host host : hosts) {
            // Every host needs a non-null channel list and every channel a non-null id, or this
            // throws NullPointerException.
            List<Channel> channelList = host.getChannels();
            for (Channel channel : channelList) {
                if (channel.getStrId().equals(channelId)) {
                    return host;
                }
            }
        }
        return null;
    }

    /**
     * 根据ChannelID获取Channel对象
     *
     * @param channelId ChannelID
     * @return Channel 对象
     */
    public Channel getChannelByChannelId(String channelId) {
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return null;
        }

        for (Host host : hosts) {
            List<Channel> channelList = host.getChannels();
            for (Channel channel : channelList) {
                if (channel.getStrId().equals(channelId)) {
                    return channel;
                }
            }
        }
        return null;
    }

    private int threadLoopType = 1;


    private void logonAllHost() {
        L.i("logonAllHost threadLoopType =" + threadLoopType);

        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return;
        }
        if (logonStatusMap == null) {
            L.e("logonInfoMap == null ");
            return;
        }
        for (int i = 0; i < hosts.size(); i++) {

            Host host = hosts.get(i);
            if (host == null) {
                continue;
            }

            // After ten attempts the counter goes back to zero, loopCount becomes 8 and the
            // remaining hosts are skipped for this pass. This loop only reads logonCount.
            if (logonCount == 10) {
                logonCount = 0;
                loopCount = 8;
                return;
            }

            logonByP2PAndDDNS(host, host.getIsUseTcp());

        }
    }


    /*==================================登出===========================================*/

    /**
     * 登出所有设备
     */
    public void logoffAllHost() {
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return;
        }
        if (logonStatusMap == null) {
            L.e("logonInfoMap == null ");
            return;
        }
        for (int i = 0; i < hosts.size(); i++) {
            final Host host = hosts.get(i);
            if (host == null) {
                continue;
            }
            String hostId = host.getStrId();
            if (hostId == null || "".equals(hostId)) {
                continue;
            }
            LogonStatus logonStatus = logonStatusMap.get(hostId);
            // Hosts with no status entry were never logged on. They get no stop request, no
            // broadcast and no logoff.
            if (logonStatus == null) {
                continue;
            }
            //停止监控
            if (VideoPlayViewController.getInstance().getActivity() != null)
                VideoPlayViewController.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VideoPlayViewController.getInstance().stopVideoPlay(host);
                    }
                });

            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
            Intent intent = new Intent("com.mobile.device.device");
            Bundle bundle = new Bundle();
            bundle.putInt("stop_video", 11);
            intent.putExtras(bundle);
            broadcastManager.sendBroadcast(intent);
            //登出P2P
            if (logonStatus.getLogonFdP2P() != -1) {
                BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
                logonStatus.setLogonP2P(false);
                logonStatus.setLogonFdP2P(-1);
            }
            //登出DDNS
            if (logonStatus.getLogonFdDDNS() != -1) {
                BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
                logonStatus.setLogonDDNS(false);
                logonStatus.setLogonFdDDNS(-1);
            }
            //重置登录状态
            logonStatus.setLogon(false);
            logonStatus.setLogonFd(-1);
            logonStatusMap.remove(hostId);

        }
        //通知主界面
        if (MainActivity.getInstanceActivity() != null &&
                MainActivity.getInstanceActivity().getMaictivyHandler() != null) {
            MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
        }
    }


    /**
     * 获取DDNS的通道列表
     */
    private void getDDNSChannels(int logonFd, Host host) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        ChannelNum channelNumJni = new ChannelNum();
        // The channel count comes from what sdkGetConfig fills into channelNumJni. A count of zero
        // gives an empty list, which is still passed to addChannels.
        BusinessController.getInstance().sdkGetConfig(logonFd, 0, 15, channelNumJni);
        List<Channel> channelList = new ArrayList<>();
        Channel[] channelsArray = new Channel[channelNumJni.num];
        for (int j = 0; j < channelsArray.length; j++) {
            Channel channel = new Channel();
            channel.setStrCaption("Channel" + (j + 1));
            // Ids join the host id and the 0-based index. For example, host "A1" with index 2
            // gives "A12", and its caption is "Channel3".
            channel.setStrId(host.getStrId() + "" + j);
            channel.setiNum(j);
            channel.setIndex(j);
            channel.setStrThumbnailPath(AppMacro.IMAGE_PATH + channel.getStrId() + "-c.jpg");
            channelList.add(channel);
            channelsArray[j] = channel;
        }
        int addChannelRet = BusinessController.getInstance().addChannels(host.getStrId(), channelsArray);
        // The host keeps its old channel list unless addChannels returns 0.
        if (addChannelRet == 0) {
            host.setChannels(channelList);
        }
    }

    /**
     * 设置DDNS设备通道名称
     */
    private void setDDNSChannelName(final int logonFd, final Host host) {
        // One timer is shared by all hosts. Cancelling it drops a caption task still pending for
        // an earlier host, so only the latest request runs.
        if (setDDNSChannelTimer != null) {
            setDDNSChannelTimer.cancel();
            setDDNSChannelTimer = null;
        }
        setDDNSChannelTimer = new Timer();
        setDDNSChannelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //不做处理
                if (host == null) {
                    L.e("host == null");
                    if (setDDNSChannelTimer != null) {
                        setDDNSChannelTimer.cancel();
                        setDDNSChannelTimer = null;
                    }
                    return;
                }
                List<Channel> channelList = host.getChannels();
                int num = channelList.size();
                Channel[] channelsArray = new Channel[num];
                for (int j = 0; j < num; j++) {
                    Channel channel = channelList.get(j);
                    ChannelCaption caption = new ChannelCaption();
                    //通道号从1开始，必须是 j+1
                    int ret = BusinessController.getInstance().sdkGetConfig(logonFd, j + 1, 9, caption);
                    if (caption.getCaptionByte() == null || ret != 0) {
                        continue;
                    }

                    try {
                        String channelName;
                        // Captions may come as UTF-8 or GB2312. A caption that is blank after
                        // trimming keeps the default "ChannelN" name.
                        if (CommonUtil.isUTF8(caption.getCaptionByte())) {
                            channelName = new String(caption.getCaptionByte(), "UTF-8").trim();
                        } else {
                            channelName = new String(caption.getCaptionByte(), "GB2312").trim();
                        }
                        if (channelName.equals("")) {
                            continue;
                        }
                        channel.setStrCaption(channelName);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    channelList.set(j, channel);
                    channelsArray[j] = channel;
                    BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channel.getStrCaption());
                }
                //发广播，刷新设备UI
                host.setChannels(channelList);
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
                Intent intent = new Intent("com.mobile.device.device");
                intent.putExtra("type", 3);
                intent.putExtra("hostID", host.getStrId());
                broadcastManager.sendBroadcast(intent);

                // Cancelling after the single run ends the timer's thread.
                if (setDDNSChannelTimer != null) {
                    setDDNSChannelTimer.cancel();
                    setDDNSChannelTimer = null;
                }
            }
        }, 100);

    }


    /**
     * 获取通道权限
     */
    private void getChannelAuth(final Host host, final int logonFd) {
        // Cancelling the shared timer drops any pending permission task for another host. Only the
        // most recent host is processed.
        if (getChannelTimer != null) {
            getChannelTimer.cancel();
            getChannelTimer = null;
        }
        if (getChannelTimer == null) {
            getChannelTimer = new Timer();
        }
        getChannelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    List<Channel> channels = host.getChannels();
                    String auth = host.getStrAblity();
                    // Each position in the ability array is a 0/1 flag, in this order: 0 remote
                    // VC, 1 talk, 2 per-channel rights from the device, 3 front talk, 4 playback,
                    // 5 secret type, 6 audio sample rate, 7 new wireless protocol. If the array is
                    // too short to reach a position, that setting is left unchanged, except the
                    // secret type, which falls back to 0.
                    int[] ablityArray = AblitySplitUtils.getAblity(auth);
                    if (ablityArray.length > 0) {
                        if (ablityArray[0] == 1) {
                            for (Channel channel : channels) {
                                channel.setRmtVCAuth(1);
                            }
                        } else {
                            for (Channel channel : channels) {
                                channel.setRmtVCAuth(0);
                            }
                        }
                    }
                    if (ablityArray.length > 1) {
                        if (ablityArray[1] == 1) {
                            for (Channel channel : channels) {
                                channel.setRmtTalkAuth(1);
                            }
                            host.setTalkEnable(true);
                        } else {
                            for (Channel channel : channels) {
                                channel.setRmtTalkAuth(0);
                            }
                            host.setTalkEnable(false);
                        }
                    }
                    if (ablityArray.length > 2) {
                        if (ablityArray[2] == 1) {
                            ChannelAuthority channelAuthority = new ChannelAuthority();
                            channelAuthority.setUserName(host.getUsername());
                            int ret = BusinessController.getInstance().sdkGetConfig(logonFd, 0, 50, channelAuthority);
                            if (ret == 0) {
                                Iterator<Channel> iterator = channels.iterator();
                                int i = 0;
                                Map<String, Channel> map = CommonUtil.getChannelAuth(context, host.getStrId());
                                if (map == null) {
                                    map = new HashMap<>();
                                }
                                while (iterator.hasNext()) {
                                    Channel channel = iterator.next();
                                    // The rights arrays are indexed by position in the host's
                                    // channel list, not by channel number. The loop stops at the
                                    // first channel past the array length, and later channels keep
                                    // their previous rights.
                                    if (channelAuthority.getRmtRealplayAuth().length > i) {
                                        // Admins get all three rights no matter what the device
                                        // reports, but only for channels the arrays cover.
                                        if (host.isAdmin()) {
                                            channel.setRmtRealplayAuth(1);
                                            channel.setRmtHardplayAuth(1);
                                            channel.setRmtPtzcontrolAuth(1);
                                        } else {
                                            channel.setRmtRealplayAuth(channelAuthority.getRmtRealplayAuth()[i]);
                                            channel.setRmtHardplayAuth(channelAuthority.getRmtHardplayAuth()[i]);
                                            channel.setRmtPtzcontrolAuth(channelAuthority.getRmtPtzcontrolAuth()[i]);
                                        }
                                        // Only non-admin users on NetVideoServer devices are
                                        // cached. The key is "hostId-channelId-username". Entries
                                        // already stored for the host are kept and overwritten per
                                        // key.
                                        if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue() && !host.isAdmin()) {
                                            String key = host.getStrId() + "-" + channel.getStrId() + "-" + host.getStrUsername();
                                            map.put(key, channel);
                                        }
                                        i++;
                                    } else {
                                        break;
                                    }
                                }
                                // The map is saved even when nothing was added to it.
                                CommonUtil.saveChannelAuth(context, host.getStrId(), map);
                            } else {
                                //确保前端可以点播
                                Iterator<Channel> iterator = channels.iterator();
                                int i = 0;
                                while (iterator.hasNext()) {
                                    Channel channel = iterator.next();
                                    channel.setRmtRealplayAuth(1);
                                    channel.setRmtHardplayAuth(1);
                                    channel.setRmtPtzcontrolAuth(1);
                                    i++;
                                }
                            }
                        } else {
                            // With flag 2 off, every channel gets realplay, hardplay and PTZ
                            // rights.
                            for (Channel channel : channels) {
                                channel.setRmtRealplayAuth(1);
                                channel.setRmtHardplayAuth(1);
                                channel.setRmtPtzcontrolAuth(1);
                            }
                        }
                    }
                    if (ablityArray.length > 3) {
                        if (ablityArray[3] == 1) {
                            for (Channel channel : channels) {
                                channel.setRmtFrontTalkAuth(1);
                            }
                        } else {
                            for (Channel channel : channels) {
                                channel.setRmtFrontTalkAuth(0);
                            }
                        }
                    }
                    if (ablityArray.length > 4) {
                        if (ablityArray[4] == 1) {
                            for (Channel channel : channels) {
                                channel.setPlaybackOneHoleAuth(1);
                            }
                        } else {
                            for (Channel channel : channels) {
                                channel.setPlaybackOneHoleAuth(0);
                            }
                        }
                    }
                    if (ablityArray.length > 5) {
                        if (ablityArray[5] == 1) {
                            host.setSecretType(1);
                        } else {
                            host.setSecretType(0);
                        }
                    } else {
                        host.setSecretType(0);
                    }

                    if (ablityArray.length > 6) {
                        if (ablityArray[6] == 1) {
                            // Starts the first batch of sample-rate queries. Replies come back
                            // through messageCallBack.
                            getAudioSampleRate(logonFd, host);
                        }
                    }
                    //1:新式无线配网协议
                    if (ablityArray.length > 7) {
                        if (ablityArray[7] == 1) {
                            host.setNewWgProtocol(true);
                            LogonStatus logonStatus = getLogonStatusById(host.getStrId());
                            getHostEnableAbility(logonStatus, logonFd);
                        }
                    }
                } catch (Exception e) {
                    // An exception skips every flag after the one that failed.
                    L.d("LogonController>>>getChannelAuth>>>Timer>>>Catch" + e.getMessage());
                    if (getChannelTimer != null) {
                        getChannelTimer.cancel();
                        getChannelTimer = null;
                    }
                }


                // The timer is cancelled after its single run so its thread ends.
                if (getChannelTimer != null) {
                    getChannelTimer.cancel();
                    getChannelTimer = null;
                }
            }
        }, 10);
    }

    /**
     * 获取音频采样率
     */
    private void getAudioSampleRate(int logonFd, Host host) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return;
        }
        // The status is looked up by login handle rather than by host id.
        LogonStatus logonStatus = getLogonStatusEx(logonFd);
        long getAudioSampleRatefd = logonStatus.getGetAudioSampleRatefd();
        // A query still running for this login is stopped, and the counters are reset so a new
        // round starts from the first batch.
        if (getAudioSampleRatefd != -1) {
            BusinessController.getInstance().stopTaskEx(getAudioSampleRatefd);
            getAudioSampleRatefd = -1;
            logonStatus.setGetAudioSampleRatefd(getAudioSampleRatefd);
            logonStatus.setGetAudioSampleRateCounts(0);
            logonStatus.setGetAudioSampleRateCurCounts(0);
        }
        // The batch total is computed only at the start of a round, when no batch has been sent
        // yet.
        if (logonStatus.getGetAudioSampleRateCurCounts() == 0) {
            int channelsCount = host.getiChannelCount();
            // Channels are queried in batches of 32, rounded up. For example, 70 channels gives 2
            // full batches plus 6 left over, so 3 batches; 64 channels gives exactly 2.
            int counts = channelsCount / 32;
            int counts1 = channelsCount % 32;
            if (counts1 > 0) {
                counts += 1;
            }
            logonStatus.setGetAudioSampleRateCounts(counts);
        }
        // On the first batch the current count is 0, so the start is channel 0 and chNum covers
        // the whole channel list.
        int chNum = host.getChannels().size() - logonStatus.getGetAudioSampleRateCurCounts() * 32;
        int startChm = 0;
        if (logonStatus.getGetAudioSampleRateCurCounts() * 32 > 0) {
            startChm = logonStatus.getGetAudioSampleRateCurCounts() * 32 - 1;
        }
        AdecConfig adecConfig = new AdecConfig();
        adecConfig.setChnStart(startChm);
        adecConfig.setChnNum(chNum);
        getAudioSampleRatefd = BusinessController.getInstance().sdkGetConfigEx(logonFd, startChm, 64, adecConfig, messageCallBack);
        // If the request cannot be created or started, the counters are reset and no handle is
        // stored, so the next call begins a fresh round.
        if (getAudioSampleRatefd == -1) {
            L.e("getAudioSampleRatefd == -1");
            //初始化值
            logonStatus.setGetAudioSampleRateCounts(0);
            logonStatus.setGetAudioSampleRateCurCounts(0);
            return;
        }
        long ret = BusinessController.getInstance().startTask(getAudioSampleRatefd);
        if (ret != 0) {
            L.e("BusinessController.getInstance().startTask(getAudioSampleRatefd) != 0");
            //初始化值
            logonStatus.setGetAudioSampleRateCounts(0);
            logonStatus.setGetAudioSampleRateCurCounts(0);
            return;
        }
        logonStatus.setGetAudioSampleRatefd(getAudioSampleRatefd);
        // The handle is stored so the next call can stop it. The batch counter moves forward only
        // after the task has started.
        logonStatus.setGetAudioSampleRateCurCounts(logonStatus.getGetAudioSampleRateCurCounts() + 1);
    }

    /**
     * 设置P2P通道名称
     */
    private void setP2PChannelName(int logonFd, final Host host) {
        Timer setP2PName = new Timer();
        setP2PName.schedule(new TimerTask() {
            @Override
            public void run() {
                if (host == null) {
                    L.e("host == null");
                    return;
                }
                //更新通道名称
                if (host.getiChannelCount() > 32) {

                }

                List<Channel> channelList = host.getChannels();
                if (channelList == null || channelList.size() == 0) {
                    return;
                }
                int channelNum[] = new int[1];
                int alarmNum[] = new int[1];
                // The SDK fills a fixed array of 32 captions. Channels numbered 32 and above are
                // fetched one by one in the loop further down.
                ChannelCaption channelName[] = new ChannelCaption[32];
                for (int j = 0; j < channelName.length; j++) {
                    ChannelCaption channel = new ChannelCaption();
                    channelName[j] = channel;
                }
                int ret = BusinessController.getInstance().sdkGetChannelConfig(logonFd, 0, channelNum, alarmNum, channelName);
                if (ret == 0) {
                    for (int j = 0; j < channelList.size(); j++) {

                        if (j >= 32) {
                            break;
                        }

                        Channel channel = channelList.get(j);
                        if (channel.getiNum() >= 32) {
                            continue;
                        }

                        // Captions are looked up by channel number (iNum), not by list position.
                        // If no caption bytes came back, the name falls back to "Channel" plus
                        // iNum+1, for example iNum 0 gives "Channel1".
                        if (channelName[channel.getiNum()] != null
                                && channelName[channel.getiNum()].getCaptionByte() != null) {
                            // Decoded with the platform default charset, while channels numbered
                            // 32 and above below are decoded as UTF-8.
                            channel.setStrCaption(new String(channelName[channel.getiNum()].getCaptionByte()));
                        } else {
                            channel.setStrCaption("Channel" + (channel.getiNum() + 1));
                        }
                        BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channel.getStrCaption());
                    }
                }

                //获取32通道以上的通道名称
                for (Channel channel : channelList) {
                    if (channel != null) {
                        if (channel.getiNum() >= 32) {
                            ChannelCaption caption = new ChannelCaption();
                            // The device numbers channels from 1, so iNum 40 is requested as 41.
                            ret = BusinessController.getInstance().sdkGetConfig(logonFd, channel.getiNum() + 1,
                                    9, caption);
                            if (caption.getCaptionByte() != null && ret == 0) {
                                try {
                                    channel.setStrCaption(new String(caption.getCaptionByte(), "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channel.getStrCaption());
                            }
                        }
                    }
                }
                //发广播
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
                Intent intent = new Intent("com.mobile.device.device");
                intent.putExtra("type", 3);
                intent.putExtra("hostID", host.getStrId());
                broadcastManager.sendBroadcast(intent);
            }
        }, 100);
    }


}
