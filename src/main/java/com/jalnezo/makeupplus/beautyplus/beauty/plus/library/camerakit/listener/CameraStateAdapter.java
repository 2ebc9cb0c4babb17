/*
 * Turns MTCamera.c's short-named callbacks into named hooks: both a overloads, both b overloads
 * and the no-argument a. Each one forwards its arguments unchanged, except for the order noted
 * below.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener;

import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;

/**
 * Camera state callbacks handed on to named hooks, all empty by default.
 */
public class CameraStateAdapter extends MTCamera.c {

    public void onCameraOpened(@NonNull MTCamera camera, @NonNull MTCamera.f info) {
    }

    public void onCameraError(String error) {
    }

    public void onPreviewStarted(@NonNull MTCamera.b_2 ratio) {
    }

    public void onPreviewSizeChanged(@NonNull MTCamera.b_2 ratio, @NonNull MTCamera.b_2 previous) {
    }

    /**
     * The first preview frame is on screen.
     */
    public void onCameraReady() {
    }

    @Override
    public void a(MTCamera camera, MTCamera.f info) {
        onCameraOpened(camera, info);
    }

    @Override
    public void a(String error) {
        // Only the error string reaches the hook.
        onCameraError(error);
    }

    @Override
    public void b(MTCamera.b_2 ratio) {
        onPreviewStarted(ratio);
    }

    @Override
    public void b(MTCamera.b_2 previous, MTCamera.b_2 current) {
        // The two ratios are passed in reverse of this method's parameter order, so the second
        // argument becomes the hook's first.
        onPreviewSizeChanged(current, previous);
    }

    @Override
    public void a() {
        onCameraReady();
    }
}
