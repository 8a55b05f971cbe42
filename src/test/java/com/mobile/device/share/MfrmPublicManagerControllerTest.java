package com.mobile.device.share;

import static com.mobile.device.device.share.ShareChannelSelectionControllerTest.shows;
import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.channel;
import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.tap;
import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.Enum;
import com.mobile.device.remoteplay.TimeShaftView;
import com.mobile.test.ProgramRun;
import com.mobile.test.ShadowTextToast;
import com.mobile.wiget.business.LogonController;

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

/** The public list of shared channels, their public live view, and the user's own public shares. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmPublicManagerControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** Lets the web requests come back and frames draw until the screen shows {@code text} (about 3 s at most). */
    static boolean showsSoon(Activity activity, String text) throws Exception {
        for (int i = 0; i < 10 && !shows(activity.getWindow().getDecorView(), text); i++) {
            ProgramRun.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Plays a channel of Recorder-01: tapped in the live view's list once the recorder has logged on (P2P). */
    private static void play(Activity main, String caption) throws Exception {
        for (int i = 0; i < 100 && LogonController.getInstance().getLogonFdByConnType("H1000000000000000000001",
                Enum.ConnType.P2P.getValue()) == -1; i++) {
            ProgramRun.settle();
        }
        tap(channel(main, caption));
    }

    /**
     * The menu's share of the playing channel; returns the share-to-public screen it opens with a capture. The
     * program always hides the menu's share row (VideoPlayPrenter.initShareShowByArea), so it is pressed by code.
     */
    private static Activity menuShare(Activity main) throws Exception {
        ProgramRun.tap(main.findViewById(R.id.img_title_favoriteitem));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_videoplay_menulist_share).performClick();
        return ProgramRun.follow(main);
    }

    /** Names the share, picks a type (its place in the grid) and seven days, confirms; returns the screen once answered. */
    private static Activity share(Activity share, int type) throws Exception {
        ((EditText) share.findViewById(R.id.dlg_shareName)).setText("Front door");
        tapRow((GridView) share.findViewById(R.id.public_type), type);
        ProgramRun.tap(share.findViewById(R.id.ll_share_to_user_duration_seven));
        View sure = share.findViewById(R.id.text_share_to_public_sure);
        assertTrue(sure.isClickable());
        ProgramRun.tap(sure);
        ShadowTextToast.reset();
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_share_to_public_sure));
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ProgramRun.settle();
        }
        return share;
    }

    /**
     * A channel shared to the public from the live view's menu (the recorder reached over P2P), and refused when
     * shared again, shows once in the menu's public list; its public live view logs on through the SIP server the
     * share names and plays; "my public shares" lists it and cancels it.
     */
    @Test
    public void aSharedChannelShowsPlaysLiveAndIsCancelledInMyShares() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        play(main, "Recorder-01-2");
        assertTrue(share(menuShare(main), 0).isFinishing());
        assertEquals(main.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // the service refuses a channel shared already; the screen stays
        assertFalse(share(menuShare(main), 0).isFinishing());
        assertEquals(main.getString(R.string.channel_has_been_shared), ShadowToast.getTextOfLatestToast());
        ProgramRun.tap(main.findViewById(R.id.relativelay_publicmanage));
        showsSoon(main, "Front door");
        // the first tab's grid (scenery) holds the share
        GridView grid = (GridView) main.findViewById(R.id.public_manager);
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(shows(grid.getChildAt(0), "Front door"));

        tapRow(grid, 0);
        Activity live = ProgramRun.follow(main);
        assertEquals(MfrmPublicLiveController.class, live.getClass());
        TextView status = (TextView) live.findViewById(R.id.text_public_live_status);
        assertEquals("", status.getText().toString()); // logged on, the first frame came
        // The live view hides its playback row on both its paths; the row's handler hands its log-on to public playback.
        View playback = live.findViewById(R.id.ll_public_live_bottom_playback_port);
        assertEquals(View.GONE, playback.getVisibility());
        playback.performClick();
        Activity replay = ProgramRun.follow(live);
        assertEquals(MfrmPublicPlayBackController.class, replay.getClass());
        // It searches and plays from an hour ago over that log-on; playing clears the status and the time shaft follows.
        TimeShaftView shaft = (TimeShaftView) replay.findViewById(R.id.timeShaftView);
        long start = shaft.getCurTimeShaftTime().getTimeInMillis();
        assertTrue(Math.abs(System.currentTimeMillis() - 3600000L - start) < 60000L);
        Thread.sleep(2500);
        ProgramRun.settle();
        assertEquals("", ((TextView) replay.findViewById(R.id.text_palyback_status)).getText().toString());
        assertTrue(shaft.getCurTimeShaftTime().getTimeInMillis() > start);
        replay.finish();
        ProgramRun.tap(live.findViewById(R.id.img_public_live_back_port));
        assertTrue(live.isFinishing());

        ProgramRun.tap(main.findViewById(R.id.txt_title_cancel_public));
        Activity mine = ProgramRun.follow(main);
        assertEquals(MfrmMinePublicManagerController.class, mine.getClass());
        assertTrue(showsSoon(mine, "Recorder-01-2(Front door)"));
        ProgramRun.tap(mine.findViewById(R.id.img_edit_myshare_select));
        ProgramRun.tap(mine.findViewById(R.id.rl_select_state));
        ProgramRun.tap(mine.findViewById(R.id.text_mine_cancel_share));
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        showsSoon(mine, "");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_public_no_data).getVisibility());
    }

    /** A recording of a public live view, its stream quality switched meanwhile: the recording ends, and a new one can start. */
    @Test
    public void switchingQualityEndsTheRecording() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        play(main, "Recorder-01-2");
        assertTrue(share(menuShare(main), 0).isFinishing());
        ProgramRun.tap(main.findViewById(R.id.relativelay_publicmanage));
        showsSoon(main, "Front door");
        tapRow((GridView) main.findViewById(R.id.public_manager), 0);
        Activity live = ProgramRun.follow(main);
        TextView recorder = (TextView) live.findViewById(R.id.txt_public_live_bottom_record_port);
        ProgramRun.tap(live.findViewById(R.id.ll_public_live_bottom_record_port));
        assertEquals(live.getString(R.string.device_remoteplay_recording), recorder.getText().toString());

        ProgramRun.tap(live.findViewById(R.id.ll_public_live_bottom_rate_port));
        assertFalse(live.getString(R.string.device_videoplay_stop_record_failed).equals(ShadowToast.getTextOfLatestToast()));
        ProgramRun.tap(live.findViewById(R.id.ll_public_live_bottom_record_port)); // a new recording starts
        assertEquals(live.getString(R.string.device_remoteplay_recording), recorder.getText().toString());
    }
}
