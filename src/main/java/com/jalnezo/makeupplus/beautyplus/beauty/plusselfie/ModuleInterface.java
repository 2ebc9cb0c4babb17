/*
 * Static entry points marked @ExportedMethod let other modules reach the selfie camera without
 * touching its classes directly, and each one only forwards to SfCameraActivity,
 * HardwareRecordManager or OpCameraActivity. A caller can get the camera activity class or a ready
 * launch Intent, start the camera itself, start the operating camera with a request code, or run
 * the hardware record setup.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie;

import android.app.Activity;
import android.content.Intent;

import com.obtelio.modular.annotation.ExportedMethod;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.ar.hardware.HardwareRecordManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.OpCameraActivity;

public class ModuleInterface {

    @ExportedMethod
    public static Class getSelfCameraActCls() {
        return SfCameraActivity.class;
    }

    @ExportedMethod
    public static void startSelfieCamera(Activity activity, CameraExtra cameraExtra) {
        // Goes through startForResult with code -1, so the camera opens with startActivity and
        // sends no result back.
        SfCameraActivity.start(activity, cameraExtra);
    }

    @ExportedMethod
    public static Intent getSelfieCameraIntent(Activity activity, CameraExtra cameraExtra) {
        return SfCameraActivity.createIntent(activity, cameraExtra);
    }

    @ExportedMethod
    public static void initDeviceAdapt() {
        HardwareRecordManager.configHardwareRecord();
    }

    @ExportedMethod
    public static void starOperatingCamera(Activity act, H5Param param, int requestCode) {
        OpCameraActivity.start(act, param, requestCode);
    }
}
