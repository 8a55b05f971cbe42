package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mobile.Eyenor.R;
import com.mobile.mainframe.setting.MfrmCloudSyncValidateControler;
import com.mobile.mainframe.setting.MfrmDeviceCloudSyncControler;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.test.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The device list backed up to the cloud and restored into the device list, each after a code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MfrmCloudSyncValidateControlerTest {

    @Before
    public void setUp() throws Exception {
        MfrmDeviceManageControllerTest.fresh();
    }

    @After
    public void tearDown() {
        ProgramRun.stopServices();
    }

    /** Phone, code sent to it, code typed, then the screen's confirm button. */
    static void validate(Activity check, String phone) throws Exception {
        ((EditText) check.findViewById(R.id.edt_phone)).setText(phone);
        check.findViewById(R.id.ll_get_valicate_code).performClick();
        ProgramRun.settle();
        ((EditText) check.findViewById(R.id.edt_validate_code)).setText(BusinessSdkStub.get().lastIdentifyCode());
        check.findViewById(R.id.ll_cloud_sync_validate).performClick();
        ProgramRun.settle();
    }

    @Test
    public void backupThenDeleteThenRestoreBringsTheDeviceBack() throws Exception {
        Activity main = MfrmDeviceManageControllerTest.openDeviceList();
        Activity sync = ProgramRun.show(new Intent(main, MfrmDeviceCloudSyncControler.class));
        sync.findViewById(R.id.rl_backup_device_list).performClick();
        Activity backup = ProgramRun.follow(sync);
        ((EditText) backup.findViewById(R.id.edt_first_device_password)).setText("admin123");
        validate(backup, ProgramRun.PHONE);
        assertEquals(backup.getString(R.string.local_setting_cloud_sync_backup_success),
                ShadowToast.getTextOfLatestToast());
        assertTrue(backup.isFinishing());

        MfrmDeviceManageControllerTest.delete(main, "Camera-01");
        assertFalse(MfrmDeviceManageControllerTest.rows(main).contains("Camera-01"));

        main.findViewById(R.id.ll_cloud_sync_device).performClick();
        Intent toRestore = shadowOf(main).peekNextStartedActivity();
        assertEquals(3, toRestore.getIntExtra("cloudSync", 0));
        Activity restore = ProgramRun.follow(main);
        validate(restore, ProgramRun.PHONE);
        assertEquals(restore.getString(R.string.local_setting_cloud_sync_download_success),
                ShadowToast.getTextOfLatestToast());
        MfrmDeviceManageControllerTest.returnResult(main, toRestore, restore);
        assertTrue(MfrmDeviceManageControllerTest.rows(main).contains("Camera-01"));
    }

    @Test
    public void aWrongDevicePasswordOrCodeIsRefused() throws Exception {
        Activity main = MfrmDeviceManageControllerTest.openDeviceList();
        Activity backup = ProgramRun.show(new Intent(main, MfrmCloudSyncValidateControler.class).putExtra("cloudSync", 1));
        ((EditText) backup.findViewById(R.id.edt_first_device_password)).setText("wrong999");
        backup.findViewById(R.id.ll_get_valicate_code).performClick();
        assertEquals(backup.getString(R.string.local_setting_cloud_sync_device_password_error),
                ShadowToast.getTextOfLatestToast());

        ((EditText) backup.findViewById(R.id.edt_first_device_password)).setText("admin123");
        ((EditText) backup.findViewById(R.id.edt_phone)).setText(ProgramRun.PHONE);
        backup.findViewById(R.id.ll_get_valicate_code).performClick();
        ProgramRun.settle();
        ((EditText) backup.findViewById(R.id.edt_validate_code)).setText("000000x");
        backup.findViewById(R.id.ll_cloud_sync_validate).performClick();
        ProgramRun.settle();
        assertEquals(backup.getString(R.string.local_setting_cloud_sync_get_valicate_code_error),
                ShadowToast.getTextOfLatestToast());
        assertFalse(backup.isFinishing());
    }
}
