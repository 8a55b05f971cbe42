package com.mobile.device.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.time.Duration;

/** The alert set screen, opened from the live view's alert menu for the playing channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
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
        tap(channel("Recorder-01-2"));
        Activity alert = openAlertSet();
        assertTrue(alert.findViewById(R.id.ll_alert_able).isShown());
        assertEquals(alert.getString(R.string.new_alert_plan_one),
                ((TextView) alert.findViewById(R.id.txt_alert_plan_main)).getText().toString());

        alert.findViewById(R.id.imgbtn_alert_enable).performClick();
        ProgramRun.settle();
        assertFalse(alert.findViewById(R.id.ll_alert_able).isShown());
        alert.findViewById(R.id.img_back).performClick();
        ProgramRun.settle();
        assertTrue(alert.isFinishing());

        alert = openAlertSet();
        assertTrue(alert.findViewById(R.id.ll_alert_enable).isShown());
        assertFalse(alert.findViewById(R.id.ll_alert_able).isShown());
    }

    private Activity openAlertSet() throws Exception {
        main.findViewById(R.id.ll_alert).performClick();
        ProgramRun.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_alert_alertset).performClick();
        return ProgramRun.follow(main);
    }

    /** The channel's row in the live view's list, once the device list has come in after the log-in. */
    private View channel(String caption) throws Exception {
        for (int i = 0; i < 20 && findText(main.getWindow().getDecorView(), caption) == null; i++) {
            ProgramRun.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return findText(main.getWindow().getDecorView(), caption);
    }

    /** A finger tap as the touch screen delivers it: down, a short hold, up, then the double-tap wait. */
    private void tap(View target) throws Exception {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = main.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ProgramRun.settle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
