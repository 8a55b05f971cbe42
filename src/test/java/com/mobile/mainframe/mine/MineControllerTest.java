package com.mobile.mainframe.mine;

import static org.junit.Assert.assertEquals;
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
        main.findViewById(R.id.rl_menu_user_info).performClick();
        ProgramRun.settle();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Activity open(int row) throws Exception {
        main.findViewById(row).performClick();
        return ProgramRun.follow(main);
    }

    @Test
    public void aNewUserNameShowsInMineAndInTheMenu() throws Exception {
        assertEquals("demo", text(main, R.id.text_menu_user_name));
        assertEquals("13800000000", text(main, R.id.text_mine_user_phone_num));
        Activity rename = open(R.id.rl_mine_user_name);
        EditText name = (EditText) rename.findViewById(R.id.edt_modify_user_name_before);
        name.setText("Alice");
        rename.findViewById(R.id.text_reset_user_name_success_login).performClick();
        TextView message = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        assertEquals(rename.getString(R.string.modify_user_name_error), message.getText().toString());
        name.setText("Alice Home");
        rename.findViewById(R.id.text_reset_user_name_success_login).performClick();
        ProgramRun.settle();
        assertEquals(rename.getString(R.string.modify_user_name_success), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isFinishing());
        assertEquals("Alice Home", text(main, R.id.text_menu_user_name));
        assertTrue(BusinessSdkStub.get().buss_get_user_info().contains("\"name\":\"Alice Home\""));
    }

    @Test
    public void aPasswordChangeNeedsTheOldPassword() throws Exception {
        Activity modify = open(R.id.rl_mine_user_modify_password);
        ((EditText) modify.findViewById(R.id.edt_modify_password_before)).setText("wrong999");
        ((EditText) modify.findViewById(R.id.edt_modify_password_new)).setText("newpass88");
        ((EditText) modify.findViewById(R.id.edt_modify_password_second)).setText("newpass88");
        modify.findViewById(R.id.text_modify_password).performClick();
        ProgramRun.settle();
        assertEquals(modify.getString(R.string.modify_password_before_error), ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.edt_modify_password_before)).setText(ProgramRun.PASSWORD);
        modify.findViewById(R.id.text_modify_password).performClick();
        ProgramRun.settle();
        assertEquals(modify.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("newpass88", LoginUtils.getUserInfo(modify).getPassword());
    }

    @Test
    public void theLogInPhonesListThisPhoneAndARemovalNeedsTheCode() throws Exception {
        Activity phones = open(R.id.rl_mine_device_manager);
        ListView list = (ListView) phones.findViewById(R.id.lv_mine_device);
        assertEquals(1, list.getAdapter().getCount());
        // the phone as its log-in described it
        TextView model = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_login_device_type);
        assertEquals(phones.getString(R.string.user_phone_model) + Build.MODEL, model.getText().toString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        Intent verifyIntent = shadowOf(phones).peekNextStartedActivityForResult().intent;
        Activity verify = ProgramRun.follow(phones);
        verify.findViewById(R.id.ll_get_valicate_code).performClick();
        ProgramRun.settle();
        ((EditText) verify.findViewById(R.id.edt_valicate_code)).setText(BusinessSdkStub.get().lastIdentifyCode());
        verify.findViewById(R.id.txt_sure).performClick();
        ProgramRun.settle();
        assertEquals(verify.getString(R.string.user_cancel_login_auth_suc), ShadowToast.getTextOfLatestToast());
        shadowOf(phones).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        ProgramRun.settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void logOutReturnsToTheLogInScreen() throws Exception {
        main.findViewById(R.id.text_mine_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginController.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("from", 0));
        assertTrue(LoginUtils.getUserInfo(main).isLogout());
        assertNotEquals(0, BusinessController.getInstance().islogin());
    }
}
