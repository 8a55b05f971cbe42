package com.mobile.device.alert;

import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.channel;
import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The alert set screen, opened from the live view's alert menu for the playing channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmAlertSetControllerTest {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
        main = ProgramRun.launchAndLogIn();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /**
     * One session (the live view keeps its log-ons in singletons). The alert menu of the playing channel opens
     * the alert set screen, which reads the channel's alert switch and plan from the device (on, plan one);
     * switching it off is saved on the device, and the screen opened again reads it off.
     */
    @Test
    public void theAlertSwitchIsReadAndSavedOnTheDevice() throws Exception {
        tap(channel(main, "Recorder-01-2"));
        Activity alert = openAlertSet();
        assertTrue(alert.findViewById(R.id.ll_alert_able).isShown());
        assertEquals(alert.getString(R.string.new_alert_plan_one),
                ((TextView) alert.findViewById(R.id.txt_alert_plan_main)).getText().toString());

        ProgramRun.tap(alert.findViewById(R.id.imgbtn_alert_enable));
        assertFalse(alert.findViewById(R.id.ll_alert_able).isShown());
        ProgramRun.tap(alert.findViewById(R.id.img_back));
        assertTrue(alert.isFinishing());

        alert = openAlertSet();
        assertTrue(alert.findViewById(R.id.ll_alert_enable).isShown());
        assertFalse(alert.findViewById(R.id.ll_alert_able).isShown());
    }

    private Activity openAlertSet() throws Exception {
        ProgramRun.tap(main.findViewById(R.id.ll_alert));
        ProgramRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_alert_alertset));
        return ProgramRun.follow(main);
    }
}
