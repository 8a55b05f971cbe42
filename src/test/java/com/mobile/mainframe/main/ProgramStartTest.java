package com.mobile.mainframe.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the splash, the guide pages, the log-in with the cloud account, the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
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
    }
}
