package com.mobile.device.share;

import static com.mobile.device.device.share.ShareChannelSelectionControllerTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AESUtil;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;

/** Job 19: the public list of shared channels, and the user's own public shares. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MfrmPublicManagerControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** A channel shared to the public the way the share-to-public screen posts it; returns the reply. */
    static String sharePublicly(int channelNum, String name, String typeId) throws Exception {
        URL url = new URL(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelEx?hostId=H1000000000000000000001&channelNum="
                + channelNum + "&shareName=" + name + "&username=admin&password="
                + URLEncoder.encode(AESUtil.encrypt("admin123"), "UTF-8") + "&typeId=" + typeId
                + "&shareDuration=7");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Lets the web requests come back and frames draw until the screen shows {@code text} (about 3 s at most). */
    static boolean showsSoon(Activity activity, String text) throws Exception {
        for (int i = 0; i < 10 && !shows(activity.getWindow().getDecorView(), text); i++) {
            ProgramRun.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shows(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void theMenuShowsPublicSharesAndMySharesListsThem() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        assertTrue(sharePublicly(0, "Garden", "scenery").contains("\"ret\":0"));
        main.findViewById(R.id.relativelay_publicmanage).performClick();
        showsSoon(main, "Garden");
        // The first tab's grid holds the share (under Robolectric the pager gets no height to draw it in).
        GridView grid = (GridView) main.findViewById(R.id.public_manager);
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(shows(grid.getAdapter().getView(0, null, grid), "Garden"));

        main.findViewById(R.id.txt_title_cancel_public).performClick();
        Activity mine = ProgramRun.follow(main);
        assertEquals(MfrmMinePublicManagerController.class, mine.getClass());
        assertTrue(showsSoon(mine, "Recorder-01-1(Garden)"));
    }
}
