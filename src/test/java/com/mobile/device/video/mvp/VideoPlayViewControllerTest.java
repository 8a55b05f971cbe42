package com.mobile.device.video.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.test.ProgramRun;
import com.mobile.test.ShadowVideoPasswordDialog;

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

/** The live view MainActivity shows first (a phone-sized screen): play, record, favourites, split screen, PTZ presets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi", shadows = ShadowVideoPasswordDialog.class)
public class VideoPlayViewControllerTest {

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
     * One session (the program keeps its log-ons in singletons, so one start per test class): a
     * favourite needs a playing channel; a tapped channel plays; recording toggles; a favourite group keeps
     * the playing channel, once per name, and plays it again.
     */
    @Test
    public void liveViewPlaysRecordsAndKeepsFavourites() throws Exception {
        ProgramRun.tap(openFavourites().findViewById(R.id.img_save_view));
        assertEquals(main.getString(R.string.current_screen_no_video_play), ShadowToast.getTextOfLatestToast());
        View record = main.findViewById(R.id.ll_record);
        assertFalse(record.isEnabled());

        tap(channel(main, "Recorder-01-2"));
        assertNotNull(findText(main.getWindow().getDecorView(), "Recorder-01-Recorder-01-2"));
        assertNull(findText(main.getWindow().getDecorView(), main.getString(R.string.device_videoplay_loading)));
        assertTrue(record.isEnabled());

        ProgramRun.tap(record);
        TextView recordText = (TextView) main.findViewById(R.id.text_record);
        assertEquals(main.getString(R.string.device_remoteplay_recording), recordText.getText().toString());
        ProgramRun.tap(record);
        assertEquals(main.getString(R.string.device_remoteplay_record), recordText.getText().toString());

        View favourites = openFavourites();
        saveFavourite(favourites, "Hall");
        assertEquals(main.getString(R.string.device_videoplay_favoritecolection_add_group_success),
                ShadowToast.getTextOfLatestToast());
        assertNotNull(findText(favourites, "Hall"));
        saveFavourite(favourites, "Hall");
        assertEquals(main.getString(R.string.device_videoplay_favoritecolection_group_name_is_existed),
                ShadowToast.getTextOfLatestToast());
        // another channel plays; the group plays its own again
        tap(channel(main, "Recorder-01-1"));
        assertNull(findText(main.getWindow().getDecorView(), "Recorder-01-Recorder-01-2"));
        ProgramRun.tap(openFavourites().findViewById(R.id.imgbtn_groupplay));
        for (int i = 0; i < 40 && findText(main.getWindow().getDecorView(), "Recorder-01-Recorder-01-2") == null; i++) {
            ProgramRun.settle();
        }
        assertNotNull(findText(main.getWindow().getDecorView(), "Recorder-01-Recorder-01-2"));

        // four panes, PTZ on the playing one (pane 1 of 4); a preset set on the device closes the preset list
        ProgramRun.tap(main.findViewById(R.id.ll_view_part_screen));
        ProgramRun.tap(latestPopup().findViewById(R.id.Ll_videoplay_foursplitscreen));
        ProgramRun.tap(main.findViewById(R.id.ll_ptz_control));
        assertNotNull(findText(main.getWindow().getDecorView(), "1/4"));
        ProgramRun.tap(main.findViewById(R.id.presetting_txt));
        PopupWindow presets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView presetRows = (ListView) presets.getContentView().findViewById(R.id.presetting_listview);
        assertTrue(row(presetRows, 2).getHeight() >= 48 * main.getResources().getDisplayMetrics().density);
        tapRow(presetRows, 2);
        ProgramRun.tap(presets.getContentView().findViewById(R.id.btnstart));
        assertFalse(presets.isShowing());
    }

    /** PTZ opened from four panes and closed again with its own button brings the four panes back. */
    @Test
    public void closingPtzWithItsButtonRestoresTheFourPanes() throws Exception {
        tap(channel(main, "Recorder-01-2"));
        ProgramRun.tap(main.findViewById(R.id.ll_view_part_screen));
        ProgramRun.tap(latestPopup().findViewById(R.id.Ll_videoplay_foursplitscreen));
        assertEquals(4, shownPanes(main.getWindow().getDecorView()));
        ProgramRun.tap(main.findViewById(R.id.ll_ptz_control));
        ProgramRun.tap(main.findViewById(R.id.ll_ptz_control));
        assertEquals(4, shownPanes(main.getWindow().getDecorView()));
    }

    /** The recorder's alarm outputs are read from it; one switched on stays on when read again, the other off. */
    @Test
    public void alarmOutputsAreReadAndSwitchedOnTheRecorder() throws Exception {
        tap(channel(main, "Recorder-01-1"));
        ListView outputs = openAlarmOutputs();
        assertEquals(2, outputs.getAdapter().getCount());
        assertFalse(isOn(outputs, 0));
        assertFalse(isOn(outputs, 1));

        ProgramRun.tap(row(outputs, 1).findViewById(R.id.img_alarm_output_enable));
        assertEquals(main.getString(R.string.device_videoplay_videoparamset_success), ShadowToast.getTextOfLatestToast());
        ProgramRun.tap(latestPopup().findViewById(R.id.img_close));

        outputs = openAlarmOutputs();
        assertFalse(isOn(outputs, 0));
        assertTrue(isOn(outputs, 1));
    }

    /** Recorder-01's fourth channel is encrypted: it asks for its password, refuses a wrong one, plays with the right one. */
    @Test
    public void theEncryptedChannelPlaysOnlyWithItsPassword() throws Exception {
        View record = main.findViewById(R.id.ll_record);
        tap(channel(main, "Recorder-01-4"));
        assertFalse(record.isEnabled());

        enterVideoPassword("wrong");
        assertEquals(main.getString(R.string.video_encrypt_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(record.isEnabled());

        enterVideoPassword("video1234");
        assertNull(findText(main.getWindow().getDecorView(), main.getString(R.string.device_encrpt)));
        assertTrue(record.isEnabled());
    }

    /** A playing stream shows its rate, and over the five flow readings (2 s apart) no slow-network toast comes. */
    @Test
    public void aPlayingStreamShowsItsRateAndNoSlowNetworkToast() throws Exception {
        tap(channel(main, "Recorder-01-2"));
        long end = System.currentTimeMillis() + 11000;
        while (System.currentTimeMillis() < end) {
            ProgramRun.settle();
        }
        assertNotNull(findText(main.getWindow().getDecorView(), "64KB/s"));
        for (int slow : new int[] {R.string.video_net_is_bad, R.string.video_net_is_bad_one_screen,
                R.string.video_net_is_bad_please_ck}) {
            assertNotEquals(main.getString(slow), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Left in portrait and come back to in landscape, the live view takes its landscape layout (no title bar). */
    @Test
    public void comingBackInLandscapeShowsTheLandscapeLayout() throws Exception {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(main);
        RuntimeEnvironment.setQualifiers("+land");
        instrumentation.callActivityOnResume(main);
        ProgramRun.settle();
        assertFalse(main.findViewById(R.id.relativelay_title_menu).isShown());
    }

    /**
     * The recorder restarted from the remote settings of its playing channel: come back to before it is back
     * (3 s), the live view waits for it to log on again rather than play it at once and show it offline.
     */
    @Test
    public void comingBackWhileTheRecorderRestartsWaitsForItToLogOn() throws Exception {
        tap(channel(main, "Recorder-01-2"));
        Instrumentation instrumentation = new Instrumentation();
        ProgramRun.tap(main.findViewById(R.id.ll_remote_setting));
        instrumentation.callActivityOnPause(main);
        Activity menu = ProgramRun.follow(main);
        ProgramRun.tap(menu.findViewById(R.id.rl_system_configuration));
        Activity system = ProgramRun.follow(menu);
        ProgramRun.tap(system.findViewById(R.id.rl_remote_setting_restart));
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        ProgramRun.tap(menu.findViewById(R.id.img_remote_setting_menu_back));
        instrumentation.callActivityOnResume(main);
        View screen = main.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (findText(screen, "Recorder-01-Recorder-01-2") == null && System.currentTimeMillis() < end) {
            ProgramRun.settle();
            assertNull(findText(screen, main.getString(R.string.device_videoplay_player_unline)));
        }
        ProgramRun.settle();
        assertNotNull(findText(screen, "Recorder-01-Recorder-01-2"));
        assertNull(findText(screen, main.getString(R.string.device_videoplay_loading)));
    }

    /**
     * A channel button of the live view, scrolled into its list's view as a finger would; the first device
     * online is chosen on a timer of its own.
     */
    public static View channel(Activity main, String caption) throws Exception {
        for (int i = 0; i < 40 && findText(main.getWindow().getDecorView(), caption) == null; i++) {
            ProgramRun.settle();
        }
        View channel = findText(main.getWindow().getDecorView(), caption);
        channel.requestRectangleOnScreen(new Rect(0, 0, channel.getWidth(), channel.getHeight()), true);
        ProgramRun.settle();
        return channel;
    }

    private ListView openAlarmOutputs() throws Exception {
        ProgramRun.tap(main.findViewById(R.id.ll_alarm_output));
        return (ListView) latestPopup().findViewById(R.id.lv_alarm_output);
    }

    private static View row(AdapterView<?> list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static boolean isOn(ListView list, int position) {
        ImageView enable = (ImageView) row(list, position).findViewById(R.id.img_alarm_output_enable);
        return shadowOf(enable.getDrawable()).getCreatedFromResId() == R.drawable.turn_on;
    }

    /** A tap on the locked screen opens the password dialog; the password is typed and confirmed. */
    private void enterVideoPassword(String password) throws Exception {
        tap(findText(main.getWindow().getDecorView(), main.getString(R.string.device_encrpt)));
        confirmVideoPassword(password);
    }

    /** Types the password into the video password dialog shown and confirms it. */
    public static void confirmVideoPassword(String password) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MdlgVideoEncryptController);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.encrpyPsdEdtText)).setText(password);
        ProgramRun.tap(dialog.findViewById(R.id.sureBtn));
    }

    /** The title bar's menu, then its favourites item; returns the favourites pop-up's content. */
    private View openFavourites() throws Exception {
        ProgramRun.tap(main.findViewById(R.id.img_title_favoriteitem));
        ProgramRun.tap(latestPopup().findViewById(R.id.ll_videoplay_menulist_favorites));
        return latestPopup();
    }

    private void saveFavourite(View favourites, String name) throws Exception {
        ProgramRun.tap(favourites.findViewById(R.id.img_save_view));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_favorite_group_caption)).setText(name);
        ProgramRun.tap(dialog.findViewById(R.id.dlg_sure));
    }

    private static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the shown row at this position, as a finger on the list. */
    public static void tapRow(AdapterView<?> list, int position) throws Exception {
        View row = row(list, position);
        assertTrue(row + " is not a shown row with a size", row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ProgramRun.settle();
    }

    /**
     * A finger tap as the touch screen delivers it, for the views that take touches rather than clicks (the
     * channel buttons, the video panes): down, a short hold, up, then the double-tap wait.
     */
    public static void tap(View target) throws Exception {
        assertTrue(target + " is not shown", target.isShown());
        assertTrue(target + " has no size", target.getWidth() > 0 && target.getHeight() > 0);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        long up = SystemClock.uptimeMillis();
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ProgramRun.settle();
    }

    /** The video panes (their SurfaceViews) shown with a size. */
    private static int shownPanes(View view) {
        if (view instanceof SurfaceView) {
            return view.isShown() && view.getWidth() > 0 ? 1 : 0;
        }
        int shown = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown += shownPanes(((ViewGroup) view).getChildAt(i));
            }
        }
        return shown;
    }

    private static View findText(View view, String text) {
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
}
