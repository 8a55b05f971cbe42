package com.mobile.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmType;
import com.mobile.device.device.MfrmDeviceManageControllerTest;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The alarm list: opened from the side menu, filled from the account's devices, an alarm's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmAlarmManageControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void menuOpensTheAlarmListAndAnAlarmItsDetail() throws Exception {
        Activity main = openAlarms();
        ListView list = (ListView) main.findViewById(R.id.alarmList);
        assertEquals(3, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Activity detail = ProgramRun.follow(main);
        assertTrue(detail instanceof MfrmAlarmDetailController);
        assertEquals("A3", ((Alarm) detail.getIntent().getSerializableExtra("alarm")).getStrId());
    }

    @Test
    public void typeFilterListsOnlyThatTypesAlarms() throws Exception {
        Activity main = openAlarms();
        MfrmAlarmManageView view = (MfrmAlarmManageView) main.findViewById(R.id.device_alarm_alarmManage);
        view.onClickTypeItem(new AlarmType(AlarmTypeUtils.ALARM_TYPE_PORT, "I/O", true));
        ProgramRun.settle();
        assertEquals(1, view.getAlarmList().size());
        assertEquals("A2", view.getAlarmList().get(0).getStrId());
    }

    private static Activity openAlarms() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        main.findViewById(R.id.relativelay_alarmmanage).performClick();
        ProgramRun.settle();
        assertTrue(MainActivity.contentFragment instanceof MfrmAlarmManageController);
        return main;
    }

    /** The texts of a view tree. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        MfrmDeviceManageControllerTest.collect(view, texts);
        return texts.toString();
    }

    @Test
    public void deviceFilterListsTheAccountsDevicesAndFiltersByOne() throws Exception {
        Activity main = openAlarms();
        main.findViewById(R.id.rl_alarm_select_host).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView hosts = (GridView) popup.findViewById(R.id.gv_alarm_select_host);
        assertEquals(2, hosts.getAdapter().getCount());
        View recorder = hosts.getAdapter().getView(0, null, hosts);
        View camera = hosts.getAdapter().getView(1, null, hosts);
        assertEquals("[Recorder-01][Camera-01]", texts(recorder) + texts(camera));

        camera.findViewById(R.id.select_host_item_ll).performClick();
        popup.findViewById(R.id.txt_select_host_ok).performClick();
        ProgramRun.settle();
        assertEquals(1, ((ListView) main.findViewById(R.id.alarmList)).getAdapter().getCount());
        MfrmAlarmManageView view = (MfrmAlarmManageView) main.findViewById(R.id.device_alarm_alarmManage);
        assertEquals("A3", view.getAlarmList().get(0).getStrId());
    }

    /** The push setting's rows, once the devices are online (their P2P log-ons), reopened after a switch. */
    @Test
    public void pushSettingSwitchesADeviceOffAndOnAndKeepsIt() throws Exception {
        Activity main = MfrmDeviceManageControllerTest.openDeviceList();
        String online = "[" + main.getString(R.string.device_state_online) + "]";
        MfrmDeviceManageControllerTest.rowShowing(main, "Recorder-01", online);
        MfrmDeviceManageControllerTest.rowShowing(main, "Camera-01", online);
        main.findViewById(R.id.relativelay_alarmmanage).performClick();
        ProgramRun.settle();

        Activity push = openPush(main);
        ListView rows = (ListView) push.findViewById(R.id.lv_host);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("[Recorder-01]", texts(rows.getAdapter().getView(0, null, rows)));
        assertEquals(R.drawable.alarm_enable_on, switchOf(push, 0));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_alarm_push_switch).performClick();
        ProgramRun.settle();
        assertEquals(R.drawable.alarm_enable_off, switchOf(push, 0));

        push.findViewById(R.id.img_back).performClick();
        push = openPush(main);
        assertEquals(R.drawable.alarm_enable_off, switchOf(push, 0));
        assertEquals(R.drawable.alarm_enable_on, switchOf(push, 1));
        rows = (ListView) push.findViewById(R.id.lv_host);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_alarm_push_switch).performClick();
        ProgramRun.settle();
        assertEquals(R.drawable.alarm_enable_on, switchOf(push, 0));
    }

    private static Activity openPush(Activity main) throws Exception {
        main.findViewById(R.id.rl_alarm_push_setting).performClick();
        return ProgramRun.follow(main);
    }

    private static int switchOf(Activity push, int position) {
        ListView rows = (ListView) push.findViewById(R.id.lv_host);
        ImageView img = (ImageView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.img_alarm_push_switch);
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }
}
