/*
 * Covers face deployment from the settings of channel Recorder-01-1, using a held
 * MfrmVideoChannelSettingControllerTest for setup, teardown and opening the settings. The first
 * test adds a face library through a dialog, picks it, names a target, feeds a generated JPEG
 * through the gallery and crop results, submits, and checks the target and file the simulated
 * recorder stored. The second test cancels the crop and checks that submit asks for a picture.
 * Activity results are delivered by hand through Robolectric shadows, in the order the screen
 * starts them: the gallery first, then the crop.
 */
package com.mobile.remotesetting.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.channelsetting.facecontrol.MfrmFaceDeploymentController;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.sdkstub.SimDevice;
import com.mobile.test.ProgramRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Face deployment from a channel's settings: a face library added and chosen, a target's picture deployed.
 * A JVM of its own: the app takes its face folder (AppMacro.FACE_PATH) once, from the storage of the one test
 * that deploys, where the picture's file provider finds it only during that test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
public class MfrmFaceDeploymentControllerTest {
    /**
     * A plain instance rather than a JUnit rule, so its setUp and tearDown run only because this
     * class calls them.
     */
    private final MfrmVideoChannelSettingControllerTest channel = new MfrmVideoChannelSettingControllerTest();

    /**
     * The storage root is set to the folder three levels above the app's external files folder,
     * and this happens before the shared setUp runs.
     */
    @Before
    public void setUp() throws Exception {
        // on a phone the app's external files lie in the external storage, which the file provider serves
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getExternalFilesDir(null)
                .getParentFile().getParentFile().getParentFile().toPath());
        channel.setUp();
    }

    @After
    public void tearDown() {
        channel.tearDown();
    }

    /** A 480 x 640 picture of the size a phone's camera gives (the screen takes 100 KB to 1 MB). */
    private static File picture() throws Exception {
        BufferedImage image = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        // Fills every pixel with any 24-bit colour from a Random seeded with 7, so each run writes
        // the same picture. Random colours compress poorly, which keeps the JPEG large.
        Random random = new Random(7);
        for (int y = 0; y < 640; y++) {
            for (int x = 0; x < 480; x++) {
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "visitor.jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void aFacePictureIsDeployedToANewLibrary() throws Exception {
        Activity settings = channel.settingsOf("Recorder-01-1");
        Activity deployment = MfrmRemoteSettingMenuControllerTest.row(settings, R.id.rl_face_setting);

        ProgramRun.tap(deployment.findViewById(R.id.deploymentTypeText));
        Activity libraries = ProgramRun.follow(deployment);
        ProgramRun.tap(libraries.findViewById(R.id.txt_add));
        // The add button opens a dialog, and it is the latest dialog when its fields are filled.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_lib_name)).setText("Staff");
        ((EditText) add.findViewById(R.id.edit_lib_text)).setText("Office");
        ProgramRun.tap(add.findViewById(R.id.dlg_sure));
        ListView list = (ListView) libraries.findViewById(R.id.lv_remote_setting_timer_zone);
        // The new library is the first row. Tapping it chooses it, and back returns to the
        // deployment screen, whose type text then shows Staff.
        View library = MfrmRemoteSettingMenuControllerTest.shown(list, 0);
        assertEquals("Staff", ((TextView) library.findViewById(R.id.txt_timer_zone)).getText().toString());
        assertEquals("Office", ((TextView) library.findViewById(R.id.txt_lib_text)).getText().toString());
        MfrmRemoteSettingMenuControllerTest.tapItem(list, 0);
        MfrmRemoteSettingMenuControllerTest.back(deployment, libraries);
        assertEquals("Staff", ((TextView) deployment.findViewById(R.id.deploymentTypeText)).getText().toString());

        ProgramRun.tap(deployment.findViewById(R.id.deploymentNameText));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_favorite_group_caption)).setText("Alice");
        ProgramRun.tap(name.findViewById(R.id.dlg_sure));
        ProgramRun.tap(deployment.findViewById(R.id.deploymentImg));
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_select_picture));
        Intent pick = shadowOf(deployment).getNextStartedActivityForResult().intent; // the gallery
        // Robolectric runs no gallery, so its result is handed back by hand with the picture's
        // file URI as data.
        shadowOf(deployment).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent crop = shadowOf(deployment).getNextStartedActivityForResult().intent; // the crop, in place
        // The crop works in place, so its OK result carries no data.
        shadowOf(deployment).receiveResult(crop, Activity.RESULT_OK, null);

        ProgramRun.tap(deployment.findViewById(R.id.rl_deploymentControlSubmit));
        // Polls at most 30 times at 100 ms, about three seconds, settling between checks so the
        // delayed close can run.
        for (int i = 0; i < 30 && !deployment.isFinishing(); i++) { // the screen closes 500 ms after the upload
            Thread.sleep(100);
            ProgramRun.settle();
        }
        assertEquals(deployment.getString(R.string.face_upload_success), ShadowToast.getTextOfLatestToast());
        SimDevice recorder = BusinessSdkStub.get().device("1000000000000000000001");
        // Takes the first target from the recorder's faceTargets config read with index 0.
        JSONObject target = recorder.getConfig(0, "faceTargets").getJSONArray("targets").getJSONObject(0);
        assertEquals("Alice", target.getString("name"));
        // The target points at library 1, the Staff library added above.
        assertEquals(1, target.getInt("libId"));
        // The stored file has the same length as the cropped photo at getPhotopath(0), so the
        // whole picture was uploaded.
        assertEquals(new File(MfrmFaceDeploymentController.getPhotopath(0)).length(), recorder.files.get(target.getString("file")).length);
    }

    /** A picture picked from the gallery whose crop is cancelled: no picture is chosen, submit asks for one. */
    @Test
    public void aCancelledCropLeavesNoPictureChosen() throws Exception {
        Activity settings = channel.settingsOf("Recorder-01-1");
        Activity deployment = MfrmRemoteSettingMenuControllerTest.row(settings, R.id.rl_face_setting);
        ProgramRun.tap(deployment.findViewById(R.id.deploymentNameText));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_favorite_group_caption)).setText("Alice");
        ProgramRun.tap(name.findViewById(R.id.dlg_sure));
        ProgramRun.tap(deployment.findViewById(R.id.deploymentImg));
        ProgramRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_select_picture));
        Intent pick = shadowOf(deployment).getNextStartedActivityForResult().intent; // the gallery
        shadowOf(deployment).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent crop = shadowOf(deployment).getNextStartedActivityForResult().intent;
        // A cancelled crop leaves no picture chosen, even though the gallery returned one.
        shadowOf(deployment).receiveResult(crop, Activity.RESULT_CANCELED, null);

        ProgramRun.tap(deployment.findViewById(R.id.rl_deploymentControlSubmit));
        // Submitting with a name but no picture gives the toast that asks for the target's
        // picture.
        assertEquals(deployment.getString(R.string.face_input_deployment_target_pic), ShadowToast.getTextOfLatestToast());
    }
}
