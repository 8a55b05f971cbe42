package com.mobile.mainframe.filemanage;

import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.channel;
import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.confirmVideoPassword;
import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.test.ProgramRun;
import com.mobile.test.ShadowVideoPasswordDialog;
import com.mobile.wiget.business.BusinessController;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Local files: captures and recordings in the file manager's lists, opened in the image viewer and played. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi", shadows = ShadowVideoPasswordDialog.class)
public class MfrmFileManageControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
        if (player != null) {
            // its progress timer ends with it, as with the process on a phone, and pauses no later test's file
            new Instrumentation().callActivityOnDestroy(player);
            player = null;
        }
    }

    @Test
    public void menuShowsACapturedPictureAndOpensItInTheViewer() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        capture("snapshot", "2024-05-06 10:20:30", 1);
        ProgramRun.tap(main.findViewById(R.id.relativelay_filemanage));
        assertTrue(MainActivity.contentFragment instanceof MfrmFileManageController);

        View list = MainActivity.contentFragment.getView();
        for (int i = 0; i < 40 && find(list, "Recorder-01-Recorder-01-1") == null; i++) {
            ProgramRun.settle(); // the file list loads on a thread of its own
        }
        assertNotNull("the capture is not listed by its device and channel", find(list, "Recorder-01-Recorder-01-1"));
        assertNotNull(find(list, "10:20:30"));
        ProgramRun.tap(MainActivity.contentFragment.getView().findViewById(R.id.img_item_listview_filemanager_child1));
        Activity viewer = ProgramRun.follow(main);
        assertTrue(viewer instanceof MfrmShowImageController);
        assertEquals(0, viewer.getIntent().getIntExtra("index", -1));
    }

    @Test
    public void advancedSearchFindsTheDevicesFilesInTheRangeAndRefusesAnEndBeforeTheStart() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        capture("snapshot", "2024-05-06 13:20:30", 1);
        capture("old", "2024-05-01 08:00:00", 1);
        ProgramRun.tap(main.findViewById(R.id.relativelay_filemanage));
        MfrmFileManageController files = (MfrmFileManageController) MainActivity.contentFragment;

        files.onActivityResult(2, 2, searchResult("2024-05-06 12:30:00", "2024-05-06 11:00:00"));
        assertEquals(main.getString(R.string.filemanage_time_error), ShadowToast.getTextOfLatestToast());

        files.onActivityResult(2, 2, searchResult("2024-05-06 12:30:00", "2024-05-06 23:00:00"));
        for (int i = 0; i < 40 && find(files.getView(), "13:20:30") == null; i++) {
            ProgramRun.settle();
        }
        assertNotNull(find(files.getView(), "13:20:30"));
        assertNull(find(files.getView(), "08:00:00"));
    }

    /**
     * Two captures and a 5 s recording made in the live view are listed; the recording plays on with the
     * clock, holds when paused, plays on from there with Play, and the player's capture is listed with the
     * others.
     */
    @Test
    public void liveViewCapturesAndRecordingAreListedAndTheRecordingPlays() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        tap(channel(main, "Recorder-01-1"));
        ProgramRun.tap(main.findViewById(R.id.ll_catchpicture));
        ProgramRun.tap(main.findViewById(R.id.ll_catchpicture));
        ProgramRun.tap(main.findViewById(R.id.ll_record));
        Thread.sleep(5000);
        ProgramRun.tap(main.findViewById(R.id.ll_record));

        Activity play = playRecording(main);
        View files = MainActivity.contentFragment.getView();
        assertEquals(2, shown(files, false));
        TextView time = (TextView) play.findViewById(R.id.filemanage_tv_satrt_time);
        for (int i = 0; i < 20 && time.getText().toString().compareTo("00:00:01") < 0; i++) {
            ProgramRun.settle(); // the file opens 100 ms after the surface is there, the time shows each second
        }
        assertTrue(time.getText() + " shown", time.getText().toString().compareTo("00:00:01") >= 0);
        ProgramRun.tap(play.findViewById(R.id.img_remoteplay_videoplay));
        Thread.sleep(1100); // the time is read each second: a reading after the pause has shown
        ProgramRun.settle();
        String held = time.getText().toString();
        Thread.sleep(1100); // played on, it would move before the file ends
        ProgramRun.settle();
        assertEquals(held, time.getText().toString());
        ProgramRun.tap(play.findViewById(R.id.img_remoteplay_videoplay));
        for (int i = 0; i < 10 && time.getText().toString().equals(held); i++) {
            ProgramRun.settle();
        }
        assertTrue(time.getText() + " after " + held, time.getText().toString().compareTo(held) > 0);

        ProgramRun.tap(play.findViewById(R.id.img_bottom_localplay_partscreen));
        ProgramRun.tap(play.findViewById(R.id.rl_showimgview_titlemenu_back));
        assertTrue(play.isFinishing());
        ProgramRun.tap(viewer.findViewById(R.id.rl_showimgview_titlemenu_back));
        shadowOf(main).receiveResult(viewer.getIntent(), shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        for (int i = 0; i < 40 && shown(files, false) != 3; i++) {
            ProgramRun.settle(); // the list is laid out again
        }
        assertEquals(3, shown(files, false));
    }

    /** A recording of the encrypted channel asks for the password in local playback, refuses a wrong one, keeps the right one. */
    @Test
    public void anEncryptedRecordingPlaysLocallyOnlyWithItsPassword() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        tap(channel(main, "Recorder-01-4"));
        tap(find(main.getWindow().getDecorView(), main.getString(R.string.device_encrpt)));
        confirmVideoPassword("video1234");
        ProgramRun.tap(main.findViewById(R.id.ll_record));
        ProgramRun.tap(main.findViewById(R.id.ll_record));

        Activity play = playRecording(main);
        for (int i = 0; i < 20 && !ShadowDialog.getLatestDialog().isShowing(); i++) {
            ProgramRun.settle(); // the file opens on a timer 100 ms after the surface is there
        }
        confirmVideoPassword("wrong");
        assertEquals(play.getString(R.string.video_encrypt_failed), ShadowToast.getTextOfLatestToast());
        String channelId = ((RecodeFile) play.getIntent().getSerializableExtra("bundleRecord")).getStrChannelId();
        assertEquals("", BusinessController.getInstance().getVideoDecrypt(1, channelId));
        confirmVideoPassword("video1234");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("video1234", BusinessController.getInstance().getVideoDecrypt(1, channelId));
    }

    /** With the screenshot count at three, one capture in local playback saves three pictures. */
    @Test
    public void aCaptureInThePlayerSavesAPictureForEachOfTheCount() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        SystemConfig config = BusinessController.getInstance().getSystemConfig();
        config.setScreenshots_number(3); // as the general local settings save it
        BusinessController.getInstance().setSystemConfig(config);
        tap(channel(main, "Recorder-01-1"));
        ProgramRun.tap(main.findViewById(R.id.ll_record));
        ProgramRun.tap(main.findViewById(R.id.ll_record));

        Activity play = playRecording(main);
        for (int i = 0; i < 20 && (long) ReflectionHelpers.getField(play, "playFd") == -1; i++) {
            ProgramRun.settle(); // the file opens 100 ms after the surface is there
        }
        int before = pictures();
        ProgramRun.tap(play.findViewById(R.id.img_bottom_localplay_partscreen));
        assertEquals(before + 3, pictures());
    }

    /** How many pictures local playback has saved. */
    private static int pictures() {
        String[] names = new File(AppMacro.PICTURE_PATH).list();
        int n = 0;
        for (int i = 0; names != null && i < names.length; i++) {
            n += names[i].endsWith("-l.jpg") ? 1 : 0;
        }
        return n;
    }

    /** The image viewer the last recording played was opened in. */
    private static Activity viewer;
    /** The playback screen of the last recording played. */
    private static Activity player;

    /** Opens local files, the one recording listed, and plays it; returns the playback screen. */
    private static Activity playRecording(Activity main) throws Exception {
        ProgramRun.tap(main.findViewById(R.id.relativelay_filemanage));
        View files = MainActivity.contentFragment.getView();
        for (int i = 0; i < 40 && shown(files, true) == 0; i++) {
            ProgramRun.settle(); // the file list loads on a thread of its own
        }
        assertEquals(1, shown(files, true));
        ProgramRun.tap(((TabLayout) files.findViewById(R.id.filemanager_tablayout)).getTabAt(1).view);
        ProgramRun.tap(video(files));
        viewer = ProgramRun.follow(main);
        ProgramRun.tap(visible(viewer.getWindow().getDecorView(), R.id.img_fragment_item_video));
        Activity play = ProgramRun.follow(viewer);
        player = play;
        assertTrue(play instanceof MfrmLocalPlayController);
        // the system creates the playback's surface, and the screen starts playing on it
        SurfaceView surface = (SurfaceView) play.findViewById(R.id.filemanage_localplay_surfaceview);
        for (SurfaceHolder.Callback created : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            created.surfaceCreated(surface.getHolder());
        }
        return play;
    }

    private static final int[] THUMBNAILS = {R.id.img_item_listview_filemanager_child1,
            R.id.img_item_listview_filemanager_child2, R.id.img_item_listview_filemanager_child3};
    private static final int[] VIDEO_MARKS = {R.id.img_item_listview_filemanager_video1,
            R.id.img_item_listview_filemanager_video2, R.id.img_item_listview_filemanager_video3};

    /** How many files the lists show: videos (thumbnails with the video mark) or pictures. */
    private static int shown(View view, boolean videos) {
        int n = 0;
        for (int i = 0; i < 3; i++) {
            if (isFile(view, i) && isVideo(view, i) == videos) {
                n++;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += shown(((ViewGroup) view).getChildAt(i), videos);
        }
        return n;
    }

    /** The thumbnail of a listed video. */
    private static View video(View view) {
        for (int i = 0; i < 3; i++) {
            if (isFile(view, i) && isVideo(view, i)) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = video(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A thumbnail of slot i that shows a file (the list binds each file to its slot by a tag). */
    private static boolean isFile(View view, int i) {
        return view.getId() == THUMBNAILS[i] && view.isShown() && view.getTag(R.id.tag_child_image) != null;
    }

    /** Whether the list row of this thumbnail (slot i) shows its video mark. */
    private static boolean isVideo(View thumbnail, int i) {
        View row = thumbnail;
        while (row.findViewById(VIDEO_MARKS[i]) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(VIDEO_MARKS[i]).getVisibility() == View.VISIBLE;
    }

    /** The shown view of this id (the viewer's pager keeps neighbouring pages). */
    private static View visible(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = visible(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the advanced search screen hands back: the range and the chosen device. */
    private static Intent searchResult(String start, String end) {
        return new Intent().putExtra("startTime", start).putExtra("endTime", end)
                .putExtra("hostInfo", new String[] {"Recorder-01"});
    }

    /** Saves a file where the app keeps captures (type 1) or recordings (0) and registers it, as a capture does. */
    static String capture(String name, String time, int type) throws Exception {
        File file = new File(type == 1 ? AppMacro.PICTURE_PATH : AppMacro.RECORDFILE_PATH, name.hashCode() + (type == 1 ? ".jpg" : ".mp4"));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[1024]);
        out.close();
        Client_DVR_TIME t = new Client_DVR_TIME(time);
        BusinessController.getInstance().addRecordFile(name, file.getPath(), t, t, 1024, "H10000000000000000000010", type, file.getPath());
        return file.getPath();
    }

    /** The first shown text view with this text. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
