package com.mobile.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmType;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The alarm list: opened from the side menu, filled from the account's devices, an alarm's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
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
}
