/*
 * Edits a weekly timed-recording schedule: a ServerTimeRecordEnable holds seven day entries, each
 * with four RecRule slots whose start and end are seconds since midnight and whose mode of 1 marks
 * the slot as on. updateRecordMode stores the model and shows day 0. setAllModeDate caches the
 * shown day's entry in task_schedule[currentWeek], and the slot switches and the time-picker
 * dialog write into that entry; the model goes out through onClickSave. The save row first runs
 * checkAllInputTime, which rejects a day whose enabled slots have a start not before the end, or
 * that touch or overlap. The all-day and alarm switches flip at once and report to the delegate,
 * and the matching ...FailView methods invert them again; a model must be loaded before any slot
 * or picker action, because those index arrays with currentWeek, which stays -1 until
 * setAllModeDate runs.
 */
package com.mobile.remotesetting.remotesetting;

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
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.util.L;
import com.mobile.common.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description: 录像模式配置
 */
public class RsMfrmRemoteSettingRecordModeConfigurationView extends BaseView {

    MfrmRemoteSettingRecordModeConfigurationViewDalegate delegate;
    // 1号开关
    private boolean OneChoseEnable = false;
    // 2号开关
    private boolean TwoChoseEnable = false;
    // 3号开关
    private boolean ThreeChoseEnable = false;
    // 4号开关
    private boolean FourChoseEnable = false;
    // 起始时间必须小于结束时间
    private final static int SATRT_MUST_LESS_THEN_END = 0x01;
    // 1号开关起始时间
    private final int ONE_START = 11;
    // 1号开关结束时间
    private final int ONE_END = 12;
    // 2号开关起始时间
    private final int TWO_START = 21;
    // 2号开关结束时间
    private final int TWO_END = 22;
    // 3号开关起始时间
    private final int THREE_START = 31;
    // 3号开关结束时间
    private final int THREE_END = 32;
    // 4号开关起始时间
    private final int FOUR_START = 41;
    // 4号开关结束时间
    private final int FOUR_END = 42;
    /**
     * Which label the open time picker will write: one of ONE_START to FOUR_END, whose tens digit
     * picks the slot and whose units digit is 1 for start and 2 for end. onClickListener sets it
     * just before showTimePicker, and the dialog's confirm button reads it and then resets it to
     * -1. Any other value makes both switches that use it fall to their empty default branch.
     */
    private int fromDate = -1;
    // 返回
    private ImageView imgRemoteSettingBack;
    // 周期选择按钮
    private ImageButton imgbtnRemoteSettingWeek;
    // 复制到按钮
    private ImageButton imgbtnRemoteSettingCopy;
    // 存储时间按钮
    private ImageButton imgbtnRemoteSettingStorageTime;
    // 1号时间开关
    private ImageButton imgbtnOneChoseEnable;
    // 2号时间开关
    private ImageButton imgbtnTwoChoseEnable;
    // 3号时间开关
    private ImageButton imgbtnThreeChoseEnable;
    // 4号时间开关
    private ImageButton imgbtnFourChoseEnable;
    /**
     * Alarm-recording switch; its drawable and alarmRecordEnable are changed together by the tap
     * branch, setImgbtnAlarmEnable and setAlarmRecordFailView.
     */
    private ImageButton imgbtnAlarmEnable;
    /**
     * All-day switch; its drawable tracks allDayRecordEnable, and while it is on the slot rows and
     * the save row are hidden.
     */
    private ImageButton imgbtnAllDayEnable;
    private ImageButton imgbtnTimerSelect;
    // 周
    private LinearLayout llRemoteSettingWeek;
    // 复制到
    private LinearLayout llRemoteSettingCopy;
    /**
     * Row holding the alarm switch; setllAlarmRecordView shows it or removes it from the layout.
     */
    private LinearLayout llAlarmRecord;
    // 存储时间
    private LinearLayout llRemoteSettingStorageTime;
    /**
     * Save row; a tap runs validation and then onClickSave. setRemoteSettingSaveView hides it
     * while all-day recording is on.
     */
    private LinearLayout llRemoteSettingSave;

    // 1号开关起始时间
    private TextView txtDateOneChoseStart;
    // 1号开关结束时间
    private TextView txtDateOneChoseEnd;
    // 2号开关起始时间
    private TextView txtDateTwoChoseStart;
    // 2号开关结束时间
    private TextView txtDateTwoChoseEnd;
    // 3号开关起始时间
    private TextView txtDateThreeChoseStart;
    // 3号开关结束时间
    private TextView txtDateThreeChoseEnd;
    // 4号开关起始时间
    private TextView txtDateFourChoseStart;
    // 4号开关结束时间
    private TextView txtDateFourChoseEnd;

    // 周
    private TextView txtWeek;
    private TextView txtRemoteSettingRecordModeCopyto;
    // 存储时间
    private TextView txtStorage;
    // 标题
    private TextView txtTitle;

    /**
     * Container of the four slot rows; made VISIBLE when all-day recording is off and GONE when it
     * is on.
     */
    private LinearLayout llTimerRecording;

    /**
     * Day index 0 to 6 currently shown. It stays -1 until setAllModeDate runs, and the slot
     * switches, the picker confirm and setCopyToNum all index task_schedule with it, so calling
     * them earlier fails with an exception.
     */
    private int currentWeek = -1;
    /**
     * The schedule being edited and the object handed to onClickSave; null until updateRecordMode,
     * isAllDayRecord or setAllDayDate sets it.
     */
    ServerTimeRecordEnable servertimeRecordEnable = null;
    /**
     * Seven-entry cache of day entries read from the model's day list. setAllModeDate makes no
     * copy here, unlike setCopyToNum, so edits through task_schedule[currentWeek] act on the
     * object the model's getter returned.
     */
    TaskSchedule[] task_schedule = new TaskSchedule[7];
    /**
     * checkTime result when two enabled slots of one day touch or overlap; checkTime returns 0
     * when a day passes.
     */
    private static final int TIME_CAN_NOT_OVERLAP = 0x02;

    /**
     * Bound in initViews; nothing in this class drives it, and being public it can be reached from
     * outside the view.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;

    /**
     * Hands context and attributes to BaseView; layout, view binding and click wiring come from
     * the setInflate, initViews and addListener overrides below.
     */
    public RsMfrmRemoteSettingRecordModeConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set true when a save-row tap passes validation and false when the all-day switch is tapped,
     * so code reading it can tell which of the two produced the latest onClickSave.
     */
    public boolean isClickSave = false;

    @Override
    protected void setInflate() {
        // With this view passed as root, inflate attaches the layout's views as children, which is
        // why the findViewById calls in initViews can find them.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.rs_activity_remote_setting_record_mode_configuration_view, this);
    }

    /**
     * Takes a new model and shows its first day. Null input is logged and leaves both the view and
     * the stored model unchanged.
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
        // The week label shows element 0 of the day-name array to match the setAllModeDate(0) call
        // below; the same array names the day in checkAllInputTime's messages.
        txtWeek.setText(getResources().getStringArray(R.array.cloud_record_strategy_array)[0]);

        // Concatenating with an empty string passes a String; TextView.setText(int) would treat
        // the number as a string resource id instead.
        txtStorage.setText("" + servertimeRecordEnable.getStorage_time());
        // Shows day 0 and sets currentWeek to 0, which the slot switches and the picker need.
        setAllModeDate(0);
    }

    /**
     * Decides whether every day of the given model is one unbroken day of recording, and stores
     * the model as servertimeRecordEnable as a side effect. Returns false for null and, because
     * the count must reach exactly seven, also when time_record has fewer than seven days. Each
     * day must have at least four rules, since indexes 0 to 3 are read.
     */
    public boolean isAllDayRecord(ServerTimeRecordEnable serverTimerRecordEnable) {
        if (serverTimerRecordEnable == null) {
            L.e("serverTimerRecordEnable == null");
            return false;
        }
        servertimeRecordEnable = serverTimerRecordEnable;
        int day_count = 0;
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            // Counts the enabled slots of this day; only mode 1 counts here.
            int choseEnable_count = 0;
            RecRule[] recRules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            if (recRules[0].getMode() == 1) {
                choseEnable_count += 1;
            }
            if (recRules[1].getMode() == 1) {
                choseEnable_count += 1;
            }
            if (recRules[2].getMode() == 1) {
                choseEnable_count += 1;
            }
            if (recRules[3].getMode() == 1) {
                choseEnable_count += 1;
            }
            // Minutes of each slot, summed below whether or not the slot is on; a switched-off
            // slot adds whatever its stored times give, which is 0 once the switch-off branch or
            // clearAllDayDate has zeroed it.
            int oneChoseTime = getTimeDif(recRules[0].getStart_time(), recRules[0].getEnd_time());
            int twoChoseTime = getTimeDif(recRules[1].getStart_time(), recRules[1].getEnd_time());
            int threeChoseTime = getTimeDif(recRules[2].getStart_time(), recRules[2].getEnd_time());
            int fourChoseTime = getTimeDif(recRules[3].getStart_time(), recRules[3].getEnd_time());
            int all_minute = oneChoseTime + twoChoseTime + threeChoseTime + fourChoseTime;
            // With one slot on, the day counts only at 1439 minutes, the 00:00 to 23:59 range that
            // setAllDayDate writes: (86340 - 0) / 60 = 1439.
            if (choseEnable_count == 1 && all_minute == 1439) {
                day_count += 1;
            } else if (choseEnable_count == 2) {
                // With n slots on, n - 1 one-minute gaps between them are allowed, so the slot
                // minutes plus n - 1 must equal 1439. Two-slot example: 00:00-12:00 gives 720 and
                // 12:01-23:59 gives 718; 720 + 718 + 1 = 1439, so the day counts.
                if (all_minute + 1 == 1439) {
                    day_count += 1;
                }
            }
            if (choseEnable_count == 3) {
                if (all_minute + 2 == 1439) {
                    day_count += 1;
                }
            }
            if (choseEnable_count == 4) {
                if (all_minute + 3 == 1439) {
                    day_count += 1;
                }
            }

        }
        // Only a count of exactly seven full days returns true.
        if (day_count == 7) {
            return true;
        }
        return false;
    }

    /**
     * Shows the alarm row for true; GONE for false also frees its space in the layout.
     */
    public void setllAlarmRecordView(boolean tag) {
        if (tag) {
            llAlarmRecord.setVisibility(View.VISIBLE);
        } else {
            llAlarmRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Whole minutes between two second-of-day values, truncated by integer division: 0 and 86340
     * give 1439, and 0 and 119 give 1. An end before the start gives a negative result.
     */
    public int getTimeDif(int startTime, int endTime) {
        return (endTime - startTime) / 60;
    }

    /**
     * Mirrors the alarm switch drawable; being public, its state can be read from outside.
     */
    public boolean alarmRecordEnable = false;

    /**
     * Sets the alarm switch and flag from outside without calling the delegate, unlike a tap on
     * the switch.
     */
    public void setImgbtnAlarmEnable(boolean flag) {
        if (flag) {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
            alarmRecordEnable = true;
        } else {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
            alarmRecordEnable = false;
        }
    }

    /**
     * 初始化列表名称后调用
     *
     * @param channelName
     */
    public void setTittle(String channelName) {
        // Puts the given text in the title bar; the schedule is not touched.
        txtTitle.setText(channelName);
    }

    /**
     * 设置星期时间
     *
     * @param week
     * @param weekNum
     */
    public void setWeekTime(String week, int weekNum) {
        // Shows a day chosen elsewhere: label first, then setAllModeDate loads that day's four
        // slots and makes it currentWeek. weekNum must lie in 0 to 6, the size of task_schedule.
        txtWeek.setText(week);
        setAllModeDate(weekNum);
    }

    /**
     * 设置复制到
     *
     * @param copyTo
     */
    public void setCopyTo(String copyTo) {
    }

    /**
     * 复制模式到其他天
     */
    public void setCopyToNum(List<Integer> copyToNumList) {
        // Copies the currently shown day onto each listed day index. Duplicate indexes just copy
        // again, and an empty list changes nothing. Each index must fall inside time_record, and
        // servertimeRecordEnable must be set.
        for (int i = 0; i < copyToNumList.size(); i++) {
            int copyToNum = copyToNumList.get(i);
            // Each other target day receives its own copy of the current day's TaskSchedule, so a
            // later edit to one day leaves the others as they are.
            // currentWeek must already be set by setAllModeDate; at -1 the index throws.
            if (copyToNum != currentWeek) {
                // Because Gson rebuilds the whole object graph from the JSON, the copied day's
                // RecRule array and its rules are new objects as well.
                servertimeRecordEnable.getTime_record()[copyToNum] = new Gson().fromJson(new Gson().toJson(task_schedule[currentWeek]), TaskSchedule.class);
            }
        }
    }

    /**
     * 设置存储时间
     *
     * @param storage
     */
    public void setStorageTime(int storage) {
        // Updates the label and the model together, so the next onClickSave carries the new value;
        // servertimeRecordEnable must already be set.
        txtStorage.setText("" + storage);
        servertimeRecordEnable.setStorage_time(storage);
    }

    /**
     * Loads one day into the slot rows and makes it currentWeek. Does nothing before a model is
     * set. weekNum must index both time_record and the seven-entry task_schedule, and the day
     * needs at least four rules.
     */
    public void setAllModeDate(int weekNum) {
        if (servertimeRecordEnable == null) {
            return;
        }
        currentWeek = weekNum;
        // The day entry read from the model is kept as is; switch taps and picker results on this
        // day are written into this object.
        task_schedule[weekNum] = servertimeRecordEnable.getTime_record()[weekNum];
        // 1号时间段的情况
        if (task_schedule[weekNum].getRec_rule()[0].getMode() == 1) {
            OneChoseEnable = true;
            imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            OneChoseEnable = false;
            imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        // Stored times are seconds since midnight; timeChange turns them into HH:MM text.
        int startOneTime = task_schedule[weekNum].getRec_rule()[0].getStart_time();
        String startTimeOne = timeChange(startOneTime);
        txtDateOneChoseStart.setText(startTimeOne);
        int endOneTime = task_schedule[weekNum].getRec_rule()[0].getEnd_time();
        String endTimeOne = timeChange(endOneTime);
        txtDateOneChoseEnd.setText(endTimeOne);

        // 2号时间段的情况
        if (task_schedule[weekNum].getRec_rule()[1].getMode() == 1) {
            TwoChoseEnable = true;
            imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            TwoChoseEnable = false;
            imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        int startTwoTime = task_schedule[weekNum].getRec_rule()[1].getStart_time();
        String startTimeTwo = timeChange(startTwoTime);
        txtDateTwoChoseStart.setText(startTimeTwo);
        int endTwoTime = task_schedule[weekNum].getRec_rule()[1].getEnd_time();
        String endTimeTwo = timeChange(endTwoTime);
        txtDateTwoChoseEnd.setText(endTimeTwo);

        // 3号时间段的情况
        if (task_schedule[weekNum].getRec_rule()[2].getMode() == 1) {
            ThreeChoseEnable = true;
            imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            ThreeChoseEnable = false;
            imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        int startThreeTime = task_schedule[weekNum].getRec_rule()[2].getStart_time();
        String startTimeThree = timeChange(startThreeTime);
        txtDateThreeChoseStart.setText(startTimeThree);
        int endThreeTime = task_schedule[weekNum].getRec_rule()[2].getEnd_time();
        String endTimeThree = timeChange(endThreeTime);
        txtDateThreeChoseEnd.setText(endTimeThree);

        // 4号时间段的情况
        if (task_schedule[weekNum].getRec_rule()[3].getMode() == 1) {
            FourChoseEnable = true;
            imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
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

    /**
     * Formats seconds since midnight as two-digit HH:MM for the slot labels and returns it.
     */
    public String timeChange(int currentTime) {
        String strTime = null;
        // Splits the seconds since midnight into hour and minute. For example, 32700 seconds
        // (9 * 3600 + 5 * 60) reads as 09:05, and 86340 reads as 23:59.
        int TimeHourOne = (currentTime / 3600) % 24;
        // Leftover seconds are dropped, so 32759 (32700 plus 59) still reads as 09:05.
        int TimeMinuteOne = (currentTime % 3600) / 60;
        // Because the hour is taken modulo 24, values of 86400 or more wrap round: 86400 shows as
        // 00:00.
        String strHour = "" + TimeHourOne;
        String strMinute = "" + TimeMinuteOne;
        // Single digits get a leading zero so every label has the fixed HH:MM shape: 7 hours 3
        // minutes becomes 07:03.
        if (TimeHourOne < 10) {
            strHour = "0" + strHour;
        }
        if (TimeMinuteOne < 10) {
            strMinute = "0" + strMinute;
        }
        strTime = strHour + ":" + strMinute;
        return strTime;
    }

    /**
     * @param fromDate :
     *                 fromDate为11，代表1号开关的起始时间
     *                 fromDate为12，代表1号开关的结束时间
     *                 fromDate为21，代表2号开关的起始时间
     *                 fromDate为22，代表2号开关的结束时间
     *                 fromDate为31，代表3号开关的起始时间
     *                 fromDate为32，代表3号开关的结束时间
     *                 fromDate为41，代表4号开关的起始时间
     *                 fromDate为42，代表4号开关的结束时间
     * @param date
     */
    public void setRecordModeDate(int fromDate, String date) {

        // Changes only the label; the matching second value is written into the day's rule by
        // showTimePicker's own switch. A null date is logged and nothing changes.
        if (date == null) {
            L.e("date == null");
            return;
        }

        // A code outside the eight listed, including the -1 reset value, leaves every label as it
        // is.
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
     * Opens a 24-hour time dialog for the label chosen by fromDate. On confirm it updates that
     * label and the matching rule of the day in currentWeek; cancel leaves both alone. The caller
     * must set fromDate first, and a day must be loaded, because the write indexes
     * task_schedule[currentWeek].
     */
    private void showTimePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = (LinearLayout) inflate(context, R.layout.include_remote_setting_record_mode_timer_picker, null);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 24-hour mode keeps the picked hour in 0 to 23, matching the HH:MM labels.
        timePicker.setIs24HourView(true);
        // Blocking descendant focus keeps the picker's inner text fields from taking focus, so
        // times are set by scrolling rather than by typing.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.remote_setting_record_mode_chose_time));
        builder.setPositiveButton(getResources().getString(R.string.public_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getCurrentHour and getCurrentMinute return Integer objects; the unboxed ints
                // drive the arithmetic and padding, the strings the label.
                int mHour = timePicker.getCurrentHour();
                int mMinute = timePicker.getCurrentMinute();
                String mmHour = timePicker.getCurrentHour().toString();
                String mmMinute = timePicker.getCurrentMinute().toString();
                // Zero padding matches timeChange, so a picked 7:05 reads 07:05 just like a loaded
                // time.
                if (mHour < 10) {
                    mmHour = "0" + mHour;
                }
                if (mMinute < 10) {
                    mmMinute = "0" + mMinute;
                }
                // Seconds since midnight, the unit RecRule uses: 18:30 gives 18 * 3600 + 30 * 60 =
                // 66600, and the largest pick, 23:59, gives 86340.
                int secondTime = mHour * 3600 + mMinute * 60;
                String date = mmHour + ":" + mmMinute;
                setRecordModeDate(fromDate, date);
                // The tens digit of fromDate selects the rule index (1x to 0, up to 4x to 3) and
                // the units digit start or end. The value is not checked against the other end
                // here; checkTime does that when saving.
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
                // Resets the target, so nothing is written again until a label tap sets a new one.
                fromDate = -1;
                dialog.cancel();
            }
        });

        // Cancel only closes the dialog: label, rule and fromDate stay as they were, and the next
        // label tap sets fromDate again before reopening.
        builder.setNegativeButton(getResources().getString(R.string.smart_camera_activate_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // show returns at once; both button handlers run later, when the user taps.
        builder.create().show();
    }

    @Override
    public void initData(Object... parms) {
    }

    /**
     * Binds every widget by id from the inflated layout; the other methods use these fields
     * directly and would throw NullPointerException if this had not run.
     */
    @Override
    protected void initViews() {
        llRemoteSettingWeek = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_week);
        llRemoteSettingCopy = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_copy);
        llRemoteSettingStorageTime = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_storage_time);
        llRemoteSettingSave = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_save);
        llTimerRecording = (LinearLayout) findViewById(R.id.ll_time_recording);
        llAlarmRecord = (LinearLayout) findViewById(R.id.ll_alarm_record);
        imgbtnRemoteSettingWeek = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_week);
        imgbtnRemoteSettingCopy = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_copy);
        imgbtnRemoteSettingStorageTime = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_storage_time);
        txtRemoteSettingRecordModeCopyto = (TextView) findViewById(R.id.txt_remote_setting_record_mode_copyto);
        txtWeek = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_week);
        txtStorage = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time);
        txtDateOneChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
        txtDateOneChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end);
        txtDateTwoChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_start);
        txtDateTwoChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_end);
        txtDateThreeChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_start);
        txtDateThreeChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_end);
        txtDateFourChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_start);
        txtDateFourChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_end);
        txtTitle = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_menu);

        imgbtnOneChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable);
        imgbtnTwoChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable);
        imgbtnThreeChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable);
        imgbtnFourChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable);
        imgbtnAlarmEnable = (ImageButton) findViewById(R.id.imgbtn_alarm_enable);
        imgbtnAllDayEnable = (ImageButton) findViewById(R.id.imgbtn_all_day_enable);
        imgbtnTimerSelect = (ImageButton) findViewById(R.id.imgbtn_time_select);
        imgRemoteSettingBack = (ImageView) findViewById(R.id.img_remote_setting_record_mode_configration_back);

        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    /**
     * Makes this view the click listener for all rows, buttons, time labels and switches;
     * onClickListener tells them apart by the same ids.
     */
    @Override
    protected void addListener() {
        llRemoteSettingWeek.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        llRemoteSettingCopy.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        llRemoteSettingStorageTime.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        llRemoteSettingSave.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        llTimerRecording.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);

        imgbtnRemoteSettingWeek.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        imgbtnRemoteSettingCopy.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        imgbtnRemoteSettingStorageTime.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        imgbtnAlarmEnable.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        imgbtnAllDayEnable.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        imgbtnTimerSelect.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);

        txtDateOneChoseStart.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        txtDateOneChoseEnd.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        txtDateTwoChoseStart.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        txtDateTwoChoseEnd.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        txtDateThreeChoseStart.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        txtDateThreeChoseEnd.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        txtDateFourChoseStart.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        txtDateFourChoseEnd.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);

        imgbtnOneChoseEnable.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        imgbtnTwoChoseEnable.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        imgbtnThreeChoseEnable.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
        imgbtnFourChoseEnable.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);

        imgRemoteSettingBack.setOnClickListener(RsMfrmRemoteSettingRecordModeConfigurationView.this);
    }

    /**
     * Dispatches a tap by view id. The week, copy-to, storage-time and back controls only call the
     * delegate; time labels open the picker; slot switches edit the shown day; save validates
     * before sending; the alarm and all-day switches change state at once and report it.
     */
    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.ll_remote_setting_record_mode_configration_week || v.getId() == R.id.imgbtn_remote_setting_record_mode_configration_week) {
            // instanceof is false for null, so the callback is skipped when no delegate of this
            // interface type is set; the same check guards every delegate call below.
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickDateWeek();
            }
        } else if (v.getId() == R.id.ll_remote_setting_record_mode_configration_copy || v.getId() == R.id.imgbtn_remote_setting_record_mode_configration_copy) {
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickCopyTo();
            }
        } else if (v.getId() == R.id.ll_remote_setting_record_mode_configration_storage_time || v.getId() == R.id.imgbtn_remote_setting_record_mode_configration_storage_time) {
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickStorageTime();
            }
        } else if (v.getId() == R.id.txt_remote_setting_record_mode_configration_date_one_chose_start) {
            // A switched-off slot's times cannot be picked, and the toast asks to turn the slot on
            // first. fromDate is set before showTimePicker because the dialog's confirm reads it.
            if (OneChoseEnable) {
                fromDate = ONE_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (v.getId() == R.id.txt_remote_setting_record_mode_configration_date_one_chose_end) {
            if (OneChoseEnable) {
                fromDate = ONE_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (v.getId() == R.id.txt_remote_setting_record_mode_configration_date_two_chose_start) {
            if (TwoChoseEnable) {
                fromDate = TWO_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (v.getId() == R.id.txt_remote_setting_record_mode_configration_date_two_chose_end) {
            if (TwoChoseEnable) {
                fromDate = TWO_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (v.getId() == R.id.txt_remote_setting_record_mode_configration_date_three_chose_start) {
            if (ThreeChoseEnable) {
                fromDate = THREE_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (v.getId() == R.id.txt_remote_setting_record_mode_configration_date_three_chose_end) {
            if (ThreeChoseEnable) {
                fromDate = THREE_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (v.getId() == R.id.txt_remote_setting_record_mode_configration_date_four_chose_start) {
            if (FourChoseEnable) {
                fromDate = FOUR_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (v.getId() == R.id.txt_remote_setting_record_mode_configration_date_four_chose_end) {
            if (FourChoseEnable) {
                fromDate = FOUR_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (v.getId() == R.id.ll_remote_setting_record_mode_configration_save) {
            // On failure checkAllInputTime has already shown a toast naming the day, and nothing
            // is sent to the delegate.
            if (checkAllInputTime()) {
                isClickSave = true;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
                }
            }
        } else if (v.getId() == R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable) {
            // Switching a slot off clears enable, mode and both times of that rule in the shown
            // day and resets its labels to 00:00. A slot switched back on therefore starts at
            // 00:00-00:00, which checkTime rejects until new times are picked.
            if (OneChoseEnable) {
                imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[0].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[0].setMode(0);
                task_schedule[currentWeek].getRec_rule()[0].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[0].setEnd_time(0);
                txtDateOneChoseStart.setText("00:00");
                txtDateOneChoseEnd.setText("00:00");
                OneChoseEnable = false;
            } else {
                // Switching on sets only enable and mode to 1 and keeps the stored times; nothing
                // is validated until save.
                imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[0].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[0].setMode(1);
                OneChoseEnable = true;
            }
        } else if (v.getId() == R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable) {
            // Same toggle for slot two on rule index 1; slots three and four below use indexes 2
            // and 3.
            if (TwoChoseEnable) {
                imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[1].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[1].setMode(0);
                task_schedule[currentWeek].getRec_rule()[1].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[1].setEnd_time(0);
                txtDateTwoChoseStart.setText("00:00");
                txtDateTwoChoseEnd.setText("00:00");
                TwoChoseEnable = false;
            } else {
                imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[1].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[1].setMode(1);
                TwoChoseEnable = true;
            }
        } else if (v.getId() == R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable) {
            if (ThreeChoseEnable) {
                imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[2].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[2].setMode(0);
                task_schedule[currentWeek].getRec_rule()[2].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[2].setEnd_time(0);
                txtDateThreeChoseStart.setText("00:00");
                txtDateThreeChoseEnd.setText("00:00");
                ThreeChoseEnable = false;
            } else {
                imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[2].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[2].setMode(1);
                ThreeChoseEnable = true;
            }
        } else if (v.getId() == R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable) {
            if (FourChoseEnable) {
                imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[3].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[3].setMode(0);
                task_schedule[currentWeek].getRec_rule()[3].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[3].setEnd_time(0);
                txtDateFourChoseStart.setText("00:00");
                txtDateFourChoseEnd.setText("00:00");
                FourChoseEnable = false;
            } else {
                imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[3].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[3].setMode(1);
                FourChoseEnable = true;
            }
        } else if (v.getId() == R.id.img_remote_setting_record_mode_configration_back) {
            // Leaving the screen is handled entirely by the delegate.
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickBack();
            }
        } else if (v.getId() == R.id.imgbtn_alarm_enable) {
            // The switch and flag flip before the delegate hears 0 for off or 1 for on;
            // setAlarmRecordFailView inverts them again without a delegate call.
            if (alarmRecordEnable) {
                imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
                alarmRecordEnable = false;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSaveaAlarmRecord(0);
                }
            } else {
                imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
                alarmRecordEnable = true;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSaveaAlarmRecord(1);
                }
            }
        } else if (v.getId() == R.id.imgbtn_all_day_enable) {
            // Marks the following onClickSave as coming from this switch rather than from the save
            // row.
            isClickSave = false;
            // Turning all-day off shows the slot rows and save row again and sends a schedule in
            // which every rule of every day has been cleared, so editing restarts from empty
            // slots.
            if (allDayRecordEnable) {
                imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
                llTimerRecording.setVisibility(View.VISIBLE);
                setRemoteSettingSaveView(true);
                clearAllDayDate();
                allDayRecordEnable = false;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
                }
            } else {
                // Turning all-day on hides the slot rows and save row, then sends a schedule in
                // which each day has slot one on from 00:00 to 23:59.
                imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
                llTimerRecording.setVisibility(View.GONE);
                setRemoteSettingSaveView(false);
                // Clearing first switches off and zeroes slots two to four, because setAllDayDate
                // writes only slot one; it also resets every label and switch on screen.
                clearAllDayDate();
                setAllDayDate();
                allDayRecordEnable = true;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
                }
            }
        }
    }

    /**
     * 显示或隐藏保存按钮
     */
    public void setRemoteSettingSaveView(boolean flag) {
        // Shown while timed recording is being edited; GONE removes the save row from the layout
        // in all-day mode.
        if (flag) {
            llRemoteSettingSave.setVisibility(View.VISIBLE);
        } else {
            llRemoteSettingSave.setVisibility(View.GONE);
        }
    }

    /**
     * Inverts the alarm switch and its flag without calling the delegate, undoing the flip made by
     * the last tap.
     */
    public void setAlarmRecordFailView() {
        if (alarmRecordEnable) {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
            alarmRecordEnable = false;
        } else {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
            alarmRecordEnable = true;
        }
    }

    /**
     * Inverts the all-day switch together with the slot rows and save row. Only those views and
     * the flag change; the rules the tap already wrote into servertimeRecordEnable stay as they
     * are.
     */
    public void setAllDayFailView() {
        if (allDayRecordEnable) {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
            allDayRecordEnable = false;
            llTimerRecording.setVisibility(View.VISIBLE);
            setRemoteSettingSaveView(true);
        } else {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
            setRemoteSettingSaveView(false);
            llTimerRecording.setVisibility(View.GONE);
            allDayRecordEnable = true;
        }
    }

    /**
     * Builds an all-day schedule: every day of servertimeRecordEnable gets slot one enabled from
     * 00:00 to 23:59. A missing model, empty day list, missing day or missing rule array is
     * created first. Rules other than slot one are left as they are, which is why the all-day tap
     * clears them beforehand.
     */
    private void setAllDayDate() {
        TaskSchedule[] tackSchedule = new TaskSchedule[7];
        for (int i = 0; i < tackSchedule.length; i++) {
            tackSchedule[i] = new TaskSchedule();
        }

        if (servertimeRecordEnable == null) {
            servertimeRecordEnable = new ServerTimeRecordEnable();
        }

        // A null or empty day list is replaced by the seven fresh entries built above.
        if (servertimeRecordEnable.getTime_record() == null || servertimeRecordEnable.getTime_record().length <= 0) {
            servertimeRecordEnable.setTime_record(tackSchedule);
        }

        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            TaskSchedule task_schedule = new TaskSchedule();
            if (servertimeRecordEnable.getTime_record()[i] == null) {
                servertimeRecordEnable.getTime_record()[i] = tackSchedule[i];
            }
            RecRule[] recRules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            if (recRules == null) {
                // Four rules are made when a day has none, since rule 0 is written below and the
                // rest of the class reads indexes 0 to 3.
                recRules = new RecRule[4];
                for (int j = 0; j < recRules.length; j++) {
                    recRules[j] = new RecRule();
                }
            }

            recRules[0].setEnable(1);
            recRules[0].setMode(1);
            recRules[0].setStart_time(0);
            // 24 * 60 * 60 - 1 * 15 * 4 = 86400 - 60 = 86340 seconds, shown as 23:59 by timeChange
            // and counted as 1439 minutes by getTimeDif, which is exactly what isAllDayRecord's
            // one-slot test looks for.
            recRules[0].setEnd_time(24 * 60 * 60 - 1 * 15 * 4);

            // Each day becomes a new TaskSchedule holding the rules just set.
            task_schedule.setRec_rule(recRules);

            tackSchedule[i] = task_schedule;
        }
        // The model's day list is replaced by these seven new entries; task_schedule keeps the
        // TaskSchedule objects it held before.
        servertimeRecordEnable.setTime_record(tackSchedule);
    }

    /**
     * Switches off and zeroes every rule of every day, rebuilding the day list as new TaskSchedule
     * entries around the zeroed rules, then resets all eight labels to 00:00 and all four switches
     * to off. Does nothing without a model; every day and its rule array must be non-null.
     */
    private void clearAllDayDate() {
        TaskSchedule[] tackSchedule = new TaskSchedule[7];
        if (servertimeRecordEnable == null) {
            return;
        }
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            TaskSchedule task_schedule = new TaskSchedule();
            RecRule[] recRules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            for (int j = 0; j < recRules.length; j++) {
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

        // The enable flags are reset together with the drawables, so label taps stop opening the
        // picker until a slot is switched on again.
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
     * Sets the all-day switch and layout from outside: true shows timed mode with the slot rows
     * and save row, false shows all-day mode. Unlike a tap it neither edits the schedule nor calls
     * the delegate.
     */
    public void setTimerRecordingView(boolean falg) {
        if (falg) {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
            llTimerRecording.setVisibility(View.VISIBLE);
            setRemoteSettingSaveView(true);
            allDayRecordEnable = false;
        } else {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
            llTimerRecording.setVisibility(View.GONE);
            setRemoteSettingSaveView(false);
            allDayRecordEnable = true;
        }
    }

    /**
     * Mirrors the all-day switch drawable; being public, its state can be read from outside.
     */
    public boolean allDayRecordEnable = false;

    /**
     * Runs checkTime on every day in order and stops at the first failing day, showing a toast
     * built from that day's name in the day-name array plus the reason. Returns true only when
     * every day gives 0. servertimeRecordEnable must be set, and the array's order is taken to
     * match the day indexes.
     */
    private boolean checkAllInputTime() {
        String[] weeks = getResources().getStringArray(R.array.cloud_record_strategy_array);
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            int type = checkTime(servertimeRecordEnable.getTime_record()[i].getRec_rule());
            if (type == SATRT_MUST_LESS_THEN_END) {
                T.showShort(context, weeks[i] + " " + getResources().getString(R.string.remote_setting_record_mode_start_must_less_then_end));
                return false;
            } else if (type == TIME_CAN_NOT_OVERLAP) {
                T.showShort(context, weeks[i] + " " + getResources().getString(R.string.remote_setting_record_mode_time_can_not_overlap));
                return false;
            }
        }

        return true;
    }

    /**
     * Validates one day's four rules. Returns 0 when all are off or every enabled one passes;
     * SATRT_MUST_LESS_THEN_END when an enabled rule's start is not before its end;
     * TIME_CAN_NOT_OVERLAP when an enabled rule meets another enabled one. Rules with mode 0 are
     * ignored whatever their times.
     */
    private int checkTime(RecRule[] recRule) {
        int oneStartTime = recRule[0].getStart_time();
        int oneEndTime = recRule[0].getEnd_time();

        int twoStartTime = recRule[1].getStart_time();
        int twoEndTime = recRule[1].getEnd_time();

        int threeStartTime = recRule[2].getStart_time();
        int threeEndTime = recRule[2].getEnd_time();

        int fourStartTime = recRule[3].getStart_time();
        int fourEndTime = recRule[3].getEnd_time();
        // With every slot off the times are not looked at, so a fully cleared day passes.
        if (recRule[0].getMode() == 0 && recRule[1].getMode() == 0 && recRule[2].getMode() == 0 && recRule[3].getMode() == 0) {
            return 0;
        } else { // 有一个开关打开了
            // Each level requires start < end for its slot unless that slot's mode is 0, and the
            // first failing level returns SATRT_MUST_LESS_THEN_END from its else branch. Equal
            // times fail too, such as 00:00-00:00 right after switching a slot back on.
            if (oneStartTime < oneEndTime || recRule[0].getMode() == 0) {
                if (twoStartTime < twoEndTime || recRule[1].getMode() == 0) {
                    if (threeStartTime < threeEndTime || recRule[2].getMode() == 0) {
                        if (fourStartTime < fourEndTime || recRule[3].getMode() == 0) {
                            // Each enabled slot is compared with every other enabled slot, so each
                            // pair is checked from both sides.
                            for (int i = 0; i < recRule.length; i++) {
                                if (recRule[i].getMode() != 0) {
                                    switch (i) {
                                        // 1号开关
                                        case 0:
                                            // The comparison runs only when some other slot is on;
                                            // otherwise both lists would be empty.
                                            if (recRule[1].getMode() != 0 || recRule[2].getMode() != 0 || recRule[3].getMode() != 0) {
                                                // Both lists skip the same slots in the same order,
                                                // so position k in each belongs to the same other
                                                // slot.
                                                List<Integer> firstStartTimeList = getMinStartTime(recRule, 0);
                                                List<Integer> firstEndTimeList = getMaxEndTime(recRule, 0);
                                                switch (firstStartTimeList.size()) {
                                                    case 1:
                                                        // A slot passes against another only if it lies
                                                        // wholly before that slot's start or wholly after
                                                        // its end, with strict comparisons, so a shared
                                                        // boundary counts as overlap. Example: 08:00-12:00
                                                        // (28800-43200) against 12:00-18:00 (43200-64800)
                                                        // fails because 43200 is not below 43200; starting
                                                        // the second at 12:01 (43260) passes.
                                                        if (!((oneStartTime < firstStartTimeList.get(0) && oneEndTime < firstStartTimeList.get(0))
                                                                || oneStartTime > firstEndTimeList.get(0) && oneEndTime > firstEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    case 2:
                                                        // This !A && !B form is the same test as the !(A ||
                                                        // B) form of the single-other case; with two or
                                                        // three other slots, each must be cleared in turn.
                                                        if (!(oneStartTime < firstStartTimeList.get(0) && oneEndTime < firstStartTimeList.get(0))
                                                                && !(oneStartTime > firstEndTimeList.get(0) && oneEndTime > firstEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(oneStartTime < firstStartTimeList.get(1) && oneEndTime < firstStartTimeList.get(1))
                                                                && !(oneStartTime > firstEndTimeList.get(1) && oneEndTime > firstEndTimeList.get(1))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    case 3:
                                                        if (!(oneStartTime < firstStartTimeList.get(0) && oneEndTime < firstStartTimeList.get(0))
                                                                && !(oneStartTime > firstEndTimeList.get(0) && oneEndTime > firstEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(oneStartTime < firstStartTimeList.get(1) && oneEndTime < firstStartTimeList.get(1))
                                                                && !(oneStartTime > firstEndTimeList.get(1) && oneEndTime > firstEndTimeList.get(1))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(oneStartTime < firstStartTimeList.get(2) && oneEndTime < firstStartTimeList.get(2))
                                                                && !(oneStartTime > firstEndTimeList.get(2) && oneEndTime > firstEndTimeList.get(2))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            break;

                                        // 2号开关
                                        case 1:
                                            if (recRule[0].getMode() != 0 || recRule[2].getMode() != 0 || recRule[3].getMode() != 0) {
                                                List<Integer> secondStartTimeList = getMinStartTime(recRule, 1);
                                                List<Integer> secondEndTimeList = getMaxEndTime(recRule, 1);
                                                switch (secondStartTimeList.size()) {
                                                    case 1:
                                                        // The <= on the start changes nothing: start < end
                                                        // is already required, so an end below the other
                                                        // slot's start already puts the start below it too.
                                                        if (!((twoStartTime <= secondStartTimeList.get(0) && twoEndTime < secondStartTimeList.get(0))
                                                                || twoStartTime > secondEndTimeList.get(0) && twoEndTime > secondEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    case 2:
                                                        if (!(twoStartTime <= secondStartTimeList.get(0) && twoEndTime < secondStartTimeList.get(0))
                                                                && !(twoStartTime > secondEndTimeList.get(0) && twoEndTime > secondEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(twoStartTime < secondStartTimeList.get(1) && twoEndTime < secondStartTimeList.get(1))
                                                                && !(twoStartTime > secondEndTimeList.get(1) && twoEndTime > secondEndTimeList.get(1))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    case 3:
                                                        if (!(twoStartTime <= secondStartTimeList.get(0) && twoEndTime < secondStartTimeList.get(0))
                                                                && !(twoStartTime > secondEndTimeList.get(0) && twoEndTime > secondEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(twoStartTime < secondStartTimeList.get(1) && twoEndTime < secondStartTimeList.get(1))
                                                                && !(twoStartTime > secondEndTimeList.get(1) && twoEndTime > secondEndTimeList.get(1))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(twoStartTime < secondStartTimeList.get(2) && twoEndTime < secondStartTimeList.get(2))
                                                                && !(twoStartTime > secondEndTimeList.get(2) && twoEndTime > secondEndTimeList.get(2))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            break;

                                        // 3号开关
                                        case 2:
                                            if (recRule[0].getMode() != 0 || recRule[1].getMode() != 0 || recRule[3].getMode() != 0) {
                                                List<Integer> threeStartTimeList = getMinStartTime(recRule, 2);
                                                List<Integer> threeEndTimeList = getMaxEndTime(recRule, 2);
                                                switch (threeStartTimeList.size()) {
                                                    case 1:
                                                        // Slot three uses the same strict before-or-after
                                                        // test against each other enabled slot.
                                                        if (!(threeStartTime < threeStartTimeList.get(0) && threeEndTime < threeStartTimeList.get(0))
                                                                && !(threeStartTime > threeEndTimeList.get(0) && threeEndTime > threeEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    case 2:
                                                        if (!(threeStartTime < threeStartTimeList.get(0) && threeEndTime < threeStartTimeList.get(0))
                                                                && !(threeStartTime > threeEndTimeList.get(0) && threeEndTime > threeEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(threeStartTime < threeStartTimeList.get(1) && threeEndTime < threeStartTimeList.get(1))
                                                                && !(threeStartTime > threeEndTimeList.get(1) && threeEndTime > threeEndTimeList.get(1))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    case 3:
                                                        if (!(threeStartTime < threeStartTimeList.get(0) && threeEndTime < threeStartTimeList.get(0))
                                                                && !(threeStartTime > threeEndTimeList.get(0) && threeEndTime > threeEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(threeStartTime < threeStartTimeList.get(1) && threeEndTime < threeStartTimeList.get(1))
                                                                && !(threeStartTime > threeEndTimeList.get(1) && threeEndTime > threeEndTimeList.get(1))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(threeStartTime < threeStartTimeList.get(2) && threeEndTime < threeStartTimeList.get(2))
                                                                && !(threeStartTime > threeEndTimeList.get(2) && threeEndTime > threeEndTimeList.get(2))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            break;

                                        // 4号开关
                                        case 3:
                                            // Slot four is tested the same way, against whichever
                                            // of slots one to three are on.
                                            if (recRule[0].getMode() != 0 || recRule[1].getMode() != 0 || recRule[2].getMode() != 0) {
                                                List<Integer> fourStartTimeList = getMinStartTime(recRule, 3);
                                                List<Integer> fourEndTimeList = getMaxEndTime(recRule, 3);
                                                switch (fourStartTimeList.size()) {
                                                    case 1:
                                                        if (!(fourStartTime < fourStartTimeList.get(0) && fourEndTime < fourStartTimeList.get(0))
                                                                && !(fourStartTime > fourEndTimeList.get(0) && fourEndTime > fourEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    case 2:
                                                        if (!(fourStartTime < fourStartTimeList.get(0) && fourEndTime < fourStartTimeList.get(0))
                                                                && !(fourStartTime > fourEndTimeList.get(0) && fourEndTime > fourEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(fourStartTime < fourStartTimeList.get(1) && fourEndTime < fourStartTimeList.get(1))
                                                                && !(fourStartTime > fourEndTimeList.get(1) && fourEndTime > fourEndTimeList.get(1))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    case 3:
                                                        if (!(fourStartTime < fourStartTimeList.get(0) && fourEndTime < fourStartTimeList.get(0))
                                                                && !(fourStartTime > fourEndTimeList.get(0) && fourEndTime > fourEndTimeList.get(0))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(fourStartTime < fourStartTimeList.get(1) && fourEndTime < fourStartTimeList.get(1))
                                                                && !(fourStartTime > fourEndTimeList.get(1) && fourEndTime > fourEndTimeList.get(1))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        if (!(fourStartTime < fourStartTimeList.get(2) && fourEndTime < fourStartTimeList.get(2))
                                                                && !(fourStartTime > fourEndTimeList.get(2) && fourEndTime > fourEndTimeList.get(2))) {
                                                            return TIME_CAN_NOT_OVERLAP;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }
                        } else {
                            return SATRT_MUST_LESS_THEN_END;
                        }
                    } else {
                        return SATRT_MUST_LESS_THEN_END;
                    }
                } else {
                    return SATRT_MUST_LESS_THEN_END;
                }
            } else {
                return SATRT_MUST_LESS_THEN_END;
            }
        }
        // Reached when every enabled slot passed both the order test and the overlap test.
        return 0;
    }

    /**
     * Despite the name, no maximum is taken: it collects the end times of each enabled slot other
     * than curSelectTime, in slot order. An index outside 0 to 3 gives an empty list, and the
     * array must hold at least four rules.
     */
    private List<Integer> getMaxEndTime(RecRule[] recRule, int curSelectTime) {
        int oneEndTime = recRule[0].getEnd_time();
        int twoEndTime = recRule[1].getEnd_time();
        int threeEndTime = recRule[2].getEnd_time();
        int fourEndTime = recRule[3].getEnd_time();

        List<Integer> list = new ArrayList<Integer>();
        switch (curSelectTime) {
            // 1号开关
            case 0:
                if (recRule[1].getMode() != 0) {
                    list.add(twoEndTime);
                }
                if (recRule[2].getMode() != 0) {
                    list.add(threeEndTime);
                }
                if (recRule[3].getMode() != 0) {
                    list.add(fourEndTime);
                }
                break;

            // 2号开关
            case 1:
                if (recRule[0].getMode() != 0) {
                    list.add(oneEndTime);
                }
                if (recRule[2].getMode() != 0) {
                    list.add(threeEndTime);
                }
                if (recRule[3].getMode() != 0) {
                    list.add(fourEndTime);
                }
                break;

            // 3号开关
            case 2:
                if (recRule[0].getMode() != 0) {
                    list.add(oneEndTime);
                }
                if (recRule[1].getMode() != 0) {
                    list.add(twoEndTime);
                }
                if (recRule[3].getMode() != 0) {
                    list.add(fourEndTime);
                }
                break;

            // 4号开关
            case 3:
                if (recRule[0].getMode() != 0) {
                    list.add(oneEndTime);
                }
                if (recRule[1].getMode() != 0) {
                    list.add(twoEndTime);
                }
                if (recRule[2].getMode() != 0) {
                    list.add(threeEndTime);
                }
                break;

            default:
                break;
        }
        return list;
    }

    /**
     * Counterpart of getMaxEndTime for start times, also with no minimum taken; it skips exactly
     * the same slots, which keeps the two lists aligned by position for checkTime.
     */
    private List<Integer> getMinStartTime(RecRule[] recRule, int curSelectTime) {
        int oneStartTime = recRule[0].getStart_time();
        int twoStartTime = recRule[1].getStart_time();
        int threeStartTime = recRule[2].getStart_time();
        int fourStartTime = recRule[3].getStart_time();

        List<Integer> list = new ArrayList<Integer>();
        switch (curSelectTime) {
            // 1号开关
            case 0:
                if (recRule[1].getMode() != 0) {
                    list.add(twoStartTime);
                }
                if (recRule[2].getMode() != 0) {
                    list.add(threeStartTime);
                }
                if (recRule[3].getMode() != 0) {
                    list.add(fourStartTime);
                }
                break;

            // 2号开关
            case 1:
                if (recRule[0].getMode() != 0) {
                    list.add(oneStartTime);
                }
                if (recRule[2].getMode() != 0) {
                    list.add(threeStartTime);
                }
                if (recRule[3].getMode() != 0) {
                    list.add(fourStartTime);
                }
                break;

            // 3号开关
            case 2:
                if (recRule[0].getMode() != 0) {
                    list.add(oneStartTime);
                }
                if (recRule[1].getMode() != 0) {
                    list.add(twoStartTime);
                }
                if (recRule[3].getMode() != 0) {
                    list.add(fourStartTime);
                }
                break;

            // 4号开关
            case 3:
                if (recRule[0].getMode() != 0) {
                    list.add(oneStartTime);
                }
                if (recRule[1].getMode() != 0) {
                    list.add(twoStartTime);
                }
                if (recRule[2].getMode() != 0) {
                    list.add(threeStartTime);
                }
                break;

            default:
                break;
        }
        return list;
    }

    /**
     * Callbacks this view sends to the delegate held by BaseView; each call is made only when that
     * delegate implements this interface.
     */
    public interface MfrmRemoteSettingRecordModeConfigurationViewDalegate {

        /**
         * Sent by a tap on the week row or its button; setWeekTime is the method here that shows a
         * chosen day.
         */
        public void onClickDateWeek();

        /**
         * Sent by the copy-to row or its button; setCopyToNum copies the shown day to a list of
         * day indexes.
         */
        public void onClickCopyTo();

        /**
         * Sent by the storage-time row or its button; setStorageTime writes a chosen value to both
         * label and model.
         */
        public void onClickStorageTime();

        /**
         * Sent by the back image.
         */
        public void onClickBack();

        /**
         * Receives the edited model, after validation when sent from the save row, or right after
         * the all-day switch rewrote it; isClickSave tells the two apart.
         */
        public void onClickSave(ServerTimeRecordEnable serverTimeRecordEnable);

        /**
         * Receives 1 when the alarm switch was turned on and 0 when turned off; the switch has
         * already flipped by then.
         */
        public void onClickSaveaAlarmRecord(int flag);
    }
}
