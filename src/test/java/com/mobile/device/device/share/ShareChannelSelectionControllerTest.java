package com.mobile.device.device.share;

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

/** Job 10: share channels of an owned recorder with another account, see and end the share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class ShareChannelSelectionControllerTest {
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

    /**
     * The device list's share button of Recorder-01, once the device is online (the owner's P2P log-on).
     * rl_device_share is still an empty container in adapter_device_list.xml (issue 18 lays the row out).
     */
    static Activity openShare(Activity main) throws Exception {
        View row = MfrmDeviceManageControllerTest.rowShowing(main, "Recorder-01",
                "[" + main.getString(R.string.device_state_online) + "]");
        row.findViewById(R.id.rl_device_share).performClick();
        return ProgramRun.follow(main);
    }

    /** "Mine" from the side menu, log out there, and log in with another account; returns its device list. */
    static Activity logInAs(Activity main, String phone, String password) throws Exception {
        main.findViewById(R.id.rl_menu_user_info).performClick();
        ProgramRun.settle();
        main.findViewById(R.id.text_mine_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ProgramRun.settle();
        Activity login = ProgramRun.follow(main);
        ((EditText) login.findViewById(R.id.edt_login_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.text_login).performClick();
        ProgramRun.settle();
        Activity again = ProgramRun.follow(login);
        again.findViewById(R.id.relativelay_devicemanage).performClick();
        ProgramRun.settle();
        return again;
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Whether a visible text of the view tree reads {@code text}. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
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
        shadowOf((ListView) select.findViewById(R.id.lv_channel_list)).performItemClick(1);
        select.findViewById(R.id.text_share).performClick();
        Activity person = ProgramRun.follow(select);
        ((EditText) person.findViewById(R.id.edt_contact)).setText("13900000000");
        person.findViewById(R.id.text_share).performClick();
        ProgramRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("friend", ((TextView) dialog.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("13900000000", ((TextView) dialog.findViewById(R.id.txt_usercontact)).getText().toString());
        dialog.findViewById(R.id.txt_sure).performClick();
        ProgramRun.settle();
        assertEquals(text(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(person.isFinishing());
        select.findViewById(R.id.img_my_share).performClick();
        assertTrue(shows(ProgramRun.follow(select).getWindow().getDecorView(), "friend"));

        // the friend's device list holds the shared recorder, from the sharing account, online over P2P
        Activity friends = logInAs(main, "13900000000", "friend1234");
        View shared = MfrmDeviceManageControllerTest.rowShowing(friends, "Recorder-01",
                "[" + friends.getString(R.string.device_state_online) + "]");
        assertTrue(shows(shared, text(R.string.bind_come_from) + "demo" + text(R.string.bind_share)));

        // the owner ends the share in the share manager
        Activity owners = logInAs(friends, ProgramRun.PHONE, ProgramRun.PASSWORD);
        select = openShare(owners);
        select.findViewById(R.id.img_my_share).performClick();
        Activity mine = ProgramRun.follow(select);
        assertTrue(shows(mine.getWindow().getDecorView(), "friend"));
        mine.findViewById(R.id.img_edit).performClick();
        mine.findViewById(R.id.text_edit).performClick();
        mine.findViewById(R.id.text_cancel_share).performClick();
        ProgramRun.settle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.txt_no_data).getVisibility());
        // The share is gone on the cloud too: a new visit shows none.
        select.findViewById(R.id.img_my_share).performClick();
        assertEquals(View.VISIBLE, ProgramRun.follow(select).findViewById(R.id.txt_no_data).getVisibility());
    }

    @Test
    public void shareWithoutAChannelIsRefusedAndSelectAllToggles() throws Exception {
        Activity select = openShare(main);
        select.findViewById(R.id.text_share).performClick();
        assertEquals(text(R.string.share_channel_not_select), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        select.findViewById(R.id.img_select_all_state).performClick();
        select.findViewById(R.id.text_share).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(4, ((java.util.List<?>) next.getSerializableExtra("channels")).size());
        select.findViewById(R.id.rl_host_caption).performClick();
        for (Channel channel : LogonController.getInstance().getHostById("H1000000000000000000001").getChannels()) {
            assertTrue(!channel.isSelect());
        }
    }
}
