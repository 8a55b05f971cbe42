/*
 * Starts the program with a gesture password already saved and checks the unlock screen that comes
 * first. The right pattern leads to the main screen, and six wrong ones lock the input. The lock
 * survives a detour to another check and a fresh start from the welcome screen. Patterns are drawn
 * with the draw helper of the set-password test.
 */
package com.mobile.mainframe.setting;

import static com.mobile.mainframe.setting.MfrmSettingGesturePasswordLockActivityTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmWelcome;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With a gesture password set, the start asks for it before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MfrmGesturePasswordUnLockActivityTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
        // The right pattern drawn in the tests is points 0, 4 and 8, the diagonal from the top
        // left corner to the bottom right.
        CommonUtil.saveGesturePassword(RuntimeEnvironment.getApplication(), "159");
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void rightPatternOpensTheMainScreen() throws Exception {
        Activity unlock = ProgramRun.launch();
        assertTrue(unlock instanceof MfrmGesturePasswordUnLockActivity);
        draw(unlock, 0, 4, 8);
        assertTrue(ProgramRun.follow(unlock) instanceof MainActivity);
    }

    @Test
    public void sixWrongPatternsLockTheInput() throws Exception {
        Activity unlock = ProgramRun.launch();
        TextView text = (TextView) unlock.findViewById(R.id.tv_setting_gesture_text);
        // Each of the six wrong tries shows the error tip; the seventh try, even with the right
        // pattern, shows the locked text and starts nothing.
        for (int i = 0; i < 6; i++) {
            draw(unlock, 0, 1, 2);
            assertEquals(unlock.getString(R.string.setting_gesture_password_erropasswordtip), text.getText().toString());
        }
        draw(unlock, 0, 4, 8);
        assertEquals(unlock.getString(R.string.gesture_vertify_locked), text.getText().toString());
        assertNull(shadowOf(unlock).getNextStartedActivity());
    }

    @Test
    public void theLockoutOutlastsAnotherCheckLeftUndoneAndARestart() throws Exception {
        Activity unlock = ProgramRun.launch();
        for (int i = 0; i < 6; i++) {
            draw(unlock, 0, 1, 2);
        }
        ProgramRun.tap(unlock.findViewById(R.id.txt_other_verify));
        Activity select = ProgramRun.follow(unlock);
        ProgramRun.tap(select.findViewById(R.id.rl_useraccount));
        // The choice screen's result is handed to the unlock screen by hand, as the system does on
        // return.
        shadowOf(unlock).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // the log-in screen opens; the user leaves it and starts the app again
        assertTrue(ProgramRun.follow(unlock) instanceof UserLoginController);
        // A new welcome screen stands for a restart; the screen it leads to stays locked for the
        // right pattern.
        Activity welcome = Robolectric.buildActivity(MfrmWelcome.class).setup().get();
        ProgramRun.settle();
        Activity again = ProgramRun.follow(welcome);
        draw(again, 0, 4, 8);
        assertEquals(again.getString(R.string.gesture_vertify_locked), ProgramRun.text(again, R.id.tv_setting_gesture_text));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
