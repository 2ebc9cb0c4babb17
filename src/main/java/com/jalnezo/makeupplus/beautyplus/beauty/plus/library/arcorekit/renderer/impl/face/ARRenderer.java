/*
 * Drives a native AR kernel frame by frame for face effects. Camera frames, face data, touches and
 * a rotation-vector quaternion are pushed in from outside, and process hands them to the kernel
 * and returns the texture to show. onStart registers the kernel callback, loads resource paths and
 * sets the running flag; onStop clears it, and almost every setter is ignored while that flag is
 * false. Tasks posted for the scene run on the render or GL thread only if the renderer is still
 * running, which is checked under the same lock that start and stop hold. FaceReconstructor
 * answers the kernel's 2D and 3D face reconstruction callbacks.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.face;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.face.ext.MTFaceData;
import com.renvozo.mtlab.arkernelinterface.callback.ARKernelCallback;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelFace2DReconstructorInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelFace3DReconstructorInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelFaceInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelGlobalInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.ARCoreKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARScene;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.kernel.FaceDataWriter;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPublicPathsProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.converter.LayerOrder;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.segment.ARSegmentType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.BaseArRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ARRenderer extends BaseArRenderer {

    /**
     * Static and set after the first instance's global kernel setup, so later instances skip that
     * setup and keep the first instance's debug setting.
     */
    private static boolean globalInitialized;

    private Rect viewRect;
    private boolean mirrored;
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    private ARKernelInterfaceJNI kernel;

    private MTFaceData faceData;
    private FaceDataWriter faceDataWriter;
    private FaceReconstructor faceReconstructor;

    private ARKernelCallback kernelCallback;
    private ARPublicPathsProvider pathsProvider;

    private ARKernelFaceInterfaceJNI faceKernel;
    private ARScene scene;

    /**
     * Target aspect ratio sent to the kernel as a width and height pair; NONE sends zero for both.
     */
    public static class AspectRatio {

        public static final AspectRatio NONE = new AspectRatio(0, 0);
        public static final AspectRatio RATIO_9_16 = new AspectRatio(9, 16);
        public static final AspectRatio RATIO_3_4 = new AspectRatio(3, 4);
        public static final AspectRatio RATIO_1_1 = new AspectRatio(1, 1);

        public final int width;
        public final int height;

        AspectRatio(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private boolean outputFlag;
    /**
     * kernelFlag is stored even while stopped so onStart can send it again; globalSettings
     * likewise decides whether onStart applies the global settings.
     */
    private boolean kernelFlag;
    private boolean globalSettings;
    private boolean segmentEnabled;
    /**
     * Defaults that hold until updateFrame first runs: front camera, and rotation code 1, which
     * setAspectRatio treats as no swap.
     */
    private boolean frontCamera = true;

    private int rotationCode = 1;

    private AspectRatio ratio = AspectRatio.NONE;

    /**
     * Latest quaternion, written by the sensor listener and read by process; it is null until the
     * first sample, and process sends none while it is null.
     */
    private final AtomicReference<float[]> quaternion = new AtomicReference<>();

    /**
     * cropRect is viewRect taken relative to previewRect's origin; both are set by setRects and
     * read by updateFrame, so setRects must come first.
     */
    private Rect cropRect;
    private Rect previewRect;

    /**
     * Last frame cached on the GL thread; process prefers the buffer over the byte array, and
     * onStop drops both.
     */
    private byte[] pixelBytes;
    private ByteBuffer pixelBuffer;

    private int frameWidth;
    private int frameHeight;

    /**
     * Scale passed to the kernel when global settings are applied; it stays at 1.0 in this class.
     */
    private float renderScale = 1.0f;

    /**
     * Builds the kernel and its helpers; this must run before createScene, which hands the kernel
     * to ARScene.
     */
    private void createComponents(Context context) {

        this.kernel = new ARKernelInterfaceJNI();
        this.faceDataWriter = new FaceDataWriter();
        this.faceKernel = new ARKernelFaceInterfaceJNI();
        this.faceReconstructor = new FaceReconstructor(context);
    }

    /**
     * Set true near the end of onStart and false in onStop, both inside lock; nearly every public
     * method checks it first.
     */
    private final AtomicBoolean running = new AtomicBoolean();

    /**
     * Held by onStart, onStop and every wrapped scene task, so a scene task never runs partway
     * through a start or stop.
     */
    private final Object lock = new Object();

    /**
     * The scene's poster still routes tasks through this renderer's scheduler, but each task is
     * skipped if the renderer has stopped by the time it runs. post goes to the render queue and
     * postDirect to the GL thread path.
     */
    private void createScene(LayerOrder layerOrder) {
        this.scene = new ARScene(kernel, new GLThreadPoster() {
            @Override
            public void post(final Runnable runnable) {
                runOnRenderThread(new Runnable() {
                    @Override
                    public void run() {

                        synchronized (lock) {
                            if (running.get()) {
                                runnable.run();
                            }
                        }
                    }
                });
            }

            @Override
            public void postDirect(final Runnable runnable) {
                runOnGlThread(new Runnable() {
                    @Override
                    public void run() {

                        synchronized (lock) {
                            if (running.get()) {
                                runnable.run();
                            }
                        }
                    }
                });
            }
        }, layerOrder);
    }

    /**
     * Turns each rotation-vector sample into a quaternion while running; if the conversion throws,
     * the sample is dropped and the previous quaternion stays.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] v = event.values;
            if (v != null) {
                if (running.get()) {
                    // A new array per sample, so the array process reads is never refilled
                    // afterwards.
                    final float[] q = new float[4];

                    try {
                        SensorManager.getQuaternionFromVector(q, v);
                    } catch (Exception ignored) {
                        return;
                    }
                    quaternion.set(q);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * Runs on the GL thread through setFrame. It stores the frame for later process calls, fills
     * the face kernel, then passes the buffer when there is one, else the byte array.
     */
    private void cacheFrame(ByteBuffer buffer,
                            byte[] bytes, int width, int height,
                            MTFaceData faceData) {
        this.pixelBuffer = buffer;
        this.pixelBytes = bytes;
        this.frameWidth = width;
        this.frameHeight = height;

        // The face kernel is filled first because the frame call below passes faceKernel along
        // with the pixels.
        faceDataWriter.fillFaceData(faceData, faceKernel);

        if (pixelBuffer != null) {
            kernel.a(buffer, width, height, null, 0, 0, faceKernel);
        } else {
            kernel.a(pixelBytes, width, height, null, 0, 0, faceKernel);
        }
    }

    public ARRenderer(@NonNull Context context, boolean rendering,
                      @NonNull GLThreadPoster scheduler,
                      @NonNull LayerOrder layerOrder) {
        this(context, rendering, scheduler, layerOrder, ARPublicPathsProvider.DEFAULT);
    }

    /**
     * initialize runs before createScene because the scene is built around the kernel that
     * initialize creates.
     */
    public ARRenderer(@NonNull Context context, boolean rendering,
                      @NonNull GLThreadPoster scheduler,
                      @NonNull LayerOrder layerOrder,
                      @NonNull ARPublicPathsProvider pathsProvider) {

        super(context, rendering, scheduler);

        this.pathsProvider = pathsProvider;
        this.initialize();

        createScene(layerOrder);
    }

    /**
     * True only when segmentation is switched on here, the renderer is running and the scene
     * allows that segment type.
     */
    private boolean isSegmentAllowed(ARSegmentType segmentType) {
        return isSegmentEnabled() && running.get() && scene.isSegmentEnabled(segmentType);
    }

    private void initialize() {
        Context appContext = getAppContext();

        // Global kernel setup happens once for the class, by whichever instance is built first.
        if (!globalInitialized) {

            final boolean debugEnabled = ARCoreKit.isDebugEnabled();

            GlLog.setEnabled(debugEnabled);

            ARKernelGlobalInterfaceJNI.a(appContext);

            ARKernelGlobalInterfaceJNI.a("ARKernelBuiltin");

            // log level: 0 when debugging, 7 otherwise
            ARKernelGlobalInterfaceJNI.a(debugEnabled ? 0 : 7);

            globalInitialized = true;
        }

        createComponents(appContext);
    }

    /**
     * Returns outputTexture unchanged when stopped or when the final kernel call reports false;
     * otherwise it returns the texture the kernel gives back. Each frame resends the cached
     * pixels, camera side, rotation code, sizes, aspect ratio and latest quaternion before
     * rendering.
     */
    @Override
    public int process(int inputTexture, int inputFormat,
                       int outputTexture, int outputFormat,
                       int width, int height) {

        int textureId = outputTexture;

        if (running.get()) {
            if (pixelBuffer != null) {
                kernel.a(pixelBuffer, frameWidth, frameHeight);
            } else if (pixelBytes != null) {
                kernel.a(pixelBytes, frameWidth, frameHeight);
            }

            kernel.c(frontCamera);
            kernel.b(rotationCode);
            kernel.a(width, height);

            // Without setRects, the full frame stands in for a view rect; for example, a 720x1280
            // frame sends 0, 0, 720, 1280, 720, 1280 and then 720, 1280.
            if (viewRect == null) {
                kernel.b(0, 0, width, height, width, height);
                kernel.b(width, height);
            } else {
                kernel.b(viewRect.width(), viewRect.height());
            }

            kernel.c(ratio.width, ratio.height);

            float[] q = quaternion.get();
            if (q != null) {
                kernel.a(q[0], q[1], q[2], q[3]);
            }

            // Uses the face data from the last setFaceData call and the mirrored flag from the
            // last updateFrame.
            faceReconstructor.updateFaceInfo(faceData, width, height, mirrored);

            kernel.d();
            kernel.a(outputFlag);

            if (kernel.a(outputTexture, outputFormat,
                    width, height, inputTexture, inputFormat)) {
                textureId = kernel.e();
            }
        }

        return textureId;
    }

    private void applyGlobalSettings() {
        boolean b = ARKernelGlobalInterfaceJNI.a();
        kernel.b(b);
        kernel.a(renderScale);
    }

    /**
     * Built once and reused on every onStart; only the face reconstruction callbacks do work, and
     * the rest are empty.
     */
    private ARKernelCallback getKernelCallback() {
        if (kernelCallback == null) {
            kernelCallback = new ARKernelCallback() {

                @Override
                public void currentEffectTriggerCallback() {

                }

                @Override
                public void configurationLoadEndCallback(String s) {

                }

                @Override
                public void currentEffectEndRenderCallback() {

                }

                @Override
                public void currentEffectBeginRenderCallback() {

                }

                // Fills the shared 2D reconstructor through FaceReconstructor and passes it to the
                // kernel; nothing is passed when reconstruction returns null.
                @Override
                public void face2DReconstructorCallback(int i, long outBuf,
                                                        int width, int height,
                                                        float f, int j) {

                    ARKernelFace2DReconstructorInterfaceJNI rs =
                            faceReconstructor.reconstruct2D(i, outBuf, width, height, f);

                    if (rs != null) {
                        kernel.a(rs);
                    }

                }

                @Override
                public long face2DReconstructorGetStandVertsCallback() {
                    return faceReconstructor.getStandVerts();
                }

                // Same pattern as the 2D case: the filled 3D reconstructor goes to the kernel only
                // when it is non-null.
                @Override
                public void face3DReconstructorCallback(int i, int j, int k,
                                                        boolean flag, boolean flag1, long v) {

                    ARKernelFace3DReconstructorInterfaceJNI r =
                            faceReconstructor.reconstruct3D(i, j, k, flag, flag1, v);

                    if (r != null) {
                        kernel.a(r);
                    }

                }

                @Override
                public void face3DReconstructorEstimateProMatByOrthoCallback(long l, long l1,
                                                                             int i, int j, int k,
                                                                             long l2,
                                                                             long l3, long l4, boolean flag) {

                }

                @Override
                public void face3DReconstructorEstimateProMatByPerspectCallback(long l, long l1,
                                                                                int i, int j, int k,
                                                                                long l2,
                                                                                long l3, long l4,
                                                                                boolean flag, float f) {

                }

                @Override
                public long face3DReconstructorGetMeanFaceCallback() {
                    return faceReconstructor.getMeanFace();
                }

                @Override
                public long face3DReconstructorGetNeuFaceCallback(int i) {
                    return faceReconstructor.getNeuFace(i);
                }

                @Override
                public long face3DReconstructorGetPerspectMVPCallback(int i, float f, int j) {
                    return faceReconstructor.getPerspectMvp(i, f, j);
                }

                @Override
                public void inputInfoKeyCallback(String[] strings) {

                }

                @Override
                public void internalTimerCallback(float v, float v1) {

                }

                @Override
                public void isExistLastPaintCanUndo(boolean b) {

                }

                @Override
                public void isInFreezeState(boolean b) {

                }

                @Override
                public void isInPainting(boolean b) {

                }

                @Override
                public void messageCallback(String s, String s1) {

                }
            };
        }

        return kernelCallback;
    }

    /**
     * Order matters here. The callback and resource paths go in before running is set. The stored
     * kernel flag is applied only afterwards, because setKernelFlag sends it only while running.
     * Null paths are skipped, and a null or empty array loads none.
     */
    @Override
    public void onStart() {

        synchronized (lock) {
            this.kernel.a(getKernelCallback());
            this.kernel.b();

            String[] paths = pathsProvider.getResourcePaths();

            if (paths != null && paths.length > 0) {
                for (String path : paths) {
                    if (path == null) {
                        continue;
                    }
                    this.kernel.a(path);
                }
            }

            // Applied only if setGlobalSettings turned global settings on before this start.
            if (globalSettings) {
                applyGlobalSettings();
            }

            this.kernel.a(4);

            this.running.set(true);
            setKernelFlag(this.kernelFlag);
        }

        // Model loading is posted to the render thread outside the lock; FaceReconstructor.init
        // skips repeat loads once one has succeeded.
        runOnRenderThread(new Runnable() {
            @Override
            public void run() {
                faceReconstructor.init(getAppContext());
            }
        });

        this.scene.clear();
    }

    /**
     * Touches reach the kernel only while running and are dropped otherwise; onTouchMove and
     * onTouchUp follow the same rule.
     */
    public void onTouchDown(float x, float y, int id) {
        if (!running.get()) {
            return;
        }

        kernel.a(x, y, id);
    }

    @Override
    public void onSizeChanged(int width, int height, int rotation) {
        super.onSizeChanged(width, height, rotation);
        setScreenSize(width, height, rotation);
    }

    /**
     * Neither rect may be null. For example, viewRect (100, 200, 500, 800) and previewRect (0,
     * 100, 720, 1380) give cropRect (100, 100, 500, 700), a 400x600 region offset from the
     * preview's corner.
     */
    public void setRects(Rect viewRect, Rect previewRect) {
        this.viewRect = viewRect;
        this.cropRect = new Rect(viewRect.left - previewRect.left,
                viewRect.top - previewRect.top,
                viewRect.left - previewRect.left + viewRect.width(),
                viewRect.top - previewRect.top + viewRect.height());
        this.previewRect = previewRect;
    }

    /**
     * Ignored while stopped. The data is kept for process, and the face kernel is passed on only
     * when fillFaceData reports true.
     */
    @Override
    public void setFaceData(@Nullable MTFaceData faceData) {
        if (running.get()) {

            this.faceData = faceData;

            if (faceDataWriter.fillFaceData(faceData, faceKernel)) {
                kernel.a(faceKernel);
            }

        }
    }

    /**
     * Swaps width and height when rotationCode is 2, 4, 6 or 8, using the code current at call
     * time. For example, RATIO_9_16 with rotationCode 6 is stored as width 16, height 9. A later
     * rotation change does not redo the swap.
     */
    public void setAspectRatio(AspectRatio ratio) {
        boolean swap = rotationCode == 2
                || rotationCode == 4
                || rotationCode == 6
                || rotationCode == 8;

        this.ratio = (swap) ? new AspectRatio(ratio.height, ratio.width) : ratio;
    }

    /**
     * Does nothing while stopped. Otherwise it caches the buffer on the GL thread; since
     * cacheFrame gets null bytes, any cached byte array is cleared.
     */
    public void setFrame(final ByteBuffer buffer, final int width, final int height, final MTFaceData faceData) {
        if (!running.get()) {
            return;
        }

        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                cacheFrame(buffer, null, width, height, faceData);
            }
        });
    }

    /**
     * Needs setRects first, because cropRect and previewRect are read here. The mirror flag,
     * camera side and rotation code are also kept for the next process call.
     */
    public void updateFrame(boolean isMirror, int rotation,
                            boolean isBack, byte[] bytes,
                            int width, int height, int stride) {
        if (!running.get()) {
            return;
        }

        this.mirrored = isMirror;
        this.frontCamera = !isBack;

        this.rotationCode = this.faceDataWriter.getRotationCode(!isBack, rotation);

        kernel.b(cropRect.left, cropRect.top, cropRect.width(), cropRect.height(),
                previewRect.width(), previewRect.height());
        kernel.a(bytes, width, height, width, stride);
        kernel.d(isMirror);
    }

    /**
     * running is cleared under the lock so queued scene tasks see it as false, and the cached
     * frames are dropped so a later start does not resend an old frame.
     */
    @Override
    public void onStop() {

        synchronized (lock) {
            this.kernel.m();
            this.running.set(false);
            this.scene.reset();
            this.kernel.f();
            ARKernelGlobalInterfaceJNI.b();
            this.pixelBuffer = null;
            this.pixelBytes = null;
        }
    }

    public void onTouchMove(float x, float y, int id) {
        if (!running.get()) {
            return;
        }

        kernel.b(x, y, id);
    }

    /**
     * The base call does nothing; the kernel is told only while running.
     */
    @Override
    public void onRotationChanged(int rotation, int width, int height) {
        super.onRotationChanged(rotation, width, height);
        if (running.get()) {
            kernel.c(rotation, width, height);
        }
    }

    public void setSegmentEnabled(boolean segmentEnabled) {
        this.segmentEnabled = segmentEnabled;
    }

    public void onTouchUp(float x, float y, int id) {
        if (!running.get()) {
            return;
        }

        kernel.c(x, y, id);
    }

    public void setFrameSize(int screenWidth, int screenHeight, int maxFacesCount) {
        if (running.get()) {
            kernel.a(screenWidth, screenHeight, maxFacesCount);
        }
    }

    /**
     * Passing the current value does nothing. While stopped, the choice is only stored and onStart
     * applies it. While running, turning it on applies it now, and turning it off makes the same
     * global call onStop makes and sends false to the kernel.
     */
    public void setGlobalSettings(boolean isGlobalSetting) {
        if (this.globalSettings == isGlobalSetting) {
            return;
        }
        this.globalSettings = isGlobalSetting;

        if (running.get()) {
            if (isGlobalSetting) {
                applyGlobalSettings();
            } else {
                ARKernelGlobalInterfaceJNI.b();
                kernel.b(false);
            }
        }
    }

    public void setScreenSize(int rotation, int width, int height) {
        if (running.get()) {
            kernel.b(rotation, width, height);
        }
    }

    /**
     * Always stored so onStart can resend it; it reaches the kernel at once only while running.
     */
    public void setKernelFlag(boolean isNormal) {
        this.kernelFlag = isNormal;

        if (running.get()) {
            kernel.e(isNormal);
        }
    }

    /**
     * Must run before registerSensor; with no rotation-vector sensor, registerSensor and
     * unregisterSensor do nothing.
     */
    public void initSensor() {
        this.sensorManager = (SensorManager) getAppContext().getSystemService(Context.SENSOR_SERVICE);
        if (this.sensorManager != null) {
            this.rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
    }

    public void setOutputSize(int rotation, int scene, int width) {
        if (running.get()) {
            kernel.d(rotation, scene, width);
        }
    }

    /**
     * Samples arrive at the game rate, and the listener ignores them while stopped.
     */
    public void registerSensor() {
        if (this.rotationSensor != null) {
            sensorManager.registerListener(this.sensorListener, rotationSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensor() {
        if (rotationSensor != null) {
            sensorManager.unregisterListener(this.sensorListener, rotationSensor);
        }
    }

    /**
     * When stopped, the kernel is not asked at all.
     */
    public boolean isKernelReady() {
        return running.get() && kernel.l();
    }

    public boolean isSegmentEnabled() {
        return segmentEnabled;
    }

    public boolean isBodyEnabled() {
        return isSegmentAllowed(ARSegmentType.BODY);
    }

    public boolean isHairEnabled() {
        return isSegmentAllowed(ARSegmentType.HAIR);
    }

    public boolean isSkyEnabled() {
        return isSegmentAllowed(ARSegmentType.SKY);
    }

    /**
     * Never null after construction, since the constructor always builds the scene.
     */
    @NonNull
    public ARScene getScene() {
        return scene;
    }
}
