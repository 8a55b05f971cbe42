/*
 * Covers the person screen of a share: the account is looked up by the typed phone number, and
 * oneself, unregistered and malformed numbers are refused with toasts. A completed share records
 * the friend in a local history shown as tags. setUp opens Recorder-01's channel screen and ticks
 * its first channel, and each call to open then reaches a new person screen from it.
 */
package com.mobile.device.device.share;

import static com.mobile.device.device.share.ShareChannelSelectionControllerTest.shows;
import static com.mobile.device.device.share.ShareChannelSelectionControllerTest.text;
import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.Eyenor.R;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.test.ProgramRun;
import com.mobile.test.ShadowTextToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Whom a share goes to: the account looked up by phone, oneself refused, the local history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class SharePersonSelectionControllerTest {

    /** Recorder-01's share screen, from the device list, with its first channel ticked. */
    private Activity select;

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
        select = ShareChannelSelectionControllerTest.openShare(MfrmDeviceManageControllerTest.openDeviceList());
        // Index 0, so that a channel is ticked before the share button is used.
        tapRow((ListView) select.findViewById(R.id.lv_channel_list), 0);
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** The share button of the channel screen (which stays open under the person screen). */
    private Activity open() throws Exception {
        ProgramRun.tap(select.findViewById(R.id.text_share));
        return ProgramRun.follow(select);
    }

    /**
     * Types the phone number and taps share; the caller deals with what follows, dialog or toast.
     */
    private static void shareTo(Activity person, String phone) throws Exception {
        ((EditText) person.findViewById(R.id.edt_contact)).setText(phone);
        ProgramRun.tap(person.findViewById(R.id.text_share));
    }

    @Test
    public void oneselfAndUnknownPhonesAreRefused() throws Exception {
        Activity person = open();
        // Each toast is checked right after its attempt, since only the latest toast is read.
        shareTo(person, ProgramRun.PHONE);
        assertEquals(text(R.string.share_selt_error), ShadowToast.getTextOfLatestToast());
        shareTo(person, "13700000000");
        assertEquals(text(R.string.share_user_not_exist), ShadowToast.getTextOfLatestToast());
        // A four-digit number fails the phone-number check with its own toast, not the account
        // lookup.
        shareTo(person, "1234");
        assertEquals(text(R.string.login_phone_num_error), ShadowToast.getTextOfLatestToast());
        // After all three refusals the person screen is still open.
        assertFalse(person.isFinishing());
    }

    @Test
    public void historyKeepsTheFriendForTheNextShareUntilCleared() throws Exception {
        Activity person = open();
        shareTo(person, "13900000000");
        // Confirming the dialog completes the first share, and the next visit shows the friend in
        // the history.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure));
        assertTrue(person.isFinishing());

        Activity again = open();
        assertTrue(shows(again.findViewById(R.id.tag_flow_layout), "friend"));
        // Reset before the next tap, so the success text checked next must come from that tap and
        // not from the first share.
        ShadowTextToast.reset();
        // Tapping the parent of that caption shares with no dialog confirmed here, yet the toast
        // reports success and the screen closes.
        ProgramRun.tap((View) again.findViewById(R.id.text_channel_caption).getParent());
        assertEquals(text(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());

        Activity third = open();
        ProgramRun.tap(third.findViewById(R.id.img_history_delete));
        // Deleting the history asks for confirmation first; after OK the friend's tag is gone.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertFalse(shows(third.findViewById(R.id.tag_flow_layout), "friend"));
        // A second delete with the history empty only shows a toast.
        ProgramRun.tap(third.findViewById(R.id.img_history_delete));
        assertEquals(text(R.string.no_share_history_to_delete), ShadowToast.getTextOfLatestToast());
    }
}
