/*
 * Drives the app under Robolectric in the zh-CN locale. ProgramRun's services start before each
 * test and stop after it, and each test logs in and opens the alarm screen from the side menu. The
 * tests check the list's four rows and their newest-first order, the type and device filters, the
 * face alarm's detail and its playback, and the push setting's switches surviving a reopen. The
 * static helpers openAlarms, onlineDeviceList, row and tapRow are shared with the other alarm
 * tests. Every tap goes through ProgramRun.tap or tapRow, and the resulting screen is picked up
 * with ProgramRun.follow.
 */
package com.mobile.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.Alarm;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.device.video.mvp.VideoPlayViewControllerTest;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The alarm list: opened from the side menu, filled from the account's devices, an alarm's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmAlarmManageControllerTest {

    @Before
    public void setUp() throws Exception {
        // Paired with stopServices in tearDown, so each test starts its own run of the services.
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** Newest first: the face alarm A4 (Recorder-01), A3 (Camera-01), then A2 and A1 (Recorder-01). */
    @Test
    public void menuOpensTheAlarmListWhoseRowsNameTheirDevicesAndAnAlarmItsDetail() throws Exception {
        Activity main = openAlarms(ProgramRun.launchAndLogIn());
        ListView list = (ListView) main.findViewById(R.id.alarmList);
        // Positions follow the order in the javadoc: 1 is A3 of Camera-01, 2 is A2 of Recorder-01.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(text(row(list, 1), R.id.txt_alarmsource).contains("Camera-01"));
        assertTrue(text(row(list, 2), R.id.txt_alarmsource).contains("Recorder-01"));

        // Position 1 must open the ordinary detail carrying A3 in its "alarm" extra.
        tapRow(list, 1);
        Activity detail = ProgramRun.follow(main);
        assertTrue(detail instanceof MfrmAlarmDetailController);
        assertEquals("A3", ((Alarm) detail.getIntent().getSerializableExtra("alarm")).getStrId());
        assertEquals("Camera-01", text(detail.getWindow().getDecorView(), R.id.tv_alarmpicture_bottom_devicename));
    }

    @Test
    public void typeFilterListsOnlyThatTypesAlarms() throws Exception {
        Activity main = openAlarms(ProgramRun.launchAndLogIn());
        ProgramRun.tap(main.findViewById(R.id.rl_alarm_select_type));
        // The filter opens a popup window, taken as the latest one the application's shadow has
        // seen.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView types = (ListView) popup.findViewById(R.id.alarm_select_type_list);
        // The type row is found by its shown name, so the test does not depend on the order of the
        // type list. If no row matches, nothing is tapped and the size check below fails.
        String input = AlarmTypeUtils.getAlarmTypeName(main, AlarmTypeUtils.ALARM_TYPE_PORT);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (text(row(types, i), R.id.txt_alarm_type).equals(input)) {
                ProgramRun.tap(row(types, i).findViewById(R.id.alarm_type_rl));
                break;
            }
        }
        MfrmAlarmManageView view = (MfrmAlarmManageView) main.findViewById(R.id.device_alarm_alarmManage);
        // Of the four alarms only A2 has the port type.
        assertEquals(1, view.getAlarmList().size());
        assertEquals("A2", view.getAlarmList().get(0).getStrId());
    }

    /** The device filter's popup: a device, one of its channels, OK; then Reset and OK list every alarm again. */
    @Test
    public void deviceFilterListsOneChannelsAlarmsAndResetListsAllAgain() throws Exception {
        Activity main = openAlarms(ProgramRun.launchAndLogIn());
        ProgramRun.tap(main.findViewById(R.id.rl_alarm_select_host));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup hosts = (ViewGroup) popup.findViewById(R.id.gv_alarm_select_host);
        // One cell per bound device, in the order Recorder-01, Camera-01.
        assertEquals(2, hosts.getChildCount());
        assertEquals("Recorder-01", text(hosts.getChildAt(0), R.id.select_host_item_txt));
        assertEquals("Camera-01", text(hosts.getChildAt(1), R.id.select_host_item_txt));

        ProgramRun.tap(hosts.getChildAt(0).findViewById(R.id.select_host_item_ll));
        ViewGroup channels = (ViewGroup) popup.findViewById(R.id.gv_alarm_select_channel);
        // Child 2 is the third channel, Recorder-01-3, on which A2 was raised.
        assertEquals("Recorder-01-3", text(channels.getChildAt(2), R.id.select_channel_item_txt));
        ProgramRun.tap(channels.getChildAt(2).findViewById(R.id.select_channel_item_ll));
        ProgramRun.tap(popup.findViewById(R.id.txt_select_host_ok));
        MfrmAlarmManageView view = (MfrmAlarmManageView) main.findViewById(R.id.device_alarm_alarmManage);
        assertEquals(1, view.getAlarmList().size());
        assertEquals("A2", view.getAlarmList().get(0).getStrId());

        // The popup is reopened and looked up again; Reset then OK clears the device and channel
        // choice, so all four alarms return.
        ProgramRun.tap(main.findViewById(R.id.rl_alarm_select_host));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ProgramRun.tap(popup.findViewById(R.id.txt_select_host_reset));
        ProgramRun.tap(popup.findViewById(R.id.txt_select_host_ok));
        assertEquals(4, view.getAlarmList().size());
    }

    /**
     * The face alarm's row opens the face detail, which shows the alarm's lines and person and loads the device's
     * pictures; Full picture shows the whole scene at the first tap and a tap on it closes it; Playback plays.
     */
    @Test
    public void theFaceAlarmsDetailShowsItsPersonAndPictures() throws Exception {
        // Starts from the device list with both devices shown online, because the face detail
        // loads its pictures from the device.
        Activity main = openAlarms(onlineDeviceList());
        ListView list = (ListView) main.findViewById(R.id.alarmList);
        // Position 0 is the newest alarm, the face alarm A4 of Recorder-01.
        tapRow(list, 0);
        Activity face = ProgramRun.follow(main);
        assertTrue(face instanceof MfrmFaceAlarmDetailController);
        View screen = face.getWindow().getDecorView();
        assertEquals("Zhang Wei", text(screen, R.id.txt_name));
        assertEquals("Recorder-01", text(screen, R.id.txt_alarm_device_name));
        // Each line must be shown and laid out with a non-zero size, not merely present in the
        // layout.
        for (int line : new int[] {R.id.txt_alarm_type, R.id.txt_alarm_device_name, R.id.txt_alarm_time,
                R.id.txt_alarm_channel_name, R.id.txt_name, R.id.rl_palyback, R.id.rl_realplay}) {
            View v = face.findViewById(line);
            assertTrue(v + " is not shown with a size", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
        for (int picture : new int[] {R.id.catch_picture, R.id.control_picture}) {
            ImageView img = (ImageView) face.findViewById(picture);
            assertTrue(img.isShown());
            assertNotNull(img.getDrawable());
        }
        // The face detail shows the capture and comparison pictures; the other-alarm picture stays
        // hidden.
        assertFalse(face.findViewById(R.id.other_alarmpicture).isShown());

        View big = face.findViewById(R.id.show_big_pic_bg);
        assertFalse(big.isShown());
        ProgramRun.tap(face.findViewById(R.id.rl_compare_alarm_show_fullimg));
        assertTrue(big.isShown());
        assertNotNull(((ImageView) face.findViewById(R.id.show_pic_img)).getDrawable());
        VideoPlayViewControllerTest.tap(face.findViewById(R.id.show_pic_img));
        assertFalse(big.isShown());

        ProgramRun.tap(face.findViewById(R.id.rl_palyback));
        Activity play = ProgramRun.follow(face);
        assertTrue(play instanceof MfrmAlarmRemotePlayController);
        // the screen waits for the host's log-on (checked each second), then reads the play time each second
        for (int i = 0; i < 4; i++) {
            Thread.sleep(1000);
            ProgramRun.settle();
        }
        // An empty status text and a start time that has left "00:00" show that playback began and
        // its time label is moving.
        assertEquals("", ((TextView) play.findViewById(R.id.text_alarm_play_status)).getText().toString());
        assertNotEquals("00:00", ((TextView) play.findViewById(R.id.text_alarm_video_start_time)).getText().toString());
    }

    /** The side menu's alarm row. */
    static Activity openAlarms(Activity main) throws Exception {
        ProgramRun.tap(main.findViewById(R.id.relativelay_alarmmanage));
        // MainActivity's static contentFragment tells which screen the menu switched to.
        assertTrue(MainActivity.contentFragment instanceof MfrmAlarmManageController);
        return main;
    }

    /** The main screen with the device list showing both bound devices online (their P2P log-ons). */
    static Activity onlineDeviceList() throws Exception {
        Activity main = MfrmDeviceManageControllerTest.openDeviceList();
        // The label is built from the string resource in brackets, so it matches the zh-CN text
        // the rows show.
        String online = "[" + main.getString(R.string.device_state_online) + "]";
        MfrmDeviceManageControllerTest.rowShowing(main, "Recorder-01", online);
        MfrmDeviceManageControllerTest.rowShowing(main, "Camera-01", online);
        return main;
    }

    /** The row the list shows at this position, scrolled to as a finger would when it is below the screen. */
    public static View row(ListView list, int position) throws Exception {
        // Only positions below the last shown row are scrolled to. A position above the first
        // shown row gives a negative child index, getChildAt returns null and the assertion below
        // fails.
        if (position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            ProgramRun.settle();
        }
        // Child indexes count from the first shown row: if row 2 is first on screen, position 5 is
        // child 3.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not shown", row);
        return row;
    }

    /** Taps the shown row at this position, as a finger on the list. */
    public static void tapRow(ListView list, int position) throws Exception {
        View row = row(list, position);
        // The row must be on screen with a size, so the tap is one a finger could make.
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        // Calls the list's item click listener with the row, its position and the adapter's id for
        // it.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ProgramRun.settle();
    }

    private static String text(View parent, int id) {
        // The id must name a TextView under parent; any other view fails the cast.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The push setting's rows, reopened after a switch. */
    @Test
    public void pushSettingSwitchesADeviceOffAndOnAndKeepsIt() throws Exception {
        Activity main = openAlarms(onlineDeviceList());
        Activity push = openPush(main);
        ListView rows = (ListView) push.findViewById(R.id.lv_host);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Recorder-01", text(row(rows, 0), R.id.txt_alarm_push_host_name));
        // switchOf compares the resource id the switch's drawable was loaded from, not the picture
        // itself.
        assertEquals(R.drawable.alarm_enable_on, switchOf(push, 0));
        ProgramRun.tap(row(rows, 0).findViewById(R.id.img_alarm_push_switch));
        assertEquals(R.drawable.alarm_enable_off, switchOf(push, 0));

        // Leaving and reopening the screen makes it read the switch state again rather than keep
        // the one it drew.
        ProgramRun.tap(push.findViewById(R.id.img_back));
        push = openPush(main);
        assertEquals(R.drawable.alarm_enable_off, switchOf(push, 0));
        // The second row was never tapped, so it keeps its on state.
        assertEquals(R.drawable.alarm_enable_on, switchOf(push, 1));
        rows = (ListView) push.findViewById(R.id.lv_host);
        // Tapping the first row again turns it back on, so the test ends with both devices on.
        ProgramRun.tap(row(rows, 0).findViewById(R.id.img_alarm_push_switch));
        assertEquals(R.drawable.alarm_enable_on, switchOf(push, 0));
    }

    private static Activity openPush(Activity main) throws Exception {
        ProgramRun.tap(main.findViewById(R.id.rl_alarm_push_setting));
        return ProgramRun.follow(main);
    }

    private static int switchOf(Activity push, int position) throws Exception {
        ImageView img = (ImageView) row((ListView) push.findViewById(R.id.lv_host), position)
                .findViewById(R.id.img_alarm_push_switch);
        // Robolectric's drawable shadow records the resource id each drawable was created from.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }
}
