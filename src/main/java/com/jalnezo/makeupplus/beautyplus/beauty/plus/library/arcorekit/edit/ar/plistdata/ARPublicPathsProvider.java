/*
 * Supplies resource paths that are needed whatever item is chosen. The default returns a fixed
 * parameter configuration asset plus the face model path from FaceDetectorHolder, building a new
 * array on each call.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.core.FaceDetectorHolder;

/**
 * 无论选择什么项都需要的资源路径
 */

public interface ARPublicPathsProvider {
    /**
     * Marked Nullable, so callers must cope with a null array from other implementations.
     */
    @Nullable
    String[] getResourcePaths();

    public static final ARPublicPathsProvider DEFAULT = new ARPublicPathsProvider() {
        @Override
        public String[] getResourcePaths() {
            return new String[]{
                    "arcorekit/arconfig/public_param_configuration.mtdata",
                    FaceDetectorHolder.FaceModelSource.getInstance().getPath()
            };
        }
    };
}
