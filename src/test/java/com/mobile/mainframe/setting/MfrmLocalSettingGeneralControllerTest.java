/*
 * Opens the general local settings directly and picks values through their option screens. It
 * reads them back from the screen, from a second opening and from the stored system config JSON.
 * choose plays the system's part in handing a result back from an option screen.
 */
package com.mobile.mainframe.setting;

import static com.mobile.test.ProgramRun.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.Eyenor.R;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The general local settings keep the screenshot count and the disk reserve in the system config. */
@RunWith(RobolectricTestRunner.class)
public class MfrmLocalSettingGeneralControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void chosenCountAndReserveAreSavedAndShownAgain() throws Exception {
        Activity general = openGeneral();
        choose(general, R.id.ll_number_of_screenshots, R.id.ll_number_of_screenshots_three);
        // Option two of the disk reserve is expected to show 100.
        choose(general, R.id.ll_setting_disk_reserved_space, R.id.ll_setting_disk_reserved_pace_two);
        assertEquals("3", text(general, R.id.txt_screenshots_number));
        assertEquals("100", text(general, R.id.txt_disk_reserved_space_number));

        // A fresh screen showing the same values shows they were stored, not only drawn on the
        // first screen.
        Activity again = openGeneral();
        assertEquals("3", text(again, R.id.txt_screenshots_number));
        assertEquals("100", text(again, R.id.txt_disk_reserved_space_number));
    }

    @Test
    public void changingTheScreenshotCountKeepsTheStoredNetNotifySetting() throws Exception {
        Activity general = openGeneral();
        choose(general, R.id.ll_number_of_screenshots, R.id.ll_number_of_screenshots_three);
        JSONObject stored = new JSONObject(BusinessSdkStub.get().buss_sdk_get_system_config());
        assertEquals(3, stored.getInt("screenshots_number"));
        // Only the screenshot count was changed, so net_notify is expected still at 1 in the same
        // stored JSON.
        assertEquals(1, stored.getInt("net_notify"));
    }

    /** As the local settings' general row opens it. */
    private static Activity openGeneral() throws Exception {
        return ProgramRun.show(new Intent(RuntimeEnvironment.getApplication(), MfrmLocalSettingGeneralController.class));
    }

    /** Opens a picker from a row, taps an option, and hands its result back as the system does. */
    private static void choose(Activity from, int row, int option) throws Exception {
        ProgramRun.tap(from.findViewById(row));
        // Peeked rather than taken, so follow still finds the started picker; the request is kept
        // to match it in receiveResult.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = ProgramRun.follow(from);
        ProgramRun.tap(picker.findViewById(option));
        ShadowActivity result = shadowOf(picker);
        shadowOf(from).receiveResult(request, result.getResultCode(), result.getResultIntent());
        // Settles after the result so the row's new value is drawn before the caller reads it.
        ProgramRun.settle();
    }
}
