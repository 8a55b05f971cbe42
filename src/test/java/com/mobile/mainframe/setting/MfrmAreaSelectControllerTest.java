/*
 * Walks the area picker in order. A confirm with nothing chosen is refused with a toast and starts
 * nothing. A continent and a country are then picked on a second screen, and the result is handed
 * back by hand. A second confirm starts the main screen. ShadowTextToast is reset before each
 * test.
 */
package com.mobile.mainframe.setting;

import static com.mobile.device.alarm.MfrmAlarmManageControllerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.test.ShadowTextToast;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmAreaSelectController;
import com.mobile.mainframe.userLogin.UserLoginControllerTest;
import com.mobile.test.ProgramRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The continent and country picker (declared in the manifest; no screen of the program opens it). */
@RunWith(RobolectricTestRunner.class)
public class MfrmAreaSelectControllerTest {

    @Before
    public void setUp() {
        ShadowTextToast.reset();
    }

    @Test
    public void aChosenCountryIsShownAndGoesOnToTheMainScreen() throws Exception {
        Activity select = ProgramRun.show(new Intent(RuntimeEnvironment.getApplication(),
                MfrmAreaSelectController.class));
        ProgramRun.tap(select.findViewById(R.id.btn_area_select_conmit));
        assertEquals(select.getString(R.string.device_alarm_delete_plz_select), ShadowToast.getTextOfLatestToast());
        assertEquals(null, UserLoginControllerTest.started(select));

        ProgramRun.tap(select.findViewById(R.id.text_area_select));
        // The request is peeked, not taken, before follow, so it can be passed to receiveResult
        // below to match the pending request.
        Intent pick = shadowOf(select).peekNextStartedActivityForResult().intent;
        Activity picker = ProgramRun.follow(select);
        ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Row 1 chooses the second continent, then row 0 of the same list takes the first entry
        // shown after it.
        tapRow(list, 1);
        tapRow(list, 0);
        String continent = picker.getResources().getStringArray(R.array.area_select_continents)[1];
        shadowOf(select).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String label = ((TextView) select.findViewById(R.id.text_area_select)).getText().toString();
        // The label ends with the continent after its comma; for a label "A,B", the substring from
        // the comma's index plus one is "B".
        assertEquals(continent, label.substring(label.indexOf(',') + 1));

        ProgramRun.tap(select.findViewById(R.id.btn_area_select_conmit));
        assertEquals(MainActivity.class.getName(), UserLoginControllerTest.started(select));
    }
}
