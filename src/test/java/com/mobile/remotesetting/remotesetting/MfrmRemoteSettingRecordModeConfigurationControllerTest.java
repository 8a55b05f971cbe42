/*
 * Drives Recorder-01's record mode screen for its first channel through the UI and checks the
 * schedule the stub SDK's device keeps. Each test starts the services, reaches the screen with
 * openFirstChannelsMode, turns all day off, switches the first slot on and sets its hours with
 * pick, then saves. It then reads the saved schedule from the stub device. The second test also
 * copies the day to Tuesday on the copy screen and hands that screen's result back with back
 * before it changes the first day's end time.
 */
package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import com.mobile.remotesetting.R;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A channel's record mode: the schedule the device keeps, all day until a slot is set. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmRemoteSettingRecordModeConfigurationControllerTest {

    /**
     * Services start before each test and stop after it, so the services one test started are
     * stopped before the next test starts them again.
     */
    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** Taps a slot's time and picks the hour in the time picker it opens. */
    private static void pick(View time, int hour) throws Exception {
        ProgramRun.tap(time);
        // The picker is cast to AlertDialog so its positive button can be reached; it must be the
        // latest dialog, so the tap on the time must have opened it.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.time_picker)).setCurrentHour(hour);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setCurrentMinute(0);
        // The minute is set to 0 before confirming, so a picked hour h is saved as a whole hour: h
        // * 3600 seconds, e.g. 8 gives 28800.
        ProgramRun.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Recorder-01's remote settings, record settings, mode, its first channel: the record mode screen. */
    private static Activity openFirstChannelsMode() throws Exception {
        // The menu helpers wait until Recorder-01 shows online in the device list before its menu
        // can open.
        Activity menu = MfrmRemoteSettingMenuControllerTest.openMenu(MfrmRemoteSettingMenuControllerTest.openDeviceList(), "Recorder-01");
        Activity record = MfrmRemoteSettingMenuControllerTest.row(menu, R.id.rl_record_configuration);
        ProgramRun.tap(record.findViewById(R.id.rl_modeconfiguration));
        Activity channels = ProgramRun.follow(record);
        // Position 0 is the first channel row; the tap helper fails unless that row is on the
        // screen.
        MfrmRemoteSettingMenuControllerTest.tap(channels, R.id.lv_remotesetting_channel_list, 0);
        // follow returns the screen that the channel list started: the record mode screen.
        return ProgramRun.follow(channels);
    }

    @Test
    public void anAllDayChannelSavesAChangedSlot() throws Exception {
        Activity mode = openFirstChannelsMode();
        View allDay = mode.findViewById(R.id.imgbtn_all_day_enable);
        // The schedule opens as all day, which shows as the turn_on drawable behind the switch.
        assertEquals(R.drawable.turn_on, shadowOf(allDay.getBackground()).getCreatedFromResId());

        ProgramRun.tap(allDay); // off: the slots show, each off
        // The all-day tap left each slot off, so the first slot is switched on before its times
        // are picked.
        ProgramRun.tap(mode.findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable));
        pick(mode.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start), 8);
        pick(mode.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end), 18);
        ProgramRun.tap(mode.findViewById(R.id.ll_remote_setting_record_mode_configration_save));
        assertEquals(mode.getString(R.string.remote_setting_record_mode_timing_set_success), ShadowToast.getTextOfLatestToast());

        // time_record's first entry is the first day, and its first rec_rule is the slot set
        // above.
        JSONObject slot = BusinessSdkStub.get().device("1000000000000000000001").getConfig(1, "schedule")
                .getJSONArray("time_record").getJSONObject(0).getJSONArray("rec_rule").getJSONObject(0);
        assertEquals(1, slot.getInt("mode"));
        // 8 * 3600 = 28800 and 18 * 3600 = 64800: the picked hours in seconds.
        assertEquals(8 * 3600, slot.getInt("start_time"));
        assertEquals(18 * 3600, slot.getInt("end_time"));
    }

    @Test
    public void aDayCopiedToAnotherKeepsItsTimesWhenTheFirstIsChanged() throws Exception {
        Activity mode = openFirstChannelsMode();
        ProgramRun.tap(mode.findViewById(R.id.imgbtn_all_day_enable)); // off: the slots show, each off
        ProgramRun.tap(mode.findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable));
        pick(mode.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start), 8);
        pick(mode.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end), 18);

        ProgramRun.tap(mode.findViewById(R.id.ll_remote_setting_record_mode_configration_copy));
        Activity copyTo = ProgramRun.follow(mode);
        // The copy screen's widgets are reached by position: the content root's first child holds
        // the day list at index 0 and the sure button at index 1.
        ViewGroup page = (ViewGroup) ((ViewGroup) copyTo.findViewById(android.R.id.content)).getChildAt(0);
        MfrmRemoteSettingMenuControllerTest.tapItem((ListView) page.getChildAt(0), 1); // Tuesday
        ProgramRun.tap(page.getChildAt(1)); // the sure button
        // The copy screen's result must be passed back to the record mode screen, as the system
        // would, before that screen holds the copied day.
        MfrmRemoteSettingMenuControllerTest.back(mode, copyTo);
        // After the copy, only the first day's end time moves to 12, so the second day must still
        // show its own 18.
        pick(mode.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end), 12); // Monday only
        ProgramRun.tap(mode.findViewById(R.id.ll_remote_setting_record_mode_configration_save));

        JSONArray week = BusinessSdkStub.get().device("1000000000000000000001").getConfig(1, "schedule").getJSONArray("time_record");
        // Index 0 must end at 43200 (12 h) and index 1 at 64800 (18 h); equal values would mean
        // the copy shared the first day's slot.
        assertEquals(12 * 3600, week.getJSONObject(0).getJSONArray("rec_rule").getJSONObject(0).getInt("end_time"));
        assertEquals(18 * 3600, week.getJSONObject(1).getJSONArray("rec_rule").getJSONObject(0).getInt("end_time"));
    }
}
