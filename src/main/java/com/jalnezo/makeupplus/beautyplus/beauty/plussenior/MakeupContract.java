/*
 * Declares the single listener the makeup presenter reports to. Through it come the stages of a
 * render, the bitmaps for the eraser and the hair editor, the picture to save, and the loading,
 * progress and error states. Implementations cannot count on the main thread, because render
 * results may arrive from the GL thread or a worker thread, so any view work must be moved to the
 * main thread.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.graphics.Bitmap;

import com.renvozo.face.ext.MTFaceData;

/**
 * What MakeupSeniorPresenter reports to the editor screen. Render results may arrive on the GL or
 * a worker thread.
 */
public interface MakeupContract {

    interface MakeupStateListener {
        /** A render of the makeup finished. */
        void onProcessImage();

        /** A refresh ended without face data or failed. */
        void onCancelLoad();

        /** The hair mask is in place. */
        void onFaceRendered();

        /** The detected faces are rendered with the beauty settings. */
        void onFaceDetected();

        /** The chosen face is rendered with its face lift. */
        void onImageLoaded();

        /** The picture with and without the erasable makeup, for the eraser. */
        void onDisplayBitmapsReady(Bitmap draftBitmap, Bitmap overlayBitmap);

        /** The picture without hair colour and the hair colour samples, for the hair editor. */
        void onHairMaskReady(Bitmap draftBitmap, float[] colors);

        /** The picture to save. */
        void onMakeupFinished(Bitmap bitmap);

        /** The queued makeup was dropped; the materials are loaded again. */
        void onRestoreMakeup();

        /**
         * Passes the index of the part whose alpha changed.
         */
        void onPartAlphaChanged(int partIndex);

        /**
         * Shows or hides progress, with the given delay.
         */
        void setProgress(boolean loading, long delay);

        /**
         * Shows or hides the loading state, with the given delay.
         */
        void setLoading(boolean loading, long delay);

        /**
         * Hands the face data over to the screen.
         */
        void onFaceDataReady(MTFaceData faceData);

        /** The picture could not be read or detected. */
        void onLoadError();
    }
}
