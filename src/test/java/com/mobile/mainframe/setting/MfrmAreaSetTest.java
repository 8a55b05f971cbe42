/*
 * Covers the area screen reached from the log-in. Another area is chosen through the list, submit
 * and a confirm dialog; the area list is refreshed from the server; the same area is kept; and the
 * local settings are opened from a logged-in main screen. openAreas and tapArea are public
 * statics, so other tests can reach the screen the same way.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mobile.Eyenor.R;
import com.mobile.common.vo.AreaConfig;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.userLogin.UserLoginControllerTest;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server area screen, opened from the log-in screen's area choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmAreaSetTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    public static Activity openAreas(Activity login) throws Exception {
        ProgramRun.tap(login.findViewById(R.id.txt_area_select));
        return ProgramRun.follow(login);
    }

    /** Taps the row of the area of this type, as the user taps it in the list. */
    public static void tapArea(Activity areas, int type) throws Exception {
        ListView list = (ListView) areas.findViewById(R.id.listview_area);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((AreaConfig) adapter.getItem(i)).getType() == type) {
                list.setSelection(i);
                ProgramRun.settle();
                // ListView children cover only the visible rows, so the adapter index is shifted
                // by the first visible position: row 12 with row 8 at the top is child 4.
                ProgramRun.tap(list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.rl_area));
                return;
            }
        }
        throw new AssertionError("no area of type " + type);
    }

    @Test
    public void choosingAmericaTurnsTheLogInToEmail() throws Exception {
        Activity login = UserLoginControllerTest.openLogIn();
        // The test must start in the China area, so that choosing America is a real change.
        assertTrue(AreaUtils.isCN());
        Activity areas = openAreas(login);
        tapArea(areas, AreaUtils.AREA_AMARICA);
        ProgramRun.tap(areas.findViewById(R.id.layout_activity_area_submit));
        // The dialog that submit opens is confirmed before the screen is expected to finish.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_set_sure));
        assertTrue(areas.isFinishing());
        assertFalse(AreaUtils.isCN());
        // Leaving the China area asks for a log-out, unlike keeping the area in the test below.
        assertTrue(AreaUtils.isNeedLogout(areas));

        // The log-in screen is shown again from its own intent, so a fresh one is built under the
        // new area.
        Activity again = ProgramRun.show(login.getIntent());
        assertEquals(again.getString(R.string.register_email),
                ((EditText) again.findViewById(R.id.edt_login_phone_num)).getHint().toString());
        assertEquals(View.GONE, again.findViewById(R.id.txt_area_select).getVisibility());
    }

    @Test
    public void refreshShowsTheServersAreaList() throws Exception {
        Activity areas = openAreas(UserLoginControllerTest.openLogIn());
        ProgramRun.tap(areas.findViewById(R.id.rl_refresh_area));
        assertEquals(areas.getString(R.string.area_update_succeed), ShadowToast.getTextOfLatestToast());
        ListAdapter adapter = ((ListView) areas.findViewById(R.id.listview_area)).getAdapter();
        assertEquals("中国", ((AreaConfig) adapter.getItem(1)).getAreaName());
    }

    @Test
    public void keepingTheAreaAsksNothingAndKeepsTheAccount() throws Exception {
        Activity areas = openAreas(UserLoginControllerTest.openLogIn());
        AreaConfig before = AreaUtils.getLastSelectAreaConfig(areas);
        // Tapping the area already chosen is submitted with no confirm dialog, and the stored type
        // stays the same.
        tapArea(areas, before.getType());
        ProgramRun.tap(areas.findViewById(R.id.layout_activity_area_submit));
        assertTrue(areas.isFinishing());
        assertFalse(AreaUtils.isNeedLogout(areas));
        assertEquals(before.getType(), AreaUtils.getLastSelectAreaConfig(areas).getType());
    }

    /** The local settings fetch the server's area list; its Auto entry is not taken for a real area. */
    @Test
    public void openingTheSettingsKeepsTheAreaChina() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        assertTrue(AreaUtils.isCN());
        ProgramRun.tap(main.findViewById(R.id.relativelay_localconfig));
        assertTrue(AreaUtils.isCN());
    }
}
