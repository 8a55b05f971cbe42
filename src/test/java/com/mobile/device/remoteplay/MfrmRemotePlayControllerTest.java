package com.mobile.device.remoteplay;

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
import com.mobile.common.vo.RecodeFile;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.test.ProgramRun;
import com.mobile.wiget.business.BusinessController;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Remote playback: opened from the live view, a device and a channel chosen, its recording played and captured. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MfrmRemotePlayControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void liveViewOpensPlaybackThatPlaysAndCapturesAChannelsRecording() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        main.findViewById(R.id.img_video_remoteplay).performClick();
        pass(1000);
        assertTrue(MainActivity.contentFragment instanceof MfrmRemotePlayController);

        view(R.id.text_remoteplay_selecthost).performClick();
        ListView hosts = (ListView) view(R.id.ltv_select_hostlist);
        hosts.performItemClick(null, 0, 0);
        pass(1000);
        assertEquals("Recorder-01", ((TextView) view(R.id.text_remoteplay_selecthost)).getText().toString());
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) view(R.id.ll_reemoteplay_channellist)).getChildAt(0);
        firstRow.getChildAt(0).performClick();
        pass(3000);

        view(R.id.ll_bottom_remoteplay_capture).performClick();
        ProgramRun.settle();
        List<RecodeFile> files = BusinessController.getInstance().getAllRecordFiles();
        assertEquals(1, files.size());
        assertEquals(1, files.get(0).getiFileType());
        assertTrue(files.get(0).getStrFileName().startsWith("Recorder-01-Recorder-01-1("));
        assertTrue(new File(files.get(0).getStrSavePath()).length() > 0);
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
