/*
 * Drives the device auto-search screen: a spinning indicator while searching, a list of found
 * hosts, a multi-select mode, and a dialog that collects a username and password while showing
 * password strength. Clicks on the back, select-all and add-all controls, the list and the
 * dialog's confirm button go to a delegate implementing MfrmDeviceAutoSearchDelegate, and the
 * screen makes no decisions itself. The views found in initViews and the dialog views bound in
 * showDialog are shared fields read by the click handlers. loading must run before setSearchStop,
 * updateSearchList before updateSelectIndex, and showDialog before its confirm or cancel buttons
 * are clicked.
 */
package com.mobile.device.device;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.List;

/**
 * 自动搜索设备
 */
public class MfrmDeviceAutoSearchView extends BaseView implements android.widget.AdapterView.OnItemClickListener {

	private ImageView imgBack, imgAutoSearchSelectAll, imgAutoSearchGif;// 返回
	private RelativeLayout rlSelectAll;// 多选
	private LinearLayout rlAutoSearchAddAll;
	private TextView txtAutoSearch, txtAutoSearchNoData,txtPasswordLevel,txtPasswordLv;
	private Animation myAlphaAnimation;
	private RelativeLayout rlLoading, rlLoadingEnd;// 加载过程
	private ListView listSearchDevice;
	private DeviceSearchAdapter deviceSearchAdapter;// 设备列表的适配器
	public CircleProgressBarView circleProgressBarView;// 加载界面

	/**
	 * Latest list passed to updateSearchList; onItemClick maps a row position to a host through it
	 * and ignores clicks while it is null.
	 */
	private List<Host> hostlist;
	/**
	 * Replaced with a new Dialog on every showDialog call, so closeDialog and the cancel button
	 * only act on the most recent one.
	 */
	private Dialog dialog;
	private TextView txtBtnSure, txtBtnCancel, editUserPwd;
	private EditText editUserName;
	private ImageView userPasswordImg,imgPasswordLevel;
	/**
	 * Whether the password field shows plain text; showDialog resets it to false so each new
	 * dialog starts masked.
	 */
	private boolean isUserPasswordOpen;
	private boolean addPasswordIsNotAllow;// 添加密码时提示框
	/**
	 * Trimmed values captured by getEditInformation and handed to onClickBtnSure.
	 */
	private String userName, password;
	private boolean passwordIsNotAllow = false;

	public MfrmDeviceAutoSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		this.view = LayoutInflater.from(context).inflate(R.layout.activity_device_auto_search_view, this);
	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void initViews() {
		imgBack = (ImageView) findViewById(R.id.img_auto_search_back);// 返回
		rlSelectAll = (RelativeLayout) findViewById(R.id.rl_auto_search_select_all);// 多选
		imgAutoSearchSelectAll = (ImageView) findViewById(R.id.img_auto_search_select_all);//多选或取消
		rlAutoSearchAddAll = (LinearLayout) findViewById(R.id.rl_auto_search_add_all);// 添加所有
		txtAutoSearch = (TextView) findViewById(R.id.txt_auto_search);
		imgAutoSearchGif = (ImageView) findViewById(R.id.img_auto_search_gif);// 加载中
		txtAutoSearchNoData = (TextView) findViewById(R.id.txt_auto_search_no_data);// 暂无设备
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);// 加载中
		rlLoadingEnd = (RelativeLayout) findViewById(R.id.rl_loading_end);// 停止
		listSearchDevice = (ListView) findViewById(R.id.list_search_device);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.device_auto_search_circleProgressBarView);// 正在加载中
	}

	/**
	 * 正在加载中
	 */
	public void loading() {
		rlLoading.setVisibility(View.VISIBLE);// 加载中动画
		rlLoadingEnd.setVisibility(View.GONE);
		imgAutoSearchGif.setImageResource(R.drawable.loading_device_gif);// 加载中动画

		// Pivot at half the view's own width and height, so the image turns about its centre.
		myAlphaAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 旋转动画
		myAlphaAnimation.setRepeatCount(Animation.INFINITE);
		// Linear interpolation with a 1000 ms duration and infinite repeats gives a constant
		// one-turn-per-second spin until setSearchStop cancels it.
		myAlphaAnimation.setDuration(1000);
		myAlphaAnimation.setInterpolator(new LinearInterpolator());

		imgAutoSearchGif.setAnimation(myAlphaAnimation);
		myAlphaAnimation.startNow();
	}

	/**
	 * 停止加载
	 */
	public void setSearchStop() {
		// Cancels the animation created in loading, so loading must have run first.
		myAlphaAnimation.cancel();
		rlLoading.setVisibility(View.GONE);
		rlLoadingEnd.setVisibility(View.VISIBLE);
	}

	/**
	 * 暂无设备
	 * 
	 * @param flag
	 */
	public void setNoData(boolean flag) {
		if (flag) {
			txtAutoSearchNoData.setVisibility(View.VISIBLE);
		} else {
			txtAutoSearchNoData.setVisibility(View.GONE);
		}
	}

	@Override
	protected void addListener() {
		imgBack.setOnClickListener(this);
		rlSelectAll.setOnClickListener(this);
		listSearchDevice.setOnItemClickListener(this);
		rlAutoSearchAddAll.setOnClickListener(this);
	}

	/**
	 * 更新设备
	 * 
	 * @param hosts
	 */
	public void updateSearchList(List<Host> hosts, int addFromType) {
		if (hosts == null) {
			L.e("hostList == null");
			return;
		}
		// A null list is logged and ignored, keeping the previous list and adapter.
		this.hostlist = hosts;
		// The first call builds the adapter, and addFromType is only used then; later calls only
		// swap in the new list and refresh, so a different addFromType has no effect.
		if (deviceSearchAdapter == null) {
			deviceSearchAdapter = new DeviceSearchAdapter(context, hostlist, addFromType);
			listSearchDevice.setAdapter(deviceSearchAdapter);
		} else {
			deviceSearchAdapter.updataList(hostlist);
			deviceSearchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 选择是否打开多选
	 * 
	 * @param flag
	 */
	public boolean setMultipleChoiceView(boolean flag) {
		// Without an adapter no results have been delivered yet, so the user gets a not-found
		// toast and false tells the caller the mode was not changed.
		if (deviceSearchAdapter == null) {
			T.showShort(context, getResources().getString(R.string.device_auto_search_not_found));
			return false;
		}
		deviceSearchAdapter.openMultipleChoice(flag);
		deviceSearchAdapter.notifyDataSetChanged();

		// In multi-select mode the add-all bar appears and the select-all icon becomes a cancel
		// icon; turning it off reverses both.
		if (flag) {
			rlAutoSearchAddAll.setVisibility(View.VISIBLE);
			imgAutoSearchSelectAll.setImageResource(R.drawable.device_select_all_cancel);
		} else {
			rlAutoSearchAddAll.setVisibility(View.GONE);
			imgAutoSearchSelectAll.setImageResource(R.drawable.device_select_all);
		}

		return true;
	}

	/**
	 * 更新当前被选择的Item
	 */
	public void updateSelectIndex() {
		// Needs updateSearchList to have created the adapter; only redraws the rows so selection
		// marks changed elsewhere show up.
		deviceSearchAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示输入用户名和密码的对话框
	 */
	public void showDialog() {
		dialog = new Dialog(context, R.style.dialog);
		isUserPasswordOpen = false;
		// Only the buttons close the dialog: cancel dismisses it, and confirm leaves that to the
		// delegate through closeDialog.
		dialog.setCanceledOnTouchOutside(false);// 点击空白不消失
		dialog.setContentView(R.layout.dlg_device_multiple_choice_tips);
		txtBtnSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
		txtBtnCancel = (TextView) dialog.findViewById(R.id.txt_btn_cancel);
		editUserName = (EditText) dialog.findViewById(R.id.edit_device_username);
		editUserPwd = (EditText) dialog.findViewById(R.id.edit_device_pwd);
		txtPasswordLevel = (TextView) dialog.findViewById(R.id.txt_remote_setting_add_password_level);// 密码等级
		userPasswordImg = (ImageView) dialog.findViewById(R.id.img_password);// 明文图片
		imgPasswordLevel = (ImageView) dialog.findViewById(R.id.img_password_level);// 等级图片
		txtPasswordLv = (TextView) dialog.findViewById(R.id.txt_password_lv);

		// The show/hide toggle icon is visible only while the password field has focus.
		editUserPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					userPasswordImg.setVisibility(View.VISIBLE);
				} else {
					userPasswordImg.setVisibility(View.INVISIBLE);
				}
			}
		});
		userPasswordImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// PasswordTransformationMethod masks the characters;
				// HideReturnsTransformationMethod shows them as typed. The icon is swapped to
				// match each state.
				if (isUserPasswordOpen) {
					// 设置EditText文本为隐藏的
					editUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isUserPasswordOpen = false;
					userPasswordImg.setBackgroundResource(R.drawable.device_pwd_apper);

				} else {
					// 设置EditText文本为可见的
					editUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

					isUserPasswordOpen = true;
					userPasswordImg.setBackgroundResource(R.drawable.device_pwd_hide);
				}
			}
		});

		txtBtnSure.setOnClickListener(this);
		txtBtnCancel.setOnClickListener(this);

		InputFilter inputFilter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Only the inserted chunk is checked, not the whole field; returning an empty
				// string drops that insertion, and returning null accepts it unchanged.
				boolean isOK = CheckInput.checkInputChannelName(source.toString());
				if (!isOK) {
					return "";
				}
				return null;
			}
		};
		// The character filter runs first, then the name is capped at 16 characters.
		editUserName.setFilters(new InputFilter[] { inputFilter, new InputFilter.LengthFilter(16) });
		// Updates the strength indicator after every edit of the password.
		editUserPwd.addTextChangedListener(new AddListener());
		dialog.show();
	}

	/**
	 * 关闭用户名密码 对话框
	 */
	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 获取对话框用户名密码
	 */
	private boolean getEditInformation() {
		// Both fields are trimmed before checking, so input made only of spaces counts as empty.
		if ((editUserName.getText().toString().trim()).equals("")) {// 用户名为空
			T.showShort(getContext(), getResources().getString(R.string.device_auto_search_user_error));
		} else if (editUserPwd.getText().toString().trim().equals("")) {// 密码为空
			T.showShort(getContext(), getResources().getString(R.string.device_auto_search_password_error));
		} else {
			// The fields are stored as soon as both are non-empty, even when the later format
			// checks fail; only a true result lets the caller pass them on.
			userName = editUserName.getText().toString().trim();
			password = editUserPwd.getText().toString().trim();
			if (CheckInput.InputName(userName)) {
				if (CheckInput.CheckPassword(password)) {
					return true;
				}else{
					T.showShort(getContext(),getResources().getString(R.string.device_remotesetting_edittext_password));
				}
			} else {
				// 非法用户名
				T.showShort(getContext(), getResources().getString(R.string.device_remotesetting_edittext_username));
			}
		}
		// Reached after any failed check, each of which has already shown its own toast.
		return false;
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_auto_search_back:// 返回
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate) delegate).onClickBack();
			}
			break;
		case R.id.rl_auto_search_select_all:// 多选
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate) delegate).onClickMultipleChoice();
			}
			break;
		case R.id.rl_auto_search_add_all:// 立即添加
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate) delegate).onClickAddNow();
			}
			break;
		case R.id.txt_btn_sure:// 对话框确定
			// Invalid input keeps the dialog open, and the delegate is only told when
			// getEditInformation returns true.
			if (getEditInformation()) {
				if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
					((MfrmDeviceAutoSearchDelegate) delegate).onClickBtnSure(userName, password);
				}
			}
			break;
		case R.id.txt_btn_cancel:// 对话框取消
			// The dialog field is set by showDialog, which must have run before this button can
			// exist.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Guards against clicks before any list arrives or on rows beyond the current list.
		if (hostlist == null || position >= hostlist.size()) {
			L.e("hosts == null || poistion >= this.hosts.size()");
			return;
		}
		if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
			((MfrmDeviceAutoSearchDelegate) delegate).onClickDeviceSearchListItem(hostlist.get(position), position);
		}
	}

	public interface MfrmDeviceAutoSearchDelegate {

		/**
		 * 返回
		 */
		void onClickBack();

		/**
		 * 多选
		 */
		void onClickMultipleChoice();

		/**
		 * 立即添加
		 */
		void onClickAddNow();

		/**
		 * 对话框确定
		 */
		void onClickBtnSure(String userName, String password);

		/**
		 * 点击条目
		 * 
		 * @param host
		 * @param position
		 */
		void onClickDeviceSearchListItem(Host host, int position);

	}
	
	/**
	 * Maps the result of CheckPasswordStrength to an icon, a label and a colour. Both not-allowed
	 * codes and the weak level share the red weak display and differ only in passwordIsNotAllow;
	 * medium is yellow and strong is blue.
	 */
	class AddListener implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s){
			// A new checker is created for each edit and reads the field's current text, not the
			// Editable passed in.
			CheckPasswordStrength ck = new CheckPasswordStrength();
			// An empty field resets the icon to its default and hides the strength label.
			if(editUserPwd.getText().toString().equals("")){
				imgPasswordLevel.setImageResource(R.drawable.password_lv_default);
				txtPasswordLv.setVisibility(View.GONE);
			}else{
				txtPasswordLv.setVisibility(View.VISIBLE);
				// 3xxx: 密码不合规, 1xxx: 密码强度 低/中/高
				switch(ck.checkPassword(editUserPwd.getText().toString())){
				case CheckPasswordStrength.NOT_ALLOW_SHORT:
					imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
					txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
					txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
					passwordIsNotAllow = true;
					break;
				case CheckPasswordStrength.NOT_ALLOW_CHAR:
					imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
					txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
					txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
					passwordIsNotAllow = true;
					break;
				case CheckPasswordStrength.LEVEL_WEAK:
					imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
					txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
					txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
					passwordIsNotAllow = false;
					break;
				case CheckPasswordStrength.LEVEL_MEDIUM:
					imgPasswordLevel.setImageResource(R.drawable.password_lv_mi);
					txtPasswordLv.setText(getResources().getText(R.string.strength_status_medium));
					txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
					passwordIsNotAllow = false;
					break;
				case CheckPasswordStrength.LEVEL_STRONG:
					imgPasswordLevel.setImageResource(R.drawable.password_lv_hi);
					txtPasswordLv.setText(getResources().getText(R.string.strength_status_strong));
					txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
					passwordIsNotAllow = false;
					break;
				// Any other code leaves the icon, label and colour from the previous edit
				// unchanged.
				default:
					break;
				
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
	}
}
