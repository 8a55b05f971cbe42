/*
 * Edits a device's weekly recording schedule: seven days, each with four time rules, plus an
 * alarm-recording switch, an all-day switch and a storage-time value. The host passes in a
 * ServerTimeRecordEnable through updateRecordMode or isAllDayRecord. setAllModeDate then points
 * task_schedule and currentWeek at one day, so the rule switches and the time picker write
 * straight into that shared model object. Clicks go through onClickListener to the delegate
 * interface, which receives the whole model on save. The all-day switch rewrites every day before
 * saving, while the save button first validates all days with checkTime.
 */
package com.mobile.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.util.L;
import com.mobile.common.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MfrmRemoteSettingRecordModeConfigurationView extends BaseView {
	private LinearLayout llRemoteSettingWeek,llRemoteSettingCopy,llRemoteSettingStorageTime,llRemoteSettingSave,llTimerRecording,llAlarmRecord;
	private ImageButton imgbtnRemoteSettingWeek,imgbtnRemoteSettingCopy,imgbtnRemoteSettingStorageTime,imgbtnAlarmEnable,imgbtnAllDayEnable,imgbtnTimerSelect;
	private ImageView imgRemoteSettingBack;
	private TextView txtRemoteSettingRecordModeCopyto,txtWeek,txtStorage,txtDateOneChoseStart,txtDateOneChoseEnd,txtDateTwoChoseStart,txtDateTwoChoseEnd,txtDateThreeChoseStart,txtDateThreeChoseEnd,
	txtDateFourChoseStart,txtDateFourChoseEnd,txtTitle;
    
	private ImageButton imgbtnOneChoseEnable,imgbtnTwoChoseEnable,imgbtnThreeChoseEnable,imgbtnFourChoseEnable;
	/**
	 * These flags mirror whether rules 0 to 3 of the shown day are on. setAllModeDate sets them
	 * from each rule's mode, the slot switches flip them, and clearAllDayDate resets them. A time
	 * label opens the picker only while its flag is true.
	 */
	private boolean OneChoseEnable = false;
	private boolean TwoChoseEnable = false;
	private boolean ThreeChoseEnable = false;
	private boolean FourChoseEnable = false;
	/**
	 * Slot codes kept in fromDate: the tens digit is the slot number from 1 to 4, and the units
	 * digit is 1 for start and 2 for end. For example, 31 means the start time of slot three,
	 * which is rule index 2.
	 */
	private final int ONE_START = 11;
	private final int ONE_END = 12;
	private final int TWO_START = 21;
	private final int TWO_END = 22;
	private final int THREE_START = 31;
	private final int THREE_END = 32;
	private final int FOUR_START = 41;
	private final int FOUR_END = 42;
	
	MfrmRemoteSettingRecordModeConfigurationViewDalegate delegate;
	
	/**点击的是那个日期选择框*/
	private int fromDate = -1;
	/**当前所选择的是哪一天**/
	private int currentWeek = -1;
	
	/**选择报警录像*/
	public boolean alarmRecordEnable;
	/**全天24小时录像*/
	public boolean allDayRecordEnable;
	/**时间段校验结果*/
	private static final int SATRT_MUST_LESS_THEN_END = 1;
	/**
	 * checkTime returns 0 for a valid day, or one of these two codes; checkAllInputTime turns each
	 * code into a toast that names the day.
	 */
	private static final int TIME_CAN_NOT_OVERLAP = 2;
	
	/**是否点击保存*/
	public boolean isClickSave = false;
	
	/**
	 * The model shared with the host. updateRecordMode or isAllDayRecord store it, and
	 * setAllDayDate creates it if it is missing. setCopyToNum, setStorageTime, checkAllInputTime
	 * and the rule switches dereference it without a null check.
	 */
	ServerTimeRecordEnable servertimeRecordEnable = null;
//	最多七条计划，时间节点。
	TaskSchedule task_schedule[] = new TaskSchedule[7];
	
	
	public CircleProgressBarView circleProgressBarView;

	public MfrmRemoteSettingRecordModeConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.activity_remote_setting_record_mode_configuration_view, this); 
	}

	@Override
	protected void initViews() {
		llRemoteSettingWeek = (LinearLayout)findViewById(R.id.ll_remote_setting_record_mode_configration_week);
		llRemoteSettingCopy = (LinearLayout)findViewById(R.id.ll_remote_setting_record_mode_configration_copy);
		llRemoteSettingStorageTime = (LinearLayout)findViewById(R.id.ll_remote_setting_record_mode_configration_storage_time);
		llRemoteSettingSave = (LinearLayout)findViewById(R.id.ll_remote_setting_record_mode_configration_save);
		llTimerRecording = (LinearLayout)findViewById(R.id.ll_time_recording);
		llAlarmRecord = (LinearLayout)findViewById(R.id.ll_alarm_record);
		
		imgbtnRemoteSettingWeek = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_week);
		imgbtnRemoteSettingCopy = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_copy);
		imgbtnRemoteSettingStorageTime = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_storage_time);
		
		txtRemoteSettingRecordModeCopyto = (TextView)findViewById(R.id.txt_remote_setting_record_mode_copyto);
		txtWeek = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_week);
		txtStorage = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time);
		txtDateOneChoseStart = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
		txtDateOneChoseEnd = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end);
		txtDateTwoChoseStart = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_start);
		txtDateTwoChoseEnd = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_end);
		txtDateThreeChoseStart = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_start);
		txtDateThreeChoseEnd = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_end);
		txtDateFourChoseStart = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_start);
		txtDateFourChoseEnd = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_end);
		txtTitle = (TextView)findViewById(R.id.txt_remote_setting_record_mode_configration_menu);
		
	    imgbtnOneChoseEnable = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable);
		imgbtnTwoChoseEnable = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable);
		imgbtnThreeChoseEnable = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable);
		imgbtnFourChoseEnable = (ImageButton)findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable);
		
		/**选择只报警录像*/
		imgbtnAlarmEnable = (ImageButton)findViewById(R.id.imgbtn_alarm_enable);
		/**全天24小时录像*/
		imgbtnAllDayEnable = (ImageButton)findViewById(R.id.imgbtn_all_day_enable);
		imgbtnTimerSelect = (ImageButton)findViewById(R.id.imgbtn_time_select);
		
		imgRemoteSettingBack = (ImageView)findViewById(R.id.img_remote_setting_record_mode_configration_back);
		
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		
	}

	@Override
	protected void addListener() {
		llRemoteSettingWeek.setOnClickListener(this);
		llRemoteSettingCopy.setOnClickListener(this);
		llRemoteSettingStorageTime.setOnClickListener(this);
		llRemoteSettingSave.setOnClickListener(this);
		llTimerRecording.setOnClickListener(this);
		
		imgbtnRemoteSettingWeek.setOnClickListener(this);
		imgbtnRemoteSettingCopy.setOnClickListener(this);
		imgbtnRemoteSettingStorageTime.setOnClickListener(this);
		
		imgbtnAlarmEnable.setOnClickListener(this);
		imgbtnAllDayEnable.setOnClickListener(this);
		imgbtnTimerSelect.setOnClickListener(this);
		
		txtDateOneChoseStart.setOnClickListener(this);
		txtDateOneChoseEnd.setOnClickListener(this);
		txtDateTwoChoseStart.setOnClickListener(this);
		txtDateTwoChoseEnd.setOnClickListener(this);
		txtDateThreeChoseStart.setOnClickListener(this);
		txtDateThreeChoseEnd.setOnClickListener(this);
		txtDateFourChoseStart.setOnClickListener(this);
		txtDateFourChoseEnd.setOnClickListener(this);
		
		imgbtnOneChoseEnable.setOnClickListener(this);
		imgbtnTwoChoseEnable.setOnClickListener(this);
		imgbtnThreeChoseEnable.setOnClickListener(this);
		imgbtnFourChoseEnable.setOnClickListener(this);
		
		imgRemoteSettingBack.setOnClickListener(this);
		
	}

	@Override
	public void initData(Object... objects) {
		
	}

	@Override
	protected void onClickListener(View v) {
		// Every delegate call goes through the delegate inherited from BaseView. It is skipped
		// silently when that object doesn't implement
		// MfrmRemoteSettingRecordModeConfigurationViewDalegate.
		switch (v.getId()) {
		case R.id.imgbtn_remote_setting_record_mode_configration_week:
		case R.id.ll_remote_setting_record_mode_configration_week:
			/**选择星期*/
			if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickDateWeek();
			}
			break;
		case R.id.imgbtn_remote_setting_record_mode_configration_copy:
		case R.id.ll_remote_setting_record_mode_configration_copy:
			/**选择拷贝至*/
			if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickCopyTo();
			}
			break;
		case R.id.imgbtn_remote_setting_record_mode_configration_storage_time:
		case R.id.ll_remote_setting_record_mode_configration_storage_time:
			/**选择录像存储时间*/
			if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickStorageTime();
			}
			break;
		case R.id.imgbtn_alarm_enable:
			/**选择报警录像*/
			if(alarmRecordEnable){
				imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
				alarmRecordEnable = false;
                if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
                	((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSaveaAlarmRecord(0);
		        }
			}else{
				imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
				alarmRecordEnable = true;
				if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
                	((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSaveaAlarmRecord(1);
		        }
			}
			break;
		case R.id.imgbtn_all_day_enable:
			/**全天24小时录像*/
			isClickSave = false;
			// Turning all-day off sets every rule of every day to disabled with times 0, and saves
			// that empty schedule right away. It also shows the timed rows and the save button so
			// new rules can be entered.
			if(allDayRecordEnable){
				imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
				llTimerRecording.setVisibility(View.VISIBLE);
				setRemoteSettingSaveView(true);
				clearAllDayDate();
				allDayRecordEnable = false;
				if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
					((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
		        }
			}else{
				// Turning all-day on clears first, so rules 1 to 3 end up disabled. Then
				// setAllDayDate gives each day one rule from 0 to 86340 seconds (00:00 to 23:59),
				// and the result is saved without passing through checkTime.
				imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
				llTimerRecording.setVisibility(View.GONE);
				setRemoteSettingSaveView(false);
				/**将所有天数的所有时间段设置为全天模式*/
				clearAllDayDate();
				setAllDayDate();
				allDayRecordEnable = true;
				
				if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
					((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
		        }
			}
			break;
		case R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable:
			// currentWeek must already be set by setAllModeDate, or the index -1 throws. Turning
			// off zeroes enable, mode and both times. Turning on sets only enable and mode, so a
			// slot that was just switched off reads 00:00–00:00 until edited, and checkTime
			// rejects that because start is not less than end.
			if(OneChoseEnable){
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[0].setMode(0);
				task_schedule[currentWeek].getRec_rule()[0].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[0].setEnd_time(0);
				/**将日期选择设置为默认的*/
				txtDateOneChoseStart.setText("00:00");
				txtDateOneChoseEnd.setText("00:00");
				OneChoseEnable = false;
				
			}else{
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[0].setMode(1);
				OneChoseEnable = true;
				
			}
			break;
		// Same pattern as slot one, acting on rule index 1. The slot three and slot four cases
		// below use indexes 2 and 3.
		case R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable:
		     if(TwoChoseEnable){
		    	 imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
		    	 task_schedule[currentWeek].getRec_rule()[1].setEnable(0);
				 task_schedule[currentWeek].getRec_rule()[1].setMode(0);
				 task_schedule[currentWeek].getRec_rule()[1].setStart_time(0);
				 task_schedule[currentWeek].getRec_rule()[1].setEnd_time(0);
					/**将日期选择设置为默认的*/
					txtDateTwoChoseStart.setText("00:00");
					txtDateTwoChoseEnd.setText("00:00");
				 TwoChoseEnable = false;
			}else{
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[1].setMode(1);
				TwoChoseEnable = true;
			}
			break;
		case R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable:
		    if(ThreeChoseEnable){
		    	imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
		    	task_schedule[currentWeek].getRec_rule()[2].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[2].setMode(0);
				task_schedule[currentWeek].getRec_rule()[2].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[2].setEnd_time(0);
					/**将日期选择设置为默认的*/
					txtDateThreeChoseStart.setText("00:00");
					txtDateThreeChoseEnd.setText("00:00");
				ThreeChoseEnable = false;
		    }else{
		    	imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
		    	task_schedule[currentWeek].getRec_rule()[2].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[2].setMode(1);
				ThreeChoseEnable = true;
		    }
			break;
		case R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable:
			if(FourChoseEnable){
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[3].setMode(0);
				task_schedule[currentWeek].getRec_rule()[3].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[3].setEnd_time(0);
					/**将日期选择设置为默认的*/
					txtDateFourChoseStart.setText("00:00");
					txtDateFourChoseEnd.setText("00:00");
				FourChoseEnable = false;
			}else{
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[3].setMode(1);
				FourChoseEnable = true;
			}
			break;
		// Each time label stores its slot code in fromDate before opening the picker, and the
		// picker's confirm handler reads that code. A disabled slot only shows a toast and leaves
		// fromDate unchanged.
		case R.id.txt_remote_setting_record_mode_configration_date_one_chose_start:
			if(OneChoseEnable){
				fromDate = ONE_START;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
		case R.id.txt_remote_setting_record_mode_configration_date_one_chose_end:
			if(OneChoseEnable){
				fromDate = ONE_END;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
		case R.id.txt_remote_setting_record_mode_configration_date_two_chose_start:
			if(TwoChoseEnable){
				fromDate = TWO_START;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
		case R.id.txt_remote_setting_record_mode_configration_date_two_chose_end:
			if(TwoChoseEnable){
				fromDate = TWO_END;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
		case R.id.txt_remote_setting_record_mode_configration_date_three_chose_start:
			if(ThreeChoseEnable){
				fromDate = THREE_START;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
		case R.id.txt_remote_setting_record_mode_configration_date_three_chose_end:
			if(ThreeChoseEnable){
				fromDate = THREE_END;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
		case R.id.txt_remote_setting_record_mode_configration_date_four_chose_start:
			if(FourChoseEnable){
				fromDate = FOUR_START;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
		case R.id.txt_remote_setting_record_mode_configration_date_four_chose_end:
			if(FourChoseEnable){
				fromDate = FOUR_END;
				showTimePicker();
			}else{
				T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
			}
			break;
		// Every day in the model is validated, not only the one on screen. The first bad day stops
		// the save with a toast, and isClickSave is set only when all days pass.
		case R.id.ll_remote_setting_record_mode_configration_save:
			/**保存*/
			if(checkAllInputTime()){
				isClickSave = true;
				if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
					((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
		         }
		    }
			break;
		case R.id.img_remote_setting_record_mode_configration_back:
			if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate){
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickBack();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 设置保存按钮的显示
	 * @param falg
	 */
	public void setRemoteSettingSaveView(boolean falg){
		if(falg){
			llRemoteSettingSave.setVisibility(View.VISIBLE);
		}else{
			llRemoteSettingSave.setVisibility(View.GONE);
		}
	}

	/**
	 * Callbacks the host implements. Each is invoked from onClickListener on the UI thread, after
	 * this view has already updated its own switches and flags.
	 */
	public interface MfrmRemoteSettingRecordModeConfigurationViewDalegate{
		/**保存全天录像或者定时录像规则*/
		public void onClickSave(ServerTimeRecordEnable serverTimeRecordEnable);
		public void onClickDateWeek();
		public void onClickCopyTo();
		public void onClickStorageTime();
		/**
		 * Receives 1 when the alarm switch was turned on and 0 when it was turned off.
		 */
		public void onClickSaveaAlarmRecord(int alarmRecordEnable);
		public void onClickBack();
	}
	
	/**
	 * 设置标题
	 * @param channelName
	 */
	public void setTittle(String channelName){
		txtTitle.setText(channelName);
	}
	
	/**
	 * 设置星期时间
	 * @param week
	 * @param weekNum
	 */
	public void setWeekTime(String week,int weekNum){
		// Changes the label, then switches the editor to day weekNum. weekNum indexes both the
		// model's days and task_schedule, so it must be 0 to 6 and the model must already be set.
		txtWeek.setText(week);
		setAllModeDate(weekNum);
	}
	
	/**
	 * 设置拷贝至
	 * @param copyTo
	 */
	public void setCopyTo(String copyTo){
		
	}
	
	/**
	 * Days listed in copyToNumList are overwritten with the current day's rules. The current day
	 * is skipped because it is the source, and a duplicate entry just copies again. The copies
	 * reach the host only through the next onClickSave.
	 */
	public void setCopyToNum(List<Integer> copyToNumList){
		for(int i = 0; i < copyToNumList.size(); i++){
			int copyToNum = copyToNumList.get(i);
			// Each other target day receives its own copy of the current day's TaskSchedule, so a
			// later edit to one day leaves the others as they are. Entries must be valid
			// indexes into time_record, and servertimeRecordEnable must already be set.
			if(copyToNum != currentWeek){
				servertimeRecordEnable.getTime_record()[copyToNum] = new Gson().fromJson(new Gson().toJson(task_schedule[currentWeek]), TaskSchedule.class);
			}
		}
	}
	
	/**
	 * 设置存储时间
	 * @param storage
	 */
	public void setStorageTime(int storage){
		// Updates the label and the model together. The model must already be set, and the new
		// value reaches the host only inside the next onClickSave.
		txtStorage.setText(""+storage);
		servertimeRecordEnable.setStorage_time(storage);
	}
	/**
	 * 显示时间选择器
	 */
	private void showTimePicker(){
		// Opens a 24-hour picker dialog. The confirm handler writes the chosen time both to the
		// label and to the current day's rule picked by fromDate. Cancel only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	LinearLayout view = (LinearLayout)inflate(context, R.layout.include_remote_setting_record_mode_timer_picker, null);
    	final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
    	Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(true);
        // Blocking focus on the picker's child views stops their text fields from taking focus, so
        // the time is changed only through the picker's own controls.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
    	builder.setView(view);
    	builder.setTitle(getResources().getString(R.string.remote_setting_record_mode_chose_time));
    	builder.setPositiveButton(getResources().getString(R.string.public_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The hour and minute become a zero-padded label and a count of seconds since
				// midnight. For example, 9 and 5 give "09:05" and 9*3600 + 5*60 = 32700.
				int mHour = timePicker.getCurrentHour();
				int mMinute = timePicker.getCurrentMinute();
				String mmHour = timePicker.getCurrentHour().toString();
				String mmMinute = timePicker.getCurrentMinute().toString();
				if(mHour < 10){
					mmHour = "0" + mHour;
				}
				if(mMinute < 10){
					mmMinute = "0" + mMinute;
				}
				int secondTime = mHour * 3600 + mMinute * 60;
				String date = mmHour + ":" + mmMinute;
				// The label is updated before the model; both use the same fromDate, so a code of
				// -1 changes neither.
				setRecordModeDate(fromDate,date);
				switch (fromDate) {
				case ONE_START:
					task_schedule[currentWeek].getRec_rule()[0].setStart_time(secondTime);
					break;
				case ONE_END:
					task_schedule[currentWeek].getRec_rule()[0].setEnd_time(secondTime);
					break;
				case TWO_START:
					task_schedule[currentWeek].getRec_rule()[1].setStart_time(secondTime);
					break;
				case TWO_END:
					task_schedule[currentWeek].getRec_rule()[1].setEnd_time(secondTime);
					break;
				case THREE_START:
					task_schedule[currentWeek].getRec_rule()[2].setStart_time(secondTime);
					break;
				case THREE_END:
					task_schedule[currentWeek].getRec_rule()[2].setEnd_time(secondTime);
					break;
				case FOUR_START:
					task_schedule[currentWeek].getRec_rule()[3].setStart_time(secondTime);
					break;
				case FOUR_END:
					task_schedule[currentWeek].getRec_rule()[3].setEnd_time(secondTime);
					break;
				default:
					break;
				}
				// fromDate is reset so that a stale code cannot be reused; it stays unchanged when
				// the dialog is cancelled.
				fromDate = -1;
				dialog.cancel();
			}
		});
    	builder.setNegativeButton(getResources().getString(R.string.smart_camera_activate_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
	      	   dialog.cancel();
            }
        });
	   builder.create().show();
	}
	
	/**
	 * 设置选择的日期信息
	 * @param fromDate
	 * @param date
	 */
	public void setRecordModeDate(int fromDate, String date){
		// Updates only the label for the given slot code; the model's seconds are written
		// separately by the picker's confirm handler. Codes other than the eight slot codes,
		// including -1, change nothing.
		if(date == null){
			L.e("date == null");
			return;
		}
		switch (fromDate) {
		case ONE_START:
			txtDateOneChoseStart.setText(date);
			break;
		case ONE_END:
			txtDateOneChoseEnd.setText(date);
			break;
		case TWO_START:
			txtDateTwoChoseStart.setText(date);
			break;
		case TWO_END:
			txtDateTwoChoseEnd.setText(date);
			break;
		case THREE_START:
			txtDateThreeChoseStart.setText(date);
			break;
		case THREE_END:
			txtDateThreeChoseEnd.setText(date);
			break;
		case FOUR_START:
			txtDateFourChoseStart.setText(date);
			break;
		case FOUR_END:
			txtDateFourChoseEnd.setText(date);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeps a reference to the host's object rather than a copy, so every later edit lands in it.
	 * The view then resets the week label to the first day name, shows the stored storage time,
	 * and displays day 0.
	 */
	public void updateRecordMode(ServerTimeRecordEnable serverTimerRecordEnable){
		if(serverTimerRecordEnable == null){
			L.e("serverTimerRecordEnable == null");
			return;
		}
		servertimeRecordEnable = serverTimerRecordEnable;
		TaskSchedule[] task_schedule = new TaskSchedule[7];
		for(int i = 0 ; i < servertimeRecordEnable.getTime_record().length; i++){
			task_schedule[i] = servertimeRecordEnable.getTime_record()[i];
		}
		txtWeek.setText(getResources().getStringArray(R.array.cloud_record_strategy_array)[0]);
		txtStorage.setText(servertimeRecordEnable.getStorage_time()+"");
		setAllModeDate(0);
	}
	
	
	/**
	 * Also stores the passed object as the model, as updateRecordMode does. Returns true only when
	 * each of the days, counted one by one, covers the whole day, and the count reaches exactly 7.
	 * Every day must have at least four rules.
	 */
	public boolean isAllDayRecord(ServerTimeRecordEnable serverTimerRecordEnable){
		if(serverTimerRecordEnable == null){
			L.e("serverTimerRecordEnable == null");
			return false;
		}
		servertimeRecordEnable = serverTimerRecordEnable;
		int day_count = 0;
		for(int i = 0 ; i < servertimeRecordEnable.getTime_record().length; i++){
			RecRule[] recRules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
			int choseEnable_count = 0;
			if(recRules[0].getMode() == 1){
				choseEnable_count ++;
			}
			if(recRules[1].getMode() == 1){
				choseEnable_count ++;
			}
			if(recRules[2].getMode() == 1){
				choseEnable_count ++;
			}
			if(recRules[3].getMode() == 1){
				choseEnable_count ++;
			}
			// All four differences are summed whatever the rule's mode, so a disabled rule adds
			// nothing only when its start and end are equal. After clearAllDayDate they are all 0.
			int oneChoseTime = getTimeDif(recRules[0].getStart_time(), recRules[0].getEnd_time());
			int twoChoseTime = getTimeDif(recRules[1].getStart_time(), recRules[1].getEnd_time());
			int threeChoseTime = getTimeDif(recRules[2].getStart_time(), recRules[2].getEnd_time());
			int fourChoseTime = getTimeDif(recRules[3].getStart_time(), recRules[3].getEnd_time());
			int all_minute = oneChoseTime + twoChoseTime + threeChoseTime + fourChoseTime;
			// A day is full when its enabled rules span 1439 minutes (00:00 to 23:59) minus one
			// minute per gap between them. For example, 0–43200 (720 minutes) plus 43260–86340
			// (718 minutes) gives 1438, and 1438 + 1 equals 1439. The one-minute gap matches
			// checkTime, which rejects rules that touch.
			if(choseEnable_count == 1 && (all_minute == 1439)){
				day_count ++;
			}else if(choseEnable_count == 2 && (all_minute + 1 == 1439)){
				day_count ++;
			}else if(choseEnable_count == 3 && (all_minute + 2 == 1439)){
				day_count ++;
			}else if(choseEnable_count == 4 && (all_minute + 3 == 1439)){
				day_count ++;
			}
		}
		if(day_count == 7){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Sets the switch and its flag from the host's value without calling the delegate, unlike a
	 * click.
	 */
	public void setImgbtnAlarmEnable(boolean flag){
		if(flag){
			imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
			alarmRecordEnable = true;
		}else{
			imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
			alarmRecordEnable = false;
		}
	}
	
	public void setllAlarmRecordView(boolean tag){
		if(tag){
			llAlarmRecord.setVisibility(View.VISIBLE);
		}else{
			llAlarmRecord.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Whole minutes from start to end, truncated by integer division. For example, (86340 - 0) /
	 * 60 = 1439, and an end before the start gives a negative result.
	 */
	public int getTimeDif(int startTime,int endTime){
		int time = (endTime-startTime)/60;
		return time;
	}
	
	/**
	 * Does nothing while the model is null, leaving currentWeek at its old value. Otherwise
	 * task_schedule[weekNum] becomes the model's own day object, so the switches and picker write
	 * straight into the model.
	 */
	public void setAllModeDate(int weekNum){
		if(servertimeRecordEnable == null){
			return;
		}
		currentWeek = weekNum;
		task_schedule[weekNum] = servertimeRecordEnable.getTime_record()[weekNum];
		// A slot counts as on here only when mode is exactly 1, while checkTime treats any nonzero
		// mode as on. The labels show the stored times even for a slot that is off.
		if(task_schedule[weekNum].getRec_rule()[0].getMode() == 1){
			OneChoseEnable = true;
			imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
		}else{
			OneChoseEnable = false;
			imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		int startOneTime = task_schedule[weekNum].getRec_rule()[0].getStart_time();
		String startTimeOne = timeChange(startOneTime);
		txtDateOneChoseStart.setText(startTimeOne);
		
		int endOneTime = task_schedule[weekNum].getRec_rule()[0].getEnd_time();
		String endTimeOne = timeChange(endOneTime);
		txtDateOneChoseEnd.setText(endTimeOne);
		
		if(task_schedule[weekNum].getRec_rule()[1].getMode() == 1){
			TwoChoseEnable = true;
			imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
		}else{
			TwoChoseEnable = false;
			imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		int startTwoTime = task_schedule[weekNum].getRec_rule()[1].getStart_time();
		String startTimeTwo = timeChange(startTwoTime);
		txtDateTwoChoseStart.setText(startTimeTwo);
		
		int endTwoTime = task_schedule[weekNum].getRec_rule()[1].getEnd_time();
		String endTimeTwo = timeChange(endTwoTime);
		txtDateTwoChoseEnd.setText(endTimeTwo);
		
		if(task_schedule[weekNum].getRec_rule()[2].getMode() == 1){
			ThreeChoseEnable = true;
			imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
		}else{
			ThreeChoseEnable = false;
			imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		int startThreeTime = task_schedule[weekNum].getRec_rule()[2].getStart_time();
		String startTimeThree = timeChange(startThreeTime);
		txtDateThreeChoseStart.setText(startTimeThree);
		
		int endThreeTime = task_schedule[weekNum].getRec_rule()[2].getEnd_time();
		String endTimeThree = timeChange(endThreeTime);
		txtDateThreeChoseEnd.setText(endTimeThree);
		
		if(task_schedule[weekNum].getRec_rule()[3].getMode() == 1){
			FourChoseEnable = true;
			imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
		}else{
			FourChoseEnable = false;
			imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		int startFourTime = task_schedule[weekNum].getRec_rule()[3].getStart_time();
		String startTimeFour = timeChange(startFourTime);
		txtDateFourChoseStart.setText(startTimeFour);
		
		int endFourTime = task_schedule[weekNum].getRec_rule()[3].getEnd_time();
		String endTimeFour = timeChange(endFourTime);
		txtDateFourChoseEnd.setText(endTimeFour);
	}
	
	public String timeChange(int currentTime){
        // Splits the seconds since midnight into hour and minute. For example, 86340 gives
        // "23:59" and 3900 gives "01:05".
        int TimeHourOne = (currentTime / 3600) % 24;
        int TimeMinuteOne = (currentTime % 3600) / 60;
        String strHour = TimeHourOne + "";
        String strMinute = TimeMinuteOne + "";
    	if(TimeHourOne < 10){
    		strHour= "0"+strHour;
    	}
    	if(TimeMinuteOne < 10){
    		strMinute = "0" + strMinute;
    	}
    	String strTime = strHour + ":" + strMinute;
    	return strTime;
	}
	
	
	/**
	 * 设置所有的时间模式为全天
	 */
	private void setAllDayDate(){
		// Gives every day a single all-day rule at index 0. It creates the model, its day array,
		// or a missing day entry when needed, and creates four new rules when a day has none. The
		// loop indexes a seven-slot array, so the model must not hold more than seven days.
		TaskSchedule[] tackSchedule = new TaskSchedule[7];
		for(int i=0 ; i<tackSchedule.length; i++){
			tackSchedule[i] = new TaskSchedule();
		}
		if(servertimeRecordEnable == null){
			servertimeRecordEnable = new ServerTimeRecordEnable();
		}
		if(servertimeRecordEnable.getTime_record() == null || servertimeRecordEnable.getTime_record().length <= 0){
			servertimeRecordEnable.setTime_record(tackSchedule);
		}
		for(int i = 0 ; i < servertimeRecordEnable.getTime_record().length; i++){
			TaskSchedule task_schedule = new TaskSchedule();
			if(servertimeRecordEnable.getTime_record()[i] == null){
				servertimeRecordEnable.getTime_record()[i] = tackSchedule[i];
			}
			RecRule[] recRules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
			if(recRules == null){
				recRules = new RecRule[4];
				for(int j = 0; j<recRules.length; j++){
					recRules[j] = new RecRule();
				}
			}
			// Only rule 0 is set. The other rules keep their values, which are zero when
			// clearAllDayDate ran first, as the all-day click does.
			recRules[0].setEnable(1);
			recRules[0].setMode(1);
			recRules[0].setStart_time(0);
			recRules[0].setEnd_time(86340);
			
			// Only the rule array is carried into the new TaskSchedule objects. When a day already
			// had a rule array, that same array is reused, so task_schedule entries for earlier
			// days still see these rules.
			task_schedule.setRec_rule(recRules);
			tackSchedule[i] = task_schedule;
		}
		servertimeRecordEnable.setTime_record(tackSchedule);
	}
	
	
	/**
	 * 清空所有全天录像时间模式
	 */
	private void clearAllDayDate(){
			// Does nothing while the model is null. Otherwise every day must have a non-null rule
			// array, which is zeroed in place, and then all eight labels, the four switch icons
			// and the four flags are reset. The day array is rebuilt into seven slots, so more
			// than seven days would overflow.
			TaskSchedule[] tackSchedule = new TaskSchedule[7];
		if(servertimeRecordEnable == null){
			return;
		}
		for(int i = 0 ; i < servertimeRecordEnable.getTime_record().length; i++){
			TaskSchedule task_schedule = new TaskSchedule();
			RecRule[] recRules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
			
			for(int j = 0; j<recRules.length; j++){
				recRules[j].setEnable(0);
				recRules[j].setMode(0);
				recRules[j].setStart_time(0);
				recRules[j].setEnd_time(0);
			}
			
			task_schedule.setRec_rule(recRules);
			tackSchedule[i] = task_schedule;
		}
		txtDateOneChoseStart.setText("00:00");
		txtDateOneChoseEnd.setText("00:00");
		txtDateTwoChoseStart.setText("00:00");
		txtDateTwoChoseEnd.setText("00:00");
		txtDateThreeChoseStart.setText("00:00");
		txtDateThreeChoseEnd.setText("00:00");
		txtDateFourChoseStart.setText("00:00");
		txtDateFourChoseEnd.setText("00:00");
		imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
		imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
		imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
		imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
		OneChoseEnable = false;
		TwoChoseEnable = false;
		ThreeChoseEnable = false;
		FourChoseEnable = false;
		servertimeRecordEnable.setTime_record(tackSchedule);
	}
	
	
	/**
	 * 设置时间模式
	 * @param falg
	 */
	public void setTimerRecordingView(boolean falg){
		// True shows timed mode: the all-day switch is off and the timed rows and save button are
		// visible. False shows all-day mode. Only the view and allDayRecordEnable change; the
		// model and the delegate are left alone.
		if(falg){
			imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
			llTimerRecording.setVisibility(View.VISIBLE);
			setRemoteSettingSaveView(true);
			allDayRecordEnable = false;
		}else{
			imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
			llTimerRecording.setVisibility(View.GONE);
			setRemoteSettingSaveView(false);
			allDayRecordEnable = true;
		}
	}
	
	
	/**
	 * 保存报警录像失败时恢复开关状态
	 */
	public void setAlarmRecordFailView(){
		// Inverts whatever state the alarm switch is in. One call undoes one click from
		// onClickListener, and a second call would redo it.
		if(alarmRecordEnable){
			imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
			alarmRecordEnable = false;
		}else{
			imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
			alarmRecordEnable = true;
		}
	}
	
	/**
	 * 保存全天录像或者定时录像模式失败了
	 */
	public void setAllDayFailView(){
		// Inverts the all-day switch, the timed rows and the save button. The model keeps the
		// schedule that clearAllDayDate and setAllDayDate already wrote.
		if(allDayRecordEnable){
			imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
			allDayRecordEnable = false;
			llTimerRecording.setVisibility(View.VISIBLE);
			setRemoteSettingSaveView(true);
		}else{
			imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
			setRemoteSettingSaveView(false);
			llTimerRecording.setVisibility(View.GONE);
			allDayRecordEnable = true;
		}
	}
	
	/**
	 * The day names come from the same string array used for the week label, so it needs at least
	 * as many entries as the model has days. Days are checked in order, and only the first failure
	 * is reported.
	 */
	private boolean checkAllInputTime(){
		String[] weeks = getResources().getStringArray(R.array.cloud_record_strategy_array);
		
		for(int i = 0; i < servertimeRecordEnable.getTime_record().length; i++){
			RecRule[] rec_rule = servertimeRecordEnable.getTime_record()[i].getRec_rule();
			int type = checkTime(rec_rule);
			
			switch (type) {
			case SATRT_MUST_LESS_THEN_END:
				T.showShort(context, weeks[i] + getResources().getString(R.string.remote_setting_record_mode_start_must_less_then_end));
				return false;
			case TIME_CAN_NOT_OVERLAP:
				T.showShort(context, weeks[i] + getResources().getString(R.string.remote_setting_record_mode_time_can_not_overlap));
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 检查所有时间段设置是否合法
	 * @param recRule
	 * @return
	 */
	private int checkTime(RecRule[] recRule){
		// Returns 0, SATRT_MUST_LESS_THEN_END or TIME_CAN_NOT_OVERLAP for one day's four rules,
		// and only rules with a nonzero mode are considered. The order test runs first, so the
		// overlap test runs only when every enabled rule already has start < end.
		int isOk = 0;
		int oneStartTime = recRule[0].getStart_time();
		int oneEndTime = recRule[0].getEnd_time();
		int twoStartTime = recRule[1].getStart_time();
		int twoEndTime = recRule[1].getEnd_time();
		int threeStartTime = recRule[2].getStart_time();
		int threeEndTime = recRule[2].getEnd_time();
		int fourStartTime = recRule[3].getStart_time();
		int fourEndTime = recRule[3].getEnd_time();
		// 如果四个时间段都没启用记录模式 则直接保存。
		if(recRule[0].getMode() != 0 || recRule[1].getMode() != 0 ||recRule[2].getMode() != 0 || 	recRule[3].getMode() != 0){
			//如果开始时间大于等于结束时间，各个时间段的录像开始时间或者结束时间时间重叠
			if((oneStartTime >= oneEndTime && recRule[0].getMode() != 0) || (twoStartTime >= twoEndTime && recRule[1].getMode() != 0) || (threeStartTime >= threeEndTime && recRule[2].getMode() != 0) || (fourStartTime >= fourEndTime && recRule[3].getMode() != 0)){
				// For example, an enabled rule at 3600–3600 fails here, because equal start and
				// end counts as bad. A disabled rule with any times passes this test.
				isOk = SATRT_MUST_LESS_THEN_END;
				
			}else {
				// Each enabled rule is compared with every other enabled rule. It must lie wholly
				// before the other's start or wholly after the other's end. Any failure sets
				// TIME_CAN_NOT_OVERLAP, and later passes cannot clear it.
				for(int i = 0; i < recRule.length; i++){
					if(recRule[i].getMode() != 0){
						switch (i) {
						case 0:
							if(recRule[1].getMode() != 0 || recRule[2].getMode() != 0 || recRule[3].getMode() != 0){
								// Both lists hold the other enabled rules in index order, so
								// position k in each list refers to the same rule. The guard above
								// ensures one to three entries, so the size switch never reaches
								// its default.
								List<Integer> firstStartTimeList = getMinStartTime(recRule,0);
								List<Integer> firstEndTimeList = getMaxEndTime(recRule,0);
								boolean firstTimeIsOk = false;				
								switch (firstStartTimeList.size()) {
								case 1:
									// The inequalities are strict, so rules that touch overlap.
									// For example, rule 0 at 0–43200 and rule 1 at 43200–86340
									// fails, since 43200 < 43200 is false. Rule 1 has to start at
									// 43260 or later.
									if((oneStartTime < firstStartTimeList.get(0) && oneEndTime < firstStartTimeList.get(0)) || (oneStartTime > firstEndTimeList.get(0) && oneEndTime > firstEndTimeList.get(0))){
										firstTimeIsOk = true;
									}
									break;
								case 2:
									if(((oneStartTime < firstStartTimeList.get(0) && oneEndTime < firstStartTimeList.get(0)) || (oneStartTime > firstEndTimeList.get(0) && oneEndTime > firstEndTimeList.get(0))) && ((oneStartTime < firstStartTimeList.get(1) && oneEndTime < firstStartTimeList.get(1)) || (oneStartTime > firstEndTimeList.get(1) && oneEndTime > firstEndTimeList.get(1)))){
										firstTimeIsOk = true;
									}
									break;
								case 3:
									if(((oneStartTime < firstStartTimeList.get(0) && oneEndTime < firstStartTimeList.get(0)) || (oneStartTime > firstEndTimeList.get(0) && oneEndTime > firstEndTimeList.get(0))) && ((oneStartTime < firstStartTimeList.get(1) && oneEndTime < firstStartTimeList.get(1)) || (oneStartTime > firstEndTimeList.get(1) && oneEndTime > firstEndTimeList.get(1))) && ((oneStartTime < firstStartTimeList.get(2) && oneEndTime < firstStartTimeList.get(2)) || (oneStartTime > firstEndTimeList.get(2) && oneEndTime > firstEndTimeList.get(2)))){
										firstTimeIsOk = true;
									}
									break;

								default:
									break;
								}
								if(!firstTimeIsOk){
									isOk = TIME_CAN_NOT_OVERLAP;
								}
							}
							break;
						// Same test for rule index 1. The cases for indexes 2 and 3 below repeat
						// it with their own start and end times.
						case 1:
							if(recRule[0].getMode() != 0 || recRule[2].getMode() != 0 || recRule[3].getMode() != 0){
								List<Integer> secondStartTimeList = getMinStartTime(recRule,1);
								List<Integer> secondEndTimeList = getMaxEndTime(recRule,1);
								boolean secondTimeIsOk = false;
								switch (secondStartTimeList.size()) {
								case 1:
									if((twoStartTime <= secondStartTimeList.get(0) && twoEndTime < secondStartTimeList.get(0)) || (twoStartTime > secondEndTimeList.get(0) && twoEndTime > secondEndTimeList.get(0))){
										secondTimeIsOk = true;
									}
									break;
								case 2:
									if(((twoStartTime <= secondStartTimeList.get(0) && twoEndTime < secondStartTimeList.get(0)) || (twoStartTime > secondEndTimeList.get(0) && twoEndTime > secondEndTimeList.get(0))) && ((twoStartTime < secondStartTimeList.get(1) && twoEndTime < secondStartTimeList.get(1)) || (twoStartTime > secondEndTimeList.get(1) && twoEndTime > secondEndTimeList.get(1)))){
										secondTimeIsOk = true;
									}
									break;
								case 3:
									if(((twoStartTime <= secondStartTimeList.get(0) && twoEndTime < secondStartTimeList.get(0)) || (twoStartTime > secondEndTimeList.get(0) && twoEndTime > secondEndTimeList.get(0))) && ((twoStartTime < secondStartTimeList.get(1) && twoEndTime < secondStartTimeList.get(1)) || (twoStartTime > secondEndTimeList.get(1) && twoEndTime > secondEndTimeList.get(1))) && ((twoStartTime < secondStartTimeList.get(2) && twoEndTime < secondStartTimeList.get(2)) || (twoStartTime > secondEndTimeList.get(2) && twoEndTime > secondEndTimeList.get(2)))){
										secondTimeIsOk = true;
									}
									break;
								default:
									break;
								}
								if(!secondTimeIsOk){
									isOk = TIME_CAN_NOT_OVERLAP;
								}
							}
							break;
						case 2:
							if(recRule[0].getMode() != 0 || recRule[1].getMode() != 0 || recRule[3].getMode() != 0){
								List<Integer> threeStartTimeList = getMinStartTime(recRule,2);
								List<Integer> threeEndTimeList = getMaxEndTime(recRule,2);
								boolean threeTimeIsOk = false;
								switch (threeStartTimeList.size()) {
								case 1:
									if((threeStartTime < threeStartTimeList.get(0) && threeEndTime < threeStartTimeList.get(0)) || (threeStartTime > threeEndTimeList.get(0) && threeEndTime > threeEndTimeList.get(0))){
										threeTimeIsOk = true;
									}
									break;
								case 2:
									if(((threeStartTime < threeStartTimeList.get(0) && threeEndTime < threeStartTimeList.get(0)) || (threeStartTime > threeEndTimeList.get(0) && threeEndTime > threeEndTimeList.get(0))) && ((threeStartTime < threeStartTimeList.get(1) && threeEndTime < threeStartTimeList.get(1)) || (threeStartTime > threeEndTimeList.get(1) && threeEndTime > threeEndTimeList.get(1)))){
										threeTimeIsOk = true;
									}
									break;
								case 3:
									if(((threeStartTime < threeStartTimeList.get(0) && threeEndTime < threeStartTimeList.get(0)) || (threeStartTime > threeEndTimeList.get(0) && threeEndTime > threeEndTimeList.get(0))) && ((threeStartTime < threeStartTimeList.get(1) && threeEndTime < threeStartTimeList.get(1)) || (threeStartTime > threeEndTimeList.get(1) && threeEndTime > threeEndTimeList.get(1))) && ((threeStartTime < threeStartTimeList.get(2) && threeEndTime < threeStartTimeList.get(2)) || (threeStartTime > threeEndTimeList.get(2) && threeEndTime > threeEndTimeList.get(2)))){
										threeTimeIsOk = true;
									}
									break;
								default:
									break;
								}
								if(!threeTimeIsOk){
									isOk = TIME_CAN_NOT_OVERLAP;
								}
							}
							break;
						case 3:
							if(recRule[0].getMode() != 0 || recRule[1].getMode() != 0 || recRule[2].getMode() != 0){
								List<Integer> fourStartTimeList = getMinStartTime(recRule,3);
								List<Integer> fourEndTimeList = getMaxEndTime(recRule,3);
								boolean fourTimeIsOk = false;
								switch (fourStartTimeList.size()) {
								case 1:
									if((fourStartTime < fourStartTimeList.get(0) && fourEndTime < fourStartTimeList.get(0)) || (fourStartTime > fourEndTimeList.get(0) && fourEndTime > fourEndTimeList.get(0))){
										fourTimeIsOk = true;
									}
									break;
								case 2:
									if(((fourStartTime < fourStartTimeList.get(0) && fourEndTime < fourStartTimeList.get(0)) || (fourStartTime > fourEndTimeList.get(0) && fourEndTime > fourEndTimeList.get(0))) && ((fourStartTime < fourStartTimeList.get(1) && fourEndTime < fourStartTimeList.get(1)) || (fourStartTime > fourEndTimeList.get(1) && fourEndTime > fourEndTimeList.get(1)))){
										fourTimeIsOk = true;
									}
									break;
								case 3:
									if(((fourStartTime < fourStartTimeList.get(0) && fourEndTime < fourStartTimeList.get(0)) || (fourStartTime > fourEndTimeList.get(0) && fourEndTime > fourEndTimeList.get(0))) && ((fourStartTime < fourStartTimeList.get(1) && fourEndTime < fourStartTimeList.get(1)) || (fourStartTime > fourEndTimeList.get(1) && fourEndTime > fourEndTimeList.get(1))) && ((fourStartTime < fourStartTimeList.get(2) && fourEndTime < fourStartTimeList.get(2)) || (fourStartTime > fourEndTimeList.get(2) && fourEndTime > fourEndTimeList.get(2)))){
										fourTimeIsOk = true;
									}
									break;
								default:
									break;
								}
								if(!fourTimeIsOk){
									isOk = TIME_CAN_NOT_OVERLAP;
								}
							}
							break;
						default:
							break;
						}
					}
				}
			}
		}
		return isOk;
	}
	
	
	/**
	 * 获取其他已启用时间段的结束时间
	 * @param recRule
	 * @param curSelectTime 0当前选择的第一个时间段 1选择的第二个 2为选择的第三个 3为选择的第四个
	 * @return
	 */
	private List<Integer> getMaxEndTime(RecRule[] recRule,int curSelectTime){
		// Collects the end times of the enabled rules other than curSelectTime, in index order; no
		// maximum is taken. The order must match getMinStartTime, because checkTime pairs the two
		// lists by position.
		int oneEndTime = recRule[0].getEnd_time();
		int twoEndTime = recRule[1].getEnd_time();
		int threeEndTime = recRule[2].getEnd_time();
		int fourEndTime = recRule[3].getEnd_time();
		List<Integer> list = new ArrayList<Integer>();
		switch (curSelectTime) {
		case 0:
			if(recRule[1].getMode() != 0 ){
				list.add(twoEndTime);
			}
			if(recRule[2].getMode() != 0 ){
				list.add(threeEndTime);
			}
			if(recRule[3].getMode() != 0){
				list.add(fourEndTime);
			}
			break;
		case 1:
			if(recRule[0].getMode() != 0 ){
				list.add(oneEndTime);
			}
			if(recRule[2].getMode() != 0 ){
				list.add(threeEndTime);
			}
			if(recRule[3].getMode() != 0 ){
				list.add(fourEndTime);
			}
			break;
		case 2:
			if(recRule[0].getMode() != 0 ){
				list.add(oneEndTime);
			}
			if(recRule[1].getMode() != 0 ){
				list.add(twoEndTime);
			}
			if(recRule[3].getMode() != 0 ){
				list.add(fourEndTime);
			}
			break;
		case 3:
			if(recRule[0].getMode() != 0 ){
				list.add(oneEndTime);
			}
			if(recRule[1].getMode() != 0 ){
				list.add(twoEndTime);
			}
			if(recRule[2].getMode() != 0 ){
				list.add(threeEndTime);
			}
			break;
		default:
			break;
		}
		return list;
	}
	
	/**
	 * 获取其他已启用时间段的开始时间
	 * @param recRule
	 * @param curSelectTime 0当前选择的第一个时间段 1选择的第二个 2为选择的第三个 3为选择的第四个
	 * @return
	 */
	private List<Integer> getMinStartTime(RecRule[] recRule,int curSelectTime){
		// Collects the start times of the enabled rules other than curSelectTime, in index order;
		// no minimum is taken. An unknown index returns an empty list.
		int oneStartTime = recRule[0].getStart_time();
		int twoStartTime = recRule[1].getStart_time();
		int threeStartTime = recRule[2].getStart_time();
		int fourStartTime = recRule[3].getStart_time();
		List<Integer> list = new ArrayList<Integer>();
		switch (curSelectTime) {
		case 0:
			if(recRule[1].getMode() != 0 ){
				list.add(twoStartTime);
			}
			if(recRule[2].getMode() != 0 ){
				list.add(threeStartTime);
			}
			if(recRule[3].getMode() != 0){
				list.add(fourStartTime);
			}
			break;
		case 1:
			if(recRule[0].getMode() != 0 ){
				list.add(oneStartTime);
			}
			if(recRule[2].getMode() != 0){
				list.add(threeStartTime);
			}
			if(recRule[3].getMode() != 0){
				list.add(fourStartTime);
			}
			break;
		case 2:
			if(recRule[0].getMode() != 0 ){
				list.add(oneStartTime);
			}
			if(recRule[1].getMode() != 0 ){
				list.add(twoStartTime);
			}
			if(recRule[3].getMode() != 0 ){
				list.add(fourStartTime);
			}
			break;
		case 3:
			if(recRule[0].getMode() != 0){
				list.add(oneStartTime);
			}
			if(recRule[1].getMode() != 0 ){
				list.add(twoStartTime);
			}
			if(recRule[2].getMode() != 0 ){
				list.add(threeStartTime);
			}
			break;
		default:
			break;
		}
		return list;
	}
	
}
