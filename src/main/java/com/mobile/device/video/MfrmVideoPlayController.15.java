package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.share.ShareType;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Controller for the video play screen. It keeps one PlayStatus per screen index in playStatusMap
 * and turns view callbacks and handler messages into SDK calls.
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {
    private List<Host> hosts;
    private Host currentHost;
    private int decoderType;
    private Map<Integer, PlayStatus> playStatusMap;
    private Timer closeCircleProgressBarTimer;
    /**
     * Shared by all streams, so the bad network warning is limited to one per minute for the whole
     * screen, not per stream.
     */
    private long lastToastTime;
    private long currentToastTime;
	private Host priviewHost;
    private int FROM_WHERE_SWITCH;

    /**
     * Holds -1 when no ability request is running. Only one request is kept at a time.
     */
    private long devAbilityEnableFd;
	private boolean isCurShow;
    private int shareTypePosition;
    private DialogShareTypeGridViewAdapter adapter;

    private MfrmVideoPlay videoPlayView;
    private int oneScreenStreamType;
    private boolean isPlay;

    @Override
    public void onClickTalkType(int which, int way) {
        PlayStatus playStatus = playStatusMap.get(which);
        if (playStatus != null) {
            if (!playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(context, R.string.device_videoplay_nostartplay);
                return;
            }
        } else {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        Channel channel = playStatusMap.get(which).getChannel();

        // Way 2 needs front talk permission on the channel. Way 1 needs talk enabled on the host
        // and remote talk permission. Any other way goes straight to startTalkSDK.
        if(way==2){
            if(channel.getRmtFrontTalkAuth() != 1){
                T.showShort(getActivity(), R.string.device_videoplay_talkdisable);
                // Status 1 puts the talk button back after a refusal.
                videoPlayView.setTalkStatus(1);
                return;
            }
        }else if(way==1){
            if (host.isTalkEnable()) {
                if(channel.getRmtTalkAuth()!=1){
                    T.showShort(getActivity(), R.string.device_videoplay_talkdisable);
                    videoPlayView.setTalkStatus(1);
                    return;
                }
            } else {
                T.showShort(context, getResources().getString(R.string.device_videoplay_talkdisable));
                videoPlayView.setTalkStatus(1);
                return;
            }
        }

        startTalkSDK(which, way);
    }

	/**
     * Checks the host's permissions, then requests the alarm abilities of the current channel.
     *
     * @param host the host to query
     */
    private void getHostEnableAbility(Host host) {
        // The alert view opens first, so every early return below must close it again.
        videoPlayView.showAlertSetView();
        if (host == null) {
            L.e("host == null");
            videoPlayView.closeAlertView();
            return;
        }

        int logOnFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logOnFd == -1) {
            T.showShort(context, getResources().getString(R.string.cannot_set));
            videoPlayView.closeAlertView();
            return;
        }

        // The checks below use the host record that LogonController keeps under the same id, not
        // the argument itself.
        Host hostTemp = LogonController.getInstance().getHostById(host.getStrId());
        if (hostTemp.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue() && hostTemp.getLightEnable() != 1) {
            T.showShort(context, context.getResources().getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
        } else if (hostTemp.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()){
            T.showShort(context, context.getResources().getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
        } else if (hostTemp.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || hostTemp.isShare()){
            T.showShort(context, R.string.share_device_not_allow_alarm_alter);
            videoPlayView.closeAlertView();
        } else {
            // is Admin
            if (!hostTemp.isAdmin()) {
                T.showShort(context, context.getResources().getString(R.string.no_authority));
                videoPlayView.closeAlertView();
            } else if(hostTemp.getBindStatus()==2){
                T.showShort(context, R.string.bind_device_not_allow_alarm_alter);
                videoPlayView.closeAlertView();
            } else {
                DeviceAbility deviceAbility = new DeviceAbility();
                // The channel number sent to the SDK is one based.
                deviceAbility.setChnNum(getCurrentChannel().getiNum() + 1);
                int[] id_list = new int[]{13, 14};
                deviceAbility.setCount(id_list.length);
                deviceAbility.setId_list(id_list);
                // Stops any earlier request still running, so a late reply from it cannot mix with
                // this one.
                if (devAbilityEnableFd != -1) {
                    BusinessController.getInstance().stopTaskEx(devAbilityEnableFd);
                    devAbilityEnableFd = -1;
                }

                devAbilityEnableFd = BusinessController.getInstance().sdkGetConfigEx(logOnFd, getCurrentChannel().getiNum() + 1, 68, deviceAbility, messageCallBack);
                if (devAbilityEnableFd == -1) {
                    L.e("devAbilityEnableFd == -1");
                    videoPlayView.closeAlertView();
                    return;
                }
                // A non-zero result from startTask means the task did not start.
                if (BusinessController.getInstance().startTask(devAbilityEnableFd) != 0) {
                    L.e("devAbilityEnableFd startTask failed");
                    videoPlayView.closeAlertView();
                    return;
                }
                // The progress indicator appears only after the task has started.
                videoPlayView.showAlertSetViewCirbar();
            }
        }
    }
	
	// Counts slow and fast seconds of a stream and warns about a bad network at most once a minute.
	private void netWorkUse(PlayStatus value, int netFlow) {
        // Uses whole KB/s. For example, 7000 bytes/s gives 6 and counts as bad, while 8192 gives 8
        // and counts as good. A good sample clears the bad run, so only five bad samples in a row
        // raise a warning.
        if(netFlow / 1024 < 8){
            value.setNetBadCount(value.getNetBadCount() + 1);
        }else {
            value.setNetBadCount(0);
            value.setNetGoodCount(value.getNetGoodCount() + 1);
        }

        // Five good samples clear hasNotify, so the stream can warn again if it gets bad later.
        if(value.getNetGoodCount()>=5){
            value.setHasNotify(false);
        }

        if(value.getNetBadCount() >= 5){
            // Resets the good run so that, after a warning, hasNotify stays set until five more
            // good samples arrive.
            value.setNetGoodCount(0);
            if(!value.isHasNotify()){
                currentToastTime = Calendar.getInstance().getTimeInMillis();

                // While the warning is held back, the counters and hasNotify stay as they are, so
                // each later bad sample tries again until the minute has passed. A zero
                // lastToastTime lets the first warning through.
                if(Math.abs(currentToastTime-lastToastTime) <= 60000L && lastToastTime != 0)
                    return;

                lastToastTime = currentToastTime;
                if(oneScreenStreamType == 0){
                    T.showShort(context,getResources().getString(R.string.video_net_is_bad));
                }else{
                    if(playStatusMap.size() == 1){
                        T.showShort(context,getResources().getString(R.string.video_net_is_bad_one_screen));
                    }else{
                        T.showShort(context,getResources().getString(R.string.video_net_is_bad_please_ck));
                    }
                }
                value.setNetBadCount(0);
                value.setHasNotify(true);
            }
        }
        // Keeps the good count from growing without limit on a long stream. It goes back to 0 only
        // when it reaches exactly 65535.
        value.setNetGoodCount(value.getNetGoodCount() == 65535 ? 0 : value.getNetGoodCount());
    }


    public int getMiddleMenuView() {
        return videoPlayView.getMiddleMenuView();
    }

    public void setUpdateFlag(boolean showUpdateFlag) {
        videoPlayView.setUpdateFlag(showUpdateFlag);
    }




    /**
     * Keeps a single selection in the share type grid and stores the chosen position in
     * shareTypePosition.
     */
    private class OnItemTypeClick implements AdapterView.OnItemClickListener {
        private ArrayList<ShareType> list;

        public OnItemTypeClick(ArrayList<ShareType> values) {
            this.list = values;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An empty list has nothing to select.
            if (list.size() < 1) {
                return;
            }
            list.get(position).setSelect(true);
            shareTypePosition = position;
            for (int i = 0; i < list.size(); i++) {
                if (i != position) {
                    list.get(i).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs controller work on the handler's thread, chosen by msg.what.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                L.i("msg.what == HANDLE_GET_CHANNEL_STATUS");
                ChannelStatus channelStatus = (ChannelStatus) msg.obj;
                // Playback is stopped using the new status before that status is stored and the
                // channel state is redrawn.
                stopVideoPlayByChannelStatus(channelStatus);
                setChannelStatus(channelStatus);
                refreshCurHostChannelState();
            } else if (msg.what == 2) {
                Iterator<Integer> integerIterator = playStatusMap.keySet().iterator();
                while (integerIterator.hasNext()){
                    int key = integerIterator.next();
                    PlayStatus value = playStatusMap.get(key);
                    if (value == null)
                        continue;
                    int playfd = value.getPlayFd();
                    // A play fd of -1 means nothing is playing on that screen. A rate of -1 means
                    // no reading, and then nothing is shown.
                    if (playfd != -1){
                      int netFlow = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playfd);
                      if (netFlow != -1) {
                          // The network check runs only while the phone reports a network and the
                          // screen is playing. The rate is still shown either way.
                          if (UIMacro.PHONE_NET_STATE != 0 && value.isPlay()){
                              netWorkUse(value, netFlow);
                          }
                          // Shows whole KB/s. For example, 20480 bytes/s shows as "20KB/s".
                          videoPlayView.showFlow(value.getIndex(), netFlow/1024 + "KB/s");
                      }
                    }
                }
            } else if (msg.what == 3) {
                updateHost();

                if (hosts == null || hosts.size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                    return;
                }

                // Keeps the current host while it is still in the list. Otherwise it takes the
                // first online host, and if none is online nothing is set up.
                if (currentHost != null && isHasThisHost(currentHost.getStrId())) {
                    videoPlayView.initDefaultHostChannel(currentHost, false);
                } else {
                    // Fall back to the first online host
                    for (Host host : hosts) {
                        if (host.getIsOnline() == 1) {
                            videoPlayView.initDefaultHostChannel(host, false);
                            break;
                        }
                    }
                }
            } else if (msg.what == 4) {
                onClickSound(true, msg.arg1);
            } else if (msg.what == 5) {
                videoPlayView.circleProgressBarView.hideProgressBar();
                // These arg1 codes are reported with their own messages before the preview host is
                // looked at.
                if(msg.arg1 == 47){
                    T.showShort(context,getResources().getString(R.string.device_state_password_error));
                }else if(msg.arg1 == 48){
                    T.showShort(context,getResources().getString(R.string.device_state_locked));
                }else if(msg.arg1 == 61){
                    T.showShort(context,getResources().getString(R.string.device_state_busy));
                }else if (priviewHost == null) {
                    T.showShort(context,getResources().getString(R.string.device_notonline));
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost == null");
                }else if (priviewHost.getChannels().size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost.getChannels().size() <= 0");
                } else {
                    // Play the first channel: sub stream in multi-screen, the chosen stream in one screen
                    Channel channel = priviewHost.getChannels().get(0);
                    videoPlayView.initDefaultHostChannel(priviewHost, false);
                    int index = videoPlayView.getCurScreenIndex();
                    if (videoPlayView.getScreenCount() != 1) {
                        onClickStartPlay(index, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(index), 1, decoderType);
                    } else if (videoPlayView.getScreenCount() != -1) {
                        onClickStartPlay(index, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(index), oneScreenStreamType, decoderType);
                    }
                    // Reset only after playback was started. The error branches above leave
                    // FROM_WHERE_SWITCH as it was.
                    FROM_WHERE_SWITCH = -1;
                }
            }else if (msg.what == 6) {
                L.i("msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL");
                if (hosts == null || hosts.size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                    return;
                }
                resetStartPlayAllVideo();
                FROM_WHERE_SWITCH = -1;
            }else if (msg.what == 8) {
                L.i("msg.what == HANDLE_CLEAR_HOST_CHANNEL");
                videoPlayView.clearHostInfo();
            } else if (msg.what == 100) {
                // Reconnect requests are ignored while this screen is not being shown.
                if (!isCurShow)
                    return;
                Host host = (Host) msg.obj;
                resetStartPlayVideo(host);
            } else if (msg.what == 9) {
                videoPlayView.setTalkEnable(true);
            } else if (msg.what == 101) {
                Host host = (Host) msg.obj;
                if (videoPlayView.getScreenCount() == 1) {
                    PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                    if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId())) {
                        resetViewBtnStatus(videoPlayView.getCurScreenIndex());
                    }
                } else {
                    // With several screens, every screen that plays the given host has its buttons
                    // reset.
                    for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                        PlayStatus playStatus = playStatusMap.get(i);
                        if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId())) {
                            resetViewBtnStatus(playStatus.getIndex());
                        }
                    }
                }
            } else if (msg.what == 200) {
                clearPlayStatusMapByHostId((String) msg.obj);
            } else if (msg.what == 201) {
                Map<String, Host> map = (Map<String, Host>) msg.obj;
                clearPlayStatusMapByHostMap(map);
            } else if (msg.what == 10) {
               // Cancels the pending timer before the controls are put back, so it does not act
               // after the talk attempt has failed.
               if(closeCircleProgressBarTimer!=null) {
                   closeCircleProgressBarTimer.cancel();
                   closeCircleProgressBarTimer = null;
               }
                T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                videoPlayView.setTalkEnable(true);
                videoPlayView.setBottomClick(true);
                videoPlayView.circleProgressBarView.hideProgressBar();
            } else if (msg.what == 11) {
                Host host = (Host) msg.obj;
                stopVideoPlay(host);
            } else if (msg.what == 12) {
                int time = msg.arg1;
                int index = msg.arg2;
                PlayStatus playStatus = playStatusMap.get(index);
                // A negative time means the alarm has ended. The alert button is restored only for
                // the current screen if it is still playing.
                if (time < 0) {
                    videoPlayView.hideSmartCameraAlarmView(index);
                    if (index == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                        videoPlayView.setAlertStatus(1);
                    }
                    if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1) {
                        BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                        // Setting the fd to -1 makes sure the speech task is stopped only once,
                        // even when message 14 handles the same screen.
                        playStatus.setSmartPlaySpeechfd(-1);
                    }
                } else {
                    videoPlayView.updateSmartCameraAlarmTime(index, time);
                }
            } else if (msg.what == 13) {
                sendSmartCameraAlarmSound(msg.arg1);
            } else if (msg.what == 14) {

                int index = msg.arg1;
                PlayStatus playStatus = playStatusMap.get(index);
                if (index == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                    videoPlayView.setAlertStatus(1);
                }
                videoPlayView.hideSmartCameraAlarmView(index);

                if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1) {
                    BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                    playStatus.setSmartPlaySpeechfd(-1);
                }
            } else if ( msg.what == 3001 ) {
                updataPlayStatusChannelName();
                videoPlayView.reSetShowChannelNameBymodify();
            }
        }
    }

}
