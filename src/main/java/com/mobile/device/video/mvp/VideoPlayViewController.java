/*
 * Fragment that serves as the view layer of a live video preview screen in an MVP setup, paired
 * with VideoPlayPrenter. It builds a portrait layout (title bar, middle host/channel menu,
 * scrollable bottom buttons) and a landscape layout (floating head and bottom bars plus a
 * right-hand panel). It sends clicks and callbacks from its many popups to the presenter, mostly
 * tagged with the pane index selected in videoScreenView. The presenter calls back with button
 * states, play status, record, sound and talk icons and dialogs to show. One MiddleMenuView is
 * moved between the portrait middle container and the landscape right panel as the orientation
 * changes. initViews must run before initDelegates and addListener, because those two use views
 * and popups that initViews creates. Local flags such as isSoundState, isRecordState, isTalkState
 * and isDisconnect hold the last state the presenter reported, so the next click can send the
 * opposite value.
 */
package com.mobile.device.video.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragment;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.AndroidPUtils;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CheckInput;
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
import com.mobile.device.alert.MfrmAlertSetController;
import com.mobile.device.device.MfrmAddDeviceGuideViewController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.share.ShareToPublicViewController;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.device.video.mvp.prenster.VideoPlayPrenter;
import com.mobile.device.video.mvp.view.HorVideoParamSettingView;
import com.mobile.device.video.mvp.view.HorVideoTianTalkView;
import com.mobile.device.video.mvp.view.MdlgAlarmOutputView;
import com.mobile.device.video.mvp.view.MdlgAlertSetView;
import com.mobile.device.video.mvp.view.MdlgFavoriteView;
import com.mobile.device.video.mvp.view.MdlgHorSplitScreenView;
import com.mobile.device.video.mvp.view.MdlgHorTalkTypeView;
import com.mobile.device.video.mvp.view.MdlgMenuList;
import com.mobile.device.video.mvp.view.MdlgShowCaptureView;
import com.mobile.device.video.mvp.view.MdlgSplitScreenView;
import com.mobile.device.video.mvp.view.MdlgTalkTypeView;
import com.mobile.device.video.mvp.view.MdlgTianTalkView;
import com.mobile.device.video.mvp.view.MfrmPTZRockerView;
import com.mobile.device.video.mvp.view.MiddleMenuView;
import com.mobile.device.video.mvp.view.MyHorizontalScrollView;
import com.mobile.device.video.VideoParamSettingView;
import com.mobile.device.video.mvp.view.VideoPresettingSettingView;
import com.mobile.device.video.mvp.view.VideoScreenView;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.filemanage.MfrmShowImageController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.remotesetting.remotesetting.channelsetting.MfrmVideoChannelSettingController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements every delegate interface its popups and child views need, so each of them can call
 * back into this one object. Most callbacks just forward to the presenter, adding the selected
 * pane index from videoScreenView.
 */
public class VideoPlayViewController extends BaseFragment<VideoPlayPrenter> implements VideoPlayContract.Views,
		VideoPlayContract.Views.MiddleMenuDelegate, VideoPlayContract.Views.VideoScreenViewDelegate,
		VideoPlayContract.Views.MdlgSplitScreenViewDelegate, VideoPlayContract.Views.HorVideoParamSettingViewDelegate,
		VideoPlayContract.Views.VideoParamSettingViewDelegate, VideoPlayContract.Views.MfrmPTZRockerViewDelegate,
		VideoPlayContract.Views.MdlgTianTalkDelegate, VideoPlayContract.Views.MdlgAlertSetViewDelegate,
		VideoPlayContract.Views.MdlgAlarmOutputViewDelegate, VideoPlayContract.Views.MdlgFavoriteViewDelegate,
		VideoPlayContract.Views.MyHorizontalScrollDelegate, VideoPlayContract.Views.VideoPresettingSettingViewDelegate,
		VideoPlayContract.Views.MdlgTalkTypeViewDelegate, VideoPlayContract.Views.MdlgHorTalkTypeViewDelegate,
		VideoPlayContract.Views.MdlgShowPictureViewDelegate, VideoPlayContract.Views.HorVideoTianTalkViewDelegate,
		VideoPlayContract.Views.MdlgMenuListDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate{
	private LinearLayout videoPlayBottomLl, videoPlayTalkLl, videoPlayCatchPictureLl, videoPlayRecordLl, videoPlayPTZLl, videoPlaySoundLl, videoPlayColorLl;
	private LinearLayout videoPlayAlarmOutputLl, videoPlayAlertLl, remoteSettingLl, videoPlayDefinitionLl;
	private TextView videoPlayCatchPictureText, videoPlaySoundText, videoPlayPTZText, videoPlayTalkText,videoPlayRecordText, videoPlayColorText;
	private TextView videoPlayAlarmOutputText, videoPlayAlertText, remoteSettingText, videoPlayDefinitionText;
	private ImageView videoPlayLeftTipImg, videoPlayRightTipImg, videoPlayColorImg, videoPlayMenuImgBtn;
	private ImageView alarmOutpuImg, alertImg, remoteSettingImg, updateFlagImg, horPartScreenImg;
	private MyHorizontalScrollView videoPlayBottomHsv;
	private LinearLayout layoutMiddleMenuLl, layoutMiddlePtzLl, horMiddleLL;
	private MiddleMenuView middleMenuView;
	protected VideoScreenView videoScreenView;
	protected RelativeLayout videoplayHrBottomMenu;
	protected AttributeSet attrs;
	private RelativeLayout bottomMenuRL;
	private RelativeLayout horPtzView, horheadRL, horbottomRL;
	private RelativeLayout deleteChennalRL;
	private RelativeLayout titleMenuRL;
	private TextView textTV;
	private ImageView horHostListImg;
	private MdlgSplitScreenView dlgSplitScreenView;
	private MdlgHorSplitScreenView horDlgSplitScreenView;
	private ImageView catchpictureImg, recordImg, soundImg, talkImg, ptzImg, definitionImg;
	private ImageView horRecordImg, horSoundImg, horTalkImg;
	private VideoParamSettingView dlgShowVideoParamView;
	private LinearLayout horRightLL;
	private MfrmPTZRockerView mfrmPTZRockerView;
	private MdlgTalkTypeView dlgTalkTypeView;
	private MdlgHorTalkTypeView dlgHorTalkTypeView;
	private MdlgTianTalkView mdlgTianTalkView;
	public CircleProgressBarView circleProgressBarView;
	private LinearLayout circleProgressBarViewLL;
	private HorVideoParamSettingView horVideoParamSettingView;
	private MdlgShowCaptureView dlgShowCaptureView;
	/**
	 * Local copy of the recording state. The record click handlers flip it before sending it to
	 * the presenter, and setRecordState overwrites it with the state the presenter confirms.
	 */
	private boolean isRecordState;
	private MdlgMenuList menuList;
	private VideoPresettingSettingView dlgVideoParamPresettingView;
	/**
	 * Stream type read from the presenter for the selected pane. The definition and clarity
	 * handlers use it only to pick the other type: a value of 1 requests 0, and any other value
	 * requests 1.
	 */
	private int playStream;
	/**
	 * Set to true by toLand1, toPort1 and the landscape branch of showPortPTZView, and read
	 * through getPtzViewState. This class never sets it back to false.
	 */
	private boolean changePtzViewFlag;
	private MdlgAlertSetView mdlgAlertSetView;
	/**
	 * Created again on every onClickDecrypt. onClickDialogCancel and onClickDialogConfirm read it,
	 * so they rely on that method having run first.
	 */
	private MdlgVideoEncryptController mdlgVideoDecrypt;
	/**
	 * Filled lazily by getInstance. Because it is static, every getInstance call after the first
	 * returns the same fragment object.
	 */
	private static VideoPlayViewController instance;
	private ImageButton favorteItemImgBtn, playBackImgBtn;
	private ImageView backImg;
	private HorVideoTianTalkView horVideoTianTalkView;
	/**
	 * Favourite groups last returned by the presenter, which hands them to the favourites popup
	 * when it opens.
	 */
	protected List<FavouriteGroup> list;
	private ImageView favoriteImgBtn, addDevImg;
	private Dialog modifyChannelCaptionDialog;
	/**
	 * Rebuilt by initFavoriteCollection each time the favourites popup is opened.
	 * updateFavouriteView dereferences it, so that method only works after a popup has been opened
	 * once.
	 */
	protected MdlgFavoriteView mdlgFavoriteView;
	private ImageView horAlarmOutputImg, exitFullScreenViewImg;
	private ImageView horClarityImg, horColorImg, horPtzImg, horDisconnectImg;
	private ImageButton horCatchpictureImg;
	private ImageView horAlertImg;
	/**
	 * true while sound is reported open (status 2 in setSoundClickAble). A sound click flips it
	 * and sends the new value to the presenter.
	 */
	private boolean isSoundState = false;
	private boolean isTalkState = true; //默认开启通话功能
	/**
	 * Raised by toLand1 and toPort1 and consumed once by the global layout listener, so
	 * updateChannelLayout runs after the new orientation has been laid out.
	 */
	private boolean isUpdate = false;
	/**
	 * Pending auto-hide for the landscape floating bars. The code cancels any previous timer
	 * before creating a new one, so at most one hide is scheduled at a time.
	 */
	private Timer levitationBtnTimer;
	private MdlgAlarmOutputView alarmOutputView;
	private View view;
	/**
	 * Debounce window in milliseconds, used by checkTimeOfTheSoundClick for the sound buttons and
	 * the landscape PTZ button.
	 */
	private final static long THE_SOUND_STATUS_TIMES = 500;
	/**
	 * Starts at -1, so the first debounced click is far more than 500 ms after it and is always
	 * accepted.
	 */
	private  long lastTimeOfTheSound = -1;
	/**
	 * Set when the capture thumbnail popup is shown and cleared when it is hidden. setCaptureView
	 * moves the popup after a rotation only while this is true.
	 */
	private boolean isShowCapture = false;
	/**
	 * -1 until the first toPort or toLand, then 1 for portrait and 2 for landscape. The
	 * alarm-output methods use it to decide which form of their panel to build.
	 */
	private int curOrientation = -1;
	/**
	 * Copy of the flag last given to setDisConnectAndReconnectImg.
	 * onClickDisConnectAndReconnectAll reads it to choose between disconnect-all and
	 * reconnect-all.
	 */
	private boolean isDisconnect = false;
	/**
	 * Value placed in the bundle under the same key when opening the add-device screen from here.
	 */
	private final static int isFormVideoPlay = 1;//从视频预览界面跳转到添加设备引导界面
	private static final int TIME_HOR_LEVITATION = 10*1000;//手机平板横屏界面，虚浮按钮存在的倒计时ms。
	private AlertDialog editFavoriteGroupsDialog;
	private AlertDialog modifyFavoriteGroupNameDialog;
	private EditText editFavoriteGroupsEditText;
	private EditText modifyFavoriteGroupNameEditText;
	/**
	 * Pane index remembered from the last portrait tap. onClickChangeLevitationView compares it
	 * with the selected pane to tell a repeat tap on the same pane from a tap on another pane.
	 */
	private int indexTemp;
	private RelativeLayout videoPalyView;
	/**
	 * Status codes taken by the set*Status methods. Some of them also accept 2 for an extra active
	 * state.
	 */
	private static final int BUTTEN_ABLE = 1;
	private static final int BUTTEN_UNABLE = 0;

	/**
	 * Lazy singleton accessor. The first call builds the fragment, and later calls return that
	 * same object.
	 */
	public static VideoPlayViewController getInstance() {
		if (instance == null) {
			instance = new VideoPlayViewController();
		}
		return instance;
	}

	/**
	 * Inflates without a parent and stores the root in view. Every findViewById in this class goes
	 * through that root, so this must run before initViews.
	 */
	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_videoplay_new, null);
		return view;
	}

	@Override
	protected void getBundleData() {

	}

	/**
	 * Adds FLAG_KEEP_SCREEN_ON to the host activity's window so the screen stays awake during
	 * preview. It needs the fragment to be attached, because getActivity must not be null.
	 */
	@Override
	public void initWindoeSleepStatus() {
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * The listener stays registered and fires on every layout pass. It acts only when isUpdate is
	 * set, and then clears the flag, so the channel layout is refreshed once per orientation
	 * change.
	 */
	@Override
	public void initListeningWindowIsDrawn() {
		//监听窗口是否绘制完成
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (isUpdate){
					middleMenuView.updateChannelLayout();
					isUpdate = false;
				}
			}
		});
	}

	/**
	 * SOFT_INPUT_ADJUST_PAN shifts the window rather than resizing it, so the video layout keeps
	 * its size when a dialog's keyboard opens.
	 */
	@Override
	public void initWindowMode() {
		//输入法弹出时平移窗口
		getSelfActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Finds and builds all portrait and landscape views, then shows the portrait layout. The order
	 * of calls matters: initBottomView needs the bottom LinearLayouts found above it,
	 * showMiddleMenuViews needs middleMenuView, setSplitScreenViewImg needs horPartScreenImg from
	 * initHorMenuViews, and toPort needs titleMenuRL and bottomMenuRL.
	 */
	@Override
	protected void initViews() {
		videoPalyView = (RelativeLayout) view.findViewById(R.id.videopaly_view);
		list = new ArrayList<>();
		textTV = (TextView) view.findViewById(R.id.txt_title_menu);
		textTV.setText(R.string.main_menu_live_preview);
		menuList = new MdlgMenuList(context);
		favoriteImgBtn = (ImageView) view.findViewById(R.id.img_title_favoriteitem);
		addDevImg = (ImageView) view.findViewById(R.id.img_title_add_device);
		// The delete bar's id comes from another package's R class. It starts hidden, and only
		// onMoveUpDestroy shows it.
		deleteChennalRL = (RelativeLayout) view.findViewById(com.mylhyl.acp.R.id.title);
		deleteChennalRL.setVisibility(View.GONE);
		deleteChennalRL.setOnClickListener(this);
		videoplayHrBottomMenu = (RelativeLayout) view.findViewById(R.id.device_videoplay_hor_bottommenu);
		horMiddleLL = (LinearLayout) view.findViewById(R.id.linear_hor_middle);
		horCatchpictureImg = (ImageButton) view.findViewById(R.id.img_hor_catchpicture);
		videoPlayMenuImgBtn = (ImageView) view.findViewById(R.id.img_title_menu);
		videoScreenView = (VideoScreenView) view.findViewById(R.id.device_video_videoscreenview);
		// Portrait video height is three quarters of the screen width, a 4:3 box; on a
		// 1080-pixel-wide screen that is 1080*3/4 = 810.
		videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenWidth(context)*3/4);
		dlgSplitScreenView = new MdlgSplitScreenView(context);
		horDlgSplitScreenView = new MdlgHorSplitScreenView(context);
		// Only the landscape split picker gets its delegate here; the portrait picker gets it
		// later in initDelegates.
		horDlgSplitScreenView.setDelegate(this);

		ptzImg = (ImageView) view.findViewById(R.id.img_ptz_control);
		layoutMiddleMenuLl = (LinearLayout) view.findViewById(R.id.layout_video_middle_menu);
		layoutMiddlePtzLl = (LinearLayout) view.findViewById(R.id.layout_video_middle_ptzmenu);

		catchpictureImg = (ImageView) view.findViewById(R.id.img_catchpicture);
		recordImg = (ImageView) view.findViewById(R.id.img_record);
		soundImg = (ImageView) view.findViewById(R.id.img_sound);
		talkImg = (ImageView) view.findViewById(R.id.img_talk);
		definitionImg = (ImageView) view.findViewById(R.id.img_definition);
		videoPlayBottomHsv = (MyHorizontalScrollView) view.findViewById(R.id.videoplay_bottom_Hsv);
		// Registers this as the scroll callback, so onScrollChanged can toggle the left and right
		// arrow hints.
		videoPlayBottomHsv.setMyHorizontalScrollView(this);
		videoPlayTalkLl = (LinearLayout) view.findViewById(R.id.ll_talk);
		videoPlayCatchPictureLl = (LinearLayout) view.findViewById(R.id.ll_catchpicture);
		videoPlayRecordLl = (LinearLayout) view.findViewById(R.id.ll_record);
		videoPlayPTZLl = (LinearLayout) view.findViewById(R.id.ll_ptz_control);
		videoPlaySoundLl = (LinearLayout) view.findViewById(R.id.ll_sound);
		videoPlayBottomLl = (LinearLayout) view.findViewById(R.id.videoplaybottom);
		videoPlayLeftTipImg = (ImageView) view.findViewById(R.id.img_bottom_left_tip);
		videoPlayRightTipImg = (ImageView) view.findViewById(R.id.img_bottom_right_tip);

		videoPlayCatchPictureText = (TextView) view.findViewById(R.id.text_catchpicture);
		videoPlaySoundText = (TextView) view.findViewById(R.id.text_sound);
		videoPlayPTZText = (TextView) view.findViewById(R.id.text_ptz_control);
		videoPlayTalkText = (TextView) view.findViewById(R.id.text_talk);
		videoPlayRecordText = (TextView) view.findViewById(R.id.text_record);

		videoPlayColorImg = (ImageView) view.findViewById(R.id.img_color);
		videoPlayColorLl = (LinearLayout) view.findViewById(R.id.ll_color);
		videoPlayColorText = (TextView) view.findViewById(R.id.text_color);
		videoPlayDefinitionLl = (LinearLayout) view.findViewById(R.id.ll_definition);
		videoPlayDefinitionText = (TextView) view.findViewById(R.id.text_definition);
		videoPlayAlarmOutputLl = (LinearLayout) view.findViewById(R.id.ll_alarm_output);
		alarmOutpuImg = (ImageView) view.findViewById(R.id.img_alarm_output);
		videoPlayAlarmOutputText = (TextView) view.findViewById(R.id.txt_alarm_output);
		videoPlayAlertLl = (LinearLayout) view.findViewById(R.id.ll_alert);
		alertImg = (ImageView) view.findViewById(R.id.img_alert);
		videoPlayAlertText = (TextView) view.findViewById(R.id.text_alert);
		remoteSettingLl = (LinearLayout) view.findViewById(R.id.ll_remote_setting);
		remoteSettingImg = (ImageView) view.findViewById(R.id.img_remote_setting);
		remoteSettingText = (TextView) view.findViewById(R.id.txt_remote_setting);

		// Must follow the findViewById calls above, because it sets layout params and the enabled
		// state on those bottom LinearLayouts.
		initBottomView();

		dlgVideoParamPresettingView = new VideoPresettingSettingView(context);
		dlgVideoParamPresettingView.setDelegate(this);
		middleMenuView = new MiddleMenuView(context, attrs);

		dlgTalkTypeView = new MdlgTalkTypeView(context);
		dlgTalkTypeView.setDelegate(this);
		dlgHorTalkTypeView = new MdlgHorTalkTypeView(context);
		dlgHorTalkTypeView.setDelegate(this);
		dlgShowCaptureView = new MdlgShowCaptureView(context);
		dlgShowCaptureView.setDelegate(this);

		// Runs before initHorMenuViews, so horRightLL is still null at this point;
		// showMiddleMenuViews checks for that.
		showMiddleMenuViews();
		// Creates dlgShowVideoParamView, which initDelegates later dereferences.
		initSetVideoParam();
		initAlertSet();
		initHorMenuViews();

		titleMenuRL = (RelativeLayout) view.findViewById(R.id.relativelay_title_menu);
		bottomMenuRL = (RelativeLayout) view.findViewById(R.id.layout_bottom);
		updateFlagImg = (ImageView) view.findViewById(R.id.img_update_flag);
		circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
		// Both the middle menu and the landscape split icon start from the pane count stored by
		// AppVersionInfoUtils.
		middleMenuView.setSplitScreenViewImg(AppVersionInfoUtils.getScreenNum(context));
		setSplitScreenViewImg(AppVersionInfoUtils.getScreenNum(context));
		circleProgressBarViewLL = (LinearLayout) view.findViewById(R.id.rl_circleProgressBarView);
		// Starts with the button labels visible; setAreaView(false) is the only path that hides
		// them.
		setAreaView(true);
		// Builds the portrait layout as the starting state. toPort calls getPresenter, so the
		// presenter must already be bound when initViews runs.
		toPort();
	}

	/**
	 * Runs after initViews, because dlgShowVideoParamView and middleMenuView are created there.
	 */
	@Override
	protected void initDelegates() {
		middleMenuView.setDelegate(this);
		videoScreenView.setDelegate(this);
		dlgSplitScreenView.setDelegate(this);
		dlgShowVideoParamView.setDelegate(this);
	}

	/**
	 * Sends nearly every button to the shared onClickListener, which switches on the view id.
	 * menuList gets this object as its item listener, which leads to setOnItemClick.
	 */
	@Override
	protected void addListener() {
		// Passes null to remove any click handler from the portrait title bar.
		titleMenuRL.setOnClickListener(null);
		favoriteImgBtn.setOnClickListener(this);
		addDevImg.setOnClickListener(this);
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

	/**
	 * Central click dispatcher, chosen by view id. Landscape buttons and portrait bottom buttons
	 * that do the same thing usually call the same presenter method, but the checks before the
	 * call sometimes differ between the two.
	 */
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.img_hor_alarm_output:
				// Acts only when getVideoplayOnline returns 2. The final argument is 2 here and 1
				// in the portrait handler (ll_alarm_output), so the presenter can tell which
				// layout made the request.
				if (videoScreenView.getVideoplayOnline() == 2) {
					getPresenter().onClickAlarmOutPut(getCurSelectScreenNum(), 2);
				}
				break;
			case R.id.img_hor_catchpicture:
				getPresenter().onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
				break;
			case R.id.img_hor_video_play_fullscreen:
				getPresenter().onClickExitFullScreen();
				break;
			case R.id.img_title_add_device:
				jumpToAddDevice();
				break;
			case R.id.img_title_favoriteitem:
				// Anchors the menu at the top end of the screen, or the top start when
				// LanguageUtil.isNeedTurn reports a mirrored layout.
				int gravity = Gravity.TOP|Gravity.END;
				if (LanguageUtil.isNeedTurn(context)){
					gravity = Gravity.TOP|Gravity.START;
				}
				// y offset = title bar height + system status bar height - 10dp. For example, a
				// 144 px title, a 72 px status bar and density 3 give 144 + 72 - 30 = 186 px.
				menuList.showAtLocation(view, gravity, 0, titleMenuRL.getHeight() + getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android")) - DensityUtil.dip2px(context, 10));
				// Hides the channel-setting entry when the current host is a DDNS IpCamera or when
				// nothing is playing; in every other case the entry is shown.
				if (getPresenter().getCurrentHost() != null && getPresenter().getCurrentHost().getiConnType() == ConnType.DDNS.getValue() && getPresenter().getCurrentHost().getiDevTypeId() == DevType.IpCamera.getValue()){
					menuList.setLlChannelSettingHide(true);
				}else if (!getPresenter().currentIsPlay()){
					menuList.setLlChannelSettingHide(true);
				}else{
					menuList.setLlChannelSettingHide(false);
				}
				break;
			case R.id.img_video_hor_back:
				getPresenter().onClickExitFullScreen();
				break;
			case R.id.img_video_hor_clarity:
				// Definition can be switched only in single-pane mode; with more panes a toast is
				// shown and the handler returns.
				if (videoScreenView.getScreenCount() != 1) {
					T.showShort(context, R.string.video_set_definition_astrict);
					return;
				}
				// Toggles the stream of the selected pane: a current type of 1 requests 0,
				// anything else requests 1. onClickSettingStream then updates both definition
				// icons.
				if (videoScreenView.getVideoplayOnline() != 0){
					playStream = getPresenter().getPlayStreamType(getCurSelectScreenNum());
					if (playStream == 1) {
						onClickSettingStream(0);
					} else {
						onClickSettingStream(1);
					}
				}
				break;
			case R.id.img_video_hor_color:
				// Opens colour adjustment only when the pane's online value is 2 and the presenter
				// grants colour-set permission for that pane. The panel is put into horRightLL
				// before showHorRightView reveals it.
				if (videoScreenView.getVideoplayOnline() == 2
						&& getPresenter().getColorSetAuth(videoScreenView.getCurSelectScreenNum())) {
					showHorVideoParamSetting();
					showHorRightView();
					videoScreenView.setColorAdjustStatus(true);
					getPresenter().setIsOpenVideoParam(true);
				}
				break;
			case R.id.img_video_hor_disconnect:
				onClickDisConnectAndReconnectAll();
				break;
			case R.id.img_video_hor_favoriteitem:
				// A new favourites popup is built on every click. It is anchored to the landscape
				// bottom menu, one third of the screen wide and raised by 50dp.
				initFavoriteCollection();
				list = getPresenter().onClickFavouriteBtn();
				mdlgFavoriteView.showPopWindow(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context) / 3, DensityUtil.dip2px(context, -50), list);
				break;
			case R.id.img_video_hor_hostlist:
				// Moves the shared middleMenuView into the right panel, shows the panel, and marks
				// the middle menu for an update.
				showHorRightMenuViews();
				showHorRightView();
				middleMenuView.setUpdate(true);
				break;
			case R.id.img_video_hor_partscreen:
				// With PTZ closed, changeLevitationView runs here and again below. Each call flips
				// horbottomRL, so the pair returns the bar to its earlier visibility: if visible,
				// it is re-shown with a fresh timer; if hidden, it stays hidden with no timer.
				// With PTZ open, the floating controls are hidden first and then flipped once.
				if (!videoScreenView.getIsPTZOpen()) {
					changeLevitationView();
				} else {
					videoScreenView.hideLevitation();
				}
				changeLevitationView();
				//动态设置分屏布局位置
				int offX = DensityUtil.dip2px(context, 16) + (ScreenUtils.getScreenWidth(context)-DensityUtil.dip2px(context, 25))/9*8;
				if (LanguageUtil.isNeedTurn(context)){
					offX =  ScreenUtils.getScreenWidth(context)+DensityUtil.dip2px(context, 10 )+ (ScreenUtils.getScreenWidth(context)-DensityUtil.dip2px(context, 40))/9*2;
				}
				// The y offset is negative, so the popup opens above the bottom bar by the bar's
				// height plus 220dp.
				horDlgSplitScreenView.showHorPartScreen(horbottomRL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, offX, -horbottomRL.getHeight()-DensityUtil.dip2px(context, 220));
				break;
			case R.id.img_video_hor_playback:
				getPresenter().onHorClickRemotePlay();
				break;
			case R.id.img_video_hor_ptz:
				// Shares the debounce timestamp with the sound buttons, so a PTZ tap within 500 ms
				// of a sound tap (or of another PTZ tap) is ignored.
				if(checkTimeOfTheSoundClick()){
					boolean isPtzEnable = getPresenter().checkPtzEnable();
					if(!isPtzEnable){
						T.showShort(context, getResources().getString(R.string.device_not_support));
						return;
					}
					// The landscape PTZ panel opens only with PTZ permission for the selected pane
					// and an online value of 2. The false argument picks the right-panel form of
					// the rocker.
					if (getPTZAuth(videoScreenView.getCurSelectScreenNum()) && videoScreenView.getVideoplayOnline() == 2) {
						showPortPTZView(false);
						getPresenter().onCheckEnableAbility();
					}
				}
				break;
			case R.id.img_video_hor_record:
				// Flips the local flag first, so the presenter receives the requested state;
				// setRecordState later writes back the state the presenter confirms.
				isRecordState = !isRecordState;
				getPresenter().onClickRecord(isRecordState, videoScreenView.getCurSelectScreenNum());
				break;
			case R.id.img_video_hor_sound:
				if(checkTimeOfTheSoundClick()){
					isSoundState = !isSoundState;
					getPresenter().onClickSound(isSoundState, videoScreenView.getCurSelectScreenNum());
				}
				break;
			case R.id.img_video_hor_talk:
				// isTalkState is true when the next action should start talking. setTalkStatus
				// keeps it in step with what the presenter reports.
				getPresenter().onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState);
				break;
			case R.id.img_video_remoteplay:
				getPresenter().onClickRemotePlay();
				break;
			case R.id.ll_alarm_output:
				if (videoScreenView.getVideoplayOnline() != 0){
					getPresenter().onClickAlarmOutPut(getCurSelectScreenNum(), 1);
				}
				break;
			case R.id.ll_alert:
				getPresenter().onAlarmAlerShow();
				break;
			case R.id.ll_catchpicture:
				getPresenter().onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
				break;
			case R.id.ll_color:
				onClickVideoParamSetting();
				break;
			case R.id.ll_definition:
				// Unlike the landscape clarity button, this one also does nothing when the online
				// value is 4, as well as 0.
				if (videoScreenView.getScreenCount() != 1) {
					T.showShort(context, R.string.video_set_definition_astrict);
					return;
				}
				if (videoScreenView.getVideoplayOnline() == 0
						|| videoScreenView.getVideoplayOnline() == 4){
					break;
				}
				playStream = getPresenter().getPlayStreamType(getCurSelectScreenNum());
				if (playStream == 1) {
					onClickSettingStream(0);
				} else {
					onClickSettingStream(1);
				}
				break;
			case R.id.ll_ptz_control:
				// Unlike the landscape PTZ button, this path has no debounce and no online check;
				// it needs only device PTZ support and pane permission.
				boolean isPtzEnable = getPresenter().checkPtzEnable();
				if(isPtzEnable){
					if (getPTZAuth(videoScreenView.getCurSelectScreenNum())) {
						showPortPTZView(true);
						getPresenter().onCheckEnableAbility();
					}
				}
				break;
			case R.id.ll_record:
				isRecordState = !isRecordState;
				getPresenter().onClickRecord(isRecordState, videoScreenView.getCurSelectScreenNum());
				break;
			case R.id.ll_remote_setting:
				getPresenter().onClickRemoteSetting(videoScreenView.getCurSelectScreenNum());
				break;
			case R.id.ll_sound:
				if(checkTimeOfTheSoundClick()){
					isSoundState = !isSoundState;
					getPresenter().onClickSound(isSoundState, videoScreenView.getCurSelectScreenNum());
				}
				break;
			case R.id.ll_talk:
				getPresenter().onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState);
				break;

			default:
				break;
		}
	}

	/**
	 * Sizes every bottom button to (screen width - 60dp) / 5, so five fit in the visible strip and
	 * the rest scroll. At 1080 px and density 3: (1080 - 180)/5 = 180 px each. All buttons share
	 * one LayoutParams instance.
	 */
	private void initBottomView(){
			int width = (ScreenUtils.getScreenWidth(InitApplication.getInstance())-DensityUtil.dip2px(context, 60))/5;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.MATCH_PARENT);
			videoPlayCatchPictureLl.setLayoutParams(lp);
			videoPlayTalkLl.setLayoutParams(lp);
			videoPlaySoundLl.setLayoutParams(lp);

			videoPlayPTZLl.setLayoutParams(lp);
			videoPlayRecordLl.setLayoutParams(lp);
			videoPlayColorLl.setLayoutParams(lp);
			videoPlayDefinitionLl.setLayoutParams(lp);
			videoPlayAlarmOutputLl.setLayoutParams(lp);
			videoPlayAlertLl.setLayoutParams(lp);

			remoteSettingLl.setLayoutParams(lp);

			// Every bottom button except the alert button starts disabled, until the presenter
			// enables them through setBottomClick or the set*Status methods.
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
	 * <p>Title:showMiddleMenuViews
	 *         <p>显示竖屏Middle层视图样式
	 *         <p>布局：
	 *         <p>
	 *         <p>                 |------------               -------------|
	 *         <p>                 |          |                  |      |
	 *         <p>		左侧view布局		           Videoplayview布局
	 *         <p>						|            |                  |      |
	 *         <p>                 |------------               -------------|
	 */
	private void showMiddleMenuViews() {
		// Moves the shared middleMenuView back into the portrait container. A View can have only
		// one parent, so it must first be removed from horRightLL, or addView would throw
		// IllegalStateException.
		if (horRightLL != null) {
			horRightLL.removeAllViews();
		}
		layoutMiddleMenuLl.removeAllViews();
		layoutMiddleMenuLl.addView(middleMenuView);
		middleMenuView.setQRandPBViewState();
		// When the logon controller has no hosts, or returns null, the middle menu shows its
		// no-device layout.
		List<Host> hosts = LogonController.getInstance().getAllHostList();
		if (hosts == null || hosts.size() == 0){
			middleMenuView.showNoDeviceLl(true);
		}else{
			middleMenuView.showNoDeviceLl(false);
		}
		middleMenuView.resetChannelList();
		middleMenuView.dissHostList();
		// false selects the portrait pull layout; showHorMiddleMenuViews passes true.
		middleMenuView.resetPullViewHor(false);

		// Closes landscape-only popups that would otherwise stay on screen over the portrait
		// layout.
		if (mdlgFavoriteView != null) {
			mdlgFavoriteView.hidePopWindow();
		}
		if (horDlgSplitScreenView != null) {
			horDlgSplitScreenView.hideHorPartScreen();
		}
	}

	/**
	 * Only creates the portrait parameter view; its delegate is set in initDelegates.
	 */
	private void initSetVideoParam() {
		dlgShowVideoParamView = new VideoParamSettingView(context);
	}

	/**
	 * Finds the landscape controls and greys most of their icons with a colour filter. The
	 * set*Status methods later switch a filter to btn_background_press when a feature becomes
	 * available.
	 */
	private void initHorMenuViews() {
		horHostListImg = (ImageView) view.findViewById(R.id.img_video_hor_hostlist);
		horPartScreenImg = (ImageView) view.findViewById(R.id.img_video_hor_partscreen);

		horRecordImg = (ImageView) view.findViewById(R.id.img_video_hor_record);
		horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horSoundImg = (ImageView) view.findViewById(R.id.img_video_hor_sound);
		horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horTalkImg = (ImageView) view.findViewById(R.id.img_video_hor_talk);
		horTalkImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

		horAlarmOutputImg = (ImageView) view.findViewById(R.id.img_hor_alarm_output);
		horAlarmOutputImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

		exitFullScreenViewImg = (ImageView) view.findViewById(R.id.img_hor_video_play_fullscreen);
		horClarityImg = (ImageView) view.findViewById(R.id.img_video_hor_clarity);
		horClarityImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horColorImg = (ImageView) view.findViewById(R.id.img_video_hor_color);
		horColorImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horPtzImg = (ImageView) view.findViewById(R.id.img_video_hor_ptz);
		horPtzImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));


		playBackImgBtn = (ImageButton) view.findViewById(R.id.img_video_hor_playback);
		backImg = (ImageView) view.findViewById(R.id.img_video_hor_back);
		favorteItemImgBtn = (ImageButton) view.findViewById(R.id.img_video_hor_favoriteitem);
		horDisconnectImg = (ImageView) view.findViewById(R.id.img_video_hor_disconnect);

		horheadRL = (RelativeLayout) view.findViewById(R.id.device_videoplay_hor_head);
		// An empty listener makes the landscape head bar take taps itself, so they are not handled
		// by views behind it.
		horheadRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		horbottomRL = (RelativeLayout) view.findViewById(R.id.device_videoplay_hor_bottommenu);
		horbottomRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		// Right-hand landscape panel. Depending on the action it holds the middle menu, the PTZ
		// rocker, colour settings, TianTalk or the alarm-output list.
		horRightLL = (LinearLayout) view.findViewById(R.id.linear_hor_right);
		horPtzView = (RelativeLayout) view.findViewById(R.id.linear_hor_right_ptzview);
	}

	private void initAlertSet() {
		mdlgAlertSetView = new MdlgAlertSetView(context);
		mdlgAlertSetView.setDelegate(this);
	}

	/**
	 * Public hooks for outside callers; each forwards to the presenter's matching lifecycle
	 * method.
	 */
	public void onResumeEx() {
		getPresenter().onResume();
	}

	public void onPauseEx() {
		getPresenter().onPause();
	}

	/**
	 * Picks the landscape split icon by pane count; any count other than 1, 4, 9 or 16 falls back
	 * to the 4-pane icon.
	 */
	@Override
	public void setSplitScreenViewImg(int currentScreenCount) {
		switch (currentScreenCount) {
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

	/**
	 * Shows or hides the text labels under every bottom button and inside the talk popups. The
	 * TianTalk views are null until first shown, so they are checked before use.
	 */
	@Override
	public void setAreaView(boolean flag) {
		if (dlgHorTalkTypeView != null) {
			dlgHorTalkTypeView.showText(flag);
		}
		if (dlgTalkTypeView != null) {
			dlgTalkTypeView.showText(flag);
		}
		if (flag) {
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
	 * <p>Title:toLand
	 * <p>显示横屏View
	 */
	@Override
	public void toLand() {
		// Reports an analytics event, then hides the portrait chrome (setHorView) before toLand1
		// switches the internal state to landscape.
		MobclickAgent.onEvent(context, "android_rotate_btn_2land",ViewMap.view(VideoPlayViewController.class));
		setHorView();
		if (modifyChannelCaptionDialog != null) {
			modifyChannelCaptionDialog.dismiss();
		}
		toLand1();
		hideTalkTypeView();
		// The cut button is hidden only when the presenter reports that this switch is not the
		// result of onPause.
		if (getPresenter().isNotFromOnPause()) {
			hideCutButton();
		}
		setChannelListLayoutMargin((false));
		// When hasNotchInScreenAtVoio or hasNotchInScreenAtOppo reports a notch, the video root
		// gets a 30dp left margin; setHorView and hideHorRightView shrink the video width by the
		// same 30dp to match.
		if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoPalyView.getLayoutParams());
			lp.setMargins(DensityUtil.dip2px(context,30),0,0,0);
			videoPalyView.setLayoutParams(lp);
		}
		toggleFullscreen(true);
		if (editFavoriteGroupsDialog != null){
			editFavoriteGroupsDialog.dismiss();
		}
		// Besides closing the keyboard, setting the input type to TYPE_NULL stops this field from
		// bringing the keyboard back while in landscape.
		if(editFavoriteGroupsEditText != null){
			closeSoftKeyBoard(editFavoriteGroupsEditText);
			editFavoriteGroupsEditText.clearFocus();
			editFavoriteGroupsEditText.setInputType(InputType.TYPE_NULL);
		}
	}

	/**
	 * Landscape state switch. curOrientation = 2 is what the alarm-output methods check, and
	 * isUpdate asks the layout listener for one channel-layout refresh.
	 */
	private void toLand1() {
		curOrientation = 2;
		isUpdate = true;
		showHorMiddleMenuViews();
		changePtzViewFlag = true;
		videoScreenView.changeFullScreenImg(false);
		// If PTZ was open, its floating controls are shown again without closing them, so the
		// rotation does not drop the PTZ overlay.
		if (videoScreenView.getIsPTZOpen()) {
			videoScreenView.showLivitationNoClose();
		}
		videoScreenView.closeZoomBig();
		setCaptureView();

		if (modifyFavoriteGroupNameDialog != null){
			modifyFavoriteGroupNameDialog.dismiss();
		}
		if(modifyFavoriteGroupNameEditText != null){
			closeSoftKeyBoard(modifyFavoriteGroupNameEditText);
			modifyFavoriteGroupNameEditText.clearFocus();
			modifyFavoriteGroupNameEditText.setInputType(InputType.TYPE_NULL);
		}
		// Dismisses portrait popups (menu, alert settings, presets, TianTalk) so none of them stay
		// anchored to views that are now hidden.
		menuList.dismiss();// 横屏下关闭PopupWindow
		mdlgAlertSetView.dismiss();
		videoScreenView.hiddenPageView();
		// In single-pane mode the page indicator is shown with null text, leaving the text to
		// VideoScreenView.
		if (getScreenCount() == 1) {
			showPage(true, null);// 此时显示
		}
		dlgVideoParamPresettingView.hiddenStreamView();
		videoScreenView.isHorTianTalkView(false);
		if (mdlgTianTalkView != null) {
			mdlgTianTalkView.hidePop();
		}
		videoScreenView.closedPtz();
	}

	/**
	 * <p>Title:showPage
	 * <p>横屏下更新右下角的页面数
	 * @param status
	 * @param page
	 */
	@Override
	public void showPage(boolean status, String page) {
		// Returns early when called before initViews has created the screen view.
		if (videoScreenView == null) {
			L.e("videoScreenView == null");
			return;
		} else {
			videoScreenView.showPageVisiable(status, page);
		}
	}

	/**
	 * <p>Title:setMiddleSplitScreenViewImg
	 * <p>改变中间MIDDLE层分屏图片
	 *
	 * @param currentScreenCount
	 */
	@Override
	public void setMiddleSplitScreenViewImg(int currentScreenCount) {
		middleMenuView.setSplitScreenViewImg(currentScreenCount);
	}

	/**
	 * <p>Title:showHorMiddleMenuViews
	 * <p>显示横屏Middle层视图样式
	 * <p>布局：
	 * <p>
	 * <p>           |------------               -------------|
	 * <p>           |          |                  |      |
	 * <p>				  隐藏	           Videoplayview布局
	 * <p>						|            |                  |      |
	 * <p>                 |------------               -------------|
	 */
	private void showHorMiddleMenuViews() {
		// true selects the landscape pull layout of the middle menu. The portrait-only popups are
		// then closed.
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
			dlgShowVideoParamView.hideVideoParamSettingView();
		}
	}

	/**
	 * Moves an open capture thumbnail after a rotation. Portrait y = 50dp + width*3/16 + 2 *
	 * status bar height; at 1080 px width, density 3 and a 72 px status bar that is 150 + 202 +
	 * 144 = 496. In landscape, x = 70dp and y = height/4 + 2 * status bar height.
	 */
	public void setCaptureView() {
		if (isShowCapture) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				dlgShowCaptureView.setCaptureSize(videoScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
			} else {
				dlgShowCaptureView.setCaptureSize(videoScreenView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context) * 2);
			}
		}
	}

	/******
	 * 隐藏软键盘
	 *****/
	public void closeSoftKeyBoard( final EditText editText){
		// Gets the input service through MainActivity's static instance rather than this
		// fragment's context.
		InputMethodManager imm = (InputMethodManager) MainActivity.getInstanceActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
	}

	@Override
	public int getScreenCount() {
		// Returns -1 when called before the screen view exists.
		return videoScreenView != null ? videoScreenView.getScreenCount() : -1;
	}

	@Override
	public int getCurSelectScreenNum() {
		return videoScreenView.getCurSelectScreenNum();
	}

	@Override
	public SurfaceView getCurSurfaceView() {
		return videoScreenView.getCurSurfaceView();
	}

	/**
	 * <p>Title:updateCutVideoPlayPop
	 * <p>更新切换监控点View界面
	 *
	 * @param nowPage 当前页数
	 * @param allCountPage 总页数
	 */
	@Override
	public void updateCutVideoPlayPop(int nowPage, int allCountPage) {
		if (middleMenuView != null) {
			middleMenuView.updateCutVideoPlayPop(nowPage, allCountPage);
		}
	}

	/**
	 * <p>Title:hideSmartCameraAlarmView
	 * <p>隐藏智能一体机报警按钮
	 *
	 * @param index 内部索引
	 */
	@Override
	public void hideSmartCameraAlarmView(int index) {
		videoScreenView.hideXTAlarmView(index);
	}

	@Override
	public boolean isPtzOpen() {
		return videoScreenView.getIsPTZOpen();
	}

	@Override
	public void closePTZ() {
		// PTZControl is called only when PTZ is open, so here it closes PTZ; showPortPTZView calls
		// the same method to open it.
		if (isPtzOpen()) {
			videoScreenView.PTZControl();
		}
	}

	@Override
	public boolean getConnectStatus() {
		return isDisconnect;
	}

	@Override
	public int getVideoplayOnline(int index) {
		return videoScreenView.getVideoplayOnline(index);
	}

	@Override
	public void hideHorRightView() {
		// Closing the right panel resets the presenter's video-param, alarm-output and TianTalk
		// flags, flips the floating bars, and gives the video back the full screen width (30dp
		// less on notch devices).
		getPresenter().setIsOpenVideoParam(false);
		getPresenter().setOpenAlarmOutput(false);
		getPresenter().onTouchTianTalkClose();
		changeLevitationView();
		horRightLL.setVisibility(View.GONE);
		if (!AndroidPUtils.hasNotchInScreenAtVoio(context) && !AndroidPUtils.hasNotchInScreenAtOppo(context)){
			videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenHeight(context));
		}else{
			videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context)-DensityUtil.dip2px(context,30),ScreenUtils.getScreenHeight(context));
		}
		videoScreenView.changeFullScreenLevitation(false);
	}

	@Override
	public void setBottomClick(boolean isClick) {
		// Enables or disables every bottom button except the alert button, which this method never
		// touches.
		if (isClick) {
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


	/**
	 * <p>Title:showSmartCameraAlarmView
	 * <p>显示智能一体机报警View
	 *
	 * @param index      内部索引
	 * @param iScreenNum 窗格索引
	 */
	@Override
	public void showSmartCameraAlarmView(int index, int iScreenNum) {
		videoScreenView.showXTAlarmView(index, iScreenNum);
	}

	@Override
	public void onClickZoomUp(int oritation, int speed) {
		// The zoom and focus callbacks all forward in the same way; the direction and speed values
		// chosen by the rocker tell the operations apart.
		getPresenter().onMoveEventPTZ(getCurScreenIndex(), oritation, speed);
	}

	@Override
	public void onClickZoomDown(int oritation, int speed) {
		getPresenter().onMoveEventPTZ(getCurScreenIndex(), oritation, speed);
	}

	@Override
	public void onClickFocusUp(int oritation, int speed) {
		getPresenter().onMoveEventPTZ(getCurScreenIndex(), oritation, speed);
	}

	@Override
	public void onClickFocusDown(int oritation, int speed) {
		getPresenter().onMoveEventPTZ(getCurScreenIndex(), oritation, speed);
	}

	@Override
	public void onClickClose() {
		videoScreenView.closedPtz();
	}

	@Override
	public void onMoveRockerEventPTZ(int oritation, int speed) {
		// Also passes the direction to the screen view, besides sending the move to the presenter.
		getPresenter().onMoveEventPTZ(getCurScreenIndex(), oritation, speed);
		videoScreenView.setOritation(oritation);
	}

	@Override
	public void setPresetting(boolean isVertical) {
		// Builds the 64 preset slots as Integers 0 to 63. The true flag in showStreamView selects
		// preset mode, where setCruise passes false. Both branches differ only in the isVertical
		// value passed on.
		List list = new ArrayList();
		for (int n=0;n<64;n++){
			list.add(n);
		}
		if (isVertical){
			int height = layoutMiddleMenuLl.getHeight();
			// Hiding first means that opening the list again replaces any popup already shown,
			// instead of stacking a second one.
			dlgVideoParamPresettingView.hiddenStreamView();
			dlgVideoParamPresettingView.showStreamView(videoScreenView, height, -1, 0, 0, true, isVertical);
			dlgVideoParamPresettingView.setDataList(list);
		}else{
			int height = layoutMiddleMenuLl.getHeight();
			dlgVideoParamPresettingView.hiddenStreamView();
			dlgVideoParamPresettingView.showStreamView(videoScreenView, height, -1, 0, 0,true, isVertical);
			dlgVideoParamPresettingView.setDataList(list);
		}
	}

	@Override
	public void setCruise(boolean isVertical) {
		// Builds 8 cruise slots, 0 to 7. The false flag in showStreamView selects cruise mode.
		List list = new ArrayList();
		for (int n=0;n<8;n++){
			list.add(n);
		}
		if (isVertical){
			int height = layoutMiddleMenuLl.getHeight();
			dlgVideoParamPresettingView.hiddenStreamView();
			dlgVideoParamPresettingView.showStreamView(videoScreenView, height, -1, 0, 0, false, isVertical);
			dlgVideoParamPresettingView.setDataList(list);
		}else{
			int height = layoutMiddleMenuLl.getHeight();
			dlgVideoParamPresettingView.hiddenStreamView();
			dlgVideoParamPresettingView.showStreamView(videoScreenView, height, -1, 0, 0, false, isVertical);
			dlgVideoParamPresettingView.setDataList(list);
		}
	}

	@Override
	public void onClickClosePtzChangeView() {
		videoScreenView.setFullScreenState();
	}

	@Override
	public void onClick3DPositional() {
		videoScreenView.showDevice3DView();
	}

	@Override
	public void closeViedoScreen() {
		videoScreenView.closeViedoScreen();
	}

	@Override
	public void setShareView(boolean tag) {
		menuList.setLlShareView(tag);
	}

	@Override
	public void showMoveView(int indexNum) {
		videoScreenView.showMoveView(indexNum);
	}

	@Override
	public void setTalkEnable(boolean talkEnable) {
		if (talkEnable) {
			talkImg.setEnabled(true);
		} else {
			talkImg.setEnabled(false);
		}
	}

	/**
	 * <p>Title:updateSmartCameraAlarmTime
	 * <p>更新智能一体机报警倒计时
	 *
	 * @param index 内部索引
	 * @param time  倒数时间
	 */
	@Override
	public void updateSmartCameraAlarmTime(int index, int time) {
		videoScreenView.updateXTAlarmTime(index, time);
	}

	/**
	 * <p>Title:showCaptureThumbnaiView
	 * <p>显示缩略单击View
	 *
	 * @param capturePath
	 */
	@Override
	public void showCaptureThumbnaiView(String capturePath) {
		// Chooses portrait or landscape by comparing the current screen width and height. In
		// mirrored landscape, x = width - 70dp - height/3; for 1920x1080 at density 3 that is 1920
		// - 210 - 360 = 1350.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			dlgShowCaptureView.showCaptureView(capturePath, videoScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
		} else {
			int x = DensityUtil.dip2px(context, 70);
			if (LanguageUtil.isNeedTurn(context)){
				x = ScreenUtils.getScreenWidth(context)-DensityUtil.dip2px(context, 70)-ScreenUtils.getScreenHeight(context) / 3;
			}
			dlgShowCaptureView.showCaptureView(capturePath, videoScreenView, x, ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context) * 2);
		}
		// Recorded so that setCaptureView can move the thumbnail after the next rotation.
		isShowCapture = true;
	}

	/**
	 * <p>Title:hidePopupWindow
	 * <p>隐藏PopupWindow
	 */
	@Override
	public void hidePopupWindow() {
		dlgShowCaptureView.hidePopupWindow();
		isShowCapture = false;
	}

	@Override
	public void showAnimation(int index) {
		// Indexes outside 0 to 15 are ignored, which matches the largest layout of 16 panes.
		if (index >= 0 && index < 16) {
			videoScreenView.showAnimation(index);
		}
	}

	@Override
	public void showTalkType() {
		// In portrait the popup is placed under the video using the middle menu's height. In
		// landscape it is one third of the screen wide at x = two thirds of the width, or 0 when
		// mirrored. PTZ is closed afterwards.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			int height = layoutMiddleMenuLl.getHeight();
			dlgTalkTypeView.showTalkTypeView(videoScreenView, height, -1, 0, 0);
		} else {
			int x = ScreenUtils.getScreenWidth(context) * 2 / 3;
			if (LanguageUtil.isNeedTurn(context)){
				x = 0;
			}
			dlgHorTalkTypeView.showTalkTypeView(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context) / 3, x, DensityUtil.dip2px(context, -50));
		}
		onClickClose();
	}

	@Override
	public void showTianTalkView(boolean flag) {
		// The portrait TianTalk popup is created lazily on first use and reused afterwards.
		if (mdlgTianTalkView == null) {
			mdlgTianTalkView = new MdlgTianTalkView(context);
			mdlgTianTalkView.setDelegate(this);
		}
		if (flag) {
			int height = layoutMiddleMenuLl.getHeight();
			videoScreenView.isHorTianTalkView(true);
			mdlgTianTalkView.showPop(videoScreenView, height);
		} else {
			videoScreenView.isHorTianTalkView(false);
			if (mdlgTianTalkView != null) {
				mdlgTianTalkView.hidePop();
			}
		}
	}

	@Override
	public void showHorTianTalk() {
		// Builds a new landscape TianTalk view each time and replaces the right panel's content.
		// hideLevitationView then makes sure the floating bars are hidden, whatever
		// showHorRightView's flip left.
		horVideoTianTalkView = new HorVideoTianTalkView(context);
		horVideoTianTalkView.setDelegate(this);
		horRightLL.removeAllViews();
		horRightLL.addView(horVideoTianTalkView);
		showHorRightView();
		hideLevitationView();
	}


	@Override
	public void closeAlertView() {
		mdlgAlertSetView.dismiss();
	}

	@Override
	public void showAlertSetView() {
		int height = layoutMiddleMenuLl.getHeight();
		mdlgAlertSetView.showPopWindow(videoScreenView, height, -1, 0, 0);
		// The alert text is shown or hidden by AreaUtils.isCN.
		mdlgAlertSetView.setAlertTextVisble(AreaUtils.isCN());
	}

	/**
	 * <p>Title:showAlertSetViewCirbar
	 * <p>加载进度条
	 */
	@Override
	public void showAlertSetViewCirbar() {
		mdlgAlertSetView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void hideAlertSetViewCirbar() {
		mdlgAlertSetView.circleProgressBarView.hideProgressBar();
	}

	/**
	 * <p>Title:setAlertIsAble
	 * <p>设置按钮是否可以使用
	 *
	 * @param type
	 * @param flag
	 */
	@Override
	public void setAlertIsAble(int type, boolean flag) {
		mdlgAlertSetView.setAlertIsAble(type, flag);
	}

	/**
	 * <p>Title:setFlashState
	 * <p>设置闪光灯状态
	 *
	 * @param state
	 * @param isAble
	 */
	@Override
	public void setFlashState(boolean state, boolean isAble) {
		mdlgAlertSetView.setFlashState(state, isAble);
	}

	@Override
	public void setAlertIsUnsupport(int type) {
		mdlgAlertSetView.setAlertIsUnsupport(type);
	}

	/**
	 * <p>Title:setLaserState
	 * <p>设置激光灯状态
	 *
	 * @param state
	 * @param isAble
	 */
	@Override
	public void setLaserState(boolean state, boolean isAble) {
		mdlgAlertSetView.setLaserState(state, isAble);
	}

	/**
	 * <p>Title:jumpToAlertSet
	 * <p>跳转到报警界面
	 *
	 * @param loginHost 当前设备
	 * @param channel   当前通道
	 */
	@Override
	public void jumpToAlertSet(Host loginHost, Channel channel) {
		// The extras keys here are lowercase "host" and "channel", while jumpToRemoteSetting uses
		// "Host"; each must match what its target activity reads.
		Intent intent = new Intent(context, MfrmAlertSetController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("host", loginHost);
		bundle.putSerializable("channel", channel);
		intent.putExtras(bundle);
		startActivity(intent);
	}


	/**
	 * <p>Title:refreshMiddleHost
	 * <p>更新设备名字
	 *
	 * @param currentHost 当前设备对象
	 */
	@Override
	public void refreshMiddleHost(Host currentHost) {
		// A null host is ignored.
		if (currentHost != null) {
			middleMenuView.refreshHost(currentHost);
		}
	}

	@Override
	public void jumpToRemoteSetting(Host logonHost) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", logonHost);
		intent.putExtras(bundle);
		intent.setClass(context, MfrmRemoteSettingMenuController.class);
		startActivity(intent);
	}

	@Override
	public void jumpToShareToPublicView(Host host, Channel channel, String filePath) {
		Intent intent = new Intent(context, ShareToPublicViewController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("channel", channel);
		bundle.putSerializable("host", host);
		bundle.putString("image", filePath);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showHorRightView() {
		// Flips the floating bars and shrinks the video to two thirds of the width, leaving the
		// last third for horRightLL; at 1920 px width the video gets 1280 px.
		changeLevitationView();
		horRightLL.setVisibility(View.VISIBLE);
		horRightLL.bringToFront();
		videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context)*2/3,ScreenUtils.getScreenHeight(context));
		videoScreenView.changeFullScreenLevitation(true);
	}

	/**
	 * <p>Title:showHorVideoParamSetting
	 * <p>显示视频参数设置View
	 */
	@Override
	public void showHorVideoParamSetting() {
		// Builds a new panel each time and then asks the presenter for the pane's parameters. The
		// answer arrives through setVideoParam, which writes to this panel because width is at
		// least height in landscape.
		horVideoParamSettingView = new HorVideoParamSettingView(context);
		horVideoParamSettingView.setDelegate(this);
		horRightLL.removeAllViews();
		horRightLL.addView(horVideoParamSettingView);
		getPresenter().getVideoParam(videoScreenView.getCurSelectScreenNum());
	}

	/**
	 * <p>Title:reSetShowChannelName
	 * <p>更新播放界面的tittle
	 */
	@Override
	public void reSetShowChannelName() {
		middleMenuView.resetShowChannelName();
	}

	/****************************************
	 *  <p>Title:showCutButton
	 * <p>显示切换组监控点view
	 */
	@Override
	public void showCutButton() {
		middleMenuView.setCutView(true);
	}

	/**
	 * <p>Title:updateChannelStatus
	 * <p>更新channel状态
	 *
	 * @param channels channel对象集合
	 */
	@Override
	public void updateChannelStatus(List<Channel> channels) {
		// An empty or null list is logged and ignored, so the existing channel states stay.
		if (channels == null || channels.size() == 0) {
			L.e("channels == null || channels.size() == 0");
			return;
		} else {
			middleMenuView.setAllChannelStatus(channels);
		}
	}

	public void hideTalkTypeView() {
		// Hides both talk-type popups, so whichever orientation opened one, it is closed.
		dlgTalkTypeView.hidePopupWindow();
		dlgHorTalkTypeView.hidePopupWindow();
	}

	/**
	 * <p>Title:hideCutButton
	 * <p>隐藏切换组监控点View界面
	 */
	@Override
	public void hideCutButton() {
		middleMenuView.setCutView(false);
	}

	public void setChannelListLayoutMargin(boolean direction) {
		middleMenuView.setChannelListLayoutMargin(direction);
	}

	private void toggleFullscreen(boolean fullscreen) {
		if (getActivity() != null) {
			// Sets or clears the FLAG_FULLSCREEN bit on the window attributes without changing
			// other flags, then applies the attributes again. It does nothing if the fragment is
			// detached.
			WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
			if (fullscreen) {
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			} else {
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			}
			getActivity().getWindow().setAttributes(attrs);
		}
	}

	public void setHorView() {
		// Hides portrait chrome and the right panel. It then either flips the floating bars or, if
		// PTZ is open, hides the PTZ floating controls, and gives the video the whole screen.
		titleMenuRL.setVisibility(View.GONE);
		bottomMenuRL.setVisibility(View.GONE);
		horRightLL.setVisibility(View.GONE);
		if (!videoScreenView.getIsPTZOpen()) {
			changeLevitationView();
		} else {
			videoScreenView.hideLevitation();
		}
		layoutMiddleMenuLl.setVisibility(View.GONE);
		if (!AndroidPUtils.hasNotchInScreenAtVoio(context) && !AndroidPUtils.hasNotchInScreenAtOppo(context)){
			videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenHeight(context));
		}else{
			videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context)-DensityUtil.dip2px(context,30),ScreenUtils.getScreenHeight(context));
		}
		videoScreenView.changeFullScreenLevitation(false);
		if (mdlgFavoriteView != null) {
			mdlgFavoriteView.hidePopWindow();
		}
		if (alarmOutputView !=null){
			alarmOutputView.hidePopupWindow();
		}
		dlgSplitScreenView.hidePartScreen();
		dlgShowCaptureView.hidePopupWindow();
		videoScreenView.isHorTianTalkView(false);
		if (mdlgTianTalkView != null) {
			mdlgTianTalkView.hidePop();
		}
		showHorMiddleMenuViews();
	}

	private void changeLevitationView(){// 改变虚浮按钮视图
		// Flips the landscape floating bars based on horbottomRL's visibility. Showing them starts
		// a 10-second timer that hides them again.
		if (horbottomRL.getVisibility() == View.VISIBLE){
			hideLevitationView();
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}else{
			showLevitationView();
			// Any earlier timer is cancelled first, so only the most recent show can hide the
			// bars.
			if (levitationBtnTimer != null){
				levitationBtnTimer.cancel();
				levitationBtnTimer = null;
			}
			levitationBtnTimer = new Timer();
			levitationBtnTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's background thread, so the hide is posted to
					// the UI thread; context must be an Activity for this cast.
					Activity activity = (Activity) context;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Visibility is checked again when the timer fires, because the user
							// may already have hidden the bars in the meantime.
							if (horbottomRL.getVisibility() == View.VISIBLE){
								hideLevitationView();
								levitationBtnTimer.cancel();
								levitationBtnTimer = null;
							}
						}
					});
				}
			},TIME_HOR_LEVITATION);
		}
	}

	private void showLevitationView(){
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
		// Hiding the floating bars also closes the landscape split picker that is anchored to
		// them.
		horDlgSplitScreenView.hideHorPartScreen();
	}

	/**
	 * <p>Title:toPort
	 * <p>显示竖屏View
	 */
	@Override
	public void toPort() {
		// Mirror of toLand: restores portrait chrome through setNomalView, resets internal state
		// in toPort1, then resets the presenter's panel flags and the window fullscreen flag.
		MobclickAgent.onEvent(context, "android_rotate_btn_2port", ViewMap.view(VideoPlayViewController.class));
		setNomalView();
		if (modifyChannelCaptionDialog != null) {
			modifyChannelCaptionDialog.dismiss();
		}
		toPort1();
		if (getPresenter().isNotFromOnPause()) {
			hideCutButton();
		}
		setChannelListLayoutMargin((true));
		hideTalkTypeView();
		getPresenter().setIsOpenVideoParam(false);
		getPresenter().setOpenAlarmOutput(false);
		// On notch devices, removes the 30dp left margin that toLand added.
		if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoPalyView.getLayoutParams());
			lp.setMargins(0,0,0,0);
			videoPalyView.setLayoutParams(lp);
		}
		toggleFullscreen(false);
		if (editFavoriteGroupsDialog != null){
			editFavoriteGroupsDialog.dismiss();
		}
		if(editFavoriteGroupsEditText != null){
			closeSoftKeyBoard(editFavoriteGroupsEditText);
			editFavoriteGroupsEditText.clearFocus();
			editFavoriteGroupsEditText.setInputType(InputType.TYPE_NULL);
		}
	}

	public void toPort1() {
		// curOrientation = 1 makes showHorAlarmOutputDialog return early and makes
		// showAlarmOutputDialog build the portrait popup.
		curOrientation = 1;//切换竖屏
		isUpdate = true;
		changePtzViewFlag = true;
		showMiddleMenuViews();
		videoScreenView.changeFullScreenImg(true);
		if (videoScreenView.getIsPTZOpen()) {
			videoScreenView.showLivitationNoClose();
		}
		videoScreenView.closeZoomBig();
		setCaptureView();
		videoScreenView.setColorAdjustStatus(false);
		// Empties the landscape PTZ container, so the rocker view can later be attached to the
		// portrait container.
		if(horPtzView.getVisibility()!=View.GONE){
			horPtzView.setVisibility(View.GONE);
			horPtzView.removeAllViews();
		}

		if (modifyFavoriteGroupNameDialog != null){
			modifyFavoriteGroupNameDialog.dismiss();
		}
		if (modifyFavoriteGroupNameEditText != null){
			//关闭软键盘
			closeSoftKeyBoard(modifyFavoriteGroupNameEditText);
			modifyFavoriteGroupNameEditText.clearFocus();
			modifyFavoriteGroupNameEditText.setInputType(InputType.TYPE_NULL);
		}
		videoScreenView.hiddenPageView();
		if (getScreenCount() == 1) {
			showPage(true, null);// 此时显示
		}
		dlgVideoParamPresettingView.hiddenStreamView();
		videoScreenView.closedPtz();
		// Asks the presenter to close TianTalk, the same as pressing the close button on its
		// popup.
		onClickTianTouchClosePop();
	}

	@Override
	public void onTianTouchDown() {
		getPresenter().onTouchTianTalkDown();
	}

	@Override
	public void onTianTouchCannel() {
		getPresenter().onTouchTianTalkCannel();
	}

	@Override
	public void onClickTianTouchClosePop() {
		getPresenter().onTouchTianTalkClose();
	}

	public void setNomalView() {
		titleMenuRL.setVisibility(View.VISIBLE);
		bottomMenuRL.setVisibility(View.VISIBLE);
		layoutMiddleMenuLl.setVisibility(View.VISIBLE);
		horheadRL.setVisibility(View.GONE);
		horbottomRL.setVisibility(View.GONE);
		horCatchpictureImg.setVisibility(View.GONE);
		// Restores the 4:3 portrait video box (width by width*3/4) before moving the middle menu
		// back.
		videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenWidth(context)*3/4);
		showMiddleMenuViews();
	}

	@Override
	public VideoPlayPrenter onBindPresenter() {
		return new VideoPlayPrenter(this);
	}

	/**
	 * A new popup and delegate are created on every call; the previous instance is dropped.
	 */
	private void initFavoriteCollection() {
		mdlgFavoriteView = new MdlgFavoriteView(context);
		mdlgFavoriteView.setDelegate(this);
	}

	private void showHorRightMenuViews() {
		// The reverse of showMiddleMenuViews. middleMenuView is removed from the portrait
		// container first so that it can be added to horRightLL.
		layoutMiddleMenuLl.removeAllViews();
		horRightLL.removeAllViews();
		horRightLL.addView(middleMenuView);
		List<Host> hosts = LogonController.getInstance().getAllHostList();
		if (hosts == null || hosts.size() == 0){
			middleMenuView.showHorNoDeviceLl(true);
		}else{
			middleMenuView.showHorNoDeviceLl(false);
		}
		middleMenuView.setQRandPBViewState();
	}

	public void onClickSettingStream(int stream) {
		// Sends the switch to the presenter first, then updates the icons. Stream 1 shows the SD
		// landscape icon and any other value the HD icon.
		getPresenter().onClickSettingStream(videoScreenView.getCurSelectScreenNum(), videoScreenView.getCurSurfaceView(), stream);
		if (stream == 1){//低清
			horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
			horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		}else{
			horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
			horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		}
		// With more than one pane, or an online value of 0 or 4, the definition controls are
		// greyed and labelled with the middle-definition text, whatever stream was requested.
		if (videoScreenView.getScreenCount() != 1 || videoScreenView.getVideoplayOnline() == 0
				|| videoScreenView.getVideoplayOnline() == 4) {
			definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
			horClarityImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
			videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
			return;
		}
		if (stream == 1) {
			definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
			videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
		} else {
			videoPlayDefinitionText.setText(R.string.device_videoplay_superdefinition);
			definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);

		}
	}
	/**防止连续点击*/
	private boolean checkTimeOfTheSoundClick(){
		// Accepts a click only if more than 500 ms have passed since the previous call. Every
		// call, accepted or not, updates the reference time. Example: taps at 0, 300, 700 and 1300
		// ms give accept, reject (300 ms gap), reject (400 ms gap), accept (600 ms gap).
		long currentTimeOfTheSound = System.currentTimeMillis();
		boolean result = false;
		if((currentTimeOfTheSound - lastTimeOfTheSound) > THE_SOUND_STATUS_TIMES){
			lastTimeOfTheSound = currentTimeOfTheSound;
			result = true;
		}else{
			lastTimeOfTheSound = currentTimeOfTheSound;
			result = false;
		}
		return result;
	}

	public void showPortPTZView(boolean isPort) {
		// Portrait creates a new rocker without attaching it; showPtzView or showHorPtzView
		// attaches it later. Control text is hidden when AreaUtils.isCN is true and shown
		// otherwise.
		if (isPort) {
			if (mfrmPTZRockerView != null) {
				mfrmPTZRockerView = null;
			}
			mfrmPTZRockerView = new MfrmPTZRockerView(context, attrs, false);
			mfrmPTZRockerView.setDelegate(this);
			videoScreenView.closeZoomBig();
			videoScreenView.PTZControl();
			if (isPtzOpen()) {
				if (AreaUtils.isCN()) {
					hideControlText(true);
				} else {
					hideControlText(false);
				}
			}
		} else {
			// Landscape: the rocker is put into the right panel, the panel is opened, PTZ is
			// turned on, and hideLevitationView ensures the floating bars end up hidden after the
			// two changeLevitationView flips.
			changePtzViewFlag = true;
			videoScreenView.closeZoomBig();
			horPtzView();
			showHorPtzControlView();
			videoScreenView.PTZControl();
			changeLevitationView();
			getPresenter().setPTZIsOpen(true);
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

	private void showHorPtzControlView() {
		changeLevitationView();
		horRightLL.setVisibility(View.VISIBLE);
		horRightLL.bringToFront();
		videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context)*2/3,ScreenUtils.getScreenHeight(context));
		videoScreenView.changeFullScreenLevitation(true);
	}

	/**
	 * Replaces the right panel's content with a newly built rocker view.
	 */
	public void horPtzView() {
		if (mfrmPTZRockerView != null) {
			mfrmPTZRockerView = null;
		}
		mfrmPTZRockerView = new MfrmPTZRockerView(context, attrs, false);
		mfrmPTZRockerView.setDelegate(this);
		horRightLL.removeAllViews();
		horRightLL.addView(mfrmPTZRockerView);

	}

	public void hideControlText(boolean flag) {
		// Relies on mfrmPTZRockerView having been created by showPortPTZView or horPtzView.
		mfrmPTZRockerView.hideControlText(flag);
	}

	@Override
	public void showProgressBar() {
		circleProgressBarView.showProgressBar();
	}

	@Override
	public void hideProgressBar() {
		circleProgressBarView.hideProgressBar();
	}

	@Override
	public void onClickHostNameEdit() {
		getPresenter().showMiddleMenuHostList();
	}

	@Override
	public void onClickSameHost() {
		getPresenter().onClickSameHost();
	}

	@Override
	public void onClickItemsChannelName(Host Host, Channel channel) {
		getPresenter().onClickItemsChannelName(Host, channel);
	}

	@Override
	public void onClickQrCode() {
		// Reports the add-device tap as an analytics event, then opens the same screen as the
		// title-bar add button.
		MobclickAgent.onEvent(context, "videoplay_add_device_btn_click",
				ViewMap.view(MfrmAddDeviceGuideViewController.class));
		jumpToAddDevice();
	}

	private void jumpToAddDevice() {
		Intent intent = new Intent();
		// When AreaUtils.isCN is true, the guided add-device flow is opened; otherwise the QR
		// scanner screen is opened.
		if (AreaUtils.isCN()) {
			intent.setClass(context, MfrmAddDeviceGuideViewController.class);
		} else {
			intent.setClass(context, MfrmZxingQRCode.class);

		}
		Bundle bundle = new Bundle();
		bundle.putInt("isFormVideoPlay", isFormVideoPlay);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClickRemotePlay() {
		MobclickAgent.onEvent(context, "android_playback_btn_click", ViewMap.view(VideoPlayViewController.class));
		getPresenter().onClickRemotePlay();
	}

	/**
	 * Casts the host activity to MainActivity, so this fragment must be hosted there when the
	 * presenter asks to switch to playback.
	 */
	@Override
	public void switchRemotePlay(Fragment remoteFragment) {
		((MainActivity) getActivity()).switchContent(remoteFragment);
	}

	/**
	 * <p>Title:onClickLeftRightScreen
	 * <p>点击左右切屏按钮处理逻辑
	 * @param Host
	 * @param orientation
	 */
	@Override
	public void onClickLeftRightScreen(Host Host, int orientation) {
		// The pane index is sent only in single-pane mode; with several panes 0 is sent. PTZ and
		// digital zoom are closed before the switch. The last argument is 1, where
		// onMoveToLeftOrRightScreen passes 0.
		int index = 0;
		if (videoScreenView.getScreenCount() == 1){
			index = videoScreenView.getCurSelectScreenNum();
		}
		if (videoScreenView.getIsPTZOpen()) {
			videoScreenView.PTZControl();
		}
		videoScreenView.closeZoomBig();
		getPresenter().onClickLeftRightScreen(index, videoScreenView.getScreenCount(), orientation, Host, videoScreenView.getShowScreenSurfaceView(), 1);
	}

	/**
	 * <p>Title:onClickHostItem
	 *
	 * @param host
	 * @param isLongPress 是否长压监控点
	 */
	@Override
	public void onClickHostItem(Host host, boolean isLongPress) {
		getPresenter().onClickHostItem(host, isLongPress);
	}

	@Override
	public void onMoveHostName(Float x, Float y) {

	}

	@Override
	public void onMoveUpHostName(Host host, boolean flag) {
		// The presenter is told only when flag is true.
		if (flag){
			getPresenter().onMoveUpHostName(host);
		}
	}

	@Override
	public void onMoveLongPressHostName(String event) {

	}

	@Override
	public void onClickViewSplitScreen(View downview, int height) {
		//竖屏时显示分屏选择布局
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
			dlgSplitScreenView.showPartScreen(videoScreenView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 0) + middleMenuView.getSpliteViewWidth(), -DensityUtil.dip2px(context, 200));
		}
	}

	/**
	 * <p>Title:onClickDisConnectAndReconnectAll
	 * <p>全部断开连接或全部重新连接
	 */
	@Override
	public void onClickDisConnectAndReconnectAll() {
		// isDisconnect false leads to reconnect-all; true leads to disconnect-all for the current
		// pane count. The flag changes only when the presenter calls setDisConnectAndReconnectImg.
		MobclickAgent.onEvent(context, "android_disconnectall_btn", ViewMap.view(VideoPlayViewController.class));
		if (!isDisconnect) {
			getPresenter().onClickReConnectAll();
		} else {
			getPresenter().onClickDisconnectAll(videoScreenView.getScreenCount());
		}
	}

	@Override
	public void setScreenNum(int i) {
		// An analytics event is sent only for counts 1, 4, 9 and 16; any other count is still
		// applied to the screen view and icons.
		if (i == 1) {
			MobclickAgent.onEvent(context, "android_splitframe_2_1", ViewMap.view(VideoPlayViewController.class));
		} else if (i == 4) {
			MobclickAgent.onEvent(context, "android_splitframe_2_4", ViewMap.view(VideoPlayViewController.class));
		} else if (i == 9) {
			MobclickAgent.onEvent(context, "android_splitframe_2_9", ViewMap.view(VideoPlayViewController.class));
		} else if (i == 16) {
			MobclickAgent.onEvent(context, "android_splitframe_2_16", ViewMap.view(VideoPlayViewController.class));
		}

		videoScreenView.setScreenNum(i);
		middleMenuView.setSplitScreenViewImg(i);
		setSplitScreenViewImg(i);
	}

	@Override
	public void checkDeviceIsExsist(List<Host> list) {
		middleMenuView.checkDeviceIsExsist(list);
	}

	@Override
	public void reSetShowChannelNameBymodify() {
		middleMenuView.reSetShowChannelNameBymodify();
	}

	/**
	 * <p>Title:showModifyChannemNameDialog
	 * <p>显示修改通道名称对话框
	 *
	 * @param curCaption 当前显示的标题名
	 */
	@Override
	public void showModifyChannemNameDialog(String curCaption) {
		// The dialog is kept in a field so that toLand and toPort can dismiss it when the
		// orientation changes.
		modifyChannelCaptionDialog = new Dialog(context, R.style.dialog);
		modifyChannelCaptionDialog.setContentView(R.layout.dlg_videoplay_addcollection_textview);
		modifyChannelCaptionDialog.setCanceledOnTouchOutside(false);
		TextView titleText = (TextView) modifyChannelCaptionDialog.findViewById(R.id.txt_title);
		titleText.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
		int screenWidth = DensityUtil.dip2px(context, 286);
		android.view.ViewGroup.LayoutParams params = titleText.getLayoutParams();
		params.width = screenWidth;
		titleText.setLayoutParams(params);

		final EditText inputText = (EditText) modifyChannelCaptionDialog.findViewById(R.id.edit_favorite_group_caption);
		final ImageView clearCaptionImg = (ImageView) modifyChannelCaptionDialog.findViewById(R.id.img_clear_caption);
		inputText.setSingleLine(true);
		inputText.setHint("");
		inputText.setText(curCaption);
		InputFilter inputFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
					if (!CheckInput.checkInputChannelName(source.toString())) {
						return "";
					}
				}
				if (CheckInput.LimitInputemojiFilter(source.toString())) {
					return "";
				}
				return null;
			}
		};
		inputText.setFilters(new InputFilter[]{inputFilter});
		// Limits input to 30 through MaxLimitTextWatcher, which is also given the clear icon.
		inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 30, clearCaptionImg));
		// Shows the clear icon from the start only when the pre-filled caption is not blank.
		if(!TextUtils.isEmpty(inputText.getText().toString().trim())){
			clearCaptionImg.setVisibility(View.VISIBLE);
		}else{
			clearCaptionImg.setVisibility(View.GONE);
		}
		clearCaptionImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				inputText.setText("");
			}
		});
		TextView sureText = (TextView) modifyChannelCaptionDialog.findViewById(R.id.dlg_sure);
		sureText.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
		sureText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String caption = inputText.getText().toString().trim();
				// A blank caption or one failing CheckSpecAsc shows a toast and keeps the dialog
				// open; a valid caption is sent trimmed and closes the dialog.
				if (!TextUtils.isEmpty(caption) && CheckInput.CheckSpecAsc(caption)) {
					getPresenter().modifyChannelCaption(caption.trim());
					modifyChannelCaptionDialog.dismiss();
				} else {
					T.showShort(
							context,
							context.getResources().getString(
									R.string.remote_setting_channel_configuration_channel_name_wrong));
				}
			}
		});
		TextView cancleText = (TextView) modifyChannelCaptionDialog.findViewById(R.id.dlg_cancel);
		cancleText.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
		cancleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyChannelCaptionDialog.dismiss();
			}
		});

		modifyChannelCaptionDialog.show();
	}

	@Override
	public void showVideoPlayViewProgressBar() {
		// Brings the progress container to the front so the spinner is drawn over the video panes.
		if (circleProgressBarView != null) {
			circleProgressBarViewLL.bringToFront();
			circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void hideVideoPlayViewProgressBar() {
		if (circleProgressBarView != null) {
			circleProgressBarView.hideProgressBar();
		}
	}

	@Override
	public void setLastFarmeStatus(int i) {
		// Sends fixed status code 7 with an empty quality string for the given pane.
		videoScreenView.setPlayStatus(i, 7, "");
	}

	/**
	 * <p>Title:upDateSurface
	 * <p>更新surface
	 *
	 * @param number
	 */
	@Override
	public void upDateSurface(int number) {
		videoScreenView.updateSurface(number);
	}

	@Override
	public void closeDeleteChennalRL() {
		if (deleteChennalRL.getVisibility() != View.GONE) {
			deleteChennalRL.setVisibility(View.GONE);
		}

	}

	@Override
	public void setVideoParamCircleProgressBarViews(boolean isShown) {
		// Routes the spinner to the portrait or landscape parameter panel by comparing width and
		// height at call time; it does nothing if that panel or its spinner is null.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			if (dlgShowVideoParamView != null && dlgShowVideoParamView.circleProgressBarView != null) {
				if (isShown) {
					dlgShowVideoParamView.circleProgressBarView.showProgressBar();
				} else {
					dlgShowVideoParamView.circleProgressBarView.hideProgressBar();
				}
			}
		} else {
			if (horVideoParamSettingView != null && horVideoParamSettingView.circleProgressBarView != null) {
				if (isShown) {
					horVideoParamSettingView.circleProgressBarView.showProgressBar();
				} else {
					horVideoParamSettingView.circleProgressBarView.hideProgressBar();
				}
			}
		}
	}

	@Override
	public void setVideoParam(VideoParam videoParam) {
		// Uses the same width-versus-height test. In landscape it relies on
		// showHorVideoParamSetting having created the panel first.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			dlgShowVideoParamView.setVideoParam(videoParam);
		} else {
			horVideoParamSettingView.setVideoParam(videoParam);
		}
	}

	@Override
	public void isShow3DPointView(boolean tag) {
		// When true, the 3D positioning view is shown and the floating controls hidden; when
		// false, they are shown again. Either way the rocker's 3D state is updated, so
		// mfrmPTZRockerView must already exist.
		if (tag) {
			videoScreenView.showDevice3DView();
			videoScreenView.hideLevitation();
		} else {
			videoScreenView.showLevitation();
		}
		mfrmPTZRockerView.set3DPointState(tag);
		mfrmPTZRockerView.isOpen3DView(tag);
	}

	@Override
	public void isShowCruiseView(boolean tag) {
		mfrmPTZRockerView.setCruiseState(tag);
	}

	@Override
	public void isShowPresettingView(boolean tag) {
		mfrmPTZRockerView.setPresettingState(tag);
	}

	@Override
	public void showRockViewProgressBar() {
		if (mfrmPTZRockerView != null) {
			mfrmPTZRockerView.showPTZCircleProgressBarView();
		}
	}

	@Override
	public void hideRockViewProgressBar() {
		if (mfrmPTZRockerView != null) {
			mfrmPTZRockerView.hidePTZCircleProgressBarView();
		}
	}

	@Override
	public void onClickCutRight() {
		// Right uses orientation 0 and left uses 1, with the host currently selected in the middle
		// menu.
		onClickLeftRightScreen(middleMenuView.getHost(), 0);
	}

	@Override
	public void onClickCutLeft() {
		onClickLeftRightScreen(middleMenuView.getHost(), 1);
	}

	@Override
	public boolean checkIsShowCutBtn(Host Host) {
		return getPresenter().checkIsShowCutBtn(Host);
	}

	@Override
	public void updateCutVideoPlayPage() {
		getPresenter().updateCutVideoPlayPage();
	}

	@Override
	public void longPressChannelBtn(Host Host, Channel channel) {
		getPresenter().onPressChangeChannelCaption(Host, channel);
	}

	@Override
	public void showMiddleMenuHostList(List<Host> loginedHostList) {
		middleMenuView.initHostData(loginedHostList);
	}

	@Override
	public void middleMenuNoHost() {
		T.showShort(context, R.string.device_add_default_txt3);
	}

	@Override
	public void clearHostInfo() {
		middleMenuView.clearHostChannelTextInfo();
	}

	@Override
	public void showNoHost() {
		middleMenuView.showNoDeviceLl(true);
	}

	@Override
	public void updateMiddleMenuViewList(List<Host> list) {
		middleMenuView.updateList(list);
	}

	@Override
	public Activity getSelfActivity() {
		return getActivity();
	}

	@Override
	public void showToastMsg(String msg) {
		T.showShort(context, msg);
	}

	@Override
	public void freshToLand() {
		toLand();
	}

	@Override
	public void freshToPort() {
		toPort();
	}

	@Override
	public void setBottomButtonUnable() {
		// Greys every bottom feature. setTalkStatus(0) sets isTalkState back to true, and
		// setSoundClickAble(0) sets isSoundState back to false, so the next clicks start from the
		// off state.
		setCatchPictureStatus(BUTTEN_UNABLE);
		setRecordClickalbe(BUTTEN_UNABLE);
		setTalkStatus(BUTTEN_UNABLE);
		setSoundClickAble(BUTTEN_UNABLE);
		setPTZStatus(BUTTEN_UNABLE);
		setColorStatus(BUTTEN_UNABLE);
		setAlertStatus(BUTTEN_UNABLE);
		setAlarmOutputStatus(BUTTEN_UNABLE);
		setRemoteSettingStatus(BUTTEN_UNABLE);
		videoPlayDefinitionClickable(false);
	}

	@Override
	public void videoPlayDefinitionClickable(boolean isClickEnable) {
		// Only the layout is checked for null; horClarityImg is assumed to exist once initViews
		// has run.
		if (videoPlayDefinitionLl != null) {
			videoPlayDefinitionLl.setEnabled(isClickEnable);
			horClarityImg.setEnabled(isClickEnable);
		}
	}

	@Override
	public void closeZoom() {
		if (videoScreenView != null) {
			videoScreenView.closeZoomBig();
		}
	}

	@Override
	public void setSoundClickAble(int status) {
		// Status 0 disables and greys, 1 enables with sound shown closed, 2 enables with sound
		// shown open. isSoundState follows, so the next click asks for the opposite. Other values
		// change nothing.
		switch (status) {
			case BUTTEN_UNABLE://0
				videoPlaySoundLl.setEnabled(false);
				horSoundImg.setImageResource(R.drawable.video_img_hor_sound_normal);
				horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
				soundImg.setImageResource(R.drawable.img_rempteplay_bottom_sound_unenable);
				isSoundState = false;
				break;
			case BUTTEN_ABLE://1
				videoPlaySoundLl.setEnabled(true);
				horSoundImg.setImageResource(R.drawable.video_img_hor_sound_normal);
				horSoundImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
				soundImg.setImageResource(R.drawable.img_remoteplay_bottom_sound_colse);
				isSoundState = false;
				break;
			case 2:
				videoPlaySoundLl.setEnabled(true);
				soundImg.setImageResource(R.drawable.img_remoteplay_bottom_sound_open);
				horSoundImg.setImageResource(R.drawable.video_img_sound_press_new);
				horSoundImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
				isSoundState = true;
				break;
		}
	}

	@Override
	public void setTalkStatus(int status) {
		// Statuses 0 and 1 both mean a click should start talking (isTalkState true); only 2 means
		// a click should stop it. The icons are then refreshed as if from a click.
		switch (status) {
			case 0://初始化开启通话按钮,未通话
				isTalkState = true;
				break;
			case BUTTEN_ABLE://停止通话
				isTalkState = true;
				break;
			case 2://正在通话
				isTalkState = false;
				break;
		}
		setTalkImg(status,true);
	}

	/**
	 * 设置对讲按钮状态
	 * @param curStatus 0 不能通话, 1 未开启通话, 2 正在通话
	 * @param isFromClick 是否来自点击
	 */
	@Override
	public void setTalkImg(int curStatus, boolean isFromClick) {
		// Two overrides are applied to the status before drawing. While talking, a refresh not
		// caused by a click is drawn as talking (2). When not talking and the selected pane is
		// offline, it is drawn as unable (0). Example: status 1 from a click on an offline pane is
		// drawn as 0.
		int tempStatus = curStatus;
		if (!isTalkState && !isFromClick) {
			tempStatus = 2;
		}
		if (isTalkState && !getPresenter().isCurScreentOnline(videoScreenView.getCurSelectScreenNum())) {
			tempStatus = 0;
		}
		switch (tempStatus) {
			case 0://不能通话
				videoPlayTalkLl.setEnabled(false);
				talkImg.setImageResource(R.drawable.img_videoplay_bottom_talk_unable);
				horTalkImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
				horTalkImg.setImageResource(R.drawable.video_img_hor_speak_normal);
				videoPlayTalkText.setText(R.string.device_video_play_talk);
				videoPlayTalkText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
				break;
			case 1://未开启通话
				videoPlayTalkLl.setEnabled(true);
				talkImg.setImageResource(R.drawable.img_videoplay_bottom_talk);
				horTalkImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
				horTalkImg.setImageResource(R.drawable.video_img_hor_speak_normal);
				videoPlayTalkText.setText(R.string.device_video_play_talk);
				videoPlayTalkText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
				break;
			case 2://正在通话
				videoPlayTalkLl.setEnabled(true);
				talkImg.setImageResource(R.drawable.video_img_speaking_new);
				horTalkImg.setColorFilter(context.getResources().getColor(R.color.translucent));
				horTalkImg.setImageResource(R.drawable.video_img_speak_press_new);
				videoPlayTalkText.setText(R.string.videoplay_talking);
				videoPlayTalkText.setTextColor(getResources().getColor(R.color.device_state_online));
				break;
		}
	}

	@Override
	public void setRecordClickalbe(int status) {
		// Only 0 and 1 change the icons, but the label and its colour are reset for any status.
		if (status == BUTTEN_UNABLE) {
			videoPlayRecordLl.setEnabled(false);
			horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
			recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
		} else if (status == BUTTEN_ABLE) {
			videoPlayRecordLl.setEnabled(true);
			horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
			recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record);
		}
		videoPlayRecordText.setText(R.string.device_remoteplay_record);
		videoPlayRecordText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
	}

	@Override
	public void setRecordState(boolean state, int screenNumber) {
		// Updates the portrait and landscape record icons and the pane's recording marker, then
		// stores the state, so the next record click sends the opposite.
		if (state) {
			recordImg.setImageResource(R.drawable.img_remoteplay_bottom_recording);
			horRecordImg.setImageResource(R.drawable.img_remoteplay_bottom_recording_new);
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
			videoPlayRecordText.setText(R.string.device_remoteplay_recording);
			videoPlayRecordText.setTextColor(getResources().getColor(R.color.device_state_lock));
			videoScreenView.setRecordStatus(state, screenNumber);
		} else {
			horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
			recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record);
			videoPlayRecordText.setText(R.string.device_remoteplay_record);
			videoPlayRecordText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
			videoScreenView.setRecordStatus(state, screenNumber);
		}
		isRecordState = state;
	}

	public void setCatchPictureStatus(int status) {
		if (status == BUTTEN_UNABLE) {
			videoPlayCatchPictureLl.setEnabled(false);
			catchpictureImg.setImageResource(R.drawable.img_remoteplay_bottom_capture_unenable);
		} else if (status == BUTTEN_ABLE) {
			videoPlayCatchPictureLl.setEnabled(true);
			catchpictureImg.setImageResource(R.drawable.img_remoteplay_bottom_capture);
		}
	}

	public void setColorStatus(int status) {
		if (status == BUTTEN_UNABLE) {
			videoPlayColorLl.setEnabled(false);
			videoPlayColorImg.setImageResource(R.drawable.img_videopaly_bottom_color_set_unable);
			horColorImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		} else if (status == BUTTEN_ABLE) {
			videoPlayColorLl.setEnabled(true);
			videoPlayColorImg.setImageResource(R.drawable.img_videopaly_bottom_color_set);
			horColorImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		}
	}

	@Override
	public void setAlertStatus(int status) {
		if (status == BUTTEN_UNABLE) {
			videoPlayAlertLl.setEnabled(false);
			videoPlayAlertText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
			alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_unenable);
		} else if (status == BUTTEN_ABLE) {
			videoPlayAlertLl.setEnabled(true);
			videoPlayAlertText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
			alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_normal);
		} else if (status == 2) { //智能一体机
			videoPlayAlertLl.setEnabled(true);
			videoPlayAlertText.setTextColor(getResources().getColor(R.color.red));
			alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_smart_camera_enable);
		}


	}

	//设置ptz按钮的状态
	public void setPTZStatus(int status) {
		if (status == BUTTEN_UNABLE) {
			videoPlayPTZLl.setEnabled(false);
			ptzImg.setImageResource(R.drawable.img_videoplay_bottom_ptz_unable);
			horPtzImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		} else if (status == BUTTEN_ABLE) {
			videoPlayPTZLl.setEnabled(true);
			ptzImg.setImageResource(R.drawable.img_videoplay_bottom_ptz);
			horPtzImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		}
	}
	//设置外报警按钮状态
	public void setAlarmOutputStatus(int status) {
		if (status == BUTTEN_UNABLE) {
			videoPlayAlarmOutputLl.setEnabled(false);
			alarmOutpuImg.setImageResource(R.drawable.img_videopaly_bottom_alarm_output_unable);
			horAlarmOutputImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		} else if (status == BUTTEN_ABLE) {
			videoPlayAlarmOutputLl.setEnabled(true);
			alarmOutpuImg.setImageResource(R.drawable.img_videopaly_bottom_alarm_output_normal);
			horAlarmOutputImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		}
	}

	public void setRemoteSettingStatus(int status) {
		if (status == BUTTEN_UNABLE) {
			remoteSettingLl.setEnabled(false);
			remoteSettingImg.setImageResource(R.drawable.img_remote_setting_unable);
		} else if (status == BUTTEN_ABLE) {
			remoteSettingLl.setEnabled(true);
			remoteSettingImg.setImageResource(R.drawable.img_remote_setting_normal);
		}
	}

	@Override
	public void setDefinitionImg(int flag, boolean isPlayStatusNone, boolean isFromDestroy) {
		// Returns early if middleMenuView has not been created yet.
		if (middleMenuView == null) {
			L.e("middleMenuView == null");
			return;
		}
		if (flag == 1){//低清
			horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
			horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		}else{
			horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
			horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		}
		// With more than one pane, or with isPlayStatusNone, the definition controls are greyed
		// and labelled with the middle-definition text, the same way onClickSettingStream does.
		if (videoScreenView.getScreenCount() != 1 || isPlayStatusNone) {
			definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
			horClarityImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
			videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
			return;
		}
		if (flag == 1) {//低清
			videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
			// isFromDestroy keeps the label but uses the unable icon for the current definition.
			if (isFromDestroy){
				definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
			}else{
				definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
			}
		} else {
			videoPlayDefinitionText.setText(R.string.device_videoplay_superdefinition);
			if (isFromDestroy){
				definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_unable);
			}else{
				definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);
			}
		}
	}

	@Override
	public void setBottomNormalBtnUnable() {
		setCatchPictureStatus(BUTTEN_UNABLE);
		setColorStatus(BUTTEN_UNABLE);
		setAlarmOutputStatus(BUTTEN_UNABLE);
		setPTZStatus(BUTTEN_UNABLE);
		setRemoteSettingStatus(BUTTEN_UNABLE);
	}

	@Override
	public void setBottomNormalBtnAble() {
		setCatchPictureStatus(BUTTEN_ABLE);
		setColorStatus(BUTTEN_ABLE);
		setAlarmOutputStatus(BUTTEN_ABLE);
		setPTZStatus(BUTTEN_ABLE);
		setRemoteSettingStatus(BUTTEN_ABLE);
	}

	@Override
	public int getCurOrientation() {
		return curOrientation;
	}

	@Override
	public void onMoveUpDestroy(int type, int screenNum) {
		// Types 0 and 1 show the delete bar over the title buttons, with different backgrounds.
		// Types 2 and 3 restore the title buttons; 3 also lets the presenter finish the move.
		switch (type) {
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
				// In landscape with the alarm-output panel open, the panel shows the search-null
				// text.
				if (curOrientation == 2 && alarmOutputView != null && getPresenter().getOpenAlarmOutput()){
					setAlarmOutputTextData(R.string.pt_device_search_null);
				}
				getPresenter().onMoveUpDestroy(screenNum, false, true);
				break;
		}
	}

	/**
	 * <p>Title:setAlarmOutputTextData
	 * <p>横屏下设置外报警提示文字
	 */
	@Override
	public void setAlarmOutputTextData(int resid){
		if (alarmOutputView != null && curOrientation == 2){
			alarmOutputView.setAlarmOutputTextData(resid);
		}
	}

	@Override
	public void showHorAlarmOutputDialog(List<AlarmOutMsg> msgList) {
		// Does nothing in portrait. If the panel is already open, only its data is refreshed; an
		// empty or null list leads to the search-null text.
		if (curOrientation == 1){
			return;
		}
		if (getPresenter().getOpenAlarmOutput()){
			if (msgList != null && msgList.size() > 0) {
				alarmOutputView.updateListData(msgList);
			} else {//如果获取外报警状态不成功，或者设备不支持
				setAlarmOutputTextData(R.string.pt_device_search_null);
			}
		}else {
			// First opening: marks the panel open in the presenter, builds the list view, puts it
			// in the right panel, and shrinks the video to two thirds of the width.
			getPresenter().setOpenAlarmOutput(true);
			alarmOutputView = new MdlgAlarmOutputView(context, msgList);
			alarmOutputView.setDelegate(this);
			alarmOutputView.setCurOrientation(curOrientation);
			horRightLL.removeAllViews();
			horRightLL.addView(alarmOutputView);
			changeLevitationView();
			horRightLL.setVisibility(View.VISIBLE);
			horRightLL.bringToFront();
			videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
			videoScreenView.changeFullScreenLevitation(true);
			if (msgList == null || msgList.size() <= 0) {//如果获取外报警状态不成功，或者设备不支持
				setAlarmOutputTextData(R.string.pt_device_search_null);
			}
		}
	}

	@Override
	public void showAlarmOutputDialog(List<AlarmOutMsg> msgList) {
		// Any earlier popup is hidden first. A new one is built only when not in landscape, which
		// includes the initial -1 state.
		if (alarmOutputView != null){
			alarmOutputView.hidePopupWindow();
		}
		if (curOrientation != 2){
			int height = layoutMiddleMenuLl.getHeight();
			alarmOutputView = new MdlgAlarmOutputView(context, msgList);
			alarmOutputView.setDelegate(this);
			alarmOutputView.setCurOrientation(curOrientation);
			alarmOutputView.showPopuWindow(videoScreenView, height, -1, 0, 0);
			alarmOutputView.showCloseImg();
		}
	}

	@Override
	public void setAlarmOutputEnableFailed(int status) {
		// A status of -1 is ignored. Any other value requires that an alarm-output view has
		// already been created.
		if (status != -1){
			alarmOutputView.setAlarmOutputEnableFailed(status);
		}
	}

	@Override
	public void showAlarmOutCircleProgressBarView() {
		alarmOutputView.showCircleProgressBarView();
	}

	@Override
	public void hideAlarmOutputCircleProgressBarView() {
		alarmOutputView.hideCircleProgressBarView();
	}

	@Override
	public void showAddFavoriteGroupDialog(final int screencount) {
		// Stored in fields so that toLand and toPort can dismiss this dialog and close its
		// keyboard.
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_addcollection_textview, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		editFavoriteGroupsDialog = alertDialog;
		// show() must come before setContentView on the window, because the dialog's window
		// content is set up when it is shown. Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText
		// bring up the soft keyboard.
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setContentView(view);
		int screenWidth = DensityUtil.dip2px(context, 286);
		alertDialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		final EditText editText = (EditText) view.findViewById(R.id.edit_favorite_group_caption);
		editFavoriteGroupsEditText = editText;
		editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));

		ImageView clearCaptionImg = (ImageView) view.findViewById(R.id.img_clear_caption);
		clearCaptionImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				editText.setText("");
			}
		});

		TextView sureText = (TextView) view.findViewById(R.id.dlg_sure);
		sureText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String data = editText.getText().toString().trim();
				// Removes every space, not just the ends: " front door " becomes "frontdoor". If
				// nothing is left, a toast is shown and the dialog stays open.
				if (data != null || "".equals(data)) {
					data = data.replaceAll(" ", "");
				}
				if (data.length() == 0) {
					showToastMsg(context.getResources().getString(
							R.string.device_videoplay_favoritecolection_groupname));
				} else {
					//关闭软键盘
					InputMethodManager imm = (InputMethodManager) VideoPlayViewController.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					}
					// The group is saved with the pane count passed in when the dialog was opened.
					getPresenter().saveFavoriteGroupView(data, screencount);
					alertDialog.dismiss();
				}
			}
		});
		TextView cancelText = (TextView) view.findViewById(R.id.dlg_cancel);
		cancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * <p>Title:updateFavouriteView
	 * <p>显示收藏
	 * @param list
	 */
	@Override
	public void updateFavouriteView(List<FavouriteGroup> list) {
		// A null list is logged and ignored; otherwise it relies on mdlgFavoriteView having been
		// created by initFavoriteCollection.
		if (list == null) {
			L.e("list == null");
			return;
		} else {
			mdlgFavoriteView.updateFavouriteView(list);
		}

	}

	@Override
	public void closeTianTalkView() {
		videoScreenView.isHorTianTalkView(false);
		// Closes the TianTalk form that matches the current orientation: the portrait popup when
		// height is greater than width, otherwise the landscape panel through its close path.
		if (ScreenUtils.getScreenHeight(context) > ScreenUtils.getScreenWidth(context)) {
			if (mdlgTianTalkView != null) {
				mdlgTianTalkView.hidePop();
			}
		} else {
			if (horVideoTianTalkView != null) {
				onClickHorTianTouchClosePop();
			}
		}
	}

	@Override
	public boolean isTianTalkShow() {
		boolean result = false;
		// Reports visibility of the TianTalk form that matches the current orientation; false when
		// that form was never created.
		if (ScreenUtils.getScreenHeight(context) > ScreenUtils.getScreenWidth(context)) {
			if (mdlgTianTalkView != null) {
				result = mdlgTianTalkView.isShowCutVideoView();
			}
		} else {
			if (horVideoTianTalkView != null) {
				result = horVideoTianTalkView.getVisibility() == View.VISIBLE ? true : false;
			}
		}
		return result;
	}

	@Override
	public void onClickFullScreen() {
		videoScreenView.isHorTianTalkView(false);
		getPresenter().onClickFullScreen();
	}

	@Override
	public void onClickVideoParamSetting() {
		if (videoScreenView.getVideoplayOnline() == 2
				&& getPresenter().getColorSetAuth(videoScreenView.getCurSelectScreenNum())) {// 连接的状态下才可以设置预览参数
			int height = layoutMiddleMenuLl.getHeight();
			dlgShowVideoParamView.showStreamView(videoScreenView, height, -1, 0, 0);
			getPresenter().getVideoParam(videoScreenView.getCurSelectScreenNum());
		}

	}

	@Override
	public void onClickHardwareDecode(boolean isHardwareDecode) {
		getPresenter().onClickHardwareDecode(videoScreenView.getCurSelectScreenNum(),
				videoScreenView.getCurSurfaceView(), isHardwareDecode);
	}

	@Override
	public void onMoveEventPTZ(int index, int oritation, int speed) {
		getPresenter().onMoveEventPTZ(index, oritation, speed);
	}

	@Override
	public void onClickScreenView(int index) {
		// The tapped index is stored only in portrait; onClickChangeLevitationView compares
		// against it.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			indexTemp = index;
		}
		getPresenter().onClickScreenView(index);
	}

	@Override
	public SurfaceView[] getSurfaceView() {
		return videoScreenView.getShowScreenSurfaceView();
	}

	@Override
	public void onClickChangeLevitationView() {
		// With PTZ open, the PTZ floating controls are shown again and nothing else changes.
		if (videoScreenView.getIsPTZOpen()) {
			videoScreenView.showLivitationNoClose();
		} else {
			// A repeat tap on the same pane with the right panel closed flips the floating bars. A
			// tap on a different pane updates indexTemp, then either shows the bars if both the
			// bars and the panel are hidden, or restarts the 10-second timer if the bars are
			// already showing.
			if (horRightLL.getVisibility() != View.VISIBLE && indexTemp == videoScreenView.getCurSelectScreenNum()) {
				changeLevitationView();
			} else {
				indexTemp = videoScreenView.getCurSelectScreenNum();
				if (horRightLL.getVisibility() != View.VISIBLE && horbottomRL.getVisibility()!= View.VISIBLE){
					changeLevitationView();
				}else if (horbottomRL.getVisibility() == View.VISIBLE){//虚浮按钮显示时重新开始倒计时
					if (levitationBtnTimer != null){
						levitationBtnTimer.cancel();
						levitationBtnTimer = null;
					}
					levitationBtnTimer = new Timer();
					levitationBtnTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							Activity activity = (Activity) context;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (horbottomRL.getVisibility() == View.VISIBLE){
										hideLevitationView();
										levitationBtnTimer.cancel();
										levitationBtnTimer = null;
									}
								}
							});
						}
					},TIME_HOR_LEVITATION);
				}
			}
		}
	}

	@Override
	public void onMoveChangeScreenView(int srcIndex, int desIndex) {
		getPresenter().onMoveChangeScreenView(srcIndex, desIndex);
	}

	@Override
	public void onMoveToLeftOrRightScreen(int orieation) {
		Host host = middleMenuView.getHost();
		// A swipe on the video switches the selected pane with a pane count of 1 and all surface
		// views. The last argument is 0, where the button path passes 1.
		getPresenter().onClickLeftRightScreen(videoScreenView.getCurSelectScreenNum(), 1, orieation, host, videoScreenView.getAllScreenSurfaceView(), 0);
	}

	@Override
	public void onDoubleClickScreenView(int screenCount, int index, boolean isFirstFrame) {
		// The split icons are updated to the pane count reported by the screen view.
		getPresenter().onDoubleClickScreenView(screenCount, index, isFirstFrame);
		middleMenuView.setSplitScreenViewImg(screenCount);
		setSplitScreenViewImg(screenCount);
	}

	@Override
	public void setPTZIsOpen(boolean flag) {
		getPresenter().setPTZIsOpen(flag);
	}

	@Override
	public boolean getPTZAuth(int indexnum) {
		return getPresenter().getPTZAuth(indexnum);
	}

	@Override
	public void showPtzView() {
		// Attaches the rocker created by showPortPTZView to the portrait PTZ area and brings that
		// area above the middle menu.
		layoutMiddlePtzLl.removeAllViews();
		layoutMiddlePtzLl.removeView(mfrmPTZRockerView);
		layoutMiddlePtzLl.addView(mfrmPTZRockerView);
		layoutMiddlePtzLl.setVisibility(View.VISIBLE);
		layoutMiddlePtzLl.bringToFront();
		layoutMiddlePtzLl.setClickable(true);
	}

	@Override
	public void showHorPtzView() {
		// Moves the rocker from the portrait PTZ area into the landscape container.
		layoutMiddlePtzLl.setVisibility(View.GONE);
		layoutMiddlePtzLl.removeAllViews();
		horPtzView.removeAllViews();
		horPtzView.addView(mfrmPTZRockerView);
		horPtzView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hidePtzView() {
		// Each container is emptied only if it is visible, and the preset popup is closed too.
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
	public void isOpen3DView(boolean isOpen3DView) {
		if (mfrmPTZRockerView != null) {
			mfrmPTZRockerView.isOpen3DView(isOpen3DView);
		}
	}

	@Override
	public void onClickSet3DPoint(int point, LocationPoint[] locationPoints) {
		getPresenter().onClickSet3DPoint(point, locationPoints);
	}

	@Override
	public void onClickReplay(int playRate) {
		getPresenter().onClickReplay(playRate);
	}

	@Override
	public void onClickDecrypt(int playRate) {
		// A new decrypt dialog is built on every call, and this object handles its cancel and
		// confirm.
		mdlgVideoDecrypt = new MdlgVideoEncryptController(getSelfActivity());
		mdlgVideoDecrypt.setDecryptDelegate(VideoPlayViewController.this);
		mdlgVideoDecrypt.showDialog();
	}

	@Override
	public boolean isHorRightIsShow() {
		return horRightLL.getVisibility() == View.VISIBLE;
	}

	@Override
	public SurfaceView getShowScreenSurfaceView(int index) {
		return videoScreenView.getScreenSurfaceView(index);
	}

	@Override
	public SurfaceView[] getShowScreenSurfaceView() {
		return videoScreenView.getShowScreenSurfaceView();
	}

	/**
	 * <p>Title:initDefaultHostChannel
	 * <p>设置播放默认监控点
	 *
	 * @param host
	 * @param isLongPress 是否长按播放
	 */
	@Override
	public void initDefaultHostChannel(Host host, boolean isLongPress) {
		if (host == null) {
			L.e("host == null");
			return;
		}
		middleMenuView.onClickHostItem(host, null, isLongPress);
	}

	@Override
	public void setIndexNum(int channelnumber) {
		videoScreenView.setIndextNum(channelnumber);
	}

	@Override
	public void setVideoScreenNum(int screenCount) {
		videoScreenView.setScreenNum(screenCount);
	}

	@Override
	public int getBeforeSreenNum() {
		// Returns 4 when the screen view does not exist yet.
		return videoScreenView == null ? 4 : videoScreenView.getBeforeScreenNum();
	}

	@Override
	public void setPlayStatusForOnMoveUp(int number, int status, String qualityString) {
		videoScreenView.setPlayStatusForOnMoveUp(number, status, qualityString);
	}

	@Override
	public int getCurScreenIndex() {
		return videoScreenView.getCurSelectScreenNum();
	}

	@Override
	public void setChannelViewState(Host device, Channel channel, boolean flag) {
		middleMenuView.setChannelViewState(device, channel, flag);
	}

	@Override
	public void setPlayStatus(int number, int status, String qualityString) {
		if (videoScreenView != null) {
			videoScreenView.setPlayStatus(number, status, qualityString);
		}
	}

	@Override
	public void setReplayStatus(boolean isReplay, int number) {
		videoScreenView.setReplayStatus(isReplay, number);
	}

	@Override
	public void setVideoEncrptyStatus(boolean isEncrpty, int number) {
		videoScreenView.setVideoEncrptyStatus(isEncrpty, number);
	}

	@Override
	public void setPlayChannelText(int number, String channelText) {
		if (videoScreenView != null) {
			videoScreenView.setChannelText(number, channelText);
		}
	}

	@Override
	public void showFlow(int screenNum, String str) {
		if (videoScreenView != null) {
			videoScreenView.showFlow(screenNum, str);
		}
	}

	@Override
	public void setDisConnectAndReconnectImg(boolean flag) {
		// true shows the disconnect-all icon, so the next click of that button disconnects; false
		// shows reconnect-all.
		if (flag == false) {
			isDisconnect = false;
		} else {
			isDisconnect = true;
		}
		middleMenuView.setDisConnectAndReconnectImg(flag);
		setHorDisConnectAndReconnectImg(flag);
	}

	public void setHorDisConnectAndReconnectImg(boolean flag) {
		if (flag){
			horDisconnectImg.setImageResource(R.drawable.img_disconnect_all);
		}else{
			horDisconnectImg.setImageResource(R.drawable.img_reconnect_all);
		}
	}

	@Override
	public void onClick1SplitScreen() {
		// Unlike the 4, 9 and 16 handlers, going to a single pane goes through
		// onDoubleClickScreenView with the selected pane; it does nothing if already in
		// single-pane mode.
		if (videoScreenView.getScreenCount() != 1) {
			if (videoScreenView.getIsPTZOpen()) {
				videoScreenView.PTZControl();
			}
			videoScreenView.setScreenNum(1);
			middleMenuView.setSplitScreenViewImg(1);
			setSplitScreenViewImg(1);
			getPresenter().onDoubleClickScreenView(1, videoScreenView.getCurSelectScreenNum(), true);
		}
	}

	@Override
	public void onClick4SplitScreen() {
		if (videoScreenView.getScreenCount() != 4) {
			if (videoScreenView.getIsPTZOpen()) {
				videoScreenView.PTZControl();
			}
			// The icons are updated and zoom closed before the presenter is told; the screen view
			// switches next, and then the page info is requested again for the new layout.
			middleMenuView.setSplitScreenViewImg(4);
			setSplitScreenViewImg(4);
			videoScreenView.closeZoomBig();
			getPresenter().onClickSplitScreen(4);
			videoScreenView.setScreenNum(4);
			getPresenter().getCutVideoPlayPage();
		}
	}

	@Override
	public void onClick9SplitScreen() {
		if (videoScreenView.getScreenCount() != 9) {
			if (videoScreenView.getIsPTZOpen()) {
				videoScreenView.PTZControl();
			}
			middleMenuView.setSplitScreenViewImg(9);
			setSplitScreenViewImg(9);
			videoScreenView.closeZoomBig();
			getPresenter().onClickSplitScreen(9);
			videoScreenView.setScreenNum(9);
			getPresenter().getCutVideoPlayPage();
		}
	}

	@Override
	public void onClick16SplitScreen() {
		if (videoScreenView.getScreenCount() != 16) {
			if (videoScreenView.getIsPTZOpen()) {
				videoScreenView.PTZControl();
			}
			middleMenuView.setSplitScreenViewImg(16);
			setSplitScreenViewImg(16);
			videoScreenView.closeZoomBig();
			getPresenter().onClickSplitScreen(16);
			videoScreenView.setScreenNum(16);
			getPresenter().getCutVideoPlayPage();
		}
	}

	@Override
	public void onClickSaveVideoParamSetting(VideoParam videoParam) {
		int videoParamNum = videoScreenView.getCurSelectScreenNum();
		getPresenter().onClickSaveVideoParamSetting(videoParamNum, videoParam);
	}

	@Override
	public void onClickAlertSet() {
		closeAlertView();
		getPresenter().onClickAlert();
	}

	@Override
	public void onClickSound() {
		getPresenter().onClickAlertSound();
	}

	@Override
	public void onClickLaser(boolean state) {
		getPresenter().onClickAlertLaser(state);
	}

	@Override
	public void onClickFlash(boolean state) {
		getPresenter().onClickAlertFlash(state);
	}

	@Override
	public void dismiss() {
		getPresenter().dismissVigilance();
	}

	/**
	 * <p>Title:onClickAlarmOutputEnable
	 * <p>用户点击外报警按钮
	 * @param position
	 */
	@Override
	public void onClickAlarmOutputEnable(int position) {
		getPresenter().setAlarmOutPutEnable(getCurScreenIndex(), position);
	}

	@Override
	public void onClickCloseHorAlarmOutput() {
		onClickFullScreen();
	}

	@Override
	public void onClickStartPlayFavoutite(List<Channel> channels, int screencount) {
		// An empty or null channel list is logged and nothing plays.
		if (channels == null || channels.size() == 0) {
			L.e("channels == null || channels.size() == 0");
			return;
		}
		// A screencount of 0 derives the layout from the number of channels: 1 gives 1 pane, 2 to
		// 4 give 4, 5 to 9 give 9, and more than 9 give 16. For example, 6 channels use 9 panes.
		if (screencount == 0) {
			int channelsCount = channels.size();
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
			// In single-pane mode the first channel's index is selected, and the page label
			// becomes index + 1 over getBeforeSreenNum; index 2 with 4 gives "3/4".
			if (screencount == 1) {
				Channel channel = channels.get(0);
				setIndexNum(channel.getIndex());
				showPage(true, channel.getIndex() + 1 + "/" + getBeforeSreenNum());
			}

			videoScreenView.setScreenNum(screencount);
			middleMenuView.setSplitScreenViewImg(screencount);
			setSplitScreenViewImg(screencount);
		}
		// As in onClickLeftRightScreen, the selected pane index is passed only in single-pane
		// mode, otherwise 0.
		int index = 0;
		if (videoScreenView.getScreenCount() == 1){
			index = videoScreenView.getCurSelectScreenNum();
		}
		getPresenter().onClickStartPlayFavoutite(channels, index, videoScreenView.getCurSelectScreenNum(), videoScreenView.getShowScreenSurfaceView(), screencount);
	}

	/**
	 * <p>Title:keepOnLine
	 *
	 * @return 是否有在线通道参与收藏
	 */
	@Override
	public boolean keepOnLine() {
		return getPresenter().keepOnLine(videoScreenView.getCurSelectScreenNum());
	}

	@Override
	public void onClickFavoriteViewBtn() {
		getPresenter().onClickSaveGroupViewName(videoScreenView.getScreenCount());
	}

	@Override
	public void onClickDelete(final int position) {
		getPresenter().onClickDelete(position);
	}

	@Override
	public void showDeleteFavoriteDialog(final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_delete_favorite_group_tip, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setContentView(view);
		int screenWidth = DensityUtil.dip2px(context, 230);
		int screenheight = DensityUtil.dip2px(context, 113);
		alertDialog.getWindow().setLayout(screenWidth, screenheight);
		TextView sureText = (TextView) view.findViewById(R.id.dlg_sure);
		sureText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(context, "android_favorite_delete",ViewMap.view(VideoPlayViewController.class));
				// The dialog closes and a success toast is shown only when the presenter reports
				// the delete succeeded; otherwise the dialog stays open.
				boolean isSuccsed = getPresenter().deleateFavoriteGroup(position);
				if (isSuccsed) {  //删除成功
					T.showShort(context, R.string.device_remotesetting_delete_successed);
					alertDialog.dismiss();
				}
			}
		});
		TextView cancelText = (TextView) view.findViewById(R.id.dlg_cancel);
		cancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void closeVideoPresettingView() {
		dlgVideoParamPresettingView.closeVideoPresettingView();
	}

	@Override
	public void showCircleProgressBarView() {
		dlgVideoParamPresettingView.showCircleProgressBarView();
	}

	@Override
	public void hiddenCircleProgressBarView() {
		dlgVideoParamPresettingView.hiddenCircleProgressBarView();
	}

	@Override
	public void jumpToShowImageController(int recordIndex, int tag) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("index", recordIndex);
		bundle.putInt("tag", tag);
		intent.putExtras(bundle);
		intent.setClass(context, MfrmShowImageController.class);
		startActivity(intent);
	}

	@Override
	public void onclickEditGroupName(FavouriteGroup group) {
		showModifyFavoriteGroupNameDialog(group);
	}

	private void showModifyFavoriteGroupNameDialog(final FavouriteGroup group) {
		// Uses the same layout as the add dialog, pre-filled with the group's current name. Stored
		// in fields so rotation dismisses it.
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_addcollection_textview, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		modifyFavoriteGroupNameDialog = alertDialog;
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setContentView(view);
		int screenWidth = DensityUtil.dip2px(context, 286);
		alertDialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView titleTxt = (TextView) view.findViewById(R.id.txt_title);
		titleTxt.setText(R.string.input_new_favoritegroup_name);
		final EditText editText = (EditText) view.findViewById(R.id.edit_favorite_group_caption);
		ImageView clearCaptionImg = (ImageView) view.findViewById(R.id.img_clear_caption);
		clearCaptionImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				editText.setText("");
			}
		});

		editText.setText(group.getGroupName());
		editText.setHint(R.string.input_new_favoritegroup_name);
		// The cursor is hidden until the user taps the field, so the pre-filled name shows without
		// a blinking caret.
		editText.setCursorVisible(false);
		//点击输入框后显示光标
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				editText.setCursorVisible(true);
			}
		});
		modifyFavoriteGroupNameEditText = editText;
		editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));
		TextView sureText = (TextView) view.findViewById(R.id.dlg_sure);
		sureText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String data = editText.getText().toString().trim();
				// Spaces are removed in the same way as in the add dialog. An empty result shows a
				// toast and keeps the dialog open; otherwise the new name is sent with the group
				// id.
				if (data != null || "".equals(data)) {
					data = data.replaceAll(" ", "");
				}
				if (data.length() == 0) {
					showToastMsg(context.getResources().getString(R.string.favoite_group_name_is_null));
				} else {
					//关闭软键盘
					InputMethodManager imm = (InputMethodManager) VideoPlayViewController.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					}
					getPresenter().onclickEditGroupName(group.getGroupId(), data);
					alertDialog.dismiss();
				}
			}
		});
		TextView cancelText = (TextView) view.findViewById(R.id.dlg_cancel);
		cancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
		// Toggles the scroll hint arrows. x == 0 means the strip is at its start, and content
		// width == viewport width + x means it is at its end; for example 1800 = 1080 + 720. In a
		// mirrored layout the left and right arrows are swapped.
		if (LanguageUtil.isNeedTurn(context)){
			if (x == 0) {
				videoPlayLeftTipImg.setVisibility(View.VISIBLE);
				videoPlayRightTipImg.setVisibility(View.GONE);
			} else if (videoPlayBottomLl.getWidth() == scrollView.getWidth() + x) {
				videoPlayLeftTipImg.setVisibility(View.GONE);
				videoPlayRightTipImg.setVisibility(View.VISIBLE);
			} else {
				videoPlayLeftTipImg.setVisibility(View.VISIBLE);
				videoPlayRightTipImg.setVisibility(View.VISIBLE);
			}
		}else{
			if (x == 0) {
				videoPlayLeftTipImg.setVisibility(View.GONE);
				videoPlayRightTipImg.setVisibility(View.VISIBLE);
			} else if (videoPlayBottomLl.getWidth() == scrollView.getWidth() + x) {
				videoPlayLeftTipImg.setVisibility(View.VISIBLE);
				videoPlayRightTipImg.setVisibility(View.GONE);
			} else {
				videoPlayLeftTipImg.setVisibility(View.VISIBLE);
				videoPlayRightTipImg.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void preSetting(int orientationType, int speed, int which) {
		// Presets and cruise share one presenter call that differs only in the final boolean: true
		// here, false in requestPresetting.
		getPresenter().onPreSettingCruise(getCurScreenIndex(), orientationType, speed, which,
				true);
	}

	@Override
	public void requestPresetting(int orientationType, int speed, int which) {
		getPresenter().onPreSettingCruise(getCurScreenIndex(), orientationType, speed, which,
				false);
	}

	@Override
	public void startCruise(int orientationType, int speed, int which) {
		// Start and stop cruise use the same presenter method, with true for start and false for
		// stop.
		getPresenter().setCruise(getCurScreenIndex(), orientationType, speed, which, true);
	}

	@Override
	public void stopCruise(int orientationType, int speed, int which) {
		getPresenter().setCruise(getCurScreenIndex(), orientationType, speed, which, false);
	}

	@Override
	public void onClickTalkType(int type) {
		getPresenter().onClickTalkType(videoScreenView.getCurSelectScreenNum(), type);
	}

	@Override
	public void onClickHorTalkType(int type) {
		getPresenter().onClickTalkType(videoScreenView.getCurSelectScreenNum(), type);
	}

	@Override
	public void onClickToShowImageView() {
		getPresenter().onClickToShowImageView();
	}

	/********************弹出窗口 VideoPlayParamSetting视图回调******************************/
	@Override
	public void onClickHorSettingParamSave(VideoParam param) {
		int index = videoScreenView.getCurSelectScreenNum();
		getPresenter().onClickSaveVideoParamSetting(index, param);
	}

	@Override
	public void onClickHorSettingParamClose() {
		hideHorRightView();
	}


	/********************弹出窗口 HorVideoTianTalkView视图回调******************************/
	@Override
	public void onHorTianTouchDown() {
		getPresenter().onTouchTianTalkDown();
	}

	@Override
	public void onTianHorTouchCannel() {
		getPresenter().onTouchTianTalkCannel();
	}

	@Override
	public void onClickHorTianTouchClosePop() {
		getPresenter().onTouchTianTalkClose();
		horVideoTianTalkView = null;
		videoScreenView.isHorTianTalkView(false);
		hideHorRightView();
	}

	/*********************menu pop list menulist ****************************/
	@Override
	public void setOnItemClick(View v) {
		switch (v.getId()) {
			case R.id.ll_videoplay_menulist_channel_setting:
				// Opens channel settings for the presenter's current host, then closes the menu.
				onClickRemoteSetting(getPresenter().getCurrentHost());
				menuList.dismiss();

				break;
			case R.id.ll_videoplay_menulist_favorites:
				initFavoriteCollection();
				// The portrait favourites popup is placed under the video using the middle menu's
				// height at full screen width, and PTZ is closed after it opens.
				int height = layoutMiddleMenuLl.getHeight();
				list = getPresenter().onClickFavouriteBtn();
				mdlgFavoriteView.showPopWindow(videoScreenView, height, ScreenUtils.getScreenWidth(context), 0, list);
				menuList.dismiss();

				onClickClose();//关闭云台
				break;
			case R.id.ll_videoplay_menulist_share:
				getPresenter().share2Public(getCurSelectScreenNum());
				menuList.dismiss();
				break;
		}
	}

	public void onClickRemoteSetting(Host currentHost) {
		// Checks are applied in this order, each showing a toast and stopping: null host, host not
		// logged on (fd -1), DDNS IP camera, DDNS with light enable other than 1, P2P without
		// isNewWgVersion unless SmartCamera, shared host, non-admin, and bind status 2. Only a
		// host that passes every check opens channel settings.
		if (currentHost == null) {
			L.e("host==null");
			return;
		} else if (LogonController.getInstance().getLogonFdByConnType(currentHost.getStrId(), (currentHost.getiConnType())) == -1) {
			//主机未登录
			T.showShort(context, getResources().getText(R.string.device_had_offline));
			return;
		} else {
			Host logonHost = LogonController.getInstance().getHostById(currentHost.getStrId());
			if (logonHost.getiDevTypeId() == DevType.IpCamera.getValue()
					&& logonHost.getiConnType() == ConnType.DDNS.getValue()
					|| logonHost.getiDevTypeId() == DevType.IpCamera.getValue()
					&& logonHost.getiCurConntype() == ConnType.DDNS.getValue()) {
				T.showShort(context,
						context.getResources().getString(R.string.device_not_support));
			} else if (logonHost.getiConnType() == ConnType.DDNS.getValue()
					&& logonHost.getLightEnable() != 1) {
				T.showShort(context,
						context.getResources().getString(R.string.device_not_support));
			} else {
				if (logonHost.getiCurConntype() == ConnType.P2P.getValue()
						&& logonHost.getiConnType() == ConnType.P2P.getValue()
						&& !isNewWgVersion(logonHost)
						&& !(logonHost.getiDevTypeId() == DevType.SmartCamera.getValue())) {
					T.showShort(context,
							context.getResources().getString(R.string.device_not_support));
				} else {
					// The owner id is compared with a fixed marker string; together with isShare,
					// this decides that the host is shared.
					if (!currentHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") && !currentHost.isShare()) {
						if (logonHost.isAdmin()) {//只有管理员才可设置
							if (currentHost.getBindStatus() == 2) {
								T.showShort(context, R.string.bind_device_not_allow_remote_setting);
								return;
							}
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("Host", logonHost);
							// The channel comes from the presenter's play-status map at the
							// selected pane, so that pane must hold a play status with a channel.
							bundle.putSerializable("Channel",
									getPresenter().getPlayStatus().get(getCurSelectScreenNum()).getChannel());
							bundle.putSerializable("position",
									getPresenter().getPlayStatus().get(getCurSelectScreenNum()).getChannel().getIndex());
							// IsChina is 1 when AreaUtils.isCN is true, otherwise 2.
							if (AreaUtils.isCN()) {
								bundle.putInt("IsChina", 1);
							} else {
								bundle.putInt("IsChina", 2);
							}
							intent.putExtras(bundle);
							intent.setClass(context, MfrmVideoChannelSettingController.class);
							startActivity(intent);
						} else {
							T.showShort(context,
									context.getResources().getString(R.string.no_authority));
						}
					} else {
						T.showShort(context, R.string.share_device_not_allow_remote_setting);
					}
				}
			}
		}

	}
	private boolean isNewWgVersion(Host device) {
		// Returns false for a null, empty or shorter-than-8 version. Otherwise the last 8
		// characters are parsed as yyyyMMdd and compared with a fixed cutoff, and the result is
		// true on or after the cutoff. A parse failure is printed and returns false.
		if (device.getWgVersion() == null || "".equals(device.getWgVersion()) || device.getWgVersion().length() < 8) {
			return false;
		}
		long surwgVersion;
		long versionDay;
		String wgVersion = device.getWgVersion();
		String curVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {

			surwgVersion = sdf.parse(curVersion).getTime();
			versionDay = sdf.parse("20160922").getTime();
			if (surwgVersion - versionDay >= 0) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}


	/*********************menu pop list menulist finish****************************/
	@Override
	public void setUpdateFlag(boolean isShowUpdateFlag) {
		if (isShowUpdateFlag) {
			updateFlagImg.setVisibility(View.VISIBLE);
		} else {
			updateFlagImg.setVisibility(View.GONE);
		}
	}

	@Override
	public String savePlayStatusMap() {
		return getPresenter().savePlayStatusMap();
	}

	@Override
	public void cancelAutoOrientationTimer() {
		getPresenter().cancelAutoOrientationTimer();
	}

	@Override
	public void resetplayStatusMap() {
		getPresenter().resetplayStatusMap();
	}

	@Override
	public void stopVideoPlay(Host host) {
		getPresenter().stopVideoPlay(host);
	}

	@Override
	public void initTxtShowByArea() {
		getPresenter().initTxtShowByArea();
	}

	@Override
	public int getMiddleMenuView() {
		// Returns 0 when the middle layout does not exist yet.
		return layoutMiddleMenuLl != null ? layoutMiddleMenuLl.getHeight() : 0;
	}

	@Override
	public void setonKeyDownFlag(int flag) {
		getPresenter().setonKeyDownFlag(flag);
	}

	@Override
	public void setHostInfoFromAddDevideUI(int deviceType, Host Host) {
		getPresenter().setHostInfoFromAddDevideUI(deviceType, Host);
	}

	@Override
	public void updateImg(Host Host, Channel channel) {
		// The image update is skipped when either the host or the channel is null.
		if (Host == null || channel == null) {
			L.e("connectHost == null || channel == null");
			return;
		}
		if (middleMenuView != null) {
			middleMenuView.updateImage(Host, channel);
		}
	}

	/**
	 * Map from pane index to play status, as read at onClickRemoteSetting with
	 * getCurSelectScreenNum.
	 */
	public Map<Integer, PlayStatus> getPlayStatus() {
		return getPresenter().getPlayStatus();
	}

	public void onClickCloseRockerView() {
		videoScreenView.closedPtz();
	}

	public boolean getPtzViewState() {
		return changePtzViewFlag;
	}


	@Override
	public void onDestroyView() {
		// The presenter is destroyed and then detached after the base class tears down its view,
		// so its cleanup runs while it still holds this view.
		super.onDestroyView();
		getPresenter().onDestroy();
		getPresenter().detachView();
	}

	@Override
	public void onClickDialogCancel() {
		// Relies on onClickDecrypt having created mdlgVideoDecrypt.
		if (mdlgVideoDecrypt.isShowing()) {
			mdlgVideoDecrypt.dismiss();
		}
	}

	@Override
	public void onClickDialogConfirm(String pwd) {
		// The password goes to the presenter before the dialog is dismissed.
		getPresenter().onClickDecrypt(pwd);
		if (mdlgVideoDecrypt.isShowing()) {
			mdlgVideoDecrypt.dismiss();
		}
	}
}
