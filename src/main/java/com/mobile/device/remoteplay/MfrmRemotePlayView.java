/*
 * Builds the Android remote-playback screen for recorded video. It inflates one layout and wires
 * together the title bar, the split-screen PlaybackScreenView, a time axis with date/time labels
 * and a month calendar, a bottom button menu, and a landscape control frame. It implements the
 * child views' delegate interfaces, so taps, drags and date picks come back here first. From here
 * they go to the outer MfrmRemotePlayViewDelegate, usually with the index of the selected screen.
 * Toggle flags for sound, record, play, cloud mode, device list and calendar live here and must
 * stay in step with the icons. Rotation goes through toLandView and toPortView, which move the
 * time axis, its label block and the calendar scroll view between the portrait containers and the
 * landscape frame.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.AndroidPUtils;
import com.mobile.common.util.CustomCalendarByRemotePlay;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.view.MdlgShowCaptureView;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.LogonController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 远程回放控件
 */

public class MfrmRemotePlayView extends BaseView implements TimeShaftView.TimeShaftViewDelegate,
        PlaybackScreenView.PlaybackScreenViewDelegate,
        HostChannelSelectView.HostChannelSelectViewDelegate,
        HorRemotePlayView.HorRemotePlayViewDelegate,
        MdlgRemoteSettingStreamView.MfrmRemoteSettingStreamViewDelegate,
        VideoPlayContract.Views.MdlgShowPictureViewDelegate,
        CustomCalendarByRemotePlay.onCustomCalendarClickListener {

    /**
     * 放到底部菜单里
     */
    protected ImageView stepImgBtn;
    /**
     * Fast-reverse button of the middle controls. It is enabled and disabled together with
     * fastForwardImgBtn by setButtonBackgroundStatusOpen/Close, setVideoPlayState and
     * onClickStepSetVideoPlayState.
     */
    protected ImageView fastQuickImgBtn;
    protected ImageView fastForwardImgBtn;
    protected ImageView playPauseImgBtn;
    /**
     * Portrait container that holds hostChannelSelectView while the device list is open.
     * showDeviceListView fills it, and hideDeviceListView and showRomotePlayHorRightMenu empty it.
     */
    protected LinearLayout replayDeviceListLL;
    /**
     * Title bar, bottom menu and middle area are looked up at the end of initViews. They are shown
     * in portrait and hidden in landscape by the orientation methods.
     */
    private RelativeLayout remotePlayTitleMenuRL;
    private LinearLayout remotePlayBottomMenuLL;
    private RelativeLayout remoteplayMiddleView;
    private TextView titleTxt;
    private ImageView backComeImg;
    /**
     * Drop area shown across the title while a screen is dragged. onMoveUpDestroy changes its
     * visibility and colour according to the drag phase.
     */
    private RelativeLayout deleteChennalRL;
    protected ImageButton cloudImgBtn;
    protected LinearLayout hostChannelListBtnLl;
    protected LinearLayout captureBtnLl;
    protected LinearLayout recordBtnLl;
    protected LinearLayout soundBtnLl;
    protected LinearLayout hdBtnLl;
    /**
     * Landscape right-side panel. The host/channel list is placed into it by
     * showRomotePlayHorRightMenu and removed by hideDeviceListView.
     */
    protected LinearLayout remotePlayHorRightLL;
    protected ImageButton hostChannelListImgBtn;
    protected ImageButton catchPicureImgBtn;
    protected ImageButton recordImgBtn;
    protected ImageButton soundImgBtn;
    protected ImageButton definitionImgBtn;
    /***************
     * 底部按钮文字
     ***************/
    private TextView recordTxt;
    private TextView definitionTxt;
    /**
     * Screen index remembered from the last portrait tap on a screen. onClickChangeLevitationView
     * compares it with the current index to choose between toggling the landscape control frame
     * and cancelling its touch.
     */
    private int indexTemp;
    /**
     * Portrait parent of the calendar scroll view. The scroll view is removed from it at start-up
     * and added back only in toPortView.
     */
    private RelativeLayout dateViewPickWheelBoxRl;
    /***************
     * 时间轴
     ***************/
    private ScrollView scrollView;
    protected TimeShaftView timeShaft;
    private TextView dateText;
    private TextView timeText;
    /**
     * Clickable block that holds the date and time labels; a tap on it opens or closes the
     * calendar. It is moved between layoutTimeShaftBox in portrait and the landscape frame's left
     * slot.
     */
    protected RelativeLayout layoutTimeShaft;
    protected RelativeLayout layoutTimeShaftBox;
    protected ImageView foldImg;
    /**
     * The landscape frame's right suspend view, reused as a capture button. It is given the id
     * remote_play_imgview_id so that onClickListener can route its clicks.
     */
    protected ImageView imageView;
    /***************
     * 主要控件
     ***************/
    protected PlaybackScreenView playbackScreenView;   /* 回放控件 */
    protected RelativeLayout remotePlayHorButtoLayout;
    protected HostChannelSelectView hostChannelSelectView;  /* 主机频道列表控件 */
    protected HorRemotePlayView horRemotePlayView;
    protected HorRemotePlayCtrlFrame horCtrlFrame;
    public CircleProgressBarView circleProgressBarView;
    /**
     * True while the device list is shown. showDeviceListView, portrait hideDeviceListView and
     * showRomotePlayHorRightMenu flip it instead of assigning it, so a show that is not matched by
     * a hide leaves it inverted. toLandView sets it back to false.
     */
    protected boolean isDeviceLayoutState;
    protected boolean isStorageTypeLayoutState;
    /**
     * Local copies of the sound and record toggles. Both the portrait and the landscape buttons
     * flip these same flags before reporting the new value to the delegate, and setSoundViewState
     * and setRecordState write the state the delegate confirms.
     */
    private boolean isSoundState = false;
    private boolean isRecordState = false;
    /**
     * Holds the negation of the last state given to setVideoPlayState. showRemotePlayVideoPlay
     * flips it before handing it to the delegate and flips it back if the delegate reports
     * failure.
     */
    private boolean isPlayState = false;
    /**
     * One Date object reused for formatting. updatePlayTime and onMoveTimeShaftChange overwrite
     * its time before each label update.
     */
    private Date date = new Date();
    /**
     * False means local storage and true means cloud storage. It selects the title and icon in
     * initPlaybackType and becomes the 1/0 isCloud argument of onClickStartPlay.
     */
    private boolean isCloudPlayback;
    /**
     * Video state codes. setMiddleRemotePlayView switches on them, and OnClickSetStream compares
     * noVideo with playbackScreenView.getVideoplayOnline.
     */
    private final int playVideo = 1;
    private final int stopVideo = 2;
    private final int noVideo = 0;
    /**
     * Makes hostChannelSelectView.showDefault run at most once, on the first opening of the list.
     * initChannelListView clears it when a host is already given for playback.
     */
    private boolean isFirstSelectHost = true;
    private CustomCalendarByRemotePlay customCalendar;
    protected AttributeSet attrs;
    /**
     * Set when the capture thumbnail is shown and cleared by hidePopupWindow. setCaptureView
     * repositions the thumbnail only while this is true.
     */
    private boolean isShowCapture = false;
    private MdlgShowCaptureView mdlgShowCaptureView;
    /**
     * True while the calendar is opened through the time-axis block. isShowCalendar exposes it to
     * callers.
     */
    private boolean isShowCalendar;

    /**
     * Callbacks to the controller that owns the playback sessions. Most of them receive the index
     * of the selected screen from playbackScreenView. Of the boolean results, only
     * onClickPlayPause's is read by this view.
     */
    public interface MfrmRemotePlayViewDelegate {
        void onClickDisconnection();

        void onClickFullScreen();

        /**
         * isCloud is 1 for cloud and 0 for local storage. mStreamType has already been reduced to
         * 0 or 1 by onClickItemsChannelName.
         */
        void onClickStartPlay(int screenIndex, Host host, Channel channel, SurfaceView surfaceView, int isCloud, Calendar time, int mStreamType);

        void onDoubleClickScreenView(int screenNum, int curIndexNum);

        boolean onClickFastForward(int currentIndex);

        /**
         * This view reads the codes 1, 0 and -2 in OnClickSetStream, and -1 and -2 in
         * onClickItemsChannelName. Any other value is treated as the default in each place.
         */
        int getCurrentIndexStreamType(int index);

        boolean onClickFastBack(int currentIndex);

        boolean onClickStepping(int currentIndex);

        void onClickHostChannelSelect();

        void onMoveChangeScreenView(int dragIndex, int dropIndex);

        void onClickSplitScreen(int screenNum);

        void onClickScreenView(int index);

        void onMoveTimeShaftChange(Calendar time, int fastCutNum);

        void onClickSettingStream(int screenIndex, SurfaceView surfaceView, int is_Sub_stream);

        void onMoveUpDestroy(int index);

        boolean onClickPlayPause(boolean isPlay, int currentIndex);

        void onClickSound(boolean isOpen, int currentIndex);

        void onClickRecord(boolean isOpen, int currentIndex);

        void onClickCatchPicture(int currentIndex);

        void onClickDatePickWheelView(Calendar time, int currentIndex);

        void getSelectMonthRecordStart(int currentIndex);

        int[] getHostChannelsCloudEnable(Host host);

        void onClickHostItem(Host host);

        void onClickToShowImageView();

        void onClickRemotePlayHorBack();

        void onClickChangeToVideoPlay();

        void onClickBack();

        boolean isHaveCurHost();
    }

    public static final int AREA_INTRANET = 0;
    public static final int AREA_CHINA = 1;

    /**
     * attrs is kept because initBottomRemotePlayView passes it on when it builds
     * HostChannelSelectView.
     */
    public MfrmRemotePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    protected void setInflate() {
        // The layout is inflated with this view as its root, so every findViewById below searches
        // that layout.
        view = LayoutInflater.from(context).inflate(R.layout.activity_remoteplay, this);
    }

    @Override
    public void initData(Object... params) {
    }

    public void clearHostInfo() {
        hostChannelSelectView.clearHostText();
    }

    public void clearHostChannelInfo() {
        hostChannelSelectView.clearHostChannelTextInfo();
    }

    /**
     * A null list is logged and ignored, so the list view keeps whatever hosts it showed before.
     */
    public void initHostData(List<Host> list) {
        if (list == null) {
            L.e("hosts == null");
            return;
        }
        hostChannelSelectView.initHostData(list);
    }

    public void updateHostData(List<Host> list) {
        hostChannelSelectView.updateList(list);
    }

    /**
     * The order of calls matters. initHorRemotePlayCtrlFrame uses scrollView and
     * dateViewPickWheelBoxRl from initTimeShaftViews, and initPlaybackType uses the
     * horRemotePlayView that initHorRemotePlayCtrlFrame creates. addListener later needs the
     * imageView set there as well.
     */
    @Override
    protected void initViews() {
        // This is set before initBottomRemotePlayView hands the flag to hostChannelSelectView, so
        // the list starts in local mode.
        isCloudPlayback = false;  /*默认播放本地的*/
        imgOnePartscreen = (ImageButton) findViewById(R.id.img_relativelay_title_onepartscreen);
        imgFourPartscreen = (ImageButton) findViewById(R.id.img_relativelay_title_fourpartscreen);
        cloudImgBtn = (ImageButton) findViewById(R.id.imgbtn_relativelay_title_cloud);
        titleTxt = (TextView) findViewById(R.id.txt_relativelay_title_menu);
        deleteChennalRL = (RelativeLayout) findViewById(com.mylhyl.acp.R.id.title);
        backComeImg = (ImageView) findViewById(R.id.img_relativelay_title_menu);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        initMiddleRemotePlayView();
        initBottomRemotePlayView();
        initPlaybackScreenView();
        // Must run before initHorRemotePlayCtrlFrame, which gives scrollView to the frame and
        // detaches it from dateViewPickWheelBoxRl.
        initTimeShaftViews();    /* 时间轴 */
        initHorRemotePlayCtrlFrame();
        // Runs after horRemotePlayView exists, because it also sets that view's cloud icon.
        initPlaybackType();
        remotePlayTitleMenuRL = (RelativeLayout) findViewById(R.id.relativelayout_title_menu);
        remotePlayBottomMenuLL = (LinearLayout) findViewById(R.id.linearlayout_include_remoteplay_bottommenu);
        remoteplayMiddleView = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_middle_view);
        // The capture thumbnail dialog reports back through onClickToShowImageView, which this
        // class forwards to the delegate.
        mdlgShowCaptureView = new MdlgShowCaptureView(context);
        mdlgShowCaptureView.setDelegate(this);
    }

    public void resetShowChannelName() {
        hostChannelSelectView.resetShowChannelName();
    }

    /**
     * Sets the portrait title text, the cloud/local button icon and the landscape cloud icon from
     * isCloudPlayback. onClickCloudStatus calls it after each toggle.
     */
    private void initPlaybackType() {
        if (isCloudPlayback) {
            titleTxt.setText(getResources().getString(R.string.device_remoteplay_cloud_storage_playback_title));
            cloudImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_cloud_playback));
        } else {
            titleTxt.setText(getResources().getString(R.string.device_remoteplay_title));
            cloudImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_local_playback));
        }
        horRemotePlayView.setCloudImageStatus(isCloudPlayback);
    }

    protected void initHorRemotePlayCtrlFrame() {
        horCtrlFrame = (HorRemotePlayCtrlFrame) findViewById(R.id.layout_hor_frame);
        replayDeviceListLL = (LinearLayout) findViewById(R.id.linearLayout_remoteplay_deviceview);
        horRemotePlayView = new HorRemotePlayView(context);
        // The calendar scroll view is handed to the landscape frame as its date view. It is then
        // removed from its portrait parent at once, so the calendar stays detached until
        // toPortView adds it back.
        horCtrlFrame.setCustumDateView(scrollView);
        horCtrlFrame.setAdapter(horRemotePlayView);
        horRemotePlayView.setHorRemotePlayViewDelegate(this);
        horRemotePlayView.setButtonBackgroundStatusClose();
        // Raises the landscape frame above its sibling views so that it draws over the playback
        // area.
        horCtrlFrame.bringToFront();
        dateViewPickWheelBoxRl.removeView(scrollView);
        remotePlayHorRightLL = (LinearLayout) findViewById(R.id.linear_remoteplay_hor_right);
        // The frame's right suspend view gets an id and the capture selector. addListener then
        // routes its clicks to the remote_play_imgview_id case.
        imageView = horCtrlFrame.getRightSuspendView();
        imageView.setId(R.id.remote_play_imgview_id);
        imageView.setBackgroundResource(R.drawable.videoplay_hor_catpicture_selector);
        remotePlayHorButtoLayout = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_hor_bottom_view);
    }

    /**
     * 显示动画
     *
     * @param index
     */
    public void showAnimation(int index) {
        // Only indexes 0 to 15 reach the playback view; any other index is ignored.
        if (index >= 0 && index < 16) {
            playbackScreenView.showAnimation(index);
        }
    }

    public void showCaptureThumbnaiView(String imgPathName) {
        // Portrait is detected as width less than height. In portrait the thumbnail sits at x 0
        // and y = 50dp + width*3/16 + 2 status bars. For example, with width 1080, 50dp = 150px
        // and a 72px status bar: 150 + 202 + 144 = 496. In landscape it sits at x 70dp and y =
        // height/4 + one status bar.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            mdlgShowCaptureView.showCaptureView(imgPathName, playbackScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
        } else {
            mdlgShowCaptureView.showCaptureView(imgPathName, playbackScreenView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context));
        }
        isShowCapture = true;
    }

    /**
     * 当重新加载的时候 重新设置尺寸
     */
    public void setCaptureView() {
        if (isShowCapture) {
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                mdlgShowCaptureView.setCaptureSize(playbackScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
            } else {
                mdlgShowCaptureView.setCaptureSize(playbackScreenView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context));
            }
        }
    }

    public void hidePopupWindow() {
        mdlgShowCaptureView.hidePopupWindow();
        isShowCapture = false;
    }

    /**
     * Both the LinearLayout wrappers and the ImageButtons inside them get this listener, and
     * onClickListener handles each wrapper/button id pair the same way, so a tap works on either
     * one.
     */
    @Override
    protected void addListener() {
        stepImgBtn.setOnClickListener(this);
        fastQuickImgBtn.setOnClickListener(this);
        fastForwardImgBtn.setOnClickListener(this);
        playPauseImgBtn.setOnClickListener(this);
        imgOnePartscreen.setOnClickListener(this);
        imgFourPartscreen.setOnClickListener(this);
        cloudImgBtn.setOnClickListener(this);
        layoutTimeShaft.setOnClickListener(this);
        imageView.setOnClickListener(this);
        hostChannelListBtnLl.setOnClickListener(this);
        recordBtnLl.setOnClickListener(this);
        soundBtnLl.setOnClickListener(this);
        hdBtnLl.setOnClickListener(this);
        captureBtnLl.setOnClickListener(this);

        hostChannelListImgBtn.setOnClickListener(this);
        recordImgBtn.setOnClickListener(this);
        soundImgBtn.setOnClickListener(this);
        definitionImgBtn.setOnClickListener(this);
        catchPicureImgBtn.setOnClickListener(this);
    }

    /**
     * Sets the portrait icon, the landscape view and isSoundState from the confirmed state. The
     * next toggle then flips from the value the delegate reported.
     */
    public void setSoundViewState(boolean is_sound) {
        if (is_sound) {
            soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
            horRemotePlayView.setSoundState(is_sound);
            isSoundState = is_sound;
        } else {
            soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
            horRemotePlayView.setSoundState(is_sound);
            isSoundState = is_sound;
        }
    }

    /**
     * 打开或关闭时间滚动尺的滑动
     */
    public void setIsControlTimeShaft(boolean is_open) {
        timeShaft.setIsOpen(is_open);
    }

    /**
     * 设置或刷新时间轴刻度。返回的为实际单位，不低于1
     */
    public void setTimeShaftScaleUnit(int scaleUnit) {
        timeShaft.setScaleUnit(scaleUnit);
    }

    /**
     * The calendar starts on the month of the current date, and this view listens for its arrow
     * and day clicks.
     */
    private void initTimeShaftViews() {
        scrollView = (ScrollView) findViewById(R.id.timeshaft_scrollview);
        timeShaft = (TimeShaftView) findViewById(R.id.timeshaft);
        layoutTimeShaftBox = (RelativeLayout) findViewById(R.id.linear_remoteplay_timeshaft_frame_box);
        layoutTimeShaft = (RelativeLayout) findViewById(R.id.linear_remoteplay_timeshaft_root);
        foldImg = (ImageView) findViewById(R.id.img_remoteplay_timeshaft_fold);
        dateText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_date);
        timeText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_time);
        timeShaft.setDelegate(MfrmRemotePlayView.this);
        dateViewPickWheelBoxRl = (RelativeLayout) findViewById(R.id.layout_dateview_remoteplay_timeshaft_box);
        customCalendar = (CustomCalendarByRemotePlay) findViewById(R.id.calendar);
        customCalendar.setCustomCalendarClickListener(this);
        customCalendar.setMonth(customCalendar.getMonthStr(new Date()));
    }

    private void initMiddleRemotePlayView() {
        stepImgBtn = (ImageView) findViewById(R.id.img_remoteplay_singleframeremoteplay);
        fastQuickImgBtn = (ImageView) findViewById(R.id.img_remoteplay_rew);
        fastForwardImgBtn = (ImageView) findViewById(R.id.img_remoteplay_speed);
        playPauseImgBtn = (ImageView) findViewById(R.id.img_remoteplay_videoplay);
    }

    /**
     * noVideo greys out and disables the controls, and playVideo enables them. stopVideo only
     * switches to the paused state through setVideoPlayState(false), and any other code changes
     * nothing.
     */
    public void setMiddleRemotePlayView(int type) {
        switch (type) {
            case noVideo:
                setButtonBackgroundStatusClose();
                break;
            case playVideo:
                setButtonBackgroundStatusOpen();
                break;
            case stopVideo:
                setVideoPlayState(false);
                break;
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Builds the device/channel list view and sizes the five bottom buttons alike. Each is (screen
     * width - 60dp) / 5 wide; for example, (1080 - 180) / 5 = 180px at density 3. Capture, record,
     * sound and definition start disabled until setButtonBackgroundStatusOpen or
     * setStreamViewStrate enables them.
     */
    private void initBottomRemotePlayView() {
        hostChannelSelectView = new HostChannelSelectView(context, attrs);
        hostChannelSelectView.setDelegate(this);
        hostChannelSelectView.setCloudPlayback(isCloudPlayback);
        hostChannelListBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_devicelist);
        captureBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_capture);
        recordBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_record);
        soundBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_sound);
        hdBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_sd);
        int w = (ScreenUtils.getScreenWidth(InitApplication.getInstance()) - DensityUtil.dip2px(context, 60)) / 5;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        hostChannelListBtnLl.setLayoutParams(lp);
        captureBtnLl.setLayoutParams(lp);
        recordBtnLl.setLayoutParams(lp);
        soundBtnLl.setLayoutParams(lp);
        hdBtnLl.setLayoutParams(lp);

        hostChannelListImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_devicelist);
        catchPicureImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_partscreen);
        recordImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_video);
        soundImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_sound);
        definitionImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_definition);
        TextView hostChannelListTxt = (TextView) findViewById(R.id.txt_remoteplay_devicelist);
        TextView catchPicureTxt = (TextView) findViewById(R.id.txt_remoteplay_partscreen);
        recordTxt = (TextView) findViewById(R.id.txt_remoteplay_video);
        TextView soundTxt = (TextView) findViewById(R.id.txt_remoteplay_sound);
        definitionTxt = (TextView) findViewById(R.id.txt_remoteplay_definition);
        captureBtnLl.setEnabled(false);
        recordBtnLl.setEnabled(false);
        soundBtnLl.setEnabled(false);
        hdBtnLl.setEnabled(false);
        // Labels under the bottom icons are shown when AreaUtils.isCN is true and removed from
        // layout otherwise, so the buttons show icons only.
        if (AreaUtils.isCN()) {
            //国内
            hostChannelListTxt.setVisibility(View.VISIBLE);
            catchPicureTxt.setVisibility(View.VISIBLE);
            recordTxt.setVisibility(View.VISIBLE);
            soundTxt.setVisibility(View.VISIBLE);
            definitionTxt.setVisibility(View.VISIBLE);
        } else {
            //海外
            hostChannelListTxt.setVisibility(View.GONE);
            catchPicureTxt.setVisibility(View.GONE);
            recordTxt.setVisibility(View.GONE);
            soundTxt.setVisibility(View.GONE);
            definitionTxt.setVisibility(View.GONE);

        }

    }

    /**
     * 设置显示，在题目中改变
     */
    private ImageButton imgOnePartscreen;       /* 1分屏 */
    private ImageButton imgFourPartscreen;        /* 4分屏 */

    public void initPlaybackScreenView() {
        playbackScreenView = (PlaybackScreenView) findViewById(R.id.devie_remote_playscreen);
        //初始的View尺寸
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 3 / 4);
        playbackScreenView.setDelegate(MfrmRemotePlayView.this);
    }

    /* 切换到横屏 */
    public void toLandView() {
        // Landscape hides every portrait part and resets isDeviceLayoutState, because the portrait
        // list container is hidden.
        replayDeviceListLL.setVisibility(GONE);
        isDeviceLayoutState = false;
        remotePlayBottomMenuLL.setVisibility(GONE);
        horCtrlFrame.setVisibility(View.VISIBLE);
        horCtrlFrame.onUse();
        remotePlayTitleMenuRL.setVisibility(GONE);
        remotePlayBottomMenuLL.setVisibility(GONE);
        remoteplayMiddleView.setVisibility(GONE);
        foldImg.setBackgroundResource(R.drawable.img_remoteplay_hor_date);
        scrollView.setBackgroundColor(getResources().getColor(R.color.white));
        timeShaft.setVisibility(VISIBLE);
        timeShaft.setTextPaintColor(getResources().getColor(R.color.white));
        timeShaft.setBackgroundColor(getResources().getColor(R.color.remoteplay_hor_bottom_bg));
        dateText.setTextColor(getResources().getColor(R.color.white));
        timeText.setTextColor(getResources().getColor(R.color.white));

        // The three moved views are detached from their portrait parents before the frame adopts
        // them. Android does not allow adding a view that still has a parent.
        layoutTimeShaftBox.removeView(layoutTimeShaft);
        remoteplayMiddleView.removeView(timeShaft);
        dateViewPickWheelBoxRl.removeView(scrollView);
        scrollView.setVisibility(GONE);
        hostChannelSelectView.setChannelListLayoutRe(false);
        // The frame's slots are cleared before they are refilled, so the same views are not added
        // twice across repeated rotations.
        horCtrlFrame.clearTimeShaftLeftView();
        horCtrlFrame.clearTimeShaftRightView();
        horCtrlFrame.clearDatePickLeftView();
        horCtrlFrame.resetTimeShaftLeftView(layoutTimeShaft);
        horCtrlFrame.resetTimeShaftRightView(timeShaft);
        horCtrlFrame.resetDatePickLeftView(scrollView);

        // On devices that these checks detect as having a screen notch, the playback area is 30dp
        // narrower than the screen width.
        if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {
            playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30), ScreenUtils.getScreenHeight(context));
        } else {
            playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        }
        // false is the same argument that hideDeviceListView passes. showRomotePlayHorRightMenu
        // passes true when it shrinks the playback area for the side list.
        playbackScreenView.changeFullScreenLevitation(false);
        setCaptureView();
    }

    /* 切换到竖屏 */
    public void toPortView() {
        // Hides the landscape side panel and frame and unlocks the frame, then restores the title,
        // bottom menu and middle area with portrait colours.
        remotePlayHorRightLL.setVisibility(GONE);
        horCtrlFrame.setVisibility(GONE);
        horCtrlFrame.setFrameUnlock();
        remotePlayTitleMenuRL.setVisibility(VISIBLE);
        remotePlayBottomMenuLL.setVisibility(VISIBLE);
        remoteplayMiddleView.setVisibility(VISIBLE);
        foldImg.setBackgroundResource(R.drawable.img_remoteplay_date);
        timeShaft.setBackgroundColor(getResources().getColor(R.color.white));
        timeShaft.setTextPaintColor(getResources().getColor(R.color.empty));
        dateText.setTextColor(getResources().getColor(R.color.black));
        timeText.setTextColor(getResources().getColor(R.color.black));
        /* 显示设备显示列表后把时间轴进行隐藏 */
        if (replayDeviceListLL.getVisibility() != GONE) {
            // An open device list occupies the space of the time axis, so the axis stays hidden
            // after rotation.
            timeShaft.setVisibility(GONE);
        }
        // Back to the full width by a 4:3 height, the same size initPlaybackScreenView sets.
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 3 / 4);

        // The frame releases the time-axis views first, so they have no parent when they are added
        // back below.
        horCtrlFrame.clearTimeShaftLeftView();
        horCtrlFrame.clearTimeShaftRightView();
        horCtrlFrame.clearDatePickLeftView();
        scrollView.setBackgroundColor(getResources().getColor(R.color.white));
        hostChannelSelectView.setChannelListLayoutRe(true);
        // Each view is removed and then added, so it ends up attached exactly once whether or not
        // it was already attached; removing a view that is not a child does nothing.
        layoutTimeShaftBox.removeView(layoutTimeShaft);
        layoutTimeShaftBox.addView(layoutTimeShaft);
        layoutTimeShaftBox.setVisibility(VISIBLE);
        remoteplayMiddleView.removeView(timeShaft);
        remoteplayMiddleView.addView(timeShaft);
        dateViewPickWheelBoxRl.removeView(scrollView);
        dateViewPickWheelBoxRl.addView(scrollView);
        // The calendar is attached but hidden; it opens only through the time-axis block.
        scrollView.setVisibility(GONE);
        setCaptureView();
    }

    @Override
    protected void onClickListener(View vSender) {
        switch (vSender.getId()) {
            // The title button found as imgOnePartscreen carries this id, and a tap on it asks the
            // delegate to disconnect.
            case R.id.img_relativelay_title_onepartscreen:        /*关闭*/
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickDisconnection();
                }
                break;
            /*
             * 4分屏(实时播放分屏列表)
             */
            case R.id.img_relativelay_title_fourpartscreen:
                // Switches between 1 and 4 screens and then reports the new count and the selected
                // index through onDoubleClickScreenView.
                if (playbackScreenView.getScreenCount() == 4) {
                    playbackScreenView.setScreenNum(1);
                    onDoubleClickScreenView(1, playbackScreenView.getCurSelectScreenNum());
                } else {
                    playbackScreenView.setScreenNum(4);
                    onDoubleClickScreenView(4, playbackScreenView.getCurSelectScreenNum());
                }
                break;
            case R.id.ll_bottom_remoteplay_devicelist:
            case R.id.img_bottom_remoteplay_devicelist:
                if (isDeviceLayoutState) {
                    hideDeviceListView();
                } else {
                    // Opening asks the delegate whether a host is already chosen, which decides
                    // whether the default list is shown the first time.
                    boolean isHaveCurHost = ((MfrmRemotePlayViewDelegate) delegate).isHaveCurHost();
                    showDeviceListView(isHaveCurHost);
                }
                break;
            case R.id.ll_bottom_remoteplay_sd:
            case R.id.img_bottom_remoteplay_definition:
                OnClickSetStream();
                break;
            case R.id.img_bottom_remoteplay_partscreen:
            case R.id.ll_bottom_remoteplay_capture:
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView.getCurSelectScreenNum());
                }
                break;
            case R.id.ll_bottom_remoteplay_sound:
            case R.id.img_bottom_remoteplay_sound:
                // The flag is flipped before the request. The icon changes only when the caller
                // confirms through setSoundViewState.
                if (isSoundState) {
                    isSoundState = false;
                } else {
                    isSoundState = true;
                }
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState, playbackScreenView.getCurSelectScreenNum());
                }
                break;
            case R.id.ll_bottom_remoteplay_record:
            case R.id.img_bottom_remoteplay_video:
                // Same toggle pattern as sound; setRecordState later confirms the icon, text and
                // screen marker.
                if (isRecordState) {
                    isRecordState = false;
                } else {
                    isRecordState = true;
                }
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickRecord(isRecordState, playbackScreenView.getCurSelectScreenNum());
                }
                break;
            // Opens or closes the calendar. The bottom menu comes back and the time axis is hidden
            // only in portrait, because in landscape the frame owns the axis. Opening asks the
            // delegate for the record days of the current month.
            case R.id.linear_remoteplay_timeshaft_root:
                if (scrollView.getVisibility() == VISIBLE) {
                    scrollView.setVisibility(GONE);
                    timeShaft.setVisibility(VISIBLE);
                    if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                        remotePlayBottomMenuLL.setVisibility(VISIBLE);
                    }
                    isShowCalendar = false;
                } else {
                    isShowCalendar = true;
                    scrollView.setVisibility(VISIBLE);
                    remotePlayBottomMenuLL.setVisibility(GONE);
                    if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                        timeShaft.setVisibility(GONE);
                    }
                    if (delegate instanceof MfrmRemotePlayViewDelegate) {
                        ((MfrmRemotePlayViewDelegate) delegate).getSelectMonthRecordStart(playbackScreenView.getCurSelectScreenNum());
                    }
                }
                break;
            case R.id.img_remoteplay_singleframeremoteplay:
                onClickStep();
                break;
            case R.id.img_remoteplay_rew:
                onClickFastBack();
                break;
            case R.id.img_remoteplay_speed:
                onClickFastForward();
                break;
            // Play/pause goes through showRemotePlayVideoPlay, which keeps isPlayState and the
            // icons in step with the delegate's answer.
            case R.id.img_remoteplay_videoplay:
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    showRemotePlayVideoPlay();
                }
                break;
            // The landscape capture button takes the same path as the portrait capture button.
            case R.id.remote_play_imgview_id:
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView.getCurSelectScreenNum());
                }
                break;

            case R.id.imgbtn_relativelay_title_cloud:  //local playback and cloud playback
                onClickCloudStatus();
                break;
        }
    }

    /**
     * Collects the indexes whose value is 1 and passes them unchanged to the calendar. For
     * example, {0,1,0,1} becomes [1,3].
     */
    public void setSelectedDayByRecord(int[] rid) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < rid.length; i++) {
            if (rid[i] == 1) {
                list.add(i);
            }
        }
        customCalendar.setSelectedDayByRecord(list, false);
    }

    /**
     * An empty list clears the days the calendar has marked as having recordings.
     */
    public void clearSelectDayByRecord() {
        List<Integer> list = new ArrayList<>();
        //清掉之前标记的有回放的日期
        customCalendar.setSelectedDayByRecord(list, false);
    }

    @Override
    public void onDoubleClickScreenView(int screenNum, int curIndexNum) {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onDoubleClickScreenView(screenNum, curIndexNum);
        }
    }

    /**
     * 1 selects the single-screen icon and any other value selects the four-screen icon. The
     * landscape view gets the same number in both cases.
     */
    @Override
    public void setOneFourScreen(int num) {
        if (num == 1) {
            imgFourPartscreen.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_one));
            horRemotePlayView.setHorOneFourScreenView(num);
        } else {
            imgFourPartscreen.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_four));
            horRemotePlayView.setHorOneFourScreenView(num);
        }
    }

    /**
     * 回放单步
     */
    private void onClickStep() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickStepping(playbackScreenView.getCurSelectScreenNum());
    }

    /**
     * 快退
     */
    private void onClickFastBack() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickFastBack(playbackScreenView.getCurSelectScreenNum());
    }

    /**
     * 关闭放大镜
     */
    public void closeZoom() {
        // A missing playback view is only logged.
        if (playbackScreenView == null) {
            L.e("playbackScreenView == null");
        } else {
            playbackScreenView.closeZoomBig();
        }
    }

    @Override
    public void onClickHostItem(Host host) {
        if (host == null) {
            L.e("host == null");
        } else {
            if (delegate instanceof MfrmRemotePlayViewDelegate) {
                ((MfrmRemotePlayViewDelegate) delegate).onClickHostItem(host);
            }
        }
    }

    /**
     * 快进
     */
    public void onClickFastForward() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickFastForward(playbackScreenView.getCurSelectScreenNum());
    }

    /**
     * Moves hostChannelSelectView into the portrait container. Both containers are emptied first
     * so the view has only one parent. The time axis, calendar and label block are hidden while
     * the list is open.
     */
    public void showDeviceListView(boolean isHaveCurHost) {
        replayDeviceListLL.removeAllViews();
        remotePlayHorRightLL.removeAllViews();
        replayDeviceListLL.addView(hostChannelSelectView);
        timeShaft.setVisibility(GONE);
        scrollView.setVisibility(GONE);
        layoutTimeShaftBox.setVisibility(GONE);
        remoteplayMiddleView.setBackgroundColor(getResources().getColor(R.color.white));
        // The no-device text shows only when the host list exists and is empty; a null list counts
        // as having devices.
        if (LogonController.getInstance().getAllHostList() != null && LogonController.getInstance().getAllHostList().size() <= 0) {
            hostChannelSelectView.setNoDeviceTxt(true);
        } else {
            hostChannelSelectView.setNoDeviceTxt(false);
        }
        // The default list is shown only on the first opening, and only when the delegate reports
        // no current host.
        if (isFirstSelectHost && !isHaveCurHost) {
            isFirstSelectHost = false;
            hostChannelSelectView.showDefault();
        }

        isDeviceLayoutState = !isDeviceLayoutState;
        isStorageTypeLayoutState = !isStorageTypeLayoutState;
        replayDeviceListLL.setVisibility(VISIBLE);
        hostChannelListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_remoteplay_bottom_device));
        hostChannelSelectView.setUpdate(true);
    }

    //点击某个channel
    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {
        // Starts playback of the tapped channel on the selected screen, at the time the time axis
        // shows, in the current storage mode.
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            int isCloud = 0;
            if (isCloudPlayback) {
                isCloud = 1;
            } else {
                isCloud = 0;
            }
            // The delegate's stream code is reduced to 0 or 1: -2 becomes 1, and every other
            // value, including -1 and 1, becomes 0. For example, a stored 1 is sent as 0.
            int mStreamType = ((MfrmRemotePlayViewDelegate) delegate).getCurrentIndexStreamType(playbackScreenView.getCurSelectScreenNum());
            if (mStreamType == -1) {
                mStreamType = 0;
            } else if (mStreamType == -2) {
                mStreamType = 1;
            } else {
                mStreamType = 0;
            }
            // The HD/SD button is updated to the stream that is about to be requested.
            setStreamView(mStreamType);
            // A new Calendar copies the time-axis time, so the delegate does not receive the
            // instance returned by getCurTimeShaftTime.
            Calendar time = Calendar.getInstance();
            Calendar curTimeShaftTime = getCurTimeShaftTime();
            time.setTime(curTimeShaftTime.getTime());
            ((MfrmRemotePlayViewDelegate) delegate).onClickStartPlay(playbackScreenView.getCurSelectScreenNum(), host, channel, playbackScreenView.getCurSurfaceView(), isCloud, time, mStreamType);
        }
    }

    @Override
    public void hideDeviceListView() {
        // In landscape (width greater than height) this closes the right panel, restores the
        // full-size playback area and unlocks the frame. isDeviceLayoutState is left as it is
        // there. In portrait it removes the list, restores the time axis and flips the flag.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            remotePlayHorRightLL.removeAllViews();
            remotePlayHorRightLL.setVisibility(GONE);
            remotePlayBottomMenuLL.setVisibility(GONE);
            playbackScreenView.changeFullScreenLevitation(false);
            horCtrlFrame.setFrameUnlock();
            if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {
                playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30), ScreenUtils.getScreenHeight(context));
            } else {
                playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
            }
        } else {
            replayDeviceListLL.removeAllViews();
            layoutTimeShaftBox.setVisibility(VISIBLE);
            replayDeviceListLL.setVisibility(GONE);
            isDeviceLayoutState = !isDeviceLayoutState;
            timeShaft.setVisibility(VISIBLE);
            layoutTimeShaft.setVisibility(VISIBLE);
            hostChannelListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_remoteplay_bottom_device));
        }
    }


    /**
     * 设置主机频道的状态，如果需要展开则需要展开
     *
     * @param channel
     * @param state
     */
    public void setChannelViewState(Host nowHost, Channel channel, boolean state) {
        // Nothing happens if the list view, the host or the channel is missing.
        if (hostChannelSelectView == null || channel == null || nowHost == null) {
            return;
        }
        hostChannelSelectView.setChannelViewState(nowHost, channel, state);
    }

    public void setPlayStatus(int currentIndex, int status, String channelName) {
        if (playbackScreenView != null) {
            playbackScreenView.setPlayStatus(currentIndex, status, channelName);
        }
    }

    public void setPlayChannelText(int indexScreen, String channelName) {
        if (playbackScreenView != null) {
            playbackScreenView.setPlayChannelText(indexScreen, channelName);
        }
    }

    /**
     * 更新主机频道的图片
     */
    public void updateImg(Host connectHost, Channel channel) {
        if (connectHost == null || channel == null) {
            L.e("connectHost == null || channel == null");
            return;
        }
        if (hostChannelSelectView != null)
            hostChannelSelectView.updateImage(connectHost, channel);
    }

    public int getPlayStatus(int indexScreen) {
        return playbackScreenView.getPlayStatus(indexScreen);
    }

    @Override
    public void updateChannelLayout() {
        hostChannelSelectView.updateChannelLayout();
    }

    @Override
    public void onClickHorDisconnection() {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickDisconnection();
        }
    }

    /**
     * Same 1/4 toggle as the title button, reached from the landscape controls.
     */
    @Override
    public void onClickChangeScreen() {
        if (playbackScreenView.getScreenCount() == 4) {
            playbackScreenView.setScreenNum(1);
            onDoubleClickScreenView(1, playbackScreenView.getCurSelectScreenNum());
        } else {
            playbackScreenView.setScreenNum(4);
            onDoubleClickScreenView(4, playbackScreenView.getCurSelectScreenNum());
        }
    }

    /**
     * Clearing isFirstSelectHost here stops a later list opening from replacing this host's
     * channels with the default list.
     */
    public void initChannelListView(Host playBackHost) {
        isFirstSelectHost = false;
        hostChannelSelectView.initChannelListView(playBackHost);
    }

    /**
     * Landscape counterpart of showDeviceListView. It locks the frame, moves the list into the
     * right panel and shrinks the playback area to two thirds of the width, for example 2340 to
     * 1560. The default list is shown on the first opening whether or not a host is current.
     */
    @Override
    public void showRomotePlayHorRightMenu() {
        if (LogonController.getInstance().getAllHostList() != null && LogonController.getInstance().getAllHostList().size() <= 0) {
            hostChannelSelectView.setNoDeviceTxt(true);
        } else {
            hostChannelSelectView.setNoDeviceTxt(false);
        }
        horCtrlFrame.setFrameLockOnHide();
        replayDeviceListLL.removeAllViews();
        remotePlayHorRightLL.removeAllViews();
        remotePlayHorRightLL.addView(hostChannelSelectView);
        if (isFirstSelectHost) {
            isFirstSelectHost = false;
            hostChannelSelectView.showDefault();
        }

        isDeviceLayoutState = !isDeviceLayoutState;
        remotePlayHorRightLL.setVisibility(VISIBLE);
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
        playbackScreenView.changeFullScreenLevitation(true);
        horRemotePlayView.setUpdate(true);
    }

    /**
     * Works only when the selected screen has video. Stream 1 requests 0 and stream 0 requests 1.
     * -2 shows a short message instead, and any other value does nothing.
     */
    @Override
    public void OnClickSetStream() {
        if (playbackScreenView.getVideoplayOnline() != noVideo) {
            int streamType = ((MfrmRemotePlayViewDelegate) delegate).getCurrentIndexStreamType(playbackScreenView.getCurSelectScreenNum());
            if (streamType == 1) {
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(playbackScreenView.getCurSelectScreenNum(), playbackScreenView.getCurSurfaceView(), 0);
                }
            } else if (streamType == 0) {
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(playbackScreenView.getCurSelectScreenNum(), playbackScreenView.getCurSurfaceView(), 1);
                }
            } else if (streamType == -2) {
                T.showShort(context, R.string.device_remote_only_one);
            }
        }
    }

    /**
     * 设置时间轴上的当前播放时间
     */
    public void updatePlayTime(Calendar rightNowTime) {
        if (timeShaft == null) {
            L.e("timeShaft == null");
        } else {
            timeShaft.updatePlayTime(rightNowTime);
            /*
             * 年月日
             */
            date.setTime(rightNowTime.getTimeInMillis());
            dateText.setText(date2DateStr(date));
            timeText.setText(date2timeStr(date));
        }
    }

    /**
     * 设置底部标清高清按钮
     *
     * @param index
     */
    public void setStreamView(int index) {
        if (index == 1) {
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sd);
            definitionTxt.setText(R.string.device_remoteplay_sd);
            horRemotePlayView.setStreamView(index);
        } else if (index == 0) {
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd);
            definitionTxt.setText(R.string.device_remoteplay_hd);
            horRemotePlayView.setStreamView(index);
        }
    }

    public void refreshTimeShaft(List<HardPlayFile> selectedDayRecordList, Calendar today) {
        if (timeShaft == null) {
            L.e("timeshaft == nul");
        } else {
            timeShaft.refreshTimeShaft(selectedDayRecordList, today);
        }
    }

    /**
     * 它只负责横竖版按钮的变更
     *
     * @param isState
     * @param currentIndex
     */
    public void setRecordState(boolean isState, int currentIndex) {
        // Updates the portrait icon and text, the landscape view and the marker on the given
        // screen, and stores the state in isRecordState so the next toggle starts from it.
        if (isState) {
            recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_remoteplay_bottom_recording));
            horRemotePlayView.setRecordState(isState);
            recordTxt.setText(R.string.device_remoteplay_recording);
            recordTxt.setTextColor(getResources().getColor(R.color.red));
            playbackScreenView.setRecordStatus(isState, currentIndex);
            isRecordState = true;
        } else {
            recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_remoteplay_bottom_record));
            recordTxt.setText(R.string.device_remoteplay_record);
            recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            horRemotePlayView.setRecordState(isState);
            playbackScreenView.setRecordStatus(isState, currentIndex);
            isRecordState = false;
        }
    }

    /**
     * 设置底部控制按钮的状态
     */
    public void setButtonBackgroundStatusOpen() {
        stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe_press);
        stepImgBtn.setEnabled(true); //恢复点击
        fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_press);
        fastQuickImgBtn.setEnabled(true);//恢复点击
        fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_press);
        fastForwardImgBtn.setEnabled(true);//恢复点击
        playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_press);
        hostChannelListImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_device);
        catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture);
        recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record);
        recordTxt.setText(R.string.device_remoteplay_record);
        recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
        playbackScreenView.setRecordStatus(false, playbackScreenView.getCurSelectScreenNum());  //初始化，设置为关闭状态
        soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
        captureBtnLl.setEnabled(true);
        recordBtnLl.setEnabled(true);
        soundBtnLl.setEnabled(true);
        horRemotePlayView.setButtonBackgroundStatusOpen();
    }

    /**
     * 底部控制按钮全部设置为灰色状态
     */
    public void setButtonBackgroundStatusClose() {
        stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe_unable);
        stepImgBtn.setEnabled(false); //设置为不可点击状态
        fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_unable);
        fastQuickImgBtn.setEnabled(false); //设置为不可点击状态
        fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_unable);
        fastForwardImgBtn.setEnabled(false); //设置为不可点击状态
        playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_unable);
        catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        soundImgBtn.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
        recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record_unable);
        recordTxt.setText(R.string.device_remoteplay_record);
        playbackScreenView.setRecordStatus(false, playbackScreenView.getCurSelectScreenNum());  //初始化，设置为关闭状态
        recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
        captureBtnLl.setEnabled(false);
        recordBtnLl.setEnabled(false);
        soundBtnLl.setEnabled(false);
        horRemotePlayView.setButtonBackgroundStatusClose();
    }

    /**
     * 设置高清标清按钮响应
     */
    public void setStreamViewStrate(boolean state, int index) {
        // true enables the definition button and applies index through setStreamView. false
        // disables it and shows the HD label on both orientations.
        if (state) {
            hdBtnLl.setEnabled(true);
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd);
            setStreamView(index);
        } else {
            hdBtnLl.setEnabled(false);
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd_enable);
            definitionTxt.setText(R.string.device_remoteplay_hd);
            horRemotePlayView.horSetStreamView(state);
        }
    }

    /**
     * 点击单步时切换播放暂停按钮状态(竖屏)
     */
    public void onClickStepSetVideoPlayState() {
        // isPlayState ends up true. Fast reverse and fast forward are disabled, while the step
        // button keeps its current state.
        if (!isPlayState) {
            isPlayState = !isPlayState;

        }
        fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_normal);
        fastQuickImgBtn.setEnabled(false);
        fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_normal);
        fastForwardImgBtn.setEnabled(false);
        playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_portpress);

    }

    /**
     * 单步时设置播放的状态时
     *
     * @param state
     */
    public void setVideoPlayState(boolean state) {
        // true enables fast reverse, fast forward and step. false disables both fast buttons but
        // leaves step enabled, so single-frame stepping works while paused.
        isPlayState = !state;
        if (state) {
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_press);
            horRemotePlayView.setVideoPlayState(state);
            fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse);
            fastQuickImgBtn.setEnabled(true);
            fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward);
            fastForwardImgBtn.setEnabled(true);
            stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe_press);
            stepImgBtn.setEnabled(true);
        } else {
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_portpress);
            horRemotePlayView.setVideoPlayState(state);
            fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_normal);
            fastQuickImgBtn.setEnabled(false);
            fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_normal);
            fastForwardImgBtn.setEnabled(false);
            stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe);
            stepImgBtn.setEnabled(true);
        }
    }

    public SurfaceView getCurSurfaceView() {
        return playbackScreenView.getCurSurfaceView();
    }

    public SurfaceView getCurSurfaceView(int index) {
        return playbackScreenView.getCurSurfaceView(index);
    }


    @Override
    public void onClickHostChannelSelect() {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickHostChannelSelect();
        }
    }

    /**
     * 当移动停止时的刷新
     *
     * @param rightNowTime
     */
    @Override
    public void onMoveTimeShaftChangeUp(Calendar rightNowTime) {
        // Runs when the drag ends. The delegate gets the new time, and the calendar's month and
        // selected day follow it through a yyyy-MM-dd string.
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onMoveTimeShaftChange(rightNowTime, playbackScreenView.getCurSelectScreenNum());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = sdf.format(rightNowTime.getTime());
        customCalendar.setMonth(time);
        customCalendar.setSelectedDay(rightNowTime);
    }

    @Override
    public void onMoveUpDestroy(int type, int index) {
        // Drag phases: 0 shows the drop area in the title colour, 1 in red, and 2 hides it. 3
        // hides it, resets the definition button, tells the delegate to drop the screen at index
        // and resets the time axis. Other types are ignored.
        switch (type) {
            case 0:
                deleteChennalRL.setVisibility(VISIBLE);
                deleteChennalRL.bringToFront();//将删除那块放到最顶部
                deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
                break;
            case 1:
                deleteChennalRL.setVisibility(VISIBLE);
                deleteChennalRL.bringToFront(); //将删除那块放到最顶部
                deleteChennalRL.setBackgroundColor(Color.RED);
                break;
            case 2:
                deleteChennalRL.setVisibility(GONE);
                break;

            case 3:
                deleteChennalRL.setVisibility(GONE);
                setStreamViewStrate(false, -1);                                                                //初始化播放为高清
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onMoveUpDestroy(index);
                    timeShaft.resetTimeShaft();
                }
                break;
        }
    }

    @Override
    public void onMoveTimeShaftChange(Calendar rightNowTime) {
        /*
         * 年月日
         */
        date.setTime(rightNowTime.getTimeInMillis());
        // During a drag only the labels change; the delegate hears nothing until
        // onMoveTimeShaftChangeUp.
        dateText.setText(date2DateStr(date));
        timeText.setText(date2timeStr(date));

    }

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
     * calls.
     */
    private String date2DateStr(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return dateFormat.format(date);
    }

    private String date2timeStr(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return dateFormat.format(date);
    }

    @Override
    public void onClickFullScreen() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickFullScreen();
    }

    @Override
    public void onClickHardwareDecode() {

    }

    @Override
    public void onClickScreenView(int index) {
        // indexTemp is recorded only in portrait.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            indexTemp = index;
        }
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickScreenView(index);
        }
    }

    @Override
    public void onClickSettingStream(int is_sub_stream) {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(playbackScreenView.getCurSelectScreenNum(), playbackScreenView.getCurSurfaceView(), is_sub_stream);
        }
    }

    @Override
    public void onMoveChangeScreenView(int dragIndex, int dropIndex) {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onMoveChangeScreenView(dragIndex, dropIndex);
        }
    }

    /**
     * 横向转竖向返回事件
     */
    @Override
    public void remotePlayHorBack() {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickRemotePlayHorBack();
        }
    }

    @Override
    public void remotePlayHorSetpartScreen(int screenNum) {
        // Sets the screen count directly. Unlike onClickChangeScreen, it does not notify the
        // delegate through onDoubleClickScreenView.
        playbackScreenView.setScreenNum(screenNum);
    }

    @Override
    public void showRemotePlayHorRecord() {
        // The landscape record button flips the same flag the portrait button uses.
        isRecordState = !isRecordState;
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickRecord(isRecordState, playbackScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void showRemotePlayHorSound() {
        isSoundState = !isSoundState;
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState, playbackScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void showRemotePlayHorStep() {
        // horCtrlFrame.onUse is called before each landscape playback action.
        horCtrlFrame.onUse();
        onClickStep();
    }

    @Override
    public void showRemotePlayHorFastQuick() {
        horCtrlFrame.onUse();
        onClickFastBack();
    }

    @Override
    public void showRemotePlayHorFastForward() {
        horCtrlFrame.onUse();
        onClickFastForward();
    }

    @Override
    public void showRemotePlayVideoPlay() {
        // Trace: isPlayState false becomes true and is sent as isPlay. On success,
        // setVideoPlayState(false) shows the paused icons and stores true again. On failure the
        // flag goes back to false.
        isPlayState = !isPlayState;
        boolean isSucc = ((MfrmRemotePlayViewDelegate) delegate).onClickPlayPause(isPlayState, playbackScreenView.getCurSelectScreenNum());
        if (isSucc) {
            setVideoPlayState(isPlayState ? false : true);
        } else {
            isPlayState = isPlayState ? false : true;
        }
    }

    /**
     * 横屏播放状态转换
     */
    public void setRemotePlay(boolean isCurrentPlay) {
        // false also sets isPlayState to true, the same value setVideoPlayState(false) stores.
        // true changes only the icon.
        if (isCurrentPlay) {
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_press);
        } else {
            isPlayState = true;
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_portpress);
        }
    }

    /**
     * 获取屏的数量值
     */
    public int getScreenCount() {
        // -1 means the playback view is not created yet; the same applies to getScreenFocusIndex.
        if (playbackScreenView == null) {
            return -1;
        }
        return playbackScreenView.getiScreenNum();
    }

    /**
     * 获取选取的超点
     *
     * @return
     */
    public int getScreenFocusIndex() {
        if (playbackScreenView == null) {
            return -1;
        }
        return playbackScreenView.getiIndexNum();
    }

    @Override
    public void onClickCloudStatus() {
        // Flips between local and cloud storage and refreshes the titles and icons. It then asks
        // the delegate which channels of the listed host support cloud playback so the list can
        // mark them.
        if (isCloudPlayback) {
            isCloudPlayback = false;
        } else {
            isCloudPlayback = true;
        }
        initPlaybackType();
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            hostChannelSelectView.setCloudPlayback(isCloudPlayback);
            int[] hostChannelsCloudEnable = ((MfrmRemotePlayViewDelegate) delegate).getHostChannelsCloudEnable(hostChannelSelectView.getHost());
            hostChannelSelectView.setCloudChannelsViewState(hostChannelsCloudEnable, isCloudPlayback);
        }
    }

    @Override
    public void onClickChangeLevitationView() {
        // Same screen as the last tap: the frame toggles. A different screen: the new index is
        // remembered, a hidden frame is shown, and a visible frame has its touch cancelled.
        if (indexTemp == playbackScreenView.getiIndexNum()) {
            horCtrlFrame.onClickChangeLevitationView();
        } else {
            indexTemp = playbackScreenView.getiIndexNum();
            if (horCtrlFrame.getVisibilityInSide() == View.INVISIBLE || horCtrlFrame.getVisibilityInSide() == View.GONE) {
                horCtrlFrame.onClickChangeLevitationView();
            } else {
                if (horCtrlFrame.getVisibilityInSide() == View.GONE || horCtrlFrame.getVisibilityInSide() == View.INVISIBLE) {

                } else {
                    horCtrlFrame.onTouchCancel();
                }
            }
        }
    }

    @Override
    public void onClickToShowImageView() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickToShowImageView();
    }

    public void closeMdlgHostListView() {
        if (hostChannelSelectView != null) {
            hostChannelSelectView.closeMdlgHostListView();
        }
    }

    public void setAlarmRemotePlayView() {
        // Alarm mode: the title changes on both orientations and the back image calls onClickBack
        // instead of its usual handler.
        backComeImg.setImageResource(R.drawable.video_btn_hor_back_selector);
        titleTxt.setText(getResources().getString(R.string.device_alarm_remote_play));
        horRemotePlayView.setTitleTextView(R.string.device_alarm_remote_play);
        backComeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MfrmRemotePlayViewDelegate) delegate).onClickBack();
            }
        });
    }

    public void setScreenView(boolean isShow) {
        if (isShow) {
            imgFourPartscreen.setVisibility(VISIBLE);
            imgOnePartscreen.setVisibility(VISIBLE);
        } else {
            imgFourPartscreen.setVisibility(GONE);
            imgOnePartscreen.setVisibility(GONE);
        }
    }

    public void setRemotePlayView() {
        // The back image is rebound so that it returns to live video through
        // onClickChangeToVideoPlay.
        backComeImg.setImageResource(R.drawable.video_btn_hor_back_selector);
        backComeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MfrmRemotePlayViewDelegate) delegate).onClickChangeToVideoPlay();
            }
        });
    }

    @Override
    public void onLeftRowClick() {
        // The frame is told about the touch. The calendar then moves one month back and the
        // delegate reloads that month's record days; onRightRowClick does the same one month
        // forward.
        horCtrlFrame.onTouchUp();
        customCalendar.monthChange(-1);
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).getSelectMonthRecordStart(playbackScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void onRightRowClick() {
        horCtrlFrame.onTouchUp();
        customCalendar.monthChange(1);
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).getSelectMonthRecordStart(playbackScreenView.getCurSelectScreenNum());
        }
    }

    public int getCurrentSelectMonth() {
        return customCalendar.getCurrentSelectMonth();
    }

    public int getCureentSelectYear() {
        return customCalendar.getCureentSelectYear();
    }

    public boolean isShowCalendar() {
        return isShowCalendar;
    }

    public void clearCanvas() {
        customCalendar.clearCanvas();
    }

    @Override
    public void onTitleClick(String title, Date date) {
        horCtrlFrame.onTouchUp();

    }

    @Override
    public void onWeekClick(int weekIndex, String tip) {
        horCtrlFrame.onTouchUp();
    }

    @Override
    public void onDayClick(int day, String tip) {
        // The tapped day is joined with the time-of-day label and parsed as yyyy-MM-dd-HH:mm:ss,
        // so the time of day is kept on the new day. If parsing fails, date stays at the current
        // moment.
        horCtrlFrame.onTouchUp();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
        Date date = new Date();
        try {
            date = myFmt.parse(tip + "-" + timeText.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        // The labels are updated before the delegate is asked to seek, then the calendar closes.
        // In portrait the bottom menu comes back.
        onMoveTimeShaftChange(time);
        ((MfrmRemotePlayViewDelegate) delegate).onClickDatePickWheelView(time, playbackScreenView.getCurSelectScreenNum());
        scrollView.setVisibility(View.GONE);
        timeShaft.setVisibility(View.VISIBLE);
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            remotePlayBottomMenuLL.setVisibility(View.VISIBLE);
        }
    }

    public SurfaceView getShowScreenSurfaceView(int currentIndex) {
        return playbackScreenView.getCurSurfaceView(currentIndex);
    }

    public Calendar getCurTimeShaftTime() {
        return timeShaft.getCurTimeShaftTime();
    }

    /**
     * The flag goes to both the playback view and the landscape view, each only if it exists.
     */
    public void hideSteam(boolean is_not_steam) {
        if (playbackScreenView != null) {
            playbackScreenView.setIsHideSteam(is_not_steam);
        }
        if(horRemotePlayView != null){
            horRemotePlayView.isHideSteam(is_not_steam);
        }
    }
}
