/*
 * Attaches a FaceDetector to a face-detection manager on the camera builder and turns each
 * detection result into brightness callbacks. The constructor enables the detector and either sets
 * it up at once or first initializes it on the given executor. The controller also registers
 * itself, keeping each frame's pixel buffer and size in fields. On face data it averages
 * brightness inside the first face's bounds, calls onFaceDetected directly and posts
 * onFaceBrightness through a CallbackPoster. a() returns true only when a callback is set and
 * reports isReady, and k() releases the detector.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.detect.feature.MTAttributeDetector;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.face.ext.MTFaceDataUtils;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.component.fdmanager.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.util.CallbackPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.FaceDetector;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class FaceAttributeController implements com.renvozo.library.camera.b.a.l, com.renvozo.library.camera.b.a.q, com.renvozo.library.camera.component.fdmanager.b_2 {

    /**
     * While null, face data is dropped without any callback and a() returns false.
     */
    private FaceCallback callback;
    private com.renvozo.library.camera.b.g session;
    /**
     * Replaced by each frame callback and read by the face-data callback, so brightness comes from
     * the most recently stored frame.
     */
    private byte[] frameData;
    private int frameWidth;
    private int frameHeight;
    private CallbackPoster callbackExecutor = new CallbackPoster();

    private FaceDetector faceDetector;
    private a_2 fdManager;

    public FaceAttributeController(@NonNull MTCamera.d builder,@NonNull FaceDetector detector,@NonNull Executor executor) {
        // Built before any async setup so setupDetector, on either thread, attaches to a manager
        // that already exists.
        fdManager = new a_2.a_3().a();
        this.faceDetector = detector;
        faceDetector.setEnabled(true);
        // When already initialized, setup runs in the constructor; otherwise the manager is
        // registered on the builder below before the detector is attached to it.
        if (faceDetector.isInitialized()) {
            setupDetector();
        } else {
            // Initialize the detector off the calling thread before wiring it up
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    faceDetector.init();
                    setupDetector();
                }
            });
        }

        builder.a(fdManager);
        builder.a(this);
    }

    /**
     * Attaches the main detector first, then a one-element list with only the RACE attribute
     * detector; a failure while building that list is printed and swallowed, and the main detector
     * stays attached.
     */
    private void setupDetector() {
        fdManager.a(faceDetector.getDetector());
        try {
            ArrayList<MTAttributeDetector> list = new ArrayList<>();
            list.add(faceDetector.getAttributeDetector(MTAttributeDetector.MTAttributeType.RACE));
            fdManager.a(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void E_() {

    }

    @Override
    public void a(final MTFaceData faceData) {
        // Returns before any work when no callback is set, so no brightness is computed.
        if (callback == null) {
            return;
        }
        // Null data or zero faces report null data and brightness 0 to both callbacks.
        if (faceData == null || faceData.getFaceCounts() == 0) {
            callback.onFaceDetected(null, 0);
            callbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFaceBrightness(null, 0);
                }
            });
            return;
        }
        // Only the first entry of getFaceFeaturesOriginal is used, however many faces were found.
        MTFaceFeature mtFaceFeature = faceData.getFaceFeaturesOriginal().get(0);
        // The row stride is passed as frameWidth, so the buffer is read as tightly packed rows;
        // before any frame arrives the fields still hold null and 0.
        final int avgBrightness = MTFaceDataUtils.calculateAvgBrightness(frameData, frameWidth, frameHeight, frameWidth, mtFaceFeature.faceBounds);
        // onFaceDetected is called inline and onFaceBrightness goes through the poster; both get
        // the same data and value.
        callback.onFaceDetected(faceData, avgBrightness);
        callbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.onFaceBrightness(faceData, avgBrightness);
            }
        });
    }

    @Override
    public void a(@NonNull MTCamera.b_2 current) {

    }

    @Override
    public void a(@NonNull MTCamera.b_2 old, @NonNull MTCamera.b_2 aNew) {

    }

    @Override
    public void a(MTCamera.f info) {

    }

    @Override
    public void a(MTCamera mtCamera, MTCamera.f info) {

    }

    @Override
    public void a(com.renvozo.library.camera.b.g session) {
        this.session = session;
    }

    @Override
    public void a(com.renvozo.library.renderarch.arch.d.a.d frame) {
        // Keeps a reference to the frame's buffer, not a copy.
        frameData = frame.e.a;
        frameWidth = frame.e.b;
        frameHeight = frame.e.c;
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }

    @Override
    public void h() {

    }

    @Override
    public void i() {

    }

    @Override
    public void j() {

    }

    @Override
    public void k() {
        // Releases the FaceDetector passed to the constructor, which this controller did not
        // create.
        faceDetector.release();
    }

    @Override
    public void l() {

    }

    @Override
    public void m() {

    }

    @Override
    public boolean a() {
        return callback != null && callback.isReady();
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void a(String s) {

    }

    @Override
    public void b(String s) {

    }

    public void setCallback(FaceCallback callback) {
        // Posted runnables read this field when they run, so they use whatever callback is set at
        // that moment.
        this.callback = callback;
    }

    public interface FaceCallback {
        /**
         * Gets null data and brightness 0 when no face is found.
         */
        void onFaceDetected(@Nullable MTFaceData faceData, int brightness);
        boolean isReady();
        void onFaceBrightness(@Nullable MTFaceData faceData, int brightness);
    }

    public a_2 getFdManager() {
        return fdManager;
    }

    /**
     * The key of the detector's face data in a frame's render info.
     */
    public String getDetectorName() {
        return fdManager.F_();
    }
}
