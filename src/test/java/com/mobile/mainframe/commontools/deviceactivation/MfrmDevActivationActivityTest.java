/*
 * Walks the device activation flow under a Chinese locale. The steps are: log in, open the tools,
 * start the activation search and let the simulated clock run it, pick one found device and log on
 * to it, then enter an e-mail and a new password on the activation screen. openSearch, verify and
 * passTime are package-visible and are reused by the search list test. The screens' delayed steps
 * run only when passTime moves the main looper's clock.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import static com.mobile.test.ProgramRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.Eyenor.R;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.commontools.MfrmCommonToolsActivity;
import com.mobile.test.ProgramRun;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Device activation, from the tools row of the side menu to the result page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmDevActivationActivityTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void aFoundDeviceIsActivatedWithAStrongPassword() throws Exception {
        // verify logs on as admin with the device password, and follow takes the activation screen
        // that this starts.
        Activity activation = ProgramRun.follow(verify(openSearch(), "admin123"));
        enter(activation, "Camera#2024");
        // The strength label updates as the password is typed, before any tap.
        assertEquals(activation.getString(R.string.strength_status_strong), text(activation, R.id.txt_password_lv));
        ProgramRun.tap(activation.findViewById(R.id.ll_device_activation));
        // Activation completes after a delay; five seconds of looper time let it finish and start
        // the result screen.
        passTime(5);
        Activity done = ProgramRun.follow(activation);
        assertEquals(done.getString(R.string.wifiipc_already_active), text(done, R.id.txt_activation_status));

        // The success text leads back to the tools screen.
        ProgramRun.tap(done.findViewById(R.id.text_device_find_success));
        assertEquals(MfrmCommonToolsActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordShorterThanEightIsRefused() throws Exception {
        Activity activation = ProgramRun.follow(verify(openSearch(), "admin123"));
        // Ab1#xyz has seven characters, one short of eight, and the label rates it weak.
        enter(activation, "Ab1#xyz");
        assertEquals(activation.getString(R.string.strength_status_weak), text(activation, R.id.txt_password_lv));
        ProgramRun.tap(activation.findViewById(R.id.ll_device_activation));
        // The activate tap is refused with the password tip toast.
        assertEquals(activation.getString(R.string.wifiipc_pwd_tip), ShadowToast.getTextOfLatestToast());
        ProgramRun.settle();
        passTime(5);
        // Even after the delay has had time to run, no result screen is started.
        assertNull(shadowOf(activation).getNextStartedActivity());
    }

    /** Main screen after a log-in, the side menu's tools row, its activation row; the 10 s search has run. */
    static Activity openSearch() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        // The side-menu row with the id rl_find_pwd opens the tools screen.
        ProgramRun.tap(main.findViewById(R.id.rl_find_pwd));
        Activity tools = ProgramRun.follow(main);
        ProgramRun.tap(tools.findViewById(R.id.rl_tools_device_activation));
        Activity search = ProgramRun.follow(tools);
        // Eleven seconds cover the ten-second search with a second to spare, so the list is
        // complete when it is read.
        passTime(11);
        return search;
    }

    /** Picks the unactivated Camera-02 in the found list and logs on to it as admin. */
    static Activity verify(Activity search, String password) throws Exception {
        ListView list = (ListView) search.findViewById(R.id.list_search_device);
        int row = 0;
        // Rows are walked until the product id matches; if none does, getItem runs past the
        // adapter's end and the test fails with an exception.
        while (!"1000000000000000000003".equals(((Host) list.getAdapter().getItem(row)).getStrProductId())) {
            row++;
        }
        // A ListView holds child views only for rows on screen, so the child index is the row
        // minus the first visible position; a row off screen gives null and fails the next check.
        View shown = list.getChildAt(row - list.getFirstVisiblePosition());
        assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        // performItemClick fires the list's item listener as a real tap would, with the row as
        // both position and id.
        list.performItemClick(shown, row, row);
        ProgramRun.settle();
        // The log-on dialog opened by the click is the most recent dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_device_username)).setText("admin");
        ((EditText) dialog.findViewById(R.id.edit_device_pwd)).setText(password);
        // Confirming sends the log-on; the caller checks whether the activation screen or a
        // failure follows.
        ProgramRun.tap(dialog.findViewById(R.id.txt_btn_sure));
        return search;
    }

    /** The device asks for an e-mail (it reports isCN 1), then the new password twice. */
    private static void enter(Activity activation, String password) {
        ((EditText) activation.findViewById(R.id.edit_reserved_info)).setText("owner@example.com");
        ((EditText) activation.findViewById(R.id.edit_new_pwd)).setText(password);
        ((EditText) activation.findViewById(R.id.edit_new_pwd_confim)).setText(password);
    }

    static void passTime(int seconds) throws Exception {
        // idleFor moves the paused main looper's clock forward and runs each task posted for that
        // span; settle is then called for anything still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        ProgramRun.settle();
    }
}
