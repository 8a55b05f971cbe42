/*
 * Runs the older smart-camera set-up end to end under Robolectric in a simplified-Chinese locale.
 * Each test starts from MfrmDeviceManageControllerTest.fresh() with the phone on the home network,
 * then chains openWifiStep and search: search types into the Wi-Fi screen openWifiStep returns and
 * follows to the next screen. The success test connects, waits for the camera's log-on, sets a new
 * password through two dialogs and checks it in both the app's host record and the SDK stub. The
 * failure test checks the fail screen and that the remembered password comes back when the step is
 * reopened.
 */
package com.mobile.device.device.smartcamera;

import static com.mobile.test.ProgramRun.text;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.CAMERA;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.PHONE_AT_HOME;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.host;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.phoneOnWifi;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.tap;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.sdkstub.SimWifi;
import com.mobile.test.ProgramRun;
import com.mobile.wiget.business.LogonController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The older smart-camera set-up from the add-device guide: Wi-Fi, the sound set-up's search, connect, activate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmSmartWIFISelectGuideControllerTest {

    @Before
    public void setUp() throws Exception {
        MfrmDeviceManageControllerTest.fresh();
        // The Wi-Fi step is expected to show the phone's current network, so openWifiStep waits
        // for HOME_NETWORK in the name field.
        phoneOnWifi(SimWifi.HOME_NETWORK, PHONE_AT_HOME);
    }

    @After
    public void tearDown() {
        // Stops the program's services after each test so none keep running into the next.
        ProgramRun.stopServices();
    }

    /** From the main screen: device list, add, the older smart camera: the Wi-Fi step with the phone's network. */
    private static Activity openWifiStep(Activity main) throws Exception {
        ProgramRun.tap(main.findViewById(R.id.relativelay_devicemanage));
        tap(main, R.id.img_add_device);
        Activity guide = ProgramRun.follow(main);
        tap(guide, R.id.rl_add_device_smartcamera_old);
        final Activity wifi = ProgramRun.follow(guide);
        // The name field may be filled in only after the screen opens, so this polls until it
        // reads HOME_NETWORK before the step is used.
        waitFor("the Wi-Fi name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SimWifi.HOME_NETWORK.equals(text(wifi, R.id.accountEdtText));
            }
        });
        return wifi;
    }

    /** Types the Wi-Fi password, asks to remember it and starts the search the camera hears. */
    private static Activity search(Activity wifi, String password) throws Exception {
        ((EditText) wifi.findViewById(R.id.passwordEdt)).setText(password);
        // Asking to remember the password is what lets the failure test find it filled back in on
        // the next visit.
        tap(wifi, R.id.savePasswordLayout);
        tap(wifi, R.id.rl_smart_next);
        return ProgramRun.follow(wifi);
    }

    @Test
    public void theCameraHearsTheWifiJoinsItAndIsAddedWithTheNewPasswordSet() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        Activity searching = search(openWifiStep(main), SimWifi.HOME_PASSWORD);
        // With the right password the search screen offers its done button, and following it leads
        // to the search-devices guide.
        tap(searching, R.id.rl_smart_search_done);
        Activity found = ProgramRun.follow(searching);
        assertEquals(MfrmSmartSearchDevGuideController.class, found.getClass());
        tap(found, R.id.connectionBtn);
        waitFor("the camera's log-on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The status lookup can be null until a log-on for CAMERA exists, so it is checked
                // before isLogon.
                return LogonController.getInstance().getLogonStatusById(CAMERA) != null
                        && LogonController.getInstance().getLogonStatusById(CAMERA).isLogon();
            }
        });
        // After the log-on a dialog offers a modify option; tapping it opens the password dialog,
        // which becomes the latest dialog.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_modifyTxt));
        Dialog activate = ShadowDialog.getLatestDialog();
        ((EditText) activate.findViewById(R.id.dlg_new_userpassword)).setText("Porch2024x");
        ((EditText) activate.findViewById(R.id.dlg_new_userpassword_comfir)).setText("Porch2024x");
        ProgramRun.tap(activate.findViewById(R.id.ll_btn_sure_smartmanage));
        // Confirming the new password leaves the found screen, and the next activity followed from
        // it is the main screen.
        Activity home = ProgramRun.follow(found);
        ProgramRun.tap(home.findViewById(R.id.relativelay_devicemanage));
        MfrmDeviceManageControllerTest.rowShowing(home, CAMERA, home.getString(R.string.device_state_online));
        // The new password must reach both the app's host record and the stub device, not just one
        // of them.
        assertEquals("Porch2024x", host(CAMERA).getPassword());
        assertEquals("Porch2024x", BusinessSdkStub.get().device(CAMERA).password);
    }

    @Test
    public void aWrongWifiPasswordLeavesTheCameraUnjoinedAndIsFilledBackInNextTime() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        // With the wrong password "home5pas" no done tap is needed: the search screen itself goes
        // on to the fail guide.
        Activity failed = ProgramRun.follow(search(openWifiStep(main), "home5pas"));
        assertEquals(MfrmSmartSearchDevFailGuideController.class, failed.getClass());
        TextView tip = (TextView) failed.findViewById(R.id.tipString);
        assertTrue(tip.isShown());
        assertEquals(failed.getString(R.string.word_smart_search_failed), tip.getText().toString());
        // A null Wi-Fi on the stub device and no host show the camera neither joined nor was
        // added.
        assertNull(BusinessSdkStub.get().device(CAMERA).wifi);
        assertNull(host(CAMERA));
        // Reopening from the same main screen checks that the password typed before is filled back
        // in.
        Activity wifi = openWifiStep(main);
        assertEquals("home5pas", text(wifi, R.id.passwordEdt));
    }
}
