/*
 * Sets a gesture password from the general settings. A two-point pattern is ignored and a
 * three-point one asks for confirmation. A different pattern is refused, and repeating the first
 * opens the lock menu. After that the password row opens the check screen instead. draw is shared
 * with the unlock test.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A gesture password set from the general settings, asked for twice, then unlocks the app. */
@RunWith(RobolectricTestRunner.class)
public class MfrmSettingGesturePasswordLockActivityTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void patternConfirmedTwiceLocksTheApp() throws Exception {
        Activity general = ProgramRun.show(
                new Intent(RuntimeEnvironment.getApplication(), MfrmLocalSettingGeneralController.class));
        ProgramRun.tap(general.findViewById(R.id.ll_localsetting_password));
        Activity set = ProgramRun.follow(general);
        TextView tip = (TextView) set.findViewById(R.id.tv_setting_gesturepassword_tip);

        // Two points are too few: no screen starts, and the next three-point pattern is taken as
        // the first one.
        draw(set, 0, 1);
        assertNull(shadowOf(set).getNextStartedActivity());
        draw(set, 0, 4, 8);
        assertEquals(set.getString(R.string.setting_gesture_password_confrim), tip.getText().toString());
        draw(set, 0, 4, 5);
        // The mismatch shows the failure tip, and the next draw of the first pattern is still
        // accepted as its confirmation.
        assertEquals(set.getString(R.string.setting_gesture_password_toastfailure), tip.getText().toString());
        draw(set, 0, 4, 8);
        assertEquals(MfrmGesturePasswordLockMenuActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // the general settings now open the check of the set password instead
        ProgramRun.tap(general.findViewById(R.id.ll_localsetting_password));
        assertEquals(MfrmCheckGesturePasswordActivity.class.getName(),
                shadowOf(general).getNextStartedActivity().getComponent().getClassName());
    }

    /** Drags a finger over the lock view's points (0-8, row by row) and lifts it. */
    static void draw(Activity activity, int... points) throws Exception {
        LockView lock = (LockView) activity.findViewById(R.id.lock_view);
        // Points sit on a square grid as wide as the view's shorter side, centred in the view; in
        // a 600 by 900 view the cell is 200, and point 4 lands at x 300, y 150 + 200 + 100 = 450.
        float size = Math.min(lock.getWidth(), lock.getHeight());
        float cell = size / 3;
        long t = SystemClock.uptimeMillis();
        // Runs one step past the last point: the first event is DOWN, the middle ones MOVE, and
        // the extra step repeats the last point as UP, each event one millisecond after the one
        // before.
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            float x = (lock.getWidth() - size) / 2 + cell * (p % 3) + cell / 2;
            float y = (lock.getHeight() - size) / 2 + cell * (p / 3) + cell / 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        ProgramRun.settle();
    }
}
