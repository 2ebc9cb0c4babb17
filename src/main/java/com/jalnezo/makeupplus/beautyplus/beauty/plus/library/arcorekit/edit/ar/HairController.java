/*
 * Tracks one ARHairPart for hair colouring. setHairData swaps it in the scene through a batch that
 * removes the old part and applies the new one. setAlpha and getColors work on the stored part
 * directly.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar;

import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.PlistDataActions;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARHairPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.ARCoreKitLog;

public class HairController {
    private static final String TAG = "Debug_" + HairController.class.getSimpleName();
    private ARScene scene;
    private ARHairPart hairData;

    public HairController(ARScene scene) {
        this.scene = scene;
    }

    /**
     * 设置染发效果的透明度,并立即应用
     */
    public void setAlpha(@FloatRange(from = 0d, to = 1d) float value) {
        // Without data from setHairData only an error is logged. Otherwise apply() is called on
        // the part itself, not through a scene batch.
        if (hairData == null) {
            ARCoreKitLog.error(TAG, "setDaubMode()... mPlistDataHairDaub=null");
            return;
        }
        hairData.setAlpha(value);
        hairData.apply();
    }

    /**
     * 改变头发的染色效果
     */
    public void setHairData(@Nullable ARHairPart dataBase) {
        // Null is accepted. The old part is still removed, and afterwards setAlpha logs an error
        // and getColors returns null.
        ARHairPart oldHair = hairData;
        hairData = dataBase;
        PlistDataActions actions = new PlistDataActions.Builder()
                .addRemove(oldHair)
                .addApply(dataBase)
                .build();
        scene.dispatch(actions);
    }

    /**
     * 当前染色的颜色值
     */
    public float[] getColors() {
        // Null when no hair data is set.
        if (hairData == null) {
            return null;
        }
        return hairData.getHairColor();
    }
}
