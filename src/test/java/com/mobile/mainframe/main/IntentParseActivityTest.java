package com.mobile.mainframe.main;

import static com.mobile.test.ProgramRun.text;
import static com.mobile.device.device.share.ShareChannelSelectionControllerTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.mobile.Eyenor.R;
import com.mobile.device.alarm.AlarmTypeUtils;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.android.controller.ActivityController;

/** Links and notifications that open the program from outside, and the empty guider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN", shadows = IntentParseActivityTest.ShadowTaskStack.class)
public class IntentParseActivityTest {

    /** Screens a TaskStackBuilder starts are recorded like those startActivity starts. */
    @Implements(Instrumentation.class)
    public static class ShadowTaskStack extends ShadowInstrumentation {
        /**
         * Hands a start of several intents for a user to execStartActivities, which records them
         * where getNextStartedActivity reads them; the user id is dropped, and 0 is returned in
         * place of a real start result.
         */
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
                Intent[] intents, Bundle options, int userId) {
            execStartActivities(who, contextThread, token, target, intents, options);
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test needs the stub services; tearDown stops them so the next test begins without
        // their state.
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** The system delivers a VIEW link to IntentParseActivity; returns the intent it started. */
    private static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The explicit class lets Robolectric build IntentParseActivity with this very intent, so
        // it reads the link in onCreate.
        view.setClass(RuntimeEnvironment.getApplication(), IntentParseActivity.class);
        // setup runs create, start and resume, so all of the link's parsing and forwarding happens
        // here.
        Activity parse = Robolectric.buildActivity(IntentParseActivity.class, view).setup().get();
        // The activity only routes: it must finish once it has handed the link on.
        assertTrue(parse.isFinishing());
        // Reads the application's queue of started intents, which also holds the ones the shadow
        // above records; the call removes the intent it returns and gives null if none was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aDeviceLinkWhileTheProgramRunsOpensAddDeviceWithTheCode() throws Exception {
        ProgramRun.launch();
        // Drops the intents the launch itself started, so the one read after the link is the
        // link's own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The code a device's share QR code carries (see MfrmQRCodeShareController), URL-encoded.
        String code = "{\"address\":\"127.0.0.1:6003\",\"caption\":\"Camera-02\",\"username\":\"admin\","
                + "\"channelCount\":1,\"smartIpcType\":0}";
        // Encoding keeps the quotes, braces and colons of the code inside one query value; the
        // assertion on Code below needs it decoded back to the raw string.
        Intent next = open("mobileclient://open?qrcode=" + Uri.encode(code));
        assertEquals(MfrmAddDeviceController.class.getName(), next.getComponent().getClassName());
        assertEquals(code, next.getStringExtra("Code"));
        assertTrue(next.getBooleanExtra("isOpen", false));
        // Showing the add screen checks the code was really parsed: its caption and the port from
        // its address must appear.
        Activity add = ProgramRun.show(next);
        assertTrue(shows(add.getWindow().getDecorView(), "Camera-02"));
        assertTrue(shows(add.getWindow().getDecorView(), "6003"));
    }

    @Test
    public void onAColdStartLinksAndAlarmsGoThroughTheWelcomeScreen() throws Exception {
        // Nothing was launched, so this is a cold start: the welcome gets the code as uri, with
        // openType 31 for an open link.
        Intent next = open("mobileclient://open?qrcode=1000000000000000000003");
        assertEquals(MfrmWelcome.class.getName(), next.getComponent().getClassName());
        assertEquals("1000000000000000000003", next.getStringExtra("uri"));
        assertEquals(31, next.getIntExtra("openType", 0));

        // An alarm link on a cold start: the welcome gets alarmId and hostId as strings,
        // alarmTypeId parsed to the int 15, and openType 32.
        next = open("mobileclient://alarm?type=2&alarmId=A7&alarmTypeId=15&hostId=H1000000000000000000001");
        assertEquals(MfrmWelcome.class.getName(), next.getComponent().getClassName());
        assertEquals("A7", next.getStringExtra("alarmId"));
        assertEquals(15, next.getIntExtra("alarmTypeId", 0));
        assertEquals("H1000000000000000000001", next.getStringExtra("hostId"));
        assertEquals(32, next.getIntExtra("openType", 0));
    }

    /** A type or alarm type that is no number counts as 0: the link is a device's code, the alarm goes on. */
    @Test
    public void aTypeThatIsNoNumberCountsAsZero() throws Exception {
        // type=qr parses to 0, which still counts as a device's code, so openType stays 31.
        Intent next = open("mobileclient://open?type=qr&qrcode=1000000000000000000003");
        assertEquals(MfrmWelcome.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("openType", 0));

        // alarmTypeId=face parses to 0, yet the alarm is still forwarded with its id.
        next = open("mobileclient://alarm?type=2&alarmId=A7&alarmTypeId=face&hostId=H1000000000000000000001");
        assertEquals(MfrmWelcome.class.getName(), next.getComponent().getClassName());
        assertEquals("A7", next.getStringExtra("alarmId"));
        assertEquals(32, next.getIntExtra("openType", 0));
    }

    /** While the program runs, an alarm's link opens its detail, which names the alarm's type, device and channel. */
    @Test
    public void anAlarmLinkOpensTheAlarmsDetail() throws Exception {
        // Logged in, so the alarm link goes straight to a detail screen instead of through the
        // welcome.
        ProgramRun.launchAndLogIn();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent next = open("mobileclient://alarm?type=2&alarmId=A1&alarmTypeId=1&hostId=H1000000000000000000001");
        assertEquals(MfrmAlarmDetailController.class.getName(), next.getComponent().getClassName());
        Activity detail = ProgramRun.show(next);
        // The expected name comes from the same utility for type 1, so the check holds in any
        // language.
        assertEquals(AlarmTypeUtils.getAlarmTypeName(detail, 1), text(detail, R.id.tv_alarmpicture_bottom_alarmname));
        assertEquals("Recorder-01", text(detail, R.id.tv_alarmpicture_bottom_devicename));
        assertEquals(detail.getString(R.string.device_alarm_channel),
                text(detail, R.id.tv_alarmpicture_bottom_alarmchannel_name));
        assertEquals("Recorder-01-1", text(detail, R.id.tv_alarmpicture_bottom_alarmchannel));
    }

    /** A face alarm's push notification (its link) opens the face detail: type, device, channel and the person. */
    @Test
    public void aFaceAlarmsNotificationOpensTheFaceDetail() throws Exception {
        ProgramRun.launchAndLogIn();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Type 15 picks the face detail, where type 1 above picked the general alarm detail.
        Intent next = open("mobileclient://alarm?type=2&alarmId=A4&alarmTypeId=15&hostId=H1000000000000000000001");
        assertEquals(MfrmFaceAlarmDetailController.class.getName(), next.getComponent().getClassName());
        Activity face = ProgramRun.show(next);
        // The face screen's type label is compared with getAlarmTypeNVR for 2, not with the link's
        // 15.
        assertEquals(AlarmTypeUtils.getAlarmTypeNVR(face, 2), text(face, R.id.txt_alarm_type));
        assertEquals("Recorder-01", text(face, R.id.txt_alarm_device_name));
        assertEquals("Recorder-01-2", text(face, R.id.txt_alarm_channel_name));
        assertEquals("Zhang Wei", text(face, R.id.txt_name));
    }

    @Test
    public void theEmptyGuiderStartsTheWelcomeOnlyAsTheTaskRoot() throws Exception {
        // Built with no intent and as the task root by default, the guider finishes and starts the
        // welcome.
        Activity guider = Robolectric.buildActivity(GuiderEmptyActivity.class).setup().get();
        assertTrue(guider.isFinishing());
        assertEquals(MfrmWelcome.class.getName(),
                shadowOf(guider).getNextStartedActivity().getComponent().getClassName());

        // buildActivity without setup leaves onCreate unrun, so setIsTaskRoot(false) can apply
        // before the guider decides.
        ActivityController<GuiderEmptyActivity> above = Robolectric.buildActivity(GuiderEmptyActivity.class);
        shadowOf(above.get()).setIsTaskRoot(false);
        assertTrue(above.setup().get().isFinishing());
        // Not the task root: it still finishes but starts nothing.
        assertNull(shadowOf(above.get()).getNextStartedActivity());
    }
}
