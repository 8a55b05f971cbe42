/*
 * Before each test the program starts, logs in with the cloud account and taps the menu's user
 * info, so Mine's rows and labels are found in the main activity itself. A row tapped there starts
 * a screen that follow opens, and the tests then check what changes back on the main screen or in
 * the stored user info. They cover the user name, the password, the list of phones logged in to
 * the account with a removal confirmed by a code, and the log-out.
 */
package com.mobile.mainframe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.LoginUtils;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;
import com.mobile.webstub.CloudWebServer;
import com.mobile.wiget.business.BusinessController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "Mine", opened from the side menu's user info after a cloud log-in: name, password, phones, log-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MineControllerTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
        main = ProgramRun.launchAndLogIn();
        ProgramRun.tap(main.findViewById(R.id.rl_menu_user_info));
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps a Mine row in the main activity, then opens and returns the screen that tap started.
     */
    private Activity open(int row) throws Exception {
        ProgramRun.tap(main.findViewById(row));
        return ProgramRun.follow(main);
    }

    @Test
    public void aNewUserNameShowsInMineAndInTheMenu() throws Exception {
        assertEquals("demo", text(main, R.id.text_menu_user_name));
        // The account's phone number is shown in Mine next to the name.
        assertEquals("13800000000", text(main, R.id.text_mine_user_phone_num));
        Activity rename = open(R.id.rl_mine_user_name);
        EditText name = (EditText) rename.findViewById(R.id.edt_modify_user_name_before);
        name.setText("Alice");
        ProgramRun.tap(rename.findViewById(R.id.text_reset_user_name_success_login));
        // The first name is refused, and its error is the text of a popup window, not a toast.
        TextView message = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        assertEquals(rename.getString(R.string.modify_user_name_error), message.getText().toString());
        name.setText("Alice Home");
        ProgramRun.tap(rename.findViewById(R.id.text_reset_user_name_success_login));
        assertEquals(rename.getString(R.string.modify_user_name_success), ShadowToast.getTextOfLatestToast());
        // A name that passes closes the rename screen, and both the menu and Mine then show it.
        assertTrue(rename.isFinishing());
        assertEquals("Alice Home", text(main, R.id.text_menu_user_name));
        ProgramRun.tap(main.findViewById(R.id.rl_menu_user_info));
        assertEquals("Alice Home", text(main, R.id.text_mine_user_name));
    }

    @Test
    public void aPasswordChangeNeedsTheOldPassword() throws Exception {
        Activity modify = open(R.id.rl_mine_user_modify_password);
        ((EditText) modify.findViewById(R.id.edt_modify_password_before)).setText("wrong999");
        ((EditText) modify.findViewById(R.id.edt_modify_password_new)).setText("newpass88");
        ((EditText) modify.findViewById(R.id.edt_modify_password_second)).setText("newpass88");
        ProgramRun.tap(modify.findViewById(R.id.text_modify_password));
        // A wrong old password gives the error toast, and no change is made.
        assertEquals(modify.getString(R.string.modify_password_before_error), ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.edt_modify_password_before)).setText(ProgramRun.PASSWORD);
        ProgramRun.tap(modify.findViewById(R.id.text_modify_password));
        assertEquals(modify.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        // The stored user info now holds the new password.
        assertEquals("newpass88", LoginUtils.getUserInfo(modify).getPassword());
    }

    /** Only the password field in focus shows its eye icon. */
    @Test
    public void onlyThePasswordFieldInFocusShowsItsEye() throws Exception {
        Activity modify = open(R.id.rl_mine_user_modify_password);
        modify.findViewById(R.id.edt_modify_password_before).requestFocus();
        // Focus moves from the old-password field to the new one; only the field holding focus may
        // show its eye.
        modify.findViewById(R.id.edt_modify_password_new).requestFocus();
        ProgramRun.settle();
        assertTrue(modify.findViewById(R.id.img_modify_password_new_show).isShown());
        assertFalse(modify.findViewById(R.id.img_modify_password_before_show).isShown());
    }

    /** This phone is listed first and keeps no removal; another phone of the account is removed with the code. */
    @Test
    public void theLogInPhonesListThisPhoneAndARemovalNeedsTheCode() throws Exception {
        // another phone logs in with the account
        CloudWebServer.logIn(LoginUtils.getUserInfo(main).getStrId(), "other-phone", "Tablet", "Tab-10", "9", "1.0", "1");
        // settle lets the second log-in reach the account before the list is opened.
        ProgramRun.settle();
        Activity phones = open(R.id.rl_mine_device_manager);
        ListView list = (ListView) phones.findViewById(R.id.lv_mine_device);
        assertEquals(2, list.getAdapter().getCount());
        // the phone as its log-in described it
        TextView model = (TextView) list.getChildAt(0).findViewById(R.id.txt_login_device_type);
        // The first row is this phone, described by a label and the device's Build.MODEL.
        assertEquals(phones.getString(R.string.user_phone_model) + Build.MODEL, model.getText().toString());
        // This phone's row has no removal button and carries the non-empty current-phone mark,
        // which the second row lacks.
        assertFalse(list.getChildAt(0).findViewById(R.id.txt_cancel).isShown());
        TextView mark = (TextView) list.getChildAt(0).findViewById(R.id.txt_cur_device);
        assertTrue(mark.isShown() && mark.getText().length() > 0);
        assertFalse(list.getChildAt(1).findViewById(R.id.txt_cur_device).isShown());
        ProgramRun.tap(list.getChildAt(1).findViewById(R.id.txt_cancel));
        // Removing the other phone asks for confirmation, then opens a verification screen for a
        // result.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure));
        // Peeking keeps the intent in the queue, so follow can still open it and the result can be
        // matched to it later.
        Intent verifyIntent = shadowOf(phones).peekNextStartedActivityForResult().intent;
        Activity verify = ProgramRun.follow(phones);
        ProgramRun.tap(verify.findViewById(R.id.ll_get_valicate_code));
        ((EditText) verify.findViewById(R.id.edt_valicate_code)).setText(BusinessSdkStub.get().lastIdentifyCode());
        ProgramRun.tap(verify.findViewById(R.id.txt_sure));
        assertEquals(verify.getString(R.string.user_cancel_login_auth_suc), ShadowToast.getTextOfLatestToast());
        // Robolectric delivers no result by itself, so the verify screen's result code and intent
        // are handed back to the list, which then holds only this phone.
        shadowOf(phones).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        ProgramRun.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(phones.getString(R.string.user_phone_model) + Build.MODEL,
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_login_device_type)).getText().toString());
    }

    @Test
    public void logOutReturnsToTheLogInScreen() throws Exception {
        ProgramRun.tap(main.findViewById(R.id.text_mine_logout));
        // Log-out needs the dialog's ok; the log-in screen then starts with from set to 3 and the
        // stored user info marked as logged out.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginController.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("from", 0));
        assertTrue(LoginUtils.getUserInfo(main).isLogout());
        // The business controller's islogin value must differ from 0 after log-out.
        assertNotEquals(0, BusinessController.getInstance().islogin());
    }
}
