/*
 * Drives a smart camera's remote-setting screens end to end under Robolectric with the zh-rCN
 * qualifier. Each test opens the device list, the settings menu of "Camera-01" and then one menu
 * row's screen through helpers of MfrmRemoteSettingMenuControllerTest. It taps views and dialogs
 * through ProgramRun and reads results back from list rows, toasts and the menu's text.
 * ProgramRun's services are started before every test and stopped after it. Two tests cover the
 * disk row's format button, and two cover the alarm linkage tone list.
 */
package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;
import com.mobile.test.ProgramRun;
import com.mobile.test.ShadowTextToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A smart camera's remote settings menu: its memory card formatted, its alarm's tone recorded and chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class RsMfrmSmartDiskControllerTest {

    /**
     * Every test, including the activities it opens, runs between this start and the stop in
     * tearDown.
     */
    @Before
    public void setUp() throws Exception {
        ProgramRun.startServices();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /**
     * Looks up the list's row at position 0 anew on each call, so a caller that calls it again
     * after an action reads the row as it is rendered then, not an earlier view.
     */
    private static View row(Activity disks) {
        return MfrmRemoteSettingMenuControllerTest.shown((ListView) disks.findViewById(R.id.smart_disk_listview), 0);
    }

    @Test
    public void aFormattedCardIsShownFormatted() throws Exception {
        Activity menu = MfrmRemoteSettingMenuControllerTest.openMenu(MfrmRemoteSettingMenuControllerTest.openDeviceList(), "Camera-01");
        Activity disks = MfrmRemoteSettingMenuControllerTest.row(menu, R.id.rl_format_tf_card);
        // Before any format the row's status text must equal the no_format_disk string, which
        // fixes the starting state the later assertions compare against.
        assertEquals(disks.getString(R.string.no_format_disk),
                ((TextView) row(disks).findViewById(R.id.txt_has_format_diskcard)).getText().toString());

        ProgramRun.tap(row(disks).findViewById(R.id.btn_format));
        // The format only starts once the confirmation dialog's OK button is tapped; the toast
        // checked next depends on this tap.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals(disks.getString(R.string.format_disk_start), ShadowToast.getTextOfLatestToast());

        // Fetched again rather than reusing the earlier row, because the status text and button
        // state are expected to change after the format.
        View formatted = row(disks);
        assertEquals(disks.getString(R.string.has_format_disk),
                ((TextView) formatted.findViewById(R.id.txt_has_format_diskcard)).getText().toString());
        // A formatted card leaves the format button disabled, so a second format cannot be started
        // from this row.
        assertFalse(formatted.findViewById(R.id.btn_format).isEnabled());
        disks.finish();
    }

    /** The format's start is the first toast of the process: the app's one shared toast holds no screen. */
    @Test
    public void theFormatToastHoldsNoScreen() throws Exception {
        Activity menu = MfrmRemoteSettingMenuControllerTest.openMenu(MfrmRemoteSettingMenuControllerTest.openDeviceList(), "Camera-01");
        Activity disks = MfrmRemoteSettingMenuControllerTest.row(menu, R.id.rl_format_tf_card);
        // Resetting the shadow toast before the tap makes the format toast the first one created
        // after the reset.
        ShadowTextToast.reset();
        ProgramRun.tap(row(disks).findViewById(R.id.btn_format));
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals(disks.getString(R.string.format_disk_start), ShadowToast.getTextOfLatestToast());
        // The toast's view must belong to the Application from RuntimeEnvironment; a toast built
        // on the disks Activity would fail this equality.
        assertEquals(RuntimeEnvironment.getApplication(), ShadowToast.getLatestToast().getView().getContext());
        disks.finish();
    }

    /**
     * Joins each adapter item's audio name in brackets, e.g. three items give
     * "[none][Warning][Welcome]"; every item must be a RecordingAudioEx or the cast throws.
     */
    private static String tones(Activity manage) {
        ListView list = (ListView) manage.findViewById(R.id.lv_smartaudio_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append('[').append(((RecordingAudioEx) list.getAdapter().getItem(i)).getAudioName()).append(']');
        }
        return names.toString();
    }

    /**
     * Returns the menu's linkage detail text as shown, e.g. "(Doorbell)" with the parentheses
     * included.
     */
    private static String tone(Activity menu) {
        return ((TextView) menu.findViewById(R.id.txt_linkage_detailaudio)).getText().toString();
    }

    /**
     * The menu's alarm linkage row: a tone recorded on the phone goes to the web service and onto the camera,
     * is chosen (set command 20) and comes back when the menu opens again (command 26).
     */
    @Test
    public void aRecordedToneChosenForTheAlarmComesBackOnReopening() throws Exception {
        Activity main = MfrmRemoteSettingMenuControllerTest.openDeviceList();
        Activity menu = MfrmRemoteSettingMenuControllerTest.openMenu(main, "Camera-01");
        Activity manage = MfrmRemoteSettingMenuControllerTest.row(menu, R.id.rl_alarm_linkage_management);
        String none = manage.getString(R.string.audioRecordNoeTone);
        // The list starts with the no-tone entry followed by two tones, so a newly recorded tone
        // is expected at index 3.
        assertEquals("[" + none + "][Warning][Welcome]", tones(manage));

        ProgramRun.tap(manage.findViewById(R.id.img_audio_add));
        Activity record = ProgramRun.follow(manage);
        // The recorder button is tapped twice; after the second tap the naming dialog is expected
        // to be the latest dialog.
        ProgramRun.tap(record.findViewById(R.id.img_smartcamera_recorder_recorder));
        ProgramRun.tap(record.findViewById(R.id.img_smartcamera_recorder_recorder));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.input_edit)).setText("Doorbell");
        ProgramRun.tap(name.findViewById(R.id.alertdialog_save));
        // Polls at most 50 times with 100 ms sleeps, about 5 seconds in all, settling pending work
        // between sleeps until the recorder screen finishes.
        for (int i = 0; i < 50 && !record.isFinishing(); i++) { // the upload runs on a thread of its own
            Thread.sleep(100);
            ProgramRun.settle();
        }
        // The latest toast text is the failure message, so a timed-out upload reports what the
        // screen last showed.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), record.isFinishing());
        MfrmRemoteSettingMenuControllerTest.back(manage, record);
        // The recorded tone is appended after the existing entries, at index 3.
        assertEquals("[" + none + "][Warning][Welcome][Doorbell]", tones(manage));

        // Index 3 is the Doorbell entry; tapping it and then saving makes it the alarm's tone.
        MfrmRemoteSettingMenuControllerTest.tapItem((ListView) manage.findViewById(R.id.lv_smartaudio_list), 3);
        ProgramRun.tap(manage.findViewById(R.id.btn_save));
        MfrmRemoteSettingMenuControllerTest.back(menu, manage);
        assertEquals("(Doorbell)", tone(menu));

        // Leaving the menu and opening it again from the same device list shows that the choice
        // survives a fresh menu, not just the open one.
        ProgramRun.tap(menu.findViewById(R.id.img_remote_setting_menu_back));
        Activity again = MfrmRemoteSettingMenuControllerTest.openMenu(main, "Camera-01");
        assertEquals("(Doorbell)", tone(again));
        manage = MfrmRemoteSettingMenuControllerTest.row(again, R.id.rl_alarm_linkage_management);
        // On the reopened linkage screen the Doorbell entry at index 3 must be the one marked
        // selected.
        assertTrue(((RecordingAudioEx) ((ListView) manage.findViewById(R.id.lv_smartaudio_list)).getAdapter().getItem(3)).isSelect());
    }

    /** A recorded tone that is not the alarm's tone, renamed on the linkage screen: the alarm keeps no tone. */
    @Test
    public void renamingAnotherToneKeepsTheAlarmsTone() throws Exception {
        Activity menu = MfrmRemoteSettingMenuControllerTest.openMenu(MfrmRemoteSettingMenuControllerTest.openDeviceList(), "Camera-01");
        Activity manage = MfrmRemoteSettingMenuControllerTest.row(menu, R.id.rl_alarm_linkage_management);
        String none = manage.getString(R.string.audioRecordNoeTone);
        ProgramRun.tap(manage.findViewById(R.id.img_audio_add));
        Activity record = ProgramRun.follow(manage);
        ProgramRun.tap(record.findViewById(R.id.img_smartcamera_recorder_recorder));
        ProgramRun.tap(record.findViewById(R.id.img_smartcamera_recorder_recorder));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.input_edit)).setText("Doorbell");
        ProgramRun.tap(name.findViewById(R.id.alertdialog_save));
        for (int i = 0; i < 50 && !record.isFinishing(); i++) { // the upload runs on a thread of its own
            Thread.sleep(100);
            ProgramRun.settle();
        }
        MfrmRemoteSettingMenuControllerTest.back(manage, record);

        ListView list = (ListView) manage.findViewById(R.id.lv_smartaudio_list);
        View doorbell = MfrmRemoteSettingMenuControllerTest.shown(list, 3);
        // The long-click listener is called directly with the shown row at position 3 and that
        // position's item id, which brings up the options dialog that the next tap uses.
        list.getOnItemLongClickListener().onItemLongClick(list, doorbell, 3, list.getItemIdAtPosition(3));
        ProgramRun.settle();
        // Tapping the rename option replaces the latest dialog with the rename dialog fetched
        // next.
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_recodeaudio_newname)).setText("Chime");
        ProgramRun.tap(rename.findViewById(R.id.tv_confirm));
        // The rename changes the entry in place: the list keeps four entries and index 3 now reads
        // Chime.
        assertEquals("[" + none + "][Warning][Welcome][Chime]", tones(manage));

        // Leaving with the back button, without saving, so no tone is chosen on this screen.
        ProgramRun.tap(manage.findViewById(R.id.img_back));
        MfrmRemoteSettingMenuControllerTest.back(menu, manage);
        // The menu still shows the no-tone entry in parentheses, so the rename did not set the
        // alarm's tone.
        assertEquals("(" + none + ")", tone(menu));
    }
}
