package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A smart camera's memory card, from its remote settings menu: shown, formatted, shown formatted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RsMfrmSmartDiskControllerTest {

    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    private static View row(Activity disks) {
        ListView list = (ListView) disks.findViewById(R.id.smart_disk_listview);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void aFormattedCardIsShownFormatted() throws Exception {
        Activity menu = MfrmRemoteSettingMenuControllerTest.open(MfrmRemoteSettingMenuController.class,
                MfrmRemoteSettingMenuControllerTest.logOn("1000000000000000000002"));
        menu.findViewById(R.id.rl_format_tf_card).performClick();
        Activity disks = ProgramRun.follow(menu);
        assertEquals(disks.getString(R.string.no_format_disk),
                ((TextView) row(disks).findViewById(R.id.txt_has_format_diskcard)).getText().toString());

        row(disks).findViewById(R.id.btn_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(disks.getString(R.string.format_disk_start), ShadowToast.getTextOfLatestToast());
        ProgramRun.settle();

        View formatted = row(disks);
        assertEquals(disks.getString(R.string.has_format_disk),
                ((TextView) formatted.findViewById(R.id.txt_has_format_diskcard)).getText().toString());
        assertFalse(formatted.findViewById(R.id.btn_format).isEnabled());
        disks.finish();
    }
}
