/*
 * Gives renderers a shared base that keeps the application context, an enabled flag and an
 * optional thread poster. Size, rotation and face-data updates do nothing here, so subclasses
 * override only the hooks they need. Tasks go to the poster's direct or queued path.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.face.ext.MTFaceData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.ArRenderer;

public abstract class BaseArRenderer implements ArRenderer {

    private Context appContext;
    private boolean enabled;
    private GLThreadPoster scheduler;

    public BaseArRenderer(@NonNull Context context,
                          boolean enabled,
                          @Nullable GLThreadPoster scheduler) {
        // The renderer keeps the application context rather than the context passed in.
        this.appContext = context.getApplicationContext();
        this.enabled = enabled;
        this.scheduler = scheduler;
    }

    @Override
    public void onSizeChanged(int width, int height, int rotation) {

    }

    @Override
    public void setFaceData(@Nullable MTFaceData data) {

    }

    @Override
    public void onRotationChanged(int rotation, int width, int height) {

    }

    /**
     * Hands the task to the poster's postDirect; with no poster the task is dropped and never
     * runs.
     */
    public void runOnGlThread(Runnable task) {
        if (scheduler != null) {
            scheduler.postDirect(task);
        }
    }

    /**
     * Hands the task to the poster's queued post; with no poster the task is dropped and never
     * runs.
     */
    public void runOnRenderThread(Runnable task) {
        if (scheduler != null) {
            scheduler.post(task);
        }
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected Context getAppContext() {
        return appContext;
    }
}
