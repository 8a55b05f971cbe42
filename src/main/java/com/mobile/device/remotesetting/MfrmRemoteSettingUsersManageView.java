/*
 * Shows a device's user accounts in a list and lets the user add an account, delete selected
 * accounts, or change an account's password, each through a dialog built on demand. Every change
 * is passed to the delegate through onClickUsersManageSave, with a sign code of 0 for add, 1 for
 * delete and 2 for password change. The list field is shared state: showUpdatelist replaces it,
 * adding appends to it, and a password change edits one entry before the whole list is handed on.
 * Each dialog stores its widgets in fields, and its text watchers and click listeners read those
 * fields. Password strength is scored by CheckPasswordStrength, and two of its result codes set a
 * flag that blocks the dialog's confirm button.
 */
package com.mobile.device.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class MfrmRemoteSettingUsersManageView extends BaseView implements
		RemoteSettingUsersManageAdapter.RemoteSettingUsersManageAdapterDelegate{
	
	private LinearLayout userPswEditCancle ;
	private ImageButton usersManageTopDelete;
	private LinearLayout userPswEditConfir;
	private TextView txtAddPasswordLevel;
	private Button usersManageTopAdd;
	/**
	 * Row index of the entry whose password is being changed. It is set by
	 * onClickModifyUserPassword and read when the modify dialog is confirmed.
	 */
	private int position;
	private EditText userNameEd, userPasswordEd, userPasswordSureEd;
	private EditText newPasswordConfEd, presiousPasswordEd,newPasswordEd;
	private TextView txtModifyPasswordLevel;
	private String userName, userPassword, userPasswordSure;
	private ImageView newPasswordStrenthImg;
	private String presiousPassword,newPassword,newPasswordConfir;
	/**
	 * Device type id that selects the user-count limit in showAddRemoteSettingUsersDialog. It
	 * stays 0 until setDevTypeId is called.
	 */
	private int devTypeId = 0;
	/**
	 * Operation code passed to the delegate: 0 after an add, 1 for a delete, 2 for a password
	 * change.
	 */
	private int sign;
	private List<UserManagementParam> list = new ArrayList<UserManagementParam>();
	/**
	 * There are five radio slots for user types, and slot i maps to userAuth i+1. Only slots 0 and
	 * 3 are bound to dialog views; the others hold detached placeholders.
	 */
	private ImageView[] userTypes = new ImageView[5];
	private TextView[] userTypesTxt = new TextView[5];
	public CircleProgressBarView circleProgressBarView;
	private ImageView userPasswordSureImg;
	private ImageView userPasswordImg;
	private ImageView userPswEditConfImg;

	private ImageView passwordImg;
	
	/**
	 * Authority level chosen in the add dialog. It starts at 1 each time the dialog opens and is
	 * changed by OnClickUserType.
	 */
	private int userAuth;
	private ImageView usersManageAddImg;

	private ListView usersManageListView;
	private ImageView usersManageTopReturnImg;
	/**
	 * Set by the modify dialog's strength watcher; while true, the modify dialog refuses to
	 * confirm.
	 */
	private boolean modifyPasswordIsNotAllow = false;
	/**
	 * Set by the add dialog's strength watcher; while true, the add dialog refuses to confirm.
	 */
	private boolean addPasswordIsNotAllow = false;
	
	public MfrmRemoteSettingUsersManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view=LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_usersmanage_view, this);
	}
	
	@Override
	public void initData(Object... datas) {
		
		
	}
	
	/**
	 * Creates the adapter on the first call and later only pushes the new list into it.
	 * usersManageListView must already be found by initViews, or setAdapter fails on null.
	 */
	public void showUpdatelist(List<UserManagementParam> list){
		// The list is replaced by reference, so later adds and edits in this view change the same
		// list the caller passed in.
		this.list = list;
		if(adapter == null){
			adapter = new RemoteSettingUsersManageAdapter(context, list);
			
			usersManageListView.setAdapter(adapter);
			adapter.setDelegate(this);
		}else{
			adapter.updataList(list);
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	protected void initViews() {
		usersManageTopReturnImg = (ImageView) findViewById(R.id.img_usersmanage_top_return);
		usersManageTopDelete = (ImageButton) findViewById(R.id.imgbtn_usersmanage_top_delete);
		usersManageTopAdd = (Button) findViewById(R.id.btn_usersmanage_add);
		usersManageAddImg = (ImageView) findViewById(R.id.img_usersmanage_add);
		usersManageListView = (ListView) findViewById(R.id.lv_remotesetting_usersmanage_list);
		
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		
		
	}

	@Override
	protected void addListener() {
		usersManageTopReturnImg.setOnClickListener(this);
		usersManageTopDelete.setOnClickListener(this);
		usersManageTopAdd.setOnClickListener(this);
		usersManageAddImg.setOnClickListener(this);
	}
	
	/**
	 * Gathers every entry marked selected and sends both the full list and the selection to the
	 * delegate, with position 0 and no old password. The list field itself is not changed here.
	 */
	private void deleteRemoteSettingUsers() {
		sign = 1;
		List<UserManagementParam> deleteList = new ArrayList<UserManagementParam>();
		
		for (UserManagementParam userManagementParam : list) {
			if(userManagementParam.isSelect()){
				deleteList.add(userManagementParam);
			}
		}
		
		if(this.delegate instanceof MfrmRemoteSettingUsersManageViewDelegate){
			((MfrmRemoteSettingUsersManageViewDelegate)this.delegate).onClickUsersManageSave(list, sign, 0, deleteList, null);
		}
	}

	/**
	 * Created lazily by showUpdatelist; null until the first list arrives.
	 */
	private RemoteSettingUsersManageAdapter adapter;

	/**
	 * Must be called before the add dialog is opened for the per-type user limit to apply.
	 */
	public void setDevTypeId(int devTypeId){
		this.devTypeId = devTypeId;
		
	}
	
	/**
	 * 添加用户时的密码强度监听
	 */
	class AddUserChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Reads userPasswordEd rather than the Editable argument, so it always scores the add
			// dialog that was opened last.
			CheckPasswordStrength ck =new CheckPasswordStrength();
			// Empty text resets the strength image and hides the label, but leaves
			// addPasswordIsNotAllow at its last value.
			if(userPasswordEd.getText().toString().equals("")){
				newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
				txtAddPasswordLevel.setVisibility(View.GONE);
			}else{
			txtAddPasswordLevel.setVisibility(View.VISIBLE);	
			int checkResult=ck.checkPassword(userPasswordEd.getText().toString());
				switch (checkResult) {
				case 1001:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_low);
					txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
					txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_weak));
					addPasswordIsNotAllow = false;
					break;
				case 1002:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_mi);
					txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.password_yellow));
					txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_medium));
					addPasswordIsNotAllow = false;
					break;
				case 1003:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_hi);
					txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.password_blue));
					txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_strong));
					addPasswordIsNotAllow = false;
					break;
				// Codes 3001 and 3002 both show the not-allowed label and block confirmation;
				// codes 1001 to 1003 clear the block.
				case 3001:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
					txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
					txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
					addPasswordIsNotAllow = true;
					break;
				case 3002:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
					txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
					txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
					addPasswordIsNotAllow = true;
					break;
				// Any other code leaves the image, the label and the flag as they were.
				default:
					break;
				}
			}
			
		}
		
	}
	/**
	 * Shows a toast instead of a dialog when the list is empty or no entry is selected. Otherwise
	 * it asks for confirmation and deletes only when the dialog's close listener fires.
	 */
	private void showDeleteDialog() {
		if(list.size() == 0){
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_no_user_delete));
		}else{
			int count = 0;
			for(int i=0;i<list.size();i++){
				if(list.get(i).isSelect()){
					count++;
				}
			}
			if(count!= 0){//删除用户 
				CommomDialog commomDialog=new CommomDialog(context,R.style.dialog);
				commomDialog.show();
				commomDialog.setTitle(this.getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
				commomDialog.setListener(new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog) {
						deleteRemoteSettingUsers();
					}
				});
			}else{
				T.showShort(context, this.getResources().getString(R.string.device_remotesetting_delete_users));
			}
		}
		
	}
	/**
	 * Limit example: with devTypeId equal to SmartCamera and 8 users, the first test blocks the
	 * add. With any other type id besides IpCamera, adding is blocked only at 16 users. An
	 * IpCamera is always caught by the first test at 8 users.
	 */
	private void showAddRemoteSettingUsersDialog() {
		if(list.size()>= 8 && (devTypeId == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() || devTypeId == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue())){
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_ipc_users_count));
		}else if(list.size()>=16 && devTypeId != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()){
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_users_count));
		}else{
			// A new dialog is built on every call, and its widgets overwrite the fields used by
			// the watchers and listeners below.
			final Dialog userAdddialog = new Dialog(context, R.style.dialog);
			userAdddialog.setCanceledOnTouchOutside(false);
			userAdddialog.setContentView(R.layout.dlg_remotesetting_usermanage_addcontent);
			
			userNameEd = (EditText)userAdddialog.findViewById(R.id.ed_dlg_username);
			userPasswordEd = (EditText)userAdddialog.findViewById(R.id.ed_dlg_userpassword);
			userPasswordImg = (ImageView)userAdddialog.findViewById(R.id.img_addcontene_password);
			userPasswordSureEd = (EditText)userAdddialog.findViewById(R.id.ed_dlg_userpassword_sure);
			userPasswordSureImg = (ImageView)userAdddialog.findViewById(R.id.img_addcontene_password_sure);
			newPasswordStrenthImg=(ImageView)userAdddialog.findViewById(R.id.img_password_level_useradd);
			txtAddPasswordLevel=(TextView)userAdddialog.findViewById(R.id.txt_remote_setting_add_password_level);
			
			userPswEditConfir = (LinearLayout)userAdddialog.findViewById(R.id.ll_btn_sure_useradd);
			userPswEditCancle = (LinearLayout)userAdddialog.findViewById(R.id.ll_btn_cancel_useradd);

			userPasswordEd.addTextChangedListener(new AddUserChangedListener());//密码改变触发事件
			// Fills all five slots with detached views so the listener loop and OnClickUserType
			// never meet null. The detached views have no id, so a click on a real view cannot
			// match them.
			for(int i=0;i<userTypes.length;i++){
				userTypes[i] = new ImageView(context);
				userTypesTxt[i] = new TextView(context);
			}
			
			userTypes[0] = (ImageView)userAdddialog.findViewById(R.id.img_remotesetting_usertype_normaluser);
			userTypesTxt[0] = (TextView)userAdddialog.findViewById(R.id.txt_remotesetting_usertype_normaluser);
			// The default type is slot 0 (userAuth 1), and its radio image is shown pressed to
			// match.
			userAuth = 1;
			userTypes[0].setImageResource(R.drawable.img_localsetting_radiobutton_press);
			userTypes[3] = (ImageView)userAdddialog.findViewById(R.id.img_remotesetting_usertype_admin);
			userTypesTxt[3] = (TextView)userAdddialog.findViewById(R.id.txt_remotesetting_usertype_admin);
				
			
			
			for(int i=0;i<userTypes.length;i++){
				userTypes[i].setOnClickListener(new OnClickUserType());
				userTypesTxt[i].setOnClickListener(new OnClickUserType());
			}
			
			// The eye icon is shown only while this field has focus.
			userPasswordEd.setOnFocusChangeListener(new OnFocusChangeListener() {//控制小眼睛显示和隐藏
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						userPasswordImg.setVisibility(View.VISIBLE);
					}else{
						userPasswordImg.setVisibility(View.INVISIBLE);
					}
					
				}
			});
			userPasswordSureEd.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						userPasswordSureImg.setVisibility(View.VISIBLE);
					}else{
						userPasswordSureImg.setVisibility(View.INVISIBLE);
					}
				}
			});
			// The open/closed state lives in fields and is reset here, because each dialog makes
			// new, masked fields.
			isUserPasswordOpen = false;
			isUserPasswordSureOpen = false;
			// Toggles between masked text and plain text and swaps the icon to match. The current
			// state is kept in isUserPasswordOpen.
			userPasswordImg.setOnClickListener(new OnClickListener() {//控制小眼睛显示和隐藏
				
				@Override
				public void onClick(View v) {
					if(isUserPasswordOpen){
						userPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
						isUserPasswordOpen = false;
						userPasswordImg.setBackgroundResource(R.drawable.device_pwd_apper);
					}else{
						userPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						isUserPasswordOpen = true;
						userPasswordImg.setBackgroundResource(R.drawable.device_pwd_hide);
					}
					
				}
			});
			userPasswordSureImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isUserPasswordSureOpen){
						userPasswordSureEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
						isUserPasswordSureOpen = false;
						userPasswordSureImg.setBackgroundResource(R.drawable.device_pwd_apper);
					}else{
						userPasswordSureEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						isUserPasswordSureOpen = true;
						userPasswordSureImg.setBackgroundResource(R.drawable.device_pwd_hide);
					}
					
				}
			});
			
			// The checks run in a fixed order, and only the first failure is shown: empty name,
			// either password empty, name rejected by checkNumAndLetter, passwords that differ,
			// then a blocked strength. The name and passwords are trimmed first.
			userPswEditConfir.setOnClickListener(new OnClickListener() {//添加用户管理监听
				
				@Override
				public void onClick(View v) {
					userName = userNameEd.getText().toString().trim();
					userPassword = userPasswordEd.getText().toString().trim();
					userPasswordSure = userPasswordSureEd.getText().toString().trim();
					if(TextUtils.isEmpty(userName)){
						T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_username_empty));
					}else if(TextUtils.isEmpty(userPassword) || TextUtils.isEmpty(userPasswordSure)){
						T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_password_empty));
					}else{
						if(!CheckInput.checkNumAndLetter(userName)){
							T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
						}else if(!userPassword.equals(userPasswordSure)){
							T.showShort(context, context.getResources().getString(R.string.input_different_password));
						}else if(addPasswordIsNotAllow){
							T.showShort(context, context.getResources().getString(R.string.device_pwd_not_allow));
						}else{
							addUserManagementParam(userName, userPassword, userAuth);
							// The dialog closes after the call even when addUserManagementParam
							// rejects the name, because that method only shows a toast and
							// returns.
							userAdddialog.dismiss();
						}
					}
					
				}
			});
			
			userPswEditCancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					userAdddialog.dismiss();
				}
			});
			userAdddialog.show();
		}
		

	}
	
	/**
	 * Radio-group behaviour: the slot whose image or label was clicked is shown pressed and sets
	 * userAuth to its index plus 1, and every other slot is shown unpressed. For example, a click
	 * on the admin text matches slot 3, so userAuth becomes 4.
	 */
	public class OnClickUserType implements android.view.View.OnClickListener{

		@Override
		public void onClick(View view) {
			for(int i=0;i<userTypes.length;i++){
				if(view.getId() == userTypes[i].getId() || view.getId() == userTypesTxt[i].getId()){
					userTypes[i].setImageResource(R.drawable.img_localsetting_radiobutton_press);
					userAuth = i+1;
				}else{
					userTypes[i].setImageResource(R.drawable.img_localsetting_radiobutton_normal);
				}
			}
			
		}
		
	}
	
	/**
	 * Eye-icon states for the add dialog. They are reset each time that dialog is built.
	 */
	private boolean isUserPasswordOpen = false;
	private boolean isUserPasswordSureOpen = false;
	/**
	 * Rejects a name equal to UIMacro.Username, compared without regard to case. It also rejects a
	 * name that exactly matches an existing one. The new entry is appended to the shared list
	 * before the delegate is called, so it remains there whatever the delegate does.
	 */
	private void addUserManagementParam(String userName,String userPassword,int userAuth) {//添加用户管理
		if(userName.toLowerCase().equals(UIMacro.Username.toLowerCase())){
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_add_user_failed));
			return;
		}
		
		for (UserManagementParam userManagementParam : list) {//添加的用户名不能重复
			// This comparison is case-sensitive, so "Bob" and "bob" count as different names,
			// unlike the reserved-name check above.
			if(userManagementParam.getUsername().equals(userName)){
				T.showShort(context, context.getResources().getString(R.string.device_remotesetting_username_exists));
				return;
			}
		}
		UserManagementParam userManagementParam = new UserManagementParam();
		userManagementParam.setUsername(userName);
		userManagementParam.setPassword(userPassword);
		userManagementParam.setAuth(userAuth);
		userManagementParam.setSelect(false);
		list.add(userManagementParam);
		// Sign 0 with position 0 and a null delete list and old password marks an add for the
		// delegate.
		sign = 0;
		if(this.delegate instanceof MfrmRemoteSettingUsersManageViewDelegate){
			((MfrmRemoteSettingUsersManageViewDelegate)this.delegate).onClickUsersManageSave(list, sign, 0, null, null);
		}
	}
	
	class ModifyUserPasswordChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Same code-to-display mapping as AddUserChangedListener, but it writes
			// modifyPasswordIsNotAllow and reads the modify dialog's newPasswordEd.
			CheckPasswordStrength ck =new CheckPasswordStrength();
			// Empty text hides the label and keeps the previous value of modifyPasswordIsNotAllow.
			if(newPasswordEd.getText().toString().equals("")){
				newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
				txtModifyPasswordLevel.setVisibility(View.GONE);
			}else{
				txtModifyPasswordLevel.setVisibility(View.VISIBLE);
				int checkResult	=ck.checkPassword(newPasswordEd.getText().toString());
			
				switch (checkResult) {
				case 1001:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_low);
					txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
					txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_weak));
					modifyPasswordIsNotAllow = false;
					break;
				case 1002:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_mi);
					txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.password_yellow));
					txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_medium));
					modifyPasswordIsNotAllow = false;
					break;
				case 1003:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_hi);
					txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.password_blue));
					txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_strong));
					modifyPasswordIsNotAllow = false;
					break;
				case 3001:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
					txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
					txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
					modifyPasswordIsNotAllow = true;
					break;
				case 3002:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
					txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
					txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
					modifyPasswordIsNotAllow = true;
					break;
				default:
					break;
				}
			}
			
		}
		
	}

	
	@Override
	protected void onClickListener(View v) {
		// Handles clicks from the four views registered in addListener. The add button and the add
		// image open the same dialog.
		switch (v.getId()) {
		case R.id.btn_usersmanage_add:
		case R.id.img_usersmanage_add:
			showAddRemoteSettingUsersDialog();
			break;
		case R.id.img_usersmanage_top_return:
			if(this.delegate instanceof MfrmRemoteSettingUsersManageViewDelegate){
				((MfrmRemoteSettingUsersManageViewDelegate)this.delegate).onClickUsersManageTopReturn();
			}
			break;
		case R.id.imgbtn_usersmanage_top_delete:
			showDeleteDialog();
			break;
			

		default:
			break;
		}
	}
	
	/**
	 * Entry handed over by the adapter callback; modifyUserPassword checks and updates its
	 * password.
	 */
	private UserManagementParam userManagementParam;
	/**
	 * Eye-icon states read by the modify dialog's toggle listeners.
	 */
	private boolean isNewPasswordOpen = false;
	private boolean isNewPasswordConfirOpen = false;
	/**
	 * Builds a new password-change dialog for the entry and position saved by
	 * onClickModifyUserPassword.
	 */
	private void showModifyUserPasswordDialog(){
		
		final Dialog userPswEditdialog = new Dialog(context, R.style.dialog);
		userPswEditdialog.setCanceledOnTouchOutside(false);
		userPswEditdialog.setContentView(R.layout.dlg_remotesetting_usermanage_modifypassword);
		presiousPasswordEd = (EditText)userPswEditdialog.findViewById(R.id.ed_dlg_presious_userpassword);
		newPasswordEd = (EditText)userPswEditdialog.findViewById(R.id.ed_dlg_new_userpassword);
		passwordImg = (ImageView)userPswEditdialog.findViewById(R.id.img_new_password);
		// Reassigns the strength image shared with the add dialog, so each watcher updates the
		// dialog that was built most recently.
		newPasswordStrenthImg=(ImageView)userPswEditdialog.findViewById(R.id.img_password_level_usermanage);
		txtModifyPasswordLevel=(TextView)userPswEditdialog.findViewById(R.id.txt_remote_setting_password_level);
		newPasswordConfEd = (EditText)userPswEditdialog.findViewById(R.id.ed_dlg_new_userpassword_comfir);
		userPswEditConfImg = (ImageView)userPswEditdialog.findViewById(R.id.img_new_password_comfir);
		userPswEditConfir = (LinearLayout)userPswEditdialog.findViewById(R.id.ll_btn_sure_usermanage);
		userPswEditCancle = (LinearLayout)userPswEditdialog.findViewById(R.id.ll_btn_cancel_usermanage);
		
		newPasswordEd.addTextChangedListener(new ModifyUserPasswordChangedListener());
		
		newPasswordEd.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					passwordImg.setVisibility(View.VISIBLE);
				}else{
					passwordImg.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		passwordImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNewPasswordOpen){
					newPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isNewPasswordOpen = false;
					passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
				}else{
					newPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isNewPasswordOpen = true;
					passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
				}
				
			}
		});
		newPasswordConfEd.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					userPswEditConfImg.setVisibility(View.VISIBLE);
				}else{
					userPswEditConfImg.setVisibility(View.INVISIBLE);
				}
			}
		});
		userPswEditConfImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNewPasswordConfirOpen){
					newPasswordConfEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isNewPasswordConfirOpen = false;
					userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_apper);
				}else{
					newPasswordConfEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isNewPasswordConfirOpen = true;
					userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_hide);
				}
				
			}
		});
		
		userPswEditConfir.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These inputs are not trimmed, unlike the add dialog, so leading or trailing
				// spaces count as part of the password.
				presiousPassword = presiousPasswordEd.getText().toString();
				newPassword = newPasswordEd.getText().toString();
				newPasswordConfir = newPasswordConfEd.getText().toString();
				
				if(TextUtils.isEmpty(presiousPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfir)){
					T.showShort(context, context.getResources().getString(R.string.password_empty));
				}else if(!newPassword.equals(newPasswordConfir)){
					T.showShort(context, context.getResources().getString(R.string.input_different_password));
				}else if(modifyPasswordIsNotAllow){
					T.showShort(context, context.getResources().getString(R.string.device_pwd_not_allow));
				}else{
					// The dialog is dismissed right after this call, even if the old password is
					// rejected, since the rejection is only shown as a toast.
					modifyUserPassword(position);	
					userPswEditdialog.dismiss();
				}
				
			}
		});
		
		userPswEditCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userPswEditdialog.dismiss();
			}
		});
		userPswEditdialog.show();
		
	}
	
	/**
	 * When the entry's name equals UIMacro.Username, ignoring case, and its stored password is
	 * "Admin", the old password is accepted if it is any of three literal values. Otherwise it
	 * must exactly match the stored password. On success the entry's password is replaced before
	 * the delegate is called.
	 */
	private void modifyUserPassword(int position) {
		if(userManagementParam.getUsername().toLowerCase().equals(UIMacro.Username.toLowerCase()) && userManagementParam.getPassword().equals("Admin")){
			if(presiousPassword.equals("admin") || presiousPassword.equals("Admin") || presiousPassword.equals("1111")){
				userManagementParam.setPassword(newPassword);
				sign = 2;
				if(this.delegate instanceof MfrmRemoteSettingUsersManageViewDelegate){
					((MfrmRemoteSettingUsersManageViewDelegate)this.delegate).onClickUsersManageSave(list, sign, position, null, presiousPassword);
				}
				
			}else{
				T.showShort(context, context.getResources().getString(R.string.device_remotesetting_presious_password));
			}
		}else{
			// Example: with a stored password of "abc", typing "abc" updates the entry and sends
			// sign 2, but typing "ABC" only shows the mismatch toast.
			if(userManagementParam.getPassword().equals(presiousPassword)){
				userManagementParam.setPassword(newPassword);
				// Sign 2 is sent with the edited row's position and the old password as typed, so
				// the delegate can identify the account.
				sign = 2;
				if(this.delegate instanceof MfrmRemoteSettingUsersManageViewDelegate){
					((MfrmRemoteSettingUsersManageViewDelegate)this.delegate).onClickUsersManageSave(list, sign, position, null, presiousPassword);
				}
				
			}else{
				T.showShort(context, context.getResources().getString(R.string.device_remotesetting_presious_password));
			}
			
		}
		
	}

	/**
	 * Adapter callback: it stores the entry and row before the dialog is shown, because the
	 * dialog's confirm handler reads them later.
	 */
	@Override
	public void onClickModifyUserPassword(UserManagementParam userManagementParam, int position) {
		this.userManagementParam = userManagementParam;
		this.position = position;
		showModifyUserPasswordDialog();
	}
	
	

	
	/**
	 * Implemented by the host to apply changes and handle the back button. For
	 * onClickUsersManageSave, deleteList is non-null only when sign is 1, and oldPassword is
	 * non-null only when sign is 2.
	 */
	public interface MfrmRemoteSettingUsersManageViewDelegate{
		
		void onClickUsersManageSave(List<UserManagementParam> list,int sign,int position,List<UserManagementParam> deleteList,String oldPassword);
		
		void onClickUsersManageTopReturn(); 
		
	}

}
