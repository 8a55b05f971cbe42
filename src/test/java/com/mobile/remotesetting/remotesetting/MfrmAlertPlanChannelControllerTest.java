/*
 * Exercises Recorder-01's remote-setting screens reached from the device list: arming and
 * disarming channels, choosing a plan per channel, choosing a plan on the live view's alert set
 * screen, and recording a speech and syncing it to other channels. Navigation comes from
 * MfrmRemoteSettingMenuControllerTest (openDeviceList, openMenu, row, shown, tapItem, back). Each
 * check reads adapter views, drawables, toasts and popups through Robolectric shadows. A setting
 * made on one screen is proven by reopening the screen from the same menu, or by reading the
 * simulated device's files in BusinessSdkStub.
 */
package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.alertball.MfrmAlertPlanSelectController;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The alert plan of a recorder's channels: armed at one tap, and armed still when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmAlertPlanChannelControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** Recorder-01's remote settings menu, from the device list. */
    private static Activity menu() throws Exception {
        // Each call walks from the device list again and returns a fresh menu activity.
        return MfrmRemoteSettingMenuControllerTest.openMenu(MfrmRemoteSettingMenuControllerTest.openDeviceList(), "Recorder-01");
    }

    /** Plan management of the menu: the channels whose alert plan the device reports on (command 51, all here). */
    private static Activity plans(Activity menu) throws Exception {
        // Calling this again on the same menu opens a new plan screen, and the tests use that to
        // see what the device kept.
        return MfrmRemoteSettingMenuControllerTest.row(menu, R.id.rl_plan_management);
    }

    private static int status(Activity plans, int position) {
        ListView list = (ListView) plans.findViewById(R.id.lv_alert_plan_channel);
        // Builds the row through getView with a null convertView, so the result comes from the
        // adapter's data even for rows off screen. It returns the resource id that the status
        // image's background was created from.
        return shadowOf(list.getAdapter().getView(position, null, list).findViewById(R.id.img_channel_alert_plan_status)
                .getBackground()).getCreatedFromResId();
    }

    @Test
    public void armedChannelsStayArmed() throws Exception {
        Activity menu = menu();
        Activity plans = plans(menu);
        // Four channels are listed, and the one at position 2 starts closed.
        assertEquals(4, ((ListView) plans.findViewById(R.id.lv_alert_plan_channel)).getAdapter().getCount());
        assertEquals(R.drawable.alert_plan_status_close, status(plans, 2));

        ProgramRun.tap(plans.findViewById(R.id.rl_a_key_to_set_defence));
        // The one-tap arm asks for confirmation first; only the dialog's OK sends it.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals(plans.getString(R.string.alert_channel_protect_success), ShadowToast.getTextOfLatestToast());

        // Back closes the plan screen, and opening it again re-reads the plans. Open icons at
        // positions 0 and 3 then show that the arming was kept.
        ProgramRun.tap(plans.findViewById(R.id.img_back));
        Activity again = plans(menu);
        assertEquals(R.drawable.alert_plan_status_open, status(again, 0));
        assertEquals(R.drawable.alert_plan_status_open, status(again, 3));
    }

    @Test
    public void inSelectModeOnlyTheTickedChannelIsArmed() throws Exception {
        Activity plans = plans(menu());
        ProgramRun.tap(plans.findViewById(R.id.rl_a_key_to_set_defence));
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        ListView list = (ListView) plans.findViewById(R.id.lv_alert_plan_channel);
        // A long press on row 0 enters select mode; settling lets the list redraw before row 1's
        // select image is tapped.
        MfrmRemoteSettingMenuControllerTest.shown(list, 0).findViewById(R.id.rl_alert_plan_channelitem).performLongClick();
        ProgramRun.settle();
        ProgramRun.tap(MfrmRemoteSettingMenuControllerTest.shown(list, 1).findViewById(R.id.img_channel_select));

        // All channels were armed above; revoking in select mode with row 1 ticked must close
        // channel 1 and leave channel 0 open.
        ProgramRun.tap(plans.findViewById(R.id.rl_a_key_to_revoke_defence));
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals(plans.getString(R.string.alert_channel_removal_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.alert_plan_status_open, status(plans, 0));
        assertEquals(R.drawable.alert_plan_status_close, status(plans, 1));
    }

    /** Taps a channel's row on the channel screen and returns the screen it opens. */
    private static Activity openChannel(Activity channels, int position) throws Exception {
        ListView list = (ListView) channels.findViewById(R.id.lv_alert_plan_channel);
        ProgramRun.tap(MfrmRemoteSettingMenuControllerTest.shown(list, position).findViewById(R.id.rl_alert_plan_channelitem));
        return ProgramRun.follow(channels);
    }

    /**
     * Draws the group header with a fresh view and returns the resource id of its state image's
     * drawable: img_select marks the chosen plan and img_normal the others.
     */
    private static int planState(Activity select, int group) {
        ExpandableListView list = (ExpandableListView) select.findViewById(R.id.expandablelistview);
        View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        return shadowOf(((ImageView) row.findViewById(R.id.img_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPlanChosenForAChannelIsKept() throws Exception {
        Activity plans = plans(menu());
        Activity select = openChannel(plans, 1);
        // Channel 1 opens the plan chooser with the first plan, group 0, chosen.
        assertTrue(select instanceof MfrmAlertPlanSelectController);
        assertEquals(R.drawable.img_select, planState(select, 0));

        ExpandableListView groups = (ExpandableListView) select.findViewById(R.id.expandablelistview);
        MfrmRemoteSettingMenuControllerTest.tapItem(groups, 1);
        ProgramRun.tap(select.findViewById(R.id.btn_save));
        // Saving closes the chooser, and back then returns to the plan screen so the next row tap
        // can be followed from it.
        assertTrue(select.isFinishing());
        MfrmRemoteSettingMenuControllerTest.back(plans, select);

        Activity again = openChannel(plans, 1);
        // When reopened, channel 1 shows the second plan chosen and the first cleared.
        assertEquals(R.drawable.img_normal, planState(again, 0));
        assertEquals(R.drawable.img_select, planState(again, 1));
        assertEquals(R.drawable.img_select, planState(openChannel(plans, 0), 0)); // the other channel keeps its plan
    }

    /**
     * The alert set screen of the live view's playing channel: its plan row opens the device's plans
     * (MdlgAlertTypeList), one row each; the second one tapped is the plan chosen.
     */
    @Test
    public void theSecondPlanIsChosenOnTheAlertSetScreen() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        MfrmVideoChannelSettingControllerTest.play(main, "Recorder-01-2");
        // The alert button opens a popup, and that popup's alert-set item starts the alert set
        // screen from the main activity.
        ProgramRun.tap(main.findViewById(R.id.ll_alert));
        ProgramRun.tap(popup().findViewById(R.id.ll_alert_alertset));
        Activity alert = ProgramRun.follow(main);
        TextView plan = (TextView) alert.findViewById(R.id.txt_alert_plan_main);
        assertEquals(alert.getString(R.string.new_alert_plan_one), plan.getText().toString());

        ProgramRun.tap(plan);
        ViewGroup plans = (ViewGroup) popup().findViewById(R.id.ll_alert_typelist_root);
        // The plans are the popup's child views in order, so child 1 is the second plan.
        assertEquals(2, plans.getChildCount());
        ProgramRun.tap(plans.getChildAt(1));
        assertEquals(alert.getString(R.string.new_alert_plan_two), plan.getText().toString());
    }

    private static View popup() {
        // Returns the latest popup window of the whole application, whichever screen showed it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String speeches(Activity speechList) {
        ListView list = (ListView) speechList.findViewById(R.id.lv_remotesetting_speech_list);
        StringBuilder names = new StringBuilder();
        // A list without an adapter, or with an empty one, gives an empty string, as channel 1
        // does before the sync.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_speech_item_name))
                    .getText()).append(' ');
        }
        // Names are joined with spaces and the trailing space is trimmed, so two speeches read
        // "Warning Welcome".
        return names.toString().trim();
    }

    @Test
    public void aRecordedSpeechIsSyncedToTwoChannelsWhichListIt() throws Exception {
        Activity channels = MfrmRemoteSettingMenuControllerTest.row(menu(), R.id.rl_speech_upload);
        Activity speechList = openChannel(channels, 0);
        // Channel 0 starts with two speeches, and channel 1 starts with none.
        assertEquals("Warning Welcome", speeches(speechList));
        assertEquals("", speeches(openChannel(channels, 1)));
        ListView list = (ListView) speechList.findViewById(R.id.lv_remotesetting_speech_list);
        ProgramRun.tap(MfrmRemoteSettingMenuControllerTest.shown(list, 0).findViewById(R.id.txt_speech_item_name));
        Activity recorder = ProgramRun.follow(speechList);
        ProgramRun.tap(recorder.findViewById(R.id.img_recorder_recorder));
        Thread.sleep(3000); // three seconds recorded
        ProgramRun.tap(recorder.findViewById(R.id.img_recorder_recorder));

        ProgramRun.tap(recorder.findViewById(R.id.img_recorder_sync));
        Activity sync = ProgramRun.follow(recorder);
        ListView targets = (ListView) sync.findViewById(R.id.lv_channel_list);
        // Ticks positions 1 and 2 of the sync list, the two channels that later list the speech.
        for (int position = 1; position <= 2; position++) {
            MfrmRemoteSettingMenuControllerTest.tapItem(targets, position);
        }
        ProgramRun.tap(sync.findViewById(R.id.btn_sync));
        // The latest toast serves as the assertion message, so a failed sync reports what the
        // screen said.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), sync.isFinishing());
        MfrmRemoteSettingMenuControllerTest.back(recorder, sync);
        // Polls at most 50 times at 100 ms, about five seconds, settling each time so the recorder
        // screen can act on the upload's result and finish.
        for (int i = 0; i < 50 && !recorder.isFinishing(); i++) { // the upload runs on a thread of its own
            Thread.sleep(100);
            ProgramRun.settle();
        }
        assertEquals(recorder.getString(R.string.device_videoplay_videoparamset_success), ShadowToast.getTextOfLatestToast());

        // Channels 1 and 2 were ticked and now list Warning; channel 3 was not ticked and stays
        // empty.
        assertEquals("Warning", speeches(openChannel(channels, 1)));
        assertEquals("Warning", speeches(openChannel(channels, 2)));
        assertEquals("", speeches(openChannel(channels, 3)));
        // Reads the uploaded file straight from the simulated device, by the path the sync stored
        // it under.
        byte[] amr = BusinessSdkStub.get().device("1000000000000000000001").files.get("syssound/1/Warning");
        // Strips the 6-byte AMR header, then divides by 32 bytes per frame and 50 frames per
        // second. Three seconds give 150 frames, 4800 bytes (4806 with the header), and (4806 - 6)
        // / 32 / 50 = 3. Integer division still gives 3 with up to 49 extra frames.
        assertEquals(3, (amr.length - "#!AMR\n".length()) / 32 / 50); // 50 frames of 32 bytes a second
    }

    /** A volume key pressed on the sync screen leaves it open; Back closes it. */
    @Test
    public void aVolumeKeyLeavesTheSyncScreenOpen() throws Exception {
        Activity speechList = openChannel(MfrmRemoteSettingMenuControllerTest.row(menu(), R.id.rl_speech_upload), 0);
        ListView list = (ListView) speechList.findViewById(R.id.lv_remotesetting_speech_list);
        ProgramRun.tap(MfrmRemoteSettingMenuControllerTest.shown(list, 0).findViewById(R.id.txt_speech_item_name));
        Activity recorder = ProgramRun.follow(speechList);
        ProgramRun.tap(recorder.findViewById(R.id.img_recorder_recorder));
        ProgramRun.tap(recorder.findViewById(R.id.img_recorder_recorder)); // sync shows once a speech is recorded
        ProgramRun.tap(recorder.findViewById(R.id.img_recorder_sync));
        Activity sync = ProgramRun.follow(recorder);

        // Sends a full press, down then up, so a handler on either edge sees it; the screen must
        // stay open.
        sync.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        sync.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(sync.isFinishing());
        sync.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sync.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(sync.isFinishing());
    }
}
