package com.mobile.device.device.newsmartcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.Eyenor.R;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new smart-camera set-up from the add-device guide: the start page leads to the Wi-Fi step. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MfrmNewSmartStartViewControllerTest {

    @Before
    public void setUp() throws Exception {
        MfrmDeviceManageControllerTest.fresh();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void heardTheVoicePromptOpensTheWifiStep() throws Exception {
        Activity main = MfrmDeviceManageControllerTest.openDeviceList();
        main.findViewById(R.id.img_add_device).performClick();
        Activity guide = ProgramRun.follow(main);
        guide.findViewById(R.id.rl_add_device_smartcamera_new).performClick();
        Activity start = ProgramRun.follow(guide);
        start.findViewById(R.id.txt_voice_prompt_heard).performClick();
        Intent next = shadowOf(start).peekNextStartedActivity();
        assertEquals(MfrmNewSmartWIFISelectController.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("from", -1));
        Activity wifi = ProgramRun.follow(start);
        assertTrue(wifi.findViewById(R.id.newwifiselectguide).isShown());
    }
}
