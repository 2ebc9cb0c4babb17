/*
 * Answers camera queries by walking the camera list of the android.hardware.Camera API one index
 * at a time.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.hardware;

import android.hardware.Camera;

/**
 * Which cameras the device has. A camera service error counts as no camera.
 */
public class CameraSupport {

    /**
     * Reuses one CameraInfo across indices and returns on the first camera whose facing matches.
     * Zero cameras leaves the loop at once and gives false, and a RuntimeException from the
     * service is logged and also gives false.
     */
    private static boolean hasCamera(int facing) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBothCameras() {
        // Short-circuits: without a front camera, the back camera is never queried.
        return hasFrontCamera() && hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }
}
