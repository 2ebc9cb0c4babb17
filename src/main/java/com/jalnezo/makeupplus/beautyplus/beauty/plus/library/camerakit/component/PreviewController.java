/*
 * Creates a preview component for a context, a parent view id and a camera input, registers it
 * with the camera builder, and forwards start and stop to it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.component.preview.b_2;
import com.renvozo.library.renderarch.arch.input.camerainput.e;

public class PreviewController {
    private b_2 previewComponent;

    /**
     * context is typed Object and passed through as is; cameraInput has the type returned by
     * CameraInputController.getCameraInput.
     */
    public PreviewController(@NonNull MTCamera.d builder, @NonNull Object context, @IdRes int parentId,@NonNull e cameraInput) {
        previewComponent = new b_2.a_2(context, parentId, cameraInput).a();
        builder.a(previewComponent);
    }

    public void startPreview() {
        previewComponent.m();
    }

    public void stopPreview() {
        previewComponent.n();
    }
}
