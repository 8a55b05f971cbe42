/*
 * Runs the Wi-Fi camera set-up end to end. A QR label is painted into a fake camera preview frame,
 * then the reset, Wi-Fi and connect screens are stepped through while the simulated phone moves
 * between the home network and the camera's hotspot. scanLabel feeds the frame, toConnect fills
 * the Wi-Fi screen and joins the hotspot, and next advances the main looper until the following
 * screen starts. The tests then read the result screens and the stub's device state: success, a
 * wrong password remembered and then corrected, the back-key question, and the status screen's add
 * step.
 */
package com.mobile.mainframe.commontools.setting;

import static com.mobile.test.ProgramRun.text;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.CAMERA;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.PHONE_AT_HOME;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.host;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.phoneOnWifi;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.tap;
import static com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewControllerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.Eyenor.R;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.sdkstub.SimWifi;
import com.mobile.test.ProgramRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The Wi-Fi camera set-up over the camera's own hotspot, from its label to the result page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class WifiQRCodeControllerTest {
    /** The phone's address on the camera's hotspot. */
    private static final byte[] PHONE_ON_HOTSPOT = {(byte) 192, (byte) 168, 4, 3};

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh device-management state, with the phone on the home
        // network at its home address.
        MfrmDeviceManageControllerTest.fresh();
        phoneOnWifi(SimWifi.HOME_NETWORK, PHONE_AT_HOME);
        // the phone's back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering a back-facing camera with id 0 gives the scan screen a camera to open;
        // without it there would be no preview to feed.
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** The scan screen's camera sees the label on Camera-05's case; the screen it starts is shown. */
    private static Activity scanLabel(final Activity scan) throws Exception {
        // The scanner view keeps its camera in a private field named camera, which is read here by
        // reflection.
        Camera camera = ReflectionHelpers.getField(scan.findViewById(R.id.zxingview), "camera");
        int size = 400;
        Camera.Parameters parameters = camera.getParameters();
        // The preview is set to 400 × 400, so the frame below has the same size as the encoded
        // label.
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        BitMatrix label = new QRCodeWriter().encode(SimWifi.CAMERA_05_LABEL, BarcodeFormat.QR_CODE, size, size);
        // The frame is a YUV 4:2:0 buffer: size × size luminance bytes followed by half as many
        // chroma bytes, which for 400 gives 160000 + 80000 = 240000.
        byte[] frame = new byte[size * size * 3 / 2];
        // Filling with 128 leaves the chroma neutral, so only the luminance written next carries
        // the picture.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // A set module of the label becomes luminance 0 (black) and an empty one 255
                // (white); column x of row y goes to index y × size + x.
                frame[y * size + x] = label.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The shadow camera hands the frame to the scanner's preview callback, as a real preview
        // would.
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor("the label read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The scan screen finishes once it has read the label and started the next screen.
                return scan.isFinishing();
            }
        });
        return ProgramRun.follow(scan);
    }

    /**
     * From the label to the connect screen: reset done, the home Wi-Fi offered with that password, the password typed
     * (and remembered), the phone on the camera's hotspot, next.
     */
    private static Activity toConnect(Activity scan, final String offered, String password, boolean remember)
            throws Exception {
        Activity reset = scanLabel(scan);
        tap(reset, R.id.lin_wifi_setting_next);
        final Activity wifi = ProgramRun.follow(reset);
        // The Wi-Fi screen fills its fields after a delay; waitFor polls until the home network's
        // name and the expected remembered password (empty on a first run) are shown.
        waitFor("the Wi-Fi name and its remembered password", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SimWifi.HOME_NETWORK.equals(text(wifi, R.id.accountEdtText))
                        && offered.equals(text(wifi, R.id.passwordEdt));
            }
        });
        ((EditText) wifi.findViewById(R.id.passwordEdt)).setText(password);
        if (remember) {
            // Ticking the save-password row makes the app remember this password, and a later run
            // is offered it.
            tap(wifi, R.id.savePasswordLayout);
        }
        tap(wifi, R.id.lin_wifi_setting_next);
        Activity connect = ProgramRun.follow(wifi);
        // the user joins the camera's hotspot, then goes on
        phoneOnWifi(SimWifi.CAMERA_05_HOTSPOT, PHONE_ON_HOTSPOT);
        // Next is tapped only after the phone has joined the hotspot, where the screen reaches the
        // camera.
        tap(connect, R.id.lin_wifi_setting_next);
        return connect;
    }

    /** Lets that much time pass on the main thread's clock (the screens' delayed steps). */
    private static void passTime(int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        ProgramRun.settle();
    }

    /** Waits until the screen has started the next one, letting the delayed steps' time pass. */
    private static Activity next(final Activity screen) throws Exception {
        // This allows up to twenty one-second steps. peek leaves the pending intent in place so
        // follow can take it, and follow is called even if nothing started.
        for (int i = 0; i < 20 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            passTime(1);
        }
        return ProgramRun.follow(screen);
    }

    /** The phone's back key on a set-up screen: the quit question is asked, and "cancel" keeps the screen. */
    private static void backKeyAsks(Activity screen) throws Exception {
        // A down event and an up event together make one back press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ProgramRun.settle();
        Dialog asked = ShadowDialog.getLatestDialog();
        // The dialog asks whether to quit the camera set-up.
        assertEquals(screen.getString(R.string.qure_quit_camera), ((TextView) asked.findViewById(R.id.title)).getText().toString());
        // Cancel dismisses the question, and the screen must not finish.
        ProgramRun.tap(asked.findViewById(R.id.cancel));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theBackKeyOnTheSetUpScreensAsksBeforeLeaving() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        ProgramRun.tap(main.findViewById(R.id.rl_find_pwd));
        Activity tools = ProgramRun.follow(main);
        tap(tools, R.id.rl_tools_device_wifi);
        Activity reset = scanLabel(ProgramRun.follow(tools));
        // The question is checked on each of the three set-up screens in turn: reset, Wi-Fi and
        // connect.
        backKeyAsks(reset);
        tap(reset, R.id.lin_wifi_setting_next);
        final Activity wifi = ProgramRun.follow(reset);
        waitFor("the Wi-Fi name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SimWifi.HOME_NETWORK.equals(text(wifi, R.id.accountEdtText));
            }
        });
        backKeyAsks(wifi);
        ((EditText) wifi.findViewById(R.id.passwordEdt)).setText(SimWifi.HOME_PASSWORD);
        tap(wifi, R.id.lin_wifi_setting_next);
        backKeyAsks(ProgramRun.follow(wifi));
    }

    @Test
    public void theCameraIsGivenTheHomeWifiOnItsHotspotAndAddedToTheAccount() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        // This path starts from device management's add button rather than from the tools row.
        ProgramRun.tap(main.findViewById(R.id.relativelay_devicemanage));
        tap(main, R.id.img_add_device);
        Activity guide = ProgramRun.follow(main);
        tap(guide, R.id.rl_add_wifi_cama);
        // Nothing is remembered yet, so the Wi-Fi password field is expected to be empty.
        Activity connect = toConnect(ProgramRun.follow(guide), "", SimWifi.HOME_PASSWORD, false);
        Activity result = next(connect);
        assertEquals(AddWifiIPCResultController.class, result.getClass());
        assertEquals(result.getString(R.string.wifiipc_config_success), text(result, R.id.add_wifi_result_txt));
        // back home, the camera is in the list and online
        phoneOnWifi(SimWifi.HOME_NETWORK, PHONE_AT_HOME);
        // Leaving the result screen returns to the main screen, where device management is
        // reopened to read the camera's row.
        tap(result, R.id.lin_wifi_setting_next);
        ProgramRun.tap(main.findViewById(R.id.relativelay_devicemanage));
        MfrmDeviceManageControllerTest.rowShowing(main, CAMERA, main.getString(R.string.device_state_online));
        // The stub's device now holds the home network as its Wi-Fi.
        assertEquals(SimWifi.HOME_NETWORK, BusinessSdkStub.get().device(CAMERA).wifi);
        // the set-up turned the camera's P2P on (command 95) and kept its other settings
        JSONObject p2p = BusinessSdkStub.get().device(CAMERA).getConfig(0, "cmd94");
        // The config read back lists p2p and upnp, and both have state 1.
        assertEquals("[\"p2p\",\"upnp\"]", p2p.getJSONArray("name_list").toString());
        assertEquals("[1,1]", p2p.getJSONArray("state_list").toString());
    }

    @Test
    public void fromTheToolsTheHotspotsOwnLogOnTakesOnlyTheRightWifiPassword() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        ProgramRun.tap(main.findViewById(R.id.rl_find_pwd));
        Activity tools = ProgramRun.follow(main);
        tap(tools, R.id.rl_tools_device_wifi);
        // home5pas is typed in place of the home password and remembered, and the connect step
        // then fails.
        Activity failed = next(toConnect(ProgramRun.follow(tools), "", "home5pas", true));
        assertEquals(ActiveResultController.class, failed.getClass());
        assertEquals(failed.getString(R.string.wifi_setting_failt), text(failed, R.id.wifi_result_txt));
        // The camera is left without any Wi-Fi after the failure.
        assertNull(BusinessSdkStub.get().device(CAMERA).wifi);

        // back home, once more: the remembered password is offered, the user mends it
        phoneOnWifi(SimWifi.HOME_NETWORK, PHONE_AT_HOME);
        // The second run starts from the same tools screen, back on the home network.
        tap(tools, R.id.rl_tools_device_wifi);
        // The Wi-Fi screen now offers the remembered wrong password, which is replaced with the
        // right one.
        Activity connect = toConnect(ProgramRun.follow(tools), "home5pas", SimWifi.HOME_PASSWORD, false);
        // Success from the tools ends on the status screen rather than on the add result.
        assertEquals(ChoseDeviceStatusController.class, next(connect).getClass());
        assertEquals(SimWifi.HOME_NETWORK, BusinessSdkStub.get().device(CAMERA).wifi);
        // No host for the camera is found at this point of the tools path.
        assertNull(host(CAMERA));
    }

    /** Still on the hotspot, "add" asks to join the home Wi-Fi; the dialog and the settings it opens are not covered. */
    @Test
    public void theOwnDialogAndTheWifiSettingsAreNotCovered() throws Exception {
        Activity status = toStatus();
        // The phone is still on the camera's hotspot when add is tapped.
        phoneOnWifi(SimWifi.CAMERA_05_HOTSPOT, PHONE_ON_HOTSPOT);
        tap(status, R.id.lin_wifi_setting_add);
        // The screen is told it has lost window focus, as when the dialog shows over it; the
        // dialog must still be usable.
        status.onWindowFocusChanged(false);
        // The dialog's positive button is tapped.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_post_btn));
        // Focus is lost again, as when the settings screen opens over this one.
        status.onWindowFocusChanged(false);
        // The first activity started is the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(status).getNextStartedActivity().getAction());
        // Nothing else is started, so the focus changes did not launch another screen.
        assertNull(shadowOf(status).getNextStartedActivity());
    }

    /** From the tools, the camera given the home Wi-Fi: the screen that asks how to go on. */
    private static Activity toStatus() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        ProgramRun.tap(main.findViewById(R.id.rl_find_pwd));
        Activity tools = ProgramRun.follow(main);
        tap(tools, R.id.rl_tools_device_wifi);
        // This is a first run with the right password, which ends on the status screen.
        Activity status = next(toConnect(ProgramRun.follow(tools), "", SimWifi.HOME_PASSWORD, false));
        assertEquals(ChoseDeviceStatusController.class, status.getClass());
        return status;
    }
}
