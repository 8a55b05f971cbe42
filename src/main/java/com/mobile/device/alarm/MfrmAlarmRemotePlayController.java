/*
 * Plays back the device recording around one alarm on a single screen, with pause, step, seek,
 * record, snapshot, sound and stream controls. onResume turns the alarm time into a window for the
 * seek bar, then a one-second timer polls for a logon handle and posts to MyHandler, which calls
 * startAlarmPlay to pick the host and channel and open playback through BusinessController. Each
 * playback lives as a PlayStatus in playStatusMap under its screen index, and the button handlers
 * act on that entry. A second timer reads the play time every second for MyHandler to turn into
 * progress, while MainNotifyFun and MessageNotify react to SDK events.
 */
package com.mobile.device.alarm;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.util.CommonUtil;
import com.mobile.remotesetting.remotesetting.util.DeviceAbilityUtils;
import com.mobile.common.util.FileUtils;
import com.mobile.remotesetting.remotesetting.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SearchFileTime;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remoteplay.RemotePlayInfo;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MfrmAlarmRemotePlayController extends BaseController implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate{
    /**
     * Filled only by getInstance, which creates the object on its first call and returns the same
     * one afterwards; nothing else in this class assigns it.
     */
    private static MfrmAlarmRemotePlayController instance;
    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    /**
     * Progress timer owned by startUpdateProgressTimer, which replaces it on each call. It is
     * cancelled and nulled by a seek, by onMoveUpDestroy once playStatusMap is empty, by notify 63
     * at the end of playback and by onDestroy, so a null value means no progress polling is
     * running.
     */
    private Timer timer;
    private Timer initHostTimer;
    /**
     * Counts the ticks of the logon polling task in startAlarmPlayTimer. It goes back to 0 both
     * when a logon handle is found and when the tenth attempt fails, so a later call to
     * startAlarmPlayTimer starts with a full ten tries.
     */
    private int initHostTimerCount = 0;
    private final static int WHAT_HIDE_TITLEBOTTOM_LAND = 101;//横屏时信息栏隐藏
    private final static int WHAT_HIDE_TITLEBOTTOM_PORT = 103;//竖屏时信息栏隐藏
    private final static int SWITCH_FROM_ONPAUSE = 3;
    private final static int SWITCH_FROM_DEVICELIST = 4;
    /**
     * msg.what values dispatched by MyHandler. MESS_ALARM_PLAYBACK_SUCCESS shares the value 4 with
     * SWITCH_FROM_DEVICELIST, but the two are compared against different variables (msg.what and
     * FROM_WHERE_SWITCH), so they never meet.
     */
    private final static int MESS_UPDATE_PLAY_TIME = 0;
    private final static int MESS_REST_CONNECT_HOST_CHANNEL = 1;
    private final static int TIMER_SECOND = 1000;//定时器1秒
    private final static int MESS_ALARM_PLAYBACK_SUCCESS = 4;
    private final static int MESS_ALARM_PLAYBACK_FAIL = 5;
    private final static int MESS_LOGON_HOST_OVER_TIME = 1001;
    /**
     * Passed as the playType argument of sdkHardplayStart when capability slot 4 of the host is 1;
     * every other start path passes 0 instead.
     */
    private static final int PLAYBACK_TYPE_TIME = 1;
    private Handler handler;
    /**
     * One PlayStatus per screen index. getPlayStatus and getPlayStatusByGetFileListFd scan its
     * values linearly to map a play handle or a file-list task handle back to the entry.
     * onMoveUpDestroy removes an entry, and the start methods re-create or update it.
     */
    private Map<Integer, PlayStatus> playStatusMap = new HashMap<>();
    /**
     * Keyed by host id. getLogonStatus reads it, and MainNotifyFun updates the entries it finds.
     */
    private Map<String, LogonStatus> logonStatusMap = new HashMap<>();
    /**
     * Never reassigned in this class, so playback starts, progress polling and seek restarts all
     * work on index 0, which is also the index that MyHandler and notify 63 use for stopping a
     * recording.
     */
    private int curScreenIndex = 0;
    private RotationObserver mRotationObserver;
    private BroadcastReceiver broadcastReceiver;
    //抓拍提示音
    MediaPlayer mediaAudioPlayer = null;

    private Host currentHost = null;
    private Alarm alarm = null;
    private Channel currentChannel = null;
    private final static int CLOUD_PLAY_BACK = 1;
    /**
     * Starts at -1 and is not reassigned here. The cloud logon branches in startHardPlay and
     * startHardPlayFromAlarm run only when it equals CLOUD_PLAY_BACK; every other value goes
     * through LogonController or getLogonFd.
     */
    private int remotePlayType = -1;
    /**
     * Written by the polling task in startAlarmPlayTimer from a background Timer thread; any value
     * other than -1 stops the polling and triggers playback.
     */
    private int logonFd = -1;
    /**
     * One auto-hide timer shared by both orientations. setdelayTitleBottomPort,
     * setdelayTitleBottomLand and onConfigurationChanged each cancel the pending one first, so
     * only the most recent request posts a hide message five seconds later.
     */
    private Timer titleBottomTimer;
    /**
     * Indexed by PlayStatus.getPlayRate(). Index 4 maps to 1 and is treated as normal speed. In
     * setVideoBackOrFront, index 2 gives -4, which is sent as a backward rate of 4, and index 6
     * gives 4, which is sent as a fast-forward rate of 4.
     */
    private int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16};
    /**
     * True while the screen is wider than tall. onPause and onConfigurationChanged set it, and
     * onClickScreen reads it to decide whether to toggle the landscape or the portrait title and
     * bottom bars.
     */
    private boolean island = false;

    public static MfrmAlarmRemotePlayController getInstance(){
        if (instance == null){
            instance =  new MfrmAlarmRemotePlayController();
        }
        return instance;
    }

    @Override
    protected void getBundleData() {
        // The Alarm extra supplies everything else: the host id, the channel number or linked
        // channels, the alarm time string and the pre and post record seconds. When the bundle is
        // missing, alarm stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null){
            L.e("bundle == null");
        }else{
            alarm = (Alarm) bundle.getSerializable("Alarm");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The view and its delegate are set up before the Handler, and the Handler exists before
        // onResume can start any timer that posts to it. Registering as the main notify listener
        // is what routes SDK events to MainNotifyFun and MessageNotify.
        setContentView(R.layout.activity_alarm_remote_play);
        mfrmAlarmRemotePlayView = (MfrmAlarmRemotePlayView) findViewById(R.id.device_alarm_remoteplay_view);
        mfrmAlarmRemotePlayView.setDelegate(this);
        // Shutter sound played by playCatchPictureSound after a snapshot.
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
        BusinessController.getInstance().setMainNotifyListener(this);
        handler = new MyHandler();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The Handler is created here on the thread that runs onCreateFunc, so rotation setting
        // changes are delivered to RotationObserver.onChange on that thread.
        mRotationObserver = new RotationObserver(new Handler());
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
        IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
        // Listens for local broadcasts about removed shares. Type 1 carries a host id and a list
        // of deleted channels; type 2 means a device was removed. In either case, when the playing
        // channel or the alarm's host is affected, the screen shows a message and closes.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null){
                    int type = bundle.getInt("type");
                    //type == 1 通道被删除   type == 2 设备被删除
                    if (type == 1){
                        String hostId = bundle.getString("hostId");
                        List<Channel> deleteChannels = (List<Channel>) bundle.getSerializable("deleteChannel");
                        // Returns early when nothing has been matched yet (currentChannel is still
                        // null) or when the broadcast is about a host other than the alarm's host,
                        // so unrelated deletions leave playback running.
                        if (TextUtils.isEmpty(hostId) || currentChannel == null || !hostId.equals(alarm.getStrHostId())){
                            return;
                        }
                        for (int i = 0; i < deleteChannels.size(); i++) {
                            // Channels are matched by number only; the host was already matched
                            // through hostId above.
                            if (currentChannel.getiNum() == deleteChannels.get(i).getiNum() ){
                                T.showShort(InitApplication.getInstance(), "device_not_share_3");
                                finish();
                                return;
                            }
                        }
                    }else if (type == 2){
                        // The host lookup is repeated instead of trusting the broadcast; a null
                        // result means the alarm's host is gone.
                        Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
                        if (host == null){
                            T.showShort(InitApplication.getInstance(), "device_not_share_3");
                            finish();
                        }

                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    public void onPause() {
        super.onPause();
        /*页面统计*/
        MobclickAgent.onPageEnd("\u6d88\u606f\u5f55\u50cf");
        MobclickAgent.onPause(this);
        if (mRotationObserver != null){
            mRotationObserver.stopObserver();
        }
        // Records the orientation here because onClickScreen uses island to choose which bars to
        // toggle after the screen returns.
        if (ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
            island = true;
        } else {
            island = false;
        }

        // Pauses playback when leaving, unless the previous switch was marked as coming from the
        // device list. isOpen is saved and restored around the call so onResume can tell what to
        // do. Example: while playing, isOpen is true; the pause call stores false; the restore
        // puts back true; onResume then calls onClickPlayPause(false), which resumes. If the user
        // had paused, isOpen stays false and onResume's onClickPlayPause(true) keeps the stream
        // paused.
        if (FROM_WHERE_SWITCH != SWITCH_FROM_DEVICELIST) {
            isOnPause = true;
            boolean isOpenTemp = isOpen;
            onClickPlayPause(true, 0, progress);
            isOpen = isOpenTemp;
        }
        // Marks the next resume as coming back from a pause; onMoveSeekBarChange resets this to
        // -1.
        FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        T.showShort(this, R.string.device_memory_insufficient);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u6d88\u606f\u5f55\u50cf");
        MobclickAgent.onResume(this);
        // Re-enables sensor rotation two seconds later if the system allows auto-rotate, then
        // refreshes the decoder type that later playback starts pass to sdkHardplayStart.
        changeOrientationSet();
        decoderType = HwDecoderUtils.getCurrentDecoderType(this);
        if (mRotationObserver != null){
            mRotationObserver.startObserver();
        }
        // After a pause, playback is only toggled. On a first resume, the time window and seek bar
        // are built from the alarm time and the logon polling begins; the actual start happens
        // only after MyHandler receives MESS_ALARM_PLAYBACK_SUCCESS.
        if (isOnPause) {
            isOnPause = false;
            onClickPlayPause(!isOpen, 0, progress);
        } else {
            mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback));
            Calendar curCalendar = CommonUtil.calendarFromString(alarm.getDtTime());
            refreshAlarmFileTimeShaft(curCalendar);
            startAlarmPlayTimer();
        }
    }
    /**
     * 配置改变监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        /*重置信息栏计时器*/
        if (titleBottomTimer != null) {
            // Cancelling first keeps a hide message scheduled for the old layout from firing on
            // the new one; each branch below schedules a fresh five-second hide.
            titleBottomTimer.cancel();
            titleBottomTimer = null;
        }
        // detect if orientation is being changed to landscape
        if (newConfig.orientation == 11
                || newConfig.orientation == Configuration.ORIENTATION_UNDEFINED
                || ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
            // Reached when the new configuration reports the value 11, reports an undefined
            // orientation, or the measured width exceeds the height. Only an explicit portrait
            // value reaches the other branch; any other case changes neither the layout nor the
            // full-screen flag.
            mfrmAlarmRemotePlayView.toLandView();
            island = true;
            toggleFullscreen(true); // hide statusbar for landscape
            /*开启信息栏消失计时器*/
            setdelayTitleBottomLand();
        }

        // detect if orientation is being changed to portrait
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mfrmAlarmRemotePlayView.toPortView();
            island = false;
            toggleFullscreen(false); // show statusbar for portrait
            /*开启信息栏消失计时器*/
            setdelayTitleBottomPort();
        }
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Sets or clears only FLAG_FULLSCREEN and keeps the other window flags, including the
     * keep-screen-on flag set in onCreateFunc.
     */
    private void toggleFullscreen(boolean fullscreen){
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen){
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }else {
            attrs.flags &= (~ WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }
    /**
     * Polls LogonController once a second, starting one second after the call, for a logon handle
     * for the alarm's host. Success posts MESS_ALARM_PLAYBACK_SUCCESS; the task runs on a Timer
     * thread, so the posted message is what moves playback start onto the Handler's thread.
     * Example: if the handle appears on the third tick, playback starts about three seconds in. If
     * it never appears, ticks one to ten just count, and the eleventh tick, about eleven seconds
     * in, posts MESS_ALARM_PLAYBACK_FAIL.
     */
    private void startAlarmPlayTimer() {
        // Any earlier polling timer is cancelled, so repeated calls (resume, or replay after
        // reaching the end) never run two pollers at once.
        if (startAlarmPlayBackTimer != null) {
            startAlarmPlayBackTimer.cancel();
            startAlarmPlayBackTimer = null;
        }
        startAlarmPlayBackTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (initHostTimerCount < 10) {
                    initHostTimerCount++;
                    LogonController logon = LogonController.getInstance();
                    logonFd = logon.getLogonFd(alarm.getStrHostId());
                    if (logonFd != -1) {
                        Message msg = new Message();
                        msg.what = MESS_ALARM_PLAYBACK_SUCCESS;
                        handler.sendMessage(msg);
                        initHostTimerCount = 0;
                        if (startAlarmPlayBackTimer != null) {
                            startAlarmPlayBackTimer.cancel();
                            startAlarmPlayBackTimer = null;
                        }
                    }
                } else {
                    if (startAlarmPlayBackTimer != null) {
                        startAlarmPlayBackTimer.cancel();
                        startAlarmPlayBackTimer = null;
                    }
                    Message msg = new Message();
                    msg.what = MESS_ALARM_PLAYBACK_FAIL;
                    handler.sendMessage(msg);
                    initHostTimerCount = 0;
                }
            }
        };
        startAlarmPlayBackTimer.schedule(timerTask, TIMER_SECOND, TIMER_SECOND);

    }
    /**
     * Builds the seek bar window around the alarm time: from alarm minus pre-record seconds to
     * alarm plus post-record seconds when both are positive, otherwise thirty seconds on each
     * side. Example: with pre 10 and post 20, startTimeEx is the alarm time minus 10000 ms and
     * timeLength becomes 30000 ms. With either value at 0, timeLength is 60000 ms. The date and
     * time strings are built without zero padding and parsed back through CommonUtil.dateToString.
     */
    private void refreshAlarmFileTimeShaft(Calendar curCalendar) {
        Calendar calendar = Calendar.getInstance();
        List<HardPlayFile> list = new ArrayList<>();
        HardPlayFile file = new HardPlayFile();
        long curTime = curCalendar.getTimeInMillis();
        if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
            calendar.setTimeInMillis(curTime + alarm.getPostRecordTime() * 1000);
            file.m_strStopDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            file.m_strStopTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
            calendar.setTimeInMillis(curTime - alarm.getPreRecordTime() * 1000);
            file.m_strStartDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            file.m_strStartTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
        } else {
            calendar.setTimeInMillis(curTime + 30 * 1000);
            file.m_strStopDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            file.m_strStopTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
            calendar.setTimeInMillis(curTime - 30 * 1000);
            file.m_strStartDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            file.m_strStartTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
        }
        list.add(file);
        try {
            // startTimeEx and timeLength are the base for every progress-to-time conversion in
            // onMoveSeekBarChange, onProgressChanged and MyHandler. When parsing fails, both keep
            // their previous values and the seek bar is not reset.
            startTimeEx = CommonUtil.dateToString(file.m_strStartDate + " " + file.m_strStartTime);
            long endTime = CommonUtil.dateToString(file.m_strStopDate + " " + file.m_strStopTime);
            timeLength = endTime - startTimeEx;
            mfrmAlarmRemotePlayView.initSeekBar(timeLength);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private Timer changeOrientationTimer;

    /**
     * Used after a forced rotation from the buttons and in onResume. Two seconds later, the task
     * hands control back to the sensor only if the system auto-rotate setting is on; otherwise the
     * forced orientation stays. Each call cancels the previous pending task.
     */
    public void changeOrientationSet() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        changeOrientationTimer = new Timer();
        changeOrientationTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // 2秒后恢复重力感应自动调屏
                if (this != null && ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                if (changeOrientationTimer != null) {
                    changeOrientationTimer.cancel();
                    changeOrientationTimer = null;
                }
            }

        }, 2000);
    }
    //根据index得到playfd
    private int getPlayFd(int index){
        int playFd = -1;
        PlayStatus playStatus = null;
        playStatus = playStatusMap.get(index);
        if (playStatus == null){
            return playFd;
        }else {
            playFd = playStatus.getPlayFd();
        }
        return playFd;
    }
    //根据playFd得到playstatus
    private PlayStatus getPlayStatus(int playFd){
        PlayStatus ps = null;
        if (playFd != -1){
            Iterator<Integer> keys = playStatusMap.keySet().iterator();
            while (keys.hasNext()){
                int key = keys.next();
                ps = playStatusMap.get(key);
                if (playFd == ps.getPlayFd()){
                    return ps;
                }
            }
        }else {
            L.e("playFd == -1");
            return null;
        }
        return null;
    }

    /**
     * Same reverse lookup, keyed by the handle of an asynchronous recording-file query;
     * MessageNotify uses it to find which screen a query result belongs to.
     */
    private PlayStatus getPlayStatusByGetFileListFd(long getHardPlayFileListfd){
        PlayStatus ps = null;
        if (getHardPlayFileListfd != -1){
            Iterator<Integer> keys = playStatusMap.keySet().iterator();
            while (keys.hasNext()){
                int key = keys.next();
                ps = playStatusMap.get(key);
                if (getHardPlayFileListfd == ps.getGetHardPlayFileListfd()){
                    return ps;
                }
            }
        }else {
            L.e("getHardPlayFileListfd == -1");
            return null;
        }
        return null;
    }


    /**
     * Snapshot path built from the time fields with two-digit padding and a "-h.jpg" suffix. The
     * year is not padded, and milliseconds are padded only to two digits, so 7 ms appears as "07"
     * while 123 ms stays "123".
     */
    private String getPictureName(Client_DVR_TIME time, String hostName, String channelName){
        String pc_name;
        String strTime;
        strTime = time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour) +
                intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond);
        pc_name = AppMacro.PICTURE_PATH + hostName + "-" +channelName + "-" + strTime + "-h.jpg";
        return pc_name;
    }
    private String intFormat(int value){

        // Adds a leading zero for values up to 9. Example: 5 becomes "05" and 12 stays "12".
        return value > 9 ? ""+value : "0"+value;
    }
    /**
     * Copies the current moment field by field from TimeShow, adding one to its month value, into
     * the Client_DVR_TIME form used for file names and recording metadata.
     */
    private Client_DVR_TIME getCurrentTime(){
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME cur_time = new Client_DVR_TIME();
        cur_time.day = timeShow.getDay();
        cur_time.month = timeShow.getMonth() + 1;
        cur_time.year = timeShow.getYear();
        cur_time.hour = timeShow.getHour();
        cur_time.minute = timeShow.getMinute();
        cur_time.second = timeShow.getSecond();
        cur_time.millisecond = timeShow.getMilliSecond();
        return cur_time;
    }

    //sdk硬回放 带时间
    private int sdkHardplayStart(int index, int logonFd, Channel channel, int playType, int playStream,
                                 Calendar startTime, Calendar endTime, SurfaceView surface, int decodeType){
        int playFd = -1;
        if (surface == null){
            L.e("surface == null");
            return playFd;
        }
        if (startTime == null){
            Log.e("TAG", "startTime == null");
            return playFd;
        }
        if (endTime == null){
            Log.e("TAG", "endTime == null");
            return playFd;
        }
        if (decodeType == 0){
            if (surface.getVisibility() != View.GONE){
                surface.setVisibility(View.GONE);
            }
            if (surface.getVisibility() != View.VISIBLE){
                surface.setVisibility(View.VISIBLE);
            }
            SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surface.getId());
            if (surfaceViewEx == null){
                surfaceViewEx = new SurfaceViewEx();
                surfaceViewEx.setOpenZoom(false);
                surfaceViewEx.setSurfaceView(surface);
                surfaceViewEx.setX(0);
                surfaceViewEx.setY(0);
                surfaceViewEx.setWidth(surface.getLayoutParams().width);
                surfaceViewEx.setHeight(surface.getLayoutParams().height);
                surfaceViewEx.setCount(0);
                surfaceViewEx.setIndex(0);
            }
            BusinessController.getInstance().setSurfaceView(surface.getId(), surfaceViewEx);
            boolean maxHardDecode = BusinessController.getInstance().isMaxHwSurfaceView();
            if (maxHardDecode){
                decodeType = 1;
            }else {
                surfaceViewEx.setDecodeType(0);
            }

        }
        HardPlayInfo info = new HardPlayInfo();
        info.filename = "";
        info.factory_index = decodeType;
        // The SDK gets the channel number plus one, so a channel with getiNum() of 0 is sent as 1.
        info.m_iChannel = channel.getiNum() + 1;
        info.m_iDecodeType = decodeType;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strStartTime = sdf.format(startTime.getTime());
        String strEndTime= sdf.format(endTime.getTime());
        Client_DVR_TIME starTime = new Client_DVR_TIME(strStartTime);
        Client_DVR_TIME stopTime = new Client_DVR_TIME(strEndTime);
        info.m_iStarttime = starTime;
        info.m_iStoptime = stopTime;
        info.m_iType = 1;
        info.m_iAlarmType = 0;
        info.m_iVideoQuality = 0;
        info.m_iRetransmit = 0;
        info.m_iStreamType = playStream;
        // The one-hole flag is read from currentHost, not from the channel's host, so currentHost
        // must be set before any start path reaches this method.
        if (currentHost.isOneHoleEnable()) {
            info.one_hole_enable = 1;
        }else {
            info.one_hole_enable = 0;
        }
        if (channel.getHost() != null && channel.getHost().getStrId() != null){
            info.deviceId = channel.getHost().getStrId();
        }else {
            info.deviceId = "";
        }
        playFd =  BusinessController.getInstance().
                sdkHardplayStartEx2(logonFd, 0, playType, info, surface);
        return playFd;
    }
    //sdk停止硬回放
    private int sdkHardplayStop(int playFd){
        int ret = -1;
        if (playFd == -1){
            L.e("playfd == -1");
            return ret;
        }else {
            ret = BusinessController.getInstance().sdkHardplayStop(playFd, false);
        }
        return ret;
    }

    //开启硬回放
    private boolean startHardPlay(int index, Host host, Channel channel,
                                  Calendar time, SurfaceView surface, int streamType, int decoderType){
        boolean isStart = true;
        if (host == null){
            L.e("host == null");
            return false;
        }
        if (channel == null){
            L.e("channel == null");
            return false;
        }
        Host onlineHost;
        int logonFd = -1;
        // Capability slot 4 equal to 1 selects time-type playback and this class's getLogonFd. The
        // slot is read only when there are at least 5 entries.
        int[] ability = DeviceAbilityUtils.getAbility(host.getStrAblity());
        int playbackOneHoleAuth = 0;
        if (ability != null && ability.length > 4) {
            if (ability[4] == 1) { // 硬盘回放一箭双雕功能
                playbackOneHoleAuth = 1;
            }
        }
        onlineHost = LogonController.getInstance().getHostById(host.getStrId());
        // The channel is re-pointed at the online Host object, which sdkHardplayStart reads for
        // the device id.
        channel.setHost(onlineHost);
        if (onlineHost.isOneHoleEnable()) {
            logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        }else {
            if (remotePlayType == CLOUD_PLAY_BACK){
                LogonHostInfo logonHostInfo = new LogonHostInfo();
                logonHostInfo.type = 3;
                logonHostInfo.username = "";
                logonHostInfo.password = "";
                logonHostInfo.proxy_ip = "";
                logonHostInfo.nvs_ip = "";
                logonHostInfo.account_name = "";
                logonHostInfo.account_passwd = "";
                logonHostInfo.url = "11";
                logonHostInfo.host_id = host.getStrProductId();
                logonHostInfo.token = "token";
                logonHostInfo.refresh_base_url = "http://127.0.0.1";
                logonHostInfo.type = 3;
                logonHostInfo.cloudname = "baidu";
                logonHostInfo.ca_path = AppMacro.CLOUD_CA_PATH;
                if (host.getServerId() == null) {
                    T.showShort(this,getResources().getString(R.string.share_live_logonHost_failed));
                    return false;
                }
                SipInfo sipInfo = LogonController.getInstance().getSipInfoWithServerId(host.getServerId());
                if (sipInfo == null) {
                    T.showShort(this,getResources().getString(R.string.share_live_logonHost_failed));
                    return false;
                }
                // Cloud logon needs the host's server id and a known SipInfo for it; without
                // either, the method shows a logon failure and returns false before any PlayStatus
                // is written.
                logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(),
                        host.getStrProductId(), 1, 1, logonHostInfo);

            }else {
                if (playbackOneHoleAuth == 1) {
                    logonFd = getLogonFd(host.getStrId());
                }else {
                    logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
                }
            }

        }

        // No logon handle means the device is offline: the state text, videoPlayStatus (4) and the
        // stream button are updated, and the method returns before any PlayStatus is touched.
        if (logonFd == -1){
            L.e("logonFd == -1");
            mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_videoplay_player_unline));
            videoPlayStatus = ALARM_MODEL_OFFLINE;
            mfrmAlarmRemotePlayView.setStreamView(stream, false);
            isStart = false;
            return isStart;
        }
        int playFd = -1;

        Calendar endTime = Calendar.getInstance();
        // 240 * 60 * 1000 = 14,400,000 ms, so playback requested here ends four hours after the
        // start time.
        endTime.setTimeInMillis(time.getTimeInMillis() + 240 * 60 * 1000);
        if (playbackOneHoleAuth == 1) {
            playFd = sdkHardplayStart(index, logonFd, channel, PLAYBACK_TYPE_TIME, streamType, time, endTime, surface, decoderType);
        }else {
            playFd = sdkHardplayStart(index, logonFd, channel, 0, streamType, time, endTime, surface, decoderType);
        }

        if (playFd == -1) {
            L.e("sdkHardplayStart playFd == -1");
            mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback_failed));
            videoPlayStatus = ALARM_MODEL_PLAYBACKFAIL;
            isStart = false;
        } else {
            mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback));
            videoPlayStatus = ALARM_MODEL_PLAYBACK;
        }
        mfrmAlarmRemotePlayView.setChannelViewState(host, channel, true);

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            playStatus = new PlayStatus();
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatusMap.put(index, playStatus);
        } else {
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
        }
        return isStart;
    }


    //开启硬从告警入口 进行回放
    private boolean startHardPlayFromAlarm(int index, Host host, Channel channel,
                                           Calendar time, SurfaceView surface, int streamType){
        boolean isStart = true;
        if (host == null){
            L.e("host == null");
            return false;
        }
        if (channel == null){
            L.e("channel == null");
            return false;
        }
        int logonFd = -1;//登录文件句柄

        if (remotePlayType == CLOUD_PLAY_BACK){
            LogonHostInfo logonHostInfo = new LogonHostInfo();
            logonHostInfo.type = 3;
            logonHostInfo.username = "";
            logonHostInfo.password = "";
            logonHostInfo.proxy_ip = "";
            logonHostInfo.nvs_ip = "";
            logonHostInfo.account_name = "";
            logonHostInfo.account_passwd = "";
            logonHostInfo.url = "11";
            logonHostInfo.host_id = host.getStrProductId();
            logonHostInfo.token = "token";
            logonHostInfo.refresh_base_url = "http://127.0.0.1";
            logonHostInfo.type = 3;
            logonHostInfo.cloudname = "baidu";
            logonHostInfo.ca_path = AppMacro.CLOUD_CA_PATH;
            if (host.getServerId() == null) {
                T.showShort(this,getResources().getString(R.string.share_live_logonHost_failed));
                return false;
            }
            SipInfo sipInfo = LogonController.getInstance().getSipInfoWithServerId(host.getServerId());
            if (sipInfo == null) {
                T.showShort(this,getResources().getString(R.string.share_live_logonHost_failed));
                return false;
            }
            logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(),
                    host.getStrProductId(), 1, 0, logonHostInfo);

        }else {
            logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        }

        if (logonFd == -1){
            L.e("logonFd == -1");
            mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_videoplay_player_unline));
            videoPlayStatus = ALARM_MODEL_OFFLINE;
            mfrmAlarmRemotePlayView.setStreamView(stream, false);
            isStart = false;
            return isStart;
        }
        int playFd = -1;

        Calendar endTime = Calendar.getInstance();
        // With pre 10 and post 20 seconds, startAlarmPlay starts at alarm minus 10 s and this end
        // is alarm plus 20 s. With either value at 0, the start is alarm minus 30 s and the end is
        // that start plus 60 s, so the request matches refreshAlarmFileTimeShaft's window. When
        // called from a seek, the default end is 60 s after the seek point.
        if(alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime()>0){
            //告警录像有前录 后录时长
            endTime.setTimeInMillis((CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis()
                    +(alarm.getPostRecordTime() * 1000)));
        }else{
            //默认从开始时间起回放一分钟
            endTime.setTimeInMillis(time.getTimeInMillis() + 60 * 1000);
        }

        playFd = sdkHardplayStart(index, logonFd, channel, 0, streamType, time, endTime, surface, decoderType);

        if (playFd == -1) {
            L.e("sdkHardplayStart playFd == -1");
            mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback_failed));
            videoPlayStatus = ALARM_MODEL_PLAYBACKFAIL;
            isStart = false;
        } else {
            mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback));
            videoPlayStatus = ALARM_MODEL_PLAYBACK;
        }
        mfrmAlarmRemotePlayView.setChannelViewState(host, channel, true);

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            playStatus = new PlayStatus();
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setStreamType(streamType);
            playStatusMap.put(index, playStatus);
            playStatus.setCurrentPlayTime(time);
        } else {
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setStreamType(streamType);
            playStatus.setCurrentPlayTime(time);
        }
        return isStart;
    }

    /**
     * Appends to the PlayStatus's own file list, so repeated query results accumulate there. Files
     * smaller than 50 * 1024 = 51200 bytes are skipped. "starttime" and "endtime" are split at the
     * space into date and time. An exception in any element stops the loop but keeps the files
     * already added. The list is then sorted newest first, because the comparator compares the
     * second file's timestamp with the first's.
     */
    private List<HardPlayFile> parseJsonToHardPlayFileList(JSONArray arrayRecodeFiles, PlayStatus playStatus) {
        if (playStatus == null){
            L.e("playStatus == null");
            return null;
        }
        List<HardPlayFile> allHardPlayFiles = playStatus.getAllHardPlayFiles();
        try {
            for (int i = 0; i < arrayRecodeFiles.length(); i++) {

                HardPlayFile recodeFile = new HardPlayFile();
                JSONObject recodeFileObj = arrayRecodeFiles.optJSONObject(i);

                recodeFile.setM_iSize(recodeFileObj.getInt("size"));
                // 忽略小于50K的文件
                if (recodeFile.getM_iSize() >= 50 * 1024) {
                    recodeFile.setM_strfilename(recodeFileObj.getString("filename"));
                    recodeFile.setM_iType(recodeFileObj.getInt("filetype"));
                    recodeFile.setM_iChannel(recodeFileObj.getInt("ch"));

                    String[] midBeg = recodeFileObj.getString("starttime").toString().split("\\ ");
                    recodeFile.setM_strStartDate(midBeg[0]);
                    recodeFile.setM_strStartTime(midBeg[1]);

                    String[] midEnd = recodeFileObj.getString("endtime").toString().split("\\ ");
                    recodeFile.setM_strStopDate(midEnd[0]);
                    recodeFile.setM_strStopTime(midEnd[1]);
                    allHardPlayFiles.add(recodeFile);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 重新排序
        Collections.sort(playStatus.getAllHardPlayFiles(), new Comparator<HardPlayFile>() {
            @Override
            public int compare(HardPlayFile file1, HardPlayFile file2) {
                String startDate1 = file1.m_strStartDate + " " + file1.m_strStartTime;
                String startDate2 = file2.m_strStartDate + " " + file2.m_strStartTime;
                Timestamp ts1 = Timestamp.valueOf(startDate1);
                Timestamp ts2 = Timestamp.valueOf(startDate2);
                return ts2.compareTo(ts1);
            }
        });
        return allHardPlayFiles;
    }
    //更新进度条进程
    private boolean isFirstFrame = true;
    /**
     * Every second, starting after one second, asks the SDK for the play position in seconds. It
     * skips ticks with no handle, an error, or a zero time. The value is shifted by the local
     * offset from GMT and posted to MyHandler as a Calendar. Only a replacement of an existing
     * timer resets isFirstFrame.
     */
    private void startUpdateProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            isFirstFrame = true;
        }
        timer = new Timer();

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                int playfd = getPlayFd(curScreenIndex);
                if (playfd == -1){
                    L.e("playfd == -1");
                    return;
                }
                int[] outValue = new int[1];
                int ret = BusinessController.getInstance().sdkHardplayControl(playfd,
                        SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
                if (ret == -1 || outValue[0] == 0) {
                    L.e("error ret = " + ret + " outValue=" +outValue[0]);
                    return;
                }
                Date date = new Date();
                TimeZone timeZone = TimeZone.getDefault();
                TimeZone timeZoneGMT = TimeZone.getTimeZone("GMT0");
                // Offset in seconds between the default time zone and GMT. Example: a zone eight
                // hours ahead gives 28800, which is subtracted from the reported seconds before
                // they are turned into a Date.
                int timeDefZone = (timeZone.getOffset(date.getTime()) - timeZoneGMT.getOffset(date.getTime()))/1000;
                int time = outValue[0]-timeDefZone;
                Calendar calendar = Calendar.getInstance();
                Date year = new Date();
                year.setTime(time * 1000L);
                calendar.setTime(year);
                if (isFirstFrame){
                    // Example: with timeLength 60000 and progress 50, timeMax is 30000. A reported
                    // time of T seconds gives startTime = T*1000 - 30000, so MyHandler computes 50
                    // percent on this first tick. A negative result is clamped to 0.
                    long timeMax = (long) (progress / 100f * timeLength);
                    long timeTemp = time * 1000L - timeMax;
                    startTime = timeTemp > 0 ? timeTemp : 0;
                    isFirstFrame = false;
                }
                Message msg = new Message();
                msg.what = MESS_UPDATE_PLAY_TIME;
                msg.obj = calendar;
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    L.e("handler = null");
                }
            }
        };

        timer.schedule(task, TIMER_SECOND, TIMER_SECOND);
    }
    /**
     * Returns -2 when LogonController reports a password error for the host, the stored logon
     * handle when it reports the host as logged on, and -1 for a null id, an unknown host, or a
     * host that is not logged on.
     */
    public int getLogonFd(String hostId){
        if (hostId == null){
            L.e("hostId == null");
            return -1;
        }
        LogonStatus logonStatus = null;
        logonStatus = LogonController.getInstance().getLogonStatusById(hostId);
        if (logonStatus != null && logonStatus.isPwdError()){
            return -2;
        }else if (logonStatus != null && logonStatus.isLogon()){
            return logonStatus.getLogonFd();
        }else {
            return -1;
        }
    }

    /**
     * Plays the shutter sound only when the system stream volume is above zero. A sound that is
     * still playing is rewound to the start instead of started again.
     */
    private void playCatchPictureSound() {
        AudioManager mAudioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        assert mAudioManager != null;
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);// 当前的系统音量
        if (mediaAudioPlayer != null && current > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    private void setSoundViewState(boolean state){
        mfrmAlarmRemotePlayView.setSoundViewState(state);
    }
    //重置按钮状态
    private void resetViewBtnStatus(int index){
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null){
            L.e("playStatus == null");
        }else {
            if (playStatus.isRecordStatus() == true){
                onClickRecord(false, index);
            }
            if (playStatus.isOpenSound() == true){
                onClickSound(false, index);
            }
        }
    }


    //seek滚动时调用
    @Override
    public void onMoveSeekBarChange(int progress, final int index) {
        FROM_WHERE_SWITCH = -1;
        PlayStatus playStatus = playStatusMap.get(index);//根据原始index 获取该ps对象，判断该ps的录像 播放等操作
        if (playStatus != null && playStatus.isRecordStatus()) {//判断录像是否正在操作中
            stopRecord(index);
        }
        if (timer != null) {//关闭进度条状态更新
            if (playStatus != null && playStatus.isPlay()) {
                timer.cancel();
                timer = null;
                // Rate index 4 is normal speed in playRateArray, so the restarted stream does not
                // inherit a fast or backward rate.
                playStatus.setPlayRate(4);//并恢复正常速率
            }
        }
        // 解决快速拖动当前进度时
        if (tmrOnMoveUpInterval != null) {
            tmrOnMoveUpInterval.cancel();
            tmrOnMoveUpInterval = null;
        }
        this.progress = progress;
        long time = (long) (progress / 100f * timeLength);
        String timeTem = CommonUtil.timeToString(time + startTimeEx, "yyyy-MM-dd HH:mm:ss");
        Calendar currentTime;
        currentTime = CommonUtil.calendarFromString(timeTem);
        final int indexTem = index;

        final Calendar timeTem1 = currentTime;
        tmrOnMoveUpInterval = new Timer();
        MfrmAlarmRemotePlayController controller = this;
        tmrOnMoveUpInterval.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on a background thread, so the stop and start are moved to
                // the UI thread, where the view is updated. The old stream is stopped and its
                // state cleared before startHardPlayFromAlarm opens a new one at the seek time on
                // curScreenIndex, followed by a fresh progress timer.
                controller.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        PlayStatus playStatus = playStatusMap.get(indexTem);
                        if (playStatus == null) {
                            L.i("playStatus == null");
                            return;
                        }
                        int playFd = getPlayFd(indexTem);
                        if (playFd != -1) {
                            int ret = sdkHardplayStop(playFd);
                            if (ret == 0) {
                                mfrmAlarmRemotePlayView.setVideoPlayState(false);
                                mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
                            }
                            playStatus.setStopPlay(0);
                            playStatus.setPlayFd(-1);
                            playStatus.setPlay(false);
                            mfrmAlarmRemotePlayView.updateState("");
                            videoPlayStatus = 0;

                        }
                        playStatus.setCurrentPlayTime(timeTem1);
                        boolean blRet = startHardPlayFromAlarm(curScreenIndex, currentHost, currentChannel,
                                playStatus.getCurrentPlayTime(), mfrmAlarmRemotePlayView.getCurSurfaceView(), playStatus.getStreamType());
                        if (blRet) {
                            startUpdateProgressTimer();
                        }
                    }
                });
            }
        }, TIMER_SECOND);
    }
    //拖动seek时调用
    @Override
    public void onProgressChanged(int progress) {
        if (mfrmAlarmRemotePlayView == null) {
            L.e("mfrmAlarmRemotePlayView == null");
            return;
        }
        long currentTime = (long) (progress / 100f * timeLength);
        mfrmAlarmRemotePlayView.updateTime(timeLength, progress, currentTime);
    }
    //步进按钮
    @Override
    public boolean onClickStepping(int index) {
        boolean ret = false;
        MobclickAgent.onEvent(this, "android_play_stip_click", ViewMap.view(MfrmAlarmRemotePlayController.class));

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            return ret;
        }
        if (playStatus.isRecordStatus()) {
            stopRecord(index);
        }
        int playFd = getPlayFd(index);
        if (playFd != -1) {
            mfrmAlarmRemotePlayView.setVideoPlayState(false);
            playStatus.setStopPlay(2);
            if (stepState) {//false为播放
                int rate = 1;
                BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST, String.valueOf(rate), 0, null);
                int playRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
                if (playRet != 0) {
                    T.showShort(this, getResources().getString(R.string.device_remoteplay_player_step_error));
                    return ret;
                } else {
                    mfrmAlarmRemotePlayView.onClickStepSetVideoPlayState();
                }
                stepState = !stepState;
            }
            setdelayTitleBottomLand();
            int result = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_STEP, null, 0, null);
            if (result == 0) {
                ret = true;
            } else {
                T.showShort(this, getResources().getString(R.string.device_remoteplay_player_step_error));
            }
        }
        return ret;
    }
    //暂停按钮
    private long progress;
    private Timer tmrOnMoveUpInterval;
    private boolean stepState;
    private boolean isOnPause;
    /**
     * -1 normally, SWITCH_FROM_ONPAUSE after onPause. onPause skips its automatic pause only when
     * this equals SWITCH_FROM_DEVICELIST.
     */
    private int FROM_WHERE_SWITCH = -1;
    @Override
    public boolean onClickPlayPause(boolean isOpen, int index, long progress) {
        boolean ret = false;
        MobclickAgent.onEvent(this, "android_play_pause_click", ViewMap.view(MfrmAlarmRemotePlayController.class));
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            return ret;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1){
            L.e("playFd == -1");
            return ret;
        }
        this.progress = progress;

        //判断当前是否是播放状态  如果是播放便进行暂停操作
        if (isOpen) {
            if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null, 0, null) != 0) {
                T.showShort(this, getResources().getString(R.string.device_remoteplay_player_pause_error));
            } else {
                if (playStatus.isRecordStatus()) {
                    // 停止录像
                    stopRecord(index);
                }
                stepState = true;
                playStatus.setStopPlay(2);
                playStatus.setPlayRate(4);
                // Stores the opposite of the argument: a successful pause (true) leaves the field
                // false, and a successful resume (false) leaves it true.
                this.isOpen = !isOpen ? true : false;
                ret = true;
            }
        } else {
            //如果播放进度为100%, 那么暂停按钮改为重新播放, 单击重新播放按钮, 需要将播放进度调整到开始位置
            if (progress >= 100) {
                onMoveUpDestroy(0);
                startAlarmPlayTimer();
                mfrmAlarmRemotePlayView.initSeekBar(timeLength);
                ret = true;
            } else {
                //恢复播放
                if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null) != 0) {
                    playStatus.setPlay(false);
                    sdkHardplayStop(playStatus.getPlayFd());
                    T.showShort(this, getResources().getString(R.string.device_videoplay_play_video_failed));
                } else {
                    playStatus.setStopPlay(1);
                    playStatus.setPlayRate(4);
                    playStatus.setPlay(true);
                    this.isOpen = !isOpen ? true : false;
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 抓拍图片
     */
    public void CatchPicture(int index) {
        int playFd = getPlayFd(index);
        int iRet;
        if (playFd == -1){
            L.e("playFd == -1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME startTime = getCurrentTime();
        String pic_path = getPictureName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        if (pic_path.isEmpty()){
            return;
        }
        String pic_name = playStatus.getHost().getStrCaption() + "-"+ playStatus.getChannel().getStrCaption()
                +  "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute)
                + ":" + intFormat(startTime.second) + ")";
        iRet = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, pic_path);
        if (iRet != 0) {
            T.showShort(MfrmAlarmRemotePlayController.this, R.string.device_video_catchpicture_fail);
            return;
        } else {
            Client_DVR_TIME endTime = startTime;
            if (!FileUtils.isFileExists(pic_path)) {
                L.e("!isFileExists(pic_path)");
                return;
            }
            int fileSize = FileUtils.getFileSize(pic_path);
            if (fileSize > 0) {//增加正常的录像文件
                BusinessController.getInstance().addRecordFile(pic_name, pic_path, startTime, endTime, fileSize, playStatus.getChannel().getStrId(), 1, pic_path);
                Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(pic_path);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                this.sendBroadcast(intent);
            }
        }

    }
    //抓拍按钮
    @Override
    public void onClickCatchPicture(int index) {
        MobclickAgent.onEvent(this, "android_capture_btn_click", ViewMap.view(MfrmAlarmRemotePlayController.class));
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null || "".equals(sysConfig)){
            L.e("sysConfig == null");
            return;
        }
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        PlayStatus plays = playStatusMap.get(index);
        if (plays == null) {
            L.e("playStatus == null");
            return;
        }

        int id = plays.getSurface().getId();
        SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(id);
        if (surfaceViewEx == null){
            L.e("surfaceViewEx == null");
            return;
        }
        int decodeType = surfaceViewEx.getDecodeType();
        if (decodeType == 0){
            T.showShort(this, R.string.tip_decode_hard_no_support);
            return;
        }


        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        CatchPicture(index);
        mfrmAlarmRemotePlayView.showAnimation(0);
        playCatchPictureSound();
        FileUtils.setVibrator(this);
    }
    //录像按钮
    @Override
    public void onClickRecord(boolean isOpen, int index) {
        MobclickAgent.onEvent(this, "android_record_btn_click", ViewMap.view(MfrmAlarmRemotePlayController.class));

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return;
        }
        if (!playStatus.isPlay()) {
            return;
        }
        // A stopPlay of 2 is set by pause and step, so recording is refused while the stream is
        // not playing at normal speed.
        if (playStatus.getStopPlay() == 2) {
            T.showShort(this, getResources().getString(R.string.device_videoplay_normal_first));
            return;
        }
        if (isOpen) {
            startRecord(index);
        } else {
            stopRecord(index);
        }
    }
    //停止录制
    private boolean stopRecord(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        String imagePath = "";
        String recordFilePath = "";
        String recordFileCaption = "";
        String strId = "";
        Client_DVR_TIME recordStartTime = null;
        Client_DVR_TIME endTime = null;
        int recordFileSize = 0;
        int ret = -1;
        PlayStatus playStatus = playStatusMap.get(index);
        ret = BusinessController.getInstance().sdkPlaybackStopRecord(playFd);
        if (ret != 0) {
            L.e("sdkStopRecord failed index=" + index);
            T.showLong(this, getResources().getString(R.string.device_videoplay_stop_record_failed));

            if (playStatus.isRecordStatus()) {
                playStatus.setRecordStatus(true);
                mfrmAlarmRemotePlayView.setRecordState(true, index);
            }
        } else {
            playStatus.setRecordStatus(false);
            mfrmAlarmRemotePlayView.setRecordState(false, index);
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
        } else {
            imagePath = channel.getImagePath();
            recordFilePath = channel.getRecordFileName();
            strId = channel.getStrId();
            recordStartTime = channel.getRecordStartTime();
            if (recordStartTime == null) {
                L.e("recordStartTime == null");
                return false;
            }
            recordFileCaption = playStatus.getHost().getStrCaption() + "-"+ playStatus.getChannel().getStrId()
                    +  "(" + intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute)
                    + ":" + intFormat(recordStartTime.second) + ")";
        }
        endTime = getCurrentTime();
        if (!FileUtils.isFileExists(imagePath)) {
            L.e("!isFileExists(imagePath)");
        }
        recordFileSize = FileUtils.getFileSize(recordFilePath);

        //录像文件太小，直接删除
        if (recordFileSize <= 40) {
            FileUtils.deleteFiles(recordFilePath);
            FileUtils.deleteFiles(imagePath);
            return true;
        }
        if (strId != null && !"".equals(strId)) {
            ret = BusinessController.getInstance().addRecordFile(recordFileCaption, recordFilePath, recordStartTime, endTime, recordFileSize, strId, 0, imagePath);
        }
        if (ret != 0) {
            L.e("addRecordFile failed");
        }
        return true;
    }
    //开启录制
    private boolean startRecord(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("whkwhk-----playFd == -1");
            return false;
        }
        String imagePath;
        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME startTime = getCurrentTime();
        String recordFileName = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrCaption().replace(" ", ""),
                playStatus.getChannel().getStrCaption().replace(" ", ""));
        if (BusinessController.getInstance().sdkPlaybackStartRecord(playFd, recordFileName, 0) == -1) {
            T.showShort(this, getResources().getString(R.string.device_videoplay_record_failed));
            playStatus.setRecordStatus(false);
            mfrmAlarmRemotePlayView.setRecordState(false, index);
        } else {
            playStatus.setRecordStatus(true);
            mfrmAlarmRemotePlayView.setRecordState(true, index);
        }
        imagePath = getRecordFileImageName(playStatus.getHost().getStrCaption(),
                playStatus.getChannel().getStrCaption());
        if (BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, imagePath) != 0) {
            L.e("sdkRealplayCapturePic failed");
            imagePath = "";
            int id = playStatus.getSurface().getId();
            SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(id);
            if (surfaceViewEx != null){
                L.e("surfaceViewEx == null");

                int decodeType = surfaceViewEx.getDecodeType();
                if (decodeType == 0){
                    imagePath = "HW";
                }
            }
        }
        Channel channel = playStatus.getChannel();
        if (channel != null) {
            channel.setImagePath(imagePath);
            channel.setRecordFileName(recordFileName);
            channel.setRecordStartTime(startTime);
        }
        return true;
    }

    /**
     * Builds the Date through the deprecated field constructor, which takes the year minus 1900
     * and a zero-based month, hence the two subtractions. The result is formatted as
     * yyyyMMddHHmmss in the file name.
     */
    private String getRecordFileName(Client_DVR_TIME time, String hostName, String channelName){
        String pc_name;
        Date dtime = new Date(time.year - 1900,
                time.month - 1,
                time.day,
                time.hour,
                time.minute,
                time.second);
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(dtime);

        pc_name= AppMacro.RECORDFILE_PATH + hostName + "-"+
                channelName + "-" +  timeNow + ".sdv";
        return pc_name;
    }

    /**
     * Uses the current moment rather than a passed time, so the thumbnail name can differ by a
     * second from the recording name created just before it.
     */
    private String getRecordFileImageName(String hostName, String channelName){
        String pc_name;
        Date now = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(now);
        pc_name= AppMacro.IMAGE_PATH + hostName + "-"+
                channelName + "-" +  timeNow + "-r.jpg";
        return pc_name;
    }
    //声音按钮
    @Override
    public void onClickSound(boolean isOpen, int index) {
        MobclickAgent.onEvent(this, "android_voice_btn_click", ViewMap.view(MfrmAlarmRemotePlayController.class));
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            return;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (isOpen) {
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus value = playStatusMap.get(key);
                if (value == null || !value.isPlay()) {
                    continue;
                } else {
                    BusinessController.getInstance().sdkRealplayCloseSound(value.getPlayFd());
                }
            }
            int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0, null);
            if (ret != 0) {
                L.e("audio open failed");
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            } else {
                setSoundViewState(true);
                playStatus.setOpenSound(true);
            }
        } else {
            int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
            if (ret != 0) {
                L.e("audio close failed");
                playStatus.setOpenSound(true);
            } else {
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            }
        }
    }
    //重置按钮状态
    @Override
    public void onMoveUpDestroy(int index) {
        if (index < 0 || index >= 16) {
            L.e("index < 0 || index >= UIMacro.MAX_VIDEO_SCREEN_NUM index=" + index);
            return;
        }
        resetViewBtnStatus(index);

        PlayStatus playstatus = playStatusMap.get(index);
        if (playstatus != null) {
            long getHardPlayFileListfd = playstatus.getGetHardPlayFileListfd();
            if (getHardPlayFileListfd != -1) {//根据云回放fd是否为-1判断时候终止时云请求
                BusinessController.getInstance().stopTaskEx(getHardPlayFileListfd);
                playstatus.setGetHardPlayFileListfd(-1);
            }
            int getPtGetRecTemplateFd = playstatus.getPtGetRecTemplateFd();
            if (getPtGetRecTemplateFd != -1) {
                BusinessController.getInstance().stopTaskEx(getPtGetRecTemplateFd);
                playstatus.setPtGetRecTemplateFd(-1);
            }
            if (playstatus.getPlayFd() != -1) {
                int ret = sdkHardplayStop(playstatus.getPlayFd());
                if (ret != 0 && videoPlayStatus != ALARM_MODEL_PLAYBACKFAIL) {
                    L.e("sdkRealplayStop failed");
                    T.showLong(this, getResources().getString(R.string.device_remoteplay_stop_playback_failed));
                }
            }
            playstatus.setStopPlay(0);
            playstatus.setPlay(false);
            playstatus.setPlayFd(-1);

            mfrmAlarmRemotePlayView.setMiddleRemotePlayView(playstatus.getStopPlay());
            mfrmAlarmRemotePlayView.setChannelViewState(playstatus.getHost(), playstatus.getChannel(), false);
        }
        mfrmAlarmRemotePlayView.updateState("");
        videoPlayStatus = 0;
        playStatusMap.remove(index);
        if (playStatusMap.size() <= 0) {
            if (timer != null) {//关闭进度条状态更新
                timer.cancel();
                timer = null;
            }
        }
        mfrmAlarmRemotePlayView.initSeekBar(0);
    }

    @Override
    public void onClickBack() {
        if (changeOrientationTimer != null){
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        if (startAlarmPlayBackTimer != null) {
            startAlarmPlayBackTimer.cancel();
            startAlarmPlayBackTimer = null;
        }
        finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void onClickScreen() {
        if (island){
            if (mfrmAlarmRemotePlayView.isLandTitleBottomOnShow()){
                mfrmAlarmRemotePlayView.setLandTitleBottomOnShow(false);
            }else {
                mfrmAlarmRemotePlayView.setLandTitleBottomOnShow(true);
                setdelayTitleBottomLand();
            }
        }else {
            if (mfrmAlarmRemotePlayView.isPortTitleBottomOnShow()){
                mfrmAlarmRemotePlayView.setPortTitleBottomOnShow(false);
            }else {
                mfrmAlarmRemotePlayView.setPortTitleBottomOnShow(true);
                setdelayTitleBottomPort();
            }
        }
    }

    //切换为横屏
    @Override
    public void onClickToLand() {
        MobclickAgent.onEvent(this, "android_rotate_btn_2land", ViewMap.view(MfrmAlarmRemotePlayController.class));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        changeOrientationSet();
    }
    //切换竖屏
    @Override
    public void onClickToPort() {
        MobclickAgent.onEvent(this, "android_rotate_btn_2port", ViewMap.view(MfrmAlarmRemotePlayController.class));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        changeOrientationSet();
    }

    //开启高清流或流畅流
    private int stream;
    @Override
    public void onClickSettingStream(int index, SurfaceView surface, int stream) {
        MobclickAgent.onEvent(this, "android_quality_toggle_click", ViewMap.view(MfrmAlarmRemotePlayController.class));
        Host host = null;
        Channel channel = null;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if (host == null || channel == null) {
            return;
        }
        if (stream == playStatus.getStreamType()){
            return;
        }
        if (stream == 0){
            mfrmAlarmRemotePlayView.setStreamView(0, true);
        }else if (stream == 1){
            mfrmAlarmRemotePlayView.setStreamView(1, true);
        }

        onMoveUpDestroy(index);//结束该视频
        progress = 0;
        this.stream = stream;
        mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback));
        Calendar curCalendar = CommonUtil.calendarFromString(alarm.getDtTime());
        refreshAlarmFileTimeShaft(curCalendar);
        startAlarmPlay(stream);
    }

    @Override
    public int getCurrentIndexStreamType(int screenNum) {
        PlayStatus playStatus = playStatusMap.get(screenNum);
        if (playStatus == null) {
            L.e("playStatus == null");
            return -1;
        }
        else
            return playStatus.getStreamType();
    }
    //竖屏停留一段时间后信息栏消失
    private void setdelayTitleBottomPort() {
        if (titleBottomTimer != null) {
            titleBottomTimer.cancel();
            titleBottomTimer = null;
        }
        titleBottomTimer = new Timer();
        titleBottomTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_PORT);
            }
        }, 5000);
    }
    //横屏停留一段时间后信息栏消失
    private void setdelayTitleBottomLand() {
        if (titleBottomTimer != null) {
            titleBottomTimer.cancel();
            titleBottomTimer = null;
        }
        titleBottomTimer = new Timer();
        titleBottomTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
            }
        }, 5000);
    }
    private LogonStatus getLogonStatus(int logonFd) {
        LogonStatus ls = null;
        if (logonFd != -1) {
            Iterator<String> keys = logonStatusMap.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                ls = logonStatusMap.get(key);
                if (logonFd == ls.getLogonFd()) {
                    return ls;
                }
            }
        } else {
            L.e("logonFd == -1");
            return null;
        }
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
        if(broadcastReceiver!=null){
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        if (startAlarmPlayBackTimer != null) {
            startAlarmPlayBackTimer.cancel();
            startAlarmPlayBackTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        onMoveUpDestroy(0);
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus value = playStatusMap.get(key);
            if (value == null || value.getGetHardPlayFileListfd() == -1) {
                continue;
            } else {
                //根据playstatus取消正在请求的云查询
                BusinessController.getInstance().stopTaskEx(value.getGetHardPlayFileListfd());
                value.setGetHardPlayFileListfd(-1);
            }
        }
        if (mRotationObserver != null){
            mRotationObserver.stopObserver();
        }
    }

    /**
     * Values assigned in this class: 0 when cleared, 1 while playing back, 3 after a failed start
     * or empty search, 4 when offline, and 5 for query failures. onMoveUpDestroy checks it against
     * 3 before reporting a failed stop.
     */
    private int videoPlayStatus;
    private final int playVideo = 1;
    private final int stopVideo = 2;
    private final int noVideo = 0;

    private final static int ALARM_MODEL_PLAYBACK = 1;
    private final static int ALARM_MODEL_OFFLINE = 4;
    private final static int ALARM_MODEL_PLAYBACKFAIL = 3;


    /**
     * Handles MESS_REST_CONNECT_HOST_CHANNEL. It restarts only the focused screen, and only when
     * that entry has a host, channel, time and surface. It also requires judgeTimes to find a
     * searched file interval near the current time; otherwise it shows the empty-search state.
     */
    private void resetStarttPlayAllVideo() {
        mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        if (mfrmAlarmRemotePlayView == null) {
            L.e("mfrmAlarmRemotePlayView == null");
            return;
        }
        int focusIndex = mfrmAlarmRemotePlayView.getScreenFocusIndex();
        if (focusIndex >= 0) {
            PlayStatus playStatus = playStatusMap.get(focusIndex);
            if (playStatus == null || playStatus.getHost() == null || playStatus.getChannel() == null || playStatus.getCurrentPlayTime() == null
                    || playStatus.getSurface() == null) {
                return;
            }
            //根据当前时间是否存在云文件 来决定是否播放
            if (!judgeTimes(playStatus.getCurrentPlayTime(), playStatus.getSearchFileTimeList())){
                mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.pt_device_search_null));
                videoPlayStatus = ALARM_MODEL_PLAYBACKFAIL;
            }else {
                boolean flag = startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getCurrentPlayTime(), playStatus.getSurface(), playStatus.getStreamType(), decoderType);
                if (flag) {
                    startUpdateProgressTimer();//开户硬回放进度更新
                }
            }

        }
    }
    /**
     *判断当前播放的时间前后两小时是否存在已导出文件
     */
    private boolean judgeTimes(Calendar time, List<SearchFileTime> searchFileTimeList) {
        if (searchFileTimeList == null || searchFileTimeList.size() <= 0) {
            return false;
        }
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        startTime.setTimeInMillis(time.getTimeInMillis() - (60 * 60 * 2 * 1000));
        endTime.setTimeInMillis(time.getTimeInMillis() + (60 * 60 * 2 * 1000));
        for (int i = 0; i < searchFileTimeList.size(); i++) {
            SearchFileTime searchFileTime = searchFileTimeList.get(i);
            if (searchFileTime != null) {
                if (searchFileTime.getStartTime().getTimeInMillis() >= startTime.getTimeInMillis()
                        && searchFileTime.getStartTime().getTimeInMillis() <= endTime.getTimeInMillis() ||
                        searchFileTime.getEndTime().getTimeInMillis() >= startTime.getTimeInMillis()
                                && searchFileTime.getEndTime().getTimeInMillis() <= endTime.getTimeInMillis()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on the thread that created it in onCreateFunc, so the timer tasks and the polling task
     * post here to touch the view. For play time updates, progress = (play time - startTime) /
     * timeLength * 100. Example: 45000 ms elapsed with timeLength 60000 gives 75. Reaching 100
     * stops any recording on index 0.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESS_UPDATE_PLAY_TIME){
                Calendar calendar = (Calendar) msg.obj;

                try {
                    long calendarTime = CommonUtil.dateToString(CommonUtil.CalendarToStringEx(calendar));
                    long timeTemp = calendarTime - startTime;
                    // Negative elapsed time, such as a play time before the anchor, is clamped to
                    // 0, so the bar never shows below 0 percent.
                    timeTemp = timeTemp > 0 ? timeTemp : 0;
                    float position = ((float) timeTemp / timeLength) * 100;//转换为百分比
                    progress = (long) (position);
                    //播放进度达到100%时停止录像
                    if (progress >= 100) {
                        PlayStatus playStatus = playStatusMap.get(0);
                        if (playStatus != null && playStatus.isRecordStatus()) {
                            stopRecord(0);
                        }
                    }
                    mfrmAlarmRemotePlayView.updatePlayTime(timeLength, position, timeTemp);//更新进度条的

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == MESS_REST_CONNECT_HOST_CHANNEL){
                resetStarttPlayAllVideo();
            }else if (msg.what == MESS_ALARM_PLAYBACK_SUCCESS){
                startAlarmPlay(0);
            }else if (msg.what == MESS_ALARM_PLAYBACK_FAIL){
                mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_videoplay_player_unline));
                videoPlayStatus = ALARM_MODEL_OFFLINE;
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
            }else if (msg.what == MESS_LOGON_HOST_OVER_TIME){
                Object info =  msg.obj;
                RemotePlayInfo remotePlayInfo = null;
                if(info != null){
                    remotePlayInfo = (RemotePlayInfo) info;
                }
                if(remotePlayInfo != null){
                    mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_query_failed));
                    videoPlayStatus = 5;
                    mfrmAlarmRemotePlayView.setChannelViewState(remotePlayInfo.getHost(), remotePlayInfo.getChannel(), false);
                }

            }else if (msg.what == WHAT_HIDE_TITLEBOTTOM_PORT){
                mfrmAlarmRemotePlayView.setPortTitleBottomOnShow(false);
            }else if (msg.what == WHAT_HIDE_TITLEBOTTOM_LAND){
                mfrmAlarmRemotePlayView.setLandTitleBottomOnShow(false);
            }
        }
    }


    //根据播放速率恢复快进快退
    private void setVideoBackOrFront(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("null == playStatus || !playStatus.isPlay()");
            return;
        }

        Host host = playStatus.getHost();

        if (host.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
            return;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            return;
        }
        int rateCount = playStatus.getPlayRate();//播放速率索引

        // 4为正常播放
        if (rateCount != 4) {
            int rate = playRateArray[rateCount];
            if (rate < 0) {// 快退
                rate = -rate;
                BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_BACKWARD, String.valueOf(rate), 0, null);
                stepState = true;
            } else {// 快进
                BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST, String.valueOf(rate), 0, null);
                stepState = true;
            }
        }

    }

    /**
     * Decoder type for startHardPlay and startHardPlayFromAlarm; 1 until onResume reads the
     * current setting.
     */
    private int decoderType = 1;
    /**
     * Window length in milliseconds set by refreshAlarmFileTimeShaft; 0 before that, which makes
     * progress divisions in MyHandler meaningless until the window exists.
     */
    private long timeLength = 0;
    /**
     * Progress anchor in milliseconds set on the first frame; MyHandler measures progress from
     * here, while startTimeEx below is the window start used for seeks.
     */
    private long startTime = 0;
    private long startTimeEx = 0;
    private boolean isOpen = false;

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        PlayStatus playStatus = null;
        try {
            if (buf != null && !buf.equals("")) {
                playStatus = getPlayStatusByGetFileListFd(fd);
                if (playStatus == null){
                    return;
                }
                Object para = new JSONTokener(buf).nextValue();
                if (para instanceof JSONObject) {
                    JSONObject arrayObj = (JSONObject) para;
                    int ret = arrayObj.getInt("ret");
                    if (ret == -2) {
                        mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_query_later));
                        videoPlayStatus = 5;

                    }
                } else {
                    JSONArray arrayRecodeFiles = new JSONArray(buf);
                    if (arrayRecodeFiles.length() == 0) {
                        mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.pt_device_search_null));
                        videoPlayStatus = 5;

                        return;
                    }
                    List<HardPlayFile> allHardPlayFiles = parseJsonToHardPlayFileList(arrayRecodeFiles, playStatus);
                    if (allHardPlayFiles == null || allHardPlayFiles.size() == 0) {
                        mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.pt_device_search_null));
                        videoPlayStatus = 5;
                        return;
                    }
                    if (playStatus.getIndex() == curScreenIndex){
                        mfrmAlarmRemotePlayView.initSeekBar(0);
                    }
                    SearchFileTime searchFileTime = new SearchFileTime();
                    searchFileTime.setStartTime(playStatus.getFileStartTimeTem());
                    searchFileTime.setEndTime(playStatus.getFileEndTimeTem());
                    playStatus.getSearchFileTimeList().add(searchFileTime);
                    if (playStatus.getPlayFd() != -1) {
                        sdkHardplayStop(playStatus.getPlayFd());
                    }
                    boolean blRet = startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getCurrentPlayTime(), playStatus.getSurface(), playStatus.getStreamType(), decoderType);
                    if (blRet) {
                        startUpdateProgressTimer();//开户硬回放进度更新
                    }
                }
            } else {
                L.e("MessageNotify buf == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            playStatus = getPlayStatusByGetFileListFd(fd);
            if (playStatus == null){
                return;
            }
            mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_query_failed));
            videoPlayStatus = 5;
        }
    }
    @Override
    public void MainNotifyFun(int fd, int iNotifyID, String buf, int len, Object user) {
        switch (iNotifyID) {
            case 3: {
                LogonStatus logonStatus = this.getLogonStatus(fd);
                if (null != logonStatus) {
                    logonStatus.setLogon(true);
                    logonStatus.setPwdError(false);
                }
                break;
            }
            case 4: {
                LogonStatus logonStatus = this.getLogonStatus(fd);
                if (null != logonStatus) {
                    logonStatus.setLogon(false);
                    logonStatus.setPwdError(false);
                }
                break;
            }
            case 14: {// 回放失败
                mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
                PlayStatus playStatus = getPlayStatus(fd);
                if (playStatus != null) {
                    sdkHardplayStop(playStatus.getPlayFd());
                    playStatus.setPlay(false);
                    mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_playback_failed));
                }
                break;
            }
            case 30: {// 连接数已满
                T.showShort(this, R.string.device_remoteplay_connect_full);
                break;
            }
            case 41: {// 回放开始
                PlayStatus playStatus = getPlayStatus(fd);
                if (playStatus != null){
                    playStatus.setPlay(true);
                    playStatus.setStopPlay(1);
                    if (playStatus.getIndex() == mfrmAlarmRemotePlayView.getScreenFocusIndex()){
                        mfrmAlarmRemotePlayView.setButtonBackgroundStatusOpen();
                    }
                    isOpen = true;
                    mfrmAlarmRemotePlayView.updateState("");
                    // Sound is opened automatically when playback starts, which also closes it on
                    // any other playing entry.
                    onClickSound(true, playStatus.getIndex());
                    setVideoBackOrFront(playStatus.getIndex());
                }
                break;
            }
            case 48: {
                LogonStatus logonStatus = this.getLogonStatus(fd);
                if (null != logonStatus) {
                    logonStatus.setLogon(false);
                    logonStatus.setPwdError(false);
                }
                break;
            }
            case 54: {// 切换为软解重新回放
                changeSWVideo(fd);
                break;
            }
            case 57: {// 回放文件不存在
                T.showShort(this, R.string.device_alarm_remote_play_file_not_exists);
                break;
            }
            case 63: {// 回放结束，停止播放，更新时间轴
                if (timer != null){
                    timer.cancel();
                    timer = null;
                }
                PlayStatus playStatus = playStatusMap.get(0);
                if (playStatus != null && playStatus.isRecordStatus()){
                    stopRecord(0);
                }
                mfrmAlarmRemotePlayView.updatePlayTime(timeLength, 100, timeLength);
                break;
            }
            default: {
                break;
            }
        }
    }
    //硬回放流畅切换 变成软解

    private void changeSWVideo(int fd) {
        PlayStatus palyStatus = getPlayStatus(fd);
        if (palyStatus == null){
            L.e("palyStatus == null");
            return;
        }
        int index = palyStatus.getIndex();
        if (index < 0 || index >= 16) {
            L.e("index < 0 || index >= UIMacro.MAX_VIDEO_SCREEN_NUM index=" + index);
            return;
        }
        resetViewBtnStatus(index);
        PlayStatus playstatus = playStatusMap.get(index);
        if (playstatus != null) {
            long getHardPlayFileListfd = playstatus.getGetHardPlayFileListfd();
            if (getHardPlayFileListfd != -1) {//根据云回放fd是否为-1判断时候终止时云请求
                BusinessController.getInstance().stopTaskEx(getHardPlayFileListfd);
                playstatus.setGetHardPlayFileListfd(-1);
            }

            if (playstatus.getPlayFd() != -1){
                sdkHardplayStop(playstatus.getPlayFd());
            }
            boolean blRet = startHardPlay(palyStatus.getIndex(), palyStatus.getHost(), palyStatus.getChannel(), palyStatus.getCurrentPlayTime(), palyStatus.getSurface(), palyStatus.getStreamType(), 1);
            if (blRet) {
                startUpdateProgressTimer();//开户硬回放进度更新
            }
        }
    }

    //等待设备登录后开启告警回放的定时器
    private Timer startAlarmPlayBackTimer = null;
    /**
     * Plays the alarm's channel: the first linked video channel if the alarm has any, otherwise
     * the alarm's own channel number. If that channel is not among the host's channels, it shows a
     * no-permission message. Playback starts pre-record seconds before the alarm when pre and post
     * are both positive, otherwise 30 s before. Parse errors and other exceptions are caught here,
     * leaving playback unstarted.
     */
    private void startAlarmPlay(int streamType) {
        Alarm portAlarm = alarm;
        try {
            if (portAlarm != null) {
                currentHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
                int channelNum;
                if (alarm.getArrayLinkVideo().size() == 0){
                    channelNum = alarm.getiChannelNum();
                }else {
                    channelNum = alarm.getArrayLinkVideo().get(0);
                }
                List<Channel> channels = currentHost.getChannels();
                for (Channel channel : channels) {
                    if (channel != null && channel.getiNum() == channelNum) {
                        currentChannel = channel;
                        break;
                    }
                }
                if (currentChannel == null) {
                    T.showShort(InitApplication.getInstance(), R.string.no_authority);
                    return;
                }
                Calendar startTime = Calendar.getInstance();
                SimpleDateFormat factory = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = factory.parse(alarm.getDtTime());
                startTime.setTime(date);
                if(alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime()>0){
                    startTime.add(Calendar.SECOND,-alarm.getPreRecordTime());
                }else{
                    startTime.add(Calendar.SECOND, -30);
                }
                int stream = this.stream;
                boolean blRet = startHardPlayFromAlarm(curScreenIndex, currentHost, currentChannel, startTime,
                        mfrmAlarmRemotePlayView.getCurSurfaceView(), stream);
                if (blRet) {
                        startUpdateProgressTimer();//开户硬回放进度更新
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Follows the system auto-rotate setting: on gives SCREEN_ORIENTATION_SENSOR, off gives
     * SCREEN_ORIENTATION_NOSENSOR. Callbacks arrive on the Handler passed in. onResume registers
     * it and onPause and onDestroy unregister it.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver = getContentResolver();

        public RotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean flag = ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext());
            if (flag) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }

        }
        public void startObserver() {
            // Watches only the accelerometer-rotation setting itself (notifyForDescendants is
            // false).
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }

    }

}
