package com.mobile.mainframe.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mobile.Eyenor.R;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 18: help and about from the side menu: feedback sent to the cloud, the app's version check. */
@RunWith(RobolectricTestRunner.class)
public class MfrmHelpAboutControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        Activity main = openHelpAbout();
        main.findViewById(R.id.relativelayout_helpabout_feedback_all).performClick();
        Activity feedback = ProgramRun.follow(main);

        feedback.findViewById(R.id.btn_feed_back_submit).performClick();
        assertEquals(feedback.getString(R.string.feed_back_enter_details), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.etxt_feed_back_ideatext)).setText("The live view freezes");
        ((EditText) feedback.findViewById(R.id.edit_user_contact)).setText("demo@example.com");
        feedback.findViewById(R.id.btn_feed_back_submit).performClick();
        ProgramRun.settle();
        assertEquals(feedback.getString(R.string.feed_back_thank), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void versionCheckSaysTheAppIsNewest() throws Exception {
        Activity main = openHelpAbout();
        main.findViewById(R.id.relativelayout_helpabout_versioncheck).performClick();
        ProgramRun.settle();
        assertEquals(main.getString(R.string.mainframe_helpabout_setting_dialogToast), ShadowToast.getTextOfLatestToast());
    }

    /** The start (no log-in needed), then the side menu's help-and-about row. */
    private static Activity openHelpAbout() throws Exception {
        Activity main = ProgramRun.launch();
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.relativelay_helpabout).performClick();
        ProgramRun.settle();
        return main;
    }
}
