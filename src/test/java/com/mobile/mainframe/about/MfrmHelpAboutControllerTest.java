/*
 * Drives the help-and-about section through the whole app under Robolectric: sending feedback,
 * including the refusal of an empty form, and checking the app version against a newest version
 * offered by the cloud stub. Each test starts the simulated services and, where needed, sets the
 * offered version as a system property before the stub is reset. It then opens the section from
 * the launched main screen and reads toasts, started intents and stub state. The property is
 * cleared after each test, so no later test inherits an offer.
 */
package com.mobile.mainframe.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.AppUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmAppUpdateController;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Help and about from the side menu: feedback kept by the cloud, the app's version check and update. */
@RunWith(RobolectricTestRunner.class)
public class MfrmHelpAboutControllerTest {

    @Before
    public void setUp() throws Exception {
        // Services start fresh before each test, so every test gets its own stub world; tearDown
        // stops them again.
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
        // newestAppVersion sets the property for the whole JVM, so clearing it here keeps one
        // test's offer from reaching the next.
        System.clearProperty(BusinessSdkStub.PROP_NEWEST_APP_VERSION);
    }

    /** A world whose cloud offers this app version as the newest. */
    private static void newestAppVersion(String version) {
        System.setProperty(BusinessSdkStub.PROP_NEWEST_APP_VERSION, version);
        // The reset comes after the property is set, so the stub starts over with the offer in
        // place; tests call this before opening the app.
        BusinessSdkStub.reset();
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        Activity main = openHelpAbout();
        ProgramRun.tap(main.findViewById(R.id.relativelayout_helpabout_feedback_all));
        Activity feedback = ProgramRun.follow(main);

        // Submitting with nothing typed is refused with the enter-details toast, and the screen
        // stays open for the second try.
        ProgramRun.tap(feedback.findViewById(R.id.btn_feed_back_submit));
        assertEquals(feedback.getString(R.string.feed_back_enter_details), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.etxt_feed_back_ideatext)).setText("The live view freezes");
        ((EditText) feedback.findViewById(R.id.edit_user_contact)).setText("demo@example.com");
        // With the idea text and contact filled, the same button sends the feedback: a thank-you
        // toast, the screen finishing and the stub keeping the entry.
        ProgramRun.tap(feedback.findViewById(R.id.btn_feed_back_submit));
        assertEquals(feedback.getString(R.string.feed_back_thank), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The first kept entry is taken to be this submission, as nothing else was sent since the
        // services started.
        JSONObject kept = BusinessSdkStub.get().feedback().get(0);
        assertEquals("The live view freezes", kept.getString("text"));
        assertEquals("demo@example.com", kept.getString("contact"));
    }

    @Test
    public void versionCheckSaysTheAppIsNewest() throws Exception {
        // The offered newest version equals this app's own version name, so no update is due.
        newestAppVersion(AppUtils.getVersionName(RuntimeEnvironment.getApplication()));
        Activity main = openHelpAbout();
        ProgramRun.tap(main.findViewById(R.id.relativelayout_helpabout_versioncheck));
        assertEquals(main.getString(R.string.mainframe_helpabout_setting_dialogToast), ShadowToast.getTextOfLatestToast());
        // No update screen is started, neither when the section opens nor after the check.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aNewerAppIsOfferedAtTheStartAndByTheVersionCheck() throws Exception {
        newestAppVersion("2.1");
        Activity main = openHelpAbout();
        // Opening the section starts the update screen before any tap; this call reads and
        // consumes that intent.
        Intent atStart = shadowOf(main).getNextStartedActivity();
        assertEquals(MfrmAppUpdateController.class.getName(), atStart.getComponent().getClassName());
        // The update screen is brought up from that intent to check what it shows: the
        // last-version label followed by 2.1, and a laid-out update-now button.
        Activity update = ProgramRun.show(atStart);
        assertEquals(update.getString(R.string.update_app_last_version) + "2.1",
                ((TextView) update.findViewById(R.id.txt_app_max_version)).getText().toString());
        View yes = update.findViewById(R.id.ll_app_update_yes);
        // Visibility alone is not enough: a zero width or height would mean the button is not laid
        // out on screen.
        assertTrue("update now is shown", yes.isShown() && yes.getWidth() > 0 && yes.getHeight() > 0);

        ProgramRun.tap(main.findViewById(R.id.relativelayout_helpabout_versioncheck));
        Intent fromCheck = shadowOf(main).getNextStartedActivity();
        assertEquals(MfrmAppUpdateController.class.getName(), fromCheck.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so expecting 2 proves the check's
        // intent sets the flag.
        assertEquals(2, fromCheck.getIntExtra("flag", 0));
    }

    @Test
    public void aNewerAppFoundOnceIsStillOfferedWhenHelpAndAboutIsOpenedAgain() throws Exception {
        newestAppVersion("2.1");
        Activity main = openHelpAbout();
        // The start's offer is consumed here, so the next read returns only what the check
        // started.
        shadowOf(main).getNextStartedActivity();
        ProgramRun.tap(main.findViewById(R.id.relativelayout_helpabout_versioncheck));
        assertEquals(MfrmAppUpdateController.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Tapping the side-menu row again reopens the section; the check must still offer the
        // update that was found earlier.
        ProgramRun.tap(main.findViewById(R.id.relativelay_helpabout));
        ProgramRun.tap(main.findViewById(R.id.relativelayout_helpabout_versioncheck));
        Intent again = shadowOf(main).getNextStartedActivity();
        assertNotNull("the version check offers nothing", again);
        assertEquals(MfrmAppUpdateController.class.getName(), again.getComponent().getClassName());
    }

    /** A newest version with one more part than this app's (1.0.1 against 1.0) is newer: marked at the start, offered by the check. */
    @Test
    public void aNewerAppWithOneMorePartIsMarkedAndOfferedByTheVersionCheck() throws Exception {
        newestAppVersion(AppUtils.getVersionName(RuntimeEnvironment.getApplication()) + ".1");
        Activity main = openHelpAbout();
        // The marker image by the version check is visible once the start has found the longer
        // version to be newer.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_helpabout_flag).getVisibility());
        ProgramRun.tap(main.findViewById(R.id.relativelayout_helpabout_versioncheck));
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertNotNull("the version check offers nothing", offer);
        assertEquals(MfrmAppUpdateController.class.getName(), offer.getComponent().getClassName());
    }

    /** The start (no log-in needed), then the side menu's help-and-about row. */
    private static Activity openHelpAbout() throws Exception {
        Activity main = ProgramRun.launch();
        assertTrue(main instanceof MainActivity);
        ProgramRun.tap(main.findViewById(R.id.relativelay_helpabout));
        return main;
    }
}
