package com.mobile.mainframe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
        assertTrue(MainActivity.contentFragment instanceof VideoPlayViewController);
        assertTrue(MainActivity.contentFragment.isAdded());
    }
}
