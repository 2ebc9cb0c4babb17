/*
 * Forwards the library's picture callbacks b and e to onPictureTaken and onTakePictureFailed, so
 * subclasses override readable hooks and leave the rest of MTCamera.g as inherited.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener;

import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;

/**
 * Picture callbacks; the taken picture and a failure are handed on to named hooks, empty by
 * default.
 */
public class CameraCaptureListener extends MTCamera.g {

    public void onPictureTaken(@NonNull MTCamera camera, MTCamera.h picture) {
    }

    public void onTakePictureFailed(@NonNull MTCamera camera) {
    }

    @Override
    public void b(MTCamera camera, MTCamera.h picture) {
        onPictureTaken(camera, picture);
    }

    @Override
    public void e(MTCamera camera) {
        onTakePictureFailed(camera);
    }
}
