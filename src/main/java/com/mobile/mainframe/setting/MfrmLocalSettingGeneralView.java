/*
 * Shows the general local-settings panel: it inflates one layout, looks up its rows and switches,
 * and sends each tap to a MfrmLocalSettingGeneralViewDelegate when the inherited delegate is one.
 * The host pushes current values in through the setters (screenshot count, disk space, switch
 * states, row visibility) and through initData, which picks the password status text. For the
 * split-snap and collect-log switches the view keeps its own flag, offers the delegate the
 * opposite value, and flips the flag and icon only when the delegate returns true. initViews must
 * run before addListener and the setters, since they use the fields it fills.
 */
package com.mobile.mainframe.setting;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.L;

/**
 * 本地设置-通用设置控件
 */
public class MfrmLocalSettingGeneralView extends BaseView {

	public MfrmLocalSettingGeneralView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflating with this as the root attaches the layout to this view and returns this view, so
	 * view.findViewById and plain findViewById reach the same children in initViews.
	 */
	@Override
	protected void setInflate() {
		// 实例化View
		view = LayoutInflater.from(context).inflate(R.layout.activity_localsetting_general_view, this);
	}

	@Override
	public void initData(Object... data) {
		// Only data[0] is read. A null logs an error and leaves the password text as it was, and a
		// call with no arguments throws ArrayIndexOutOfBoundsException.
		if (data[0] == null) L.e("data[0]==null");
		else {
			// equals is called on the constant, so any other value, including a non-String, shows
			// the no-password text.
			if (UIMacro.HAS_PASSWORD.equals(data[0]))
				txtAlreadySettingLocalsettingPassword.setText(getResources().getString(R.string.setting_gesture_password_password));
			else
				txtAlreadySettingLocalsettingPassword.setText(getResources().getString(R.string.setting_gesture_password_nopassword));
		}
	}

	@Override
	protected void initViews() {
		localSettingCloudSyncLL = (LinearLayout) view.findViewById(R.id.ll_localsetting_cloud_sync);
		cloudSyncImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_localsetting_cloud_sync);
		llNumberOfScreenshots = (LinearLayout) view.findViewById(R.id.ll_number_of_screenshots);
		llSettingDiskReservedSpace = (LinearLayout) view.findViewById(R.id.ll_setting_disk_reserved_space);
		llLocalsettingPassword = (LinearLayout) view.findViewById(R.id.ll_localsetting_password);
		llCollectLog = (LinearLayout) findViewById(R.id.ll_collect_log);
		llShareCollectLog = (LinearLayout) findViewById(R.id.ll_share_log);
		localSettingIntercom = (LinearLayout) findViewById(R.id.ll_localsetting_tdintercom);
		numberOfScreenshots = (ImageButton) view.findViewById(R.id.imgbtn_number_of_screenshots);
		splitSnapImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_split_snap);
		settingDiskReservedSpace = (ImageButton) view.findViewById(R.id.imgbtn_setting_disk_reserved_space);
		localSettingPassword = (ImageButton) view.findViewById(R.id.imgbtn_localsetting_password);
		intercomImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_localsetting_tdintercom);
		collectLogBtn = (ImageButton) findViewById(R.id.imgbtn_collect_log);
		txtScreenshotsNumberTitle = (TextView) view.findViewById(R.id.txt_number_of_screenshots);
		txtScreenshotsNumber = (TextView) view.findViewById(R.id.txt_screenshots_number);
		txtDiskReservedSpaceNumber = (TextView) view.findViewById(R.id.txt_disk_reserved_space_number);
		txtAlreadySettingLocalsettingPassword = (TextView) view.findViewById(R.id.txt_already_setting_localsetting_password);
		imgGeneralBack = (ImageView) view.findViewById(R.id.img_device_general_back);
		fingerPointImgBtn = (ImageButton) findViewById(R.id.imgbtn_localsetting_fingerpoint);
		fingerPrintLl=(LinearLayout)findViewById(R.id.ll_localsetting_fingerpoint);

		// The dialog is built once and reused. Its confirm text routes back into onClickListener
		// through this listener, where the txt_btn_set_sure case dismisses it, and a touch outside
		// does not close it.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dlg_area_set_sure);
		TextView txtSetSure = (TextView) dialog.findViewById(R.id.txt_btn_set_sure);
		txtSetSure.setOnClickListener(this);
		TextView text_content=(TextView) dialog.findViewById(R.id.text_content);
		text_content.setText(R.string.localsetting_general_log_enable_change);
	}

	@Override
	protected void addListener() {
		// Each row and its icon button share one listener, so tapping either one reaches the same
		// delegate call. The split-snap, collect-log, intercom and fingerprint switches are
		// registered only on the button.
		llNumberOfScreenshots.setOnClickListener(this);
		numberOfScreenshots.setOnClickListener(this);
		splitSnapImgBtn.setOnClickListener(this);
		llSettingDiskReservedSpace.setOnClickListener(this);
		settingDiskReservedSpace.setOnClickListener(this);
		llLocalsettingPassword.setOnClickListener(this);
		localSettingPassword.setOnClickListener(this);
		intercomImgBtn.setOnClickListener(this);
		imgGeneralBack.setOnClickListener(this);
		llShareCollectLog.setOnClickListener(this);
		collectLogBtn.setOnClickListener(this);
		localSettingCloudSyncLL.setOnClickListener(this);
		cloudSyncImgBtn.setOnClickListener(this);
		fingerPointImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Holds the delegate's accept or reject answer for the two switches that toggle
		// themselves.
		boolean temp;
		// Every case checks the delegate type first, so a tap does nothing when there is no
		// delegate or when it is of another type.
		switch (v.getId()) {
			case R.id.img_device_general_back:
				if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
					((MfrmLocalSettingGeneralViewDelegate) delegate).onClickback();
				}
				break;
			case R.id.imgbtn_localsetting_tdintercom:
				if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
					((MfrmLocalSettingGeneralViewDelegate) delegate).onClickIntercom();
				}
				break;
			case R.id.imgbtn_localsetting_password:
			case R.id.ll_localsetting_password:
				if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
					((MfrmLocalSettingGeneralViewDelegate) delegate).onClickLocalsettingPasswordButton();
				}
				break;
			case R.id.imgbtn_setting_disk_reserved_space:
			case R.id.ll_setting_disk_reserved_space:
				if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
					((MfrmLocalSettingGeneralViewDelegate) delegate).onClickDiskReservedSpace();
				}
				break;
			case R.id.imgbtn_number_of_screenshots:
			case R.id.ll_number_of_screenshots:
				if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
					((MfrmLocalSettingGeneralViewDelegate) delegate).onClickNumberOfScreenshots();
				}
				break;
			case R.id.imgbtn_localsetting_cloud_sync:
			case R.id.ll_localsetting_cloud_sync:
				if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
					((MfrmLocalSettingGeneralViewDelegate) delegate).onClickCloudSync();
				}
				break;
			case R.id.imgbtn_split_snap:
				if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
					// Example: with splitSnapEnable false the delegate gets true. If it returns
					// true, the flag becomes true and setSplitSnapEnable(true) shows the on icon
					// and disables and hides the screenshot-count controls. If it returns false,
					// nothing changes.
					temp = ((MfrmLocalSettingGeneralViewDelegate) delegate).onClickSplitSnap(!splitSnapEnable);
					if (temp) {
						splitSnapEnable = !splitSnapEnable;
						setSplitSnapEnable(splitSnapEnable);
					}
				}
				break;
			case R.id.imgbtn_collect_log:
				if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
					// Same accept-then-flip pattern as split snap, but only the collect-log icon
					// changes.
					temp = ((MfrmLocalSettingGeneralViewDelegate) delegate).onClickCollectLog(!collectLogEnable);
					if (temp) {
						collectLogEnable = !collectLogEnable;
						setCollectLogEnable(collectLogEnable);
					}
				}
				break;
			case R.id.ll_share_log:
				if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
					((MfrmLocalSettingGeneralViewDelegate) delegate).shareCollectLog();
				}
				break;
			// The opposite of the stored state is offered, but the returned boolean is not read
			// here. fingerPrintStrte and the icon change only through setFingerPrintStrte.
			case R.id.imgbtn_localsetting_fingerpoint:
				if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
					((MfrmLocalSettingGeneralViewDelegate) delegate).onClickFingerPrintSwitchBtn(!fingerPrintStrte);
				}
				break;
			// The dialog's confirm text, registered in initViews rather than in addListener.
			case R.id.txt_btn_set_sure:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
		}
	}
	//截图数量
	private TextView txtScreenshotsNumber;
	//截图数量标题
	private TextView txtScreenshotsNumberTitle;

	//磁盘容量
	private TextView txtDiskReservedSpaceNumber;
	//密码状态
	private TextView txtAlreadySettingLocalsettingPassword;
	//分时截图选项
	private ImageButton splitSnapImgBtn;
	/**
	 * Collect-log switch. Its icon follows collectLogEnable through setCollectLogEnable.
	 */
	private ImageButton collectLogBtn;
	//截图文件数量
	private ImageButton numberOfScreenshots;
	//磁盘容量
	private ImageButton settingDiskReservedSpace;
	//设置密码
	private ImageButton localSettingPassword;
	//TDLink对讲
	private ImageButton intercomImgBtn;
	//分时截图数量设置
	private LinearLayout llNumberOfScreenshots;
	//磁盘容量设置
	private LinearLayout llSettingDiskReservedSpace;
	//密码设置
	private LinearLayout llLocalsettingPassword;
	//日志开关
	private LinearLayout llCollectLog;
	//分享日志
	private LinearLayout llShareCollectLog;
	//TDLink对讲
	private LinearLayout localSettingIntercom;
	//公有云同步
	private LinearLayout localSettingCloudSyncLL;
	/**
	 * This button and its row both call onClickCloudSync. The view keeps no cloud-sync state.
	 */
	private ImageButton cloudSyncImgBtn;
	//返回
	private ImageView imgGeneralBack;
	//指纹登录
	private  LinearLayout fingerPrintLl;
	/**
	 * Fingerprint switch. Its icon follows setFingerPrintStrte.
	 */
	private ImageButton fingerPointImgBtn;
	/**
	 * 是否分时截图标志位
	 */
	private boolean splitSnapEnable = false;
	/**
	 * 收集日志标志位
	 */
	private boolean collectLogEnable = false;
	/**
	 * 指纹状态
	 */
	private boolean fingerPrintStrte = false;
	//提示对话框
	public Dialog dialog;

	public void setScreenshotsNmber(String nember) {
		txtScreenshotsNumber.setText(nember);

	}

	public void setDiskReservedSpace(String nember) {

		txtDiskReservedSpaceNumber.setText(nember);
	}

	/**
	 * Storing the flag here keeps later taps toggling from the host's value. A null Boolean throws
	 * NullPointerException on unboxing.
	 */
	public void setSplitSnapEnable(Boolean flag) {
		splitSnapEnable = flag;
		if (splitSnapEnable) {
			splitSnapImgBtn.setBackgroundResource(R.drawable.turn_on);
			// setOnClickListener makes a view clickable again, so this must run after addListener
			// for the disabled state to hold.
			llNumberOfScreenshots.setClickable(false);
			numberOfScreenshots.setClickable(false);
			txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.gray));
			numberOfScreenshots.setVisibility(GONE);
			txtScreenshotsNumber.setVisibility(GONE);
		} else {
			splitSnapImgBtn.setBackgroundResource(R.drawable.turn_off);
			llNumberOfScreenshots.setClickable(true);
			numberOfScreenshots.setClickable(true);
			txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.black));
			numberOfScreenshots.setVisibility(View.VISIBLE);
			txtScreenshotsNumber.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the flag so that the next tap offers the delegate its opposite. Only the icon is
	 * updated.
	 */
	public void setCollectLogEnable(Boolean flag) {
		collectLogEnable = flag;
		if (collectLogEnable) {
			collectLogBtn.setBackgroundResource(R.drawable.turn_on);
		} else {
			collectLogBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}
	//指纹登录开关
	public void setFingerPrintStrte(boolean fingerPrintStrte) {
		// The stored value is what the next fingerprint tap negates and passes to the delegate.
		this.fingerPrintStrte = fingerPrintStrte;
		if (fingerPrintStrte) {
			fingerPointImgBtn.setBackgroundResource(R.drawable.turn_on);
		}else {
			fingerPointImgBtn.setBackgroundResource(R.drawable.turn_off);
		}

	}
	/**
	 * Only the row's visibility changes. The switch inside keeps its listener.
	 */
	public void isShowFingerPrintView(boolean isShow){
		if (isShow){
			fingerPrintLl.setVisibility(View.VISIBLE);
		}else {
			fingerPrintLl.setVisibility(View.GONE);
		}

	}
	/**
	 * The collect-log and share-log rows are always hidden or shown together.
	 */
	public void isShowCollectLogView(boolean isShow){
		if (isShow){
			llShareCollectLog.setVisibility(View.VISIBLE);
			llCollectLog.setVisibility(View.VISIBLE);
		}else {
			llShareCollectLog.setVisibility(GONE);
			llCollectLog.setVisibility(GONE);
		}

	}
	/**
	 * TDLink对讲是否显示
	 */
	public void visibleTDLinkIntercom(Boolean flag) {
		if (flag) {
			localSettingIntercom.setVisibility(VISIBLE);
		} else {
			localSettingIntercom.setVisibility(GONE);
		}
	}

	/**
	 * 设置TDLink状态(开启or关闭)
	 */
	public void setTDLinkIntercom(Boolean flag) {
		// Only the icon changes. No intercom state is stored, so every tap just calls
		// onClickIntercom.
		if (flag) {
			intercomImgBtn.setBackgroundResource(R.drawable.turn_on);
		} else {
			intercomImgBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

	/**
	 * 本地设置Delegate
	 */
	public interface MfrmLocalSettingGeneralViewDelegate {
		void onClickNumberOfScreenshots();

		void onClickDiskReservedSpace();

		void onClickLocalsettingPasswordButton();

		void onClickIntercom();

		void onClickback();

		/**
		 * The return value decides the outcome: on true the view flips its split-snap flag and
		 * icon, on false it leaves both unchanged.
		 */
		boolean onClickSplitSnap(Boolean flag);
		/**
		 * Same contract as onClickSplitSnap, for the collect-log switch.
		 */
		boolean onClickCollectLog(Boolean flag);
		void shareCollectLog();

		void onClickCloudSync();

		/**
		 * The view passes the negated stored state and ignores the result.
		 */
		boolean onClickFingerPrintSwitchBtn(boolean fingerPrintState);
	}
}
