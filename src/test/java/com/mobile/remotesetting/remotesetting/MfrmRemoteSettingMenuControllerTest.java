package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.remotesetting.R;
import com.mobile.test.ProgramRun;
import com.mobile.wiget.business.LogonController;

import java.time.Duration;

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

    /** Taps the row of a list (the rows carry their own click listeners). */
    static void tap(Activity screen, int listId, int position) throws Exception {
        ListView list = (ListView) screen.findViewById(listId);
        list.getAdapter().getView(position, null, list).performClick();
        ProgramRun.settle();
    }

    /**
     * From the device list (MainActivity): the row's "more" button and remote settings in its menu, once the
     * device is online; the menu's device queries (200 ms apart) answered.
     */
    static Activity openMenu(Activity main, String caption) throws Exception {
        View row = MfrmDeviceManageControllerTest.rowShowing(main, caption,
                "[" + main.getString(R.string.device_state_online) + "]");
        row.findViewById(R.id.rl_device_info).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_remote_setting).performClick();
        Activity menu = ProgramRun.follow(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgramRun.settle();
        return menu;
    }

    /** Opens a row of a settings screen (it must show) and returns the screen it starts. */
    static Activity row(Activity menu, int id) throws Exception {
        assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        menu.findViewById(id).performClick();
        return ProgramRun.follow(menu);
    }

    /** The switch of channel 1's motion alarm on the alarm configuration screen. */
    private static View motionSwitch(Activity alarms) {
        ExpandableListView list = (ExpandableListView) alarms.findViewById(R.id.remotesetting_expandablelistview);
        return list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.img_child_movealarm);
    }

    @Test
    public void aRecordersAlarmRowsKeepAChangeAndItsPlansAndSpeechListItsChannels() throws Exception {
        Activity menu = openMenu(MfrmDeviceManageControllerTest.openDeviceList(), "Recorder-01");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_port_alarm_configuration).getVisibility());

        Activity alarms = row(menu, R.id.rl_alarm_configuration);
        assertEquals(R.drawable.turn_on, shadowOf(motionSwitch(alarms).getBackground()).getCreatedFromResId());
        motionSwitch(alarms).performClick();
        ProgramRun.settle();
        alarms.findViewById(R.id.img_title_back).performClick();
        alarms = row(menu, R.id.rl_alarm_configuration);
        assertEquals(R.drawable.turn_off, shadowOf(motionSwitch(alarms).getBackground()).getCreatedFromResId());

        Activity plans = row(menu, R.id.rl_plan_management);
        assertEquals(4, ((ListView) plans.findViewById(R.id.lv_alert_plan_channel)).getAdapter().getCount());
        Activity speech = row(menu, R.id.rl_speech_upload);
        assertEquals(4, ((ListView) speech.findViewById(R.id.lv_alert_plan_channel)).getAdapter().getCount());
    }

    private static void addIp(Activity network, String ip) throws Exception {
        network.findViewById(R.id.imgbtn_remote_setting_network_configuration_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittxt_input_ip)).setText(ip);
        dialog.findViewById(R.id.dlg_sure).performClick();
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
        Activity menu = openMenu(MfrmDeviceManageControllerTest.openDeviceList(), "Recorder-01");
        Activity network = row(menu, R.id.rl_network_configuration);
        assertTrue(network instanceof MfrmRemoteSettingNetworkConfigurationController);
        network.findViewById(R.id.rl_network_black_list).performClick();
        addIp(network, "192.0.2.7");
        addIp(network, "192.0.2.300"); // refused: the dialog stays, the list keeps one
        assertEquals(network.getString(R.string.remote_setting_channel_configuration_channel_name_wrong),
                ShadowToast.getTextOfLatestToast());
        network.findViewById(R.id.btn_remote_setting_network_configuration_save).performClick();
        ProgramRun.settle();
        assertEquals(network.getString(R.string.remote_setting_network_configuration_save_successed),
                ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.rl_network_configuration).performClick();
        assertEquals("192.0.2.7", ips(ProgramRun.follow(menu)));
    }

    private static int logonFd(String caption) {
        for (Host h : LogonController.getInstance().getAllHostList()) {
            if (caption.equals(h.getStrCaption())) {
                return LogonController.getInstance().getLogonFdByConnType(h.getStrId(), h.getiConnType());
            }
        }
        return -1;
    }

    @Test
    public void aRestartedRecorderLogsOnAgain() throws Exception {
        Activity menu = openMenu(MfrmDeviceManageControllerTest.openDeviceList(), "Recorder-01");
        Activity system = row(menu, R.id.rl_system_configuration);
        system.findViewById(R.id.rl_remote_setting_restart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ProgramRun.settle();
        assertEquals(system.getString(R.string.remote_setting_system_configuration_restart_successed),
                ShadowToast.getTextOfLatestToast());
        assertTrue(system.isFinishing());
        assertEquals(-1, logonFd("Recorder-01"));
        for (int i = 0; i < 150 && logonFd("Recorder-01") == -1; i++) { // the log-on loop tries again every 11 s
            Thread.sleep(200);
            ProgramRun.settle();
        }
        assertTrue(logonFd("Recorder-01") != -1);
    }
}
