/*
 * Drives the favourite-group screens on a Chinese-locale configuration, with groups added through
 * the add dialog. The first test goes from the group list to the group's channel screen, then to
 * the host-and-channel picker, then to the live view's favourites popup. It ends back on the
 * channel list with a long-press delete. setUp starts the services, logs in and opens the group
 * list, and tearDown stops the services. The helpers addGroup, popup and find carry the repeated
 * steps.
 */
package com.mobile.mainframe.setting;

import static com.mobile.device.video.mvp.VideoPlayViewControllerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Favourite groups: a group added by name, a taken name refused, a group's channels added, listed and played. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmAdvEditFavoriteGroupControllerTest {
    private Activity main;
    /**
     * The group list every test works on; setUp opens it only after the log-in, so it belongs to
     * the logged-in account.
     */
    private Activity groups;

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
        main = ProgramRun.launchAndLogIn();
        // no screen of the program opens the group list, so it is started as the system would
        groups = ProgramRun.show(new Intent(main, MfrmAdvEditFavoriteGroupController.class));
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** A group added here gets two of Recorder-01's channels; its screen lists them and the live view plays both. */
    @Test
    public void aGroupListsTheChannelsAddedToItAndPlaysThemAll() throws Exception {
        addGroup("Hall");
        // The new group is the only one, so it sits at row 0; tapping it starts the channel
        // screen, which is built from the started intent below.
        tapRow((ListView) groups.findViewById(R.id.lv_localsetting_editFavoriteGroup), 0);
        // Building the channel screen under a controller lets the test pause and resume it later,
        // as happens when a screen on top of it closes.
        ActivityController<MfrmEditFGChannelController> channels = Robolectric.buildActivity(
                MfrmEditFGChannelController.class, shadowOf(groups).getNextStartedActivity()).setup();
        ProgramRun.settle();
        ProgramRun.tap(channels.get().findViewById(R.id.img_edit_fg_channel_add));
        Activity pick = ProgramRun.follow(channels.get());
        ExpandableListView hosts = (ExpandableListView) pick.findViewById(R.id.expandable_listview_host_channel);
        // Recorder-01 shows open on its channels
        ProgramRun.tap(hosts.getChildAt(1));
        // Children 1 and 2 are the first two channels under the opened host row, and the saved
        // list is expected to name them in that order.
        ProgramRun.tap(hosts.getChildAt(2));
        ProgramRun.tap(pick.findViewById(R.id.imgbtn_host_channel_save_all));
        // Pause then resume brings the channel screen back in front, as when the picker finishes,
        // so the saved channels can reach its list before it is read.
        channels.pause().resume();
        ProgramRun.settle();
        ListView listed = (ListView) channels.get().findViewById(R.id.lv_edit_fg_channel);
        assertEquals(2, listed.getAdapter().getCount());
        assertEquals("Recorder-01-2", ((TextView) listed.getChildAt(1)).getText().toString());

        // the live view's favourites play the group, each channel in a pane of its own
        ProgramRun.tap(main.findViewById(R.id.img_title_favoriteitem));
        ProgramRun.tap(popup().findViewById(R.id.ll_videoplay_menulist_favorites));
        ProgramRun.tap(popup().findViewById(R.id.imgbtn_groupplay));
        // Settles at most 40 times, stopping as soon as the second pane's title is shown; if it
        // never appears, the assertions below fail.
        for (int i = 0; i < 40 && find(main.getWindow().getDecorView(), "Recorder-01-Recorder-01-2") == null; i++) {
            ProgramRun.settle();
        }
        assertNotNull(find(main.getWindow().getDecorView(), "Recorder-01-Recorder-01-1"));
        assertNotNull(find(main.getWindow().getDecorView(), "Recorder-01-Recorder-01-2"));

        // a finger held on the first channel starts editing with it ticked; the bar's Delete removes it
        View delete = channels.get().findViewById(R.id.txt_edit_fg_channel_delete);
        assertFalse(delete.isShown());
        View row = listed.getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The touch point is the row's centre in window coordinates; for a row at (0, 200) of 480
        // by 60 pixels that is x 240, y 230.
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        View window = channels.get().getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper by 1000 ms between down and up makes the press a long one, and
        // the up event carries the later uptime to match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ProgramRun.settle();
        ProgramRun.tap(delete);
        assertFalse(delete.isShown());
        // The one channel left is the second, now at row 0, so the held first row was the one
        // removed.
        assertEquals(1, listed.getAdapter().getCount());
        assertEquals("Recorder-01-2", ((TextView) listed.getChildAt(0)).getText().toString());
    }

    @Test
    public void aTakenNameIsRefused() throws Exception {
        ListView list = (ListView) groups.findViewById(R.id.lv_localsetting_editFavoriteGroup);
        addGroup("Hall");
        // The second add of the same name is refused with the toast below, and the list keeps its
        // single group.
        addGroup("Hall");
        assertEquals(groups.getString(R.string.device_videoplay_favoritecolection_group_name_is_existed),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hall", ((FavouriteGroup) list.getAdapter().getItem(0)).getGroupName());
    }

    @Test
    public void aNameOfSpacesIsRefused() throws Exception {
        ListView list = (ListView) groups.findViewById(R.id.lv_localsetting_editFavoriteGroup);
        // Three spaces count as an empty name: the empty-input toast shows and no group is added.
        addGroup("   ");
        assertEquals(groups.getString(R.string.device_input_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The add button, a name typed in its dialog, the dialog's confirm button. */
    private void addGroup(String name) throws Exception {
        // Each call opens a fresh dialog and takes it as the latest shown, so a repeated call
        // never types into an older dialog.
        ProgramRun.tap(groups.findViewById(R.id.img_add));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dlg_add_editgroupname)).setText(name);
        ProgramRun.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static View popup() {
        // Always the newest popup window, so each lookup after a tap finds the popup that tap
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The shown text view with this text. */
    private static View find(View view, String text) {
        // Depth-first, parent before children: the first shown TextView whose whole text matches
        // wins, and isShown also needs every ancestor visible.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a plain view skips the loop and
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
