/*
 * Lets the user view and change the recording schedule of one device channel, and for some cameras
 * its alarm recording switch, by running device config tasks through BusinessController.
 * getBundleData sets host, channel and logonfd. onCreateFunc dereferences host without a check, so
 * those fields must already be set when it runs. It binds the view, sets the title and starts a
 * read of the record mode, plus a read of the alarm recording switch when the device qualifies.
 * Each request stores its task fd in a field, with -1 meaning no task; MessageNotify matches
 * replies by that fd. Save actions start write tasks the same way, and all four tasks are stopped
 * on back or destroy.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigAlarmRecordEnable;
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view's delegate. The view reports clicks (week, copy-to, storage time, save, alarm
 * switch, back) here, and this class turns them into child pages or device tasks.
 */
public class MfrmRemoteSettingRecordModeConfigurationController extends BaseController implements RsMfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate {
	
	/** 对应view */
	private RsMfrmRemoteSettingRecordModeConfigurationView remoteSettingRecordModeConfigurationViewMfrm;
	/**复制到*/
		private final int COPY_TO_SAVE = 30;
		/**存储时间*/
		private final int STRAGE_TIME = 20;
		/**星期一*/
		private final int SELECT_WEEK_MONDAY = 11;
		/**星期二*/
		private final int SELECT_WEEK_TUESDAY = 12;
		/**星期三*/
		private final int SELECT_WEEK_WEDNESDAY = 13;
		/**星期四*/
		private final int SELECT_WEEK_THURSDAY = 14;
		/**星期五*/
		private final int SELECT_WEEK_FRIDAY = 15;
		/**星期六*/
		private final int SELECT_WEEK_SATURDAY = 16;
		/**星期日*/
		private final int SELECT_WEEK_SUNDAY = 17;
		
		/**保存录像模式*/
		private long saveRecordModefd  = -1;  
		/**获取录像模式*/
		private long getRecordModefd = -1;
		/**获取智能录像使能*/
		private long getAlarmRecord = -1;
		/**设置智能录像使能*/
		private long setAlarmRecord = -1;
		/**
		 * Logon handle taken from the ARouter service in getBundleData. Every request method
		 * checks it against -1 first and refuses to run without it.
		 */
		private int logonfd = -1;
		
		
	
	/**
	 * Deserialized from the intent; its device type and connection type decide the channel number
	 * and which requests are sent.
	 */
	private Host host;
	/**
	 * The channel at the "position" index of the host's channel list; its getiNum() plus one is
	 * the channel number sent to the device.
	 */
	private Channel channel;
	

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// The layout must be set before findViewById, and the view must be bound before setTittle
		// and the requests below, because they all call into it.
		setContentView(R.layout.rs_activity_remote_setting_record_mode_configuration_controller);
		
		remoteSettingRecordModeConfigurationViewMfrm = (RsMfrmRemoteSettingRecordModeConfigurationView) findViewById(R.id.rs_remote_setting_record_mode_configration_view);
		
		remoteSettingRecordModeConfigurationViewMfrm.setDelegate(this);
		
		setTittle();
		
		// 获取录像模式信息
		getRecordModeInfo();
		
		// The alarm recording switch is read only for SmartCamera hosts; every other device type
		// gets its alarm row hidden.
		if (host.getiDevTypeId() == DevType.SmartCamera.getValue())
		{
			//DDNS连接时请求智能录像使能
			if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
				// On a DDNS connection the switch is read with no version check.
				getAlarmRecordEnable();
				
			} else if (CheckWgVersionUtil.isNewWgVersion(1005, host.getWgVersion())&&
					host.getiDevTypeId() != DevType.NetVideoServer.getValue()){
				// On other connections the read also needs CheckWgVersionUtil.isNewWgVersion to
				// pass for 1005 against the host's WgVersion.
				getAlarmRecordEnable();
			} else {
				// Hides the alarm row when the version check fails, so the user cannot toggle a
				// switch that was never read.
				remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
			}
			
		}else{
			remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
		}
	}
	
	@Override
	protected void onResume() {
		// Page analytics: the page name must match the one given to onPageEnd in onPause so the
		// two calls pair up.
		super.onResume();
		//友盟页面统计
		MobclickAgent.onPageStart("远程配置-录像配置-模式配置");
		//友盟统计
		MobclickAgent.onResume(this);		
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟页面统计
		MobclickAgent.onPageEnd("远程配置-录像配置-模式配置");
		//友盟统计
		MobclickAgent.onPause(this);		
	}
	
	/**设置通道标题*/
	public void setTittle()
	{
		
		// A missing channel is only logged and the title stays unchanged. The request methods
		// still call channel.getiNum() for non-IPC hosts.
		if (channel == null)
		{
			L.e("channel == null");
		}
		else
		{
			String channelName = channel.getStrCaption();
			remoteSettingRecordModeConfigurationViewMfrm.setTittle(channelName);
		}
	}
	
	/**
	 * One Intent shared by the three child-page launchers; each click replaces it.
	 */
	Intent intent;
	
	/**
	 * 
	 *获取当前录像模式
	 */
	private void getRecordModeInfo(){

		// With no logon handle the page cannot work, so it shows a toast and closes through
		// onClickBack, which also stops any pending tasks.
		if(logonfd  == -1){
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			onClickBack();
			return;
		}
		
		//若当前有获取录像模式的任务在执行则停止
		if(getRecordModefd != -1){
			// Stops an earlier read so that only the newest fd is stored. A late reply on the old
			// fd then matches no field in MessageNotify and is dropped.
			BusinessController.getInstance().stopTaskEx(getRecordModefd);
			getRecordModefd = -1;
		}

		//循环等待圆圈 旋转
		remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();
		
		// Request object for the read. Type 1 is the same value onClickSave writes, so the read
		// and the write use the same record type.
		ServerTimeRecordEnable servertimeRecordEnable = new ServerTimeRecordEnable();
		servertimeRecordEnable.setType(1);
		
		// IP cameras always use channel 1. Other hosts send the zero-based index plus one, so
		// getiNum() 3 gives channel 4; if host is null the default 1 stays.
		int iChannelNo = 1;	//ipc默认值，需特意此处处理
		if (null != host) {
			if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
				iChannelNo = 1; //ipc默认值
			} else {
				iChannelNo = channel.getiNum() + 1;
			}
		}
		
		// 录像模式类型
		getRecordModefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, iChannelNo, 
				33, servertimeRecordEnable, this.messageCallBack);
		
		// A return of -1 means no task was created and no reply will come, so the spinner is
		// hidden here rather than in MessageNotify.
		if(getRecordModefd == -1){
			//隐藏循环等待圆圈
			if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
				remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
			
		}else{
			
			// A non-zero start result counts as failure. The fd stays stored and is stopped by the
			// next request, back or destroy.
			long startRet = BusinessController.getInstance().startTask(getRecordModefd);
			if(startRet != 0){
				//隐藏循环等待圆圈
				if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
				L.e("!startTask");
				T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
			}
		}
	}
	
	/**
	 * 
	 *获取当前智能录像使能状态
	 */
	private void getAlarmRecordEnable(){

		// Unlike getRecordModeInfo, a missing logon handle here only shows a toast and keeps the
		// page open.
		if(logonfd  == -1){
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}

		//若当前有请求智能录像使能的任务在执行则停止
		if(getAlarmRecord != -1){
			BusinessController.getInstance().stopTaskEx(getAlarmRecord);
			getAlarmRecord = -1;
		}

		//循环等待圆圈 旋转
		remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();
		
		// Sent empty for a read. The channel passed is always getiNum()+1, with no IPC special
		// case.
		ConfigAlarmRecordEnable configAlarmEnable = new ConfigAlarmRecordEnable();
		
		// 智能录像类型
		getAlarmRecord = BusinessController.getInstance().sdkGetConfigEx(logonfd, channel.getiNum()+1, 
				46, configAlarmEnable, this.messageCallBack);
		
		// This shares one spinner with the record-mode read, so whichever reply arrives first
		// hides it for both.
		if(getAlarmRecord == -1){
			//隐藏循环等待圆圈
			if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
				remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
			
		}else{
			
			long startRet = BusinessController.getInstance().startTask(getAlarmRecord);
			if(startRet != 0){
				//隐藏循环等待圆圈
				if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
				L.e("!startTask");
				T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
			}
		}
	}
	
	// 设置智能录像使能
	private void setAlarmRecordEnable(int enable){

		// enable comes straight from the view's switch through onClickSaveaAlarmRecord.
		if(logonfd  == -1){
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}

		//若当前有设置智能录像使能的任务在执行则停止
		if(setAlarmRecord != -1){
			BusinessController.getInstance().stopTaskEx(setAlarmRecord);
			setAlarmRecord = -1;
		}

		//循环等待圆圈 旋转
		remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();
		
		// The write object carries the same channel number that is passed to sdkSetconfigEx.
		ConfigAlarmRecordEnable configAlarmEnable = new ConfigAlarmRecordEnable();
		
		configAlarmEnable.setEnable(enable);
		configAlarmEnable.setChannel(channel.getiNum()+1);
		
		// 智能录像类型
		setAlarmRecord = BusinessController.getInstance().sdkSetconfigEx(logonfd, channel.getiNum()+1, 
				45, configAlarmEnable, this.messageCallBack);
		
		if(setAlarmRecord == -1){
			//隐藏循环等待圆圈
			if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
				remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
			// On failure the view is told, so its switch can show that the write did not apply.
			remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
			
		}else{
			
			long startRet = BusinessController.getInstance().startTask(setAlarmRecord);
			
			if(startRet != 0){
				//隐藏循环等待圆圈
				if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
				L.e("!startTask");
				T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
				remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
			}
		}
	}
	
	@Override
	protected void getBundleData() 
	{
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null){
			
			// Position defaults to 0 if missing. The bundle must contain "Host", or
			// host.getChannels() throws.
			int postion = bundle.getInt("position");
			host = (Host) bundle.getSerializable("Host");
			channel = host.getChannels().get(postion);
			
			com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build("/app/ARouterInterfaceManager");
			ARouterInterface aRouterInterface = (ARouterInterface) postcard.navigation();
			// The logon fd is looked up by host id and connection type through the ARouter service
			// at "/app/ARouterInterfaceManager". -1 here disables every request.
			logonfd = aRouterInterface.getLogonFdByConnType(host.getStrId(),host.getiConnType());
			
		}
	}

	
	/**点击时间星期选择*/
	@Override
	public void onClickDateWeek() 
	{
		// All three child pages use request code 0. onActivityResult tells them apart by the
		// result code each page returns.
		intent = new Intent();
		intent.setClass(this,  MfrmRemoteSettingRecordModeConfigrationWeekSelect.class);
		startActivityForResult(intent, 0);
	}

	/**点击复制到*/
	@Override
	public void onClickCopyTo() {
		MobclickAgent.onEvent(this,"android_remote_record_copyto",ViewMap.view(MfrmRemoteSettingRecordModeConfigurationController.class));
		intent = new Intent();
		intent.setClass(this,  MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class);
		startActivityForResult(intent, 0);
	}

	/**点击存储时间*/
	@Override
	public void onClickStorageTime() {
		intent = new Intent();
		intent.setClass(this,  MdlgRemoteSettingRecordModeStorageTime.class);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Holds the schedule last parsed by getJsonContent. onClickSave uses its own parameter of the
	 * same name, not this field.
	 */
	ServerTimeRecordEnable servertimeRecordEnable = null;

	/**点击保存*/
	@Override
	public void onClickSave(
			ServerTimeRecordEnable servertimeRecordEnable) {
		MobclickAgent.onEvent(this,"android_remote_record_type",ViewMap.view(MfrmRemoteSettingRecordModeConfigurationController.class));
		// Like the other requests, a missing logon handle stops the save before any task is made.
		if(logonfd  == -1){
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		//若存在保存录像模式的任务则停止该任务
		if(saveRecordModefd != -1){
			BusinessController.getInstance().stopTaskEx(saveRecordModefd);
			saveRecordModefd = -1;
		}
		//循环等待圆圈 旋转
		remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();
		
		int iChannelNo = 1;	//ipc默认值，需特意此处处理
		if (null != host) {
			if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
				iChannelNo = 1; //ipc默认值
			} else {
				// Same channel number rule as getRecordModeInfo, so reads and writes go to the
				// same channel.
				iChannelNo = channel.getiNum() + 1;
			}
		}
		
		//保存录像模式
		servertimeRecordEnable.setType(1);
		// Storage time is always sent as -1, whatever value the view holds.
		servertimeRecordEnable.setStorage_time(-1);	//存储时间统一 配置为"空"
		
		//停止APP录像排程规则，不做协议兼容性判断
		if (host != null && host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
			//DDNS连接时，按是否有排程录像规则设置排程使能
			if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
				// Only SmartCamera on DDNS sends a scheduled task flag based on the rules: 1 if
				// any rule qualifies, else 2. Every other host sends 0.
				int enable = checkTaskEnable(servertimeRecordEnable);
				
				// Example: one enabled rule from 100 to 200 makes checkTaskEnable return 1, so the
				// task flag becomes 1; a schedule with none gives 0 and so 2.
				if(enable > 0){
					servertimeRecordEnable.setTask_enable(1);
				}else{
					servertimeRecordEnable.setTask_enable(2);
				}
			}else{
				servertimeRecordEnable.setTask_enable(0);
			}
		}else{
			servertimeRecordEnable.setTask_enable(0);
		}
		
		saveRecordModefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, iChannelNo, 
				34, servertimeRecordEnable, messageCallBack);
		
		// The toast and the all-day fallback sit inside the spinner null check. The fallback runs
		// only when the view's isClickSave is false.
		if(saveRecordModefd == -1){
			//隐藏循环等待圆圈
			if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
				remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			
				T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
				
				//保存失败再显示全天录像
				if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){	
					remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
				}
			}
		}else{
			// Same failure handling as the create failure above, plus a log line.
			long startRet = BusinessController.getInstance().startTask(saveRecordModefd);
			
			if(startRet != 0){
				//隐藏循环等待圆圈
				if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				
					T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
					
					//保存失败再显示全天录像
					if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){	
						remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
					}
				}
				
				L.e("!startTask");
			}
		}
	}
	
	/**
	 * Returns 1 as soon as any day has a rule with end_time greater than start_time and mode 1,
	 * otherwise 0. A null object or null time_record gives 0.
	 */
	private int checkTaskEnable(ServerTimeRecordEnable servertimeRecordEnable) {
		if(servertimeRecordEnable!=null){
			int sum = 0;
			for (int i = 0; i < 7; i++) {
				if (servertimeRecordEnable.getTime_record() == null) {
					return 0;
				}
				// Reads exactly 7 days. time_record needs at least 7 entries, and each day's rule
				// array and rule entries must be non-null.
				RecRule[] local_rec_rule = servertimeRecordEnable.getTime_record()[i].getRec_rule();
				for (int j = 0; j < local_rec_rule.length; j++) {
					if (local_rec_rule[j].getEnd_time() > local_rec_rule[j].getStart_time()&&local_rec_rule[j].getMode() == 1) {
						sum++;
						return sum;
					}
				}
			}
			return sum;
		}else{
			return 0;
		}
	}

	/**点击返回*/
	@Override
	public void onClickBack() {
		
		// Stops every task that is still stored, so no reply reaches a finished page. Each fd is
		// reset to -1.
		if(saveRecordModefd != -1){
			BusinessController.getInstance().stopTaskEx(saveRecordModefd);
			saveRecordModefd = -1;
		}
		if(getRecordModefd != -1){
			BusinessController.getInstance().stopTaskEx(getRecordModefd);
			getRecordModefd = -1;
		}
		if(getAlarmRecord != -1){
			BusinessController.getInstance().stopTaskEx(getAlarmRecord);
			getAlarmRecord = -1;
		}
		if(setAlarmRecord != -1){
			BusinessController.getInstance().stopTaskEx(setAlarmRecord);
			setAlarmRecord = -1;
		}
		
		finish();
	}
	
	@Override
	public void onClickSaveaAlarmRecord(int enable) {
		// Forwards the view's alarm switch value to the write task.
		setAlarmRecordEnable(enable);
	}
	
	/**
	 * 子页面回调获取返回结果
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Dispatches on resultCode, which each child page sets. The request code is always 0 and
		// is not read.
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
		{
			L.e("data == null");
		}
		else
		{		
			// Result codes 11 to 17 map to day indexes 0 to 6, so code 13 updates index 2. 20 is
			// storage time and 30 is copy-to.
			switch (resultCode)
			{
				/**星期一*/
				case SELECT_WEEK_MONDAY:
					//星期数值返回
					String weekMonday = data.getStringExtra("Week");
					remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(weekMonday, 0);
					break;
				/**星期二*/
				case SELECT_WEEK_TUESDAY:
					//星期数值返回
					String weekTuesday = data.getStringExtra("Week");
					remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(weekTuesday, 1);
					break;
				/**星期三*/
				case SELECT_WEEK_WEDNESDAY:
					//星期数值返回
					String weekWednesday = data.getStringExtra("Week");
					remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(weekWednesday, 2);
					break;	
				/**星期四*/
				case SELECT_WEEK_THURSDAY:
					//星期数值返回
					String weekThursday = data.getStringExtra("Week");
					remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(weekThursday, 3);
					break;	
				/**星期五*/
				case SELECT_WEEK_FRIDAY:
					//星期数值返回
					String weekFriday = data.getStringExtra("Week");
					remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(weekFriday, 4);
					break;
				/**星期六*/
				case SELECT_WEEK_SATURDAY:
					//星期数值返回
					String weekSaturday = data.getStringExtra("Week");
					remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(weekSaturday, 5);
					break;
				/**星期日*/
				case SELECT_WEEK_SUNDAY:
					//星期数值返回
					String weekSunday = data.getStringExtra("Week");
					remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(weekSunday, 6);
					break;
				/**存储时间*/
				case STRAGE_TIME:
					//存储时间返回
					int strageTime = data.getIntExtra("StrageTime", 1);
					remoteSettingRecordModeConfigurationViewMfrm.setStorageTime(strageTime);
					break;
				/**复制到*/
				case COPY_TO_SAVE:
					//复制到返回
					List<String> nWeekCopyTo =data.getStringArrayListExtra("CopyTo");
					List<Integer> weekNumList = data.getIntegerArrayListExtra("CopyToNum");
					// Joins the day names with no separator, so ["Mon","Tue"] becomes "MonTue".
					// The numeric list goes to the view separately.
					String strWeeks = "";
					for (int i = 0; i < nWeekCopyTo.size(); i++) 
					{
						strWeeks += nWeekCopyTo.get(i);
					}
					remoteSettingRecordModeConfigurationViewMfrm.setCopyTo(strWeeks);
					remoteSettingRecordModeConfigurationViewMfrm.setCopyToNum(weekNumList);
					break;
				default:
					break;
			}			
		}
		
	}
	
	/**
	 * 
	 *解析json获取设置参数
	 * @param jsonContent
	 */
	private void getJsonContent(JSONObject jsonContent){
		
		if(jsonContent == null || "".equals(jsonContent)){
			return;
		}
		
		// Replaces the stored schedule on each successful read.
		servertimeRecordEnable = new ServerTimeRecordEnable();
		
		try {
			servertimeRecordEnable.setStorage_time(jsonContent.getInt("storage_time"));
			JSONArray jsonArray = jsonContent.getJSONArray("time_record"); //7天
			
			// Fixed arrays: at most 7 days and 4 rules per day fit, and slots with no JSON entry
			// stay null.
			TaskSchedule[] task_schedule = new TaskSchedule[7];
			for (int i = 0; i < jsonArray.length(); i++) {
				//7天
				JSONArray jsonArr = ((JSONObject)jsonArray.get(i)).getJSONArray("rec_rule");
				TaskSchedule taskSchedule = new TaskSchedule();
				RecRule[] rec_rule = new RecRule[4]; //4段时间
				
				for (int j = 0; j < jsonArr.length(); j++) {
					//4段时间
					RecRule recRule = new RecRule();
					JSONObject json = (JSONObject) jsonArr.get(j);
					recRule.setEnable(json.getInt("enable"));
					recRule.setMode(json.getInt("mode"));
					recRule.setStart_time(json.getInt("start_time"));
					recRule.setEnd_time(json.getInt("end_time"));
					rec_rule[j] = recRule;
					// The day's rule array is attached inside the rule loop, so a day whose
					// rec_rule JSON is empty keeps no rule array.
					taskSchedule.setRec_rule(rec_rule);
				}
				task_schedule[i] = taskSchedule;
				servertimeRecordEnable.setTime_record(task_schedule);
			}
			
			// The view gets the parsed schedule first; the all-day check then chooses between the
			// full-day and timed views.
			remoteSettingRecordModeConfigurationViewMfrm.updateRecordMode(servertimeRecordEnable);
			
			//有根据时间 排程录像规则时显示
			if(remoteSettingRecordModeConfigurationViewMfrm.isAllDayRecord(
					servertimeRecordEnable)){
				remoteSettingRecordModeConfigurationViewMfrm.setTimerRecordingView(false);	//排程全天录像
			}else{
				remoteSettingRecordModeConfigurationViewMfrm.setTimerRecordingView(true);	//排程录像	
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key or wrong JSON type ends parsing with a toast. Days parsed before the
			// error remain in the field.
			T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
		}
		
	}

	
	/**
	 * 请求结果回调
	 * 
	 */

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) 
	{	
		// Replies are matched to the pending request by fd. Any exception, such as a missing "ret"
		// key, is caught at the end and only printed.
		try{
			// Each branch hides the spinner before anything else, so it stops even when the reply
			// is empty or bad.
			if (fd == saveRecordModefd){
				//隐藏循环等待圆圈
				if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
				// An empty or null save reply is only logged, with no toast shown.
				if(buf == null || "".equals(buf))
				{
					L.e("MessageNotify buf == null");
					return ;
				}
				
				JSONObject jsonObject = new JSONObject(buf);
				
				int ret = jsonObject.getInt("ret");
				
				// ret 0 is success. Any other value shows the SDK's last error code in brackets
				// after the message.
				if(ret == 0){
					//成功
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_timing_set_success));
					
				}else{
					//提示错误 自己处理
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed) + "(" + errorCode +")");
					
					//保存失败再显示全天录像
					if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){	
						// On a failed save the all-day fallback view is shown only when
						// isClickSave is false, the same rule used on the create and start
						// failures.
						remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
					}
				}
				
				
			}else if (fd == getRecordModefd){
				//隐藏循环等待圆圈
				if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf))
				{
					L.e("MessageNotify buf == null");
					return ;
				}
				
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				
				// Only a successful read carries "content", which getJsonContent parses into the
				// view.
				if(ret == 0){
					//设置显示当前录像模式界面
					JSONObject jsonContent = jsonObject.getJSONObject("content");
					getJsonContent(jsonContent);
					
				}else{
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed) + "(" + errorCode +")");
				}
				
			}else if (fd == getAlarmRecord){	// 智能录像使能
	
				//隐藏循环等待圆圈
				if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf))
				{
					L.e("MessageNotify buf == null");
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
					return ;
				}
				
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				
				if(ret == 0){
					//设置智能录像使能开关状态
					JSONObject jsonContent = jsonObject.getJSONObject("content");
					int enble = jsonContent.getInt("enable");
					// Only 1 turns the switch on; any other value shows it off.
					if(enble == 1){
						remoteSettingRecordModeConfigurationViewMfrm.setImgbtnAlarmEnable(true);
					}else{
						remoteSettingRecordModeConfigurationViewMfrm.setImgbtnAlarmEnable(false);
					}
					
				}else{
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail) + "(" + errorCode +")");
				}
				
			}else if (fd == setAlarmRecord){	// 智能录像使能设定
	
				//隐藏循环等待圆圈
				if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
				// Empty or failed writes show the failure toast and also tell the view, so the
				// switch reflects that nothing was applied.
				if(buf == null || "".equals(buf))
				{
					L.e("MessageNotify buf == null");
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
					remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
					return ;
				}
				
				JSONObject jsonObject = new JSONObject(buf);
				
				int ret = jsonObject.getInt("ret");
				
				if(ret == 0){
					//成功
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_success));
					
				}else{
					//提示错误 自己处理
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail) + "(" + errorCode +")");
					remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
				}
			}
		}catch(Exception e){
			// The matched fd field is not cleared after a reply, so the task is still stopped on
			// the next request, back or destroy.
			e.printStackTrace();
		}
	}
	

	/**
	 * This callback is not used by this page; all replies arrive through MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
			Object udata) {
		
	}
	
	@Override
	protected void onDestroy() {
		// Stops the same four tasks as onClickBack, for when the page is destroyed without the
		// back action.
		super.onDestroy();
		if(getRecordModefd != -1){
			BusinessController.getInstance().stopTaskEx(getRecordModefd);
			getRecordModefd = -1;
		}
		if(saveRecordModefd != -1){
			BusinessController.getInstance().stopTaskEx(saveRecordModefd);
			saveRecordModefd = -1;
		}
		if(getAlarmRecord != -1){
			BusinessController.getInstance().stopTaskEx(getAlarmRecord);
			getAlarmRecord = -1;
		}
		if(setAlarmRecord != -1){
			BusinessController.getInstance().stopTaskEx(setAlarmRecord);
			setAlarmRecord = -1;
		}
	}
}
