package com.mobile.mainframe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/** The start: the splash, the guide pages, the log-in with the cloud account, the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class ProgramStartTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void startReachesTheMainScreenAfterLogIn() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        assertTrue(main instanceof MainActivity);
        // the side menu shows the account's user, the content pane the live view
        assertEquals("demo", ((TextView) main.findViewById(R.id.text_menu_user_name)).getText().toString());
        assertTrue(MainActivity.contentFragment instanceof VideoPlayViewController);
        assertTrue(MainActivity.contentFragment.isAdded());
    }

    /**
     * The main screens as the side menu opens them, and the remote-settings menu of Recorder-01: every
     * button and row on screen that the code listens on is laid out at least 48 dp square and shows a word
     * (its own text, a text inside it, a label beside an image button, or a word drawn on its picture).
     */
    @Test
    public void mainScreensShowEveryButtonWithAWordAndATappableSize() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        List<String> faults = new ArrayList<>();
        check(main.getWindow().getDecorView(), faults);
        for (int row : new int[] {R.id.relativelay_devicemanage, R.id.relativelay_localconfig,
                R.id.relativelay_alarmmanage, R.id.relativelay_filemanage, R.id.relativelay_publicmanage,
                R.id.relativelay_helpabout, R.id.rl_menu_user_info}) {
            ProgramRun.tap(main.findViewById(row));
            check(main.findViewById(R.id.slidingpane_content), faults);
        }
        // the device list again once Recorder-01 is online, its row's "more" button and remote settings in its menu
        ProgramRun.tap(main.findViewById(R.id.relativelay_devicemanage));
        String online = "[" + main.getString(R.string.device_state_online) + "]";
        MfrmDeviceManageControllerTest.rowShowing(main, "Recorder-01", online);
        ProgramRun.settle();
        check(main.findViewById(R.id.slidingpane_content), faults);
        ListView list = (ListView) main.findViewById(R.id.device_listview);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            MfrmDeviceManageControllerTest.collect(list.getChildAt(i), texts);
            row = texts.toString().contains("Recorder-01]") ? list.getChildAt(i) : row;
        }
        ProgramRun.tap(row.findViewById(R.id.rl_device_info));
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        check(more, faults);
        ProgramRun.tap(more.findViewById(R.id.rl_remote_setting));
        Activity menu = ProgramRun.follow(main);
        assertTrue(menu instanceof MfrmRemoteSettingMenuController);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgramRun.settle();
        check(menu.getWindow().getDecorView(), faults);
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /** Collects the listened-on views of the layouts (those with a resource id) that are too small or wordless. */
    private static void check(View view, List<String> faults) throws IOException {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        float dp = view.getResources().getDisplayMetrics().density;
        // a row left empty has no size at all, and counts; one a pull-down header keeps above the screen does not
        boolean onScreen = view.getGlobalVisibleRect(new Rect()) || view.getWidth() == 0 || view.getHeight() == 0;
        if (view.hasOnClickListeners() && view.getId() > 0x7f000000 && onScreen) {
            // an image button's word is drawn on its picture, or is the label its own small wrapper or row holds
            ViewGroup parent = (ViewGroup) view.getParent();
            boolean word = hasWord(view, true) || view instanceof ImageView && parent.getChildCount() <= 4
                    && hasWord(parent, false);
            if (!word || view.getWidth() < 48 * dp - 1 || view.getHeight() < 48 * dp - 1) {
                faults.add(view.getResources().getResourceEntryName(view.getId()) + " " + (int) (view.getWidth() / dp)
                        + "x" + (int) (view.getHeight() / dp) + (word ? "" : " without a word"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), faults);
            }
        }
    }

    /** A text in or under the view, or (with pictures) a word drawn on an image of it. */
    private static boolean hasWord(View view, boolean pictures) throws IOException {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null
                    && ((TextView) view).getHint().length() > 0;
        }
        if (view instanceof ImageView) {
            return pictures && (drawsAWord(view, ((ImageView) view).getDrawable())
                    || drawsAWord(view, view.getBackground()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasWord(((ViewGroup) view).getChildAt(i), pictures)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A placeholder picture with a word on it: more than the one colour of a plain solid shape. */
    private static boolean drawsAWord(View view, Drawable drawable) throws IOException {
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        File png = new File("src/main/res/drawable-xhdpi", (id > 0 ? view.getResources().getResourceEntryName(id) : "")
                + ".png");
        if (!png.isFile()) {
            return false;
        }
        BufferedImage image = ImageIO.read(png);
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                colours.add(image.getRGB(x, y));
            }
        }
        return colours.size() > 1;
    }
}
