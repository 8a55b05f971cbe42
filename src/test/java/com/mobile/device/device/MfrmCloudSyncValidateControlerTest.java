/*
 * Robolectric tests drive the cloud-sync validation screen through two flows: backing up and
 * restoring the account's device list, each confirmed by a code sent to a phone, and syncing
 * another account's devices from the add screen. Each test starts services through
 * MfrmDeviceManageControllerTest.fresh() and stops them afterwards. validate() fills in the phone,
 * asks for a code, copies the stub's lastIdentifyCode() into the code field and confirms. Screens
 * are reached by tapping and then following the activity each tap starts. Results pass back to the
 * opener with MfrmDeviceManageControllerTest.returnResult.
 */
package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.mainframe.setting.MfrmCloudSyncValidateControler;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The device list backed up to the cloud and restored into the device list, each after a code; a sync that
 * brings another account's devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmCloudSyncValidateControlerTest {

    @Before
    public void setUp() throws Exception {
        // This uses the device-list tests' own reset, so both classes start from the same service
        // state.
        MfrmDeviceManageControllerTest.fresh();
    }

    @After
    public void tearDown() {
        // This pairs with the startServices() inside fresh(), so the next test launches against
        // newly started services.
        ProgramRun.stopServices();
    }

    /** Phone (in China the phone field and its hint, no mail field), code sent to it, code typed, then confirm. */
    static void validate(Activity check, String phone) throws Exception {
        // Under the zh-rCN qualifier, only the phone path applies: the mail field is hidden and
        // the hint is not the mail prompt.
        assertFalse(check.findViewById(R.id.edt_mail).isShown());
        assertNotEquals(check.getString(R.string.local_setting_cloud_sync_mail_input),
                ((TextView) check.findViewById(R.id.txt_hint_cloud_sync_input)).getText().toString());
        ProgramRun.tap(check.findViewById(R.id.edt_phone));
        ((EditText) check.findViewById(R.id.edt_phone)).setText(phone);
        // The code has to be requested before lastIdentifyCode() is read; otherwise the field
        // would get an earlier code or none.
        ProgramRun.tap(check.findViewById(R.id.ll_get_valicate_code));
        ((EditText) check.findViewById(R.id.edt_validate_code)).setText(BusinessSdkStub.get().lastIdentifyCode());
        ProgramRun.tap(check.findViewById(R.id.ll_cloud_sync_validate));
    }

    @Test
    public void backupThenDeleteThenRestoreBringsTheDeviceBack() throws Exception {
        // the side menu's local settings, their general page, its cloud sync row
        Activity main = ProgramRun.launchAndLogIn();
        ProgramRun.tap(main.findViewById(R.id.relativelay_localconfig));
        ProgramRun.tap(main.findViewById(R.id.ll_localsetting_general));
        Activity general = ProgramRun.follow(main);
        ProgramRun.tap(general.findViewById(R.id.ll_localsetting_cloud_sync));
        Activity sync = ProgramRun.follow(general);
        ProgramRun.tap(sync.findViewById(R.id.rl_backup_device_list));
        Activity backup = ProgramRun.follow(sync);
        ((EditText) backup.findViewById(R.id.edt_first_device_password)).setText("admin123");
        // Backup needs the first device's password, filled in just above, before the phone
        // validation runs.
        validate(backup, ProgramRun.PHONE);
        assertEquals(backup.getString(R.string.local_setting_cloud_sync_backup_success),
                ShadowToast.getTextOfLatestToast());
        assertTrue(backup.isFinishing());

        ProgramRun.tap(main.findViewById(R.id.relativelay_devicemanage));
        MfrmDeviceManageControllerTest.delete(main, "Camera-01");
        assertFalse(MfrmDeviceManageControllerTest.rows(main).contains("Camera-01"));

        ProgramRun.tap(main.findViewById(R.id.ll_cloud_sync_device));
        // The intent is peeked before follow(), because returnResult needs the exact intent that
        // started the restore screen.
        Intent toRestore = shadowOf(main).peekNextStartedActivity();
        // The list's sync row opens the validation screen with cloudSync 3, which is restore; the
        // refusal test starts it directly with 1, which is backup.
        assertEquals(3, toRestore.getIntExtra("cloudSync", 0));
        Activity restore = ProgramRun.follow(main);
        // In restore mode no device password is asked, so the field stays hidden.
        assertFalse(restore.findViewById(R.id.edt_first_device_password).isShown());
        validate(restore, ProgramRun.PHONE);
        assertEquals(restore.getString(R.string.local_setting_cloud_sync_download_success),
                ShadowToast.getTextOfLatestToast());
        // This hands the finished restore screen's result to the main screen, which then redraws
        // the list with the restored camera.
        MfrmDeviceManageControllerTest.returnResult(main, toRestore, restore);
        assertTrue(MfrmDeviceManageControllerTest.rows(main).contains("Camera-01"));
    }

    @Test
    public void aWrongDevicePasswordOrCodeIsRefused() throws Exception {
        Activity main = MfrmDeviceManageControllerTest.openDeviceList();
        // Starting the screen directly with cloudSync 1 skips the menu path that the first test
        // already covers.
        Activity backup = ProgramRun.show(new Intent(main, MfrmCloudSyncValidateControler.class).putExtra("cloudSync", 1));
        ((EditText) backup.findViewById(R.id.edt_first_device_password)).setText("wrong999");
        // With a wrong device password, the code request is refused with the device password toast
        // before any phone is typed.
        ProgramRun.tap(backup.findViewById(R.id.ll_get_valicate_code));
        assertEquals(backup.getString(R.string.local_setting_cloud_sync_device_password_error),
                ShadowToast.getTextOfLatestToast());

        ((EditText) backup.findViewById(R.id.edt_first_device_password)).setText("admin123");
        ((EditText) backup.findViewById(R.id.edt_phone)).setText(ProgramRun.PHONE);
        ProgramRun.tap(backup.findViewById(R.id.ll_get_valicate_code));
        ((EditText) backup.findViewById(R.id.edt_validate_code)).setText("000000x");
        ProgramRun.tap(backup.findViewById(R.id.ll_cloud_sync_validate));
        assertEquals(backup.getString(R.string.local_setting_cloud_sync_get_valicate_code_error),
                ShadowToast.getTextOfLatestToast());
        // A refused code leaves the screen open, so the user can try again.
        assertFalse(backup.isFinishing());
    }

    /** The device list, once the main screen has the server's state (asked 0.5 s after it shows): sync offered. */
    private static Activity openDeviceListWithServerState() throws Exception {
        Activity main = MfrmDeviceManageControllerTest.openDeviceList();
        // idleFor(500 ms) runs the server-state request that the main screen delays by 0.5 s, and
        // settle() then lets its reply arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ProgramRun.settle();
        return main;
    }

    /** The add screen's sync button, the other account's name and password typed, then sync. */
    private static Activity syncWith(MfrmDeviceManageControllerTest.AddScreens screens, String name, String password)
            throws Exception {
        // openAdd leaves the add screen as the last entry in its screen chain.
        Activity add = screens.screens.get(screens.screens.size() - 1);
        // The sync button only shows up once the server state has loaded, so this check depends on
        // openDeviceListWithServerState.
        assertEquals(View.VISIBLE, add.findViewById(R.id.imgbtn_sync).getVisibility());
        Activity sync = screens.tap(R.id.imgbtn_sync);
        ((EditText) sync.findViewById(R.id.edit_device_number)).setText(name);
        ((EditText) sync.findViewById(R.id.edit_device_password)).setText(password);
        ProgramRun.tap(sync.findViewById(R.id.btn_sync));
        return sync;
    }

    @Test
    public void aSyncWithTheFriendsAccountBringsItsDevices() throws Exception {
        Activity main = openDeviceListWithServerState();
        assertFalse(MfrmDeviceManageControllerTest.rows(main).contains("Camera-03"));
        MfrmDeviceManageControllerTest.AddScreens screens = MfrmDeviceManageControllerTest.openAdd(main, R.id.rl_ip);
        Activity sync = syncWith(screens, "friend@example.com", "friend1234");
        assertEquals(sync.getString(R.string.remote_setting_system_configuration_synchronize_successed),
                ShadowToast.getTextOfLatestToast());
        assertTrue(sync.isFinishing());
        // the add screen closes with the sync; back from the screens before it, Mine's sync with the cloud, the list
        screens.backToList();
        // The synced devices only reach this list after Mine's cloud sync, so the device list is
        // opened again after it.
        ProgramRun.tap(main.findViewById(R.id.rl_menu_user_info));
        ProgramRun.tap(main.findViewById(R.id.rl_mine_cloud_sync));
        ProgramRun.tap(main.findViewById(R.id.relativelay_devicemanage));
        String rows = MfrmDeviceManageControllerTest.rows(main);
        // The rows text serves as the failure message, so a failure shows what the list actually
        // held.
        assertTrue(rows, rows.contains("Camera-03") && rows.contains("Recorder-01"));
    }

    @Test
    public void aSyncWithAWrongPasswordFailsAndStays() throws Exception {
        Activity main = openDeviceListWithServerState();
        Activity sync = syncWith(MfrmDeviceManageControllerTest.openAdd(main, R.id.rl_ip), "friend@example.com", "demo1234");
        assertEquals(sync.getString(R.string.remote_setting_system_configuration_synchronize_failed),
                ShadowToast.getTextOfLatestToast());
        // A failed sync keeps the sync screen open, unlike a successful one, which finishes.
        assertFalse(sync.isFinishing());
    }
}
