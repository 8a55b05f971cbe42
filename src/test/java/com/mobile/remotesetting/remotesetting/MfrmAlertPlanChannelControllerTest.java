package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.alertball.MfrmAlertPlanChannelController;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * The screen as the remote settings menu opens it (onClickAlertPlanManage): the channels whose alert plan
     * the device reports on (command 51, all of them here). The simulated devices are reached over DDNS, where
     * the menu does not ask the device for them, so the list is made here as the menu makes it.
     */
    private static Activity plans(Host host) throws Exception {
        List<Channel> channels = new ArrayList<Channel>();
        for (Channel c : host.getChannels()) {
            c.setAlertPlanEnable(1);
            channels.add(c);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmAlertPlanChannelController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putSerializable("channel", (Serializable) channels);
        bundle.putInt("fromFlag", 0);
        intent.putExtras(bundle);
        return ProgramRun.show(intent);
    }

    private static int status(Activity plans, int position) {
        ListView list = (ListView) plans.findViewById(R.id.lv_alert_plan_channel);
        return shadowOf(list.getAdapter().getView(position, null, list).findViewById(R.id.img_channel_alert_plan_status)
                .getBackground()).getCreatedFromResId();
    }

    @Test
    public void armedChannelsStayArmed() throws Exception {
        Host host = MfrmRemoteSettingMenuControllerTest.logOn("1000000000000000000001");
        Activity plans = plans(host);
        assertEquals(4, ((ListView) plans.findViewById(R.id.lv_alert_plan_channel)).getAdapter().getCount());
        assertEquals(R.drawable.alert_plan_status_close, status(plans, 2));

        plans.findViewById(R.id.rl_a_key_to_set_defence).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ProgramRun.settle();
        assertEquals(plans.getString(R.string.alert_channel_protect_success), ShadowToast.getTextOfLatestToast());

        Activity again = plans(host);
        assertEquals(R.drawable.alert_plan_status_open, status(again, 0));
        assertEquals(R.drawable.alert_plan_status_open, status(again, 3));
    }

    @Test
    public void inSelectModeOnlyTheTickedChannelIsArmed() throws Exception {
        Activity plans = plans(MfrmRemoteSettingMenuControllerTest.logOn("1000000000000000000001"));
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
