/*
 * Reads a host's timed cloud-record schedule through the native SDK, shows it in the record-mode
 * view and sends the user's edited schedule back. The read and the save each run as a task, and
 * each task handle is kept in its own field. MessageNotify uses these handles to pick out the
 * answers meant for this screen and to tell a read answer from a save answer. The week, copy-to
 * and storage-time pickers report back through onActivityResult, which passes their choices into
 * the view. Both requests need the logon handle that getBundleData looks up from the "Host" extra;
 * while it is -1, opening the screen closes it again.
 */
package com.mobile.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.MdlgRemoteSettingRecordModeStorageTime;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingRecordModeConfigrationCopyToSelect;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingRecordModeConfigrationWeekSelect;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud storage record schedule of a host: reads the host's timed-record schedule, lets the user
 * edit it in MfrmCloudRecordModeConfigurationView and saves it back. The week, copy-to and
 * storage-time pickers are those of the remote-setting record-mode screen.
 */
public class MfrmCloudManageController extends BaseController implements MfrmCloudRecordModeConfigurationView.MfrmCloudRecordModeConfigurationViewDalegate {
	/**
	 * Holds the schedule being edited and the progress overlay that both requests show and hide.
	 */
	private MfrmCloudRecordModeConfigurationView cloudRecordModeConfigurationView;
	/** Result codes of the pickers, all started with request code 0. */
	private final int COPY_TO_SAVE = 30;
	private final int STRAGE_TIME = 20;
	private final int SELECT_WEEK_MONDAY = 11;	//周一
	private final int SELECT_WEEK_SUNDAY = 17;	//周日

	/** Record schedule config types of sdkGetConfigEx / sdkSetconfigEx. */
	private final int GET_RECORD_MODE = 33;
	private final int SET_RECORD_MODE = 34;
	/** The schedule belongs to the host, so the first channel carries it. */
	private final int CHANNEL_NO = 1;

	/**
	 * Taken from the "Host" extra; stays null when the extras are missing.
	 */
	private Host host;
	/**
	 * -1 means no logon to the host; both the read and the save refuse to run while it is -1.
	 */
	private int logonfd = -1;
	/**
	 * Handle of the running read task, or -1; MessageNotify compares answers against it.
	 */
	private long getRecordModefd = -1;
	/**
	 * Handle of the running save task, or -1; it is kept apart from the read handle so the two
	 * answers get different handling.
	 */
	private long saveRecordModefd = -1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cloud_manage_controller);
		// The view must be looked up before getRecordModeInfo runs, because that method shows the
		// view's progress overlay.
		cloudRecordModeConfigurationView = (MfrmCloudRecordModeConfigurationView) findViewById(R.id.cloud_record_mode_configration_view);
		// Set before the read starts, so the view's clicks reach this controller.
		cloudRecordModeConfigurationView.setDelegate(this);
		getRecordModeInfo();
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			L.e("bundle == null");
			return;
		}
		// A missing or null "Host" leaves logonfd at -1, and getRecordModeInfo then closes the
		// screen.
		host = (Host) bundle.getSerializable("Host");
		if (host != null) {
			// The handle is looked up by the host's id together with its connection type.
			logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		}
	}

	/**
	 * Without a logon handle the screen closes. A request that cannot be created or started hides
	 * the progress bar and shows a message.
	 */
	private void getRecordModeInfo() {
		if (logonfd == -1) {
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			// Stops any tasks and finishes, so the screen closes as soon as it opens.
			onClickBack();
			return;
		}
		// Stops an earlier read first; a late answer for the old handle then no longer matches and
		// is ignored.
		if (getRecordModefd != -1) {
			BusinessController.getInstance().stopTaskEx(getRecordModefd);
			getRecordModefd = -1;
		}
		cloudRecordModeConfigurationView.circleProgressBarView.showProgressBar();
		ServerTimeRecordEnable servertimeRecordEnable = new ServerTimeRecordEnable();
		// The read and the save both set type 1 on the request object.
		servertimeRecordEnable.setType(1);
		getRecordModefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, CHANNEL_NO,
				GET_RECORD_MODE, servertimeRecordEnable, messageCallBack);
		// A handle of -1 or a nonzero startTask result means the request did not start, so the
		// overlay is hidden again at once.
		if (getRecordModefd == -1 || BusinessController.getInstance().startTask(getRecordModefd) != 0) {
			L.e("!startTask");
			cloudRecordModeConfigurationView.circleProgressBarView.hideProgressBar();
			T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
		}
	}

	@Override
	public void onClickDateWeek() {
		Intent intent = new Intent();
		intent.setClass(this, MfrmRemoteSettingRecordModeConfigrationWeekSelect.class);
		// All three pickers use request code 0, so only the result code tells their answers apart.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClickCopyTo() {
		Intent intent = new Intent();
		intent.setClass(this, MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClickStorageTime() {
		Intent intent = new Intent();
		intent.setClass(this, MdlgRemoteSettingRecordModeStorageTime.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClickBack() {
		// Stops the tasks before finishing, so their handles are reset and no answer is handled
		// for this screen afterwards.
		stopTasks();
		finish();
	}

	/**
	 * Sends the whole schedule with the storage time the view holds. Nothing is sent before a
	 * schedule has been read.
	 */
	@Override
	public void onClickSave(ServerTimeRecordEnable servertimeRecordEnable) {
		if (logonfd == -1) {
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if (servertimeRecordEnable == null) {
			L.e("servertimeRecordEnable == null");
			return;
		}
		// A save that is still pending is stopped, and only the newest save is answered.
		if (saveRecordModefd != -1) {
			BusinessController.getInstance().stopTaskEx(saveRecordModefd);
			saveRecordModefd = -1;
		}
		cloudRecordModeConfigurationView.circleProgressBarView.showProgressBar();
		// Forced to type 1, as in the read, whatever the view supplied.
		servertimeRecordEnable.setType(1);
		saveRecordModefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, CHANNEL_NO,
				SET_RECORD_MODE, servertimeRecordEnable, messageCallBack);
		if (saveRecordModefd == -1 || BusinessController.getInstance().startTask(saveRecordModefd) != 0) {
			L.e("!startTask");
			cloudRecordModeConfigurationView.circleProgressBarView.hideProgressBar();
			T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
		}
	}

	/**
	 * Result codes 11 to 17 are the days Monday to Sunday (indices 0 to 6), 20 the storage time
	 * and 30 the copy-to days.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that closes without returning data changes nothing.
		if (data == null) {
			L.e("data == null");
			return;
		}
		if (resultCode >= SELECT_WEEK_MONDAY && resultCode <= SELECT_WEEK_SUNDAY) {
			// For example, result code 13 gives day index 2.
			cloudRecordModeConfigurationView.setWeekTime(data.getStringExtra("Week"), resultCode - SELECT_WEEK_MONDAY);
		} else if (resultCode == STRAGE_TIME) {
			// Falls back to 1 when the picker sent no "StrageTime".
			cloudRecordModeConfigurationView.setStorageTime(data.getIntExtra("StrageTime", 1));
		} else if (resultCode == COPY_TO_SAVE) {
			List<String> nWeekCopyTo = data.getStringArrayListExtra("CopyTo");
			List<Integer> weekNumList = data.getIntegerArrayListExtra("CopyToNum");
			String strWeeks = "";
			// Joins the day labels with no separator, e.g. "Mon" and "Tue" become "MonTue".
			for (int i = 0; i < nWeekCopyTo.size(); i++) {
				strWeeks += nWeekCopyTo.get(i);
			}
			cloudRecordModeConfigurationView.setCopyTo(strWeeks);
			cloudRecordModeConfigurationView.setCopyToNum(weekNumList);
		}
	}

	/**
	 * Parses the read schedule: storage_time and seven days of four rules each.
	 */
	private void getJsonContent(JSONObject jsonContent) {
		if (jsonContent == null) {
			return;
		}
		ServerTimeRecordEnable servertimeRecordEnable = new ServerTimeRecordEnable();
		try {
			// A missing key makes getInt or getJSONArray throw, so the whole parse is dropped and
			// the view keeps its old schedule.
			servertimeRecordEnable.setStorage_time(jsonContent.getInt("storage_time"));
			JSONArray jsonArray = jsonContent.getJSONArray("time_record");
			// There are always seven day slots; if the answer has fewer entries, the trailing
			// slots stay null.
			TaskSchedule[] task_schedule = new TaskSchedule[7];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray jsonArr = ((JSONObject) jsonArray.get(i)).getJSONArray("rec_rule");
				TaskSchedule taskSchedule = new TaskSchedule();
				// There are four rule slots per day; if a day has fewer rules, the rest stay null.
				RecRule[] rec_rule = new RecRule[4];
				for (int j = 0; j < jsonArr.length(); j++) {
					RecRule recRule = new RecRule();
					JSONObject json = (JSONObject) jsonArr.get(j);
					recRule.setEnable(json.getInt("enable"));
					recRule.setMode(json.getInt("mode"));
					recRule.setStart_time(json.getInt("start_time"));
					recRule.setEnd_time(json.getInt("end_time"));
					rec_rule[j] = recRule;
				}
				taskSchedule.setRec_rule(rec_rule);
				task_schedule[i] = taskSchedule;
			}
			servertimeRecordEnable.setTime_record(task_schedule);
			// The view is updated only after every day has been parsed.
			cloudRecordModeConfigurationView.updateRecordMode(servertimeRecordEnable);
			cloudRecordModeConfigurationView.setStorageTime(servertimeRecordEnable.getStorage_time());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		try {
			// Answers for other handles, including tasks already stopped, are ignored.
			if (fd != getRecordModefd && fd != saveRecordModefd) {
				return;
			}
			// The overlay is hidden on every matching answer, including an empty one.
			cloudRecordModeConfigurationView.circleProgressBarView.hideProgressBar();
			if (buf == null || "".equals(buf)) {
				L.e("MessageNotify buf == null");
				return;
			}
			JSONObject jsonObject = new JSONObject(buf);
			// A ret of 0 means success; a missing "ret" throws and is caught below.
			int ret = jsonObject.getInt("ret");
			if (fd == getRecordModefd) {
				if (ret == 0) {
					getJsonContent(jsonObject.getJSONObject("content"));
				} else {
					// The SDK's last error code is added to the message in parentheses.
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed) + "(" + errorCode + ")");
				}
			} else {
				if (ret == 0) {
					T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_timing_set_success));
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed) + "(" + errorCode + ")");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty; this screen handles its answers in MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
	}

	/**
	 * Stops both tasks and resets their handles to -1, so calling it twice stops nothing the
	 * second time.
	 */
	private void stopTasks() {
		if (getRecordModefd != -1) {
			BusinessController.getInstance().stopTaskEx(getRecordModefd);
			getRecordModefd = -1;
		}
		if (saveRecordModefd != -1) {
			BusinessController.getInstance().stopTaskEx(saveRecordModefd);
			saveRecordModefd = -1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also runs when the screen closes without onClickBack, so no task outlives the screen.
		stopTasks();
	}
}
