package com.mobile.device.share;

import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.channel;
import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.tap;
import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.test.ProgramRun;
import com.mobile.test.ShadowTextToast;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Share to public, opened from the live view's menu for the playing channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
public class ShareToPublicViewControllerTest {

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
     * One session (the live view keeps its log-ons in singletons). From the live view, the menu's share of the
     * playing channel (the recorder reached over P2P): a name, a type and a duration chosen, the share
     * confirmed; the web service's public list then holds the channel, and refuses it a second time.
     */
    @Test
    public void theChannelIsSharedToThePublicList() throws Exception {
        play(main, "Recorder-01-2");
        assertTrue(share(menuShare(main), 1).isFinishing());
        assertEquals(main.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        JSONObject shared = new JSONObject(publicList()).getJSONObject("content").getJSONArray("channels")
                .getJSONObject(0);
        assertEquals("Front door", shared.getString("shareName"));
        assertEquals(1, shared.getInt("channelNum"));
        assertEquals("street", shared.getString("typeId"));
        assertTrue(shared.getString("imgUrl").endsWith(".jpg"));

        // the service refuses a channel shared already; the screen stays
        assertFalse(share(menuShare(main), 1).isFinishing());
        assertEquals(main.getString(R.string.channel_has_been_shared), ShadowToast.getTextOfLatestToast());
    }

    /** Plays a channel of Recorder-01: tapped in the live view's list once the recorder has logged on (P2P). */
    public static void play(Activity main, String caption) throws Exception {
        for (int i = 0; i < 100 && LogonController.getInstance().getLogonFdByConnType("H1000000000000000000001",
                Enum.ConnType.P2P.getValue()) == -1; i++) {
            ProgramRun.settle();
        }
        tap(channel(main, caption));
    }

    /**
     * The menu's share of the playing channel; returns the share-to-public screen it opens with a capture. The
     * menu hides its share row (so from the first commit): the row is pressed by code.
     */
    public static Activity menuShare(Activity main) throws Exception {
        ProgramRun.tap(main.findViewById(R.id.img_title_favoriteitem));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_videoplay_menulist_share).performClick();
        return ProgramRun.follow(main);
    }

    /** Names the share, picks a type (its place in the grid) and seven days, confirms; returns the screen once answered. */
    public static Activity share(Activity share, int type) throws Exception {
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

    private static String publicList() throws Exception {
        URL url = new URL(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareHostsLimit?index=0&limit=10&typeId=default");
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
