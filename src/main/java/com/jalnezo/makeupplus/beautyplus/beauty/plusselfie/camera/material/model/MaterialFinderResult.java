/*
 * Mutable holder for the outcome of a part/material lookup: the part index and material index,
 * plus the SelfiePart and ThemeMakeupMaterial themselves. No method links or validates the four
 * fields, so each caller sets each one and readers must check for unset values.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;

public class MaterialFinderResult {
    /**
     * Both indices start at -1 so an unset index can be told apart from position 0; the part and
     * material references start null.
     */
    private int partIndex = -1;
    private int materialIndex = -1;
    private SelfiePart part;
    private ThemeMakeupMaterial material;

    public MaterialFinderResult() {
    }

    public int getPartIndex() {
        return partIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public void setMaterial(ThemeMakeupMaterial material) {
        this.material = material;
    }

    public void setPart(SelfiePart part) {
        this.part = part;
    }

    public int getMaterialIndex() {
        return materialIndex;
    }

    public void setMaterialIndex(int materialIndex) {
        this.materialIndex = materialIndex;
    }

    public SelfiePart getPart() {
        return part;
    }

    public ThemeMakeupMaterial getMaterial() {
        return material;
    }

    @Override
    public String toString() {
        return "MaterialFinderResult{" +
                "mPartIndex=" + partIndex +
                ", mMaterialIndex=" + materialIndex +
                ", mPart=" + part +
                ", mMaterial=" + material +
                '}';
    }
}
