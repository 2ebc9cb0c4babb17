/*
 * Keeps only the latest light verdict in a volatile field, so n() on another thread sees the
 * newest value written by a(frame). a(boolean) switches sampling on and off, and switching off
 * also clears the verdict. The lifecycle callbacks l(), m() and a(g) do nothing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component;

import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.b.a.q;
import com.renvozo.library.camera.b.g;

/**
 * Watches the light of the preview: the mean luminance of each frame tells whether the exposure
 * would be raised (dark scene) or lowered (bright scene). Switched off while touches belong to
 * the touch shutter.
 */
public class CameraComponent implements q {
    private volatile boolean enabled = true;
    private volatile int lightLevel = -1;

    public CameraComponent(@NonNull MTCamera.d builder) {
        builder.a(this);
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // Cleared so n() does not report a stale verdict while sampling is off.
            lightLevel = -1;
        }
    }

    /**
     * Light adjustment for the latest frame: 2 raised, 1 lowered, 0 unchanged, -1 unknown (no frame
     * yet, or switched off).
     */
    public int n() {
        return lightLevel;
    }

    /**
     * Samples every 16th luminance byte; a mean under 70 is dark, over 180 bright.
     */
    @Override
    public void a(com.renvozo.library.renderarch.arch.d.a.d frame) {
        if (!enabled || frame.e == null || frame.e.a == null || frame.e.a.length == 0) {
            return;
        }
        byte[] luminance = frame.e.a;
        long sum = 0;
        int count = 0;
        // Example: 1600 bytes give samples at 0, 16, ..., 1584, so count is 100; the length check
        // above keeps count above zero.
        for (int i = 0; i < luminance.length; i += 16) {
            // & 0xFF reads the byte as 0-255; without it, values above 127 would turn negative and
            // drag the mean down.
            sum += luminance[i] & 0xFF;
            count++;
        }
        long mean = sum / count;
        // Example: a mean of 50 gives 2, 200 gives 1, and anything from 70 to 180 gives 0.
        lightLevel = mean < 70 ? 2 : mean > 180 ? 1 : 0;
    }

    @Override
    public void l() {
    }

    @Override
    public void m() {
    }

    @Override
    public void a(g manager) {
    }
}
