/*
 * Drives real-time AR makeup on the camera preview. It takes the selected theme makeup or
 * material, prepares it through MakeupLoader, and hands the resulting plist parts to ArCameraKit.
 * It also acts as the loader's view, turning loading events into Callback calls. Every apply
 * rebuilds currentPlistData from the chosen or default parts, then the cached face-lift and
 * spot-removal parts, so slider and toggle state carry over between makeups. Scene updates are
 * posted to the UI thread, where the listener is told once per makeup change that it was applied.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.makeup;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARScene;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARCheckPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMakeupPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.FaceLiftPlistData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.ArCameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.SegmentDetectorController;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component.CameraRealTimeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceLevel;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.StrengthCalc;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.BlushResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.ConcreteMakeupParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.ExtraDataResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.MaterialMakeupParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.OptionalResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieMaterialSelector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.selection.MakeupSelection;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MakeupPresenter implements MakeupContract.View {

    private final static String TAG = "Debug_" + MakeupPresenter.class.getSimpleName();

    private Callback listener;
    private Activity activity;
    private ArCameraKit cameraKit;
    private MakeupLoader loader;

    private String currentMakeupId;
    private MakeupSelection makeupItem;
    private SelfieMaterialSelector material;

    /**
     * Set by updateCurrentMakeup when the selection's cache key differs from currentMakeupId; it
     * is passed to onMakeupApplied and used to re-arm readyNotified.
     */
    private boolean makeupChanged;

    private ARWatermark watermark;
    /**
     * Makes onMakeupApplied fire once per change; setCurrentMakeup clears it only when
     * makeupChanged is true.
     */
    private boolean readyNotified;
    private boolean innerFilterEnabled;

    /**
     * Default parts resolved by BlushResolver the first time no makeup is applied, then reused.
     */
    private List<ARPlistDataBase> defaultPlistData;
    /**
     * Reused list rebuilt by every applyPlistData; the adjust methods search it, so they affect
     * only what was last applied.
     */
    private List<ARPlistDataBase> currentPlistData;
    private ARCheckPart removeSpotsData;
    private FaceLiftPlistData faceLiftData;
    /**
     * Last value per face-lift part, kept even while faceLiftData is null so it can be replayed
     * once that part is resolved; sized to the number of enum constants.
     */
    private HashMap<CameraRealTimeMakeupManager.FaceLiftPart, Float> faceLiftAlphas =
            new HashMap<>(CameraRealTimeMakeupManager.FaceLiftPart.values().length);


    public MakeupPresenter(@NonNull Activity activity, @NonNull MTCamera.d camera, Callback listener) {
        this.activity = activity;
        this.listener = listener;
        this.loader = new MakeupLoader(this);
        boolean useSegment = true;
        try {
            // The controller instance is not kept; a FileNotFoundException from its constructor
            // turns segmentation off for ArCameraKit.
            new SegmentDetectorController(camera, getContext(), 0, 1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            useSegment = false;
        }

        final Runnable applyTask = new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread after each scene update. It notifies at most once until
                // readyNotified is cleared, and waits until a selection with configs is set.
                if (readyNotified) return;
                if (!isMakeupUsable(makeupItem)) return;
                readyNotified = true;
                MakeupPresenter.this.listener.onMakeupApplied(makeupItem, makeupChanged);
            }
        };
        this.cameraKit = new ArCameraKit(camera, getContext(), useSegment, new ARScene.UpdateCallback() {
            @Override
            public void onUpdated() {
                // After release() clears activity, scene updates are dropped instead of posted.
                if (MakeupPresenter.this.activity == null) return;
                MakeupPresenter.this.activity.runOnUiThread(applyTask);
            }
        });
    }


    //===================View Callbacks================
    @Override
    public void showLoading() {
        listener.onLoadStart();
    }

    @Override
    public void hideLoading() {
        listener.onLoadEnd();
    }
    //===================View Callbacks================


    //===================public method  ================
    public com.renvozo.library.renderarch.arch.b.a_2.b_2 getRenderer() {
        return cameraKit.getRenderResult();
    }

    public void adjustMakeupAlpha(@IntRange(from = 0, to = 100) int alpha) {
        Debug.c(TAG, "adjustMakeupEffectAlpha()...alpha=" + alpha);
        if (makeupItem == null) {
            return;
        }

        List<ThemeMakeupConcreteConfig> configs = makeupItem.getConfigs();
        if (configs == null) {
            return;
        }

        // Only configs that support real-time and map to a non-AR part are adjusted. StrengthCalc
        // converts the 0 to 100 slider value for each part using the config's real filter, and
        // adjustPartAlpha then scales it to 0 to 1.
        for (ThemeMakeupConcreteConfig config : configs) {
            if (!config.getSupportReal()) {
                Debug.e(TAG, "adjustMakeupEffectAlpha()...ignore nonsupport real part,id=" + config.getPartMaterialId());
                continue;
            }
            PartPosition position = PartPosition.getByNativeValue(config.getThemeMakeupMaterial().getNativePosition());
            if (position.isAr()) {
                Debug.e(TAG, "adjustMakeupEffectAlpha()...ignore ar part:" + position);
                continue;
            }

            adjustPartAlpha(position, StrengthCalc.toPercent(alpha, config.getRealFilter()));
        }
    }

    public void adjustFaceLift(CameraRealTimeMakeupManager.FaceLiftPart faceLiftPart, float alpha) {
        Debug.c(TAG, "adjustFaceLift() called with: faceLiftPart = [" + faceLiftPart + "], alpha = [" + alpha + "]");
        // Stored before the null check so applyPlistData can replay the value once the face-lift
        // part exists.
        faceLiftAlphas.put(faceLiftPart, alpha);
        if (faceLiftData == null) {
            Debug.e(TAG, "adjustFaceLift,FaceLift control object unavailable!");
            return;
        }

        faceLiftData.setSliderValue(faceLiftPart.getARFaceLiftPart(), alpha);
        faceLiftData.apply();
    }

    public void adjustPartAlpha(PartPosition position, int alpha) {
        Debug.c(TAG, "adjustPartEffectAlpha()...position=" + position + ",alpha=" + alpha);
        if (currentPlistData == null) return;

        // Only the first ARAdjustPart of the position's plist type is changed, e.g. alpha 60
        // becomes 0.6f; with no match nothing happens.
        for (ARPlistDataBase plist : currentPlistData) {
            if (plist.getPlistDataType() != position.getARPlistDataType()) {
                continue;
            }
            if (!(plist instanceof ARAdjustPart)) {
                continue;
            }
            ARAdjustPart adjust = (ARAdjustPart) plist;
            adjust.setAlpha(alpha / 100f);
            adjust.apply();
            break;
        }
    }

    @Override
    public void onMakeupChanged(MakeupSelection item) {
        final MakeupSelection selection = item;
        ConcreteMakeupParser.ConcreteMakeupResult result = selection.getRenderResult();
        if (result == null) {
            return;
        }

        // A result whose isReady() returns true is handled as missing material: a toast is shown,
        // the listener is told, and nothing is applied.
        if (result.isReady()) {
            ToastUtils.show(R.string.v3_beauty_material_lost);
            listener.onMakeupMissing(selection);
        } else {
            applyPlistData(result.getMaterials(), result.getWatermark(), selection.getManyFace());
        }
    }

    @Override
    public void onMaterialChanged(SelfieMaterialSelector materialSelector) {
        final MaterialMakeupParser.MaterialMakeupResult result = materialSelector.getLastResult();
        if (result == null) {
            return;
        }

        if (result.isReady()) {
            ToastUtils.show(R.string.v3_beauty_material_lost);
            listener.onMaterialMissing(materialSelector);
        } else {
            // This path always passes 3 as the maximum face count.
            applyPlistData(result.getMaterials(), result.getWatermark(), 3);
        }
    }

    public void setRenderEnabled(boolean enable) {
        cameraKit.setRenderEnabled(enable);
    }

    public void setAutoRemoveSpots(boolean enable, boolean betweenEyebrowProtect) {
        Debug.c(TAG, "setAutoRemoveSpots() called with: autoRemoveSpots = [" + enable + "], midBrowProtect = [" + betweenEyebrowProtect + "]");
        if (removeSpotsData == null) {
            Debug.e(TAG, "setAutoRemoveSpots,RemoveSpots control object unavailable!");
            return;
        }

        // enable sets visibility and betweenEyebrowProtect sets the checked state. Calls made
        // before the part is resolved are dropped, and applyPlistData then starts the part with
        // both off.
        removeSpotsData.setVisibility(enable);
        removeSpotsData.setChecked(betweenEyebrowProtect);
        removeSpotsData.apply();
    }

    public ARScene getArController() {
        return cameraKit.getArEditor();
    }


    public void setCurrentMakeup(MakeupSelection item) {
        makeupItem = item;
        // makeupItem is assigned first, so updateCurrentMakeup sees the same instance and decides
        // makeupChanged by comparing the cache key with currentMakeupId.
        updateCurrentMakeup(item);
        if (makeupChanged) {
            readyNotified = false;
        }

        //先处理最新的美妆效果
        if (listener.isBusy()) {
            // While the listener is busy the selection is recorded, but nothing is loaded or
            // applied.
            return;
        } else if (isMakeupUsable(item)) {
            // Rendering runs on the loader's executor; the result arrives through onMakeupChanged.
            loader.loadMakeup(item);
        } else {
            // A null or config-less selection clears the makeup back to the default parts.
            applyPlistData(null, null, 3);
        }
    }

    public void setCurrentMaterial(SelfieMaterialSelector materialSelector) {
        material = materialSelector;
        if (listener.isBusy()) {
            return;
        } else if (isMaterialUsable(materialSelector)) {
            loader.loadMaterial(materialSelector);
        } else {
            applyPlistData(null, null, 3);
        }
    }

    public void enableInnerFilter(boolean enable) {
        Debug.c(TAG, "enableInnerFilter() called with: enable = [" + enable + "]");
        // The flag is kept so applyPlistData can reapply it to the parts of the next supplied
        // makeup.
        innerFilterEnabled = enable;
        if (ListUtils.isEmpty(currentPlistData)) {
            return;
        }

        for (ARPlistDataBase one : currentPlistData) {
            if (!(one instanceof ARMakeupPart)) {
                continue;
            }

            ARMakeupPart makeupPart = (ARMakeupPart) one;
            makeupPart.setEnabled(enable);
            makeupPart.apply();
        }
    }

    public void tryRenderFaceLift() {
        Debug.c(TAG, "tryRenderFaceLift()...");
        if (listener.isBusy()) {
            return;
        }

        // Rebuilds the scene from the default parts plus the face-lift and spot parts, dropping
        // any applied makeup.
        applyPlistData(null, null,3);
    }

    public void resumeMakeup(MakeupSelection item) {
        makeupItem = item;
        // Reuses the render result the selection already holds, synchronously and without a loader
        // task; with no result, the defaults are applied.
        if (isMakeupUsable(item)) {
            ConcreteMakeupParser.ConcreteMakeupResult result = item.getRenderResult();
            if (result != null) {
                applyPlistData(result.getMaterials(), result.getWatermark(), item.getManyFace());
                return;
            }
        }

        applyPlistData(null, null, 3);
    }

    public void resumeMaterial(SelfieMaterialSelector materialSelector) {
        material = materialSelector;
        if (isMaterialUsable(materialSelector)) {
            MaterialMakeupParser.MaterialMakeupResult result = materialSelector.getLastResult();
            if (result != null) {
                applyPlistData(result.getMaterials(), result.getWatermark(), 3);
                return;
            }
        }

        applyPlistData(null, null, 3);
    }

    /**
     * Rebuilds currentPlistData in order: the given parts or the defaults, then the face-lift
     * part, then the spot-removal part. It hands the whole list to ArCameraKit. Each of the three
     * resolvers runs with a null argument and only until its result is cached.
     */
    private void applyPlistData(@Nullable List<ARPlistDataBase> plistData, ARWatermark watermark, int manyFace) {
        if (currentPlistData == null) {
            currentPlistData = new ArrayList<>();
        } else {
            currentPlistData.clear();
        }

        this.watermark = watermark;
        if (plistData == null) {
            if (defaultPlistData == null) {
                BlushResolver br = new BlushResolver();
                ResolveResult result = br.resolve(null);
                if (result != null) {
                    defaultPlistData = result.getMaterials();
                }
            }
            if (defaultPlistData != null) {
                currentPlistData.addAll(defaultPlistData);
            }
        } else {
            currentPlistData.addAll(plistData);
            // Only supplied makeup gets the stored inner-filter flag; default parts are added as
            // they are.
            enableInnerFilter(innerFilterEnabled);
        }

        if (faceLiftData == null) {
            OptionalResolver resolver = new OptionalResolver(true);
            ResolveResult result = resolver.resolve(null);
            if (result != null && result.getMaterials() != null) {
                // The first resolved material is cast to FaceLiftPlistData. Replaying
                // faceLiftAlphas only re-puts existing keys, which does not structurally modify
                // the HashMap, so iterating its keySet here is allowed.
                faceLiftData = (FaceLiftPlistData) result.getMaterials().get(0);
                for (CameraRealTimeMakeupManager.FaceLiftPart one : faceLiftAlphas.keySet()) {
                    adjustFaceLift(one, faceLiftAlphas.get(one));
                }
            }
        }
        if (faceLiftData != null) {
            currentPlistData.add(faceLiftData);
        }

        if (removeSpotsData == null) {
            ExtraDataResolver resolver = new ExtraDataResolver();
            ResolveResult result = resolver.resolve(null);
            if (result != null && result.getMaterials() != null) {
                removeSpotsData = (ARCheckPart) result.getMaterials().get(0);
                // A newly resolved spot-removal part starts with both visibility and the checked
                // flag off.
                setAutoRemoveSpots(false, false);
            }
        }
        if (removeSpotsData != null) {
            currentPlistData.add(removeSpotsData);
        }

        // Zero or negative counts fall back to 3, e.g. 0 becomes 3 while 2 stays 2.
        manyFace = manyFace > 0 ? manyFace : 3;

        cameraKit.applyStickers(currentPlistData);
        // The race detector's face limit follows the makeup just applied.
        FaceAttributeDetectors.createRaceDetector().setMaxFaceCount(manyFace);
        // On low-end devices a toast is shown when any applied part is a hair part; the parts are
        // still applied.
        if (DeviceLevel.isLowEndDevice()) {
            boolean useHair = false;
            for (ARPlistDataBase one : currentPlistData) {
                if (one.getPlistDataType() == ARPlistDataType.HAIR) {
                    useHair = true;
                    break;
                }
            }
            if (useHair) {
                ToastUtils.show(BaseApplication.getApplication().getString(R.string.selfie_low_machine_toast));
            }
        }
    }

    private boolean isMaterialUsable(SelfieMaterialSelector materialSelector) {
        return materialSelector != null && materialSelector.hasSelectedMaterials();
    }

    private boolean isMakeupUsable(MakeupSelection item) {
        return item != null && item.hasConfigs();
    }

    /**
     * makeupChanged is reset first, so it is true only when this call records a new id. A
     * different but unusable instance leaves makeupChanged false and currentMakeupId unchanged.
     * The same instance compares its cache key instead, so an unchanged key returns with
     * makeupChanged false.
     */
    private void updateCurrentMakeup(MakeupSelection item) {
        makeupChanged = false;
        String makeupId;
        boolean idChanged = (item != makeupItem);
        if (idChanged) {
            if (!isMakeupUsable(item)) {
                return;
            }
            makeupId = item.buildCacheKey();
            makeupChanged = true;
        } else {
            if (item == null) return;
            makeupId = item.buildCacheKey();
            if (makeupId.equals(currentMakeupId)) {
                return;
            }
            makeupChanged = true;
        }

        currentMakeupId = makeupId;
    }

    public ARWatermark getWatermark() {
        return watermark;
    }

    public Context getContext() {
        return activity;
    }

    public void release() {
        // Clearing activity stops the scene-update callback from posting and makes getContext
        // return null.
        activity = null;
    }

    /**
     * isBusy gates setCurrentMakeup, setCurrentMaterial and tryRenderFaceLift; onLoadStart and
     * onLoadEnd relay the loader's showLoading and hideLoading.
     */
    public interface Callback {

        void onLoadStart();

        void onMakeupMissing(MakeupSelection item);

        void onMaterialMissing(SelfieMaterialSelector materialSelector);

        void onMakeupApplied(MakeupSelection item, boolean changed);

        void onLoadEnd();

        boolean isBusy();
    }

}
