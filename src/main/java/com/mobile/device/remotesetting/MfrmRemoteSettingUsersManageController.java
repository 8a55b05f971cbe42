/*
 * Manages the user accounts stored on a remote device: it loads them when the screen opens and
 * sends add, delete or password-change requests. The view reports user actions through its
 * delegate methods. Each device request is started through BusinessController, and its handle is
 * kept in a field. MessageNotify later matches a result to its request by comparing the incoming
 * fd with those handles. After a password change succeeds, a web-service call may update the
 * shared-channel password, and the host's saved password is synced if it belongs to the current
 * login.
 */
package com.mobile.device.remotesetting;

import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmRemoteSettingUsersManageController extends BaseController implements MfrmRemoteSettingUsersManageView.MfrmRemoteSettingUsersManageViewDelegate, OnResponseListener<String>{
	private MfrmRemoteSettingUsersManageView usersManageView;
	/**
	 * Working copy of the users shown in the view; it is replaced by the view's list on each save,
	 * and the device callbacks add to or remove from it.
	 */
	private List<UserManagementParam> list = new ArrayList<UserManagementParam>();
	private Host host = null;
	private int logonHostfd = -1;// 设置前登录设备fd，可以为-1
	/**
	 * Handles of the device tasks, each -1 while no task of that kind is pending; MessageNotify
	 * uses them to tell which request a result belongs to.
	 */
	private long setUserMangefd = -1;
	private long getUserManged = -1;
	private long modifyP2PFlag=-1;
	private long modifyFlag = -1;					// 修改设备信息标记
	/**
	 * Tag placed on every HTTP request so that onDestroy can cancel them all in one call.
	 */
	private Object cancelObject = new Object();
	private UserManagementParam userManagementParam;
	private int sign;			//用来区分是添加、删除还是修改
	private String newPassword;
	private String oldPassword;
	/**
	 * Request code passed to the network queue and matched again in onSucceed.
	 */
	private static final int MODIFY_PASSWORD_PUBLIC_SHARE_DATA = 0;
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remotesetting_usersmanage_controller);

		usersManageView = (MfrmRemoteSettingUsersManageView) this.findViewById(R.id.remotesetting_usersmanage_view);
		usersManageView.setDelegate(this);
		
		// The user list is requested before the device type is handed to the view, so the host
		// must already be filled in by getBundleData.
		this.getUsersManageListData();
		usersManageView.setDevTypeId(host.getiDevTypeId());
	}

	
	
   @Override
protected void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("用户管理");
	MobclickAgent.onResume(this);
}



@Override
protected void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("用户管理");
	MobclickAgent.onPause(this);
}



private void getUsersManageListData() {
		// Without a logon handle nothing can be read from the device, so the screen closes at
		// once.
		if (logonHostfd == -1) {
			T.showShort(this, this.getResources().getString(R.string.device_detail_cannotSet));
			this.onClickUsersManageTopReturn();
		} else {
			// Stops a read that is still running so that only one read result can reach
			// MessageNotify.
			if(getUserManged!=-1){
				BusinessController.getInstance().stopTask(getUserManged);
				getUserManged=-1;
			}
			usersManageView.circleProgressBarView.showProgressBar();
			// The read sends a count of 3 and an array sized to the current list, whose slots are
			// all left null; the users actually come back as JSON in MessageNotify.
			int default_user_number = 3;
			UserManagementParam tmp[] = new UserManagementParam[list.size()];
			ConfigUserManagement configUserManagement = new ConfigUserManagement(default_user_number,tmp);
			//获取远程设备用户管理参数
			getUserManged = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0, 36, configUserManagement,	messageCallBack);
			
			// A handle of -1 means the task could not be created, and a nonzero startTask result
			// means it did not start; either way the progress bar is hidden and the screen closes.
			if(getUserManged==-1){
				if(usersManageView.circleProgressBarView!=null){
					usersManageView.circleProgressBarView.hideProgressBar();
				}
				T.showShort(this, this.getResources().getString(R.string.remote_setting_get_param_failed));
				this.onClickUsersManageTopReturn();
			}else if(0!=BusinessController.getInstance().startTask(getUserManged)){
				if(usersManageView.circleProgressBarView!=null){
					usersManageView.circleProgressBarView.hideProgressBar();
				}
				
				L.e("!startTask");
				T.showShort(this, this.getResources().getString(R.string.remote_setting_get_param_failed));
				this.onClickUsersManageTopReturn();
			}else{
				// Shows the list as it stands now; the loaded users are appended and shown again
				// when the result arrives.
				usersManageView.showUpdatelist(list);
			}
		}
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			host = (Host) bundle.getSerializable("Host");
			// The logon handle is looked up by host id and connection type, and stays -1 when
			// there is no Extras bundle.
			logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		}
	}

	@Override
	public void onClickUsersManageTopReturn() {
		finish();
	}

	@Override
	public void onClickUsersManageSave(List<UserManagementParam> list, int sign,
			int position, List<UserManagementParam> deleteList, String presiousPassword) {
		// The list and sign are kept in fields because the result callback needs them to roll back
		// or prune entries.
		this.list = list;
		this.sign = sign;
		if(list==null||list.size()<=0){
			L.e("list == null || list.size() <= 0");
			return;
		}
		
		if (logonHostfd == -1) {
			T.showShort(this, this.getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		// 停止上次的自动任务
		if (setUserMangefd != -1) {
			BusinessController.getInstance().stopTask(setUserMangefd);
			setUserMangefd = -1;
		}
		usersManageView.circleProgressBarView.showProgressBar();
		
		UserManagementParam tmp[] ;
		// sign selects the operation: 0 adds, 1 deletes, 2 modifies, and any other value returns
		// with the progress bar still showing.
		if(sign == 0){
			//保存，只有可能是最后一个
			MobclickAgent.onEvent(this, "android_remote_user_add", ViewMap.view(MfrmRemoteSettingUsersManageController.class));
			// For an add, only the last list entry is sent, because the view appends the new user
			// at the end.
			tmp = new UserManagementParam[1];
			UserManagementParam userManagementParam = new UserManagementParam();
			String username = list.get(list.size()-1).getUsername();
			String password = list.get(list.size()-1).getPassword();
			int auth = list.get(list.size()-1).getAuth();
			userManagementParam.setUsername(username);
			userManagementParam.setPassword(password);
			userManagementParam.setAuth(auth);
			tmp[0] = userManagementParam;
		}else if (sign == 1) {
			//删除
			MobclickAgent.onEvent(this, "android_remote_user_delete", ViewMap.view(MfrmRemoteSettingUsersManageController.class));
			// For a delete, each entry of deleteList is copied into the array. For example, two
			// selected users out of three give an array of length 2.
			tmp = new UserManagementParam[deleteList.size()];
			for (int i = 0; i < deleteList.size(); i++) {
				UserManagementParam userManagementParam = new UserManagementParam();
				String username = deleteList.get(i).getUsername();
				String password = deleteList.get(i).getPassword();
				int auth = deleteList.get(i).getAuth();
				userManagementParam.setUsername(username);
				userManagementParam.setPassword(password);
				userManagementParam.setAuth(auth);
				tmp[i] = userManagementParam;
			}
		} else if (sign == 2) {
			//修改
			MobclickAgent.onEvent(this, "android_remote_user_modify", ViewMap.view(MfrmRemoteSettingUsersManageController.class));
			tmp = new UserManagementParam[1];
			UserManagementParam userManagementParam = new UserManagementParam();
			String username = list.get(position).getUsername();
			String password = list.get(position).getPassword();
			int auth = list.get(position).getAuth();
			userManagementParam.setUsername(username);
			userManagementParam.setPassword(password);
			userManagementParam.setAuth(auth);
			//保存修改的用户，供回调中比对
			this.userManagementParam = userManagementParam;
			tmp[0] = userManagementParam;
			//设备修改成功后再修改公用共享通道密码
			this.oldPassword = presiousPassword;
			this.newPassword = password;
		}else{
			return;
		}
		//setconfig
		ConfigUserManagement configUserManagement = new ConfigUserManagement(sign, tmp);
		setUserMangefd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,0, 35, configUserManagement, messageCallBack);
		
		// A failed set only hides the progress bar; no message is shown and the list is left
		// unchanged.
		if(setUserMangefd == -1){
			if(usersManageView.circleProgressBarView!=null){
				usersManageView.circleProgressBarView.hideProgressBar();
			}
		}else if(0!=BusinessController.getInstance().startTask(setUserMangefd)){
			if(usersManageView.circleProgressBarView!=null){
				usersManageView.circleProgressBarView.hideProgressBar();
			}
			
			L.e("!startTask");
		}
	}
	
	private void modifyShareChannelPassword(String password, String newPassword){
		// The request is sent only when both the old and the new password are non-empty; otherwise
		// nothing happens.
		if(password!=null&&!"".equals(password)&&newPassword!=null&&!"".equals(newPassword)){
			// A default address is written into the shared static only when it is empty, so later
			// uses see the same value.
			if(TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
				AppMacro.WEB_SERVICE_URL="http://p2p.example:7000";
			}
			String getPublicTypeUrl = AppMacro.WEB_SERVICE_URL+"/wsp2p/rest/public/shareChannelModifyPassword";
			NetWorkServer netWork = NetWorkServer.getInstance();
			Request<String> request = new StringRequest(getPublicTypeUrl);
			try {
				request.add("hostId",host.getStrId());
				request.add("username",host.getUsername());
				// Both passwords are AES-encrypted before being added as parameters.
				request.add("password", AESUtil.encrypt(password));
				request.add("newPassword", AESUtil.encrypt(newPassword));
				request.setCancelSign(cancelObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			request.setCancelSign(cancelObject);
			// The reply arrives in onSucceed tagged with MODIFY_PASSWORD_PUBLIC_SHARE_DATA.
			netWork.add(MODIFY_PASSWORD_PUBLIC_SHARE_DATA, request, this);
		}
	}
	
	/**
	 * 修改本地设备信息
	 */
	private void modifyLocalDevice() {
		Host h = host;
		int connType = h.getiConnType();
		if(LogonController.getInstance().getHostICurConnect(h.getStrId()) != -1){
			connType = LogonController.getInstance().getHostICurConnect(h.getStrId());
		}
				
		// The branch is chosen by the host's stored connection type; hosts of any other type are
		// not updated.
		if(h.getiConnType() == ConnType.P2P.getValue()){
			if(modifyP2PFlag != -1){
				BusinessController.getInstance().stopTask(modifyP2PFlag);
				modifyP2PFlag = -1;
			}
			// P2P修改
			modifyP2PFlag = BusinessController.getInstance().modifyLocalP2PHost(h, messageCallBack);
			if(modifyP2PFlag == -1){
				T.showShort(this, R.string.device_modify_failed);
			}else if(BusinessController.getInstance().startTask(modifyP2PFlag) != 0){
				T.showShort(this, R.string.device_modify_failed);
			}else if(usersManageView.circleProgressBarView != null){
				usersManageView.circleProgressBarView.showProgressBar();
			}
		}else if(h.getiConnType() == ConnType.DDNS.getValue()){
			if(modifyFlag != -1) {
				BusinessController.getInstance().stopTask(modifyFlag);
				modifyFlag = -1;
			}
			// DDNS连接类型修改
			modifyFlag = BusinessController.getInstance().modifyDDNSHost(h, messageCallBack);
			if(modifyFlag == -1){
				T.showShort(this, R.string.device_modify_failed);
			}else if(BusinessController.getInstance().startTask(modifyFlag) != 0){
				T.showShort(this, R.string.device_modify_failed);
			}
		}
	}
	@Override
	public void MessageNotify(long fd, String buf, int len, final int user) {
		try {
			if (setUserMangefd == fd) {
				if(usersManageView.circleProgressBarView!=null){
					usersManageView.circleProgressBarView.hideProgressBar();
				}
				int dwRet = -1;
				// With an empty buffer the method returns early, so the list is not rolled back
				// and no message is shown.
				if (buf != null && !"".equals(buf)) {
					JSONObject categroy = new JSONObject(buf);
					dwRet = categroy.getInt("ret");
				} else {
					L.e("MessageNotify buf == null");
					return;
				}
				if(dwRet == 0){
					// After a successful delete, every entry still marked selected is removed. For
					// example, three users with two selected leave one.
					if(sign == 1){
						//删除选中的
						Iterator<UserManagementParam> iterator = list.iterator(); 
						while (iterator.hasNext()) {
							UserManagementParam listInfo = iterator.next();
							if (listInfo.isSelect()){
								iterator.remove();
							}
						}
						T.showShort(this, this.getResources().getString(R.string.device_remotesetting_delete_successed));
					}else if(sign == 2){
						// The shared-channel password is changed only for P2P hosts and only after
						// the device has accepted the new password.
						if(host.getiConnType() == ConnType.P2P.getValue()){
							modifyShareChannelPassword(oldPassword, newPassword);//修改公用共享通道密码
						}
						if(list.size()<1){
							L.e("list == null");
							return;
						}
						if(userManagementParam.getUsername()==null||"".equals(userManagementParam.getUsername())){
							L.e("userManagementParam.getUsername() == null");
							return;
						}
						//修改的是当前登录用户时，同步更新本地保存的密码
						if(userManagementParam.getUsername().toLowerCase().equals(host.getUsername().toLowerCase())){
							host.setPassword(userManagementParam.getPassword());
							// The new password is copied into the passed host, the logon cache's
							// host, the local device record and the logon info, so later logins
							// use the changed password.
							Host hostFromLogon = LogonController.getInstance().getHostById(host.getStrId());
							hostFromLogon.setPassword(userManagementParam.getPassword());
							modifyLocalDevice();
							LogonController.getInstance().changeLogonHostInfo(host.getStrId(), host.getPassword());
						}
					}else{
						T.showShort(this, this.getResources().getString(R.string.device_remotesetting_save_successed));
					}
					usersManageView.showUpdatelist(list);
				} else {
					// A failed add removes the entry the view had appended, so the list again
					// matches the device.
					if(sign == 0){
						list.remove(list.size()-1);
					}
					usersManageView.showUpdatelist(list);
					int n = BusinessController.getInstance().getLastErrorCode();
					if(sign == 1){
						T.showShort(this, this.getResources().getString(R.string.device_remotesetting_save_failed) + "(" + n + ")");
					}else{
						T.showShort(this, this.getResources().getString(R.string.device_remotesetting_save_failed) + "(" + n + ")");
					}
				}
			}else if(getUserManged == fd){
				if(usersManageView.circleProgressBarView!=null){
					usersManageView.circleProgressBarView.hideProgressBar();
				}
				int dwRet = -1;
				JSONObject categroy;
				if (buf != null && !"".equals(buf)) {
					categroy = new JSONObject(buf);
					dwRet = categroy.getInt("ret");
				} else {
					L.e("MessageNotify buf == null");
					return;
				}
				// Loaded users are appended to the current list with their selection cleared; each
				// entry needs name, password and auth, or a JSONException ends the loop.
				if(dwRet == 0){
					JSONObject content = categroy.getJSONObject("content");
					JSONArray userInfoArrays = content.getJSONArray("UserInfo");
					for (int i = 0; i < userInfoArrays.length(); i++) {
						UserManagementParam userManagementParam = new UserManagementParam();
						JSONObject userInfo = (JSONObject) userInfoArrays.get(i);
						String name = userInfo.getString("name");
						String pw = userInfo.getString("password");
						int auth = userInfo.getInt("auth");
						userManagementParam.setUsername(name);
						userManagementParam.setPassword(pw);
						userManagementParam.setAuth(auth);
						userManagementParam.setSelect(false);
						list.add(userManagementParam);
					}
					usersManageView.showUpdatelist(list);
				}else{
					int n = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, this.getResources().getString(R.string.remote_setting_get_param_failed) + "(" + n + ")");
					this.onClickUsersManageTopReturn();
				}
			}else if (modifyFlag == fd){
				// ret starts at 0, so only an explicit nonzero code from the device produces a
				// message.
				int ret = 0;
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					ret = jsonObject.getInt("ret");
				} else {
					L.e("MessageNotify buf == null");
					return;
				}
				
				if(ret != 0){
					// -30 and -31 are shown as their own messages; any other nonzero code gets the
					// default error hint.
					if (ret == -30) {
						T.showShort(this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
					}else if(ret == -31){
						T.showShort(this, R.string.device_is_already_exist);
					}else{
						T.showShort(this, R.string.device_error_default_hint);
					}
				}
			}else if(modifyP2PFlag == fd){
				if(usersManageView.circleProgressBarView != null){
					usersManageView.circleProgressBarView.hideProgressBar();
				}
				int ret = 0;
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					ret = jsonObject.getInt("ret");
				} else {
					L.e("MessageNotify buf == null");
					return;
				}
				if(ret != 0){
					if(ret == -30){
						T.showShort(this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
					}else if(ret == -31){
						T.showShort(this, R.string.device_is_already_exist);
					}else{
						T.showShort(this, R.string.device_error_default_hint);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each pending device task is stopped and its handle reset, and the HTTP requests tagged
		// with cancelObject are cancelled, so no result arrives after the screen is gone.
		if(getUserManged!=-1){
			BusinessController.getInstance().stopTask(getUserManged);
			getUserManged=-1;
		}
		if (setUserMangefd != -1) {
			BusinessController.getInstance().stopTask(setUserMangefd);
			setUserMangefd = -1;
		}
		if(modifyP2PFlag != -1){
			BusinessController.getInstance().stopTask(modifyP2PFlag);
			modifyP2PFlag = -1;
		}
		if(modifyFlag != -1){
			BusinessController.getInstance().stopTask(modifyFlag);
			modifyFlag = -1;
		}
		NetWorkServer.getInstance().cancelBySign(cancelObject);
	}
	@Override
	public void onStart(int what) {
		
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// Only HTTP 200 replies are read; the request code then picks the handler.
		if(response.responseCode()==200){
			String result =response.get().toString();
			switch(what){
			case MODIFY_PASSWORD_PUBLIC_SHARE_DATA:
				checkChannelShareModifyResult(result);
				break;
			default:
				break;
			}
		}
	}
	
	private void checkChannelShareModifyResult(String result){
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("ret")) {
				// A reply without "ret", or with a nonzero "ret", is only logged; nothing is shown
				// to the user.
				int ret = jsonObject.optInt("ret");
				if(ret==0){
				}else{
					L.e("checkChannelShareModifyResult error");
				}
			}else{
				L.e("checkChannelShareModifyResult error");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFailed(int what, Response<String> response) {
		
	}

	@Override
	public void onFinish(int what) {
		
	}
	


}
