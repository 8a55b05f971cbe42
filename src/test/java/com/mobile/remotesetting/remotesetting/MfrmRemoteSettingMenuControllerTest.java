package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.remotesetting.R;
import com.mobile.test.ProgramRun;
import com.mobile.wiget.business.LogonController;

import java.lang.reflect.Field;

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

/** The remote settings menu of a device, opened with the "Host" extra the device list and live view build. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MfrmRemoteSettingMenuControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /**
     * The start and the cloud log-in on the log-in screen (the main screen it opens is left out), then
     * LogonController's loop logs the account's devices on, as after an account change; returns the
     * logged-on host of the device. LogonController outlives a test: the last world's sessions go first.
     */
    static Host logOn(String productId) throws Exception {
        presetToast();
        LogonController.getInstance().logoffAllHost();
        Activity guide = ProgramRun.launch();
        guide.findViewById(R.id.img_start).performClick();
        Activity login = ProgramRun.follow(guide);
        ((EditText) login.findViewById(R.id.edt_login_phone_num)).setText(ProgramRun.PHONE);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(ProgramRun.PASSWORD);
        login.findViewById(R.id.text_login).performClick();
        ProgramRun.settle();
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        for (int i = 0; i < 100; i++) {
            ProgramRun.settle();
            for (Host h : LogonController.getInstance().getAllHostList()) {
                if (productId.equals(h.getStrProductId())
                        && LogonController.getInstance().getLogonFdByConnType(h.getStrId(), h.getiConnType()) != -1) {
                    while (shadowOf(login).getNextStartedActivity() != null) {
                        continue; // the main screen the log-in starts is left out
                    }
                    return LogonController.getInstance().getHostById(h.getStrId());
                }
            }
        }
        throw new AssertionError(productId + " not logged on");
    }

    /**
     * T makes its one toast with a null text at first, which Robolectric's toast cannot take (a device
     * can); the toast is made here with an empty text instead.
     */
    private static void presetToast() throws Exception {
        Field toast = T.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        if (toast.get(null) == null) {
            toast.set(null, Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT));
        }
    }

    /** Opens a screen with the "Host" extra, as MfrmDeviceManageController.onClickRemoteSetting does. */
    static Activity open(Class<? extends Activity> screen, Host host) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        return ProgramRun.show(intent);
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

    @Test
    public void theAccountRowShowsTheDevicesUsers() throws Exception {
        Activity menu = open(MfrmRemoteSettingMenuController.class, logOn("1000000000000000000001"));
        menu.findViewById(R.id.rl_account_configuration).performClick();
        Activity users = ProgramRun.follow(menu);
        assertTrue(users instanceof RsMfrmRemoteSettingUsersManageController);
        ListView list = (ListView) users.findViewById(R.id.lv_remotesetting_usersmanage_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aDdnsDeviceHasNoAlarmRows() throws Exception {
        Activity menu = open(MfrmRemoteSettingMenuController.class, logOn("1000000000000000000001"));
        assertEquals(View.GONE, menu.findViewById(R.id.rl_alarm_configuration).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.rl_alarm_push).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_system_configuration).getVisibility());
    }

    /**
     * From the start by taps: the log-in, the device list from the side menu, the "more" of the device's row
     * (once it is logged on) and its remote settings.
     */
    static Activity menuFromStart(String caption) throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        main.findViewById(R.id.relativelay_devicemanage).performClick();
        for (int i = 0; i < 100; i++) {
            ProgramRun.settle();
            ListView list = (ListView) main.findViewById(R.id.device_listview);
            for (int r = 0; logonFd(caption) != -1 && r < list.getAdapter().getCount(); r++) {
                View row = list.getAdapter().getView(r, null, list);
                StringBuilder texts = new StringBuilder();
                MfrmDeviceManageControllerTest.collect(row, texts);
                if (texts.toString().contains(":" + caption + "]")) { // [Name:caption]
                    row.findViewById(R.id.rl_device_info).performClick();
                    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                            .findViewById(R.id.rl_remote_setting).performClick();
                    ProgramRun.settle();
                    return ProgramRun.follow(main);
                }
            }
        }
        throw new AssertionError(caption + " not logged on");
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
        Activity menu = menuFromStart("Recorder-01");
        menu.findViewById(R.id.rl_network_configuration).performClick();
        Activity network = ProgramRun.follow(menu);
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
        Activity menu = menuFromStart("Recorder-01");
        menu.findViewById(R.id.rl_system_configuration).performClick();
        Activity system = ProgramRun.follow(menu);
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
