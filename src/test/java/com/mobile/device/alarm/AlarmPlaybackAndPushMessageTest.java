package com.mobile.device.alarm;

import static com.mobile.test.ProgramRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.provider.Settings;
import android.widget.ListView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.Alarm;
import com.mobile.device.push.MfrmPushMessageController;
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
import org.robolectric.shadows.ShadowToast;

/** An alarm's playback from its detail, for each bound device; the push message screen of an alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class AlarmPlaybackAndPushMessageTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /**
     * Both devices log on together; each one's channels get their rights, so each one's alarm opens its playback,
     * which plays the alarm's recording: the state clears and the time label follows the play.
     */
    @Test
    public void alarmPlaybackPlaysAnAlarmOfEachBoundDevice() throws Exception {
        Activity main = MfrmAlarmManageControllerTest.openAlarms(ProgramRun.launchAndLogIn());
        ListView list = (ListView) main.findViewById(R.id.alarmList);

        // newest first: the face alarm, A3 of Camera-01, then A2 and A1 of Recorder-01
        for (int position : new int[] {1, 3}) {
            MfrmAlarmManageControllerTest.tapRow(list, position);
            Activity detail = ProgramRun.follow(main);
            String hostId = ((Alarm) detail.getIntent().getSerializableExtra("alarm")).getStrHostId();
            ProgramRun.tap(detail.findViewById(R.id.relativelayout_alarmpicture_bottom_left));
            Activity play = ProgramRun.follow(detail);
            assertTrue(play instanceof MfrmAlarmRemotePlayController);
            assertEquals(hostId, ((Alarm) play.getIntent().getSerializableExtra("Alarm")).getStrHostId());
            // the screen waits for the host's log-on (checked each second), then reads the play time each second
            for (int i = 0; i < 4; i++) {
                Thread.sleep(1000);
                ProgramRun.settle();
            }
            assertEquals(hostId + ": " + ShadowToast.getTextOfLatestToast(), "",
                    text(play, R.id.text_alarm_play_status));
            assertNotEquals(hostId, "00:00", text(play, R.id.text_alarm_video_start_time));
            play.finish();
            ProgramRun.settle();
        }
    }

    /** The push message screen, opened for an alarm as its notification does, shows the alarm's data. */
    @Test
    public void thePushMessageScreenShowsTheAlarm() throws Exception {
        ProgramRun.launchAndLogIn();
        Activity push = ProgramRun.show(new Intent(RuntimeEnvironment.getApplication(), MfrmPushMessageController.class)
                .putExtra("id", "A2"));
        assertEquals("Recorder-01", text(push, R.id.text_push_message_device_name));
        assertEquals("Recorder-01-3", text(push, R.id.text_push_message_channel));
        assertEquals(AlarmTypeUtils.getAlarmTypeName(push, AlarmTypeUtils.ALARM_TYPE_PORT),
                text(push, R.id.text_push_message_type));
        assertTrue(text(push, R.id.text_push_message_time).length() > 0);
    }

    /** Left and come back to twice, the alarm playback still watches the auto-rotate setting once. */
    @Test
    public void theAlarmPlaybackWatchesAutoRotateOnceAfterComingBack() throws Exception {
        Activity main = MfrmAlarmManageControllerTest.openAlarms(ProgramRun.launchAndLogIn());
        MfrmAlarmManageControllerTest.tapRow((ListView) main.findViewById(R.id.alarmList), 1);
        Activity detail = ProgramRun.follow(main);
        ProgramRun.tap(detail.findViewById(R.id.relativelayout_alarmpicture_bottom_left));
        ActivityController<MfrmAlarmRemotePlayController> play = Robolectric.buildActivity(
                MfrmAlarmRemotePlayController.class, shadowOf(detail).getNextStartedActivity()).setup();
        ProgramRun.settle();
        play.pause().resume().pause().resume();
        ProgramRun.settle();
        int watching = 0;
        for (ContentObserver observer : shadowOf(play.get().getContentResolver())
                .getContentObservers(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION))) {
            if (observer.getClass().getEnclosingClass() == MfrmAlarmRemotePlayController.class) {
                watching++;
            }
        }
        assertEquals(1, watching);
    }
}
