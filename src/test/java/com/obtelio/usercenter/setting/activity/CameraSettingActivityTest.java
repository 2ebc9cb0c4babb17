/*
 * Robolectric tests for camera settings, run in native graphics mode. The first test registers a
 * back and a front camera and grants camera permission, then flips the shutter sound and real-time
 * switches. It chooses front-camera adjustment from a dialog and drives the calibration activity
 * through its start dialog and picker dialog until it finishes with RESULT_OK. The second test
 * flips two selfie switches, checks the result set on finishing, and reopens the screen to read
 * the stored switch back.
 */
package com.obtelio.usercenter.setting.activity;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.CompoundButton;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.obtelio.usercenter.R;
import com.renvozo.library.camera.util.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** Camera settings write their switches; calibration stores the upright turn; the selfie settings write theirs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSettingActivityTest {

    @Test
    public void switchesAndFrontCameraCalibration() throws Exception {
        // One camera is registered per facing, using the facing constant as its id, so both a back
        // and a front camera exist for the screens to open.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Camera permission is granted up front so the settings and calibration screens can use
        // the camera without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraSettingActivity a = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        // The initial value is read because prefs may hold state from earlier tests; the check is
        // against its inverse.
        boolean sound = CameraPrefs.isShutterSoundEnabled();
        a.findViewById(R.id.camera_shutter_sound).performClick();
        assertEquals(!sound, CameraPrefs.isShutterSoundEnabled());
        boolean realTime = CameraPrefs.isRealTimeEnabled();
        a.findViewById(R.id.switch_real_time).performClick();
        assertEquals(!realTime, CameraPrefs.isRealTimeEnabled());

        a.findViewById(R.id.rlayout_setting_adjust).performClick();
        // Choosing the front option in the dialog must start adjustment with mIsFrontOpen set in
        // the CameraExtra.
        assertTrue(UserAccountActivityTest.clickDialog(a.getString(R.string.setting_adjust_font)));
        Intent adjust = shadowOf(a).getNextStartedActivity();
        assertTrue(((CameraExtra) adjust.getParcelableExtra("CameraExtra")).mIsFrontOpen);

        CrCameraActivity camera = Robolectric.buildActivity(CrCameraActivity.class, adjust).setup().get();
        // The calibration activity shows its start dialog asynchronously. The test polls the
        // latest dialog's view tree for the start text before clicking it.
        waitFor(() -> UserAccountActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                camera.getString(R.string.correct_camera_start)) != null);
        assertTrue(UserAccountActivityTest.clickDialog(camera.getString(R.string.correct_camera_start)));
        // Starting calibration brings up the picker dialog. The test waits until its imgView_3
        // exists, then holds that dialog for both clicks.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.imgView_3) != null);
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.imgView_3).performClick();
        // Picking the third image and confirming must finish the activity with RESULT_OK.
        // Afterwards g.a with the key FRONT_FACING gives 2.
        pick.findViewById(R.id.btn_correct_ok).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(2, g.a(a, "FRONT_FACING"));
    }

    @Test
    public void selfieSettingsWriteTheirSwitches() {
        SfCameraSettingActivity a = Robolectric.buildActivity(SfCameraSettingActivity.class).setup().get();
        boolean original = CameraPrefs.isSaveOriginalPhoto();
        boolean watermark = CameraPrefs.isWatermarkEnabled();
        a.findViewById(R.id.switch_save_ori).performClick();
        a.findViewById(R.id.sbtn_setting_water).performClick();
        assertEquals(!original, CameraPrefs.isSaveOriginalPhoto());
        assertEquals(!watermark, CameraPrefs.isWatermarkEnabled());
        // finish() is called explicitly so the result the screen sets when leaving can be read. A
        // new instance then shows the saved-original switch from storage.
        a.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(!original, Robolectric.buildActivity(SfCameraSettingActivity.class).setup().get()
                .<CompoundButton>findViewById(R.id.switch_save_ori).isChecked());
    }
}
