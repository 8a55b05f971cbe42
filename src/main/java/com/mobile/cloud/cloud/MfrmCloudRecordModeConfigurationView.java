/*
 * Shows and edits a weekly recording schedule held in a ServerTimeRecordEnable: seven days, each
 * with four rules that carry an enable flag and start and end times in seconds since midnight.
 * updateRecordMode stores the model and shows day 0, setWeekTime switches to another day, and
 * setAllModeDate copies that day's rules into the four toggles and eight time labels while setting
 * currentWeek. Clicking a time label records in fromDate which time is being edited and opens a
 * 24-hour picker; its confirm handler writes both the label and the matching rule of
 * task_schedule[currentWeek], while toggles flip a rule's enable and mode. Week, copy, storage,
 * back and save clicks are passed to a host that implements the delegate interface, and save hands
 * over the whole model. A model must be stored and a day shown before any edit, since the edits
 * index by currentWeek.
 */
package com.mobile.cloud.cloud;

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
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.util.L;

import java.util.Calendar;
import java.util.List;

public class MfrmCloudRecordModeConfigurationView extends BaseView {

	private LinearLayout llRemoteSettingWeek, llRemoteSettingCopy, llRemoteSettingStorageTime, llRemoteSettingSave;
	private ImageButton imgbtnRemoteSettingWeek, imgbtnRemoteSettingCopy, imgbtnRemoteSettingStorageTime;
	private ImageButton imgbtnOneChoseEnable, imgbtnTwoChoseEnable, imgbtnThreeChoseEnable, imgbtnFourChoseEnable;
	private TextView txDateFourChoseEnd, txtDateFourChoseStart, txtDateOneChoseEnd, txtDateOneChoseStart,
			txtDateThreeChoseEnd, txtDateThreeChoseStart, txtDateTwoChoseEnd, txtDateTwoChoseStart,
			txtRemoteSettingRecordModeCopyto;
	private TextView txtWeek, txtStorage;
	private ImageView imgRemoteSettingBack;
	
	/**
	 * These flags mirror the enable state last shown for rules 0 to 3 of the current day. Each
	 * toggle click reads its flag to choose between switching off and on, so setAllModeDate
	 * refreshes them whenever the day changes.
	 */
	private boolean OneChoseEnable = false;
	private boolean TwoChoseEnable = false;
	private boolean ThreeChoseEnable = false;
	private boolean FourChoseEnable = false;

	/**
	 * Codes for the eight time labels: the tens digit is the rule number from 1 to 4, and the
	 * units digit is 1 for start or 2 for end. For example, THREE_END = 32 selects the end time of
	 * rec_rule[2] in the picker's confirm handler.
	 */
	private final int ONE_START = 11;
	private final int ONE_END = 12;
	private final int TWO_START = 21;
	private final int TWO_END = 22;
	private final int THREE_START = 31;
	private final int THREE_END = 32;
	private final int FOUR_START = 41;
	private final int FOUR_END = 42;
	
	/**
	 * Code of the time label whose picker is open, one of the constants above, or -1 when none. A
	 * label click sets it and confirming the picker clears it.
	 */
	private int fromDate = -1;
	/**
	 * Index 0 to 6 of the day being shown and edited, or -1 until setAllModeDate has run with a
	 * model present. Every toggle and picker write indexes task_schedule with it.
	 */
	private int currentWeek = -1;//设置星期
	/**
	 * Model being edited; null until updateRecordMode receives a non-null value. The save click
	 * passes it to the delegate as it is.
	 */
	ServerTimeRecordEnable servertimeRecordEnable = null;
	/**
	 * Per-day schedules indexed by weekday. setAllModeDate fills only the slot of the day it
	 * shows, taking the entry from the model's time_record, so the other slots can stay null.
	 */
	TaskSchedule[] task_schedule = new TaskSchedule[7];

	/**
	 * Callbacks to the host screen. Each one is called only when BaseView's delegate implements
	 * this interface; otherwise the click does nothing.
	 */
	public interface MfrmCloudRecordModeConfigurationViewDalegate {
		void onClickDateWeek();

		void onClickCopyTo();

		void onClickStorageTime();
		
		void onClickBack();
		
		/**
		 * Receives the whole edited model, including the storage time and all seven days.
		 */
		void onClickSave(ServerTimeRecordEnable serverTimeRecordEnable);

	}

	MfrmCloudRecordModeConfigurationViewDalegate delegate;

	public CircleProgressBarView circleProgressBarView;

	public MfrmCloudRecordModeConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Inflates the layout with this view as its parent, so the ids looked up in initViews are
	 * children of this view.
	 */
	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.activity_cloud_record_mode_configuration_view, this);
	}


	@Override
	public void initData(Object... data) {

	}

	/**
	 * Stores a new model and shows day 0 under the first label of cloud_record_strategy_array. A
	 * null argument is logged and leaves the previous model and display untouched. The model's
	 * time_record needs an entry for day 0 and at most seven entries in all, or the copy loop
	 * indexes past its seven-slot array.
	 */
	public void updateRecordMode(ServerTimeRecordEnable serverTimerRecordEnable) {
		if (serverTimerRecordEnable == null) {
			L.e("serverTimerRecordEnable == null");
			return;
		}
		
		servertimeRecordEnable = serverTimerRecordEnable;
		TaskSchedule[] task_schedule = new TaskSchedule[7];
		for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
			task_schedule[i] = servertimeRecordEnable.getTime_record()[i];
		}

		txtWeek.setText(getResources().getStringArray(R.array.cloud_record_strategy_array)[0]);
		setAllModeDate(0);
	}

	/**
	 * Shows the given day label and switches editing to weekNum, which must be a valid index into
	 * time_record. The label is used as passed and is not checked against weekNum. With no model
	 * stored, only the label changes.
	 */
	public void setWeekTime(String week,int weekNum) {
		txtWeek.setText(week);
		setAllModeDate(weekNum);
	}
	
	public void setCopyTo(String copyTo) {
	}

	/**
	 * Needs setAllModeDate to have run, and every index must fall inside time_record. Each other
	 * listed day gets its own copy of the current day's TaskSchedule, so a later edit to one of
	 * them leaves the others as they are. An empty list changes nothing.
	 */
	public void setCopyToNum(List<Integer> copyToNumList) {
		for (int i = 0; i < copyToNumList.size(); i++) {
			int copyToNum = copyToNumList.get(i);
			// The current day is skipped because it already holds the source schedule. Serializing
			// to JSON and parsing it back with Gson builds the separate copy.
			if (copyToNum != currentWeek) {
				servertimeRecordEnable.getTime_record()[copyToNum] = new Gson().fromJson(new Gson().toJson(task_schedule[currentWeek]), TaskSchedule.class);
			}
		}
	}

	/**
	 * Shows the value as plain text and stores it in the model. A model must already be stored by
	 * updateRecordMode, because servertimeRecordEnable is used here without a null check.
	 */
	public void setStorageTime(int storage) {
		txtStorage.setText("" + storage);
		servertimeRecordEnable.setStorage_time(storage);
	}

	/**
	 * Makes weekNum the current day and refreshes the four toggles, their flags and the eight time
	 * labels from that day's rec_rule entries, of which there must be at least four. An enable
	 * value of 1 shows a rule as on; any other value shows it as off. With no model stored, the
	 * call does nothing and currentWeek keeps its old value.
	 */
	public void setAllModeDate(int weekNum) {
		
		if (servertimeRecordEnable != null) {
			currentWeek = weekNum;
			task_schedule[weekNum] = servertimeRecordEnable.getTime_record()[weekNum];
			
			if(task_schedule[weekNum].getRec_rule()[0].getEnable() == 1){
				OneChoseEnable = true;
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
			}
			else{
				OneChoseEnable = false;
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			
			// Start and end times are stored as seconds since midnight and shown through
			// timeChange, so 64800 appears as 18:00.
			int startOneTime = task_schedule[weekNum].getRec_rule()[0].getStart_time();
			String startTimeOne = timeChange(startOneTime);
			
			txtDateOneChoseStart.setText(startTimeOne);
			
			int endOneTime = task_schedule[weekNum].getRec_rule()[0].getEnd_time();
			String endTimeOne = timeChange(endOneTime);
			
			txtDateOneChoseEnd.setText(endTimeOne);

			if(task_schedule[weekNum].getRec_rule()[1].getEnable() == 1){
				TwoChoseEnable = true;
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
			}
			else{
				TwoChoseEnable = false;
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			
			int startTwoTime = task_schedule[weekNum].getRec_rule()[1].getStart_time();
			String startTimeTwo = timeChange(startTwoTime);
			
			txtDateTwoChoseStart.setText(startTimeTwo);
			
			int endTwoTime = task_schedule[weekNum].getRec_rule()[1].getEnd_time();
			String endTimeTwo = timeChange(endTwoTime);
			
			txtDateTwoChoseEnd.setText(endTimeTwo);
			
			if(task_schedule[weekNum].getRec_rule()[2].getEnable() == 1){
				ThreeChoseEnable = true;
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
			}
			else{
				ThreeChoseEnable = false;
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			
			int startThreeTime = task_schedule[weekNum].getRec_rule()[2].getStart_time();
			String startTimeThree = timeChange(startThreeTime);
			
			txtDateThreeChoseStart.setText(startTimeThree);
			
			int endThreeTime = task_schedule[weekNum].getRec_rule()[2].getEnd_time();
			String endTimeThree = timeChange(endThreeTime);
			
			txtDateThreeChoseEnd.setText(endTimeThree);
			
			if(task_schedule[weekNum].getRec_rule()[3].getEnable() == 1){
				FourChoseEnable = true;
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
			}
			else{
				FourChoseEnable = false;
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			
			int startFourTime = task_schedule[weekNum].getRec_rule()[3].getStart_time();
			String startTimeFour = timeChange(startFourTime);
			
			txtDateFourChoseStart.setText(startTimeFour);
			
			int endFourTime = task_schedule[weekNum].getRec_rule()[3].getEnd_time();
			String endTimeFour = timeChange(endFourTime);
			
			txDateFourChoseEnd.setText(endTimeFour);			
		}
	}
	
	/**
	 * Turns seconds since midnight into "HH:mm" by splitting them into hours and minutes. For
	 * example, 30600 = 8*3600 + 30*60 gives "08:30". A value of 86400 or more wraps around to the
	 * next day's clock, so 86400 gives "00:00".
	 */
	public String timeChange(int currentTime){
        int TimeHourOne = (currentTime / 3600) % 24;
        int TimeMinuteOne = (currentTime % 3600) / 60;

        String strHour = "" + TimeHourOne;
        String strMinute = "" + TimeMinuteOne;
        if (TimeHourOne < 10) {
            strHour = "0" + strHour;
        }

        if (TimeMinuteOne < 10) {
            strMinute = "0" + strMinute;
        }

        return strHour + ":" + strMinute;
	}

	/**
	 * Only rewrites a label; the schedule itself is updated by the picker's confirm handler. A
	 * null date is logged and ignored, and an unknown code such as -1 leaves every label
	 * unchanged.
	 */
	public void setRecordModeDate(int fromDate, String date) {
		
		if (date == null) {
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
			txDateFourChoseEnd.setText(date);
			break;
		default:
			break;
		}
	}


	/**
	 * Opens a 24-hour time picker dialog for the label recorded in fromDate, so fromDate must be
	 * set before this is called. The picker starts at the device's current hour, with the minute
	 * fixed at 12 instead of the label's current time.
	 */
	private void showTimePicker() {

		final TimePicker timePicker;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LinearLayout timePickerLayLout = (LinearLayout) inflate(context,
				R.layout.include_remote_setting_record_mode_timer_picker, null);
		timePicker = (TimePicker) timePickerLayLout.findViewById(R.id.time_picker);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(12);

		builder.setView(timePickerLayLout);
		builder.setTitle(getResources().getString(R.string.remote_setting_record_mode_chose_time));
		builder.setPositiveButton(getResources().getString(R.string.device_delete_dialog_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						int mHour = timePicker.getCurrentHour();
						int mMinute = timePicker.getCurrentMinute();
						String mmHour= timePicker.getCurrentHour().toString();
						String mmMinute = timePicker.getCurrentMinute().toString();	
						
						// Values under 10 are padded to two digits: 7 hours 5 minutes shows as
						// 07:05 and is stored as 7*3600 + 5*60 = 25500 seconds.
						if (mHour < 10) {
							mmHour = "0" + mHour;
						}
						
						if(mMinute < 10){
							mmMinute = "0" + mMinute;
						}
						
						// seconds since midnight
						int secondTime = mHour*3600 + mMinute*60;
						String date = mmHour + ":" + mmMinute;
						// The label is set first; then the same time, in seconds, goes into rule
						// (code / 10 - 1) of the current day. The label and the model stay in step
						// because both switches read the same fromDate.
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
						
						// Clearing the code means that any later use of fromDate before the next
						// label click falls to the default branches and changes nothing.
						fromDate = -1;
						dialog.cancel();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.device_delete_dialog_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling leaves both the label and the schedule as they were. fromDate
						// keeps its code until the next label click replaces it.
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	/**
	 * Looks up every child view in the inflated layout. This must run before addListener and
	 * before any method that sets text or backgrounds, because those use these fields without null
	 * checks.
	 */
	@Override
	protected void initViews() {
		llRemoteSettingWeek = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_week);
		llRemoteSettingCopy = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_copy);
		llRemoteSettingStorageTime = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_storage_time);
		llRemoteSettingSave = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_save);
		imgbtnRemoteSettingWeek = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_week);
		imgbtnRemoteSettingCopy = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_copy);
		imgbtnRemoteSettingStorageTime = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_storage_time);
		txtRemoteSettingRecordModeCopyto = (TextView) findViewById(R.id.txt_cloud_record_mode_copyto);
		txtWeek = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_week);
		txtStorage = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_storage_time);

		txtDateOneChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_one_chose_start);
		txtDateOneChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_one_chose_end);
		
		txtDateTwoChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_two_chose_start);
		txtDateTwoChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_two_chose_end);

		txtDateThreeChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_three_chose_start);
		txtDateThreeChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_three_chose_end);

		txtDateFourChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_four_chose_start);
		txDateFourChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_four_chose_end);

		imgbtnOneChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_one_chose_end_enable);
		imgbtnTwoChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_two_chose_end_enable);
		imgbtnThreeChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_three_chose_end_enable);
		imgbtnFourChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_four_chose_end_enable);
		imgRemoteSettingBack = (ImageView) findViewById(R.id.img_cloud_record_mode_configration_back);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}
	
	@Override
	protected void addListener() {
		llRemoteSettingWeek.setOnClickListener(this);
		llRemoteSettingCopy.setOnClickListener(this);
		llRemoteSettingStorageTime.setOnClickListener(this);
		llRemoteSettingSave.setOnClickListener(this);
		imgbtnRemoteSettingWeek.setOnClickListener(this);
		imgbtnRemoteSettingCopy.setOnClickListener(this);
		imgbtnRemoteSettingStorageTime.setOnClickListener(this);

		txtDateOneChoseStart.setOnClickListener(this);
		txtDateOneChoseEnd.setOnClickListener(this);
		txtDateTwoChoseStart.setOnClickListener(this);
		txtDateTwoChoseEnd.setOnClickListener(this);
		txtDateThreeChoseStart.setOnClickListener(this);
		txtDateThreeChoseEnd.setOnClickListener(this);
		txtDateFourChoseStart.setOnClickListener(this);
		txDateFourChoseEnd.setOnClickListener(this);

		imgbtnOneChoseEnable.setOnClickListener(this);
		imgbtnTwoChoseEnable.setOnClickListener(this);
		imgbtnThreeChoseEnable.setOnClickListener(this);
		imgbtnFourChoseEnable.setOnClickListener(this);
		
		imgRemoteSettingBack.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Each row and its image button share a case, so either one triggers the same delegate
		// callback.
		switch (v.getId()) {
		case R.id.ll_cloud_record_mode_configration_week:
		case R.id.imgbtn_cloud_record_mode_configration_week:
			if (super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate) super.delegate).onClickDateWeek();
			}
			break;
		case R.id.ll_cloud_record_mode_configration_copy:
		case R.id.imgbtn_cloud_record_mode_configration_copy:
			if (super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate) super.delegate).onClickCopyTo();
			}
			break;
		case R.id.ll_cloud_record_mode_configration_storage_time:
		case R.id.imgbtn_cloud_record_mode_configration_storage_time:
			if (super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate) super.delegate).onClickStorageTime();
			}
			break;
		// The label code is stored before the picker opens because the dialog's confirm handler
		// reads fromDate later to choose both the label and the rule field.
		case R.id.txt_cloud_record_mode_configration_date_one_chose_start:
			fromDate = ONE_START;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_one_chose_end:
			fromDate = ONE_END;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_two_chose_start:
			fromDate = TWO_START;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_two_chose_end:
			fromDate = TWO_END;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_three_chose_start:
			fromDate = THREE_START;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_three_chose_end:
			fromDate = THREE_END;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_four_chose_start:
			fromDate = FOUR_START;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_four_chose_end:
			fromDate = FOUR_END;
			showTimePicker();
			break;
		// Turning a rule on sets enable to 1 and mode to 3; turning it off sets both to 0. The
		// flag is flipped last, so the next click takes the other branch. currentWeek must already
		// be set by setAllModeDate, because task_schedule is indexed with it.
		case R.id.imgbtn_cloud_record_mode_configration_date_one_chose_end_enable:
			if(OneChoseEnable){
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(0x00);
				task_schedule[currentWeek].getRec_rule()[0].setMode(0x00);
				OneChoseEnable = false;
			}
			else{
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(0x01);
				task_schedule[currentWeek].getRec_rule()[0].setMode(0x03);
				OneChoseEnable = true;
			}	
			break;
		case R.id.imgbtn_cloud_record_mode_configration_date_two_chose_end_enable:
			if(TwoChoseEnable){
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(0x00);
				task_schedule[currentWeek].getRec_rule()[1].setMode(0x00);
				TwoChoseEnable = false;
			}
			else{
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(0x01);
				task_schedule[currentWeek].getRec_rule()[1].setMode(0x03);
				TwoChoseEnable = true;
			}
			break;
		case R.id.imgbtn_cloud_record_mode_configration_date_three_chose_end_enable:
			if(ThreeChoseEnable){
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[2].setEnable(0x00);
				task_schedule[currentWeek].getRec_rule()[2].setMode(0x00);
				ThreeChoseEnable = false;
			}
			else{
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[2].setEnable(0x01);
				task_schedule[currentWeek].getRec_rule()[2].setMode(0x03);
				ThreeChoseEnable = true;
			}		
			break;
		case R.id.imgbtn_cloud_record_mode_configration_date_four_chose_end_enable:
			if(FourChoseEnable){
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(0x00);
				task_schedule[currentWeek].getRec_rule()[3].setMode(0x00);
				FourChoseEnable = false;
			}
			else{
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(0x01);
				task_schedule[currentWeek].getRec_rule()[3].setMode(0x03);
				FourChoseEnable = true;
			}			
			break;
			
		case R.id.img_cloud_record_mode_configration_back:
			if (super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate) super.delegate).onClickBack();
			}
			break;
			
		// Passes the stored model with its in-place edits. It is null if updateRecordMode has
		// never received a model.
		case R.id.ll_cloud_record_mode_configration_save:
			if (super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
			}
			break;
		default:
			break;
		}
	}


}
