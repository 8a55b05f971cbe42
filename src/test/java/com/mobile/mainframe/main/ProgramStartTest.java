/*
 * Runs the program's start with the stub services and checks the main screen it ends on. The first
 * test checks the side menu's user name and that the static content fragment is the live-view
 * controller, attached. The second pauses and resumes the main screen twice and counts the main
 * screen's observers on the auto-rotate setting, which must stay at one.
 */
package com.mobile.mainframe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.database.ContentObserver;
import android.provider.Settings;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the splash, the guide pages, the log-in with the cloud account, the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class ProgramStartTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void startReachesTheMainScreenAfterLogIn() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        assertTrue(main instanceof MainActivity);
        // the side menu shows the account's user, the content pane the live view
        assertEquals("demo", ((TextView) main.findViewById(R.id.text_menu_user_name)).getText().toString());
        // contentFragment is a static field of MainActivity, read here without an instance.
        assertTrue(MainActivity.contentFragment instanceof VideoPlayViewController);
        assertTrue(MainActivity.contentFragment.isAdded());
    }

    /** Left and come back to twice, the main screen still watches the auto-rotate setting once. */
    @Test
    public void theMainScreenWatchesAutoRotateOnceAfterComingBack() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        // A plain Instrumentation calls the lifecycle methods directly, so each pause and resume
        // reaches the activity at once.
        Instrumentation instrumentation = new Instrumentation();
        for (int i = 0; i < 2; i++) {
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnResume(main);
        }
        ProgramRun.settle();
        int watching = 0;
        // Asks the shadow resolver for every observer registered on the auto-rotate URI.
        for (ContentObserver observer : shadowOf(main.getContentResolver())
                .getContentObservers(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION))) {
            // Only observers nested in MainActivity count, so others on the same URI don't change
            // the total.
            if (observer.getClass().getEnclosingClass() == MainActivity.class) {
                watching++;
            }
        }
        // One means each resume that adds the observer has a matching removal, or none is added
        // twice.
        assertEquals(1, watching);
    }
}
