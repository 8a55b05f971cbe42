/*
 * Tests the log-in screen reached from the guide pages and lends its helpers to
 * UserGetCodeControllerTest. openLogIn pages through the guide and taps start, enter types an
 * account and password and taps log in, and started reports the class of the next activity the
 * screen launched. The tests then check the saved user, the wrong-password toast, the verify
 * screen that a known account must pass on a new phone, and the skip path in the en-US locale.
 */
package com.mobile.mainframe.userLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;


import com.mobile.Eyenor.R;
import com.mobile.common.po.User;
import com.mobile.common.util.LoginUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.mine.UserVerifyController;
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
import org.robolectric.shadows.ShadowToast;

/** The cloud log-in screen as the start reaches it: log in, a wrong password, a new phone's code, skip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class UserLoginControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** The guide pages' start button (on the last page) opens the log-in screen. */
    public static Activity openLogIn() throws Exception {
        Activity guide = ProgramRun.launch();
        ViewPager pages = guide.findViewById(R.id.viewPager);
        // Starts at page 1 because a ViewPager opens on page 0; with three pages it visits 1 and
        // then 2, settling after each, so the start button on the last page is reached before it
        // is tapped.
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page, false);
            ProgramRun.settle();
        }
        ProgramRun.tap(guide.findViewById(R.id.img_start));
        return ProgramRun.follow(guide);
    }

    public static void enter(Activity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edt_login_phone_num)).setText(account);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        ProgramRun.tap(login.findViewById(R.id.text_login));
    }

    public static String started(Activity from) {
        // Robolectric's getNextStartedActivity takes the intent off its queue, so a second call
        // sees the following start; null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void logInSavesTheUserAndOpensTheMainScreen() throws Exception {
        Activity login = openLogIn();
        enter(login, ProgramRun.PHONE, ProgramRun.PASSWORD);
        assertEquals(MainActivity.class.getName(), started(login));
        User user = LoginUtils.getUserInfo(login);
        assertEquals("13800000000", user.getPhoneNum());
        assertEquals("demo", user.getUserName());
        assertFalse(user.isLogout());
        // islogin reads 0 after a log-in here and -1 after the skip in
        // outsideChinaSkipOpensTheMainScreenWithoutAnAccount.
        assertEquals(0, BusinessController.getInstance().islogin());
    }

    @Test
    public void wrongPasswordShowsItsErrorAndStays() throws Exception {
        Activity login = openLogIn();
        enter(login, ProgramRun.PHONE, "wrong999");
        assertEquals(login.getString(R.string.login_error_password), ShadowToast.getTextOfLatestToast());
        assertNull(started(login));
    }

    @Test
    public void aNewPhoneLogsInWithTheCodeSentToTheAccount() throws Exception {
        // The account was used on another phone before.
        BusinessSdkStub sdk = BusinessSdkStub.get();
        // Logs in directly through the stub with the device id other-phone, so the account is on
        // record with a phone other than this one.
        sdk.buss_start_task(sdk.buss_login_ex(ProgramRun.PHONE, ProgramRun.PASSWORD, 0, 12, "other-phone",
                "", "", "", "", 0, null));
        // Waits for the log-in task to finish before logging out, so the logout cannot overtake
        // it.
        sdk.awaitIdle();
        sdk.buss_logout();

        Activity login = openLogIn();
        enter(login, ProgramRun.PHONE, ProgramRun.PASSWORD);
        Activity verify = ProgramRun.follow(login);
        assertEquals(UserVerifyController.class, verify.getClass());
        ProgramRun.tap(verify.findViewById(R.id.ll_get_valicate_code));
        EditText code = (EditText) verify.findViewById(R.id.edt_valicate_code);
        // Types a code that differs from the one sent (111111 if the sent code is 000000,
        // otherwise 000000), which must give the code-error toast.
        code.setText("000000".equals(sdk.lastIdentifyCode()) ? "111111" : "000000");
        ProgramRun.tap(verify.findViewById(R.id.txt_sure));
        assertEquals(verify.getString(R.string.register_code_error), ShadowToast.getTextOfLatestToast());

        code.setText(sdk.lastIdentifyCode());
        ProgramRun.tap(verify.findViewById(R.id.txt_sure));
        // The verify screen finishes with result code 11. Robolectric does not pass that result
        // back on its own, so the test hands it to the log-in screen, which then starts the main
        // screen.
        assertEquals(11, shadowOf(verify).getResultCode());
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, 11, null);
        assertEquals(MainActivity.class.getName(), started(login));
        assertFalse(LoginUtils.getUserInfo(login).isLogout());
    }

    @Test
    @Config(qualifiers = "+en-rUS")
    public void outsideChinaSkipOpensTheMainScreenWithoutAnAccount() throws Exception {
        // Outside zh-CN the start opens the main screen; the guide's intent reaches the log-in screen here.
        Activity login = ProgramRun.show(new Intent(RuntimeEnvironment.getApplication(), UserLoginController.class)
                .putExtra("from", 1));
        // The log-in screen was shown directly from an intent with from set to 1, without passing
        // through the guide.
        ProgramRun.tap(login.findViewById(R.id.text_login_skip));
        assertEquals(MainActivity.class.getName(), started(login));
        // Here islogin is -1, against 0 after a log-in, so skipping signed no account in.
        assertEquals(-1, BusinessController.getInstance().islogin());
    }
}
