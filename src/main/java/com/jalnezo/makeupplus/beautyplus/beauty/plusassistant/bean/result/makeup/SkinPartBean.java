/*
 * Pairs a SkinPartResult with a BaseMakeupResult while itself extending BasePartResult, so it
 * carries its own set of shared part fields in addition to the two it references.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup;

public class SkinPartBean extends BasePartResult {
    private SkinPartResult skinPart;
    private BaseMakeupResult baseMakeupPart;

    public SkinPartResult getSkinPart() {
        return skinPart;
    }

    public void setSkinPart(SkinPartResult skinPart) {
        this.skinPart = skinPart;
    }

    public BaseMakeupResult getBaseMakeupPart() {
        return baseMakeupPart;
    }

    public void setBaseMakeupPart(BaseMakeupResult baseMakeupPart) {
        this.baseMakeupPart = baseMakeupPart;
    }
}
