/*
 * Keeps the AR data applied by this controller and sends every swap to the ARScene as one batch
 * that removes the previous data and applies the new data. General plist data is stored by type in
 * a LayerRegistry, with at most one entry per type. Face-lift data is held in its own field. Alpha
 * and slider changes are made on the stored object and pushed with its own apply(); they do not go
 * through a scene batch. Every piece of data applied here first has its flags cleared for the
 * controller's sceneMode.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.PlistDataActions;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.FaceLiftPlistData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.store.LayerRegistry;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.ARFaceLiftPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.ARCoreKitLog;

/**
 * AR效果的参数调节控制器{@link ARScene}
 */
public class ARAdjustController {
    private static final String TAG = "Debug_" + ARAdjustController.class.getSimpleName();
    private ARScene scene;
    /**
     * Scene mode passed to clearFlags on every plist data this controller applies, including face
     * lift.
     */
    private int sceneMode;
    /**
     * 资源数据的适配器
     */
    private LayerRegistry plistDataAdapter;
    /**
     * 脸型调节的资源
     */
    private FaceLiftPlistData faceLiftData;

    public ARAdjustController(@NonNull ARScene scene, int sceneMode) {
        this.plistDataAdapter = new LayerRegistry();
        this.scene = scene;
        this.sceneMode = sceneMode;
    }

    /**
     * 移除对应的资源
     */
    public void removeType(@NonNull ARPlistDataType type) {
        // A null result means no data of this type is registered, so no batch is dispatched.
        ARPlistDataBase remove = plistDataAdapter.remove(type);
        if (remove == null) {
            return;
        }
        PlistDataActions actions = new PlistDataActions.Builder()
                .addRemove(remove)
                .build();
        scene.dispatch(actions);
    }

    /**
     * 用于改变某一资源的alpha值{@link ARAdjustPart#setAlpha(float)}
     * @param type 要改变的资源
     * @param alpha 改变的值
     */
    public void setAlpha(@NonNull ARPlistDataType type, @FloatRange(from = 0d, to = 1d) float alpha) {
        // Only data already registered by applyPlistData can be adjusted. The stored object must
        // be an ARAdjustPart, or the cast throws ClassCastException.
        ARPlistDataBase dataBase = plistDataAdapter.get(type);
        if (dataBase == null) {
            return;
        }
        ARAdjustPart adjustPart = (ARAdjustPart) dataBase;
        adjustPart.setAlpha(alpha);
        adjustPart.apply();
    }

    /**
     * 应用对应的资源
     */
    public void applyPlistData(@NonNull ARPlistDataBase dataBase) {
        // The previous entry of the same type is read before add, so one batch can remove it and
        // apply the new data together. It is null the first time a type is applied, and it is
        // dataBase itself if the same object is applied again.
        ARPlistDataBase remove = plistDataAdapter.get(dataBase.getPlistDataType());
        dataBase.clearFlags(sceneMode);
        plistDataAdapter.add(dataBase);
        PlistDataActions actions = new PlistDataActions.Builder()
                .addRemove(remove)
                .addApply(dataBase)
                .build();
        scene.dispatch(actions);
    }

    /**
     * 应用脸型
     */
    public void applyFaceLift(@NonNull FaceLiftPlistData faceLiftPlistData) {
        // Face lift is kept outside the registry. On the first call oldPlist is null.
        FaceLiftPlistData oldPlist = faceLiftData;
        faceLiftData = faceLiftPlistData;
        faceLiftData.clearFlags(sceneMode);
        PlistDataActions actions = new PlistDataActions.Builder()
                .addRemove(oldPlist)
                .addApply(faceLiftPlistData)
                .build();
        scene.dispatch(actions);
    }

    /**
     * 用于改变脸型的某一部位参数值
     */
    public void setFaceLiftAlpha(ARFaceLiftPart part, @FloatRange(from = 0d, to = 1d) float alpha) {
        // Needs a prior applyFaceLift. Until then the call only logs an error.
        if (faceLiftData == null) {
            ARCoreKitLog.error(TAG, "adjustFaceLiftAlpha()...mPlistDataFaceLift=null");
            return;
        }
        faceLiftData.setSliderValue(part, alpha);
        faceLiftData.apply();
    }
}
