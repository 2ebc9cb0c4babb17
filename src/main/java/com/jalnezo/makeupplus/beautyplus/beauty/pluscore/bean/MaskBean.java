/*
 * Pairs a drawing Path with a paint size; the Path is stored and returned by reference, with no
 * checks.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.graphics.Path;

public class MaskBean extends BaseBean {
    private Path maskPath;
    private float mPaintSize;

    public Path getMaskPath() {
        return maskPath;
    }

    public void setMaskPath(Path maskPath) {
        this.maskPath = maskPath;
    }

    public float getmPaintSize() {
        return mPaintSize;
    }

    public void setmPaintSize(float mPaintSize) {
        this.mPaintSize = mPaintSize;
    }

}
