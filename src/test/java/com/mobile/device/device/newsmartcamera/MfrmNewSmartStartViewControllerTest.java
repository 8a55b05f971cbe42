/*
 * Steps through the new smart-camera set-up: Robolectric shadows fake the phone's Wi-Fi, the app
 * logs in, and the guide screens are walked by tapping views and following each started activity.
 * The outcome is checked in BusinessController, in LogonController and in the SDK stub's simulated
 * camera. Both end-to-end tests call phoneOnWifi before launchAndLogIn. openWifiStep and search
 * chain as far as the screen after the QR code, and the tests follow once more to reach either the
 * found-device screen or the failure screen. waitFor covers the asynchronous steps by settling the
 * program between checks of a condition.
 */
package com.mobile.device.device.newsmartcamera;

import static com.mobile.test.ProgramRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.mobile.Eyenor.R;
import com.mobile.common.vo.Host;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.sdkstub.SimWifi;
import com.mobile.test.ProgramRun;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The new smart-camera set-up from the add-device guide: Wi-Fi step, QR code, search, name, new password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmNewSmartStartViewControllerTest {
    /** Camera-05 of the simulated world, in Wi-Fi set-up mode on its own hotspot. */
    public static final String CAMERA = "1000000000000000000005";
    /** The phone's address on the home network. */
    public static final byte[] PHONE_AT_HOME = {127, 0, 0, 100};

    @Before
    public void setUp() throws Exception {
        // Each test starts fresh, paired with stopServices in tearDown.
        MfrmDeviceManageControllerTest.fresh();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /**
     * The phone's surroundings (the host's part): joined to that Wi-Fi (2.4 GHz) with that address, the home
     * network and the camera's hotspot in reach.
     */
    public static void phoneOnWifi(String network, byte[] address) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(network);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(address));
        // 2437 MHz lies in the 2.4 GHz band, and the scan results below use the same frequency.
        shadowOf(info).setFrequency(2437);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        List<ScanResult> inReach = new ArrayList<ScanResult>();
        for (String name : new String[] {SimWifi.HOME_NETWORK, SimWifi.CAMERA_05_HOTSPOT}) {
            // Each result gets a distinct BSSID from the list's size at that moment: the home
            // network gets ...:00 and the camera hotspot ...:01. Both are WPA2-PSK at -50 dBm.
            inReach.add(ShadowScanResult.newInstance(name, "02:00:00:00:00:0" + inReach.size(), "[WPA2-PSK]", -50, 2437));
        }
        shadowOf(wifi).setScanResults(inReach);
        // Wi-Fi is also marked connected and active in ConnectivityManager, so code that asks
        // about connectivity rather than WifiManager sees the same state.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        shadowOf(net).setActiveNetworkInfo(connected);
    }

    /** Lets the program run until the condition holds (about 30 s at most). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each settle, for 100 rounds at most: 100 checks and 100
        // settles, with no check after the last settle. A condition that only becomes true during
        // that final settle still fails.
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return;
            }
            ProgramRun.settle();
        }
        // The label names the unmet condition in the failure message.
        throw new AssertionError("waited in vain: " + what);
    }

    /** Taps a view the user sees. */
    public static void tap(Activity screen, int id) throws Exception {
        ProgramRun.tap(screen.findViewById(id));
    }

    /** The host the app keeps for that device, or null. */
    public static Host host(String productId) {
        // Linear scan of all hosts, where the first whose product id equals the argument wins. A
        // null productId throws, because equals is called on it; hosts with a null id are just
        // skipped.
        for (Host h : BusinessController.getInstance().getAllHosts()) {
            if (productId.equals(h.getStrProductId())) {
                return h;
            }
        }
        return null;
    }

    /** From the main screen: device list, add, the new smart camera, heard the voice prompt: the Wi-Fi step. */
    private static Activity openWifiStep(Activity main) throws Exception {
        // The main screen is first switched to the device-management view, whose add button is
        // tapped next.
        ProgramRun.tap(main.findViewById(R.id.relativelay_devicemanage));
        tap(main, R.id.img_add_device);
        Activity guide = ProgramRun.follow(main);
        tap(guide, R.id.rl_add_device_smartcamera_new);
        Activity start = ProgramRun.follow(guide);
        tap(start, R.id.txt_voice_prompt_heard);
        final Activity wifi = ProgramRun.follow(start);
        // Polls until the Wi-Fi field shows the home network's name, the SSID phoneOnWifi set,
        // rather than reading the field once as soon as the screen opens.
        waitFor("the Wi-Fi name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SimWifi.HOME_NETWORK.equals(text(wifi, R.id.accountEdtText));
            }
        });
        return wifi;
    }

    /** Types the password, asks to remember it, goes on to the QR code and from it to the search. */
    private static Activity search(Activity wifi, String password) throws Exception {
        ((EditText) wifi.findViewById(R.id.passwordEdt)).setText(password);
        // Ticks remember-password; the wrong-password test relies on this to find its password
        // filled in on the next run.
        tap(wifi, R.id.savePasswordLayout);
        tap(wifi, R.id.txt_smart_next);
        Activity qr = ProgramRun.follow(wifi);
        // the phone shows the set-up code to the camera
        assertTrue(qr.findViewById(R.id.img_qrcode).isShown());
        tap(qr, R.id.txt_next_step);
        // Returns the screen after the QR code; callers follow once more to reach the result
        // screen.
        return ProgramRun.follow(qr);
    }

    @Test
    public void heardTheVoicePromptOpensTheWifiStep() throws Exception {
        Activity main = MfrmDeviceManageControllerTest.openDeviceList();
        ProgramRun.tap(main.findViewById(R.id.img_add_device));
        Activity guide = ProgramRun.follow(main);
        ProgramRun.tap(guide.findViewById(R.id.rl_add_device_smartcamera_new));
        Activity start = ProgramRun.follow(guide);
        ProgramRun.tap(start.findViewById(R.id.txt_voice_prompt_heard));
        // Peeking leaves the intent queued, so the follow below can still open it once its target
        // and extra are checked. The default of -1 tells a missing from extra apart from 0.
        Intent next = shadowOf(start).peekNextStartedActivity();
        assertEquals(MfrmNewSmartWIFISelectController.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("from", -1));
        Activity wifi = ProgramRun.follow(start);
        assertTrue(wifi.findViewById(R.id.newwifiselectguide).isShown());
    }

    @Test
    public void theFirstSetUpShowsTheNoviceGuideUntilTheUserOptsOut() throws Exception {
        Activity main = MfrmDeviceManageControllerTest.openDeviceList();
        ProgramRun.tap(main.findViewById(R.id.img_add_device));
        Activity guide = ProgramRun.follow(main);
        ProgramRun.tap(guide.findViewById(R.id.rl_add_device_smartcamera_new));
        ProgramRun.follow(guide);
        // On the first set-up the novice guide is the latest dialog, recognised by its opt-out
        // view.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertNotNull("no novice guide shown", tips.findViewById(R.id.txt_not_show_ever));
        assertTrue(tips.isShowing());
        ProgramRun.tap(tips.findViewById(R.id.txt_not_show_ever));
        assertFalse(tips.isShowing());
        // the next set-up starts without it
        ProgramRun.tap(guide.findViewById(R.id.rl_add_device_smartcamera_new));
        ProgramRun.follow(guide);
        // The same dialog object as before means no new dialog was shown on the second run.
        assertSame(tips, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theCameraReadsTheQrCodeJoinsTheHomeWifiAndIsAddedWithItsNewPassword() throws Exception {
        // The phone sits on the home network with its home address before the app launches.
        phoneOnWifi(SimWifi.HOME_NETWORK, PHONE_AT_HOME);
        Activity main = ProgramRun.launchAndLogIn();
        Activity found = ProgramRun.follow(search(openWifiStep(main), SimWifi.HOME_PASSWORD));
        // Landing on MfrmNewSmartSearchDevGuideController means the search found the camera; the
        // wrong-password path lands on MfrmNewSmartSearchDevFailViewController instead.
        assertEquals(MfrmNewSmartSearchDevGuideController.class, found.getClass());
        ((EditText) found.findViewById(R.id.edit_new_smart_device_name)).setText("Garden");
        tap(found, R.id.connectionBtn);
        final Activity password = ProgramRun.follow(found);
        // The new password is entered only once LogonController reports the camera logged on. The
        // null check covers the time before any status exists for it.
        waitFor("the camera's log-on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LogonController.getInstance().getLogonStatusById(CAMERA) != null
                        && LogonController.getInstance().getLogonStatusById(CAMERA).isLogon();
            }
        });
        ((EditText) password.findViewById(R.id.edit_presious_userpassword)).setText("Garden2024x");
        ((EditText) password.findViewById(R.id.edit_presious_userpassword_again)).setText("Garden2024x");
        tap(password, R.id.txt_save);
        Activity home = ProgramRun.follow(password);
        ProgramRun.tap(home.findViewById(R.id.relativelay_devicemanage));
        // The row must show the chosen name together with the online state.
        MfrmDeviceManageControllerTest.rowShowing(home, "Garden", home.getString(R.string.device_state_online));
        // The new password must be held on both sides: in the app's host and in the SDK stub's
        // simulated camera.
        assertEquals("Garden2024x", host(CAMERA).getPassword());
        assertEquals("Garden2024x", BusinessSdkStub.get().device(CAMERA).password);
    }

    @Test
    public void aWrongWifiPasswordLeavesTheCameraUnjoinedAndIsFilledBackInNextTime() throws Exception {
        phoneOnWifi(SimWifi.HOME_NETWORK, PHONE_AT_HOME);
        Activity main = ProgramRun.launchAndLogIn();
        // Same path as the success test but with a different password, and it ends on the failure
        // screen.
        Activity failed = ProgramRun.follow(search(openWifiStep(main), "home5pas"));
        assertEquals(MfrmNewSmartSearchDevFailViewController.class, failed.getClass());
        StringBuilder words = new StringBuilder();
        // The window's view tree is gathered as text to look for the failure message.
        MfrmDeviceManageControllerTest.collect(failed.getWindow().getDecorView(), words);
        String failure = failed.getString(R.string.word_smart_search_failed);
        assertTrue(words.toString(), words.toString().contains(failure));
        // Nothing joined and nothing added: the simulated camera has no Wi-Fi, and the app keeps
        // no host for it.
        assertNull(BusinessSdkStub.get().device(CAMERA).wifi);
        assertNull(host(CAMERA));
        // the next run offers the password remembered for the home network
        Activity wifi = openWifiStep(main);
        // The password typed in the failed run returns because search ticked remember-password.
        assertEquals("home5pas", text(wifi, R.id.passwordEdt));
    }
}
