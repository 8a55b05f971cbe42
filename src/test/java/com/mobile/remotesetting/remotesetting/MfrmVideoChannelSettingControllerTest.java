/*
 * Tests a channel's settings screen, reached from the live view of the logged-on main screen kept
 * in main. settingsOf plays the channel whose caption it is given, using play, which sends a touch
 * down and up to the centre of the channel's row, then opens channel settings from the title bar's
 * popup menu and follows the screen it starts. The tests rename a channel, flip it and switch face
 * alarms, then check the stub SDK's device, the reopened screen or the live view. findText finds
 * views by their exact text for play and the assertions.
 */
package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.channelsetting.MfrmVideoChannelSettingController;
import com.mobile.remotesetting.remotesetting.channelsetting.facealarm.FaceAlarmEnableController;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A channel's settings, opened from the live view's menu for the playing channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
public class MfrmVideoChannelSettingControllerTest {
    /**
     * Set in setUp for each test; settingsOf starts from it and the rename test checks its live
     * view after the settings screen finishes.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
        // Each test logs on again, so it starts on the main screen with the devices logged on.
        main = ProgramRun.launchAndLogIn();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** Plays the channel with the caption, then opens the channel settings from the title bar's menu. */
    Activity settingsOf(String caption) throws Exception {
        play(main, caption);
        // The title bar button opens a popup menu, and the latest popup window is that menu.
        ProgramRun.tap(main.findViewById(R.id.img_title_favoriteitem));
        ProgramRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_videoplay_menulist_channel_setting));
        return ProgramRun.follow(main);
    }

    /**
     * Plays the live view's channel with the caption. Its row takes touches, not clicks (a gesture detector
     * tells a tap from a double tap), so the finger's tap is delivered as touches, on the row shown and sized.
     */
    static void play(Activity main, String caption) throws Exception {
        View row = null;
        // Up to 50 settle rounds, looking again after each one, until a view with the caption
        // appears.
        for (int i = 0; i < 50 && row == null; i++) { // the live view lists the channels once the device is logged on
            ProgramRun.settle();
            row = findText(main.getWindow().getDecorView(), caption);
        }
        assertTrue(caption + " is not shown", row.isShown());
        assertTrue(caption + " has no size", row.getWidth() > 0 && row.getHeight() > 0);
        // The tap point is the row's centre in window coordinates, e.g. a row at (0, 300) of 1080
        // by 200 gives x = 540 and y = 400.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events carry the same down time, so the row sees them as one gesture.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper's clock moves on 150 ms between the finger going down and coming up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        long up = SystemClock.uptimeMillis();
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        // The clock then moves on 400 ms, past the time a gesture detector waits for a second tap
        // before it reports a single one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ProgramRun.settle();
    }

    @Test
    public void aRenamedChannelIsKeptOnTheDeviceAndShownInTheLiveView() throws Exception {
        Activity settings = settingsOf("Recorder-01-2");
        assertTrue(settings instanceof MfrmVideoChannelSettingController);
        TextView name = (TextView) settings.findViewById(R.id.txt_channel_name);
        // The settings screen opens with the channel's caption as its name.
        assertEquals("Recorder-01-2", name.getText().toString());
        assertTrue(settings.findViewById(R.id.rl_alarm_configuration).isShown()); // a P2P device

        ProgramRun.tap(settings.findViewById(R.id.rl_modify_channel_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_favorite_group_caption)).setText("Gate");
        ProgramRun.tap(dialog.findViewById(R.id.dlg_sure));

        // The same name view is updated in place, with no reopening.
        assertEquals("Gate", name.getText().toString());
        // The stub device keeps the new caption in its caption list at index 1.
        assertEquals("Gate", BusinessSdkStub.get().device("1000000000000000000001").channelCaptions.get(1));
        settings.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the live view refreshes after 1 s
        ProgramRun.settle();
        // The search covers the whole main window, where the live view's channel list shows.
        assertTrue(findText(main.getWindow().getDecorView(), "Gate") != null); // the live view's channel list
    }

    /** The flip row (a recorder's channel shows it): the device turns the channel's picture over. */
    @Test
    public void theFlipRowTurnsTheChannelOver() throws Exception {
        Activity settings = settingsOf("Recorder-01-2");
        ProgramRun.tap(settings.findViewById(R.id.btn_channel_video_filp));
        assertEquals(settings.getString(R.string.remote_setting_channel_configuration_filp_success),
                ShadowToast.getTextOfLatestToast());
        // The flip is checked in the stub device's config stored under 2 and ConfigVideoFlip.
        assertEquals(3, BusinessSdkStub.get().device("1000000000000000000001").getConfig(2, "ConfigVideoFlip").getInt("flip"));
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text matches
     * character for character, the view itself included; returns null when none matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The face alarm row of a channel's settings (Recorder-01 runs web version 3.2: the face abilities it
     * reports, every kind): labelled switches, one kept on reopening.
     */
    @Test
    public void faceAlarmEnableShowsLabelledSwitchesAndKeepsOne() throws Exception {
        Activity settings = settingsOf("Recorder-01-1");
        // row taps the face alarm row and follows the screen it starts.
        Activity alarms = MfrmRemoteSettingMenuControllerTest.row(settings, R.id.rl_face_alarm);
        assertTrue(alarms instanceof FaceAlarmEnableController);
        View decor = alarms.getWindow().getDecorView();
        assertTrue(findText(decor, alarms.getString(R.string.face_alarm)) != null);
        View row = alarms.findViewById(R.id.rl_face_stranger_alarm);
        assertTrue(row.isShown());
        assertTrue(findText(row, alarms.getString(R.string.alarm_subtype_vca_nvr_type_stranger)) != null);
        // The switch is a direct child of the stranger row, so the row's label goes with it.
        assertEquals(row, alarms.findViewById(R.id.img_face_stranger_alarm).getParent());
        assertEquals(R.drawable.turn_off, switchOf(alarms, R.id.img_face_stranger_alarm));

        // Each switch tap is pushed to the device, which the success toast confirms.
        ProgramRun.tap(alarms.findViewById(R.id.img_face_stranger_alarm));
        assertEquals(alarms.getString(R.string.remote_setting_face_alarm_push_success), ShadowToast.getTextOfLatestToast());
        ProgramRun.tap(alarms.findViewById(R.id.img_remote_setting_face_alarm_enable));
        // A new face alarm screen loads the switches again, so the states checked below are the
        // ones kept.
        Activity again = MfrmRemoteSettingMenuControllerTest.row(settings, R.id.rl_face_alarm);
        assertEquals(R.drawable.turn_on, switchOf(again, R.id.img_face_stranger_alarm));
        assertEquals(R.drawable.turn_on, switchOf(again, R.id.img_face_check_alarm));
        assertEquals(R.drawable.turn_off, switchOf(again, R.id.img_face_contrast_alarm));
    }

    /**
     * Reads the resource that the ImageView's drawable was created from, not its background.
     */
    private static int switchOf(Activity alarms, int id) {
        return shadowOf(((ImageView) alarms.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
