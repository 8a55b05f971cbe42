/*
 * Loads, edits and saves a channel's timed recording schedule on a remote device, and for smart
 * cameras also reads and writes an alarm-recording switch. Each request goes through
 * BusinessController, which returns a task handle; the handle is stored in a field and started
 * with startTask. MessageNotify later compares its fd with those fields to know which reply
 * arrived, parses the JSON and updates the view. The view calls back through the delegate methods
 * to save, toggle alarm recording or open the week, copy-to and storage-time pickers, whose
 * results come back through onActivityResult. getBundleData must fill host, channel and logonfd
 * before onCreateFunc reads them, and back and destroy stop every open task.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.ConfigAlarmRecordEnable;
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录像模式配置页
 */
public class MfrmRemoteSettingRecordModeConfigurationController extends BaseController implements MfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate{
	/**
	 * View driven by this controller; found in the layout in onCreateFunc and given this
	 * controller as delegate, so its clicks come back through the delegate methods here.
	 */
	private MfrmRemoteSettingRecordModeConfigurationView remoteSettingRecordModeConfigurationViewMfrm;
	/**
	 * Result codes set by the picker activities; onActivityResult switches on these rather than on
	 * the request code, because every picker is started with request code 0.
	 */
	private final int COPY_TO_SAVE = 30;
	private final int STRAGE_TIME = 20;
	/**
	 * The seven day codes 11 to 17 are turned into day indexes 0 to 6 in onActivityResult.
	 */
	private final int SELECT_WEEK_MONDAY = 11;	//周一
	private final int SELECT_WEEK_TUESDAY = 12;	//周二
	private final int SELECT_WEEK_WEDNESDAY = 13; //周三
	private final int SELECT_WEEK_THURSDAY = 14;	//周四
	private final int SELECT_WEEK_FRIDAY = 15;	//周五
	private final int SELECT_WEEK_SATURDAY = 16;	//周六
	private final int SELECT_WEEK_SUNDAY = 17;	//周日
	
	private Host host;
	private Channel channel;
	/**
	 * Handles of the four kinds of request; -1 means none is running. Before a new request of the
	 * same kind the old handle is stopped and reset, and MessageNotify tells replies apart by
	 * comparing against these values.
	 */
	private long saveRecordModefd = -1;
	private long getRecordModefd = -1;
	private long getAlarmRecord = -1;
	private long setAlarmRecord = -1;
	Intent intent;
	
	/**
	 * Logon handle looked up in getBundleData; -1 makes every request method show a toast and send
	 * nothing.
	 */
	private int logonfd =-1;
	/**
	 * Schedule that getJsonContent builds from the device's reply before passing it to the view.
	 */
	ServerTimeRecordEnable servertimeRecordEnable = null;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_record_mode_configuration_controller);
		remoteSettingRecordModeConfigurationViewMfrm = (MfrmRemoteSettingRecordModeConfigurationView) findViewById(R.id.remote_setting_record_mode_configration_view);
		remoteSettingRecordModeConfigurationViewMfrm.setDelegate(this);
		
		setTittle();		
		// The schedule read always starts. The alarm-record read runs only for smart cameras:
		// directly over DDNS, otherwise only when the device's version passes the check against
		// 1005; every other case hides the alarm row.
		getRecordModeInfo();
        if(host.getiDevTypeId() == DevType.SmartCamera.getValue()){
            if(host.getiCurConntype() == ConnType.DDNS.getValue()){
                getAlarmRecordEnable();
            } else {
                if(CheckWgVersionUtil.isNewWgVersion(1005, host.getWgVersion()) && 
                        (host.getiDevTypeId() != DevType.NetVideoServer.getValue())) {
                    getAlarmRecordEnable();
                } else {
                    remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
                }
            }
        } else {
            remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page name matches the onPageEnd call in onPause, so Umeng can pair start and end for
		// this page.
		MobclickAgent.onPageStart( "远程配置-录像配置-模式配置" );
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "远程配置-录像配置-模式配置" );
		MobclickAgent.onPause(this);
	}
	
	public void setTittle(){
		// Without a channel the title is left unset and the case is only logged.
		if (channel == null) {
			L.e( "channel == null" );
			return;
		}
		String channelName = channel.getStrCaption();
		remoteSettingRecordModeConfigurationViewMfrm.setTittle(channelName);
	}
	
	private void getRecordModeInfo(){
		// With no logon the page has nothing to show, so it closes at once, unlike the alarm
		// methods, which only warn.
		if(logonfd == -1){
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			onClickBack();
			return;
		}
		// An earlier read still running is stopped first, so only the newest handle can match a
		// reply in MessageNotify.
		if(getRecordModefd != -1){
			BusinessController.getInstance().stopTaskEx(getRecordModefd);
			getRecordModefd = -1;
		}
		remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();//显示圆形进度条
		ServerTimeRecordEnable servertimeRecordEnable = new ServerTimeRecordEnable();
		servertimeRecordEnable.setType(1);
		// Channel numbering: IP cameras always use 1, other devices use the zero-based iNum plus
		// one, e.g. iNum 2 gives channel 3. With no host the value stays 1.
		int iChannelNo = 1;
		if(host != null){
			if(host.getiDevTypeId() == DevType.IpCamera.getValue()){
				iChannelNo = 1;
			} else {
				iChannelNo = channel.getiNum()+1;
			}
		}
		// Command 33 reads the schedule; the reply comes to MessageNotify under this handle, and
		// -1 means the request could not be created.
		getRecordModefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, iChannelNo, 
				33, servertimeRecordEnable, messageCallBack);
		if (getRecordModefd == -1) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
			onClickBack();
			return;
		}
		// A nonzero result from startTask means the task did not start; handled like a failed
		// create: hide spinner, toast, close the page.
		if (BusinessController.getInstance().startTask(getRecordModefd)!=0) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			}
			L.e( "!startTask" );
			T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
			onClickBack();
			return;
		}
	}

	/**
	 * Reads the alarm-recording switch with command 46 for channel iNum plus one, without the
	 * IP-camera rule used for the schedule. A failure here only shows a toast and leaves the page
	 * open.
	 */
	private void getAlarmRecordEnable() {
		if(logonfd == -1){
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if(getAlarmRecord != -1){
			BusinessController.getInstance().stopTaskEx(getAlarmRecord);
			getAlarmRecord = -1;
		}
		remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();//显示圆形进度条
		ConfigAlarmRecordEnable configAlarmEnable = new ConfigAlarmRecordEnable();
		getAlarmRecord = BusinessController.getInstance().sdkGetConfigEx(logonfd, channel.getiNum()+1, 
				46, configAlarmEnable, messageCallBack);
		if (getAlarmRecord == -1) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
			return;
		}
		if (BusinessController.getInstance().startTask(getAlarmRecord)!=0) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			}
			L.e( "!startTask" );
			T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
		}
	}

	/**
	 * Writes the switch with command 45, putting the channel number both in the payload and in the
	 * call. Any failure, now or in the reply, ends in setAlarmRecordFailView on the view.
	 */
	private void setAlarmRecordEnable(int enable) {
		if(logonfd == -1){
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if(setAlarmRecord != -1){
			BusinessController.getInstance().stopTaskEx(setAlarmRecord);
			setAlarmRecord = -1;
		}
		remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();//显示圆形进度条
		ConfigAlarmRecordEnable configAlarmEnable = new ConfigAlarmRecordEnable();
		configAlarmEnable.setEnable(enable);
		configAlarmEnable.setChannel(channel.getiNum()+1);
		setAlarmRecord = BusinessController.getInstance().sdkSetconfigEx(logonfd, channel.getiNum()+1, 
				45, configAlarmEnable, messageCallBack);
		if (setAlarmRecord == -1) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
			remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
			return;
		}
		if (BusinessController.getInstance().startTask(setAlarmRecord)!=0) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			}
			L.e( "!startTask" );
			T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
			remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
		}
	}

	@Override
	protected void getBundleData() {
		// Reads the host and the position of the channel in its channel list; logonfd is looked up
		// from the host's id and connection type. With no extras, host and channel stay null and
		// logonfd stays -1.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			int postion = bundle.getInt("position");
			host = (Host) bundle.getSerializable("Host");
			channel = host.getChannels().get(postion);
			logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		}
	}

	@Override
	public void onClickDateWeek() {
		intent = new Intent();
		intent.setClass(this,
				MfrmRemoteSettingRecordModeConfigrationWeekSelect.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClickCopyTo() {
		MobclickAgent.onEvent(this, "android_remote_record_copyto",ViewMap.view(MfrmRemoteSettingRecordModeConfigurationController.class));
		intent = new Intent();
		intent.setClass(this,
				MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClickStorageTime() {
		intent = new Intent();
		intent.setClass(this,
				MdlgRemoteSettingRecordModeStorageTime.class);
		startActivityForResult(intent, 0);	
	}

	@Override
	public void onClickSave(ServerTimeRecordEnable servertimeRecordEnable) {
		MobclickAgent.onEvent(this, "android_remote_record_type",ViewMap.view(MfrmRemoteSettingRecordModeConfigurationController.class));
		if(logonfd == -1){
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if(saveRecordModefd != -1){
			BusinessController.getInstance().stopTaskEx(saveRecordModefd);
			saveRecordModefd = -1;
		}
		remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();//显示圆形进度条
		int iChannelNo = 1;
		if(host != null){
			if(host.getiDevTypeId() == DevType.IpCamera.getValue()){
				iChannelNo = 1;
			} else {
				iChannelNo = channel.getiNum()+1;
			}
		}
		// storage_time is always sent as -1 here, whatever value the storage-time picker gave the
		// view.
		servertimeRecordEnable.setType(1);
		servertimeRecordEnable.setStorage_time(-1);
        // task_enable: a smart camera over DDNS gets 1 when checkTaskEnable finds a usable mode-1
        // rule and 2 when it does not; every other device or connection gets 0.
        if(host != null && host.getiDevTypeId() == DevType.SmartCamera.getValue()){
            if(host.getiCurConntype() == ConnType.DDNS.getValue()){
                int taskEnable = checkTaskEnable(servertimeRecordEnable);
                if(taskEnable > 0) {
                    servertimeRecordEnable.setTask_enable(1);
                } else {
                    servertimeRecordEnable.setTask_enable(2);
                }
            } else {
                servertimeRecordEnable.setTask_enable(0);
            }
        } else {
            servertimeRecordEnable.setTask_enable(0);
        }
		saveRecordModefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, iChannelNo,
				34, servertimeRecordEnable, messageCallBack);
		// When the request fails, the spinner is hidden and the toast shown only if the progress
		// bar exists; setAllDayFailView is called only while the view's isClickSave is false.
		if (saveRecordModefd == -1) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			
				T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
				if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){
					remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
				}
			}
			return;
		}
		if (BusinessController.getInstance().startTask(saveRecordModefd)!=0) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
				T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
				if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){
					remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
				}
			}
			L.e( "!startTask" );
		}	
	}
	
    /**
     * Returns 1 at the first rule, over day indexes 0 to 6, with mode 1 and end_time greater than
     * start_time, otherwise 0; a null object or null time_record gives 0. Example: day 0 has rules
     * {mode 2, 0 to 100} and {mode 1, 200 to 300}; the second matches, so 1. A mode-1 rule from
     * 300 to 300 does not count.
     */
    private int checkTaskEnable(ServerTimeRecordEnable servertimeRecordEnable) {
        /*判断是否存在模式为1且时段有效的录像规则*/
        if(servertimeRecordEnable != null) {
            for(int i = 0; i<7; i++) {
                if(servertimeRecordEnable.getTime_record() == null) {
                    return 0;
                }
                int record_scope = servertimeRecordEnable.getTime_record()[i].getRec_rule().length;
                for(int j = 0; j<record_scope; j++) {
                    int end_time = servertimeRecordEnable.getTime_record()[i].getRec_rule()[j].getEnd_time();
                    int start_time = servertimeRecordEnable.getTime_record()[i].getRec_rule()[j].getStart_time();
                    int mode = servertimeRecordEnable.getTime_record()[i].getRec_rule()[j].getMode();
                    if((end_time>start_time) && (mode==1)) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }
	
	@Override
	public void onClickBack() {
		// Stops all four request kinds and resets each handle to -1 before finishing the activity.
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
		setAlarmRecordEnable(enable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that returns no intent is ignored, so nothing in the view changes.
		if (data == null) {
			L.e( "data == null" );
			return;
		}
		// Day codes turn into indexes by subtracting 11: code 13 calls setWeekTime(week, 2).
		switch (resultCode) {
		case SELECT_WEEK_MONDAY:
			String week = data.getStringExtra("Week");
			remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 0);
			break;
		case SELECT_WEEK_TUESDAY:
			 week = data.getStringExtra("Week");
			remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 1);
			break;
		case SELECT_WEEK_WEDNESDAY:
			week = data.getStringExtra("Week");
			remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 2);
			break;
		case SELECT_WEEK_THURSDAY:
			week = data.getStringExtra("Week");
			remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 3);
			break;
		case SELECT_WEEK_FRIDAY:
			week = data.getStringExtra("Week");
			remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 4);
			break;
		case SELECT_WEEK_SATURDAY:
			week = data.getStringExtra("Week");
			remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 5);
			break;
		case SELECT_WEEK_SUNDAY:
			week = data.getStringExtra("Week");
			remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 6);
			break;
		case STRAGE_TIME:
			// If the picker sent no StrageTime extra, 1 is used.
			int storageTime = data.getIntExtra("StrageTime", 1);
			remoteSettingRecordModeConfigurationViewMfrm.setStorageTime(storageTime);
			break;
		case COPY_TO_SAVE:
			// Display names are joined with no separator, e.g. ["Mon", "Tue"] gives "MonTue"; the
			// matching numbers go to the view as their own list.
			List<String> copyToList = data.getStringArrayListExtra("CopyTo");
			List<Integer>  copyToNumList = data.getIntegerArrayListExtra("CopyToNum");
			String copyTo = "";
			for(int i = 0; i<copyToList.size(); i++){
				copyTo = copyTo + copyToList.get(i);
			}
			remoteSettingRecordModeConfigurationViewMfrm.setCopyTo(copyTo);
			remoteSettingRecordModeConfigurationViewMfrm.setCopyToNum(copyToNumList);
			break;
		}
	}
	
	/**
	 * Builds a ServerTimeRecordEnable from the reply content: storage_time, then one TaskSchedule
	 * for each time_record entry, each holding a four-slot rule array where rule j goes to slot j.
	 * It then hands the result to the view and picks the timer view state. A missing key or wrong
	 * type throws JSONException, which shows a toast and closes the page.
	 */
	private void getJsonContent(JSONObject jsonContent){
		if(jsonContent == null || "".equals(jsonContent)){
			return;
		}
		servertimeRecordEnable = new ServerTimeRecordEnable();
        try {
			servertimeRecordEnable.setStorage_time(jsonContent.getInt("storage_time"));
			JSONArray jsonArray = jsonContent.getJSONArray("time_record");
			// Seven day slots, indexed 0 to 6 like checkTaskEnable and the day codes in
			// onActivityResult.
			TaskSchedule[] task_schedule = new TaskSchedule[7];
			int length = jsonArray.length();
			for(int i = 0; i<length; i++){
				JSONObject jasonObject_time_record = (JSONObject)jsonArray.get(i);
				JSONArray jsonArr = jasonObject_time_record.getJSONArray("rec_rule");
				TaskSchedule taskSchedule = new TaskSchedule();
				RecRule[] rec_rule = new RecRule[4];
				for(int j = 0; j<jsonArr.length(); j++){
					RecRule recRule = new RecRule();
					JSONObject json = (JSONObject) jsonArr.get(j);
					recRule.setEnable(json.getInt("enable"));
					recRule.setMode(json.getInt("mode"));
					recRule.setStart_time(json.getInt("start_time"));
					recRule.setEnd_time(json.getInt("end_time"));
					rec_rule[j] = recRule;
					// Sets the same array again on each pass; after the loop the schedule holds
					// the filled array.
					taskSchedule.setRec_rule(rec_rule);
				}
				task_schedule[i] = taskSchedule;
				servertimeRecordEnable.setTime_record(task_schedule);
			}
			remoteSettingRecordModeConfigurationViewMfrm.updateRecordMode(servertimeRecordEnable);
			// An all-day schedule turns the timer section off; any other schedule turns it on.
			if (remoteSettingRecordModeConfigurationViewMfrm.isAllDayRecord(servertimeRecordEnable)) {
				remoteSettingRecordModeConfigurationViewMfrm.setTimerRecordingView(false);
			} else {
				remoteSettingRecordModeConfigurationViewMfrm.setTimerRecordingView(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
			onClickBack();
		}
		
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
	}

	@Override
	public void MessageNotify( long fd, String buf, int len, int user ) {
		try {
		if(fd == saveRecordModefd){
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			}
			if(buf != null && !"".equals(buf)){
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				// Success returns early, so setAllDayFailView below runs only after a failed save.
				if(ret == 0){
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_timing_set_success));
					return;
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed)+"("+errorCode+")");
				}
				if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){
					remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
				}
			} else {
				L.e("MessageNotify buf == null");
			}
		} else if (fd == getRecordModefd) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			}
			if(buf != null && !"".equals(buf)){
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if(ret == 0){
					JSONObject jsonContent = jsonObject.getJSONObject("content");
					getJsonContent(jsonContent);
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed)+"("+errorCode+")");
					onClickBack();
				}
			} else {
				L.e("MessageNotify buf == null");
			}
		} else if (fd == getAlarmRecord) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			}
			if(buf != null && !"".equals(buf)){
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if(ret == 0){
					JSONObject jsonContent = jsonObject.getJSONObject("content");
					// enable 1 turns the switch on; any other value turns it off.
					int enable = jsonContent.getInt("enable");
					if (enable == 1) {
						remoteSettingRecordModeConfigurationViewMfrm.setImgbtnAlarmEnable(true);
					} else {
						remoteSettingRecordModeConfigurationViewMfrm.setImgbtnAlarmEnable(false);
					}
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail)+"("+errorCode+")");
				}
			} else {
				L.e("MessageNotify buf == null");
				T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
			}
		} else if (fd == setAlarmRecord) {
			if(remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null){
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
			}
			if(buf != null && !"".equals(buf)){
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if(ret == 0){
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_success));
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail)+"("+errorCode+")");
					remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
				}
			} else {
				L.e("MessageNotify buf == null");
				T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
				remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
			}
		}
		}catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getRecordModefd != -1) {
			BusinessController.getInstance().stopTaskEx(getRecordModefd);
			getRecordModefd = -1;
		}
		if (saveRecordModefd != -1) {
			BusinessController.getInstance().stopTaskEx(saveRecordModefd);
			saveRecordModefd = -1;
		}
		if (getAlarmRecord != -1) {
			BusinessController.getInstance().stopTaskEx(getAlarmRecord);
			getAlarmRecord = -1;
		}
		if (setAlarmRecord != -1) {
			BusinessController.getInstance().stopTaskEx(setAlarmRecord);
			setAlarmRecord = -1;
		}
	}
}
