/*
 * Manages a hair source part and a daub part that are applied together. applyHairDaub swaps both
 * into the scene in one batch and links the daub part to the hair part. The brush, mode and
 * mask-path setters act only on the stored daub part and need applyHairDaub first; otherwise they
 * log and return.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.PlistDataActions;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARHairDaubPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.ARCoreKitLog;

public class HairDaubController {
    private static final String TAG = "Debug_" + HairDaubController.class.getSimpleName();
    private ARAdjustPart hairPlistData;
    /**
     * 头发涂抹资源
     */
    private ARHairDaubPart daubPlistData;
    private ARScene scene;

    public HairDaubController(ARScene scene) {
        this.scene = scene;
    }

    public void setDaubMode(int mode) {
        if (daubPlistData == null) {
            ARCoreKitLog.error(TAG, "setDaubMode()... mPlistDataHairDaub=null");
            return;
        }
        // The mode goes to setParamB and takes effect through apply() on the part, not through a
        // scene batch.
        daubPlistData.setParamB(mode);
        daubPlistData.apply();
    }

    /**
     * 应用染发资源
     * @param dataBase 染发资源
     */
    public void applyHairDaub(@NonNull ARAdjustPart dataBase, @NonNull ARHairDaubPart daubPart, int sceneMode) {
        ARAdjustPart oldHair = hairPlistData;
        ARHairDaubPart oldDaub = daubPlistData;
        hairPlistData = dataBase;
        daubPlistData = daubPart;
        // Both parts have their flags cleared for the sceneMode passed in this call, before they
        // reach the scene.
        dataBase.clearFlags(sceneMode);
        daubPart.clearFlags(sceneMode);
        PlistDataActions actions = new PlistDataActions.Builder()
                .addRemove(oldHair)
                .addRemove(oldDaub)
                .addApply(dataBase)
                .addApply(daubPart)
                .build();
        // The link is set after the batch is built but before dispatch, so the daub part already
        // refers to the new hair part when the scene collects it.
        daubPart.setSourcePart(hairPlistData);
        scene.dispatch(actions);
    }

    public void saveDaubMask(String path) {
        if (daubPlistData == null) {
            ARCoreKitLog.error(TAG, "saveDaubMask()... mPlistDataHairDaub=null");
            return;
        }
        // Only stores the path; unlike the other setters, no apply() follows.
        daubPlistData.setPath(path);
    }

    public void setBrushSize(int size) {
        if (daubPlistData == null) {
            ARCoreKitLog.error(TAG, "setBrushSize()... mPlistDataHairDaub=null");
            return;
        }
        daubPlistData.setParamC(size);
        daubPlistData.apply();
    }
}
