package com.mobile.device.remoteplay;

import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.CustomCalendarByRemotePlay;
import com.mobile.common.vo.RecodeFile;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.test.ProgramRun;
import com.mobile.wiget.business.BusinessController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Remote playback: opened from the live view, a device and a channel chosen, its recording played and captured. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmRemotePlayControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
        // the playback screen keeps its one fragment in a static, which a new process would not have
        ReflectionHelpers.setStaticField(MfrmRemotePlayController.class, "instance", null);
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void liveViewOpensPlaybackThatPlaysAndCapturesAChannelsRecording() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        ProgramRun.tap(main.findViewById(R.id.img_video_remoteplay));
        pass(1000);
        assertTrue(MainActivity.contentFragment instanceof MfrmRemotePlayController);

        // the host list opens on the first tap
        ProgramRun.tap(view(R.id.text_remoteplay_selecthost));
        tapRow((ListView) view(R.id.ltv_select_hostlist), 0);
        pass(1000);
        assertEquals("Recorder-01", ((TextView) view(R.id.text_remoteplay_selecthost)).getText().toString());
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) view(R.id.ll_reemoteplay_channellist)).getChildAt(0);
        ProgramRun.tap(firstRow.getChildAt(0));
        pass(3000);

        ProgramRun.tap(view(R.id.ll_bottom_remoteplay_capture));
        List<RecodeFile> files = BusinessController.getInstance().getAllRecordFiles();
        assertEquals(1, files.size());
        assertEquals(1, files.get(0).getiFileType());
        assertTrue(files.get(0).getStrFileName().startsWith("Recorder-01-Recorder-01-1("));
        assertTrue(new File(files.get(0).getStrSavePath()).length() > 0);
    }

    /** The title's cloud/local button switches the playback type in portrait. */
    @Test
    public void theTitleButtonSwitchesToCloudPlayback() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        ProgramRun.tap(main.findViewById(R.id.img_video_remoteplay));
        pass(1000);
        TextView title = (TextView) view(R.id.txt_relativelay_title_menu);
        assertEquals(main.getString(R.string.device_remoteplay_title), title.getText().toString());
        ProgramRun.tap(view(R.id.imgbtn_relativelay_title_cloud));
        assertEquals(main.getString(R.string.device_remoteplay_cloud_storage_playback_title), title.getText().toString());
    }

    /** The time label follows the playing recording; while paused it holds. */
    @Test
    public void theTimeLabelFollowsThePlayAndHoldsWhilePaused() throws Exception {
        playFirstChannel(ProgramRun.launchAndLogIn());
        TextView time = (TextView) view(R.id.text_remoteplay_timeshaft_time);
        String first = time.getText().toString();
        runFor(2200);
        assertTrue(first + " then " + time.getText(), time.getText().toString().compareTo(first) > 0);

        ProgramRun.tap(view(R.id.img_remoteplay_videoplay));
        runFor(1200);
        String paused = time.getText().toString();
        runFor(2200);
        assertEquals(paused, time.getText().toString());
    }

    /** A day picked in the calendar right after the channel plays that day, at the time shown. */
    @Test
    public void aDayPickedRightAfterChoosingTheChannelPlaysThatDay() throws Exception {
        playFirstChannel(ProgramRun.launchAndLogIn());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        ProgramRun.tap(view(R.id.linear_remoteplay_timeshaft_root));
        CustomCalendarByRemotePlay calendar = (CustomCalendarByRemotePlay) view(R.id.calendar);
        assertTrue(calendar.isShown() && calendar.getWidth() > 0 && calendar.getHeight() > 0);
        // the calendar draws its month and days on its canvas (no view to tap): its arrow and day callbacks
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            ((MfrmRemotePlayView) view(R.id.device_remoteplay_view)).onLeftRowClick();
        }
        calendar.setSelectedDay(day.get(Calendar.DAY_OF_MONTH), true);
        runFor(3500);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()),
                ((TextView) view(R.id.text_remoteplay_timeshaft_date)).getText().toString());
    }

    /**
     * Opens playback from the live view and plays the first channel of Recorder-01, until its time shows; the
     * device list closed, the date row shows.
     */
    private static void playFirstChannel(Activity main) throws Exception {
        ProgramRun.tap(main.findViewById(R.id.img_video_remoteplay));
        pass(1000);
        ProgramRun.tap(view(R.id.text_remoteplay_selecthost));
        tapRow((ListView) view(R.id.ltv_select_hostlist), 0);
        pass(1000);
        ProgramRun.tap(((ViewGroup) ((ViewGroup) view(R.id.ll_reemoteplay_channellist)).getChildAt(0)).getChildAt(0));
        pass(1000);
        ProgramRun.tap(view(R.id.img_replay_colsehostlist));
        runFor(1500);
    }

    /** Lets real time pass (the playback's position is read each second by a timer thread), settling meanwhile. */
    private static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ProgramRun.settle();
        }
    }

    /** A view of the playback screen (the hidden live view holds views of the same ids). */
    private static View view(int id) {
        return MainActivity.contentFragment.getView().findViewById(id);
    }

    /** Lets the program's clock run on (its delayed messages and timers), then settles. */
    private static void pass(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ProgramRun.settle();
    }
}
