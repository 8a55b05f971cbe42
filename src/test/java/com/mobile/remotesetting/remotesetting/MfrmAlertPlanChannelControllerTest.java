package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.alertball.MfrmAlertPlanSelectController;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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
        return MfrmRemoteSettingMenuControllerTest.openMenu(MfrmDeviceManageControllerTest.openDeviceList(), "Recorder-01");
    }

    /** Plan management of the menu: the channels whose alert plan the device reports on (command 51, all here). */
    private static Activity plans(Activity menu) throws Exception {
        return MfrmRemoteSettingMenuControllerTest.row(menu, R.id.rl_plan_management);
    }

    private static int status(Activity plans, int position) {
        ListView list = (ListView) plans.findViewById(R.id.lv_alert_plan_channel);
        return shadowOf(list.getAdapter().getView(position, null, list).findViewById(R.id.img_channel_alert_plan_status)
                .getBackground()).getCreatedFromResId();
    }

    @Test
    public void armedChannelsStayArmed() throws Exception {
        Activity menu = menu();
        Activity plans = plans(menu);
        assertEquals(4, ((ListView) plans.findViewById(R.id.lv_alert_plan_channel)).getAdapter().getCount());
        assertEquals(R.drawable.alert_plan_status_close, status(plans, 2));

        plans.findViewById(R.id.rl_a_key_to_set_defence).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ProgramRun.settle();
        assertEquals(plans.getString(R.string.alert_channel_protect_success), ShadowToast.getTextOfLatestToast());

        plans.findViewById(R.id.img_back).performClick();
        Activity again = plans(menu);
        assertEquals(R.drawable.alert_plan_status_open, status(again, 0));
        assertEquals(R.drawable.alert_plan_status_open, status(again, 3));
    }

    @Test
    public void inSelectModeOnlyTheTickedChannelIsArmed() throws Exception {
        Activity plans = plans(menu());
        plans.findViewById(R.id.rl_a_key_to_set_defence).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ProgramRun.settle();
        ListView list = (ListView) plans.findViewById(R.id.lv_alert_plan_channel);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_alert_plan_channelitem).performLongClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_channel_select).performClick();

        plans.findViewById(R.id.rl_a_key_to_revoke_defence).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ProgramRun.settle();
        assertEquals(plans.getString(R.string.alert_channel_removal_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.alert_plan_status_open, status(plans, 0));
        assertEquals(R.drawable.alert_plan_status_close, status(plans, 1));
    }

    /** Taps a channel's row on the channel screen and returns the screen it opens. */
    private static Activity openChannel(Activity channels, int position) throws Exception {
        ListView list = (ListView) channels.findViewById(R.id.lv_alert_plan_channel);
        list.getAdapter().getView(position, null, list).findViewById(R.id.rl_alert_plan_channelitem).performClick();
        ProgramRun.settle();
        return ProgramRun.follow(channels);
    }

    private static int planState(Activity select, int group) {
        ExpandableListView list = (ExpandableListView) select.findViewById(R.id.expandablelistview);
        View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        return shadowOf(((ImageView) row.findViewById(R.id.img_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPlanChosenForAChannelIsKept() throws Exception {
        Activity plans = plans(menu());
        Activity select = openChannel(plans, 1);
        assertTrue(select instanceof MfrmAlertPlanSelectController);
        assertEquals(R.drawable.img_select, planState(select, 0));

        ExpandableListView groups = (ExpandableListView) select.findViewById(R.id.expandablelistview);
        groups.performItemClick(groups.getExpandableListAdapter().getGroupView(1, false, null, groups), 1, 1);
        select.findViewById(R.id.btn_save).performClick();
        ProgramRun.settle();
        assertTrue(select.isFinishing());
        MfrmRemoteSettingMenuControllerTest.back(plans, select);

        Activity again = openChannel(plans, 1);
        assertEquals(R.drawable.img_normal, planState(again, 0));
        assertEquals(R.drawable.img_select, planState(again, 1));
        assertEquals(R.drawable.img_select, planState(openChannel(plans, 0), 0)); // the other channel keeps its plan
    }

    /** A finger's tap on a view where the screen shows it (a list row takes it only if it is on the screen). */
    private static void touch(Activity screen, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        screen.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String speeches(Activity speechList) {
        ListView list = (ListView) speechList.findViewById(R.id.lv_remotesetting_speech_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_speech_item_name))
                    .getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void aRecordedSpeechIsSyncedToTwoChannelsWhichListIt() throws Exception {
        Activity channels = MfrmRemoteSettingMenuControllerTest.row(menu(), R.id.rl_speech_upload);
        Activity speechList = openChannel(channels, 0);
        assertEquals("Warning Welcome", speeches(speechList));
        assertEquals("", speeches(openChannel(channels, 1)));
        ListView list = (ListView) speechList.findViewById(R.id.lv_remotesetting_speech_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_speech_item_name).performClick();
        Activity recorder = ProgramRun.follow(speechList);
        recorder.findViewById(R.id.img_recorder_recorder).performClick();
        recorder.findViewById(R.id.img_recorder_recorder).performClick();

        recorder.findViewById(R.id.img_recorder_sync).performClick();
        Activity sync = ProgramRun.follow(recorder);
        ListView targets = (ListView) sync.findViewById(R.id.lv_channel_list);
        for (int position = 1; position <= 2; position++) {
            touch(sync, targets.getChildAt(position));
        }
        sync.findViewById(R.id.btn_sync).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), sync.isFinishing());
        MfrmRemoteSettingMenuControllerTest.back(recorder, sync);
        for (int i = 0; i < 50 && !recorder.isFinishing(); i++) { // the upload runs on a thread of its own
            Thread.sleep(100);
            ProgramRun.settle();
        }
        assertEquals(recorder.getString(R.string.device_videoplay_videoparamset_success), ShadowToast.getTextOfLatestToast());

        assertEquals("Warning", speeches(openChannel(channels, 1)));
        assertEquals("Warning", speeches(openChannel(channels, 2)));
        assertEquals("", speeches(openChannel(channels, 3)));
    }
}
