/*
 * Builds the side menu in MainActivity's sliding pane, with this fragment as click listener for
 * every row. A click either starts an activity, or builds a content fragment that MainActivity
 * swaps in before the pane closes. setListener must supply the MainActivity before any click,
 * because onClick, closeMenu and switchFragment all call through it. The two badge images and the
 * user name label stay in fields, so the badge and login state can be updated after creation.
 */
package com.mobile.mainframe.main;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.LoginUtils;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.device.MfrmDeviceManageController;
import com.mobile.device.share.MfrmPublicManagerController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.about.MfrmHelpAboutController;
import com.mobile.mainframe.commontools.MfrmCommonToolsActivity;
import com.mobile.mainframe.filemanage.MfrmFileManageController;
import com.mobile.mainframe.mine.MineController;
import com.mobile.mainframe.setting.MfrmLocalSettingController;
import com.mobile.mainframe.userLogin.UserLoginController;

public class MenuFragment extends Fragment implements View.OnClickListener{
	/**
	 * Set only by setListener and null until then.
	 */
	private MainActivity activity;
	private ImageView updateDevFlagImg;
	private ImageView updateAppFlagImg;
	private RelativeLayout publicManagerRl;
	private TextView userNameText;
	/**
	 * Root view from onCreateView, returned by getCurrentView; null before inflation.
	 */
	private View currentView;
	
	public void setListener(MainActivity ac){
		activity=ac;
	}
	
	public View getCurrentView() {
		return currentView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// the container.
		currentView = inflater.inflate(R.layout.fragment_slidingpane_menu_layout, null);
		init(currentView);
		return currentView;
	}
	
	@SuppressWarnings("deprecation")
	private void init(View v){ 
		RelativeLayout videoplayRL = (RelativeLayout) v.findViewById(R.id.relativelay_videoplay);
		videoplayRL.setOnClickListener(this);
		
		RelativeLayout devicemanageRL = (RelativeLayout) v.findViewById(R.id.relativelay_devicemanage);
		devicemanageRL.setOnClickListener(this);
		
		publicManagerRl = (RelativeLayout) v.findViewById(R.id.relativelay_publicmanage);
		publicManagerRl.setOnClickListener(this);
		
		RelativeLayout alarmmanageRL = (RelativeLayout) v.findViewById(R.id.relativelay_alarmmanage);
		alarmmanageRL.setOnClickListener(this);
		
		RelativeLayout filemanageRL = (RelativeLayout) v.findViewById(R.id.relativelay_filemanage);
		filemanageRL.setOnClickListener(this);
		
		RelativeLayout localconfigRL = (RelativeLayout) v.findViewById(R.id.relativelay_localconfig);
		localconfigRL.setOnClickListener(this);
		
		RelativeLayout helpAboutRL = (RelativeLayout) v.findViewById(R.id.relativelay_helpabout);
		helpAboutRL.setOnClickListener(this);
		
		RelativeLayout userInfoRl = (RelativeLayout) v.findViewById(R.id.rl_menu_user_info);
		userInfoRl.setOnClickListener(this);
        RelativeLayout findPwdRl= (RelativeLayout)v.findViewById(R.id.rl_find_pwd);
        findPwdRl.setOnClickListener(this);
        
		updateDevFlagImg = (ImageView) v.findViewById(R.id.img_devicemanage_flag);
		updateAppFlagImg = (ImageView) v.findViewById(R.id.img_helpabout_flag);
		userNameText = (TextView) v.findViewById(R.id.text_menu_user_name);
		
		// Both calls read fields assigned just above, so they must stay after the lookups.
		isHidePublic();
		updateUserInfo();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	public void isHidePublic(){
		// The shared-resource row is shown only when AreaUtils.isCN returns true; otherwise it is
		// removed from the layout.
		if(AreaUtils.isCN()){
			publicManagerRl.setVisibility(View.VISIBLE);
		}else{
			publicManagerRl.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Handled before the orientation lock and the pane close, so opening this tool changes
		// neither.
		if(v.getId() == R.id.rl_find_pwd){
			Intent intent = new Intent(getActivity(), MfrmCommonToolsActivity.class);
			startActivity(intent);
			return;
		}
		
		Fragment targetFragment = null;
		// Every other row forces portrait here, including the login path that returns without
		// switching content.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		switch (v.getId()) {
		case R.id.relativelay_videoplay: {
			// Video play reuses the instance from getInstance. Every other target is created new
			// on each click.
			targetFragment = VideoPlayViewController.getInstance();
		}
		
		break;
		case R.id.relativelay_devicemanage: {
			targetFragment = new MfrmDeviceManageController();
		}
		
		break;
		
		case R.id.relativelay_publicmanage: {
			targetFragment = new MfrmPublicManagerController();
			// Incremented on every click of this row.
			AppMacro.FIRST_FLAG++;
		}
		
		break;
		
		case R.id.relativelay_alarmmanage: {
			targetFragment = new MfrmAlarmManageController();	
		}
		
		break;
		
		case R.id.relativelay_filemanage: {
			targetFragment = new MfrmFileManageController();
			
		}
		
		break;

		case R.id.relativelay_localconfig: {
			targetFragment = new MfrmLocalSettingController();
				
		}
		
		break;

		case R.id.relativelay_helpabout: {
			targetFragment = new MfrmHelpAboutController();

		}
		
		break;
			
		case R.id.rl_menu_user_info:
			// 判断用户状态,决定进入个人中心还是登陆界面
			User user = LoginUtils.getUserInfo(InitApplication.getInstance());
			// With no stored user, or after logout, the login screen opens with from=2 and a
			// slide-up transition. The early return skips switchFragment and closeMenu, so the
			// pane stays open.
			if(user == null || user.isLogout()){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("from", 2);
				intent.putExtras(bundle);
				
				intent.setClass(InitApplication.getInstance(), UserLoginController.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
				return;
			}else{
				targetFragment = new MineController();
			}
			break;
		}
		
		// An id matching no case leaves targetFragment null: switchFragment does nothing, but the
		// pane still closes.
		switchFragment(targetFragment, "");
		closeMenu();
	}
	
	/**
	 * 关闭菜单页
	 */
	public void closeMenu(){
		activity.getSlidingPaneLayout().closePane();
	}
	
	/**
	 * 切换fragment
	 * @param fragment
	 * @param name
	 */
	public void switchFragment(Fragment fragment,String name) {
		if (fragment != null) {
			activity.switchContent(fragment);
		}			
	}
	
	/**
	 * 设备版本升级标记
	 * @param state
	 */
	public void setDevUpdateFlag(boolean state){	
		if (state) {
			updateDevFlagImg.setVisibility(View.VISIBLE);
		} else {
			updateDevFlagImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * APP最新版本标记
	 * @param state
	 */
	public void setAppUpdateFlag(boolean state){		
		if (state) {
			updateAppFlagImg.setVisibility(View.VISIBLE);
		} else {
			updateAppFlagImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @return app版本升级标记是否显示
	 */
	public boolean isAppUpdate(){
		// Badge state is read back from visibility, so INVISIBLE and GONE both give false.
		return (updateAppFlagImg.getVisibility() == View.VISIBLE) ? true : false;
	}
	
	/**
	 * 更新当前用户信息展示
	 */
	public void updateUserInfo(){
		User user = LoginUtils.getUserInfo(InitApplication.getInstance());
		// Same login rule as onClick: a null or logged-out user shows the login prompt.
		if(user == null || user.isLogout()){
			userNameText.setText(R.string.menu_login); 
		}else{
			userNameText.setText(user.getUserName()); 
		}
	}
	
}
