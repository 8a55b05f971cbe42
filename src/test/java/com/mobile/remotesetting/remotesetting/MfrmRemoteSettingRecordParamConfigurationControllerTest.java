/*
 * Checks that a delay time picked for one channel of Recorder-01 is saved on the device for that
 * channel alone. params walks from the remote settings menu through record configuration and
 * parameters to the channel list, taps the row at the given position and returns the parameter
 * screen it starts. The test picks an option on the time picking screen, hands its result back,
 * saves, and then opens the screen again for channels 1 and 0.
 */
package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A channel's record parameters: the delay time picked in MfrmSelectTimeActivity, saved on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmRemoteSettingRecordParamConfigurationControllerTest {

    /**
     * Only the services start here; the test opens the device list and menu itself.
     */
    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** From the menu: record configuration, parameters, the channel at the position. */
    private static Activity params(Activity menu, int position) throws Exception {
        Activity record = MfrmRemoteSettingMenuControllerTest.row(menu, R.id.rl_record_configuration);
        ProgramRun.tap(record.findViewById(R.id.rl_parameterconfiguration));
        Activity channels = ProgramRun.follow(record);
        // The position counts the rows as shown, so the row must be on the screen.
        MfrmRemoteSettingMenuControllerTest.tap(channels, R.id.lv_remotesetting_channel_list, position);
        return ProgramRun.follow(channels);
    }

    @Test
    public void aPickedDelayTimeIsSavedOnTheDevice() throws Exception {
        Activity menu = MfrmRemoteSettingMenuControllerTest.openMenu(MfrmRemoteSettingMenuControllerTest.openDeviceList(), "Recorder-01");
        Activity param = params(menu, 1);
        ProgramRun.tap(param.findViewById(R.id.rl_remote_setting_delay_record_time));
        Activity picker = ProgramRun.follow(param);
        ProgramRun.tap(picker.findViewById(R.id.ll_settingtime_four));
        // The picked time reaches the parameter screen only as a result, so the picker's result is
        // handed back before saving.
        MfrmRemoteSettingMenuControllerTest.back(param, picker);
        ProgramRun.tap(param.findViewById(R.id.txt_remote_setting_record_param_save));
        assertEquals(param.getString(R.string.device_videoplay_videoparamset_success), ShadowToast.getTextOfLatestToast());

        // params opens a new parameter screen, so the text shown comes from what was saved, not
        // from the edited screen.
        assertEquals("60s", ((TextView) params(menu, 1).findViewById(R.id.txt_remote_setting_delay_record_time))
                .getText().toString());
        // Channel 0 was never changed and must still show 30s, which shows that the save touched
        // channel 1 only.
        assertEquals("30s", ((TextView) params(menu, 0).findViewById(R.id.txt_remote_setting_delay_record_time))
                .getText().toString());
    }
}
