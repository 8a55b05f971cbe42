package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.Eyenor.R;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourite groups: a group added by name, a taken name refused, a group opened for its channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MfrmAdvEditFavoriteGroupControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    @Test
    public void addedGroupIsListedOnceAndOpensItsChannels() throws Exception {
        Activity main = ProgramRun.launchAndLogIn();
        Activity groups = ProgramRun.show(new Intent(main, MfrmAdvEditFavoriteGroupController.class));
        ListView list = (ListView) groups.findViewById(R.id.lv_localsetting_editFavoriteGroup);

        addGroup(groups, "Hall");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hall", ((FavouriteGroup) list.getAdapter().getItem(0)).getGroupName());

        addGroup(groups, "Hall");
        assertEquals(groups.getString(R.string.device_videoplay_favoritecolection_group_name_is_existed),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(MfrmEditFGChannelController.class.getName(), next.getComponent().getClassName());
        assertEquals("Hall", ((FavouriteGroup) next.getSerializableExtra("FavouriteGroup")).getGroupName());
    }

    /** The add button, a name typed in its dialog, the dialog's confirm button. */
    private static void addGroup(Activity groups, String name) throws Exception {
        groups.findViewById(R.id.img_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dlg_add_editgroupname)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramRun.settle();
    }
}
