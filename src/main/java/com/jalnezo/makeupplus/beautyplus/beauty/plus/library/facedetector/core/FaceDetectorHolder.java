/*
 * Gives out a single source object that names the asset path of the face model.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.core;

/**
 * Where the face detection models come from.
 */
public class FaceDetectorHolder {

    public static class FaceModelSource {
        /**
         * Built eagerly when the class loads, so getInstance never returns null.
         */
        private static final FaceModelSource INSTANCE = new FaceModelSource();

        public static FaceModelSource getInstance() {
            return INSTANCE;
        }

        /**
         * Asset path of the face model, loaded by the AR kernel with its other public resources.
         */
        public String getPath() {
            // The same constant on every call; the path is relative to the assets.
            return "facedetector/face_model.mtdata";
        }
    }
}
