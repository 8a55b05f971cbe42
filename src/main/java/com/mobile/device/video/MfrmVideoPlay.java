/*
 * Builds the live-video screen and passes each user action to the MfrmVideoPlayDelegate kept in
 * the inherited delegate field. It has two layouts. Portrait shows a title bar, a 4:3 video grid,
 * a middle menu slot and a scrolling bottom toolbar. Landscape runs the video full screen with
 * floating head and bottom bars that hide on a 10-second timer, plus a right-hand pane shared by
 * the host list, PTZ rocker, color panel, alarm output and Tian talk views. The delegate pushes
 * state back through the public setters, and each setter repaints both layouts. initViews must run
 * before addListener, and toLand or toPort must run on each rotation to reset popups and layout.
 */
package com.mobile.device.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.view.MyHorizontalScrollView;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频窗口
 */
public class MfrmVideoPlay extends BaseView implements VideoScreenView.VideoScreenViewDelegate,
        MiddleMenuView.MiddleMenuDelegate, MdlgSplitScreenView.MdlgSplitScreenViewDelegate,
        MdlgFavoriteView.MdlgFavoriteViewDelegate, HorVideoParamSettingView.HorVideoParamSettingViewDelegate,
        MdlgHorSplitScreenView.HorMdlgSplitScreenViewDelegate, MdlgTalkTypeView.MdlgTalkTypeViewDelegate,
        MdlgHorTalkTypeView.MdlgHorTalkTypeViewDelegate, MdlgShowCaptureView.MdlgShowPictureViewDelegate,
        MfrmPTZRockerView.MfrmPTZRockerViewDelegate, MyHorizontalScrollView.MyHorizontalScrollDelegate,
        MdlgCutVideoView.MdlgCutVideoDelegate, MdlgMenuList.OnItemClickListener,
        MdlgHorCutVideoView.MdlgHorCutVideoDelegate, MdlgAlarmOutputView.MdlgAlarmOutputViewDelegate,
        VideoPresettingSettingView.VideoPresettingSettingViewDelegate, MdlgTianTalkView.MdlgTianTalkDelegate,
        HorVideoTianTalkView.HorVideoTianTalkViewDelegate, MdlgAlertSetView.MdlgAlertSetViewDelegate,
        VideoParamSettingView.VideoParamSettingViewDelegate {

    /**
     * Title text of the portrait title bar; initViews sets it to the live-preview string.
     */
    private TextView textTV;

    private ImageView videoPlayLeftTipImg;

    private ImageView videoPlayRightTipImg;

    private ImageView backImg;

    /**
     * Landscape bottom menu container; the landscape favourite and talk-type popups are anchored
     * to it.
     */
    protected RelativeLayout videoplayHrBottomMenu;

    /**
     * Strip shown over the title bar while a channel is dragged toward deletion; onMoveUpDestroy
     * shows and hides it and swaps its background color.
     */
    private RelativeLayout deleteChennalRL;

    private ImageView deleteChennalIV;

    /**
     * Floating landscape head bar; showLevitationView and hideLevitationView toggle it together
     * with the bottom bar, the middle strip and the capture button.
     */
    private RelativeLayout horheadRL;

    /**
     * Floating landscape bottom bar; its visibility is the flag that changeLevitationView and the
     * auto-hide timer test to decide whether the floating controls are showing.
     */
    private RelativeLayout horbottomRL;

    /**
     * Title-bar drop-down menu holding the favourites and share entries; setOnItemClick handles
     * its clicks.
     */
    private MdlgMenuList menuList;

    private ImageView favoriteImgBtn;

    private ImageView addDevImg;

    private LinearLayout linearlayout;

    private LinearLayout horMiddleLL;

    private RelativeLayout bottomMenuRL;

    private ImageView catchpictureImg;

    private ImageView recordImg;

    private ImageView soundImg;

    private ImageView talkImg;

    private ImageView definitionImg;// 码流

    private ImageView ptzImg;

    /**
     * Local record toggle; each record click flips it before asking the delegate, and
     * setRecordState overwrites it with the state the delegate confirms.
     */
    private boolean isRecordState;

    /**
     * Local sound toggle, flipped on each accepted sound click and reset by setSoundClickAble:
     * false for 0 and 1, true for 2.
     */
    private boolean isSoundState = false;

    /**
     * Whether talk is allowed for the current window; setTalkStatus sets it from the delegate's
     * answer, every talk click sends it to the delegate, and setTalkImg reads it.
     */
    private boolean isTalkState = true;

    /**
     * Portrait middle slot; it holds middleMenuView in portrait, and its height is the popup
     * height used by most portrait popups.
     */
    private LinearLayout layoutMiddleMenuLl;

    /**
     * Portrait container into which showPtzView puts the PTZ rocker.
     */
    private LinearLayout layoutMiddlePtzLl;

    protected MdlgFavoriteView mdlgFavoriteView;

    /**
     * Host list last passed to initHostData; it is also forwarded to middleMenuView.
     */
    private List<Host> hosts;

    /**
     * Favourite groups last returned by the delegate's onClickFavouriteBtn and passed to the
     * favourite popup.
     */
    protected List<FavouriteGroup> list;

    /**
     * Grid of video windows; nearly every action reads the selected window index, the window count
     * and the online status from it.
     */
    protected VideoScreenView videoScreenView;

    private MiddleMenuView middleMenuView;

    private MdlgSplitScreenView dlgSplitScreenView;

    /**
     * PTZ rocker view; showPortPTZView and horPtzView replace it with a new instance, and it stays
     * null until one of them runs.
     */
    private MfrmPTZRockerView mfrmPTZRockerView;

    /**
     * Rename dialog kept so that toLand and toPort can dismiss it when the screen rotates.
     */
    private AlertDialog modifyFavoriteGroupNameDialog;

    /**
     * Input field of the rename dialog, kept so that rotation can close the keyboard and stop
     * input.
     */
    private EditText modifyFavoriteGroupNameEditText;

    private TextView hostNameTextView;

    private TextView remoteSettingText;

    /**
     * Attribute set from the constructor, reused when building MiddleMenuView and every new
     * MfrmPTZRockerView.
     */
    protected AttributeSet attrs;

    private MdlgTalkTypeView dlgTalkTypeView;

    private MdlgShowCaptureView dlgShowCaptureView;

    /**
     * Set true when landscape PTZ opens and on each orientation change; only this class can set
     * it, and it never sets it back to false. getPtzViewState exposes it.
     */
    private boolean changePtzViewFlag;

    /**
     * Index of the last tapped window. onClickChangeLevitationView compares it with the current
     * selection so that a tap on a different window keeps the floating bars up instead of toggling
     * them.
     */
    private int indexTemp = 0;

    private ImageView horHostListImg;

    private ImageView horPartScreenImg;

    private ImageView horRecordImg;

    private ImageView horSoundImg;

    private ImageView horTalkImg;

    private ImageButton horCatchpictureImg;

    private ImageView exitFullScreenViewImg;

    private ImageView horPtzImg;

    private ImageButton favorteItemImgBtn;

    private ImageView horClarityImg;

    private ImageView horAlarmOutputImg;

    private ImageView horDisconnectImg;

    private ImageButton playBackImgBtn;

    /**
     * Landscape right pane. It holds one panel at a time (host list, PTZ rocker, color settings,
     * Tian talk or alarm output), and each show method calls removeAllViews before adding its
     * panel.
     */
    private LinearLayout horRightLL;

    /**
     * Landscape holder for the PTZ rocker; showHorPtzView fills it, and hidePtzView and toPort
     * empty it.
     */
    private RelativeLayout horPtzView;

    private HorVideoParamSettingView horVideoParamSettingView;

    private VideoParamSettingView dlgShowVideoParamView;

    /**
     * True while the capture thumbnail popup is up; setCaptureView only repositions the popup when
     * this is set.
     */
    private boolean isShowCapture = false;

    /**
     * Delay in milliseconds before the floating landscape bars hide themselves, used as the Timer
     * delay, so 10 seconds.
     */
    private static final int TIME_HOR_LEVITATION = 10000;

    private TextView videoPlayCatchPictureText;

    private TextView videoPlaySoundText;

    private TextView videoPlayPTZText;

    private TextView videoPlayTalkText;

    private TextView videoPlayRecordText;

    private ImageView videoPlayColorImg;

    private TextView videoPlayColorText;

    private ImageView horColorImg;

    private LinearLayout circleProgressBarViewLL;

    /**
     * Full-screen waiting spinner; it is public so callers outside this class can reach it, and
     * the show and hide methods null-check it.
     */
    public CircleProgressBarView circleProgressBarView;

    private MyHorizontalScrollView videoPlayBottomHsv;

    private LinearLayout videoPlayBottomLl;

    private LinearLayout videoPlayCatchPictureLl;

    private LinearLayout videoPlayTalkLl;

    private LinearLayout videoPlaySoundLl;

    private LinearLayout videoPlayPTZLl;

    private LinearLayout videoPlayRecordLl;

    private LinearLayout videoPlayColorLl;

    private LinearLayout videoPlayDefinitionLl;

    private LinearLayout videoPlayAlarmOutputLl;

    private ImageView alarmOutpuImg;

    private TextView videoPlayAlarmOutputText;

    private TextView videoPlayDefinitionText;

    private ImageView videoPlayMenuImgBtn;

    private MdlgHorSplitScreenView horDlgSplitScreenView;

    /**
     * True when the next tap on the connect button should disconnect all windows, false when it
     * should reconnect all; setDisConnectAndReconnectImg sets it.
     */
    private boolean isDisconnect = false;

    /**
     * Pending auto-hide timer for the floating bars. Before a new timer is created the old one is
     * cancelled and dropped, so at most one hide task is scheduled at a time.
     */
    private Timer levitationBtnTimer;

    private MdlgHorTalkTypeView dlgHorTalkTypeView;

    /**
     * Time of the last sound or landscape PTZ click. It starts at -1, so the first click always
     * passes the debounce.
     */
    private long lastTimeOfTheSound = -1;

    /**
     * Debounce window in milliseconds: a sound or landscape PTZ click must come more than 500 ms
     * after the previous one to be acted on.
     */
    private static final long THE_SOUND_STATUS_TIMES = 500;

    private RelativeLayout titleMenuRL;

    private MdlgAlarmOutputView alarmOutputView;

    /**
     * Host from initData; startCruise and stopCruise check its wg version, and a null host lets
     * cruise commands through.
     */
    private Host host;

    /**
     * Current orientation as a Configuration constant; it stays -1 until toLand or toPort runs,
     * and the alarm-output methods choose portrait or landscape behaviour from it.
     */
    private int curOrientation = -1;

    private HorVideoTianTalkView horVideoTianTalkView;

    private VideoPresettingSettingView dlgVideoParamPresettingView;

    private LinearLayout videoPlayAlertLl;

    private ImageView alertImg;

    private TextView videoPlayAlertText;

    private LinearLayout remoteSettingLl;

    private ImageView remoteSettingImg;

    private MdlgTianTalkView mdlgTianTalkView;

    /**
     * Set by toLand and toPort so the next global layout pass refreshes the middle menu's channel
     * layout once, after the new size is measured.
     */
    private boolean isUpdate = false;

    private ImageView updateFlagImg;

    /**
     * Stream type last read from the delegate before a definition toggle; 1 is switched to 0 and
     * any other value to 1.
     */
    private int playStream;

    /**
     * Ensures the warning about more than nine windows is shown only on the first switch to 16
     * windows for this view instance.
     */
    private boolean alreadyTipsSpility = false;

    private MdlgAlertSetView mdlgAlertSetView;

    public MfrmVideoPlay(Context context, AttributeSet attrs) {
        // attrs is stored after super returns; initViews later passes it on to the child views it
        // creates.
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    protected void setInflate() {
        // The layout is inflated with this view as its root, so the findViewById calls in
        // initViews resolve against it.
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            view = inflater.inflate(R.layout.fragment_videoplay,
                    this);
        } catch (Exception e) {
            // An inflation failure is only printed here; the code below still dereferences view.
            e.printStackTrace();
        }
        // A global-layout listener fires after every layout pass. Checking isUpdate and clearing
        // it right away means middleMenuView relayouts once per rotation, not on every pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (isUpdate) {
                    middleMenuView.updateChannelLayout();
                    isUpdate = false;
                }

            }
        });
    }

    @Override
    public void initData(Object... params) {
        // Only the first parameter is used, and it must be a Host or the cast throws; with no
        // parameters host stays null, which leaves cruise unrestricted.
        if (params != null) {
            host = (Host) params[0];
        }
    }

    @Override
    protected void initViews() {
        // Starts empty so the favourite popup has a list before the delegate supplies groups.
        list = new ArrayList<FavouriteGroup>();

        textTV = (TextView) view.findViewById(R.id.txt_title_menu);
        textTV.setText(R.string.main_menu_live_preview);
        menuList = new MdlgMenuList(context);

        favoriteImgBtn = (ImageView) findViewById(R.id.img_title_favoriteitem);
        addDevImg = (ImageView) findViewById(R.id.img_title_add_device);

        deleteChennalRL = (RelativeLayout) findViewById(R.id.title);
        deleteChennalIV = (ImageView) findViewById(R.id.img_videoplay_delete);
        // The delete strip stays hidden until a drag reaches the title bar; its click listener is
        // this view, which has no case for its id.
        deleteChennalRL.setVisibility(View.GONE);
        deleteChennalRL.setOnClickListener(this);

        linearlayout = (LinearLayout) findViewById(R.id.linear_videoplay);

        videoplayHrBottomMenu = (RelativeLayout) findViewById(R.id.device_videoplay_hor_bottommenu);

        horMiddleLL = (LinearLayout) findViewById(R.id.linear_hor_middle);
        horCatchpictureImg = (ImageButton) findViewById(R.id.img_hor_catchpicture);
        videoPlayMenuImgBtn = (ImageView) findViewById(R.id.img_title_menu);

        videoScreenView = (VideoScreenView) view
                .findViewById(R.id.device_video_videoscreenview);
        // The portrait grid is full width and three quarters as tall; a 1080 px wide screen gives
        // a 1080 x 810 area. setNomalView uses the same ratio.
        videoScreenView.setScreenViewLayout(
                ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenWidth(context) * 3 / 4);
        videoScreenView.setDelegate(this);

        // Both split-screen popups are created once here and reused; the portrait one is shown
        // from onClickViewSplitScreen and the landscape one from the landscape split button.
        dlgSplitScreenView = new MdlgSplitScreenView(context);
        dlgSplitScreenView.setDelegate(this);
        horDlgSplitScreenView = new MdlgHorSplitScreenView(context);
        horDlgSplitScreenView.setDelegate(this);

        ptzImg = (ImageView) findViewById(R.id.img_ptz_control);
        layoutMiddleMenuLl = (LinearLayout) findViewById(R.id.layout_video_middle_menu);
        layoutMiddlePtzLl = (LinearLayout) findViewById(R.id.layout_video_middle_ptzmenu);
        catchpictureImg = (ImageView) findViewById(R.id.img_catchpicture);
        recordImg = (ImageView) findViewById(R.id.img_record);
        soundImg = (ImageView) findViewById(R.id.img_sound);
        talkImg = (ImageView) findViewById(R.id.img_talk);
        definitionImg = (ImageView) findViewById(R.id.img_definition);

        videoPlayBottomHsv = (MyHorizontalScrollView) findViewById(R.id.videoplay_bottom_Hsv);
        // Registers this view for scroll callbacks so onScrollChanged can show or hide the left
        // and right arrow hints.
        videoPlayBottomHsv.setMyHorizontalScrollView(this);
        videoPlayTalkLl = (LinearLayout) findViewById(R.id.ll_talk);
        videoPlayCatchPictureLl = (LinearLayout) findViewById(R.id.ll_catchpicture);
        videoPlayRecordLl = (LinearLayout) findViewById(R.id.ll_record);
        videoPlayPTZLl = (LinearLayout) findViewById(R.id.ll_ptz_control);
        videoPlaySoundLl = (LinearLayout) findViewById(R.id.ll_sound);

        videoPlayBottomLl = (LinearLayout) findViewById(R.id.videoplaybottom);
        videoPlayLeftTipImg = (ImageView) findViewById(R.id.img_bottom_left_tip);
        videoPlayRightTipImg = (ImageView) findViewById(R.id.img_bottom_right_tip);
        videoPlayCatchPictureText = (TextView) findViewById(R.id.text_catchpicture);
        videoPlaySoundText = (TextView) findViewById(R.id.text_sound);
        videoPlayPTZText = (TextView) findViewById(R.id.text_ptz_control);
        videoPlayTalkText = (TextView) findViewById(R.id.text_talk);
        videoPlayRecordText = (TextView) findViewById(R.id.text_record);

        videoPlayColorImg = (ImageView) findViewById(R.id.img_color);
        videoPlayColorLl = (LinearLayout) findViewById(R.id.ll_color);
        videoPlayColorText = (TextView) findViewById(R.id.text_color);

        videoPlayDefinitionLl = (LinearLayout) findViewById(R.id.ll_definition);
        videoPlayDefinitionText = (TextView) findViewById(R.id.text_definition);

        videoPlayAlarmOutputLl = (LinearLayout) findViewById(R.id.ll_alarm_output);
        alarmOutpuImg = (ImageView) findViewById(R.id.img_alarm_output);
        videoPlayAlarmOutputText = (TextView) findViewById(R.id.txt_alarm_output);

        videoPlayAlertLl = (LinearLayout) findViewById(R.id.ll_alert);
        alertImg = (ImageView) findViewById(R.id.img_alert);
        videoPlayAlertText = (TextView) findViewById(R.id.text_alert);

        remoteSettingLl = (LinearLayout) findViewById(R.id.ll_remote_setting);
        remoteSettingImg = (ImageView) findViewById(R.id.img_remote_setting);
        remoteSettingText = (TextView) findViewById(R.id.txt_remote_setting);

        // Runs after every bottom-toolbar cell has been found, since it sizes and disables them.
        initBottomView();
        dlgVideoParamPresettingView = new VideoPresettingSettingView(context);
        dlgVideoParamPresettingView.setDelegate(this);
        // The middle menu is built here and placed into the middle slot by showMiddleMenuViews
        // below; it moves between that slot and the landscape right pane on rotation.
        middleMenuView = new MiddleMenuView(context, attrs);
        middleMenuView.setDelegate(this);
        hostNameTextView = (TextView) findViewById(R.id.host_name_textview);
        // The floating host-name label stays hidden until a long press starts a drag; see
        // onMoveHostName.
        hostNameTextView.setVisibility(View.GONE);

        dlgTalkTypeView = new MdlgTalkTypeView(context);
        dlgTalkTypeView.setDelegate(this);

        dlgHorTalkTypeView = new MdlgHorTalkTypeView(context);
        dlgHorTalkTypeView.setDelegate(this);

        dlgShowCaptureView = new MdlgShowCaptureView(context);
        dlgShowCaptureView.setDelegate(this);

        // horRightLL is still null here because initHorMenuViews runs three lines later;
        // showMiddleMenuViews null-checks it for that reason.
        showMiddleMenuViews();
        initSetVideoParam();
        initAlertSet();
        initHorMenuViews();

        titleMenuRL = (RelativeLayout) findViewById(R.id.relativelay_title_menu);
        bottomMenuRL = (RelativeLayout) findViewById(R.id.layout_bottom);

        updateFlagImg = (ImageView) findViewById(R.id.img_update_flag);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        // Both the middle-menu split icon and the landscape split button start from the window
        // count returned by AppVersionInfoUtils.getScreenNum.
        middleMenuView.setSplitScreenViewImg(AppVersionInfoUtils.getScreenNum(context));
        setSplitScreenViewImg(AppVersionInfoUtils.getScreenNum(context));

        circleProgressBarViewLL = (LinearLayout) findViewById(R.id.rl_circleProgressBarView);
    }

    private void initBottomView() {
        // Cell width = (screen width - 60dp) / 5, so five cells fill the visible bar and the rest
        // scroll. Example: 1080 px wide with 60dp = 180 px gives (1080 - 180) / 5 = 180 px per
        // cell.
        int totalMarginDip = 60;
        int spacing = (ScreenUtils.getScreenWidth(InitApplication.getInstance()) - DensityUtil.dip2px(context, totalMarginDip))
                / 5;

        // One LayoutParams instance is shared by all ten cells; changing it would resize them all.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(spacing, ViewGroup.LayoutParams.MATCH_PARENT);
        videoPlayCatchPictureLl.setLayoutParams(layoutParams);
        videoPlayTalkLl.setLayoutParams(layoutParams);
        videoPlaySoundLl.setLayoutParams(layoutParams);
        videoPlayPTZLl.setLayoutParams(layoutParams);
        videoPlayRecordLl.setLayoutParams(layoutParams);
        videoPlayColorLl.setLayoutParams(layoutParams);
        videoPlayDefinitionLl.setLayoutParams(layoutParams);
        videoPlayAlarmOutputLl.setLayoutParams(layoutParams);

        videoPlayAlertLl.setLayoutParams(layoutParams);
        remoteSettingLl.setLayoutParams(layoutParams);

        // Every cell except the alert cell starts disabled; setBottomClick and the per-feature
        // status setters enable them once a window is playing.
        videoPlayCatchPictureLl.setEnabled(false);
        videoPlayTalkLl.setEnabled(false);
        videoPlaySoundLl.setEnabled(false);
        videoPlayPTZLl.setEnabled(false);
        videoPlayRecordLl.setEnabled(false);
        videoPlayColorLl.setEnabled(false);
        videoPlayAlarmOutputLl.setEnabled(false);

        remoteSettingLl.setEnabled(false);

        videoPlayDefinitionLl.setEnabled(false);

    }

    /**
     * Shows the text labels under the toolbar icons and in the talk popups when isCN is true, and
     * hides them otherwise. The Tian talk views are only updated if they already exist.
     */
    public void setAreaView(boolean isCN) {
        if (dlgHorTalkTypeView != null) {
            dlgHorTalkTypeView.showText(isCN);
        }

        if (dlgTalkTypeView != null) {
            dlgTalkTypeView.showText(isCN);
        }
        // Both branches touch the same ten toolbar labels, so a label added to the toolbar has to
        // be added to both lists.
        if (isCN) {
            videoPlayColorText.setVisibility(View.VISIBLE);
            videoPlayTalkText.setVisibility(View.VISIBLE);
            videoPlaySoundText.setVisibility(View.VISIBLE);
            videoPlayPTZText.setVisibility(View.VISIBLE);
            videoPlayRecordText.setVisibility(View.VISIBLE);
            videoPlayCatchPictureText.setVisibility(View.VISIBLE);
            videoPlayDefinitionText.setVisibility(View.VISIBLE);
            videoPlayAlarmOutputText.setVisibility(View.VISIBLE);

            videoPlayAlertText.setVisibility(View.VISIBLE);
            remoteSettingText.setVisibility(View.VISIBLE);

            if (mdlgTianTalkView != null) {
                mdlgTianTalkView.showText();
            }

            if (horVideoTianTalkView != null) {
                horVideoTianTalkView.showText();
            }

        } else {
            videoPlayColorText.setVisibility(View.GONE);
            videoPlayTalkText.setVisibility(View.GONE);
            videoPlaySoundText.setVisibility(View.GONE);
            videoPlayPTZText.setVisibility(View.GONE);
            videoPlayRecordText.setVisibility(View.GONE);
            videoPlayCatchPictureText.setVisibility(View.GONE);
            videoPlayDefinitionText.setVisibility(View.GONE);
            videoPlayAlarmOutputText.setVisibility(View.GONE);

            videoPlayAlertText.setVisibility(View.GONE);
            remoteSettingText.setVisibility(View.GONE);

            if (mdlgTianTalkView != null) {
                mdlgTianTalkView.hideText();
            }

            if (horVideoTianTalkView != null) {
                horVideoTianTalkView.hideText();
            }
        }

    }

    /**
     * Passes the flag to the title menu, which uses it to show or hide the share entry.
     */
    public void setShareView(boolean tag) {
        menuList.setLlShareView(tag);

    }

    @Override
    protected void addListener() {
        // Clears any click listener on the title bar container; the buttons inside it get their
        // own listeners below.
        titleMenuRL.setOnClickListener(null);
        favoriteImgBtn.setOnClickListener(this);
        addDevImg.setOnClickListener(this);

        // The landscape buttons must already exist, so initViews (which calls initHorMenuViews)
        // has to run before this method.
        horHostListImg.setOnClickListener(this);
        horPartScreenImg.setOnClickListener(this);
        horRecordImg.setOnClickListener(this);
        horSoundImg.setOnClickListener(this);
        horTalkImg.setOnClickListener(this);
        exitFullScreenViewImg.setOnClickListener(this);

        horClarityImg.setOnClickListener(this);
        horColorImg.setOnClickListener(this);
        horAlarmOutputImg.setOnClickListener(this);
        horPtzImg.setOnClickListener(this);
        playBackImgBtn.setOnClickListener(this);

        backImg.setOnClickListener(this);
        favorteItemImgBtn.setOnClickListener(this);

        horCatchpictureImg.setOnClickListener(this);

        horDisconnectImg.setOnClickListener(this);

        // Title-menu items are handled in setOnItemClick, not in onClickListener.
        menuList.setOnItemClickListener(this);
        layoutMiddleMenuLl.setOnClickListener(this);

        videoPlayCatchPictureLl.setOnClickListener(this);
        videoPlayTalkLl.setOnClickListener(this);
        videoPlaySoundLl.setOnClickListener(this);
        videoPlayPTZLl.setOnClickListener(this);
        videoPlayRecordLl.setOnClickListener(this);
        videoPlayColorLl.setOnClickListener(this);
        videoPlayDefinitionLl.setOnClickListener(this);
        videoPlayAlarmOutputLl.setOnClickListener(this);
        videoPlayAlertLl.setOnClickListener(this);
        remoteSettingLl.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {
        // Dispatches every click registered with this view by view id. Most cases read the
        // selected window from videoScreenView and call the delegate; several cases cast delegate
        // without an instanceof check.
        switch (v.getId()) {
        case R.id.img_hor_alarm_output:
            // The landscape alarm output only reacts when the selected window's online status is
            // 2. The second argument is 2 for landscape, where the portrait cell passes 1.
            if (videoScreenView.getVideoplayOnline() == 2) {
                if (delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).onClickAlarmOutPut(getCurSelectScreenNum(), 2);// 横屏
                }
            }
            break;
        case R.id.img_hor_catchpicture:
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
            }
            break;
        case R.id.img_hor_video_play_fullscreen:
            ((MfrmVideoPlayDelegate) delegate).onClickExitFullScreen();
            break;
        case R.id.img_title_add_device:
            ((MfrmVideoPlayDelegate) delegate).onClickAddDevice();
            break;
        case R.id.img_title_favoriteitem:
            // The menu opens at the top end corner, or the top start corner for right-to-left
            // languages. Its y offset is title-bar height + system status-bar height - 10dp; for
            // example 150 + 72 - 30 = 192 px.
            int itemGravity = Gravity.END | Gravity.TOP;
            if (LanguageUtil.isNeedTurn(context)) {
                itemGravity = Gravity.START | Gravity.TOP;
            }
            menuList.showAtLocation(v, itemGravity, 0, titleMenuRL.getHeight()
                    + getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"))
                    - DensityUtil.dip2px(context, 10));
            break;
        case R.id.img_video_hor_back:
            ((MfrmVideoPlayDelegate) delegate).onClickExitFullScreen();
            break;
        case R.id.img_video_hor_clarity:
            // The stream can only be switched with a single window. The toggle below turns
            // delegate stream 1 into 0 and any other value into 1, and onClickSettingStream
            // repaints the icons.
            if (videoScreenView.getScreenCount() != 1) {
                T.showShort(context, R.string.video_set_definition_astrict);
                return;
            }
            if (videoScreenView.getVideoplayOnline() != 0) {
                playStream = ((MfrmVideoPlayDelegate) delegate).getPlayStreamType(getCurSelectScreenNum());
                if (playStream == 1) {
                    onClickSettingStream(0);
                } else {
                    onClickSettingStream(1);
                }
            }
            break;
        case R.id.img_video_hor_color:
            // Color adjustment needs online status 2 and color permission for the selected window;
            // it then replaces the right pane with the parameter panel and shrinks the video to
            // two thirds of the width.
            if (videoScreenView.getVideoplayOnline() != 2 || !((MfrmVideoPlayDelegate) delegate)
                    .getColorSetAuth(videoScreenView.getCurSelectScreenNum())) {
                return;
            }
            showHorVideoParamSetting();
            showHorRightView();
            videoScreenView.setColorAdjustStatus(true);
            ((MfrmVideoPlayDelegate) delegate).setIsOpenVideoParam(true);
            break;
        case R.id.img_video_hor_disconnect:
            onClickDisConnectAndReconnectAll();
            break;
        case R.id.img_video_hor_favoriteitem:
            // A new favourite popup is built on every open. In landscape it is one third of the
            // screen wide and shifted up by 50dp from the bottom menu.
            initFavoriteCollection();
            if (delegate instanceof MfrmVideoPlayDelegate) {
                list = ((MfrmVideoPlayDelegate) delegate).onClickFavouriteBtn();
                mdlgFavoriteView.showPopWindow(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context),
                        ScreenUtils.getScreenWidth(context) / 3, DensityUtil.dip2px(context, -50), list);
            }
            break;
        case R.id.img_video_hor_hostlist:
            // Moves the middle menu into the right pane, then shows the pane; the host list is
            // refreshed on its next update.
            showHorRightMenuViews();
            showHorRightView();
            middleMenuView.setUpdate(true);
            break;
        case R.id.img_video_hor_partscreen:
            if (!videoScreenView.getIsPTZOpen()) {
                changeLevitationView();
            } else {
                videoScreenView.hideLevitation();
            }
            changeLevitationView();
            // x = 16dp + (width - 25dp) / 9 * 8, with integer division before the multiply.
            // Example: 1920 px, 16dp = 48 and 25dp = 75 gives (1845 / 9 = 205) * 8 = 1640, so
            // 1688. RTL uses 10dp + (width - 40dp) / 9 * 2.
            int offsetx = DensityUtil.dip2px(context, 16) + (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 25)) / 9 * 8;
            if (LanguageUtil.isNeedTurn(context))
                offsetx = DensityUtil.dip2px(context, 10) + (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 40))
                        / 9 * 2;

            // The y offset places the popup above the bottom bar by its own height plus 220dp.
            horDlgSplitScreenView.showHorPartScreen(horbottomRL, RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, offsetx, -horbottomRL.getHeight() - DensityUtil.dip2px(context, 220));
            break;
        case R.id.img_video_hor_playback:
            ((MfrmVideoPlayDelegate) delegate).onHorClickRemotePlay();
            break;
        case R.id.img_video_hor_ptz:
            // Uses the same debounce timestamp as sound, so a PTZ tap within 500 ms of a sound tap
            // is dropped. The checks run in order: device support, PTZ permission, online status
            // 2; the first failure ends the click.
            if (checkTimeOfTheSoundClick() == true) {

                boolean ptzEnable = ((MfrmVideoPlayDelegate) delegate).checkPtzEnable();
                if (!ptzEnable) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }

                if (!getPTZAuth(videoScreenView.getCurSelectScreenNum())) {
                    return;
                }

                if (videoScreenView.getVideoplayOnline() != 2) {
                    return;
                }

                // false selects the landscape path, which opens the rocker in the right pane; the
                // delegate then checks which rocker abilities to enable.
                showPortPTZView(false);
                ((MfrmVideoPlayDelegate) delegate).onCheckEnableAbility();
                return;
            }
            break;
        case R.id.img_video_hor_record:
            // The flag is flipped before the delegate has answered; setRecordState corrects it if
            // recording fails.
            isRecordState = !isRecordState;
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickRecord(isRecordState,
                        videoScreenView.getCurSelectScreenNum());
            }
            break;
        case R.id.img_video_hor_sound:
            if (checkTimeOfTheSoundClick() == true) {
                // The sound state flips only when the debounce lets the click through; a dropped
                // click changes nothing.
                isSoundState = !isSoundState;
                if (delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).onClickSound(isSoundState, videoScreenView.getCurSelectScreenNum());
                }
                return;
            }
            break;
        case R.id.img_video_hor_talk:
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState);
            }

            break;
        case R.id.img_video_remoteplay:
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickRemotePlay();
            }
            break;
        case R.id.ll_alarm_output:// 报警输出
            // The portrait alarm output accepts any online status except 0, a looser check than
            // the landscape button, which needs exactly 2.
            if (videoScreenView.getVideoplayOnline() != 0) {
                if (delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).onClickAlarmOutPut(getCurSelectScreenNum(), 1);// 竖屏
                }
            }
            break;
        case R.id.ll_alert:// 摇头机警示
            ((MfrmVideoPlayDelegate) delegate).onAlarmAlerShow();
            break;
        case R.id.ll_catchpicture:
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
            }
            break;
        case R.id.ll_color:
            onClickVideoParamSetting();
            break;
        case R.id.ll_definition:
            if (videoScreenView.getScreenCount() != 1) {
                T.showShort(context, R.string.video_set_definition_astrict);
                return;
            }
            // Portrait definition switching refuses online statuses 0 and 4, where the landscape
            // button only refuses 0.
            if (videoScreenView.getVideoplayOnline() != 0
                    && videoScreenView.getVideoplayOnline() != 4) {
                playStream = ((MfrmVideoPlayDelegate) delegate).getPlayStreamType(getCurSelectScreenNum());
                if (playStream == 1) {
                    onClickSettingStream(0);
                } else {
                    onClickSettingStream(1);
                }
            }
            break;
        case R.id.ll_ptz_control:
            // Portrait PTZ checks device support and permission but has no debounce and no
            // online-status check.
            boolean ptzEnable = ((MfrmVideoPlayDelegate) delegate).checkPtzEnable();
            if (!ptzEnable || !getPTZAuth(videoScreenView.getCurSelectScreenNum())) {
                return;
            }
            showPortPTZView(true);
            ((MfrmVideoPlayDelegate) delegate).onCheckEnableAbility();
            break;
        case R.id.ll_record:
            isRecordState = !isRecordState;
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickRecord(isRecordState,
                        videoScreenView.getCurSelectScreenNum());
            }
            break;
        case R.id.ll_remote_setting:
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickRemoteSetting(videoScreenView.getCurSelectScreenNum());
            }
            break;
        case R.id.ll_sound:
            if (checkTimeOfTheSoundClick() == true) {
                isSoundState = !isSoundState;
                if (delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).onClickSound(isSoundState, videoScreenView.getCurSelectScreenNum());
                }
            }
            break;
        case R.id.ll_talk:
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 显示摇杆转圈等待控件
     */
    public void showRockViewProgressBar() {
        if (mfrmPTZRockerView != null) {
            mfrmPTZRockerView.showPTZCircleProgressBarView();
        }
    }

    /**
     * 隐藏摇杆转圈等待控件
     */
    public void hideRockViewProgressBar() {
        if (mfrmPTZRockerView != null) {
            mfrmPTZRockerView.hidePTZCircleProgressBarView();
        }
    }

    /**
     * 显示屏幕的转圈等待进度条
     */
    public void showVideoPlayViewProgressBar() {
        if (circleProgressBarView != null) {
            // Brought to front so the spinner draws above the video surfaces.
            circleProgressBarViewLL.bringToFront();
            circleProgressBarView.showProgressBar();
        }
    }

    /**
     * 隐藏屏幕的转圈等待进度条
     */
    public void hideVideoPlayViewProgressBar() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * 显示云台控制view
     * 
     * @param port 是否为竖屏
     */
    public void showPortPTZView(boolean port) {
        // Portrait creates a fresh rocker (the old one is dropped) and toggles PTZ on the grid;
        // the rocker is placed on screen later by showPtzView or showHorPtzView. Landscape builds
        // the rocker into the right pane and shrinks the video.
        if (port) {
            if (mfrmPTZRockerView != null) {
                mfrmPTZRockerView = null;
            }
            mfrmPTZRockerView = new MfrmPTZRockerView(context, attrs, false);
            mfrmPTZRockerView.setDelegate(this);
            videoScreenView.closeZoomBig();
            // PTZControl toggles PTZ, so isPtzOpen below reads the state after the toggle; only
            // when PTZ ended up open are the rocker labels set for the current area.
            videoScreenView.PTZControl();
            if (isPtzOpen()) {
                if (AreaUtils.isCN()) {
                    hideControlText(true);
                } else {
                    hideControlText(false);
                }
            }
        } else {
            changePtzViewFlag = true;
            videoScreenView.closeZoomBig();
            horPtzView();
            showHorPtzControlView();
            videoScreenView.PTZControl();
            // showHorPtzControlView already toggled the floating bars once; this second toggle is
            // followed by hideLevitationView, which leaves them hidden either way.
            changeLevitationView();
            ((MfrmVideoPlayDelegate) delegate).setPTZIsOpen(true);
            hideLevitationView();
            if (isPtzOpen()) {
                if (AreaUtils.isCN()) {
                    hideControlText(true);
                } else {
                    hideControlText(false);
                }
            }
        }
    }

    /****
     * 获取视频窗口在线状态
     * 
     * @param index 窗口索引从0开始
     * @return
     */
    public int getVideoplayOnline(int index) {
        // Online status of the window at the given 0-based index, read from the grid.
        return videoScreenView.getVideoplayOnline(index);
    }

    // 处理favorite问题，需要用弹出控件
    @Override
    public void setOnItemClick(View v) {
        // Favourites open a full-width popup over the video, as tall as the middle slot. The title
        // menu is then dismissed and PTZ closed through onClickClose.
        switch (v.getId()) {
        case R.id.ll_videoplay_menulist_favorites:
            initFavoriteCollection();
            int hight = layoutMiddleMenuLl.getHeight();
            if (delegate instanceof MfrmVideoPlayDelegate) {
                list = ((MfrmVideoPlayDelegate) delegate).onClickFavouriteBtn();
                mdlgFavoriteView.showPopWindow(videoScreenView, hight, ScreenUtils.getScreenWidth(context), 0, list);
            }
            menuList.dismiss();
            onClickClose();
            break;
        case R.id.ll_videoplay_menulist_share:
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).share2Public(getCurSelectScreenNum());
            }
            menuList.dismiss();
            break;
        default:
            break;
        }

    }

    public boolean getPtzViewState() {
        return changePtzViewFlag;
    }

    public int getScreenNum() {
        return videoScreenView.getScreenCount();
    }

    public void setTalkEnable(boolean talkEnable) {
        // Only the portrait talk icon is affected; the landscape talk button is repainted through
        // setTalkImg.
        if (talkEnable) {
            talkImg.setEnabled(true);
        } else {
            talkImg.setEnabled(false);
        }
    }

    /**
     * 检测音频画质切换,取消阻塞
     *
     * @return true 通过 false 被拦截
     */
    private boolean checkTimeOfTheSoundClick() {
        // The timestamp is updated even when a click is rejected, so steady tapping keeps being
        // rejected. Example: clicks at 1000, 1300 and 1700 ms pass, fail (300 ms) and fail (400 ms
        // from 1300); a click at 2300 passes.
        boolean result = false;
        long currentTimeOfTheSound = System.currentTimeMillis();
        if ((currentTimeOfTheSound - lastTimeOfTheSound) > THE_SOUND_STATUS_TIMES) {
            lastTimeOfTheSound = currentTimeOfTheSound;
            result = true;
        } else {
            lastTimeOfTheSound = currentTimeOfTheSound;
            result = false;
        }
        return result;
    }

    public int getMiddleMenuView() {
        // Returns 0 when the middle slot is missing, where GetVideoPlayMiddleScrenViewHeight below
        // has no such guard.
        return layoutMiddleMenuLl != null ? layoutMiddleMenuLl.getHeight() : 0;
    }

    public int GetVideoPlayMiddleScrenViewHeight() {
        return layoutMiddleMenuLl.getHeight();
    }

    /**
     * 音频是否打开中
     * 
     * @return isSoundState
     */
    public boolean isSoundOpen() {
        return isSoundState;
    }

    public void showHorVideoParamSetting() {
        // A new parameter panel replaces the right-pane content on each call. The values it shows
        // arrive later through setVideoParam, whose landscape branch writes to this panel.
        horVideoParamSettingView = new HorVideoParamSettingView(context);
        horVideoParamSettingView.setDelegate(this);
        horRightLL.removeAllViews();
        horRightLL.addView(horVideoParamSettingView);
        ((MfrmVideoPlayDelegate) delegate).getVideoParam(videoScreenView.getCurSelectScreenNum());
    }

    public void showHorTianTalk() {
        // A new Tian talk panel replaces the right-pane content; the pane is then shown and the
        // floating bars hidden.
        horVideoTianTalkView = new HorVideoTianTalkView(context);

        horVideoTianTalkView.setDelegate(this);

        horRightLL.removeAllViews();

        horRightLL.addView(horVideoTianTalkView);

        showHorRightView();
        hideLevitationView();
    }

    public void horPtzView() {
        // A new rocker replaces the old reference and the right-pane content. Its delegate is this
        // view, so rocker events come back through onMoveRockerEventPTZ and the zoom and focus
        // callbacks.
        if (mfrmPTZRockerView != null) {
            mfrmPTZRockerView = null;
        }
        mfrmPTZRockerView = new MfrmPTZRockerView(context, attrs, false);
        mfrmPTZRockerView.setDelegate(this);
        horRightLL.removeAllViews();
        horRightLL.addView(mfrmPTZRockerView);
    }

    private void showHorPtzControlView() {
        // The video takes two thirds of the width beside the pane; a 1920 x 1080 screen gives a
        // 1280 x 1080 video area.
        changeLevitationView();
        horRightLL.setVisibility(View.VISIBLE);
        horRightLL.bringToFront();

        videoScreenView.setScreenViewLayout(
                ScreenUtils.getScreenWidth(context) * 2 / 3,
                ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(true);
    }

    public void setUpdate() {
        // Marks the middle menu for refresh on its next update.
        middleMenuView.setUpdate(true);
    }

    public void setHorView() {
        // Switches to the full-screen landscape layout: the portrait bars and the right pane are
        // hidden, the video fills the screen, and the portrait popups are dismissed.
        titleMenuRL.setVisibility(View.GONE);
        bottomMenuRL.setVisibility(View.GONE);
        horRightLL.setVisibility(View.GONE);

        // With PTZ open the floating controls are hidden outright; otherwise the bars are toggled,
        // which also starts the auto-hide timer when they appear.
        if (!videoScreenView.getIsPTZOpen()) {
            changeLevitationView();
        } else {
            videoScreenView.hideLevitation();
        }

        layoutMiddleMenuLl.setVisibility(View.GONE);
        videoScreenView.setScreenViewLayout(
                ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(false);

        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.hidePopWindow();
        }

        if (alarmOutputView != null) {
            alarmOutputView.hidePopupWindow();// 隐藏报警输出弹窗
        }

        dlgSplitScreenView.hidePartScreen();
        dlgShowCaptureView.hidePopupWindow();
        videoScreenView.isHorTianTalkView(false);
        if (mdlgTianTalkView != null) {
            mdlgTianTalkView.hidePop();
        }
        // Resets the middle menu to its horizontal form and closes the remaining portrait popups.
        showHorMiddleMenuViews();
    }

    public void showAnimation(int screenIndex) {
        // Indexes outside 0..15 are ignored, since the grid has at most 16 windows.
        if (screenIndex >= 0 && screenIndex < 16)
            videoScreenView.showAnimation(screenIndex);
    }

    @SuppressWarnings("deprecation")
    public void showCaptureThumbnaiView(String uri) {
        // Orientation is judged by comparing width with height. In portrait the thumbnail sits
        // below the title area at 50dp + width * 3 / 16 + 2 status-bar heights; for a 1080 px
        // width the middle term is 202.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            dlgShowCaptureView.showCaptureView(uri, videoScreenView, 0, DensityUtil.dip2px(context, 50)
                    + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
        } else {
            // Landscape uses x = 70dp, mirrored for RTL to width - 70dp - height / 3. Example:
            // 1920 x 1080 with 70dp = 210 gives 1920 - 210 - 360 = 1350.
            int oiffX = DensityUtil.dip2px(context, 70);
            if (LanguageUtil.isNeedTurn(context)) {
                oiffX = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 70)
                        - ScreenUtils.getScreenHeight(context) / 3;
            }
            dlgShowCaptureView.showCaptureView(uri, videoScreenView, oiffX, ScreenUtils.getScreenHeight(context) / 4
                    + ScreenUtils.getStatusHeight(context) * 2);
        }
        // Recorded so setCaptureView can move the popup after a rotation.
        isShowCapture = true;
    }

    /**
     * 抓拍弹窗显示时按当前屏幕方向调整其位置
     */
    public void setCaptureView() {
        // Uses the same portrait formula as showCaptureThumbnaiView. The landscape branch always
        // places the popup at 70dp from the start.
        if (isShowCapture) {
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                dlgShowCaptureView.setCaptureSize(videoScreenView, 0, DensityUtil.dip2px(context, 50)
                        + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
            } else {

                dlgShowCaptureView.setCaptureSize(videoScreenView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4
                        + ScreenUtils.getStatusHeight(context) * 2);
            }
        }
    }

    public void hidePopupWindow() {
        // Clears isShowCapture as well, so a later rotation no longer moves the popup.
        dlgShowCaptureView.hidePopupWindow();
        isShowCapture = false;
    }

    public void setNomalView() {
        // Back to portrait: the bars and middle slot are shown, the floating landscape parts
        // hidden, the grid returns to 4:3, and the middle menu moves back into its slot.
        titleMenuRL.setVisibility(View.VISIBLE);
        bottomMenuRL.setVisibility(View.VISIBLE);
        layoutMiddleMenuLl.setVisibility(View.VISIBLE);

        horheadRL.setVisibility(View.GONE);
        horbottomRL.setVisibility(View.GONE);
        horCatchpictureImg.setVisibility(View.GONE);
        videoScreenView.setScreenViewLayout(
                ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenWidth(context) * 3 / 4);
        showMiddleMenuViews();
    }

    private void showHorRightView() {
        // Toggles the floating bars, then docks the pane and shrinks the video to two thirds of
        // the width, the same layout as the PTZ and alarm-output panels.
        changeLevitationView();
        horRightLL.setVisibility(View.VISIBLE);
        horRightLL.bringToFront();

        videoScreenView.setScreenViewLayout(
                ScreenUtils.getScreenWidth(context) * 2 / 3,
                ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(true);
    }

    public void hideHorRightView() {
        ((MfrmVideoPlayDelegate) delegate).setIsOpenVideoParam(false);
        ((MfrmVideoPlayDelegate) delegate).setOpenAlarmOutput(false);
        if (null != delegate) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkClose();
        }
        // The floating bars are toggled and the video goes back to full width.
        changeLevitationView();
        horRightLL.setVisibility(View.GONE);
        videoScreenView.setScreenViewLayout(
                ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClickChangeLevitationView() {
        // With PTZ open a tap only keeps the floating controls shown. Otherwise, while the pane is
        // visible or a different window was tapped, a visible bottom bar stays up and its
        // 10-second timer restarts, and a hidden bottom bar is toggled.
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        } else {
            if ((horRightLL.getVisibility() == View.VISIBLE)
                    || (indexTemp != videoScreenView.getCurSelectScreenNum())) {
                // Example: after window 0 was tapped and the bars are up, tapping window 2 records
                // 2 and restarts the timer; tapping window 2 again goes to the last branch and
                // hides the bars.
                indexTemp = videoScreenView.getCurSelectScreenNum();
                if ((horRightLL.getVisibility() == View.VISIBLE)
                        || (horbottomRL.getVisibility() == View.VISIBLE)) {
                    if (horbottomRL.getVisibility() == View.VISIBLE) {
                        if (levitationBtnTimer != null) {
                            levitationBtnTimer.cancel();
                            levitationBtnTimer = null;
                        }
                        levitationBtnTimer = new Timer();
                        levitationBtnTimer.schedule(new TimerTask() {
                            public void run() {
                                // TimerTask runs on a background thread, so the hide is posted to
                                // the UI thread; context must be an Activity or this cast fails.
                                Activity activity = (Activity) context;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Visibility is checked again because the bars may already
                                        // have been hidden by a tap before the timer fired.
                                        if (horbottomRL.getVisibility() == View.VISIBLE) {
                                            hideLevitationView();
                                            levitationBtnTimer.cancel();
                                            levitationBtnTimer = null;
                                        }
                                    }
                                });
                            }
                        }, TIME_HOR_LEVITATION);
                    }
                } else {
                    changeLevitationView();
                }
            } else {
                changeLevitationView();
            }
        }
    }

    /****
     * PTZ状态是否打开
     * 
     * @return
     */
    public boolean getIsPTZOpen() {
        return videoScreenView.getIsPTZOpen();
    }

    private void changeLevitationView() {

        // A toggle: hiding cancels the pending timer, and showing replaces any old timer with a
        // new 10-second auto-hide.
        if (horbottomRL.getVisibility() == View.VISIBLE) {
            hideLevitationView();
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        } else {
            showLevitationView();
            if (levitationBtnTimer != null) {
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }
            levitationBtnTimer = new Timer();
            levitationBtnTimer.schedule(new TimerTask() {
                public void run() {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (horbottomRL.getVisibility() == View.VISIBLE) {
                                hideLevitationView();
                                levitationBtnTimer.cancel();
                                levitationBtnTimer = null;
                            }
                        }
                    });
                }
            }, TIME_HOR_LEVITATION);
        }
    }

    private void showLevitationView() {
        // These four views always switch together; hideLevitationView also closes the landscape
        // split popup.
        horCatchpictureImg.setVisibility(View.VISIBLE);
        horbottomRL.setVisibility(View.VISIBLE);
        horheadRL.setVisibility(View.VISIBLE);
        horMiddleLL.setVisibility(View.VISIBLE);
    }

    private void hideLevitationView() {
        horCatchpictureImg.setVisibility(View.GONE);
        horbottomRL.setVisibility(View.GONE);
        horheadRL.setVisibility(View.GONE);
        horMiddleLL.setVisibility(View.GONE);
        horDlgSplitScreenView.hideHorPartScreen();
    }

    public void initHostData(List<Host> hosts) {
        // A null list is logged and ignored. Otherwise the list is stored and forwarded, and the
        // middle menu is marked for refresh first.
        if (hosts == null) {
            L.e("hosts == null");
            return;
        }
        middleMenuView.setUpdate(true);
        this.hosts = hosts;
        middleMenuView.initHostData(hosts);
    }

    public int getCurSelectScreenNum() {
        return videoScreenView.getCurSelectScreenNum();
    }

    public void initDefaultHostChannel(Host host, boolean isFromHost) {
        // Opens the host's channels in the middle menu; the null argument passed along is a
        // channel.
        if (host == null) {
            L.e("host == null");
            return;
        }
        middleMenuView.onClickHostItem(host, null, isFromHost);
    }

    public void refreshMiddleHost(Host host) {
        if (host != null)
            middleMenuView.refreshHost(host);
    }

    public void clearHostInfo() {
        middleMenuView.clearHostChannelTextInfo();
    }

    public void setPlayStatus(int index, int status, String info) {
        // Each setter here targets a window by index and skips the call when the grid is missing.
        if (videoScreenView != null) {
            videoScreenView.setPlayStatus(index, status, info);
        }
    }

    public void setPlayChannelText(int index, String nickName) {
        if (videoScreenView != null)
            videoScreenView.setChannelText(index, nickName);
    }

    public void showFlow(int ch, String flowSize) {
        if (videoScreenView != null)
            videoScreenView.showFlow(ch, flowSize);
    }

    /**
     * Shows, hides or updates the smart-camera alarm overlay on one channel of the grid.
     */
    public void showSmartCameraAlarmView(int channelId, int iAlarmType) {
        videoScreenView.showXTAlarmView(channelId, iAlarmType);
    }

    public void hideSmartCameraAlarmView(int channelId) {
        videoScreenView.hideXTAlarmView(channelId);
    }

    public void updateSmartCameraAlarmTime(int channelId, int iAlarmTime) {
        videoScreenView.updateXTAlarmTime(channelId, iAlarmTime);
    }

    /**
     * 显示当前屏幕索引
     * 
     * @param isVisiable 是否显示
     */
    public void showPage(boolean isVisiable, String text) {
        // A missing grid is logged instead of throwing.
        if (videoScreenView == null) {
            L.e("videoScreenView == null");
            return;
        }
        videoScreenView.showPageVisiable(isVisiable, text);
    }

    public int getBeforeSreenNum() {
        if (videoScreenView == null) {
            // Falls back to 4 when the grid does not exist yet.
            return 4;
        }
        return videoScreenView.getBeforeScreenNum();
    }

    public void videoPlayDefinitionClickable(boolean result) {
        // Enables or disables the portrait cell and the landscape clarity button together.
        if (videoPlayDefinitionLl != null) {
            videoPlayDefinitionLl.setEnabled(result);
            horClarityImg.setEnabled(result);
        }
    }

    public void setRecordState(boolean recordState, int result) {
        if (recordState) {
            recordImg.setImageResource(R.drawable.img_remoteplay_bottom_recording);
            horRecordImg.setImageResource(R.drawable.img_remoteplay_bottom_recording_new);

            // The two icon sets differ: the landscape button turns bright with the translucent
            // filter while the portrait icon switches to its recording image.
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));// 设置按钮为亮色

            videoPlayRecordText.setText(R.string.device_remoteplay_recording);
            videoPlayRecordText.setTextColor(getResources().getColor(R.color.device_state_lock));

            videoScreenView.setRecordStatus(recordState, result);

        } else {
            horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
            // The second color filter replaces the first, so the idle landscape button ends up
            // with the pressed-background tint.
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));

            recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record);

            videoPlayRecordText.setText(R.string.device_remoteplay_record);
            videoPlayRecordText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));

            videoScreenView.setRecordStatus(recordState, result);
        }
        // Stored last so the next record tap toggles from the state the delegate confirmed.
        isRecordState = recordState;
    }

    public void setReplayStatus(boolean isPlayback, int result) {
        videoScreenView.setReplayStatus(isPlayback, result);
    }

    public void setRecordClickalbe(int click) {
        // 0 disables the record cell and dims its icons, 1 enables and brightens them, and any
        // other value leaves them unchanged; the label is reset to the idle record text in every
        // case.
        if (click == 0) {
            videoPlayRecordLl.setEnabled(false);
            horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
        } else if (click == 1) {
            videoPlayRecordLl.setEnabled(true);
            horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record);
        }
        videoPlayRecordText.setText(R.string.device_remoteplay_record);
        videoPlayRecordText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
    }

    /**
     * 拖动通道删除时的标题栏状态：0、1 显示删除区域（背景色不同），2 恢复正常标题栏，3 松开手指后恢复并通知删除
     */
    @Override
    public void onMoveUpDestroy(int status, int destroyIndex) {

        switch (status) {
        case 0:
            deleteChennalRL.setVisibility(View.VISIBLE);
            deleteChennalRL.bringToFront();
            favoriteImgBtn.setVisibility(View.GONE);
            videoPlayMenuImgBtn.setVisibility(View.GONE);
            deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
            break;
        case 1:
            deleteChennalRL.setVisibility(View.VISIBLE);
            deleteChennalRL.bringToFront();
            favoriteImgBtn.setVisibility(View.GONE);
            videoPlayMenuImgBtn.setVisibility(View.GONE);
            deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_delete_bg));
            break;
        case 2:
            deleteChennalRL.setVisibility(View.GONE);
            favoriteImgBtn.setVisibility(View.VISIBLE);
            videoPlayMenuImgBtn.setVisibility(View.VISIBLE);
            break;
        case 3:
            deleteChennalRL.setVisibility(View.GONE);
            favoriteImgBtn.setVisibility(View.VISIBLE);
            videoPlayMenuImgBtn.setVisibility(View.VISIBLE);
            // After a drop in landscape with the alarm-output panel open, the panel shows the
            // no-data text, since the window's channel is being removed.
            if (curOrientation == Configuration.ORIENTATION_LANDSCAPE && alarmOutputView != null && ((MfrmVideoPlayDelegate) delegate).getOpenAlarmOutput()) {
                setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            // Asks the delegate to remove the dragged window's channel, with
            // disconnectSingleChannel false and isNeedDeleteHost true.
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onMoveUpDestroy(destroyIndex, false, true);
            }
            break;
        }

    }

    private void showMiddleMenuViews() {
        if (horRightLL != null) {
            // A view can have only one parent, so the middle menu is detached from the landscape
            // pane before it is added back to the portrait slot.
            horRightLL.removeAllViews();
        }
        layoutMiddleMenuLl.removeAllViews();
        layoutMiddleMenuLl.addView(middleMenuView);
        middleMenuView.setQRandPBViewState();// 二维码和回放

        // The no-device hint is decided from the full host list in LogonController; an empty or
        // null list shows it.
        List<Host> mHosts = LogonController.getInstance().getAllHostList();
        if (mHosts == null || mHosts.size() == 0) {
            middleMenuView.showNoDeviceLl(true);
        } else {
            middleMenuView.showNoDeviceLl(false);
        }

        // The menu is reset to its portrait state and any landscape favourite or split popup still
        // open is closed.
        middleMenuView.resetChannelList();
        middleMenuView.dissHostList();
        middleMenuView.resetPullViewHor(false);
        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.hidePopWindow();
        }
        if (horDlgSplitScreenView != null) {
            horDlgSplitScreenView.hideHorPartScreen();
        }
    }

    private void showHorMiddleMenuViews() {
        // Resets the middle menu for landscape and dismisses the portrait popups that have no
        // landscape layout.
        middleMenuView.resetChannelList();
        middleMenuView.dissHostList();
        middleMenuView.resetPullViewHor(true);
        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.hidePopWindow();
        }

        if (dlgSplitScreenView != null) {
            dlgSplitScreenView.hidePartScreen();
        }
        if (dlgShowVideoParamView != null) {
            dlgShowVideoParamView.hideVideoParamSettingView();// 隐藏参数设置弹窗
        }
    }

    private void showHorRightMenuViews() {
        // Clears the portrait slot first so the menu has no parent when it is added to the right
        // pane.
        layoutMiddleMenuLl.removeAllViews();

        horRightLL.removeAllViews();
        horRightLL.addView(middleMenuView);
        List<Host> mHosts = LogonController.getInstance().getAllHostList();
        if (mHosts == null || mHosts.size() == 0) {
            middleMenuView.showHorNoDeviceLl(true);
        } else {
            middleMenuView.showHorNoDeviceLl(false);
        }
        middleMenuView.setQRandPBViewState();// 二维码和回放
    }

    public void showNoHost() {
        middleMenuView.showNoDeviceLl(true);
    }

    public void onClickNumScreen(int screenIndex) {
        videoScreenView.onClickNumSreccn(screenIndex);
    }

    private void initSetVideoParam() {
        dlgShowVideoParamView = new VideoParamSettingView(context);
        dlgShowVideoParamView.setDelegate(this);

    }

    private void initHorMenuViews() {
        // Landscape buttons start dimmed with the default-text tint; the status setters switch
        // them to the pressed-background tint once the feature is available.
        horHostListImg = (ImageView) findViewById(R.id.img_video_hor_hostlist);
        horPartScreenImg = (ImageView) findViewById(R.id.img_video_hor_partscreen);
        horRecordImg = (ImageView) findViewById(R.id.img_video_hor_record);
        horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));// 设置按钮为暗色
        horSoundImg = (ImageView) findViewById(R.id.img_video_hor_sound);
        horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horTalkImg = (ImageView) findViewById(R.id.img_video_hor_talk);
        horTalkImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

        horAlarmOutputImg = (ImageView) findViewById(R.id.img_hor_alarm_output);
        horAlarmOutputImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

        exitFullScreenViewImg = (ImageView) findViewById(R.id.img_hor_video_play_fullscreen);
        horClarityImg = (ImageView) findViewById(R.id.img_video_hor_clarity);
        horClarityImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

        horColorImg = (ImageView) findViewById(R.id.img_video_hor_color);
        horColorImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

        horPtzImg = (ImageView) findViewById(R.id.img_video_hor_ptz);
        horPtzImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

        playBackImgBtn = (ImageButton) findViewById(R.id.img_video_hor_playback);
        backImg = (ImageView) findViewById(R.id.img_video_hor_back);
        favorteItemImgBtn = (ImageButton) findViewById(R.id.img_video_hor_favoriteitem);
        horDisconnectImg = (ImageView) findViewById(R.id.img_video_hor_disconnect);

        horheadRL = (RelativeLayout) findViewById(R.id.device_videoplay_hor_head);
        // An empty listener makes the bar clickable, so taps on its blank areas are consumed and
        // do not reach the video underneath.
        horheadRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        horbottomRL = (RelativeLayout) findViewById(R.id.device_videoplay_hor_bottommenu);
        horbottomRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        horRightLL = (LinearLayout) findViewById(R.id.linear_hor_right);
        horPtzView = (RelativeLayout) findViewById(R.id.linear_hor_right_ptzview);
    }

    private void initFavoriteCollection() {
        // A new favourite popup replaces the old one on each open; updateFavouriteView writes into
        // the latest one.
        mdlgFavoriteView = new MdlgFavoriteView(context);
        mdlgFavoriteView.setDelegate(this);
    }

    public void setChannelViewState(Host host, Channel channel, boolean isPlaying) {
        middleMenuView.setChannelViewState(host, channel, isPlaying);
    }

    public void updateImg(Host host, Channel channel) {
        // Both arguments are required; a missing one is logged and the refresh skipped.
        if (host == null || channel == null) {
            L.e("connectHost == null || channel == null");
            return;
        }
        if (middleMenuView != null)
            middleMenuView.updateImage(host, channel);
    }

    public void setSoundClickAble(int openSound) {
        // 0 means sound cannot be used, 1 available but off, 2 on. isSoundState is set to match so
        // the next tap toggles from the right state; other values change nothing.
        switch (openSound) {
        case 0:
            videoPlaySoundLl.setEnabled(false);
            horSoundImg.setImageResource(R.drawable.video_img_hor_sound_normal);
            horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

            soundImg.setImageResource(R.drawable.img_rempteplay_bottom_sound_unenable);
            isSoundState = false;
            break;
        case 1:// 可用
            videoPlaySoundLl.setEnabled(true);
            horSoundImg.setImageResource(R.drawable.video_img_hor_sound_normal);
            horSoundImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));

            soundImg.setImageResource(R.drawable.img_remoteplay_bottom_sound_colse);
            isSoundState = false;
            break;
        case 2:// 打开声音
            videoPlaySoundLl.setEnabled(true);
            soundImg.setImageResource(R.drawable.img_remoteplay_bottom_sound_open);
            horSoundImg.setImageResource(R.drawable.video_img_sound_press_new);
            horSoundImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            isSoundState = true;
            break;
        default:
            break;
        }
    }

    public void setTalkStatus(int state) {// 1 允许 2拒绝 回调

        // Statuses 0 and 1 set talk as allowed and 2 as refused; other values keep the previous
        // flag. The icons are then repainted with result true.
        switch (state) {
        case 0:
            isTalkState = true;
            break;
        case 1:
            isTalkState = true;
            break;
        case 2:
            isTalkState = false;
            break;
        default:
            break;
        }
        setTalkImg(state, true);
    }

    public void setTalkImg(int state, boolean result) {
        // Two overrides run before painting. Talk refused with result false shows state 2. Talk
        // allowed while the selected window is not kept online forces state 0; for example
        // setTalkStatus(1) on an offline window paints the disabled icon.
        if (!isTalkState && !result) {
            state = 2;
        }
        if (isTalkState && !keepOnLine()) {
            state = 0;
        }
        // Values outside 0..2 leave the talk views as they are.
        switch (state) {
        case 0:
            videoPlayTalkLl.setEnabled(false);
            talkImg.setImageResource(R.drawable.img_videoplay_bottom_talk_unable);
            horTalkImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            horTalkImg.setImageResource(R.drawable.video_img_hor_speak_normal);
            videoPlayTalkText.setText(R.string.device_video_play_talk);
            videoPlayTalkText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            break;
        case 1:
            videoPlayTalkLl.setEnabled(true);
            talkImg.setImageResource(R.drawable.img_videoplay_bottom_talk);
            horTalkImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            horTalkImg.setImageResource(R.drawable.video_img_hor_speak_normal);
            videoPlayTalkText.setText(R.string.device_video_play_talk);
            videoPlayTalkText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            break;
        case 2:
            videoPlayTalkLl.setEnabled(true);
            talkImg.setImageResource(R.drawable.video_img_speaking_new);
            horTalkImg.setColorFilter(context.getResources().getColor(R.color.translucent));
            horTalkImg.setImageResource(R.drawable.video_img_speak_press_new);
            videoPlayTalkText.setText(R.string.videoplay_talking);
            videoPlayTalkText.setTextColor(getResources().getColor(R.color.device_state_online));
            break;
        }
    }

    public void setSplitScreenViewImg(int screeniNum) {
        // Counts other than 1, 4, 9 and 16 fall back to the four-window icon.
        switch (screeniNum) {
        case 1:
            horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_one);
            break;
        case 4:
            horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_four);
            break;
        case 9:
            horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_nine);
            break;
        case 16:
            horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_sixteen);
            break;
        default:
            horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_four);
            break;
        }

    }

    @Override
    public void onClickFullScreen() {
        // Tian talk is flagged off on the grid before the delegate changes orientation.
        videoScreenView.isHorTianTalkView(false);
        ((MfrmVideoPlayDelegate) delegate).onClickFullScreen();
    }

    @Override
    public void onClickVideoParamSetting() {
        // Same gate as the landscape color button: online status 2 plus color permission. The
        // popup sits over the video and is as tall as the middle slot.
        if (videoScreenView.getVideoplayOnline() != 2 || !((MfrmVideoPlayDelegate) delegate)
                .getColorSetAuth(videoScreenView.getCurSelectScreenNum())) {
            return;
        }
        int hight = layoutMiddleMenuLl.getHeight();
        dlgShowVideoParamView.showStreamView(videoScreenView, hight, -1, 0, 0);
        ((MfrmVideoPlayDelegate) delegate).getVideoParam(videoScreenView.getCurSelectScreenNum());
    }

    @Override
    public void onClickHardwareDecode(boolean isHardwareDecode) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickHardwareDecode(videoScreenView.getCurSelectScreenNum(), videoScreenView.getCurSurfaceView(),
                    isHardwareDecode);
        }
    }

    @Override
    public void onMoveEventPTZ(int index, int oritation, int speed) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(index, oritation, speed);
        }
    }

    @Override
    public void onClickHostNameEdit() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickHostNameEdit();
        }
    }

    @Override
    public void onClickSameHost() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSameHost();
        }
    }

    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickItemsChannelName(host, channel);
        }
    }

    @Override
    public void onClick1SplitScreen() {
        // Nothing happens if one window is already shown. PTZControl toggles, so it is called only
        // when PTZ is open, to close it.
        if (videoScreenView.getScreenCount() == 1) {
            return;
        }
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.PTZControl();
        }
        // Here the grid changes before the delegate is told, and the delegate gets a double-click
        // notice for the selected window rather than onClickSplitScreen.
        videoScreenView.setScreenNum(1);
        middleMenuView.setSplitScreenViewImg(1);
        setSplitScreenViewImg(1);
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onDoubleClickScreenView(1,
                    videoScreenView.getCurSelectScreenNum(), true);
        }

    }

    @Override
    public void onClick4SplitScreen() {
        if (videoScreenView.getScreenCount() == 4) {
            return;
        }
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.PTZControl();
        }
        middleMenuView.setSplitScreenViewImg(4);
        setSplitScreenViewImg(4);
        videoScreenView.closeZoomBig();
        // For 4, 9 and 16 windows the delegate hears onClickSplitScreen before the grid changes
        // its count, then fetches the paging state for the new layout.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(4);
        }
        videoScreenView.setScreenNum(4);
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).getCutVideoPlayPage();
        }
    }

    @Override
    public void onClick9SplitScreen() {
        if (videoScreenView.getScreenCount() == 9) {
            return;
        }
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.PTZControl();
        }
        middleMenuView.setSplitScreenViewImg(9);
        setSplitScreenViewImg(9);
        videoScreenView.closeZoomBig();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(9);
        }
        videoScreenView.setScreenNum(9);
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).getCutVideoPlayPage();
        }
    }

    /**
     * Shared body of the 16-window switch; onClick16SplitScreen adds the one-time warning in front
     * of it.
     */
    private void sureToClick16Spility() {
        if (videoScreenView.getScreenCount() == 16) {
            return;
        }
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.PTZControl();
        }
        middleMenuView.setSplitScreenViewImg(16);
        setSplitScreenViewImg(16);
        videoScreenView.closeZoomBig();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(16);
        }
        videoScreenView.setScreenNum(16);
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).getCutVideoPlayPage();
        }
    }

    @Override
    public void onClick16SplitScreen() {

        if (videoScreenView.getScreenCount() == 16) {
            return;
        }
        // The warning appears only on the first 16-window switch for this view instance.
        if (!alreadyTipsSpility) {
            T.showShort(context,
                    getResources().getString(R.string.video_screens_over_9));
            alreadyTipsSpility = true;
        }
        sureToClick16Spility();
    }

    public void onClickSettingStream(int stream) {
        // The delegate switches the selected window's stream; stream 1 gets the SD icon and any
        // other value the HD icon on the landscape button.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSettingStream(videoScreenView.getCurSelectScreenNum(),
                    videoScreenView.getCurSurfaceView(), stream);

        }
        if (stream == 1) {
            horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        } else {
            horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        }
        // The bottom cell shows the new definition only with a single window whose online status
        // is neither 0 nor 4; otherwise the landscape button is dimmed and the cell shows the
        // disabled SD icon with the middle-definition text.
        if (videoScreenView.getScreenCount() == 1
                && videoScreenView.getVideoplayOnline() != 0
                && videoScreenView.getVideoplayOnline() != 4) {
            if (stream == 1) {
                definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
                videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
            } else {
                videoPlayDefinitionText.setText(R.string.device_videoplay_superdefinition);
                definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);
            }
        } else {
            definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
        }
    }

    public void setDefinitionImg(int stream, PlayStatus playStatus, boolean isOn) {
        if (middleMenuView == null) {
            L.e("middleMenuView == null");
            return;
        }

        // Stream 1 paints the SD icons and any other value the HD icons; isOn picks the unable
        // variant of the bottom icon.
        if (stream == 1) {// 标清
            horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        } else {
            horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        }
        // Needs a single window and a non-null play status; with several windows the disabled SD
        // look is painted whatever the stream is.
        if (videoScreenView.getScreenCount() == 1 && playStatus != null) {
            if (stream == 1) {
                videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);

                if (isOn) {
                    definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
                } else {
                    definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
                }
            } else {
                videoPlayDefinitionText.setText(R.string.device_videoplay_superdefinition);
                if (isOn) {
                    definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_unable);
                } else {
                    definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);
                }
            }
        } else {
            definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
        }
    }

    @Override
    public void onClickScreenView(int screenIndex) {
        // The tapped index is only recorded in portrait, so the first landscape tap on that window
        // counts as the same window and toggles the floating bars.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext()))
            indexTemp = screenIndex;
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickScreenView(screenIndex);
        }
    }

    @Override
    public void onClickSaveVideoParamSetting(VideoParam videoParam) {
        // The portrait and landscape panels both save to the currently selected window.
        int index = videoScreenView.getCurSelectScreenNum();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSaveVideoParamSetting(index, videoParam);
        }

    }

    @Override
    public void onClickHorSettingParamSave(VideoParam videoParam) {
        int index = videoScreenView.getCurSelectScreenNum();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSaveVideoParamSetting(index, videoParam);
        }
    }

    @Override
    public void onClickHorSettingParamClose() {
        // Closing the landscape panel closes the whole right pane and clears the delegate's panel
        // flags.
        hideHorRightView();
    }

    @Override
    public void onClickQrCode() {
        ((MfrmVideoPlayDelegate) delegate).onClickAddDevice();
    }

    public void showMoveView(int index) {
        videoScreenView.showMoveView(index);
    }

    @Override
    public void onClickRemotePlay() {
        ((MfrmVideoPlayDelegate) delegate).onClickRemotePlay();
    }

    // 处理收藏数据收藏
    @Override
    public void onClickStartPlayFavoutite(List<Channel> favouriteChannels,
            int index) {
        // A null or empty list is logged and ignored.
        if (favouriteChannels == null || favouriteChannels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        // With index 0 the grid size follows the number of channels: 1 gives 1 window, 2..4 give
        // 4, 5..9 give 9, above 9 give 16. For example, 6 channels give 9 windows.
        if (index == 0) {
            int channelsCount = favouriteChannels.size();
            if (channelsCount == 1) {
                videoScreenView.setScreenNum(1);
            }
            if (channelsCount > 1 && channelsCount <= 4) {
                videoScreenView.setScreenNum(4);
            }
            if (channelsCount > 4 && channelsCount <= 9) {
                videoScreenView.setScreenNum(9);
            }
            if (channelsCount > 9) {
                videoScreenView.setScreenNum(16);
            }
        } else {
            // Index 1 opens single-window view on the first channel's slot, with a page label such
            // as 3/4 for slot 2 when the previous count was 4.
            if (index == 1) {
                Channel channel = favouriteChannels.get(0);
                setIndexNum(channel.getIndex());
                showPage(true, (channel.getIndex() + 1) + "/"
                        + getBeforeSreenNum()); // 单个窗口显示索引

            }
            // Any other index is used as the window count itself, and both split icons follow it.
            videoScreenView.setScreenNum(index);
            middleMenuView.setSplitScreenViewImg(index);
            setSplitScreenViewImg(index);
        }
        // The delegate gets the selected window as start index only in single-window view,
        // otherwise 0, together with every visible surface.
        int screenIndex = 0;
        if (videoScreenView.getScreenCount() == 1) {
            screenIndex = videoScreenView.getCurSelectScreenNum();
        }
        ((MfrmVideoPlayDelegate) delegate).onClickStartPlayFavoutite(
                favouriteChannels, screenIndex,
                videoScreenView.getCurSelectScreenNum(),
                videoScreenView.getShowScreenSurfaceView(), index);
    }

    // 断网重连
    public boolean reconnectAllDevice(List<Channel> onScreenChannels, int index) {
        // Returns false without changing the layout when the list is empty or any channel is no
        // longer known to LogonController; the first missing channel stops the check.
        if (onScreenChannels == null || onScreenChannels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return false;
        }

        int count = onScreenChannels.size();
        for (int i = 0; i < count; i++) {
            Channel channel = LogonController.getInstance()
                    .getChannelByChannelId(onScreenChannels.get(i).getStrId());
            if (channel == null) {
                T.showShort(context, R.string.no_device_video_can_play);
                return false;
            }
        }
        if (index == 1) {
            Channel channel = null;
            // When several channels are selected the last one wins, and its slot becomes the
            // single window.
            for (Channel tempChannel : onScreenChannels) {
                if (tempChannel != null && tempChannel.isSelect()) {
                    channel = tempChannel;
                }
            }
            setIndexNum(channel.getIndex());
            showPage(true, (channel.getIndex() + 1) + "/"
                    + getBeforeSreenNum()); // 单个窗口显示索引

        }
        // index is used as the window count for the reconnect, as in onClickStartPlayFavoutite.
        videoScreenView.setScreenNum(index);
        middleMenuView.setSplitScreenViewImg(index);
        setSplitScreenViewImg(index);

        int screenIndex = 0;
        if (videoScreenView.getScreenCount() == 1) {
            screenIndex = videoScreenView.getCurSelectScreenNum();
        }
        ((MfrmVideoPlayDelegate) delegate).onClickReconnectAllDevice(
                onScreenChannels, screenIndex,
                videoScreenView.getCurSelectScreenNum(),
                videoScreenView.getShowScreenSurfaceView(), index);
        return true;

    }

    public SurfaceView getShowScreenSurfaceView(int index) {
        return videoScreenView.getScreenSurfaceView(index);
    }

    public void updateFavouriteView(List<FavouriteGroup> list) {
        // A null list is logged; otherwise the popup built by the last initFavoriteCollection is
        // refreshed.
        if (list == null) {
            L.e("list == null");
            return;
        }
        mdlgFavoriteView.updateFavouriteView(list);
    }

    @Override
    public void onClickFavoriteViewBtn() {
        // The delegate is given the current window count when a favourite group is saved.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSaveGroupViewName(videoScreenView.getScreenCount());
        }
    }

    @Override
    public void onClickDelete(int groupid) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickDelete(groupid);
        }
    }

    @Override
    public void onclickEditGroupName(FavouriteGroup favouriteGroup) {
        showModifyFavoriteGroupNameDialog(favouriteGroup);
    }

    private void showModifyFavoriteGroupNameDialog(final FavouriteGroup favouriteGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dlg_videoplay_addcollection_textview, null);
        // The dialog is kept in a field so rotation can dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        modifyFavoriteGroupNameDialog = alertDialog;
        alertDialog.show();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it holds no input field of its own; clearing
        // it lets the soft keyboard open for the field added below.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 注意此处要放在show之后 否则会报异常
        alertDialog.getWindow().setContentView(view);
        int width = DensityUtil.dip2px(context, 286);
        alertDialog.getWindow().setLayout(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView titleTxt = (TextView) view.findViewById(R.id.txt_title);
        titleTxt.setText(R.string.input_new_favoritegroup_name);

        final EditText editText = (EditText) view.findViewById(R.id.edit_favorite_group_caption);
        editText.setText(favouriteGroup.getGroupName());
        editText.setHint(R.string.input_new_favoritegroup_name);
        // The cursor stays hidden until the field is tapped.
        editText.setCursorVisible(false);
        editText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setCursorVisible(true);
            }
        });
        modifyFavoriteGroupNameEditText = editText;

        // The watcher is given a limit of 30 for the group name.
        editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));

        TextView sureText = (TextView) view.findViewById(R.id.dlg_sure);
        sureText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String favoriteGroupName = editText.getText()
                        .toString().trim();
                if (favoriteGroupName != null || "".equals(favoriteGroupName)) {
                    // Spaces anywhere in the name are removed, not just at the ends; for example "
                    // my group " becomes "mygroup".
                    favoriteGroupName = favoriteGroupName.replaceAll(" ", "");
                }
                // A name that is empty after the spaces are removed shows a message and keeps the
                // dialog open.
                if (favoriteGroupName.length() == 0) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.favoite_group_name_is_null),
                            Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is closed before the delegate renames the group, then the
                    // dialog closes.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                    ((MfrmVideoPlayDelegate) delegate).onclickEditGroupName(favouriteGroup.getGroupId(), favoriteGroupName);
                    alertDialog.dismiss();
                }
            }
        });
        TextView cancelText = (TextView) view.findViewById(R.id.dlg_cancel);
        cancelText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Only the sure and cancel buttons close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public SurfaceView getCurSurfaceView() {
        return videoScreenView.getCurSurfaceView();
    }

    public void setScreenNum(int i) {
        // Logs an analytics event for 1, 4, 9 or 16 windows; any other count is applied without an
        // event.
        if (i == 1) {
            MobclickAgent.onEvent(context, "android_splitframe_2_1",
                    ViewMap.view(MfrmVideoPlayController.class));
        } else if (i == 4) {
            MobclickAgent.onEvent(context, "android_splitframe_2_4",
                    ViewMap.view(MfrmVideoPlayController.class));
        } else if (i == 9) {
            MobclickAgent.onEvent(context, "android_splitframe_2_9",
                    ViewMap.view(MfrmVideoPlayController.class));
        } else if (i == 16) {
            MobclickAgent.onEvent(context, "android_splitframe_2_16",
                    ViewMap.view(MfrmVideoPlayController.class));
        }
        videoScreenView.setScreenNum(i);
        middleMenuView.setSplitScreenViewImg(i);
        setSplitScreenViewImg(i);
    }

    public void setIndexNum(int index) {
        videoScreenView.setIndextNum(index);
    }

    @Override
    public void onClickHostItem(Host host, boolean isAdd) {
        // A null host is logged and not sent to the delegate.
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickHostItem(host, isAdd);
        }
    }

    public void updateChannelStatus(List<Channel> channels) {
        // A null or empty list is logged and the channel states are left unchanged.
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        middleMenuView.setAllChannelStatus(channels);
    }

    @Override
    public void onMoveChangeScreenView(int orginIndex, int toIndex) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onMoveChangeScreenView(orginIndex, toIndex);
        }
    }

    @Override
    public void onMoveToLeftOrRightScreen(int oritation) {
        // A swipe passes the selected window, 1, the swipe direction, the middle menu's host, all
        // surfaces and a final 0, where the page buttons pass 1.
        Host host = middleMenuView.getHost();
        ((MfrmVideoPlayDelegate) delegate).onClickLeftRightScreen(videoScreenView.getCurSelectScreenNum(), 1, oritation,
                host, videoScreenView.getAllScreenSurfaceView(), 0);
    }

    @Override
    public void onClickLeftRightScreen(Host host, int oritation) {
        // The start index is the selected window only in single-window view, otherwise 0; PTZ and
        // zoom are closed before the page changes.
        int screenIndex = 0;
        if (videoScreenView.getScreenCount() == 1) {
            screenIndex = videoScreenView.getCurSelectScreenNum();
        }
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.PTZControl();
        }
        videoScreenView.closeZoomBig();
        ((MfrmVideoPlayDelegate) delegate).onClickLeftRightScreen(screenIndex,
                videoScreenView.getScreenCount(), oritation, host,
                videoScreenView.getShowScreenSurfaceView(), 1);
    }

    /**
     * @param sreenCount 窗口个数
     */
    @Override
    public void onDoubleClickScreenView(int sreenCount, int msgIndex, boolean doubleClick) {
        // The delegate hears first, then both split icons follow the new count.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onDoubleClickScreenView(sreenCount, msgIndex, doubleClick);
        }
        middleMenuView.setSplitScreenViewImg(sreenCount);
        setSplitScreenViewImg(sreenCount);
    }

    public int getScreenCount() {
        // Returns -1 when the grid does not exist yet.
        return (videoScreenView == null ? -1 : videoScreenView.getScreenCount());
    }

    public int getCurScreenIndex() {
        return videoScreenView.getCurSelectScreenNum();
    }

    public void setVideoParamCircleProgressBarViews(boolean isShow) {
        // Orientation is judged by width against height, and only the spinner of that
        // orientation's panel is changed; a panel that was never built is skipped.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            if (dlgShowVideoParamView != null && dlgShowVideoParamView.circleProgressBarView != null) {
                if (isShow) {
                    dlgShowVideoParamView.circleProgressBarView.showProgressBar();
                } else {
                    dlgShowVideoParamView.circleProgressBarView.hideProgressBar();
                }
            }
        } else {
            if (horVideoParamSettingView != null && horVideoParamSettingView.circleProgressBarView != null) {
                if (isShow) {
                    horVideoParamSettingView.circleProgressBarView.showProgressBar();
                } else {
                    horVideoParamSettingView.circleProgressBarView.hideProgressBar();
                }
            }
        }
    }

    public void toLand() {
        // Orientation is recorded first, because the alarm-output methods called later branch on
        // it.
        curOrientation = Configuration.ORIENTATION_LANDSCAPE;
        // Lets the global-layout listener refresh the middle menu once the landscape size is
        // measured.
        isUpdate = true;
        showHorMiddleMenuViews();
        changePtzViewFlag = true;
        videoScreenView.changeFullScreenImg(false);
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        }
        videoScreenView.closeZoomBig();
        setCaptureView();
        if (modifyFavoriteGroupNameDialog != null)
            modifyFavoriteGroupNameDialog.dismiss();
        if (modifyFavoriteGroupNameEditText != null) {
            closeSoftKeyBoard(modifyFavoriteGroupNameEditText);
            modifyFavoriteGroupNameEditText.clearFocus();
            // An input type of 0 stops the field taking text, so the keyboard does not come back
            // after rotation.
            modifyFavoriteGroupNameEditText.setInputType(0);
        }
        menuList.dismiss();

        mdlgAlertSetView.dismiss();

        // The page label is hidden, then shown again in single-window view, where it carries the
        // window index.
        videoScreenView.hiddenPageView();
        if (getScreenCount() == 1) {// 刷新单个窗口时显示还是不显示索引
            showPage(true, null); // 单个窗口显示索引
        }

        dlgVideoParamPresettingView.hiddenStreamView();
        videoScreenView.isHorTianTalkView(false);
        if (mdlgTianTalkView != null) {
            mdlgTianTalkView.hidePop();
        }
        // PTZ is closed on rotation.
        onClickClose();
    }

    public void toPort() {
        curOrientation = Configuration.ORIENTATION_PORTRAIT;
        isUpdate = true;
        // The rest mirrors toLand for portrait; color adjustment is also switched off and the
        // landscape PTZ holder emptied.
        changePtzViewFlag = true;
        showMiddleMenuViews();
        videoScreenView.changeFullScreenImg(true);
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        }
        videoScreenView.closeZoomBig();
        setCaptureView();
        videoScreenView.setColorAdjustStatus(false);
        if (horPtzView.getVisibility() != View.GONE) {
            horPtzView.setVisibility(View.GONE);
            horPtzView.removeAllViews();
        }

        if (modifyFavoriteGroupNameDialog != null)
            modifyFavoriteGroupNameDialog.dismiss();
        if (modifyFavoriteGroupNameEditText != null) {
            closeSoftKeyBoard(modifyFavoriteGroupNameEditText);
            modifyFavoriteGroupNameEditText.clearFocus();
            modifyFavoriteGroupNameEditText.setInputType(0);
        }

        videoScreenView.hiddenPageView();
        if (getScreenCount() == 1) {// 刷新单个窗口时显示还是不显示索引
            showPage(true, null); // 单个窗口显示索引
        }
        dlgVideoParamPresettingView.hiddenStreamView();
        onClickClose();
        // The delegate is told to close Tian talk as the last step.
        onClickTianTouchClosePop();
    }

    /**
     * 关闭键盘事件
     *
     * @param mEditText 输入框
     */
    public void closeSoftKeyBoard(EditText mEditText) {
        // The input method service is taken from MainActivity's instance, not from this view's
        // context.
        InputMethodManager imm = (InputMethodManager) MainActivity.getInstanceActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public boolean keepOnLine() {
        // Answers for the selected window; setTalkImg uses it to disable talk on a window that is
        // not kept online.
        return ((MfrmVideoPlayDelegate) delegate).keepOnLine(videoScreenView.getCurSelectScreenNum());
    }

    public void setVideoParam(VideoParam videoParam) {
        // Orientation decides which panel receives the values: the portrait popup, or the
        // landscape panel built by showHorVideoParamSetting.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context))
            dlgShowVideoParamView.setVideoParam(videoParam);
        else
            horVideoParamSettingView.setVideoParam(videoParam);
    }

    @Override
    public void setPTZIsOpen(boolean status) {
        ((MfrmVideoPlayDelegate) delegate).setPTZIsOpen(status);
    }

    @Override
    public void onMoveHostName(Float x, Float y) {
        // The label follows the finger during a drag; y is moved up by the status-bar height
        // before it is set on the label.
        hostNameTextView.setVisibility(View.VISIBLE);
        hostNameTextView.setX(x);
        hostNameTextView.setY(y - ScreenUtils.getStatusHeight(context));
    }

    @Override
    public void onMoveUpHostName(Host host, boolean isPtzOpen) {
        hostNameTextView.setVisibility(View.GONE);
        // The drop is forwarded to the delegate only when PTZ is open.
        if (isPtzOpen)
            ((MfrmVideoPlayDelegate) delegate).onMoveUpHostName(host);
    }

    @Override
    public void onMoveLongPressHostName(String channelName) {
        hostNameTextView.setText(channelName);
        hostNameTextView.bringToFront();
    }

    @Override
    public void OnClickDisconnection() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).OnClickDisconnection();
        }

        // PTZ is closed after the delegate has handled the disconnection.
        closedPtz();
    }

    public void closedPtz() {
        // The PTZ panel is closed only when it is currently open.
        if (videoScreenView.getIsPTZOpen()) {// 开启状态，关闭ptz操作面板
            videoScreenView.closedPtz();
        }
    }

    @Override
    public void onClickTalk() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState);
        }
    }

    @Override
    public void onClickFavouriteBtn() {
        initFavoriteCollection();
        int hight = layoutMiddleMenuLl.getHeight();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            list = ((MfrmVideoPlayDelegate) delegate).onClickFavouriteBtn();
            mdlgFavoriteView.showPopWindow(videoScreenView, hight, ScreenUtils.getScreenWidth(context), 0, list);

        }
    }

    @Override
    public void onClickViewSplitScreen(View currentTarget, int imgWidth) {
        // Only portrait shows this popup. Its x offset is the split button width reported by the
        // middle menu, and it sits 200dp above its anchor.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            dlgSplitScreenView.showPartScreen(videoScreenView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                    middleMenuView.getSpliteViewWidth() + DensityUtil.dip2px(context, 0), -DensityUtil
                            .dip2px(context, 200));
        }
    }

    @Override
    public void onClickDisConnectAndReconnectAll() {
        // An analytics event is logged even when delegate is not a MfrmVideoPlayDelegate.
        MobclickAgent.onEvent(context, "android_disconnectall_btn", ViewMap.view(MfrmVideoPlayController.class));
        if (delegate instanceof MfrmVideoPlayDelegate) {
            // isDisconnect false reconnects all windows; true disconnects all, passing the current
            // window count.
            if (!isDisconnect) {
                ((MfrmVideoPlayDelegate) delegate).onClickReConnectAll();
            } else {
                ((MfrmVideoPlayDelegate) delegate).onClickDisconnectAll(videoScreenView.getScreenCount());
            }
        }
    }

    public void setDisConnectAndReconnectImg(boolean isDisconnect) {
        // The flag and both the middle-menu and landscape icons are updated together, so the icons
        // always match what the next tap will do.
        if (!isDisconnect) {
            this.isDisconnect = false;
        } else {
            this.isDisconnect = true;
        }
        middleMenuView.setDisConnectAndReconnectImg(isDisconnect);
        setHorDisConnectAndReconnectImg(isDisconnect);
    }

    public boolean getConnectStatus() {
        return this.isDisconnect;
    }

    public void setHorDisConnectAndReconnectImg(boolean isDisconnect) {
        if (isDisconnect) {
            // true shows the disconnect icon, matching the action the next tap performs.
            horDisconnectImg.setImageResource(R.drawable.img_disconnect_all);
        } else {
            horDisconnectImg.setImageResource(R.drawable.img_reconnect_all);
        }
    }

    @Override
    public boolean getPTZAuth(int index) {
        return ((MfrmVideoPlayDelegate) delegate).getPTZAuth(index);
    }

    @Override
    public void showPtzView() {
        // The rocker built by showPortPTZView goes into the middle PTZ slot on top of the other
        // views; clickable so taps there do not fall through.
        layoutMiddlePtzLl.removeAllViews();
        layoutMiddlePtzLl.removeView(mfrmPTZRockerView);
        layoutMiddlePtzLl.addView(mfrmPTZRockerView);
        layoutMiddlePtzLl.setVisibility(View.VISIBLE);
        layoutMiddlePtzLl.bringToFront();
        layoutMiddlePtzLl.setClickable(true);
    }

    @Override
    public void showHorPtzView() {
        // Moves the rocker from the portrait slot to the landscape holder; the portrait slot is
        // emptied first so the rocker has no parent when it is added.
        layoutMiddlePtzLl.setVisibility(View.GONE);
        layoutMiddlePtzLl.removeAllViews();
        horPtzView.removeAllViews();
        horPtzView.addView(mfrmPTZRockerView);
        horPtzView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePtzView() {
        // Each container is emptied only when visible, and the preset popup is closed as well.
        if (layoutMiddlePtzLl.getVisibility() != View.GONE) {
            layoutMiddlePtzLl.setVisibility(View.GONE);
            layoutMiddlePtzLl.removeAllViews();
        }
        if (horPtzView.getVisibility() != View.GONE) {
            horPtzView.setVisibility(View.GONE);
            horPtzView.removeAllViews();
        }

        if (dlgVideoParamPresettingView != null) {
            dlgVideoParamPresettingView.hiddenStreamView();
        }
    }

    @Override
    public void isOpen3DView(boolean isOpen) {
        if (mfrmPTZRockerView != null) {
            mfrmPTZRockerView.isOpen3DView(isOpen);
        }
    }

    @Override
    public void onClickSet3DPoint(int sdk, LocationPoint[] locationPoints) {
        ((MfrmVideoPlayDelegate) delegate).onClickSet3DPoint(sdk, locationPoints);
    }

    @Override
    public void onClickReplay(int point) {
        ((MfrmVideoPlayDelegate) delegate).onClickReplay(point);
    }

    @Override
    public boolean isHorRightIsShow() {
        // The grid asks this to know whether the right pane is docked.
        return horRightLL.getVisibility() == View.VISIBLE;
    }

    public void closeDeleteChennalRL() {
        if (deleteChennalRL.getVisibility() != View.GONE) {
            deleteChennalRL.setVisibility(View.GONE);
        }
    }

    public void closeViedoScreen() {
        videoScreenView.closeViedoScreen();
    }

    public void showTalkType() {
        // Portrait shows the talk-type popup over the video at the middle slot's height. Landscape
        // shows it in the right third, x = width * 2 / 3, or at 0 for RTL, 50dp up from the bottom
        // menu.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            int hight = layoutMiddleMenuLl.getHeight();
            dlgTalkTypeView.showTalkTypeView(videoScreenView, hight, -1, 0, 0);
        } else {
            int offsetX = ScreenUtils.getScreenWidth(context) * 2 / 3;
            if (LanguageUtil.isNeedTurn(context)) {
                offsetX = 0;
            }
            dlgHorTalkTypeView.showTalkTypeView(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context),
                    ScreenUtils.getScreenWidth(context) / 3, offsetX, DensityUtil.dip2px(context, -50));
        }
        // PTZ is closed whenever the talk-type popup opens.
        onClickClose();
    }

    @Override
    public void onClickTalkType(int type) {
        ((MfrmVideoPlayDelegate) delegate).onClickTalkType(videoScreenView.getCurSelectScreenNum(), type);
    }

    @Override
    public void onClickHorTalkType(int type) {
        ((MfrmVideoPlayDelegate) delegate).onClickTalkType(videoScreenView.getCurSelectScreenNum(), type);
    }

    public void hideTalkTypeView() {
        // Both talk-type popups are hidden, whichever is open.
        dlgTalkTypeView.hidePopupWindow();
        dlgHorTalkTypeView.hidePopupWindow();
    }

    @Override
    public void onClickToShowImageView() {
        ((MfrmVideoPlayDelegate) delegate).onClickToShowImageView();
    }

    public void setUpdateFlag(boolean isShow) {
        if (isShow) {
            updateFlagImg.setVisibility(View.VISIBLE);
        } else {
            updateFlagImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickZoomUp(int oritation, int speed) {
        // Zoom, focus and rocker moves all reach the delegate as onMoveEventPTZ for the selected
        // window; only the direction code from the rocker tells them apart.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(getCurScreenIndex(), oritation, speed);
        }
    }

    @Override
    public void onClickZoomDown(int oritation, int speed) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(getCurScreenIndex(), oritation, speed);
        }
    }

    @Override
    public void onClickFocusUp(int oritation, int speed) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(getCurScreenIndex(), oritation, speed);
        }
    }

    @Override
    public void onClickFocusDown(int oritation, int speed) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(getCurScreenIndex(), oritation, speed);
        }
    }

    @Override
    public void onClickClose() {
        // Closing always goes through the grid's closedPtz, with no open check.
        videoScreenView.closedPtz();
    }

    @Override
    public void onMoveRockerEventPTZ(int oritation, int speed) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(getCurScreenIndex(), oritation, speed);
        }
        // The grid is also told the direction after the command is sent.
        videoScreenView.setOritation(oritation);
    }

    public void closeZoom() {
        // Closes digital zoom only when the grid exists.
        if (videoScreenView != null) {
            videoScreenView.closeZoomBig();
        }
    }

    /**
     * Callbacks this view needs from its controller. In this class every window-index argument
     * (screenNum, msgIndex, indexNum, iPlayID) comes from videoScreenView.getCurSelectScreenNum,
     * except where a method above picks 0 for multi-window layouts.
     */
    public interface MfrmVideoPlayDelegate {

        public void onClickDelete(int groupId);

        public void onClickAddDevice();

        public void onClickFullScreen();

        public void onClickHardwareDecode(int screenNum, SurfaceView view, boolean isHardwareDecode);

        public void onClickSaveVideoParamSetting(int screenNum, VideoParam videoParam);

        public void getVideoParam(int screenNum);

        public void onClickSound(boolean soundState, int screenNum);

        public void onClickSplitScreen(int screenCount);

        public void onClickTalk(int iPlayID, boolean isTalkState);

        public void onClickScreenView(int screenIndex);

        public void onClickCatchPicture(int indexNum);

        /**
         * orientation is 1 when sent from the portrait toolbar and 2 from the landscape button.
         */
        public void onClickAlarmOutPut(int index, int orientation);

        public void onClickExitFullScreen();

        public void onClickRecord(boolean isRecord, int screenIndex);

        public void share2Public(int msgIndex);

        public void onClickRemotePlay();

        public void onHorClickRemotePlay();

        public void onClickHostItem(Host host, boolean isAdd);

        /**
         * Returns the groups shown in the favourite popup; this view stores the list in its list
         * field.
         */
        public List<FavouriteGroup> onClickFavouriteBtn();

        public void onDoubleClickScreenView(int sreenCount, int msgIndex, boolean doubleClick);

        public void onMoveChangeScreenView(int orginIndex, int toIndex);

        /**
         * The last argument is 0 for a swipe on the grid and 1 for the page buttons.
         */
        public void onClickLeftRightScreen(int msgIndex, int oritation, int leftOrRightScreen, Host curHost, SurfaceView[] surfaceViews,
                int oritationType);

        public void onClickReconnectAllDevice(List<Channel> onScreenChannels, int screenNum, int msgIndex, SurfaceView[] surfaceViews,
                int leftOrRightScreen);

        public void onClickStartPlayFavoutite(List<Channel> favouriteChannels, int screenNum, int msgIndex, SurfaceView[] surfaceViews,
                int leftOrRightScreen);

        void onClickStartPlay(int screenNum, Host host, Channel channel, SurfaceView surfaceView, int msgIndex, int streamType);

        public void onClickReConnectAll();

        public void onClickDisconnectAll(int currentScreenCount);

        /**
         * This view reads 1 as SD and switches it to 0, and switches any other value to 1.
         */
        public int getPlayStreamType(int currentScreenNum);

        void setIsOpenVideoParam(boolean b);

        public void setOpenAlarmOutput(boolean b);

        public boolean getOpenAlarmOutput();

        void setAlarmOutPutEnable(int msgIndex, int position);

        void onClickSameHost();

        /**
         * This view calls it after a channel is dropped on the delete strip, with
         * disconnectSingleChannel false and isNeedDeleteHost true.
         */
        void onMoveUpDestroy(int msgIndex, boolean disconnectSingleChannel, boolean isNeedDeleteHost);

        void onPressChangeChannelCaption(Host host, Channel channel);

        public boolean getColorSetAuth(int msgIndex);

        public boolean getPTZAuth(int msgIndex);

        void onClickItemsHostName(String hostId);

        void onTouchTianTalkDown();

        void onTouchTianTalkCannel();

        void onTouchTianTalkClose();

        public void OnClickDisconnection();

        public void onMoveEventPTZ(int msgIndex, int oritation, int speed);

        public void onClickHostNameEdit();

        void onClickItemsChannelName(Host host, Channel channel);

        boolean checkPtzEnable();

        /**
         * switchStream is 0 or 1 as chosen by the definition toggles.
         */
        void onClickSettingStream(int screenNum, SurfaceView surfaceView, int switchStream);

        public void onCheckEnableAbility();

        void onMoveUpHostName(Host host);

        public void onClickSaveGroupViewName(int screenCount);

        public void onclickEditGroupName(String groupId, String groupName);

        public void setPTZIsOpen(boolean open);

        /**
         * Must answer for a window index; setTalkImg forces the talk button off when it returns
         * false.
         */
        public boolean keepOnLine(int screenNum);

        public void onAlarmAlerShow();// 摇头机警示

        public void onClickAlert();// 摇头机设置

        void onClickRemoteSetting(int msgIndex);

        void onClickReplay(int point);

        void onClickTalkType(int msgIndex, int type);

        public void onClickShowCustomStreamView(int msgIndex);

        public void onCustomStreamFinish(int msgIndex, int width, int height, int size);

        /**
         * isStart is true from startCruise and false from stopCruise.
         */
        void setCruise(int msgIndex, int oritation, int speed, int type, boolean isStart);

        /**
         * isPre is true for preSetting and false for requestPresetting.
         */
        void onPreSettingCruise(int msgIndex, int oritation, int speed, int type, boolean isPre);

        void onClickToShowImageView();

        void onClikCloseCutVideoPop();

        boolean checkIsShowCutBtn(Host host);

        void updateCutVideoPlayPage();

        void onClickSet3DPoint(int sdk, LocationPoint[] locationPoints);

        public void onClickAlertSound();

        public void onClickAlertLaser(boolean result);

        public void onClickAlertFlash(boolean result);

        public void getCutVideoPlayPage();

        public void dismissVigilance();

    }

    // 切换左右窗口页
    @Override
    public void onClickCutRight() {
        // Both page-button views map right to 0 and left to 1 and use the middle menu's host.
        onClickLeftRightScreen(middleMenuView.getHost(), 0);
    }

    @Override
    public void onClickCutLeft() {
        onClickLeftRightScreen(middleMenuView.getHost(), 1);
    }

    @Override
    public boolean checkIsShowCutBtn(Host host) {
        return ((MfrmVideoPlayDelegate) delegate).checkIsShowCutBtn(host);
    }

    @Override
    public void updateCutVideoPlayPage() {
        ((MfrmVideoPlayDelegate) delegate).updateCutVideoPlayPage();
    }

    @Override
    public void longPressChannelBtn(Host host, Channel channel) {
        ((MfrmVideoPlayDelegate) delegate).onPressChangeChannelCaption(host, channel);
    }

    @Override
    public void onTianTouchDown() {
        if (null != delegate) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkDown();
        }
    }

    @Override
    public void onTianTouchCannel() {
        if (null != delegate) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkCannel();
        }
    }

    @Override
    public void onClickTianTouchClosePop() {
        if (null != delegate) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkClose();
        }
    }

    @Override
    public void onClickCutVideoClosePop() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClikCloseCutVideoPop();
        }
    }

    @Override
    public void onClickHorCutRight() {
        onClickLeftRightScreen(middleMenuView.getHost(), 0);
    }

    @Override
    public void onClickHorCutLeft() {
        onClickLeftRightScreen(middleMenuView.getHost(), 1);
    }

    @Override
    public void onClickHorCutVideoClosePop() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClikCloseCutVideoPop();
        }

    }

    public void checkDeviceIsExsist(List<Host> hosts) {
        middleMenuView.checkDeviceIsExsist(hosts);
    }

    @Override
    public void onScrollChanged(MyHorizontalScrollView v, int l, int t, int oldl, int oldt) {
        // 从右到左布局时左右箭头的显示规则相反
        if (LanguageUtil.isNeedTurn(context)) {
            // l is the scroll offset. At 0 only the forward arrow shows; when content width equals
            // l + viewport width the end is reached and only the back arrow shows. Example: 1800
            // px content in a 900 px viewport ends at l = 900.
            if (l == 0) {
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.GONE);
            } else if (videoPlayBottomLl.getWidth() == l + v.getWidth()) {
                videoPlayLeftTipImg.setVisibility(View.GONE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);
            } else {
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (l == 0) {
                videoPlayLeftTipImg.setVisibility(View.GONE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);
            } else if (videoPlayBottomLl.getWidth() == l + v.getWidth()) {
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.GONE);
            } else {
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateMiddleMenuViewList(List<Host> hosts) {
        // Skipped when the middle menu has not been built yet.
        if (middleMenuView != null) {
            middleMenuView.updateList(hosts);
        }
    }

    public void showCutButton() {
        middleMenuView.setCutView(true);
    }

    public void hideCutButton() {
        middleMenuView.setCutView(false);
    }

    public boolean isShowCutVideoView() {
        return middleMenuView.isShowCutVideoView();
    }

    public void updateCutVideoPlayPop(int nowPage, int allCountPage) {
        // Passes the current page and page count to the middle menu's paging popup.
        if (middleMenuView != null) {
            middleMenuView.updateCutVideoPlayPop(nowPage, allCountPage);
        }
    }

    // 预置位列表 0~63
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void setPresetting(boolean isVertical) {
        // Preset numbers 0..63, 64 items, are listed for the popup.
        List dataList = new ArrayList();
        for (int i = 0; i < 64; i++) {
            dataList.add(i);
        }
        // Both branches are identical apart from the isVertical value passed on. The popup is
        // hidden before it is shown so it opens fresh; true marks the preset list.
        if (isVertical) {
            int hight = layoutMiddleMenuLl.getHeight();
            dlgVideoParamPresettingView.hiddenStreamView();
            dlgVideoParamPresettingView.showStreamView(videoScreenView, hight, -1, 0, 0, true, isVertical);
            dlgVideoParamPresettingView.setDataList(dataList);
        } else {
            int hight = layoutMiddleMenuLl.getHeight();
            dlgVideoParamPresettingView.hiddenStreamView();
            dlgVideoParamPresettingView.showStreamView(videoScreenView, hight, -1, 0, 0, true, isVertical);
            dlgVideoParamPresettingView.setDataList(dataList);
        }
    }

    // 巡航线路列表 0~7
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void setCruise(boolean isVertical) {
        // Cruise routes 0..7, 8 items; the same popup is used with false marking the cruise list.
        List dataList = new ArrayList();
        for (int i = 0; i < 8; i++) {
            dataList.add(i);
        }
        if (isVertical) {
            int hight = layoutMiddleMenuLl.getHeight();
            dlgVideoParamPresettingView.hiddenStreamView();
            dlgVideoParamPresettingView.showStreamView(videoScreenView, hight, -1, 0, 0, false, isVertical);
            dlgVideoParamPresettingView.setDataList(dataList);
        } else {
            int hight = layoutMiddleMenuLl.getHeight();
            dlgVideoParamPresettingView.hiddenStreamView();
            dlgVideoParamPresettingView.showStreamView(videoScreenView, hight, -1, 0, 0, false, isVertical);
            dlgVideoParamPresettingView.setDataList(dataList);
        }
    }

    public void showCircleProgressBarView() {
        // Spinners of the preset popup.
        dlgVideoParamPresettingView.showCircleProgressBarView();
    }

    public void hiddenCircleProgressBarView() {
        dlgVideoParamPresettingView.hiddenCircleProgressBarView();
    }

    @Override
    public void onClickClosePtzChangeView() {
        videoScreenView.setFullScreenState();
    }

    @Override
    public void onClick3DPositional() {
        videoScreenView.showDevice3DView();
    }

    public void setCatchPictureStatus(int type) {
        // 0 disables the cell and shows its unavailable icon and 1 enables it; other values are
        // ignored. The color, PTZ, alarm-output and remote-setting setters below follow the same
        // rule and also tint the landscape button.
        if (type == 0) {
            videoPlayCatchPictureLl.setEnabled(false);
            catchpictureImg.setImageResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        } else if (type == 1) {
            videoPlayCatchPictureLl.setEnabled(true);
            catchpictureImg.setImageResource(R.drawable.img_remoteplay_bottom_capture);
        }
    }

    public void setColorStatus(int type) {
        if (type == 0) {
            videoPlayColorLl.setEnabled(false);
            videoPlayColorImg.setImageResource(R.drawable.img_videopaly_bottom_color_set_unable);
            horColorImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        } else if (type == 1) {
            videoPlayColorLl.setEnabled(true);
            videoPlayColorImg.setImageResource(R.drawable.img_videopaly_bottom_color_set);
            horColorImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        }
    }

    public void setAlertStatus(int type) {
        // 0 disables the alert cell, 1 enables it with normal text and 2 enables it with red text
        // and the smart-camera icon.
        if (type == 0) {
            videoPlayAlertLl.setEnabled(false);
            videoPlayAlertText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_unenable);
        } else if (type == 1) {
            videoPlayAlertLl.setEnabled(true);
            videoPlayAlertText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_normal);
        } else if (type == 2) {
            videoPlayAlertLl.setEnabled(true);
            videoPlayAlertText.setTextColor(getResources().getColor(R.color.red));
            alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_smart_camera_enable);
        }
    }

    public void setPTZStatus(int type) {
        if (type == 0) {
            videoPlayPTZLl.setEnabled(false);
            ptzImg.setImageResource(R.drawable.img_videoplay_bottom_ptz_unable);
            horPtzImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        } else if (type == 1) {
            videoPlayPTZLl.setEnabled(true);
            ptzImg.setImageResource(R.drawable.img_videoplay_bottom_ptz);
            horPtzImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        }
    }

    public void setAlarmOutputStatus(int type) {
        if (type == 0) {
            videoPlayAlarmOutputLl.setEnabled(false);
            alarmOutpuImg.setImageResource(R.drawable.img_videopaly_bottom_alarm_output_unable);
            horAlarmOutputImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        } else if (type == 1) {
            videoPlayAlarmOutputLl.setEnabled(true);
            alarmOutpuImg.setImageResource(R.drawable.img_videopaly_bottom_alarm_output_normal);
            horAlarmOutputImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        }
    }

    public void setRemoteSettingStatus(int type) {
        if (type == 0) {
            remoteSettingLl.setEnabled(false);
            remoteSettingImg.setImageResource(R.drawable.img_remote_setting_unable);
        } else if (type == 1) {
            remoteSettingLl.setEnabled(true);
            remoteSettingImg.setImageResource(R.drawable.img_remote_setting_normal);
        }
    }

    public void upDateSurface(int index) {
        videoScreenView.updateSurface(index);
    }

    /**
     * 小窗口移动复位
     * 
     * @param isTop 是否为置顶
     */
    public void setChannelListLayoutMargin(boolean isTop) {
        middleMenuView.setChannelListLayoutMargin(isTop);

    }

    public void hideControlText(boolean change) {
        mfrmPTZRockerView.hideControlText(change);
    }

    public void setLastFarmeStatus(int nCh) {
        // Sets the window to play status 7 with empty info.
        videoScreenView.setPlayStatus(nCh, 7, "");
    }

    public void setPlayStatusForOnMoveUp(int index,
            int status, String info) {
        videoScreenView.setPlayStatusForOnMoveUp(index, status, info);
    }

    /**
     * 显示警报器弹窗
     */
    public void showAlarmOutputDialog(List<AlarmOutMsg> list) {
        // Any earlier portrait popup is hidden first. A new popup is built only outside landscape,
        // which includes the -1 state before any rotation call.
        if (alarmOutputView != null) {
            alarmOutputView.hidePopupWindow(); // 尝试隐藏窗口
        }
        if (curOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            int hight = layoutMiddleMenuLl.getHeight();
            alarmOutputView = new MdlgAlarmOutputView(context, list);
            alarmOutputView.setDelegate(this);
            alarmOutputView.setCurOrientation(curOrientation);
            alarmOutputView.showPopuWindow(videoScreenView, hight, -1, 0, 0);
            alarmOutputView.showCloseImg();
        }
    }

    public void showHorAlarmOutputDialog(List<AlarmOutMsg> list) {
        // If the landscape panel is already open the list is updated in place, or the no-data text
        // shown when it is empty. Otherwise the panel is built into the right pane and the video
        // shrinks to two thirds of the width.
        if (curOrientation != Configuration.ORIENTATION_PORTRAIT) {
            if (((MfrmVideoPlayDelegate) delegate).getOpenAlarmOutput()) {
                if (list != null && list.size() > 0) {
                    alarmOutputView.updateListData(list);
                } else {
                    setAlarmOutputTextData(R.string.pt_device_search_null);// 无数据显示
                }
            } else {
                ((MfrmVideoPlayDelegate) delegate).setOpenAlarmOutput(true);
                alarmOutputView = new MdlgAlarmOutputView(context, list);
                alarmOutputView.setDelegate(this);
                alarmOutputView.setCurOrientation(curOrientation);
                horRightLL.removeAllViews();
                horRightLL.addView(alarmOutputView);

                changeLevitationView();
                horRightLL.setVisibility(View.VISIBLE);
                horRightLL.bringToFront();

                videoScreenView.setScreenViewLayout(
                        ScreenUtils.getScreenWidth(context) * 2 / 3,
                        ScreenUtils.getScreenHeight(context));
                videoScreenView.changeFullScreenLevitation(true);

                // An empty or null list still opens the panel, with the no-data text.
                if (list == null || list.size() <= 0) {
                    setAlarmOutputTextData(R.string.pt_device_search_null);// 无数据显示
                }
            }
        }
    }

    public void setMiddleHost() {
        middleMenuView.updateHost();
    }

    public void setAlarmOutputTextData(int resId) {
        if (alarmOutputView != null) {
            // Text is only set in landscape, where the alarm-output view lives inside the right
            // pane.
            if (curOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                alarmOutputView.setAlarmOutputTextData(resId);
            }
        }
    }

    @Override
    public void onClickAlarmOutputEnable(int pos) {
        // The chosen alarm-output position is applied to the selected window.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).setAlarmOutPutEnable(getCurScreenIndex(), pos);
        }
    }

    @Override
    public void onClickCloseHorAlarmOutput() {
        // Closing the landscape alarm output goes through onClickFullScreen, which hands
        // orientation handling to the delegate.
        onClickFullScreen();
    }

    public int getCurOrientation() {
        return curOrientation;
    }

    public void setAlarmOutputEnableFailed(int position) {
        // -1 means no position and is ignored.
        if (position != -1) {
            alarmOutputView.setAlarmOutputEnableFailed(position);
        }
    }

    public void showAlarmOutCircleProgressBarView() {
        alarmOutputView.showCircleProgressBarView();
    }

    public void hideAlarmOutputCircleProgressBarView() {
        alarmOutputView.hideCircleProgressBarView();
    }

    @Override
    public void preSetting(int oritation, int speed, int type) {
        // Both preset calls use the selected window; true or false tells the delegate which of the
        // two this is.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onPreSettingCruise(getCurScreenIndex(), oritation, speed, type, true);
        }
    }

    @Override
    public void requestPresetting(int oritation, int speed, int type) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onPreSettingCruise(getCurScreenIndex(), oritation, speed, type, false);
        }
    }

    @Override
    public void startCruise(int oritation, int speed, int type) {
        // Cruise is sent when no host is set or when CheckWgVersionUtil.isNewWgVersion(1009, host
        // version) returns true; otherwise a not-supported message is shown. stopCruise applies
        // the same check.
        if (null == host || CheckWgVersionUtil.isNewWgVersion(1009, host.getWgVersion())) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).setCruise(getCurScreenIndex(), oritation, speed, type, true);
            }
        } else {
            T.showShort(context, getResources().getString(R.string.device_not_support));
        }

    }

    @Override
    public void stopCruise(int oritation, int speed, int type) {
        if (null == host || CheckWgVersionUtil.isNewWgVersion(1009, host.getWgVersion())) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).setCruise(getCurScreenIndex(), oritation, speed, type, false);
            }
        } else {
            T.showShort(context, getResources().getString(R.string.device_not_support));
        }

    }

    public void showTianTalkView(boolean isVertical) {
        // The Tian talk popup is built once and reused.
        if (null == mdlgTianTalkView) {
            mdlgTianTalkView = new MdlgTianTalkView(context);
            mdlgTianTalkView.setDelegate(this);
        }
        // Portrait shows the popup over the video at the middle slot's height; landscape only
        // flags it off and hides it.
        if (isVertical) {
            int hight = layoutMiddleMenuLl.getHeight();
            videoScreenView.isHorTianTalkView(true);
            mdlgTianTalkView.showPop(videoScreenView, hight);
        } else {
            videoScreenView.isHorTianTalkView(false);
            if (mdlgTianTalkView != null) {
                mdlgTianTalkView.hidePop();
            }
        }
    }

    public void closeTianTalkView() {
        videoScreenView.isHorTianTalkView(false);
        if (mdlgTianTalkView != null) {
            mdlgTianTalkView.hidePop();
        }
    }

    public boolean isTianTalkShow() {
        // False when the popup was never built.
        return mdlgTianTalkView != null ? mdlgTianTalkView.isShowCutVideoView() : false;
    }

    public void setBottomClick(boolean result) {
        // Enables or disables nine cells together. The alert cell is not included and keeps the
        // state set by setAlertStatus.
        if (result) {
            videoPlayCatchPictureLl.setEnabled(true);
            videoPlayTalkLl.setEnabled(true);
            videoPlaySoundLl.setEnabled(true);
            videoPlayPTZLl.setEnabled(true);
            videoPlayRecordLl.setEnabled(true);
            videoPlayColorLl.setEnabled(true);
            videoPlayAlarmOutputLl.setEnabled(true);

            remoteSettingLl.setEnabled(true);

            videoPlayDefinitionLl.setEnabled(true);
        } else {
            videoPlayCatchPictureLl.setEnabled(false);
            videoPlayTalkLl.setEnabled(false);
            videoPlaySoundLl.setEnabled(false);
            videoPlayPTZLl.setEnabled(false);
            videoPlayRecordLl.setEnabled(false);
            videoPlayColorLl.setEnabled(false);
            videoPlayAlarmOutputLl.setEnabled(false);

            remoteSettingLl.setEnabled(false);

            videoPlayDefinitionLl.setEnabled(false);
        }
    }

    public void closeVideoPresettingView() {
        dlgVideoParamPresettingView.closeVideoPresettingView();
    }

    @Override
    public void onHorTianTouchDown() {
        if (null != delegate) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkDown();
        }
    }

    @Override
    public void onTianHorTouchCannel() {
        if (null != delegate) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkCannel();
        }
    }

    @Override
    public void onClickHorTianTouchClosePop() {
        // The landscape panel is dropped after the delegate is told, then the right pane closes
        // through hideHorRightView.
        if (null != delegate) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkClose();
        }
        horVideoTianTalkView = null;
        videoScreenView.isHorTianTalkView(false);
        hideHorRightView();
    }

    private void initAlertSet() {
        // Built once during initViews; rotation and onClickAlertSet dismiss it.
        mdlgAlertSetView = new MdlgAlertSetView(context);
        mdlgAlertSetView.setDelegate(this);
    }
    public void closeAlertView() {
        mdlgAlertSetView.dismiss();
    }

    @Override
    public void onClickAlertSet() {
        // The popup closes before the delegate opens the alert settings.
        closeAlertView();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickAlert();
        }
    }

    @Override
    public void onClickSound() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickAlertSound();
        }
    }

    @Override
    public void onClickLaser(boolean b) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickAlertLaser(b);
        }
    }

    @Override
    public void onClickFlash(boolean b) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickAlertFlash(b);
        }
    }

    @Override
    public void dismiss() {
        ((MfrmVideoPlayDelegate) delegate).dismissVigilance();
    }

    public void setLaserState(boolean b, boolean isOn) {
        mdlgAlertSetView.setLaserState(b, isOn);
    }

    public void setFlashState(boolean b, boolean isOn) {
        mdlgAlertSetView.setFlashState(b, isOn);
    }

    public void setAlertIsAble(int flash, boolean laser) {
        mdlgAlertSetView.setAlertIsAble(flash, laser);
    }

    public void setAlertIsUnsupport(int index) {
        mdlgAlertSetView.setAlertIsUnsupport(index);
    }

    public void showAlertSetViewCirbar() {
        mdlgAlertSetView.circleProgressBarView.showProgressBar();
    }

    public void showAlertSetView() {
        int hight = layoutMiddleMenuLl.getHeight();
        // Shown over the video at the middle slot's height, with its text labels shown only for
        // the CN area.
        mdlgAlertSetView.showPopWindow(videoScreenView, hight, -1, 0, 0);
        mdlgAlertSetView.setAlertTextVisble(AreaUtils.isCN());
    }

    public void hideAlertSetViewCirbar() {
        mdlgAlertSetView.circleProgressBarView.hideProgressBar();
    }

    public boolean isPtzOpen() {
        return videoScreenView.getIsPTZOpen();
    }

    public void closePTZ() {
        // PTZControl toggles, so it is called only when PTZ is open, to close it.
        if (isPtzOpen()) {
            videoScreenView.PTZControl();
        }
    }

    public void reSetShowChannelName() {
        middleMenuView.resetShowChannelName();
    }

    public void reSetShowChannelNameBymodify() {
        middleMenuView.reSetShowChannelNameBymodify();
    }

    public SurfaceView[] getSurfaceView() {
        return videoScreenView.getShowScreenSurfaceView();
    }

    public void isShowPresettingView(boolean b) {
        mfrmPTZRockerView.setPresettingState(b);
    }

    public void isShowCruiseView(boolean b) {
        mfrmPTZRockerView.setCruiseState(b);
    }

    public void isShow3DPointView(boolean b) {
        // Showing the 3D positioning view hides the grid's floating controls, and hiding it brings
        // them back; the rocker's own 3D state follows either way.
        if (b) {
            videoScreenView.showDevice3DView();
            videoScreenView.hideLevitation();
        } else {
            videoScreenView.showLevitation();
        }
        mfrmPTZRockerView.set3DPointState(b);
        mfrmPTZRockerView.isOpen3DView(b);
    }

}
