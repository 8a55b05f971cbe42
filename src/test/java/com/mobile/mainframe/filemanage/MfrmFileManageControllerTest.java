package com.mobile.mainframe.filemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.test.ProgramRun;
import com.mobile.wiget.business.BusinessController;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Local files: a capture shown in the file manager's picture list, opened in the image viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MfrmFileManageControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void menuShowsACapturedPictureAndOpensItInTheViewer() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        capture("snapshot", "2024-05-06 10:20:30", 1);
        main.findViewById(R.id.relativelay_filemanage).performClick();
        ProgramRun.settle();
        assertTrue(MainActivity.contentFragment instanceof MfrmFileManageController);

        View list = MainActivity.contentFragment.getView();
        for (int i = 0; i < 40 && find(list, "Recorder-01-Recorder-01-1") == null; i++) {
            ProgramRun.settle(); // the file list loads on a thread of its own
        }
        assertNotNull("the capture is not listed by its device and channel", find(list, "Recorder-01-Recorder-01-1"));
        assertNotNull(find(list, "10:20:30"));
        MainActivity.contentFragment.getView().findViewById(R.id.img_item_listview_filemanager_child1).performClick();
        Activity viewer = ProgramRun.follow(main);
        assertTrue(viewer instanceof MfrmShowImageController);
        assertEquals(0, viewer.getIntent().getIntExtra("index", -1));
    }

    @Test
    public void advancedSearchFindsTheDevicesFilesInTheRangeAndRefusesAnEndBeforeTheStart() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        capture("snapshot", "2024-05-06 13:20:30", 1);
        capture("old", "2024-05-01 08:00:00", 1);
        main.findViewById(R.id.relativelay_filemanage).performClick();
        ProgramRun.settle();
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
