/*
 * Tests the device's user list on the users screen opened from Recorder-01's remote settings menu.
 * setUp starts the services and opens the menu, and users opens its account row again each time it
 * is called, which gives a new screen. add fills the name and both password fields of the add
 * dialog and confirms it, and shown counts the items in the list's adapter. One test adds a valid
 * user and sees it listed on reopening; the other sees the admin name and a mismatched password
 * refused with their toasts and nothing added.
 */
package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.remotesetting.R;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device's users from the remote settings menu: the add dialog, its checks, and the list the device keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class RsMfrmRemoteSettingUsersManageControllerTest {
    /**
     * Opened in setUp for each test; users starts each users screen from it.
     */
    private Activity menu;

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
        menu = MfrmRemoteSettingMenuControllerTest.openMenu(MfrmRemoteSettingMenuControllerTest.openDeviceList(), "Recorder-01");
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** Fills the add dialog of the users screen and confirms it. */
    private static void add(Activity users, String name, String password, String again) throws Exception {
        ProgramRun.tap(users.findViewById(R.id.btn_usersmanage_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_dlg_username)).setText(name);
        ((EditText) dialog.findViewById(R.id.ed_dlg_userpassword)).setText(password);
        ((EditText) dialog.findViewById(R.id.ed_dlg_userpassword_sure)).setText(again);
        ProgramRun.tap(dialog.findViewById(R.id.ll_btn_sure_useradd));
    }

    private static int shown(Activity users) {
        // The count comes from the adapter, so rows off the screen count as well.
        return ((ListView) users.findViewById(R.id.lv_remotesetting_usersmanage_list)).getAdapter().getCount();
    }

    /** The menu's users row. */
    private Activity users() throws Exception {
        return MfrmRemoteSettingMenuControllerTest.row(menu, R.id.rl_account_configuration);
    }

    @Test
    public void anAddedUserIsListedOnReopening() throws Exception {
        Activity users = users();
        // The device starts with one user listed.
        assertEquals(1, shown(users));
        add(users, "guest1", "Abc12345x", "Abc12345x");
        assertEquals(users.getString(R.string.device_remotesetting_save_successed), ShadowToast.getTextOfLatestToast());
        users.finish();
        // Two users on the new screen: the one listed at the start and guest1.
        assertEquals(2, shown(users()));
    }

    @Test
    public void theAdminNameAndAMismatchedPasswordAreRefused() throws Exception {
        Activity users = users();
        add(users, "ADMIN", "Abc12345x", "Abc12345x");
        // The name ADMIN is refused with the add-failed toast.
        assertEquals(users.getString(R.string.device_remotesetting_add_user_failed), ShadowToast.getTextOfLatestToast());
        // The two passwords differ only in their last character, and that is enough to refuse
        // them.
        add(users, "guest2", "Abc12345x", "Abc12345y");
        assertEquals(users.getString(R.string.input_different_password), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt added a row to the list.
        assertEquals(1, shown(users));
    }
}
