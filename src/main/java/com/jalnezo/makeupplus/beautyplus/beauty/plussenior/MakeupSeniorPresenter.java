/*
 * Runs the senior makeup editor on top of an offscreen GL pipeline. initEngines builds one EGL
 * thread and an offscreen render engine that stacks a real-time beauty renderer and an AR makeup
 * renderer over a bitmap renderer. The view then loads an image, detects faces, queues makeup
 * changes and requests renders, and each finished render is reported back through
 * MakeupStateListener callbacks. FaceDetectTask loads the source bitmap into the GL engine and
 * waits on a latch until loading is reported. refreshMakeup starts a RefreshMakeupTask that
 * inspects the queued resolvers on a worker thread, then applies them to the current face's adjust
 * controller and requests a render; while it runs, addMakeup parks resolvers in deferredMakeups.
 * release cancels the tasks, stops the engines and clears the shared singleton caches.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.renvozo.core.skin.MTSkinData;
import com.renvozo.core.skin.MteSkinAnalysisDL;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLOffscreenRenderEngine;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARScene;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ChangeNotifier;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARWatermarkPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.AREraserPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.converter.LayerOrder;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.visitor.ToggleHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl2.BitmapRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.face.ARRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectBeautyPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.FaceDetector;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.engine.EglEngine;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.PointBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyCommonExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LogUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata.FaceDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.settings.EditorSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facepoint.FacePointSet;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.DualFaceResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.RecentMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.CloudPictureCollectionUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.MakeupAssetNames;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.MakeupLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup.cache.PartCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupMaterialManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public class MakeupSeniorPresenter extends BasePresenter<MakeupContract.MakeupStateListener> {

    /**
     * Owns the GL thread. The GLThreadPoster and GLThreadHandler built in initEngines forward both
     * post and postDirect to runOnEglThread, so all renderer work queued through them runs on this
     * one thread.
     */
    private EglEngine eglEngine;
    private GLOffscreenRenderEngine glRenderEngine;
    private RtEffectRenderer rtEffectRenderer;
    private ARRenderer arRenderer;
    private PartCache partCache;
    private HairController hairController;
    private BitmapRenderer bitmapRenderer;
    /**
     * Direct, native-order copy of the last loaded bitmap's pixels. loadImage reuses it while the
     * byte count stays the same, and renderBeauty and renderFace read it.
     */
    private ByteBuffer pixelBuffer;
    private int imageWidth;
    private int imageHeight;
    /**
     * Set by computeFlags from an enabled ARWatermarkPart and cleared to null when an editor is
     * locked. saveWatermark draws it only when needsRender is also true.
     */
    private ARWatermark watermark;
    /**
     * Ranks plist data types. The same instance is handed to ARRenderer, so the ranks used by the
     * undo methods match the ones the renderer uses.
     */
    private LayerOrder layerOrder = LayerOrder.DEFAULT;
    /**
     * Copied from CameraPrefs.isWatermarkEnabled during face detection and read by saveWatermark.
     */
    private boolean needsRender;
    /**
     * Resolvers waiting for the next refresh. It is a concurrent queue because computeFlags
     * iterates it on a worker thread while addMakeup and removeMakeupType may change it from
     * another thread.
     */
    private ConcurrentLinkedQueue<MakeupResolver> makeups = new ConcurrentLinkedQueue<>();
    /**
     * Holds resolvers that arrive while a refresh is running. flushDeferredMakeups moves them into
     * makeups.
     */
    private ConcurrentLinkedQueue<MakeupResolver> deferredMakeups = new ConcurrentLinkedQueue<>();
    private FaceDetectTask faceDetectTask;
    private ChangeNotifier changeNotifier;

    /**
     * Set to true by refreshMakeup and cleared by finishRefresh or resetRefreshing. While it is
     * true, new refresh tasks are refused and addMakeup diverts resolvers to deferredMakeups.
     */
    private boolean refreshing = false;
    private final Object refreshLock = new Object();
    private RefreshMakeupTask refreshTask;
    private BeautyCommonExtra extra;
    /**
     * Default completion for beauty renders, part-alpha changes and applied makeups. It reports
     * onProcessImage and does nothing once the view is gone.
     */
    private GLOffscreenRenderEngine.RenderCallback renderCallback = new GLOffscreenRenderEngine.RenderCallback() {
        @Override
        public void onRendered() {
            MakeupLog.log("onGLRenderCompleted");
            final MakeupContract.MakeupStateListener listener = getView();
            if (listener == null) {
                return;
            }
            listener.onProcessImage();
        }
    };

    /**
     * initEngines runs here, so the EGL thread and renderers exist before any other method is
     * called. FaceDetectTask reads mIsModel from extra to decide whether to apply model landmarks.
     */
    public MakeupSeniorPresenter(MakeupContract.MakeupStateListener view, @Nullable BeautyCommonExtra extra) {
        super(view);
        this.extra = extra;
        initEngines();
    }


    /**
     * The EGL engine is prepared first because both thread posters forward to it. The beauty
     * renderer is added before the AR renderer, and start is called after both are added.
     * partCache and hairController wrap the same ARScene as the AR renderer, so their changes show
     * up in its renders.
     */
    private void initEngines() {
        Application app = BaseApplication.getApplication();

        eglEngine = new EglEngine("MakeupSenior-EglEngine");
        eglEngine.prepare();

        GLThreadPoster threadPoster = new GLThreadPoster() {
            @Override
            public void post(Runnable r) {
                eglEngine.runOnEglThread(r);
            }

            @Override
            public void postDirect(Runnable r) {
                eglEngine.runOnEglThread(r);
            }
        };

        rtEffectRenderer = new RtEffectRenderer(app, true, threadPoster);
        // The beauty renderer is enabled only when FeatureSwitch.isSupported returns true;
        // otherwise its parts are still configured but the renderer is disabled.
        boolean advanced = FeatureSwitch.isSupported();
        rtEffectRenderer.setEnabled(advanced);
        arRenderer = new ARRenderer(app, true, threadPoster, layerOrder);

        ARScene scene = arRenderer.getScene();
        arRenderer.setEnabled(true);

        bitmapRenderer = new BitmapRenderer();

        GLThreadHandler handler = new GLThreadHandler() {
            @Override
            public void post(Runnable r) {
                eglEngine.runOnEglThread(r);
            }

            @Override
            public void postDirect(Runnable r) {
                eglEngine.runOnEglThread(r);
            }
        };

        glRenderEngine = new GLOffscreenRenderEngine(bitmapRenderer, handler);
        glRenderEngine.addRenderer(rtEffectRenderer);
        glRenderEngine.addRenderer(arRenderer);
        glRenderEngine.start();

        // PartCache hands out one ARAdjustController per face index through getPart, which
        // setPartAlphas and applyResult use.
        partCache = new PartCache(scene);
        hairController = new HairController(scene);

        scene.addListener(new ToggleHandler());
    }

    /**
     * Feeds the loaded pixels to the beauty renderer, switches eye, pouch and teeth parts from
     * CameraPrefs and always enables face color and blur. Slider values 0 to 100 become alphas:
     * blurValue 50 gives 50/100*0.7 = 0.35, the maximum blur alpha is 0.7 at 100, and colorValue
     * 80 gives 0.8. The current face data is set before the render is requested so the pass uses
     * it.
     */
    private void renderBeauty(final int blurValue, final int colorValue, GLOffscreenRenderEngine.RenderCallback callback) {
        rtEffectRenderer.setImageBuffer(pixelBuffer, imageWidth, imageHeight);
        rtEffectRenderer.setBeautyPartEnabled(RtEffectBeautyPart.REMOVE_POUCH, CameraPrefs.isDiluteBlackEyeEnabled());
        rtEffectRenderer.setBeautyPartEnabled(RtEffectBeautyPart.BRIGHT_EYE, CameraPrefs.isBriskEnabled());
        rtEffectRenderer.setBeautyPartEnabled(RtEffectBeautyPart.WHITE_TEETH, CameraPrefs.isWhiteningTeethEnabled());
        rtEffectRenderer.setBeautyPartEnabled(RtEffectBeautyPart.FACE_COLOR, true);
        //磨皮。
        rtEffectRenderer.setBeautyPartEnabled(RtEffectBeautyPart.BLUR, true);
        rtEffectRenderer.setBeautyPartAlpha(RtEffectBeautyPart.BLUR, blurValue / 100f * 0.7f);
        rtEffectRenderer.setBeautyPartAlpha(RtEffectBeautyPart.FACE_COLOR, colorValue / 100f);

        MTFaceData data = FaceDataManager.getInstance().getFaceData();
        glRenderEngine.setFaceData(data);
        glRenderEngine.requestRender(callback);
    }

    /**
     * Refresh failure and missing face data both end the refresh and report onCancelLoad.
     */
    private void finishRefresh() {
        // refreshing is cleared before the view check, so a detached view still lets the next
        // refreshMakeup run.
        refreshing = false;
        MakeupContract.MakeupStateListener listener = getView();
        if (listener == null) {
            return;
        }
        listener.onCancelLoad();
    }

    public RectF getFaceRect(int type) {
        return FaceDataManager.getInstance().getFaceRect(type);
    }

    /**
     * Cancels detection first. It then queues the bitmap-renderer reset on the GL engine before
     * stopping it, releases the EGL engine, cancels any refresh task and clears the singleton
     * caches. The material cache and the two makeup image files are cleared on a ThreadPools
     * thread, not on the caller's thread.
     */
    public void release() {
        if (faceDetectTask != null) {
            faceDetectTask.cancel(true);
            faceDetectTask = null;
        }
        glRenderEngine.postRunnable(new Runnable() {
            @Override
            public void run() {
                bitmapRenderer.setBitmap(null);
            }
        });
        glRenderEngine.stop(true);
        eglEngine.release((EglEngine.ReleaseCallback) null);
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
        }

        FaceMakeupCache.getInstance().clearAll();
        ThemeMakeupManager.getInstance().clearRecent();
        RecentMakeupCache.getInstance().clear();
        FaceDataManager.getInstance().release();
        BeautyFaceLiftManager.getInstance().reset();

        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                MakeupMaterialManager.getInstance().clearCache();
                com.renvozo.library.util.d.b_2.c(MakeupAssetNames.makeupDir + MakeupAssetNames.getEraseImageName());
                com.renvozo.library.util.d.b_2.c(MakeupAssetNames.makeupDir + MakeupAssetNames.getFoundationImageName());
            }
        });

    }

    /**
     * Public form that reports completion through the shared renderCallback, which calls
     * onProcessImage.
     */
    public void renderBeauty(int blurValue, int colorValue) {
        renderBeauty(blurValue, colorValue, renderCallback);
    }

    /**
     * The check and set happen under refreshLock, so only one refresh task starts at a time. A
     * call made while refreshing returns without queuing anything. A negative mId skips the
     * progress indicator in onPreExecute.
     */
    public void refreshMakeup(long mId) {
        synchronized (refreshLock) {
            MakeupLog.log("onRefreshMakeup");
            if (refreshing) {
                return;
            }
            refreshing = true;
            refreshTask = new RefreshMakeupTask(mId);
            refreshTask.executeOnExecutor(ThreadPools.getExecutor());
        }
    }

    /**
     * The first call creates the ChangeNotifier and notifies it of the two eraser parts that
     * DualFaceResolver resolves from null. Later calls only replace the eraser mask.
     */
    public void setMaskBitmap(Bitmap bitmap) {

        if (changeNotifier == null) {
            changeNotifier = new ChangeNotifier(arRenderer.getScene());
            DualFaceResolver resolver = new DualFaceResolver();
            ResolveResult result = resolver.resolve(null);
            if (result != null) {
                // The result must hold AREraserPart objects at indexes 0 and 1; fewer materials or
                // other types make these casts throw.
                AREraserPart eraser0 = (AREraserPart) result.getMaterials().get(0);
                AREraserPart eraser1 = (AREraserPart) result.getMaterials().get(1);
                changeNotifier.notifyChanged(eraser0, eraser1);
            }
        }

        glRenderEngine.setEraserMask(bitmap);
    }

    /**
     * Uses the pixels copied by the last loadImage with this bitmap's width and height, so the
     * bitmap is expected to match the loaded image's size.
     */
    public void renderFace(Bitmap bitmap, MTFaceData data) {
        arRenderer.setFrame(pixelBuffer, bitmap.getWidth(), bitmap.getHeight(), data);
    }

    /**
     * When b.a_2.a(bitmap) passes, it records the size and copies the pixels into pixelBuffer. The
     * buffer is reallocated only when the byte count changes; for example, a 1000x800 ARGB_8888
     * bitmap normally needs 3,200,000 bytes. Its position is reset so the copy starts at byte 0.
     */
    void loadImage(final Bitmap bitmap, GLOffscreenRenderEngine.LoadCallback callback) {

        if (com.renvozo.library.util.b.a_2.a(bitmap)) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();

            int byteCount = bitmap.getAllocationByteCount();
            if (pixelBuffer == null || pixelBuffer.capacity() != byteCount) {
                pixelBuffer = ByteBuffer.allocateDirect(byteCount)
                        .order(ByteOrder.nativeOrder());
            }
            pixelBuffer.position(0);
            bitmap.copyPixelsToBuffer(pixelBuffer);
        }

        // The engine loads the bitmap whatever the check returned. The runnable then gives
        // bitmapRenderer a new mutable ARGB_8888 copy, so later renders never write into the
        // caller's bitmap.
        glRenderEngine.loadImage(bitmap, callback);
        glRenderEngine.runSynchronized(new Runnable() {
            @Override
            public void run() {
                if (!com.renvozo.library.util.b.a_2.a(bitmap)) {
                    return;
                }

                Bitmap duplicate = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmapRenderer.setBitmap(duplicate);
            }
        });

    }

    /**
     * A null resolver is ignored. During a refresh, an equal resolver already in deferredMakeups
     * is removed and added again, so the queue keeps one copy at the tail. Otherwise the resolver
     * is appended to makeups, where duplicates are allowed, and its type becomes FaceMakeupCache's
     * current type.
     */
    public void addMakeup(MakeupResolver resolver) {
        if (resolver == null) {
            return;
        }
        if (refreshing) {
            if (deferredMakeups.contains(resolver)) {
                deferredMakeups.remove(resolver);
            }
            deferredMakeups.add(resolver);
            return;
        }
        makeups.add(resolver);
        FaceMakeupCache.getInstance().setType(resolver.getType());
        MakeupLog.log("set makeup" + resolver.toString());
    }

    public void setHairMask(String path) {
        glRenderEngine.setHairMaskFromPath(path);
        getView().onFaceRendered();
    }

    /**
     * For each part, it looks up the material id for the current face. The intensity is recorded
     * only for a positive id, and the part's alpha is set from intensity/100; for example, 60
     * gives 0.6. Hair goes to hairController and every other part goes to the face's adjust
     * controller. One render is requested after all entries are applied.
     */
    public void setPartAlphas(HashMap<PartPosition, Integer> parts) {

        int faceIndex = FaceDataManager.getInstance().getFaceIndex();
        ARAdjustController controller = partCache.getPart(faceIndex);

        for (Map.Entry<PartPosition, Integer> entry : parts.entrySet()) {
            PartPosition position = entry.getKey();
            int intensity = entry.getValue();

            long materialId = FaceMakeupCache.getInstance().getLongValue(position.getNativeValue());
            // A negative id falls back to the default value. An id of 0, or a default that is not
            // positive, records nothing but still changes the alpha below.
            if (materialId < 0)
                materialId = FaceMakeupCache.getInstance().getLongValueDefault(position.getNativeValue());
            if (materialId > 0) {
                if (position == PartPosition.HAIR) {
                    FaceMakeupCache.getInstance().setNativeIndex(materialId, intensity);
                } else {
                    FaceMakeupCache.getInstance().setNativeIndexOther(materialId, intensity);
                }
            }
            // The remap happens after the cache write, so the cache is keyed by BLUSHER_COLOR
            // while the alpha goes to the BLUSHER layer.
            if (position == PartPosition.BLUSHER_COLOR) {
                position = PartPosition.BLUSHER;
            }
            if (position == PartPosition.HAIR) {
                hairController.setAlpha(intensity / 100f);
            } else {
                controller.setAlpha(position.getARPlistDataType(), intensity / 100f);
            }

            MakeupLog.log("set part alpha " + intensity + "@" + position);
        }

        glRenderEngine.requestRender(renderCallback);
    }

    /**
     * Same beauty render as renderBeauty, but completion reports onFaceDetected instead of
     * onProcessImage.
     */
    public void renderAdjust(boolean adjust, int blurValue, int colorValue) {
        GLOffscreenRenderEngine.RenderCallback callback = new GLOffscreenRenderEngine.RenderCallback() {
            @Override
            public void onRendered() {
                MakeupContract.MakeupStateListener listener = getView();
                if (listener == null) {
                    return;
                }
                listener.onFaceDetected();
            }
        };

        renderBeauty(blurValue, colorValue, callback);
    }

    public void resetRefreshing() {
        synchronized (refreshLock) {
            refreshing = false;
        }
    }

    /**
     * When there is no face data, it reports onCancelLoad at once and leaves refreshing unchanged.
     * Otherwise it sets the face data and reports onImageLoaded once the render finishes.
     */
    public void renderDefaultFaceLift(int type) {
        MakeupLog.log("renderDefaultFaceLift..." + "faceIndex=" + type);
        MTFaceData data = FaceDataManager.getInstance().getFaceData();
        if (data == null) {
            getView().onCancelLoad();
            return;
        }
        partCache.getPart(type);
        glRenderEngine.setFaceData(data);
        glRenderEngine.requestRender(new GLOffscreenRenderEngine.RenderCallback() {
            @Override
            public void onRendered() {
                MakeupContract.MakeupStateListener listener = getView();
                if (listener == null) {
                    return;
                }
                listener.onImageLoaded();
            }
        });
    }

    /**
     * Removes every queued resolver of the given type from makeups; resolvers waiting in
     * deferredMakeups are not touched.
     */
    public void removeMakeupType(int type) {
        for (Iterator<MakeupResolver> iter = makeups.iterator(); iter.hasNext(); ) {
            MakeupResolver tmp = iter.next();
            if (tmp.getType() == type) {
                iter.remove();
            }
        }
    }

    public boolean hasDeferredMakeups() {
        return !deferredMakeups.isEmpty();
    }

    /**
     * Appends the deferred resolvers in queue order and then empties the deferred queue.
     */
    public void flushDeferredMakeups() {
        if (deferredMakeups.isEmpty())
            return;
        makeups.addAll(deferredMakeups);
        deferredMakeups.clear();
    }

    /**
     * Restores the face's makeup values and face-lift snapshot, then clears its face data, each
     * through its own singleton.
     */
    public void clearFace(int faceIndex) {
        FaceMakeupCache.getInstance().loadFace(faceIndex);
        BeautyFaceLiftManager.getInstance().restoreSnapshot(faceIndex);
        FaceDataManager.getInstance().clearFace(faceIndex);
    }

    /**
     * Each call replaces faceDetectTask, so release cancels only the most recently started
     * detection.
     */
    public void detectFace() {
        faceDetectTask = new FaceDetectTask();
        faceDetectTask.executeOnExecutor(ThreadPools.getExecutor());
    }

    public void resetFaceMakeup(int faceIndex) {
        FaceMakeupCache.getInstance().resetDefaults(FaceDataManager.getInstance().getFaceIndex());
        BeautyFaceLiftManager.getInstance().setCurrentValue(FaceDataManager.getInstance().getFaceIndex());
    }

    Bitmap getSourceBitmap() {
        return glRenderEngine.getSourceBitmap();
    }

    /**
     * If face data is missing, the refresh ends through finishRefresh, which reports onCancelLoad.
     */
    public void applyFaceData(final int faceIndex) {
        MTFaceData data = FaceDataManager.getInstance().getFaceData();
        if (data != null) {
            glRenderEngine.setFaceData(data);
        } else {
            finishRefresh();
        }
    }

    Bitmap getCurrentBitmap() {
        return bitmapRenderer.getBitmap();
    }

    /**
     * Enables fleck removal and mask detection, then on the GL thread runs nevus analysis for each
     * detected face. It builds an ALPHA_8 mask that is opaque everywhere except the found
     * rectangles. If the source bitmap fails the check, face data is missing or no rectangle is
     * found, the parts stay enabled but no mask is set.
     */
    public void removeFlecks() {
        rtEffectRenderer.setBeautyPartEnabled(RtEffectBeautyPart.FLECK_FLAW, true);
        rtEffectRenderer.setBeautyPartEnabled(RtEffectBeautyPart.NEED_FLECK_FLAW_MASK_DETECT, true);
        glRenderEngine.runSynchronized(new Runnable() {
            @Override
            public void run() {
                Bitmap sourceBitmap = glRenderEngine.getSourceBitmap();
                if (!com.renvozo.library.util.b.a_2.a(sourceBitmap))
                    return;

                MTFaceData faceData = FaceDataManager.getInstance().getFaceData();
                if (faceData == null)
                    return;

                ArrayList<RectF> nevusRects = new ArrayList<>();
                NativeBitmap bitmap = NativeBitmap.createBitmap(sourceBitmap);
                MteSkinAnalysisDL skinAnalysis = new MteSkinAnalysisDL(MteSkinAnalysisDL.TaskType.Type_Nevus_Front);
                // A new analyzer is created and its model loaded on every call.
                skinAnalysis.loadModel(MteSkinAnalysisDL.getAssetsModelDir(), com.renvozo.library.util.a.b_2.a());

                for (MTFaceFeature feature : faceData.getFaceFeaturesOriginal()) {
                    MTSkinData skinData = new MTSkinData();
                    // Each face's landmark array is copied into a fresh list for the analyzer, and
                    // rectangles from all faces are collected together.
                    skinAnalysis.analysis(bitmap, new ArrayList<>(Arrays.asList(feature.facePoints)), skinData);
                    if (skinData.nevusRects != null)
                        nevusRects.addAll(skinData.nevusRects);
                }

                // The native copy is recycled once every face has been analyzed; the mask uses
                // only the source bitmap's size.
                bitmap.recycle();

                final int width = sourceBitmap.getWidth();
                final int height = sourceBitmap.getHeight();
                if (!nevusRects.isEmpty()) {
                    try {
                        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                        Canvas canvas = new Canvas(maskBitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // The mask is filled white and then drawn with CLEAR, which punches fully
                        // transparent holes where the nevus rectangles are.
                        canvas.drawColor(Color.WHITE);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        RectF drawRect = new RectF();
                        for (RectF rect : nevusRects) {
                            // Rectangles arrive normalized to 0..1 and are scaled to pixels; for
                            // example, left 0.25 on an 800-pixel-wide image becomes x = 200.
                            drawRect.set(rect.left * width, rect.top * height,
                                    rect.right * width, rect.bottom * height);
                            canvas.drawRect(drawRect, paint);
                        }

                        ByteBuffer buffer = ByteBuffer.allocateDirect(sourceBitmap.getAllocationByteCount())
                                .order(ByteOrder.nativeOrder());
                        maskBitmap.copyPixelsToBuffer(buffer);

                        rtEffectRenderer.setNevusMask(buffer, width, height);
                        com.renvozo.library.util.b.a_2.b(maskBitmap);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
    }

    public void clearMakeups() {
        makeups.clear();
    }

    /**
     * On the GL thread, it swaps bitmapRenderer to a blank bitmap of the source size. It disables
     * the enabled layers ranked at or after ERASER_END, renders, and copies the result as
     * eraserBitmap. It then disables the enabled layers ranked from ERASER_START, renders again
     * into the blank bitmap, and puts the original bitmap back. Finally it re-enables every layer
     * it turned off and hands both bitmaps to the view.
     */
    public void undoEraserLayers() {
        glRenderEngine.runSynchronized(new Runnable() {
            @Override
            public void run() {
                Bitmap duplicate = bitmapRenderer.getBitmap();
                Bitmap sourceBitmap = glRenderEngine.getSourceBitmap();

                Bitmap emptyBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                bitmapRenderer.setBitmap(emptyBitmap);

                List<ARPlistDataBase> plistDataList = arRenderer.getScene().getPlistDataList();
                List<ARPlistDataBase> workingList = new ArrayList<>();
                int eraserEndOrder = layerOrder.order(ARPlistDataType.ERASER_END, null);
                for (ARPlistDataBase data : plistDataList) {
                    int order = layerOrder.order(data.getPlistDataType(), null);
                    // Only enabled layers are turned off and recorded, so the restore loop
                    // re-enables exactly those and no layer the user had already disabled.
                    if (order < eraserEndOrder)
                        continue;
                    if (!data.isEnabled())
                        continue;
                    data.setEnabled(false);
                    data.apply();
                    workingList.add(data);
                }
                glRenderEngine.requestRender(null);

                Bitmap eraserBitmap = emptyBitmap.copy(Bitmap.Config.ARGB_8888, true);

                int eraserStartOrder = layerOrder.order(ARPlistDataType.ERASER_START, null);
                // Layers switched off in the first pass now fail isEnabled, so workingList never
                // holds a layer twice.
                for (ARPlistDataBase data : plistDataList) {
                    int order = layerOrder.order(data.getPlistDataType(), null);
                    if (order < eraserStartOrder)
                        continue;
                    if (!data.isEnabled())
                        continue;
                    data.setEnabled(false);
                    data.apply();
                    workingList.add(data);
                }
                glRenderEngine.requestRender(null);

                // The original bitmap is restored before the layers are re-enabled, so the blank
                // bitmaps keep only what the two passes rendered.
                bitmapRenderer.setBitmap(duplicate);

                for (ARPlistDataBase data : workingList) {
                    data.setEnabled(true);
                    data.apply();
                }

                MakeupContract.MakeupStateListener listener = getView();
                if (listener != null) {
                    listener.onDisplayBitmapsReady(eraserBitmap, emptyBitmap);
                }
            }
        });
    }

    /**
     * On the GL thread, it renders into a blank bitmap with the hair layer and every layer ranked
     * above ERASER_END switched off. It then restores the original bitmap and the disabled layers
     * and passes the blank bitmap and the hair colors to onHairMaskReady.
     */
    public void undoHairLayers() {
        glRenderEngine.runSynchronized(new Runnable() {
            @Override
            public void run() {
                Bitmap duplicate = bitmapRenderer.getBitmap();

                Bitmap sourceBitmap = glRenderEngine.getSourceBitmap();
                Bitmap emptyBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                bitmapRenderer.setBitmap(emptyBitmap);

                List<ARPlistDataBase> plistDataList = arRenderer.getScene().getPlistDataList();
                List<ARPlistDataBase> workingList = new ArrayList<>();
                int order = layerOrder.order(ARPlistDataType.HAIR, null);
                int eraserEndOrder = layerOrder.order(ARPlistDataType.ERASER_END, null);
                for (ARPlistDataBase data : plistDataList) {
                    int o = layerOrder.order(data.getPlistDataType(), null);
                    // The comparison is strict here, so a layer ranked exactly ERASER_END stays
                    // enabled, unlike in undoEraserLayers.
                    if (o > eraserEndOrder || o == order) {
                        if (!data.isEnabled())
                            continue;
                        data.setEnabled(false);
                        data.apply();
                        workingList.add(data);
                    }
                }
                glRenderEngine.requestRender(null);

                bitmapRenderer.setBitmap(duplicate);

                for (ARPlistDataBase data : workingList) {
                    data.setEnabled(true);
                    data.apply();
                }

                MakeupContract.MakeupStateListener listener = getView();
                if (listener != null) {
                    listener.onHairMaskReady(emptyBitmap, hairController.getColors());
                }
            }
        });
    }

    /**
     * 保存水印。
     */
    public void saveWatermark() {
        // With no watermark to draw, the current bitmap is handed back on the calling thread.
        // Otherwise a mutable copy is drawn on a ThreadPools thread, so the renderer's bitmap is
        // left untouched, and onMakeupFinished is called from that pool thread.
        if (!needsRender || watermark == null) {
            //不绘制水印，直接回传bitmap
            getView().onMakeupFinished(bitmapRenderer.getBitmap());
            return;
        }

        ThreadPools.execute(new Runnable() {

            @Override
            public void run() {
                Bitmap bitmap = bitmapRenderer.getBitmap();
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                ARWatermark.WatermarkDrawer.DEFAULT.draw(watermark, currentLanguage(), bitmap);

                MakeupContract.MakeupStateListener listener = getView();
                if (listener != null) {
                    listener.onMakeupFinished(bitmap);
                }
            }

            // ZH_CN is chosen when the first check passes, ZH when the second passes, and EN
            // otherwise.
            private ARWatermark.SpecificLanguage currentLanguage() {
                if (com.renvozo.library.util.c.b_2.b()) {
                    return ARWatermark.SpecificLanguage.ZH_CN;
                } else if (com.renvozo.library.util.c.b_2.c()) {
                    return ARWatermark.SpecificLanguage.ZH;
                }

                return ARWatermark.SpecificLanguage.EN;
            }
        });
    }

    /**
     * Background half of refreshMakeup: computeFlags inspects the queued resolvers off the main
     * thread, and handleResult then either resets or applies them on the main thread.
     */
    private class RefreshMakeupTask extends AsyncTask<Void, Void, RenderFlags> {
        private long makeupId;

        private RefreshMakeupTask(long makeupId) {
            this.makeupId = makeupId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A negative makeup id skips the progress callback; the task still runs.
            if (makeupId < 0) {
                return;
            }
            MakeupContract.MakeupStateListener listener = getView();
            if (listener != null) {
                listener.setProgress(true, makeupId);
            }
        }

        @Override
        protected RenderFlags doInBackground(Void... voids) {
            return computeFlags(voids);
        }

        /**
         * For each queued resolver, a disabled one is removed from the queue but still examined, a
         * locked one clears the watermark, and a visible one is skipped for the rest of the loop
         * body. needsRefresh is set for an empty plist source. It is also set for a missing source
         * with a positive material id, or a disabled non-empty type-3 source, where type 3 also
         * needs the cache's default value for 601 to be positive.
         */
        protected RenderFlags computeFlags(Void... voids) {
            final RenderFlags flags = new RenderFlags();

            if (makeups == null) {
                flags.setSuccess(false);
                return flags;
            }

            boolean needsReset = false;
            boolean needsRefresh = false;

            try {
                flags.setSuccess(true);
                for (Iterator<MakeupResolver> iter = makeups.iterator(); iter.hasNext(); ) {
                    MakeupResolver tmp = iter.next();
                    EditorPlistState editor = tmp.getEditor();
                    boolean enabled = editor.getEnabled();
                    if (!enabled) {
                        iter.remove();
                    }
                    ARPlistDataBase source = editor.getPlistData();
                    if (editor.getLocked()) {
                        watermark = null;
                    }
                    if (editor.getVisible()) {
                        continue;
                    }
                    if (source != null) {
                        if (!source.isEmpty()) {
                            if (enabled) {
                                if (source instanceof ARWatermarkPart) {
                                    watermark = ((ARWatermarkPart) source).getWatermark();
                                }
                            } else {
                                if (tmp.getType() == 3) {
                                    if (FaceMakeupCache.getInstance().getLongValueDefault(601) > 0) {
                                        if (tmp.getMaterialId() > 0) {
                                            needsRefresh = true;
                                        }
                                    }
                                }
                            }
                        } else {
                            needsRefresh = true;
                        }
                    } else {
                        if (tmp.getType() == 3) {
                            if (FaceMakeupCache.getInstance().getLongValueDefault(601) > 0) {
                                if (tmp.getMaterialId() > 0) {
                                    needsRefresh = true;
                                }
                            }
                        } else {
                            if (tmp.getMaterialId() > 0) {
                                needsRefresh = true;
                            }
                        }
                    }

                    // With no usable theme and no recent makeup, the downloaded material for the
                    // cache's current type is cleared. The cache's current values are then written
                    // back as option values; type 3 writes its value and the 601 value together.
                    if (needsRefresh) {
                        int type = tmp.getType();

                        ThemeMakeupConcrete theme = FaceMakeupCache.getInstance().getTheme();
                        RecentMakeupConcrete recentMakeup = FaceMakeupCache.getInstance().getRecentMakeup();
                        boolean useTheme = (theme != null && !ThemeMakeupManager.isNoneMakeup(theme)) || recentMakeup != null;
                        if (!useTheme) {
                            int mapType = FaceMakeupCache.getInstance().getType();
                            long value = FaceMakeupCache.getInstance().getLongValueDefault(mapType);
                            MakeupMaterialManager.getInstance().clearDownloadedMaterial(value, mapType);
                        }

                        if (type == 3) {
                            long bgId = FaceMakeupCache.getInstance().getLongValue(601);
                            long value = FaceMakeupCache.getInstance().getLongValue(3);
                            FaceMakeupCache.getInstance().setOptionValue(601, bgId);
                            FaceMakeupCache.getInstance().setOptionValue(3, value);
                        } else {
                            long value = FaceMakeupCache.getInstance().getLongValue(type);
                            FaceMakeupCache.getInstance().setOptionValue(type, value);
                        }

                    }
                    // needsReset becomes true once any resolver that was not skipped as visible
                    // reports a ready plist.
                    if (!needsReset && editor.isPlistReady()) {
                        needsReset = true;
                    }
                }

            } catch (Exception e) {
                // Any exception marks the flags unsuccessful and returns before reset and refresh
                // are set, so both stay false.
                e.printStackTrace();
                flags.setSuccess(false);
                return flags;
            }

            flags.setReset(needsReset);
            flags.setRefresh(needsRefresh);


            return flags;
        }

        /**
         * Does nothing once the view is gone. When flags.isReset() is true, it clears refreshing,
         * drops all queued resolvers and asks the view to restore its makeup; otherwise
         * applyResult runs.
         */
        protected void handleResult(RenderFlags flags) {
            super.onPostExecute(flags);
            final MakeupContract.MakeupStateListener listener = getView();
            if (listener == null) {
                return;
            }
            if (flags.isReset()) {
                resetRefreshing();
                //重置美妆。
                clearMakeups();
                listener.onRestoreMakeup();
                return;
            }

            applyResult(flags);
        }

        @Override
        protected void onPostExecute(RenderFlags flags) {
            handleResult(flags);
        }

        /**
         * On success, it drains makeups, polling each resolver and applying it to the adjust
         * controller of the face index read at that moment. -2 means no supported resolver was
         * applied; otherwise only the index of the last supported one is reported. refreshing is
         * not cleared on this path, so resetRefreshing must run before another refreshMakeup can
         * start.
         */
        private void applyResult(RenderFlags flags) {
            if (flags.isSuccess()) {
                MakeupResolver last = null;
                int lastPartIndex = -2;
                while (!makeups.isEmpty()) {
                    last = makeups.poll();
                    int faceIndex = FaceDataManager.getInstance().getFaceIndex();
                    ARAdjustController controller = partCache.getPart(faceIndex);
                    last.apply(controller, hairController);

                    if (last.isSupported()) {
                        lastPartIndex = last.getIndex();
                    }
                }
                if (lastPartIndex != -2) {
                    MakeupContract.MakeupStateListener listener = getView();
                    if (listener != null) {
                        listener.onPartAlphaChanged(lastPartIndex);
                    }
                    MakeupLog.log("set last part alpha" + last.getIndex());
                }
                glRenderEngine.requestRender(renderCallback);
                MakeupLog.log("update makeup effect");
            } else {
                finishRefresh();
            }
        }
    }

    /**
     * RenderFlags 标志位表征当前美妆状态
     *
     */
    public static class RenderFlags {
        private boolean refresh;
        private boolean reset;
        private boolean success;

        private void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        private boolean isReset() {
            return refresh;
        }

        private void setReset(boolean reset) {
            this.reset = reset;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * 人脸检测异步线程任务。
     *
     */

    private class FaceDetectTask extends AsyncTask<Void, Void, MTFaceData> {

        /**
         * Created fresh in every doDetection call and initialized there if needed.
         */
        private FaceDetector detector;

        private AppConfigManager appConfig;


        /**
         * Single-count latch that the image-load callback releases, so doDetection waits for the
         * GL engine to finish loading.
         */
        private CountDownLatch latch = new CountDownLatch(1);

        private FaceDetectTask() {
            appConfig = AppConfigManager.getInstance();
        }


        @Override
        protected void onPreExecute() {
            MakeupContract.MakeupStateListener listener = getView();
            if (listener != null) {
                listener.setLoading(true, 0L);
            }
        }

        @Override
        protected MTFaceData doInBackground(Void... voids) {
            return doDetection(voids);
        }

        /**
         * Initializes the detector and reads the source bitmap from AppConfigManager. A missing
         * config, a bitmap that fails the check or no face data returns null, which handleResult
         * reports as onLoadError. Otherwise it loads the image, applies model landmarks when
         * extra.mIsModel is set, and records the watermark preference. It blocks until the load
         * callback fires before returning the face data.
         */
        protected MTFaceData doDetection(Void... voids) {

            detector = FaceAttributeDetectors.createMultiAttributeDetector();

            if (!detector.isInitialized()) {
                detector.init();
            }

            if (appConfig == null) {
                return null;
            }

            Bitmap source = appConfig.getSourceBitmap();

            if (!com.renvozo.library.util.b.a_2.a(source)) {
                return null;
            }
            LogUtil.log("高级美妆处理图片尺寸：" + source.getHeight() + "*" + source.getWidth());

            MTFaceData faceData = detectFaces(source);
            if (faceData == null) {
                return null;
            }

            GLOffscreenRenderEngine.LoadCallback callback = new GLOffscreenRenderEngine.LoadCallback() {
                @Override
                public void onLoaded(boolean success) {
                    latch.countDown();
                }
            };

            loadImage(source, callback);
            if (extra.mIsModel) {
                applyFacePoints();
            }
            needsRender = CameraPrefs.isWatermarkEnabled();

            try {
                // If the load callback never fires this wait does not end; an interrupt is printed
                // and the face data is still returned.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return faceData;
        }


        /**
         * Reports onFaceDataReady for detected data and onLoadError for null, and does nothing
         * once the view is gone.
         */
        protected void handleResult(MTFaceData result) {
            super.onPostExecute(result);
            MakeupContract.MakeupStateListener listener = getView();
            if (listener == null) {
                return;
            }

            if (result != null) {
                listener.onFaceDataReady(result);
            } else {
                listener.onLoadError();
            }
        }

        @Override
        protected void onPostExecute(MTFaceData result) {
            handleResult(result);
        }

        /**
         * 人脸检测
         *
         * @param bitmap 检测的 bitmap
         * @return 人脸数据
         */
        private MTFaceData detectFaces(Bitmap bitmap) {
            // Detected data is stored in FaceDataManager and committed before it is returned, so
            // the later render and adjust calls read the same faces.
            MTFaceData mtFaceData = detector.newDetectRequest()
                    .setBitmap(bitmap)
                    .setAttributeTypes(CloudPictureCollectionUtil.getAttributeTypes())
                    .detect();
            if (mtFaceData != null) {
                MakeupLog.log("" + mtFaceData.getFaceCounts());
                FaceDataManager.getInstance().setFaceData(mtFaceData);
                FaceDataManager.getInstance().commit();
            }
            return mtFaceData;
        }

        /**
         * 人脸点位
         */
        private void applyFacePoints() {
            // Uses the first point set from the model source only if it has exactly 118 x,y pairs
            // (236 floats), a two-value offset and non-zero width and height. Each landmark is
            // divided by the set's size, so x = 300 with w = 600 becomes 0.5. The offset is only
            // checked, not applied. The results are written into face 0's point map.
            if (appConfig.getModelSource() == null)
                return;

            List<FacePointSet> sets = EditorSettings.parse(appConfig.getModelSource());
            if (ListUtils.isEmpty(sets))
                return;

            FacePointSet pointSet = sets.get(0);
            float[] offset = pointSet.getOffset();
            float[] points = pointSet.getLandmarks();

            int w = pointSet.getWidth();
            int h = pointSet.getHeight();

            if (points == null || points.length != 118 * 2) {
                return;
            }

            if (offset == null || offset.length != 2) {
                return;
            }

            if (w == 0) {
                return;
            }

            if (h == 0) {
                return;
            }

            HashMap<String, PointBean> pointMap = FaceDataManager
                    .getInstance().getPointMap(0);
            for (int i = 0; i < 118; i++) {
                // Points are keyed by their index as a string, "0" to "117". A missing entry is
                // created with that name so that every index ends up in the map.
                PointBean pointBean = pointMap.get(i + "");
                if (pointBean == null) {
                    pointBean = new PointBean();
                    pointBean.setPointName(i + "");
                }
                pointBean.set(points[i * 2] / w, points[i * 2 + 1] / h);
                pointMap.put(pointBean.getPointName(), pointBean);
            }
            FaceDataManager.getInstance().setPointMap(pointMap, 0);
        }
    }
}
