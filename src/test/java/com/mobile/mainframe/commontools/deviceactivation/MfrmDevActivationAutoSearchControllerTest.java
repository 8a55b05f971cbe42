/*
 * Checks the activation search list and a refused device log-on, reusing the activation test's
 * helpers to reach the search after its ten-second run.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The LAN search of the device activation: each simulated device listed once, a wrong device password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmDevActivationAutoSearchControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void aWrongDevicePasswordShowsTheFailureInTheDialog() throws Exception {
        Activity search = MfrmDevActivationActivityTest.openSearch();
        // Four devices are found and each is listed once, with no duplicate rows.
        assertEquals(4, ((ListView) search.findViewById(R.id.list_search_device)).getAdapter().getCount());
        // This is the same log-on as the success path, but with a password the device rejects.
        MfrmDevActivationActivityTest.verify(search, "wrong123");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog stays open and shows the verify-failed message in its own text view.
        assertEquals(search.getString(R.string.device_verify_failed),
                ((TextView) dialog.findViewById(R.id.verify_failed_msg)).getText().toString());
        // No activation screen is started after the failure.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
