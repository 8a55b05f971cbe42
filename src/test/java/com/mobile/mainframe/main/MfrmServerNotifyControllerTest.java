/*
 * Sets the notice the SDK stub returns through a system property as title, a bar, then text, then
 * launches and logs in and runs the main looper past 0.5 s so the main screen's delayed request
 * fires. The screen started next is the notice, whose title and text are the two sides of the bar;
 * its sure button closes it. tearDown clears the property so later tests see no notice, and with
 * none set nothing opens.
 */
package com.mobile.mainframe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.mainframe.notify.MfrmServerNotifyController;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The server's notice, which the main screen asks for 0.5 s after it first shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmServerNotifyControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
        System.clearProperty(BusinessSdkStub.PROP_SERVER_NOTICE);
    }

    /** The start and log-in, then the main screen's question to the server; the next screen it opens. */
    private static Intent startAndAskTheServer() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        // Runs the main looper 500 ms ahead so the delayed request fires; settle then lets its
        // reply come back and start the notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ProgramRun.settle();
        // Null when the main screen started nothing, which the last test relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theServersNoticeOpensAfterTheStart() throws Exception {
        System.setProperty(BusinessSdkStub.PROP_SERVER_NOTICE, "Maintenance|The cloud is serviced 02:00-04:00.");
        // The stub is reset after the property is set, so it starts from the new notice.
        BusinessSdkStub.reset();
        Intent next = startAndAskTheServer();
        assertEquals(MfrmServerNotifyController.class.getName(), next.getComponent().getClassName());
        Activity notice = ProgramRun.show(next);
        assertEquals("Maintenance", ((TextView) notice.findViewById(R.id.txt_server_notify_title)).getText().toString());
        assertEquals("The cloud is serviced 02:00-04:00.",
                ((TextView) notice.findViewById(R.id.txt_server_notify_info)).getText().toString());
        ProgramRun.tap(notice.findViewById(R.id.img_server_notify_sure));
        assertTrue(notice.isFinishing());
    }

    /** A notice longer than the screen: its bottom bar hides at the end and stays hidden when the focus comes back. */
    @Test
    public void theBottomBarStaysHiddenAtTheEndWhenTheFocusReturns() throws Exception {
        StringBuilder text = new StringBuilder();
        // Sixty lines make the text taller than the scroll view, so the bar is visible until the
        // end is reached.
        for (int i = 1; i <= 60; i++) {
            text.append("The cloud is serviced from 02:00 to 04:00, part ").append(i).append(".\n");
        }
        System.setProperty(BusinessSdkStub.PROP_SERVER_NOTICE, "Maintenance|" + text);
        BusinessSdkStub.reset();
        Activity notice = ProgramRun.show(startAndAskTheServer());
        View bar = notice.findViewById(R.id.rl_bottom);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ScrollView scroll = (ScrollView) notice.findViewById(R.id.scroll_view);
        // Scrolling by the content's full height reaches the bottom, since a ScrollView stops at
        // its end.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        ProgramRun.settle();
        assertEquals(View.GONE, bar.getVisibility());
        // the notification shade pulled down and put back
        notice.getWindow().getDecorView().dispatchWindowFocusChanged(false);
        notice.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        ProgramRun.settle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void withoutANoticeNothingOpens() throws Exception {
        assertNull(startAndAskTheServer());
    }
}
