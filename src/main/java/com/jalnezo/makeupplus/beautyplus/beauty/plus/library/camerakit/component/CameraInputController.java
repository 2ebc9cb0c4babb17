/*
 * Builds one camera input object in the constructor from an optional frame callback, a constant
 * 1.0 and an optional analyzer, and registers it with the camera builder. Every later call (scale,
 * flip, listeners, capture, render size) goes to that same instance. BitmapCallbackAdapter turns
 * the two bitmap callbacks into overridable named methods, each handed to a CallbackPoster.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.renderarch.arch.b.a_2.b_2;
import com.renvozo.library.renderarch.arch.h.a_2.a_3;
import com.renvozo.library.renderarch.arch.input.b_2.c_2;
import com.renvozo.library.renderarch.arch.input.camerainput.e;
import com.renvozo.library.renderarch.arch.input.camerainput.f;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.util.CallbackPoster;

public class CameraInputController {
    /**
     * Created once in the constructor and never replaced, so getCameraInput always returns the
     * instance the builder was given.
     */
    private final e cameraInput;

    public CameraInputController(@NonNull MTCamera.d builder, @Nullable c_2 callback, @Nullable f analyzer) {
        cameraInput = new e.a_2()
                .a(callback)
                .a(1.0F)
                .a(analyzer)
                .a();

        // Registers the input with the builder so the camera built from it uses this instance.
        builder.a(cameraInput);
    }

    public e getCameraInput() {
        return cameraInput;
    }

    public void setScale(float scale) {
        cameraInput.a(scale);
    }

    public void setMirror(boolean mirror) {
        // Mirroring is a horizontal flip only and always passes vertical as false, so setMirror
        // after setFlip(x, true) drops the vertical flip.
        setFlip(mirror, false);
    }

    public void setFlip(boolean horizontal, boolean vertical) {
        // The argument order differs from this method's: vertical comes first and horizontal
        // third, each followed by a constant true.
        cameraInput.a(vertical, true, horizontal, true);
    }

    public void addInputListeners(b_2... listeners) {
        cameraInput.a(listeners);
    }

    /**
     * Drops a pending capture request, so preview frames no longer go to the listener.
     */
    public void reset() {
        cameraInput.cancelPreviewFrame();
    }

    /**
     * The next rendered preview frame goes to the listener's onBitmapRendered.
     */
    public void onCaptureStart() {
        cameraInput.requestPreviewFrame();
    }

    public MTCamera.l getRenderSize() {
        return cameraInput.r();
    }

    public static class BitmapCallbackAdapter extends c_2 {
        private CallbackPoster callbackDispatcher = new CallbackPoster();

        @Override
        public void a(@Nullable final Bitmap bitmap, final int currentIndex, final a_3 data) {
            // Calls super first, then hands onBitmapProcessed to the poster with the same bitmap,
            // index and data instead of calling it directly.
            super.a(bitmap, currentIndex, data);
            callbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onBitmapProcessed(bitmap, currentIndex, data);
                }
            });
        }

        @Override
        public void b(@Nullable final Bitmap bitmap, final int currentIndex, final a_3 data) {
            // Same order as the processed path: super first, then onBitmapRendered is posted with
            // the same arguments.
            super.b(bitmap, currentIndex, data);
            callbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onBitmapRendered(bitmap, currentIndex, data);
                }
            });
        }

        /**
         * Both hooks are empty by default, so subclasses override only what they need; the bitmap
         * may be null.
         */
        public void onBitmapProcessed(@Nullable Bitmap bitmap,  int currentIndex,  a_3 data) {}

        public void onBitmapRendered(@Nullable Bitmap bitmap,  int currentIndex,  a_3 data) {}
    }
}
