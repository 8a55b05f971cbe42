package com.mobile.device.device;

import static com.mobile.test.ProgramRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmDeviceUpdateDialogController;
import com.mobile.mainframe.setting.MfrmAreaSetTest;
import com.mobile.mainframe.userLogin.UserLoginControllerTest;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;
import com.mobile.test.ShadowTextToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The device list (a fragment of the main screen): show, add by hand, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmDeviceManageControllerTest {

    @Before
    public void setUp() throws Exception {
        fresh();
    }

    /** As at a fresh start: the stand-ins, and no toast, main screen, live view or logons of an earlier test. */
    public static void fresh() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
        System.clearProperty(BusinessSdkStub.PROP_FORCED_FIRMWARE);
    }

    /** The main screen after a log-in, switched to the device list from the side menu. */
    public static Activity openDeviceList() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        ProgramRun.tap(main.findViewById(R.id.relativelay_devicemanage));
        return main;
    }

    /** The texts of the rows the list shows. */
    static String rows(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.device_listview);
        ListAdapter adapter = list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), texts);
        }
        return texts.toString();
    }

    public static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append('[').append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Deletes the row showing that caption, confirmed in the dialog. */
    static void delete(Activity main, String caption) throws Exception {
        ProgramRun.tap(shownRow(main, caption).findViewById(R.id.rl_device_delete));
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
    }

    /** The row the list shows on the screen with that caption, scrolled to as a finger would when it is below. */
    public static View shownRow(Activity main, String caption) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.device_listview);
        for (int i = list.getLastVisiblePosition() + 1; i < list.getAdapter().getCount(); i++) {
            StringBuilder texts = new StringBuilder();
            collect(list.getAdapter().getView(i, null, list), texts);
            if (texts.toString().contains(caption)) {
                list.setSelection(i);
                ProgramRun.settle();
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            collect(list.getChildAt(i), texts);
            if (texts.toString().contains(caption)) {
                return list.getChildAt(i);
            }
        }
        fail(caption + " not shown: " + rows(main));
        return null;
    }

    /** Hands the result a finished screen set to the screen that started it. */
    static void returnResult(Activity parent, Intent started, Activity child) throws Exception {
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ProgramRun.settle();
    }

    @Test
    public void listShowsTheAccountsDevicesAndAddsOneByIp() throws Exception {
        Activity main = openDeviceList();
        String rows = rows(main);
        assertTrue(rows, rows.contains("Recorder-01") && rows.contains("Camera-01"));

        AddScreens screens = openAdd(main, R.id.rl_ip);
        assertTrue(screens.last().findViewById(R.id.edittxt_device_add_port).isShown());
        assertFalse(screens.last().findViewById(R.id.edittxt_device_ddns_domain_name).isShown());
        ((EditText) screens.last().findViewById(R.id.edittxt_device_add_productid)).setText("127.0.0.3");
        ((EditText) screens.last().findViewById(R.id.edittxt_device_add_port)).setText("6003");
        save(screens.last(), "Camera-02");
        screens.returnResults();
        // a device added by its address is reached there (DDNS)
        StringBuilder texts = new StringBuilder();
        collect(rowShowing(main, "Camera-02", "[" + main.getString(R.string.device_state_online) + "]"), texts);
        assertTrue(texts.toString(), texts.toString().contains("127.0.0.3:6003"));
    }

    @Test
    public void deleteUnbindsTheDeviceAndTheListDropsIt() throws Exception {
        Activity main = openDeviceList();
        delete(main, "Camera-01");
        assertEquals(main.getString(R.string.device_remotesetting_delete_successed), ShadowToast.getTextOfLatestToast());
        String rows = rows(main);
        assertFalse(rows, rows.contains("Camera-01"));
        assertTrue(rows, rows.contains("Recorder-01"));
    }

    /** The screens from the list's add button to the one a row of the add-type screen opens, each with the intent that started it. */
    static final class AddScreens {
        final java.util.List<Activity> screens = new java.util.ArrayList<Activity>();
        final java.util.List<Intent> started = new java.util.ArrayList<Intent>();

        /** Taps the view on the last screen and shows the screen it starts. */
        Activity tap(int id) throws Exception {
            Activity from = last();
            ProgramRun.tap(from.findViewById(id));
            started.add(shadowOf(from).peekNextStartedActivity());
            screens.add(ProgramRun.follow(from));
            return last();
        }

        Activity last() {
            return screens.get(screens.size() - 1);
        }

        /** Hands each finished screen's result back to the screen that opened it, down to the list. */
        void returnResults() throws Exception {
            for (int i = screens.size() - 1; i > 0; i--) {
                returnResult(screens.get(i - 1), started.get(i - 1), screens.get(i));
            }
        }

        /** Goes back (the back key) from each screen still open, down to the list. */
        void backToList() throws Exception {
            for (int i = screens.size() - 1; i > 0; i--) {
                if (!screens.get(i).isFinishing()) {
                    screens.get(i).onBackPressed();
                }
                returnResult(screens.get(i - 1), started.get(i - 1), screens.get(i));
            }
        }
    }

    /** From the list: add, a camera or recorder, add by hand, then that row of the add-type screen. */
    static AddScreens openAdd(Activity main, int typeRow) throws Exception {
        AddScreens add = new AddScreens();
        add.screens.add(main);
        for (int id : new int[] {R.id.img_add_device, R.id.rl_add_device_ipc, R.id.rl_add_device, typeRow}) {
            View tapped = add.last().findViewById(id);
            // the QR scan's add-by-hand row has a finger's height (48 dp)
            assertTrue(id != R.id.rl_add_device || tapped.getHeight() >= 48 * tapped.getResources().getDisplayMetrics().density);
            add.tap(id);
        }
        return add;
    }

    /** Fills in the caption and the device's log-in on the add screen, saves, and goes back to the list. */
    private static void save(Activity add, String caption) throws Exception {
        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText(caption);
        ((EditText) add.findViewById(R.id.edittxt_device_add_username)).setText("admin");
        ((EditText) add.findViewById(R.id.edittxt_device_add_password)).setText("admin123");
        ProgramRun.tap(add.findViewById(R.id.btn_deviceadd_save));
    }

    /** The row showing that caption, as the list draws it; null when none does. */
    public static View row(Activity main, String caption) {
        ListView list = (ListView) main.findViewById(R.id.device_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder texts = new StringBuilder();
            collect(row, texts);
            if (texts.toString().contains(caption + "]")) {
                return row;
            }
        }
        return null;
    }

    /** Lets the log-on loop run until the row of that caption reads {@code text} (about 30 s at most). */
    public static View rowShowing(Activity main, String caption, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            View row = row(main, caption);
            StringBuilder texts = new StringBuilder();
            if (row != null) {
                collect(row, texts);
            }
            if (texts.toString().contains(text)) {
                return row;
            }
            ProgramRun.settle();
        }
        throw new AssertionError(caption + " does not show " + text + ": " + rows(main));
    }

    @Test
    public void addsADeviceByItsP2PIdAndItComesOnline() throws Exception {
        Activity main = openDeviceList();
        AddScreens screens = openAdd(main, R.id.rl_p2p);
        assertFalse(screens.last().findViewById(R.id.edittxt_device_add_port).isShown());
        ((EditText) screens.last().findViewById(R.id.edittxt_device_add_productid)).setText("1000000000000000000003");
        save(screens.last(), "Camera-02");
        screens.returnResults();
        // bound to the account, reached by its id over P2P
        View row = rowShowing(main, "Camera-02", "[" + main.getString(R.string.device_state_online) + "]");
        StringBuilder texts = new StringBuilder();
        collect(row, texts);
        assertTrue(texts.toString(), texts.toString().contains("1000000000000000000003"));
    }

    /** The details of the row showing that caption: its more button, then details in the menu that opens. */
    private static Activity openDetails(Activity main, String caption) throws Exception {
        rowShowing(main, caption, main.getString(R.string.device_state_online));
        ProgramRun.tap(shownRow(main, caption).findViewById(R.id.rl_device_info));
        ProgramRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_device_info));
        return ProgramRun.follow(main);
    }

    /**
     * After the P2P log-ons the list flags Camera-01 (older firmware), not Recorder-01 (the newest). Outside
     * China (here Europe, chosen on the log-in screen) the details ask the cloud for the newest firmware, so
     * the flag leads to the version screen, whose upgrade brings the camera to the newest firmware.
     */
    @Test
    public void theDeviceOnOlderFirmwareIsOfferedTheUpgrade() throws Exception {
        Activity login = UserLoginControllerTest.openLogIn();
        Activity areas = MfrmAreaSetTest.openAreas(login);
        MfrmAreaSetTest.tapArea(areas, AreaUtils.AREA_EUROPE);
        ProgramRun.tap(areas.findViewById(R.id.layout_activity_area_submit));
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_set_sure));
        login = ProgramRun.show(login.getIntent());
        UserLoginControllerTest.enter(login, "demo@example.com", ProgramRun.PASSWORD);
        Activity main = ProgramRun.follow(login);
        ProgramRun.tap(main.findViewById(R.id.relativelay_devicemanage));
        String online = main.getString(R.string.device_state_online);
        assertEquals(View.VISIBLE, rowShowing(main, "Camera-01", online).findViewById(R.id.img_device_info_update_flag)
                .getVisibility());
        assertEquals(View.GONE, rowShowing(main, "Recorder-01", online).findViewById(R.id.img_device_info_update_flag)
                .getVisibility());

        Activity details = openDetails(main, "Camera-01");
        assertEquals("V1.0.0_20200101", text(details, R.id.txt_device_version));
        ProgramRun.tap(details.findViewById(R.id.rl_device_checknewversion));
        Activity version = ProgramRun.follow(details);
        assertEquals("V1.1.0_20210601", text(version, R.id.txt_device_new_core_number));
        ProgramRun.tap(version.findViewById(R.id.btn_version_update));
        ProgramRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(version.getString(R.string.device_update_success), text(version, R.id.txt_device_update));
        ProgramRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(version.isFinishing());

        details = openDetails(main, "Camera-01");
        assertEquals("V1.1.0_20210601", text(details, R.id.txt_device_version));
        assertEquals(details.getString(R.string.device_latest_version), text(details, R.id.txt_device_isnewversion));
    }

    /**
     * EasyDDNS asks for the DDNS domain, user and password in place of the address and port; Recorder-01, on the
     * portal as "recorder01" with the account ddnsuser / ddns1234, stays offline with a wrong account and comes
     * online once its row's edit screen gives it its own.
     */
    @Test
    public void easyDdnsAddsTheDeviceByItsNameAndAccount() throws Exception {
        Activity main = openDeviceList();
        AddScreens screens = openAdd(main, R.id.rl_domain);
        for (int id : new int[] {R.id.edittxt_device_ddns_domain_name, R.id.edittxt_device_ddns_username,
                R.id.edittxt_device_ddns_password}) {
            assertTrue(screens.last().findViewById(id).isShown());
        }
        assertFalse(screens.last().findViewById(R.id.edittxt_device_add_productid).isShown());
        assertFalse(screens.last().findViewById(R.id.edittxt_device_add_port).isShown());
        ((EditText) screens.last().findViewById(R.id.edittxt_device_ddns_domain_name)).setText("recorder01");
        ((EditText) screens.last().findViewById(R.id.edittxt_device_ddns_username)).setText("ddnsuser");
        ((EditText) screens.last().findViewById(R.id.edittxt_device_ddns_password)).setText("ddns0000");
        save(screens.last(), "Recorder-Easy");
        screens.returnResults();
        rowShowing(main, "Recorder-Easy", "[" + main.getString(R.string.device_state_offline) + "]");

        ProgramRun.tap(shownRow(main, "Recorder-Easy").findViewById(R.id.rl_device_edit));
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity edit = ProgramRun.follow(main);
        ((EditText) edit.findViewById(R.id.edittxt_device_ddns_password)).setText("ddns1234");
        ProgramRun.tap(edit.findViewById(R.id.linearlayout_device_modify_save));
        returnResult(main, started, edit);
        rowShowing(main, "Recorder-Easy", "[" + main.getString(R.string.device_state_online) + "]");
        // play in its row's menu opens the live view, which names the channel once the device streams it
        ProgramRun.tap(shownRow(main, "Recorder-Easy").findViewById(R.id.rl_device_info));
        ProgramRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_play));
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < 50 && texts.indexOf("[Recorder-Easy-Recorder-01-1]") < 0; i++) {
            ProgramRun.settle();
            texts.setLength(0);
            collect(main.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.indexOf("[Recorder-Easy-Recorder-01-1]") >= 0);
    }

    /**
     * With the newest firmware forced (-Dsim.forcedFirmware), Camera-01's log-on after the start opens the
     * forced-upgrade screen; its upgrade brings the camera to the newest firmware.
     */
    @Test
    public void aForcedFirmwareOpensTheForcedUpgradeAndUpgrades() throws Exception {
        System.setProperty(BusinessSdkStub.PROP_FORCED_FIRMWARE, "true");
        fresh();
        Activity main = ProgramRun.launchAndLogIn();
        Intent forced = null;
        for (int i = 0; i < 100 && forced == null; i++) {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next == null) {
                ProgramRun.settle();
            } else if (MfrmDeviceUpdateDialogController.class.getName().equals(next.getComponent().getClassName())) {
                forced = next;
            }
        }
        assertNotNull(forced);
        Activity dialog = ProgramRun.show(forced);
        assertEquals("Firmware V1.1.0_20210601", text(dialog, R.id.txt_update_info_title));
        ProgramRun.tap(dialog.findViewById(R.id.ll_app_update_yes));
        final Activity version = ProgramRun.follow(dialog);
        MfrmNewSmartStartViewControllerTest.waitFor("the upgrade", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return version.getString(R.string.device_update_success).equals(text(version, R.id.txt_device_update));
            }
        });
        assertEquals("V1.1.0_20210601", BusinessSdkStub.get().device("1000000000000000000002").kernelVersion);
    }

    /** The forced-upgrade screen's ignore closes it, and the main screen may open it again. */
    @Test
    public void theForcedUpgradesIgnoreClosesIt() throws Exception {
        System.setProperty(BusinessSdkStub.PROP_FORCED_FIRMWARE, "true");
        fresh();
        Activity main = ProgramRun.launchAndLogIn();
        Intent forced = null;
        for (int i = 0; i < 100 && forced == null; i++) {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next == null) {
                ProgramRun.settle();
            } else if (MfrmDeviceUpdateDialogController.class.getName().equals(next.getComponent().getClassName())) {
                forced = next;
            }
        }
        assertNotNull(forced);
        Activity dialog = ProgramRun.show(forced);
        ProgramRun.tap(dialog.findViewById(R.id.txt_app_update_ignore));
        assertTrue(dialog.isFinishing());
        assertFalse(((MainActivity) main).isShowDeviceUpdateDialog);
    }

    @Test
    public void aDeviceAddedByItsDomainNameComesOnline() throws Exception {
        Activity main = openDeviceList();
        AddScreens screens = openAdd(main, R.id.rl_ddns);
        // the hosts file resolves the name to 127.0.0.1, where Recorder-01 answers on port 6001
        ((EditText) screens.last().findViewById(R.id.edittxt_device_add_productid)).setText("localhost");
        ((EditText) screens.last().findViewById(R.id.edittxt_device_add_port)).setText("6001");
        save(screens.last(), "Recorder-Home");
        screens.returnResults();
        rowShowing(main, "Recorder-Home", main.getString(R.string.device_state_online));
    }

    /** A port of eleven digits is refused with the invalid-value hint, on the add screen and on the edit screen. */
    @Test
    public void anElevenDigitPortIsRefusedWithAHint() throws Exception {
        Activity main = openDeviceList();
        AddScreens screens = openAdd(main, R.id.rl_ip);
        ((EditText) screens.last().findViewById(R.id.edittxt_device_add_productid)).setText("127.0.0.3");
        EditText port = (EditText) screens.last().findViewById(R.id.edittxt_device_add_port);
        port.setText("60030000000");
        save(screens.last(), "Camera-02");
        assertEquals(main.getString(R.string.device_valuecheck), ShadowToast.getTextOfLatestToast());
        assertFalse(screens.last().isFinishing());
        port.setText("6003");
        save(screens.last(), "Camera-02");
        screens.returnResults();

        rowShowing(main, "Camera-02", "[" + main.getString(R.string.device_state_online) + "]");
        ProgramRun.tap(shownRow(main, "Camera-02").findViewById(R.id.rl_device_edit));
        Activity edit = ProgramRun.follow(main);
        ((EditText) edit.findViewById(R.id.edittxt_device_add_port)).setText("60030000000");
        ShadowTextToast.reset();
        ProgramRun.tap(edit.findViewById(R.id.linearlayout_device_modify_save));
        assertEquals(main.getString(R.string.device_valuecheck), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
