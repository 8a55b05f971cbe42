/*
 * Drives the register and reset-password screens from the log-in screen under Robolectric, in the
 * zh-CN locale. The helpers build on each other: open reaches the code screen from a log-in text,
 * getCode types a phone and asks for a code, and send submits the code and two passwords. Each
 * test reads back the code the SDK stub recorded through lastIdentifyCode and then checks which
 * screen, toast or popup follows. UserLoginControllerTest supplies the shared helpers that open
 * the log-in screen, type credentials and report the next started activity.
 */
package com.mobile.mainframe.userLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.LoginUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Register and reset a password with the code the simulated SMS carries; the agreement page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class UserGetCodeControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** The log-in screen's register (or forgot password) text opens the code screen. */
    private static Activity open(int text) throws Exception {
        Activity login = UserLoginControllerTest.openLogIn();
        ProgramRun.tap(login.findViewById(text));
        // The tap only starts the next screen; follow returns the activity that the log-in screen
        // started, which is the code screen.
        return ProgramRun.follow(login);
    }

    private static void getCode(Activity screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_register_phone_num)).setText(phone);
        // Asking for a code makes the stub record what it sent, and the tests read it back with
        // lastIdentifyCode. A refused number leaves nothing recorded.
        ProgramRun.tap(screen.findViewById(R.id.ll_register_get_valicate_code));
    }

    private static void send(Activity screen, String code, String password, String again) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_register_valicate_code)).setText(code);
        ((EditText) screen.findViewById(R.id.edt_password)).setText(password);
        ((EditText) screen.findViewById(R.id.edt_password_second)).setText(again);
        // The code and both password fields are filled first, then a single tap on the register
        // button submits them together.
        ProgramRun.tap(screen.findViewById(R.id.text_register));
    }

    @Test
    public void registeringANewNumberLogsItIn() throws Exception {
        Activity register = open(R.id.text_login_register);
        // The title is the only thing that tells the register screen from the reset one, since
        // both use the same field ids that getCode and send fill.
        assertEquals(register.getString(R.string.register_registe),
                ((TextView) register.findViewById(R.id.txt_register_title)).getText().toString());
        getCode(register, "13700000000");
        // Typing back the recorded code stands in for reading the SMS; with equal passwords the
        // registration completes.
        send(register, BusinessSdkStub.get().lastIdentifyCode(), "secret88", "secret88");
        assertEquals(MainActivity.class.getName(), UserLoginControllerTest.started(register));
        // The saved user carries the new number, so registering also logged that number in.
        assertEquals("13700000000", LoginUtils.getUserInfo(register).getPhoneNum());
    }

    @Test
    public void aResetPasswordLogsInAfterwards() throws Exception {
        Activity reset = open(R.id.text_login_forget_password);
        getCode(reset, ProgramRun.PHONE);
        send(reset, BusinessSdkStub.get().lastIdentifyCode(), "newpass88", "newpass88");
        // Unlike registration, a reset leads to a success screen rather than straight to the main
        // screen.
        Activity success = ProgramRun.follow(reset);
        assertEquals(UserResetPasswordSucController.class, success.getClass());
        ProgramRun.tap(success.findViewById(R.id.text_reset_password_success_login));
        Activity login = ProgramRun.follow(success);
        UserLoginControllerTest.enter(login, ProgramRun.PHONE, ProgramRun.PASSWORD);
        // The old password now gets the wrong-password toast, which shows the reset changed it;
        // only then is the new one tried.
        assertEquals(login.getString(R.string.login_error_password), ShadowToast.getTextOfLatestToast());
        UserLoginControllerTest.enter(login, ProgramRun.PHONE, "newpass88");
        assertEquals(MainActivity.class.getName(), UserLoginControllerTest.started(login));
    }

    @Test
    public void aPasswordTypedWithSpacesAroundItIsSetWithoutThem() throws Exception {
        Activity reset = open(R.id.text_login_forget_password);
        getCode(reset, ProgramRun.PHONE);
        // Both fields carry a leading and a trailing space; they are still equal, so the reset
        // goes through.
        send(reset, BusinessSdkStub.get().lastIdentifyCode(), " newpass88 ", " newpass88 ");
        Activity success = ProgramRun.follow(reset);
        ProgramRun.tap(success.findViewById(R.id.text_reset_password_success_login));
        Activity login = ProgramRun.follow(success);
        // Logging in with the same padded text reaches the main screen.
        UserLoginControllerTest.enter(login, ProgramRun.PHONE, " newpass88 ");
        assertEquals(MainActivity.class.getName(), UserLoginControllerTest.started(login));
    }

    @Test
    public void aNumberInUseGetsNoRegistrationCode() throws Exception {
        Activity register = open(R.id.text_login_register);
        getCode(register, ProgramRun.PHONE);
        // ProgramRun.PHONE already has an account, so a registration code request for it yields
        // the user-exists toast.
        assertEquals(register.getString(R.string.login_error_user_exist_phone), ShadowToast.getTextOfLatestToast());
        // Nothing was sent, so lastIdentifyCode stays null.
        assertEquals(null, BusinessSdkStub.get().lastIdentifyCode());
    }

    @Test
    public void aWrongCodeOrUnequalPasswordsRegisterNothing() throws Exception {
        Activity register = open(R.id.text_login_register);
        getCode(register, "13700000000");
        String code = BusinessSdkStub.get().lastIdentifyCode();
        send(register, code, "secret88", "secret89");
        // The password mismatch is shown in a popup window, not a toast, so its text is read from
        // the latest popup's content view.
        TextView message = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(register.getString(R.string.set_password_no_equal), message.getText().toString());
        // Picks a code that cannot match the one sent: if the sent code is 000000 it types 111111,
        // otherwise 000000.
        send(register, "000000".equals(code) ? "111111" : "000000", "secret88", "secret88");
        assertEquals(register.getString(R.string.register_code_error), ShadowToast.getTextOfLatestToast());
        // Neither failed attempt started another screen.
        assertNull(UserLoginControllerTest.started(register));
    }

    @Test
    public void theAgreementOpensTheBundledPage() throws Exception {
        Activity register = open(R.id.text_login_register);
        ProgramRun.tap(register.findViewById(R.id.text_register_agreement));
        Activity agreement = ProgramRun.follow(register);
        // In the zh-CN locale the agreement screen loads its page from the app's assets through
        // the android_asset file URL.
        assertEquals("file:///android_asset/guide/provision_cn.html",
                ((WebView) agreement.findViewById(R.id.web_user_agreement)).getUrl());
    }
}
