/*
 * Runs the launch screen. It shows a bundled welcome image and, until the user accepts it, a
 * protocol dialog. Then it asks for runtime permissions and hands `myHandler` to
 * `BusinessControllerEx.startUp`. From that point `MyHandler` drives everything. Message 22 or
 * `WELCOME_HAND_TO_MAIN` triggers `firstStartCheck`, which picks fingerprint unlock, gesture
 * unlock, the first-run screen, or a timer. The timer posts message 1, which opens the login
 * screen or `MainActivity`. The push/alarm extras read in `onCreate` are forwarded on every one of
 * these routes.
 */
package com.mobile.mainframe.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.TurnConfig;
import com.mobile.common.util.AuthInfoUtils;
import com.mobile.common.util.BitmapZipUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.GifView;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.TurnConfigUtil;
import com.mobile.common.util.ViewUtils;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.about.LoadHtmlController;
import com.mobile.mainframe.setting.MfrmFingerPrintCheckViewController;
import com.mobile.mainframe.setting.MfrmGesturePasswordUnLockActivity;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmWelcome extends Activity implements View.OnClickListener, MessageCallBackController.MessageCallBackControllerListener {

	/**
	 * Created in `init` on the UI thread, so `handleMessage` always runs there even when a `Timer`
	 * thread posts. It is passed to `BusinessControllerEx` in `startUp`, and it is cleared and set
	 * to null in `onDestroy`.
	 */
	private MyHandler myHandler;
	/**
	 * Reused across `firstStartCheck` calls: any previous timer and task are cancelled before new
	 * ones are scheduled, and `onDestroy` cancels both.
	 */
	private Timer timer;
	private MyTimerTask task;
	private ImageView imgWelcome;
	private GifView gifImageView;//gif图片
	private TextView skipTv;
	/**
	 * `uri`, `alarmId`, `alarmTypeId`, `openType` and `hostId` come from the launching intent and
	 * are copied onto whichever activity this screen opens next.
	 */
	private String uri;
	private String alarmId;
	private int alarmTypeId;
	private int openType;
	private String hostId;
	
	/**
	 * Gate for `firstStartCheck`: it is set once the welcome picture has been handled
	 * (`loadEasyMobileStartPicture`, or the `WELCOME_HAND_TO_MAIN` message), so navigation does
	 * not start before that.
	 */
	private boolean toMain = false;
	/**
	 * Set on the first pass through `firstStartCheck`, so later messages (22, skip taps, a gif
	 * finishing) cannot start a second navigation.
	 */
	private boolean isDealFirshCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// When a main screen already exists and this launch is not flagged `isFromBack`, the
		// splash closes at once and nothing below runs.
		boolean isFromBack = getIntent().getBooleanExtra("isFromBack", false);
		if (!isFromBack && (ViewUtils.isLaunchedActivity(this, MainActivity.class) || MainActivity.getInstanceActivity() != null)){
			finish();
		}else {
			// On API 19+ the layout is drawn under the status and navigation bars, with a colour
			// of 0 (fully transparent) and dark status-bar icons.
			if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){ //>=19>=api19 >=android4.4  沉浸式就是状态栏透明不显示黑边
			    Window window=getWindow();
			    //清除透明状态栏和透明导航栏
			    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
			            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			    window.getDecorView().setSystemUiVisibility(
			            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			    StatusBarUtil.setStatusBarColor(this, 0);
			    StatusBarUtil.StatusBarLightMode(this);
			}
			// The extras are stored before `init` and the permission flow, because
			// `firstStartCheck` and `MyHandler` read these fields later.
			Intent intent = getIntent();
			uri = intent.getStringExtra("uri");
			alarmId = intent.getStringExtra("alarmId");
			openType = intent.getIntExtra("openType", 0);
			alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
			hostId = intent.getStringExtra("hostId");
			init();
			// The stored protocol consent decides the path: already accepted goes straight to
			// permissions; otherwise one of the two protocol dialogs is shown, chosen by whether
			// `app_version_type` equals 7.
			if(AuthInfoUtils.isAuth(this)){
				acp();
			}else{
				if(BuildConfig.app_version_type.intValue() != 7){
					showDialogEasyLive();
				}else{
					showDialogEasyMobile();
				}
			}
		}
	}

	/**
	 * Builds a modal protocol dialog whose three key phrases are tappable links. Accepting saves
	 * consent and continues to `acp`; refusing saves the refusal and ends the process through
	 * `ExitApp`.
	 */
	private void showDialogEasyMobile() {
		//自定义布局填充物
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_protocol,null);
		//定义自定义样式对话框
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before `setContentView` on its window, so the custom layout replaces
		// the default alert layout that `show()` installs.
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dlg_bg);
		alertDialog.getWindow().setContentView(view);
		//获取窗口对象、设置布局
		int width = ScreenUtils.getScreenWidth(this)*4/5;
		int height = new Double(ScreenUtils.getScreenHeight(this)/1.7).intValue();
		alertDialog.getWindow().setLayout(width, height);
		TextView txtContent = (TextView) view.findViewById(R.id.dlg_txt_content);
		TextView txtSure = (TextView) view.findViewById(R.id.dlg_text_sure);
		TextView txtCancle = (TextView) view.findViewById(R.id.dlg_text_cancel);
	
		// The full text joins parts one to seven, then ten and eleven separated by blank lines.
		// Parts two, four and six are the link phrases.
		String allContent = getResources().getString(R.string.tips_content_one) +getResources().getString(R.string.tips_content_two)+getResources().getString(R.string.tips_content_three)+getResources().getString(R.string.tips_content_four)+getResources().getString(R.string.tips_content_five)+getResources().getString(R.string.tips_content_six)+getResources().getString(R.string.tips_content_seven)+"\n\n"+getResources().getString(R.string.tips_content_ten)+"\n\n"+getResources().getString(R.string.tips_content_eleven);
		String keyContent1 = getResources().getString(R.string.tips_content_two);
		String keyContent2 = getResources().getString(R.string.tips_content_four);
		String keyContent3 = getResources().getString(R.string.tips_content_six);
		
		// `indexOf` finds the first occurrence of each phrase in the joined text. For example, a
		// 5-char part one followed by a 7-char part two gives the span [5, 12) for the first link.
		int startIndex1 = allContent.indexOf(keyContent1);
		int startIndex2 = allContent.indexOf(keyContent2);
		int startIndex3 = allContent.indexOf(keyContent3);
		
		int endIndex1 = startIndex1 + keyContent1.length();
		int endIndex2 = startIndex2+keyContent2.length();
		int endIndex3 = startIndex3 + keyContent3.length();
		
		// Each link phrase gets a `ClickableSpan` that opens `LoadHtmlController`, and a
		// foreground colour over the same range.
		SpannableStringBuilder style = new SpannableStringBuilder(allContent);
		style.setSpan(new ClickableSpan() {
		     
		    @Override
		    public void onClick(@NonNull View widget) {
		            Intent intent = new Intent(MfrmWelcome.this,LoadHtmlController.class);
		            Bundle bundle = new Bundle();
		            // `tag` 0, 1 and 2 tell `LoadHtmlController` which of the three linked phrases
		            // was tapped.
		            bundle.putInt("tag", 0);
		            intent.putExtras(bundle);
		            startActivity(intent);
		    }
		}, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ClickableSpan() {
		     
		    @Override
		    public void onClick(@NonNull View widget) {
		            Intent intent = new Intent(MfrmWelcome.this,LoadHtmlController.class);
		            Bundle bundle = new Bundle();
		            bundle.putInt("tag", 1);
		            intent.putExtras(bundle);
		            startActivity(intent);
		    }
		}, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ClickableSpan() {
		     
		    @Override
		    public void onClick(@NonNull View widget) {
		            Intent intent = new Intent(MfrmWelcome.this,LoadHtmlController.class);
		            Bundle bundle = new Bundle();
		            bundle.putInt("tag", 2);
		            intent.putExtras(bundle);
		            startActivity(intent);
		    }
		}, startIndex3, endIndex3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The colour spans use the same start and end indices as the clickable spans, so exactly
		// the tappable text is highlighted.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_to_public_bg_line)), startIndex1,endIndex1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_to_public_bg_line)), startIndex2,endIndex2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_to_public_bg_line)), startIndex3,endIndex3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	     
		// Without `LinkMovementMethod` the `TextView` would not deliver taps to the
		// `ClickableSpan`s.
		txtContent.setMovementMethod(LinkMovementMethod.getInstance());
		txtContent.setText(style);
		//设置监听事件
		txtSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Consent is saved before `acp` runs, so later launches skip this dialog.
				AuthInfoUtils.saveAuth(MfrmWelcome.this, true);
				alertDialog.dismiss();
				acp();
			}
		});
		txtCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refusal is stored, and the process is killed 500 ms later through `ExitApp`.
				AuthInfoUtils.saveAuth(MfrmWelcome.this, false);
				alertDialog.dismiss();
				ExitApp();
			}
		});
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
			@Override  
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
				// The first back press is consumed. Together with
				// `setCanceledOnTouchOutside(false)`, this keeps the dialog on screen until a
				// button is chosen.
				if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
					return true;
				}else {
					return false; //默认返回 false  
				}
			}  
		});
		alertDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Builds the same protocol dialog as `showDialogEasyMobile`, with the same texts, links, sizes
	 * and button actions. It is used when `app_version_type` is not 7.
	 */
	private void showDialogEasyLive() {
		//自定义布局填充物
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_protocol,null);
		//定义自定义样式对话框
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dlg_bg);
		alertDialog.getWindow().setContentView(view);
		//获取窗口对象、设置布局
		int width = ScreenUtils.getScreenWidth(this)*4/5;
		int height = new Double(ScreenUtils.getScreenHeight(this)/1.7).intValue();
		alertDialog.getWindow().setLayout(width, height);
		TextView txtContent = (TextView) view.findViewById(R.id.dlg_txt_content);
		TextView txtSure = (TextView) view.findViewById(R.id.dlg_text_sure);
		TextView txtCancle = (TextView) view.findViewById(R.id.dlg_text_cancel);
	
		String allContent = getResources().getString(R.string.tips_content_one) +getResources().getString(R.string.tips_content_two)+getResources().getString(R.string.tips_content_three)+getResources().getString(R.string.tips_content_four)+getResources().getString(R.string.tips_content_five)+getResources().getString(R.string.tips_content_six)+getResources().getString(R.string.tips_content_seven)+"\n\n"+getResources().getString(R.string.tips_content_ten)+"\n\n"+getResources().getString(R.string.tips_content_eleven);
		String keyContent1 = getResources().getString(R.string.tips_content_two);
		String keyContent2 = getResources().getString(R.string.tips_content_four);
		String keyContent3 = getResources().getString(R.string.tips_content_six);
		
		int startIndex1 = allContent.indexOf(keyContent1);
		int startIndex2 = allContent.indexOf(keyContent2);
		int startIndex3 = allContent.indexOf(keyContent3);
		
		int endIndex1 = startIndex1 + keyContent1.length();
		int endIndex2 = startIndex2+keyContent2.length();
		int endIndex3 = startIndex3 + keyContent3.length();
		
		SpannableStringBuilder style = new SpannableStringBuilder(allContent);
		style.setSpan(new ClickableSpan() {
			     
			    @Override
			    public void onClick(@NonNull View widget) {
			            Intent intent = new Intent(MfrmWelcome.this,LoadHtmlController.class);
			            Bundle bundle = new Bundle();
			            bundle.putInt("tag", 0);
			            intent.putExtras(bundle);
			            startActivity(intent);
			    }
			}, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ClickableSpan() {
			     
			    @Override
			    public void onClick(@NonNull View widget) {
			            Intent intent = new Intent(MfrmWelcome.this,LoadHtmlController.class);
			            Bundle bundle = new Bundle();
			            bundle.putInt("tag", 1);
			            intent.putExtras(bundle);
			            startActivity(intent);
			    }
			}, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ClickableSpan() {
			     
			    @Override
			    public void onClick(@NonNull View widget) {
			            Intent intent = new Intent(MfrmWelcome.this,LoadHtmlController.class);
			            Bundle bundle = new Bundle();
			            bundle.putInt("tag", 2);
			            intent.putExtras(bundle);
			            startActivity(intent);
			    }
			}, startIndex3, endIndex3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_to_public_bg_line)), startIndex1,endIndex1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_to_public_bg_line)), startIndex2,endIndex2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_to_public_bg_line)), startIndex3,endIndex3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		     
		txtContent.setMovementMethod(LinkMovementMethod.getInstance());
		txtContent.setText(style);
		//设置监听事件
		txtSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AuthInfoUtils.saveAuth(MfrmWelcome.this, true);
				alertDialog.dismiss();
				acp();
			}
		});
		txtCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AuthInfoUtils.saveAuth(MfrmWelcome.this, false);
				alertDialog.dismiss();
				ExitApp();
			}
		});
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
			@Override  
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
				if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
					return true;
				}else {
					return false; //默认返回 false  
				}
			}  
		});
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Requests storage, internet, phone-state and SMS permissions in one batch through Acp. Only
	 * `onGranted` continues the startup chain (`initVaraible` → `startUp`); `onDenied` ends the
	 * process.
	 */
	private void acp(){
		Acp.getInstance(this).request(new AcpOptions.Builder()
				.setPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.INTERNET",
						"android.permission.READ_PHONE_STATE",
						"android.permission.SEND_SMS")
				.setDeniedMessage(getResources().getString(R.string.permission_reason))
				.setDeniedCloseBtn(getResources().getString(R.string.permission_close))
				.setDeniedSettingBtn(getResources().getString(R.string.permission_setting))
				.setRationalMessage(getResources().getString(R.string.permission_refuse))
				.setRationalBtn(getResources().getString(R.string.permission_reason_i_know))
				.build(),
				new AcpListener() {
					@Override
					public void onGranted() {
						// `initVaraible` only calls `startUp`, which gives `myHandler` to
						// `BusinessControllerEx`; the navigation messages come back through that
						// handler.
						initVaraible();
					}

					@Override
					public void onDenied(List<String> permissions) {
						// Any denied permission closes the app instead of continuing with reduced
						// rights.
						ExitApp();
					}
				});
	}
	/**
	 * Kills this process on a `Timer` thread 500 ms after the call; until then the UI stays as it
	 * is.
	 */
	public void ExitApp(){
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			public void run() {
			android.os.Process.killProcess(android.os.Process.myPid());}};
		timer.schedule(timerTask,500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// JPush and Umeng are paused and resumed together with the activity, with page timing
		// opened in `onResume` and closed here under the same page name.
		MobclickAgent.onPageEnd("启动页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart("启动页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Records this launch through `AreaUtils.startUpTimesAdd`, the counter that
		// `firstStartCheck` reads through `startUpTimes` to detect the first start.
		AreaUtils.startUpTimesAdd(MfrmWelcome.this);
		// 防止内存泄露
		if (imgWelcome != null) {
			imgWelcome.setImageBitmap(null);
		}
		if (myHandler != null) {
			// Dropping queued messages stops a delayed `WELCOME_HAND_TO_MAIN` or message 1 from
			// navigating after this activity is destroyed.
			myHandler.removeCallbacksAndMessages(null);
			myHandler = null;
		}
		if (task != null) {
			// The task and timer are cancelled so a scheduled `MyTimerTask` cannot post to a
			// handler that has just been cleared.
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
	}

	/**
	 * Binds the views and creates `myHandler` on the UI thread. It must run before `acp`, because
	 * the handler is passed on later.
	 */
	private void init() {

		skipTv = (TextView) findViewById(R.id.skipTv);
		skipTv.setOnClickListener(this);
		imgWelcome = (ImageView) findViewById(R.id.img_welcome);
		gifImageView = (GifView) findViewById(R.id.gif_view);
		myHandler = new MyHandler();
		// Either build type goes through `loadEasyMobileStartPicture`, which sets `toMain` without
		// posting any message itself.
		if (BuildConfig.app_version_type.intValue() == com.mobile.common.macro.Enum.AppVersionType.AppTypeEasyMobile.getValue()) {
			loadEasyMobileStartPicture();
		} else {
			loadEasyMobileStartPicture();
		}
	}

	/**
	 * Chooses the welcome picture for a given version. "0.1" means the bundled image. Any other
	 * version looks for a downloaded file such as START_IMAGE_PATH + "startPicture-2-cn.gif" (or
	 * -en when the language type is not 1), preferring the gif over the jpg.
	 */
	private void loadStartPicture(String version){
		
		if ("0.1".equals(version)) {
			toMain = true;
			gifImageView.setVisibility(View.GONE);
			imgWelcome.setVisibility(View.VISIBLE);
			skipTv.setVisibility(View.GONE);
			Bitmap bt = null;
			if(AreaUtils.getCurAppLuaType() == 1){
					bt = BitmapZipUtils.zipWelcomeDrawable(this, R.drawable.img_welcome);
			}else {
				bt = BitmapZipUtils.zipWelcomeDrawable(this, R.drawable.img_welcome_en);
			}
			imgWelcome.setImageBitmap(bt);
		} else {
			String gifUrl = "";
			String jpgUrl = "";
			if(AreaUtils.getCurAppLuaType() == 1){
				gifUrl = AppMacro.START_IMAGE_PATH + "startPicture-" + version + "-cn.gif";
				jpgUrl = AppMacro.START_IMAGE_PATH + "startPicture-" + version + "-cn.jpg";
			}else {
				gifUrl = AppMacro.START_IMAGE_PATH + "startPicture-" + version + "-en.gif";
				jpgUrl = AppMacro.START_IMAGE_PATH + "startPicture-" + version + "-en.jpg";
			}
			// The gif is preferred. When it is missing, the same name with .jpg is used, and the
			// bundled drawable is the fallback when that is missing too.
			boolean isGit = FileUtils.isFileExists(gifUrl);
			String url = (isGit ? gifUrl : jpgUrl);

			if (isGit) {
				// With no `GifView`, Glide shows the gif in `imgWelcome` and navigation is posted
				// at once instead of waiting for the animation.
				if (null == gifImageView) {
					Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgWelcome);
					myHandler.sendEmptyMessageDelayed(AppMacro.WELCOME_HAND_TO_MAIN, 0);
				} else {
					imgWelcome.setVisibility(View.GONE);
					gifImageView.setVisibility(View.VISIBLE);
					gifImageView.setGifResource(url);
					// Navigation is delayed by the gif's duration, so the animation plays once
					// before `firstStartCheck`; the skip button can post the message earlier.
					int duration = gifImageView.getDuration();
					myHandler.sendEmptyMessageDelayed(AppMacro.WELCOME_HAND_TO_MAIN, duration);
				}
			} else {
				gifImageView.setVisibility(View.GONE);
				imgWelcome.setVisibility(View.VISIBLE);
				skipTv.setVisibility(View.GONE);
				if (FileUtils.isFileExists(url)){
					Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgWelcome);
				}else {
					if(AreaUtils.getCurAppLuaType() == 1){
						Glide.with(this).load(R.drawable.img_welcome).placeholder(R.drawable.img_welcome).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgWelcome);
					}else {
						Glide.with(this).load(R.drawable.img_welcome_en).placeholder(R.drawable.img_welcome_en).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgWelcome);
					}
				}

				// Static pictures post navigation with no delay; the skip button is hidden because
				// there is nothing to wait for.
				myHandler.sendEmptyMessageDelayed(AppMacro.WELCOME_HAND_TO_MAIN, 0);
			}
		}
	}

	/**
	 * Shows the bundled welcome bitmap, Chinese when the language type is 1 and English otherwise.
	 * It hides the gif view and the skip button, and sets `toMain` so the first message that
	 * reaches `firstStartCheck` can navigate.
	 */
	private void loadEasyMobileStartPicture(){
			toMain = true;
			gifImageView.setVisibility(View.GONE);
			imgWelcome.setVisibility(View.VISIBLE);
			skipTv.setVisibility(View.GONE);
			Bitmap bt = null;
			if(AreaUtils.getCurAppLuaType() == 1){
					bt = BitmapZipUtils.zipWelcomeDrawable(this, R.drawable.img_welcome);
			}else {
				bt = BitmapZipUtils.zipWelcomeDrawable(this, R.drawable.img_welcome_en);
			}
			imgWelcome.setImageBitmap(bt);
	}



	/**
	 * 初始化
	 */
	private void initVaraible() {

		startUp();
	}
	
	/**
	 * 如果服务器的TurnConfig设置失败，从本地获取后再设置
	 */
	private void failedToSetTurnConfig(){
		
		// Falls back to the `TurnConfig` stored locally under "turn_config_info". Nothing happens
		// when none is stored, and a -1 result from `setTurnConfig` is only logged.
		TurnConfig turnConfig = (TurnConfig)TurnConfigUtil.getTurnConfigInfoFromLocal(MfrmWelcome.this, "turn_config_info");
		if(turnConfig != null){
			long ret = BusinessController.getInstance().setTurnConfig(turnConfig);
			if(ret == -1){
				L.e("setTurnConfig = -1");
			}
		}
	}
	
	/**
	 * 保存TurnConfig数据到本地
	 * @param turnConfig TurnConfig
	 */
	private void saveTurnConfigInfoToLocal(TurnConfig turnConfig){
		
		// Stores the config under the same "turn_config_info" key that `failedToSetTurnConfig`
		// reads back.
		TurnConfigUtil.saveTurnConfigInfoToLocal(MfrmWelcome.this, "turn_config_info", turnConfig);
	}
	
	/**
	 * 地区检测
	 */
	private void initArea() {

		// Passes `myHandler` to the area check, so its result arrives as a message on the UI
		// thread.
		BusinessControllerEx.getInstance().checkAreaSet(InitApplication.getInstance(), myHandler);
	}

	/**
	 * 启动检测
	 */
	private void startUp() {

		// The startup check reports back through `myHandler`; message 22 is handled by fetching
		// the turn config and then calling `firstStartCheck`.
		BusinessControllerEx.getInstance().startUp(InitApplication.getInstance(), myHandler);
	}

	/**
	 * 启动首次检测
	 */
	private void firstStartCheck(){
		// Runs at most once, and only after the welcome picture has set `toMain`. It calls
		// `LogonController.startUp` before choosing where to go.
		if (toMain && !isDealFirshCheck) {
			isDealFirshCheck = true;
			LogonController.getInstance().startUp();
			Intent intent = new Intent();
			boolean fingerPrintState = CommonUtil.getFingerPrintEnable(MfrmWelcome.this);
			// Priority order: fingerprint unlock first, then gesture unlock, then the first-run
			// screen, and otherwise the timed route through message 1. Each branch forwards the
			// stored extras.
			if (fingerPrintState) {
				intent.setClass(MfrmWelcome.this, MfrmFingerPrintCheckViewController.class);
				intent.putExtra("uri", uri);
				intent.putExtra("alarmId", alarmId);
				intent.putExtra("alarmTypeId", alarmTypeId);
				intent.putExtra("openType", openType);
				intent.putExtra("hostId", hostId);
				startActivity(intent);
				finish();
			} else {
				//当没有指纹解锁时，看是否设置了手势密码
				if (CommonUtil.isSetGesturePassword(MfrmWelcome.this)) {
					intent.setClass(MfrmWelcome.this, MfrmGesturePasswordUnLockActivity.class);

					intent.putExtra("uri", uri);
					intent.putExtra("alarmId", alarmId);
					intent.putExtra("alarmTypeId", alarmTypeId);
					intent.putExtra("openType", openType);
					intent.putExtra("hostId", hostId);
					startActivity(intent);
					finish();
				} else {
					// A start count below 1 means the first start. zh-CN goes to
					// `WelcomeActivity`; other locales go straight to `MainActivity`.
					if (AreaUtils.startUpTimes(MfrmWelcome.this) < 1) {
						if (AreaUtils.isZhCN()) {
							intent.setClass(MfrmWelcome.this, WelcomeActivity.class);
							intent.putExtra("uri", uri);
							intent.putExtra("alarmId", alarmId);
							intent.putExtra("openType", openType);
							intent.putExtra("alarmTypeId", alarmTypeId);
							intent.putExtra("hostId", hostId);
						} else {
							intent.setClass(MfrmWelcome.this, MainActivity.class);
							intent.putExtra("uri", uri);
							intent.putExtra("alarmId", alarmId);
							intent.putExtra("alarmTypeId", alarmTypeId);
							intent.putExtra("openType", openType);
							intent.putExtra("hostId", hostId);
						}
						startActivity(intent);
						finish();
					} else {
						//检测服务器图片资源文件大小
						BusinessController.getInstance().checkFileSize();
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						// Any earlier timer and task are cancelled first, so only one
						// `MyTimerTask` is ever pending.
						timer = new Timer();
						if (task != null) {
							task.cancel();
							task = null;
						}
						task = new MyTimerTask();
						timer.schedule(task, 0);
					}
				}
			}
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		
	}

	/**
	 * Runs on the `Timer` thread and only posts message 1, so the navigation itself happens on the
	 * UI thread inside `MyHandler`.
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {

			myHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Dispatches on `msg.what`: 1 opens login or main, 22 fetches the turn config and then checks,
	 * and `WELCOME_HAND_TO_MAIN` marks the picture done and then checks.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 1) {
				if(AreaUtils.isCN()){
					// In the CN region, a non-zero `islogin` result sends the user to the login
					// screen, except when `openType` is 32, which goes on to the main screen.
					int isLogin = BusinessController.getInstance().islogin();
					if (isLogin != 0 && openType != 32) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();

						bundle.putInt("from", 1);
						bundle.putString("uri", uri);
						bundle.putString("alarmId", alarmId);
						bundle.putInt("alarmTypeId", alarmTypeId);
						bundle.putInt("openType", openType);
						// `hostId` is put on the intent directly and the bundle is merged in by
						// `putExtras`, so the login screen receives all six extras.
						intent.putExtra("hostId", hostId);

						intent.putExtras(bundle);
						intent.setClass(MfrmWelcome.this, UserLoginController.class);
						startActivity(intent);
						overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
						finish();
						return;
					}
				}
				// With no existing main screen, a new one gets the extras. Otherwise the live
				// instance's fields are set first, and the plain intent brings that instance
				// forward.
				if (MainActivity.getInstanceActivity() == null) {
					Intent intent = new Intent(MfrmWelcome.this, MainActivity.class);
					intent.putExtra("uri", uri);
					intent.putExtra("alarmId", alarmId);
					intent.putExtra("alarmTypeId", alarmTypeId);
					intent.putExtra("openType", openType);
					intent.putExtra("hostId", hostId);
					startActivity(intent);
					finish();
				} else {
					MainActivity.getInstanceActivity().setUri(uri);
					MainActivity.getInstanceActivity().setAlarmId(alarmId);
					MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
					MainActivity.getInstanceActivity().openType = openType;
					MainActivity.getInstanceActivity().setHostId(hostId);
					Intent intent = new Intent(MfrmWelcome.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
				
			} else if (msg.what == 22) { // 设置服务器交换配置
				// Message 22: the turn config is fetched before `firstStartCheck`, which does
				// nothing unless `toMain` is set and no check has run yet.
				LogonController.getInstance().getTurnConfig();
				
				firstStartCheck();
			} else if (msg.what == AppMacro.WELCOME_HAND_TO_MAIN) {
				// `toMain` is set here too, so the skip button and the gif-duration timeout can
				// both start navigation.
				toMain = true;
				firstStartCheck();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()) {

		case R.id.skipTv:{
			// The gif is paused before navigating so it stops animating while the next screen
			// opens; the message is posted only while the handler still exists.
			if (null != gifImageView && View.VISIBLE == gifImageView.getVisibility()) {
				gifImageView.pause();
			}
			if (null != myHandler) {
				myHandler.sendEmptyMessageDelayed(AppMacro.WELCOME_HAND_TO_MAIN, 0);
			}
		}
		break;
		default:break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    
	    // Back is swallowed on the splash screen (`isConsumed` stays true), so the startup flow
	    // cannot be left halfway; all other keys keep their default handling.
	    boolean isConsumed = true;
	    
	    switch (keyCode){
	    
	        case KeyEvent.KEYCODE_BACK:
	            break;
	        
	        default:
	            isConsumed = super.onKeyDown(keyCode, event);
	            break;
	    }
	    
	    return isConsumed;
	}

}
