package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.remotesetting.R;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The alert plan of a recorder's channels: armed at one tap, and armed still when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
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
}
