package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private static String tones(Activity manage) {
        ListView list = (ListView) manage.findViewById(R.id.lv_smartaudio_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append('[').append(((RecordingAudioEx) list.getAdapter().getItem(i)).getAudioName()).append(']');
        }
        return names.toString();
    }

    /**
     * The alarm linkage tone screen as the menu opens it (onClickAlarmLinkageManagement; its row shows over
     * P2P only): a tone recorded on the phone goes to the web service and onto the camera, and is chosen.
     */
    @Test
    public void aRecordedToneIsAddedAndChosen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RsMfrmSmartAudioManageController.class);
        intent.putExtra("Host", MfrmRemoteSettingMenuControllerTest.logOn("1000000000000000000002"));
        intent.putExtra("audioName", RuntimeEnvironment.getApplication().getString(R.string.audioRecordNoeTone));
        Activity manage = ProgramRun.show(intent);
        assertEquals("[" + manage.getString(R.string.audioRecordNoeTone) + "][Warning][Welcome]", tones(manage));

        manage.findViewById(R.id.img_audio_add).performClick();
        Activity record = ProgramRun.follow(manage);
        record.findViewById(R.id.img_smartcamera_recorder_recorder).performClick();
        record.findViewById(R.id.img_smartcamera_recorder_recorder).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.input_edit)).setText("Doorbell");
        name.findViewById(R.id.alertdialog_save).performClick();
        for (int i = 0; i < 50 && !record.isFinishing(); i++) { // the upload runs on a thread of its own
            Thread.sleep(100);
            ProgramRun.settle();
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), record.isFinishing());
        MfrmRemoteSettingMenuControllerTest.back(manage, record);
        assertEquals("[" + manage.getString(R.string.audioRecordNoeTone) + "][Warning][Welcome][Doorbell]", tones(manage));

        ListView list = (ListView) manage.findViewById(R.id.lv_smartaudio_list);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        manage.findViewById(R.id.btn_save).performClick();
        ProgramRun.settle();
        assertTrue(manage.isFinishing());
        assertEquals("Doorbell", ((RecordingAudioEx) shadowOf(manage).getResultIntent()
                .getSerializableExtra("recordingAudio")).getAudioName());
    }
}
