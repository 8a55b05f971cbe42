/*
 * Exercises the push-time plans behind the local settings' alarm-plan row, with the plans kept on
 * a web server on port 7000. The tests add a plan through the time config screen, list it and
 * delete it, refuse a fifth plan, turn the plans on again after a failed switch, and check the
 * time zone saved for a plan made in summer time. openPlans logs in, seeds the account with plans
 * over HTTP and opens the plan screen under a controller. pickTime confirms a time through its
 * dialog. The server's answer is read back directly where the screen shows nothing.
 */
package com.mobile.mainframe.setting;

import static com.mobile.device.alarm.MfrmAlarmManageControllerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.LoginUtils;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.test.ProgramRun;
import com.mobile.webstub.CloudWebServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Scanner;
import java.util.TimeZone;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The push-time plans of the local settings, through NoHttp and the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class PushTimePlanControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void planIsAddedListedAndDeleted() throws Exception {
        ActivityController<? extends Activity> plan = openPlans(0);
        ListView list = (ListView) plan.get().findViewById(R.id.lv_alarm_plan);
        // The switch turns the plans on and shows the list, empty for a fresh account.
        ProgramRun.tap(plan.get().findViewById(R.id.img_btn_alarm_plan));
        assertEquals(0, list.getAdapter().getCount());

        ProgramRun.tap(plan.get().findViewById(R.id.ll_alarm_plan_add_time));
        Activity config = ProgramRun.follow(plan.get());
        // Week entries 1 and 3 come back as Monday and Wednesday, joined with a comma in the row's
        // week text.
        ProgramRun.tap(config.findViewById(R.id.ll_alarm_plan_week_1));
        ProgramRun.tap(config.findViewById(R.id.ll_alarm_plan_week_3));
        pickTime(config, R.id.tv_start_time, R.id.ll_alarm_plan_start_time, "08:00");
        pickTime(config, R.id.tv_end_time, R.id.ll_alarm_plan_end_time, "18:30");
        ProgramRun.tap(config.findViewById(R.id.tv_save));
        assertEquals(config.getString(R.string.alarm_message_plan_add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(config.isFinishing());

        // Pause and resume bring the list back to the front so it can reload the plans before they
        // are counted.
        plan.pause().resume();
        ProgramRun.settle();
        assertEquals(1, list.getAdapter().getCount());
        // The row is built from the adapter with no view to reuse, so its texts can be read
        // without the list laying it out.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("08:00-18:30", ((TextView) row.findViewById(R.id.tv_item_time)).getText().toString());
        assertEquals(config.getString(R.string.alarm_plan_time_monday) + ","
                + config.getString(R.string.alarm_plan_time_wednesday),
                ((TextView) row.findViewById(R.id.tv_item_week)).getText().toString());

        // Tapping the row opens an edit screen; the delete needs the dialog's OK before the
        // success toast.
        tapRow(list, 0);
        Activity edit = ProgramRun.follow(plan.get());
        ProgramRun.tap(edit.findViewById(R.id.ll_alarm_plan_delete_time));
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals(edit.getString(R.string.alarm_message_plan_delete_success), ShadowToast.getTextOfLatestToast());

        plan.pause().resume();
        ProgramRun.settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aFifthPlanIsRefused() throws Exception {
        // With four plans already on the account, the switch shows them, and the add row then
        // refuses a fifth with a toast and starts no screen.
        ActivityController<? extends Activity> plan = openPlans(4);
        ProgramRun.tap(plan.get().findViewById(R.id.img_btn_alarm_plan));
        assertEquals(4, ((ListView) plan.get().findViewById(R.id.lv_alarm_plan)).getAdapter().getCount());
        ProgramRun.tap(plan.get().findViewById(R.id.ll_alarm_plan_add_time));
        assertEquals(plan.get().getString(R.string.alarm_message_set_time_max), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plan.get()).getNextStartedActivity());
    }

    @Test
    public void aSwitchThatFailedTurnsThePlansOnAtTheNextTap() throws Exception {
        ActivityController<? extends Activity> plan = openPlans(0);
        // The running server is reached through ProgramRun's static field and stopped so the
        // switch fails, then started again on 7000, the port every URL here uses.
        CloudWebServer server = ReflectionHelpers.getStaticField(ProgramRun.class, "server");
        server.stop();
        ProgramRun.tap(plan.get().findViewById(R.id.img_btn_alarm_plan));
        assertEquals(plan.get().getString(R.string.alarm_plan_enable_set_fail), ShadowToast.getTextOfLatestToast());
        server.start(7000);
        ProgramRun.tap(plan.get().findViewById(R.id.img_btn_alarm_plan));
        // The second tap turns the plans on, so the add row is shown.
        assertTrue(plan.get().findViewById(R.id.ll_alarm_plan_add_time).isShown());
    }

    @Test
    public void aPlanAddedInSummerTimeCarriesTheZonesSummerOffset() throws Exception {
        TimeZone berlin = TimeZone.getTimeZone("Europe/Berlin");
        boolean inBerlin = berlin.inDaylightTime(new Date());
        TimeZone home = TimeZone.getDefault();
        // one of the two keeps summer time at any date
        TimeZone.setDefault(inBerlin ? berlin : TimeZone.getTimeZone("Australia/Sydney"));
        try {
            ActivityController<? extends Activity> plan = openPlans(0);
            ProgramRun.tap(plan.get().findViewById(R.id.img_btn_alarm_plan));
            ProgramRun.tap(plan.get().findViewById(R.id.ll_alarm_plan_add_time));
            Activity config = ProgramRun.follow(plan.get());
            ProgramRun.tap(config.findViewById(R.id.ll_alarm_plan_week_1));
            pickTime(config, R.id.tv_start_time, R.id.ll_alarm_plan_start_time, "08:00");
            pickTime(config, R.id.tv_end_time, R.id.ll_alarm_plan_end_time, "18:30");
            ProgramRun.tap(config.findViewById(R.id.tv_save));
            assertEquals(config.getString(R.string.alarm_message_plan_add_success), ShadowToast.getTextOfLatestToast());
            URL list = new URL("http://" + AreaUtils.AREA_CONFIG.getDomain()
                    + ":7000/wsp2p/rest/PushTime/getPushTimeListByUserId?userId=" + LoginUtils.getUserInfo(config).getStrId());
            // The \A delimiter makes the whole response one token, read by a single next().
            Scanner answer = new Scanner(list.openStream(), "UTF-8").useDelimiter("\\A");
            // The account's only plan is the first entry of the content array.
            JSONObject saved = new JSONObject(answer.next()).getJSONArray("content").getJSONObject(0);
            assertEquals(inBerlin ? 2 : 11, saved.getInt("timeZone"));
        } finally {
            // Restoring the default zone in finally keeps a failed assertion from changing the
            // zone for later tests.
            TimeZone.setDefault(home);
        }
    }

    /**
     * From the main screen after a log-in: the menu's local settings, then its alarm-plan row; the account
     * has {@code plans} plans on the cloud first (added as another phone of the account would).
     */
    private static ActivityController<? extends Activity> openPlans(int plans) throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        assertTrue(main instanceof MainActivity);
        String userId = LoginUtils.getUserInfo(main).getStrId();
        // Each seeded plan gets its own day and hours: for i 2 the query is day 3, 02:00 to 12:00,
        // zone 8.
        for (int i = 0; i < plans; i++) {
            HttpURLConnection add = (HttpURLConnection) new URL("http://" + AreaUtils.AREA_CONFIG.getDomain()
                    + ":7000/wsp2p/rest/PushTime/addPushTime?userId=" + userId + "&day=" + (i + 1)
                    + "&startTime=0" + i + ":00&endTime=1" + i + ":00&timeZone=8").openConnection();
            // Each add must answer 200 before the screens open, so a failed seed stops the test
            // here.
            assertEquals(200, add.getResponseCode());
            add.disconnect();
        }
        ProgramRun.tap(main.findViewById(R.id.relativelay_localconfig));
        ProgramRun.tap(main.findViewById(R.id.ll_localsetting_alarm_plan));
        // The started intent is checked for the plan screen, then built into its own controller so
        // the tests can pause and resume it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PushTimePlanController.class.getName(), next.getComponent().getClassName());
        ActivityController<PushTimePlanController> plan =
                Robolectric.buildActivity(PushTimePlanController.class, next).setup();
        ProgramRun.settle();
        return plan;
    }

    /** Opens the time picker on a field that shows {@code time} and confirms it. */
    private static void pickTime(Activity config, int field, int row, String time) throws Exception {
        ((TextView) config.findViewById(field)).setText(time);
        ProgramRun.tap(config.findViewById(row));
        ProgramRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(time, ((TextView) config.findViewById(field)).getText().toString());
    }
}
