/*
 * Drives the app from the device list through the add-device guide into its LAN search screen,
 * then reads every row of the result list as text and checks which device ids it holds. Each step
 * taps a view and then follows the activity that tap started.
 */
package com.mobile.device.device.autoSearch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.mobile.Eyenor.R;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The LAN search from the add-device guide: devices found nearby and not yet listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class DeviceLanSearchControllerTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from MfrmDeviceManageControllerTest.fresh(), paired with stopServices
        // in tearDown, so one run's services do not reach the next.
        MfrmDeviceManageControllerTest.fresh();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void searchListsTheUnlistedDeviceOnly() throws Exception {
        Activity main = MfrmDeviceManageControllerTest.openDeviceList();
        ProgramRun.tap(main.findViewById(R.id.img_add_device));
        Activity guide = ProgramRun.follow(main);
        ProgramRun.tap(guide.findViewById(R.id.rl_device_lan));
        Activity search = ProgramRun.follow(guide);
        // The main looper runs 2 s of posted work, the program is settled, and then 10 s more run,
        // all before the result list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgramRun.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ListView list = (ListView) search.findViewById(R.id.list_search_device);
        StringBuilder found = new StringBuilder();
        // Each row is rendered through the adapter's getView, and its texts are gathered into one
        // string, so the checks below see the rendered rows rather than adapter data.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MfrmDeviceManageControllerTest.collect(list.getAdapter().getView(i, null, list), found);
        }
        // The gathered string doubles as the failure message, so a failing check prints every text
        // found. The two checks cover both sides: one id must appear and the other must not.
        assertTrue(found.toString(), found.toString().contains("1000000000000000000003"));
        assertFalse(found.toString(), found.toString().contains("1000000000000000000001"));
    }
}
