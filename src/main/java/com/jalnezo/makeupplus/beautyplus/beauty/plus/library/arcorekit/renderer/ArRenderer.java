/*
 * Sets out what a renderer provides on top of the start and stop lifecycle callbacks: a per-frame
 * texture pass on a worker thread, plus size, rotation and face-data updates and an enabled query.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.renvozo.face.ext.MTFaceData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.LifecycleCallback;

public interface ArRenderer extends LifecycleCallback {

    @WorkerThread
    int process(int inputTexture, int inputFormat,
                int outputTexture, int outputFormat,
                int width, int height);

    void onSizeChanged(int width, int height, int rotation);

    void setFaceData(@Nullable MTFaceData data);

    void onRotationChanged(int rotation, int width, int height);

    boolean isEnabled();
}
