package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.remotesetting.R;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;
import com.mobile.wiget.business.LogonController;

import java.time.Duration;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The remote settings menu of a device, from the device list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmRemoteSettingMenuControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** Hands the result a started screen set back to the screen that started it, as the system does. */
    static void back(Activity opener, Activity started) throws Exception {
        Intent request = shadowOf(opener).peekNextStartedActivityForResult().intent;
        shadowOf(opener).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        ProgramRun.settle();
    }

    /** The row at the position as the list shows it (it must be on the screen). */
    static View shown(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " is not on the screen", row != null);
        return row;
    }

    /** Taps the row of a list (the rows carry their own click listeners). */
    static void tap(Activity screen, int listId, int position) throws Exception {
        ProgramRun.tap(shown((ListView) screen.findViewById(listId), position));
    }

    /** Taps a row of a list that takes item clicks: it must be shown, with a size, as ProgramRun.tap asks. */
    static void tapItem(AdapterView<?> list, int position) throws Exception {
        View row = shown(list, position);
        assertTrue(row + " is not shown", row.isShown());
        assertTrue(row + " has no size", row.getWidth() > 0 && row.getHeight() > 0);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ProgramRun.settle();
    }

    /** From the start: the main screen's side menu, its device list. */
    static Activity openDeviceList() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        ProgramRun.tap(main.findViewById(R.id.relativelay_devicemanage));
        return main;
    }

    /**
     * From the device list (MainActivity): the row's "more" button and remote settings in its menu, once the
     * device is online; the menu's device queries (200 ms apart) answered.
     */
    static Activity openMenu(Activity main, String caption) throws Exception {
        ProgramRun.tap(deviceRow(main, caption).findViewById(R.id.rl_device_info));
        ProgramRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_remote_setting));
        Activity menu = ProgramRun.follow(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgramRun.settle();
        return menu;
    }

    /** The device list's row for that caption as the list shows it, once the log-on loop has it online (30 s at most). */
    private static View deviceRow(Activity main, String caption) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.device_listview);
        String online = "[" + main.getString(R.string.device_state_online) + "]";
        for (int i = 0; i < 100; i++) {
            for (int position = 0; position < list.getChildCount(); position++) {
                String texts = texts(list.getChildAt(position));
                if (texts.contains(caption + "]") && texts.contains(online)) {
                    return list.getChildAt(position);
                }
            }
            ProgramRun.settle();
        }
        throw new AssertionError(caption + " is not shown online");
    }

    /** The texts a view shows, each in brackets. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Opens a row of a settings screen (it must show) and returns the screen it starts. */
    static Activity row(Activity menu, int id) throws Exception {
        ProgramRun.tap(menu.findViewById(id));
        return ProgramRun.follow(menu);
    }

    /** The switch of channel 1's motion alarm on the alarm configuration screen (its group opens expanded). */
    private static View motionSwitch(Activity alarms) {
        ExpandableListView list = (ExpandableListView) alarms.findViewById(R.id.remotesetting_expandablelistview);
        return shown(list, 1).findViewById(R.id.img_child_movealarm);
    }

    @Test
    public void aRecordersAlarmRowsKeepAChangeAndItsPlansAndSpeechListItsChannels() throws Exception {
        Activity menu = openMenu(openDeviceList(), "Recorder-01");
        assertTrue(menu.findViewById(R.id.rl_port_alarm_configuration).isShown());

        Activity alarms = row(menu, R.id.rl_alarm_configuration);
        assertEquals(R.drawable.turn_on, shadowOf(motionSwitch(alarms).getBackground()).getCreatedFromResId());
        ProgramRun.tap(motionSwitch(alarms));
        ProgramRun.tap(alarms.findViewById(R.id.img_title_back));
        alarms = row(menu, R.id.rl_alarm_configuration);
        assertEquals(R.drawable.turn_off, shadowOf(motionSwitch(alarms).getBackground()).getCreatedFromResId());

        Activity plans = row(menu, R.id.rl_plan_management);
        assertEquals(4, ((ListView) plans.findViewById(R.id.lv_alert_plan_channel)).getAdapter().getCount());
        Activity speech = row(menu, R.id.rl_speech_upload);
        assertEquals(4, ((ListView) speech.findViewById(R.id.lv_alert_plan_channel)).getAdapter().getCount());
    }

    private static void addIp(Activity network, String ip) throws Exception {
        ProgramRun.tap(network.findViewById(R.id.imgbtn_remote_setting_network_configuration_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittxt_input_ip)).setText(ip);
        ProgramRun.tap(dialog.findViewById(R.id.dlg_sure));
    }

    private static String ips(Activity network) {
        ListView list = (ListView) network.findViewById(R.id.listview_network_name_list);
        StringBuilder ips = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ips.append(((RemoteSettingNetwork) list.getAdapter().getItem(i)).getIp()).append(' ');
        }
        return ips.toString().trim();
    }

    @Test
    public void theNetworkRowKeepsABlackListedAddress() throws Exception {
        Activity menu = openMenu(openDeviceList(), "Recorder-01");
        Activity network = row(menu, R.id.rl_network_configuration);
        assertTrue(network instanceof MfrmRemoteSettingNetworkConfigurationController);
        ProgramRun.tap(network.findViewById(R.id.rl_network_black_list));
        addIp(network, "192.0.2.7");
        addIp(network, "192.0.2.300"); // refused: the dialog stays, the list keeps one
        assertEquals(network.getString(R.string.remote_setting_channel_configuration_channel_name_wrong),
                ShadowToast.getTextOfLatestToast());
        ProgramRun.tap(network.findViewById(R.id.btn_remote_setting_network_configuration_save));
        assertEquals(network.getString(R.string.remote_setting_network_configuration_save_successed),
                ShadowToast.getTextOfLatestToast());

        ProgramRun.tap(network.findViewById(R.id.img_remote_setting_network_configuration_back));
        assertEquals("192.0.2.7", ips(row(menu, R.id.rl_network_configuration)));
    }

    private static int logonFd(String caption) {
        for (Host h : LogonController.getInstance().getAllHostList()) {
            if (caption.equals(h.getStrCaption())) {
                return LogonController.getInstance().getLogonFdByConnType(h.getStrId(), h.getiConnType());
            }
        }
        return -1;
    }

    /**
     * Five restarts in a row: each time the recorder is back within seconds, whether the log-on loop (every 11 s)
     * tries it again during the restart's 3 s or after them.
     */
    @Test
    public void aRestartedRecorderLogsOnAgain() throws Exception {
        Activity menu = openMenu(openDeviceList(), "Recorder-01");
        for (int restart = 1; restart <= 5; restart++) {
            Activity system = row(menu, R.id.rl_system_configuration);
            ProgramRun.tap(system.findViewById(R.id.rl_remote_setting_restart));
            ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
            assertEquals(system.getString(R.string.remote_setting_system_configuration_restart_successed),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(system.isFinishing());
            assertEquals(-1, logonFd("Recorder-01"));
            long restarted = System.currentTimeMillis();
            while (logonFd("Recorder-01") == -1 && System.currentTimeMillis() - restarted < 16000) {
                Thread.sleep(200);
                ProgramRun.settle();
            }
            assertTrue("restart " + restart, logonFd("Recorder-01") != -1);
        }
    }

    /** A phone in a zone the list lacks (UTC): the screen shows the default zone, and a zone sync sends that zone. */
    @Test
    public void aZoneTheListLacksIsShownAndSyncedAsTheDefaultZone() throws Exception {
        TimeZone phone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Activity menu = openMenu(openDeviceList(), "Recorder-01");
            Activity system = row(menu, R.id.rl_system_configuration);
            assertEquals("GMT+08:00",
                    ((TextView) system.findViewById(R.id.txt_remote_setting_time_zone)).getText().toString());
            ProgramRun.tap(system.findViewById(R.id.rl_remote_setting_synchronize_time_zone));
            assertEquals(system.getString(R.string.remote_setting_system_configuration_synchronize_successed),
                    ShadowToast.getTextOfLatestToast());
            assertEquals(108, BusinessSdkStub.get().device("1000000000000000000001").getConfig(0, "cmd7")
                    .getLong("time_zone"));
        } finally {
            TimeZone.setDefault(phone);
        }
    }
}
