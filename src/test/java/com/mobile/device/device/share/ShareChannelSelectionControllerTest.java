/*
 * Checks channel sharing end to end. The owner picks channels of Recorder-01, names a friend by
 * phone number and confirms; the test then switches accounts through the side menu to see the
 * share from the friend's side, and switches back to end it. openShare, logInAs, text and shows
 * are static helpers that SharePersonSelectionControllerTest reuses. Every screen after the device
 * list is reached by tapping a view and following the activity it starts. Assertions read toasts,
 * dialogs and visible texts, apart from the channel selection flags checked at the end.
 */
package com.mobile.device.device.share;

import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.vo.Channel;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.test.ProgramRun;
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

/** Sharing the channels of an owned recorder with another account, seeing and ending the share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class ShareChannelSelectionControllerTest {
    /**
     * The device list setUp opens once the services have started; every test begins from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
        main = MfrmDeviceManageControllerTest.openDeviceList();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** The device list's share button of Recorder-01, once the device is online (the owner's P2P log-on). */
    static Activity openShare(Activity main) throws Exception {
        // The share button is tapped only after the row shows the bracketed online text.
        MfrmDeviceManageControllerTest.rowShowing(main, "Recorder-01",
                "[" + main.getString(R.string.device_state_online) + "]");
        ProgramRun.tap(MfrmDeviceManageControllerTest.shownRow(main, "Recorder-01").findViewById(R.id.rl_device_share));
        return ProgramRun.follow(main);
    }

    /** "Mine" from the side menu, log out there, and log in with another account; returns its device list. */
    static Activity logInAs(Activity main, String phone, String password) throws Exception {
        ProgramRun.tap(main.findViewById(R.id.rl_menu_user_info));
        ProgramRun.tap(main.findViewById(R.id.text_mine_logout));
        // Confirms the logout dialog; following main then yields the login screen.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        Activity login = ProgramRun.follow(main);
        ((EditText) login.findViewById(R.id.edt_login_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        ProgramRun.tap(login.findViewById(R.id.text_login));
        Activity again = ProgramRun.follow(login);
        // Switches the new main screen to its device list before returning it.
        ProgramRun.tap(again.findViewById(R.id.relativelay_devicemanage));
        return again;
    }

    static String text(int id) {
        // Resolves string resources through the application, so under the zh-rCN qualifier the
        // tests compare against the same localized texts the app shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Whether a visible text of the view tree reads {@code text}. */
    public static boolean shows(View view, String text) {
        // A view that is not visible ends the search for its whole subtree, and its children are
        // never looked at.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole text must match, not a part of it: a view reading "friend (2)" would not count
        // as "friend".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test sits in the loop condition, so leaf views skip the loop and fall
        // through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sharesAChannelWithAFriendThenEndsTheShare() throws Exception {
        Activity select = openShare(main);
        assertEquals("Recorder-01", ((TextView) select.findViewById(R.id.txt_host_caption)).getText().toString());
        // Ticks the second channel row (index 1).
        tapRow((ListView) select.findViewById(R.id.lv_channel_list), 1);
        ProgramRun.tap(select.findViewById(R.id.text_share));
        Activity person = ProgramRun.follow(select);
        ((EditText) person.findViewById(R.id.edt_contact)).setText("13900000000");
        ProgramRun.tap(person.findViewById(R.id.text_share));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looking up 13900000000 puts the account's name, friend, and its phone into the confirm
        // dialog.
        assertEquals("friend", ((TextView) dialog.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("13900000000", ((TextView) dialog.findViewById(R.id.txt_usercontact)).getText().toString());
        ProgramRun.tap(dialog.findViewById(R.id.txt_sure));
        assertEquals(text(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // Confirming shows the success toast and closes the person screen, leaving the channel
        // screen.
        assertTrue(person.isFinishing());
        ProgramRun.tap(select.findViewById(R.id.img_my_share));
        assertTrue(shows(ProgramRun.follow(select).getWindow().getDecorView(), "friend"));

        // the friend's device list holds the shared recorder, from the sharing account, online over P2P
        Activity friends = logInAs(main, "13900000000", "friend1234");
        View shared = MfrmDeviceManageControllerTest.rowShowing(friends, "Recorder-01",
                "[" + friends.getString(R.string.device_state_online) + "]");
        // The origin label is two resources joined around the owner's name, demo, and must appear
        // as a single text.
        assertTrue(shows(shared, text(R.string.bind_come_from) + "demo" + text(R.string.bind_share)));

        // the owner ends the share in the share manager
        Activity owners = logInAs(friends, ProgramRun.PHONE, ProgramRun.PASSWORD);
        select = openShare(owners);
        ProgramRun.tap(select.findViewById(R.id.img_my_share));
        Activity mine = ProgramRun.follow(select);
        assertTrue(shows(mine.getWindow().getDecorView(), "friend"));
        ProgramRun.tap(mine.findViewById(R.id.img_edit));
        ProgramRun.tap(mine.findViewById(R.id.text_edit));
        ProgramRun.tap(mine.findViewById(R.id.text_cancel_share));
        // After the share is cancelled, the empty-list view is shown.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.txt_no_data).getVisibility());
        // The share is gone on the cloud too: a new visit shows none.
        ProgramRun.tap(select.findViewById(R.id.img_my_share));
        assertEquals(View.VISIBLE, ProgramRun.follow(select).findViewById(R.id.txt_no_data).getVisibility());
    }

    @Test
    public void shareWithoutAChannelIsRefusedAndSelectAllToggles() throws Exception {
        Activity select = openShare(main);
        ProgramRun.tap(select.findViewById(R.id.text_share));
        assertEquals(text(R.string.share_channel_not_select), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the queued intent; null means the refusal started
        // nothing.
        assertNull(shadowOf(select).getNextStartedActivity());
        ProgramRun.tap(select.findViewById(R.id.img_select_all_state));
        ProgramRun.tap(select.findViewById(R.id.text_share));
        Intent next = shadowOf(select).getNextStartedActivity();
        // Select-all ticks every channel, so the next screen gets all 4 in the channels extra. The
        // intent is consumed here and never followed.
        assertEquals(4, ((java.util.List<?>) next.getSerializableExtra("channels")).size());
        // Tapping the host caption turns selection off again, so no channel of that host stays
        // selected.
        ProgramRun.tap(select.findViewById(R.id.rl_host_caption));
        for (Channel channel : LogonController.getInstance().getHostById("H1000000000000000000001").getChannels()) {
            assertTrue(!channel.isSelect());
        }
    }
}
