/*
 * Value object for one entry in an additional-part option list: a material, a "none" choice, or a
 * mouth type. The private constructor means instances come only from the three static factories,
 * and each factory sets just its own fields, so forMaterial leaves both flags false and
 * forMouthType leaves the material null. equals and hashCode compare all four fields, so a wrapper
 * can be found in a list or map by value.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;

public class MaterialWrapper {
    private ThemeMakeupMaterial material; // 物料或none
    private boolean mouthSelected; // 是否选择了唇型
    /**
     * Has no getter; it exists so that forNone() and forMaterial(null) compare and hash
     * differently.
     */
    private boolean noneSelected;

    private MouthType mouthType;

    private MaterialWrapper() {

    }

    public static MaterialWrapper forNone() {
        MaterialWrapper wrapper = new MaterialWrapper();
        wrapper.noneSelected = true;
        return wrapper;
    }

    public static MaterialWrapper forMaterial(ThemeMakeupMaterial material) {
        MaterialWrapper wrapper = new MaterialWrapper();
        wrapper.material = material;
        return wrapper;
    }

    public static MaterialWrapper forMouthType(MouthType mouthType) {
        MaterialWrapper wrapper = new MaterialWrapper();
        wrapper.mouthSelected = true;
        wrapper.mouthType = mouthType;
        return wrapper;
    }

    public ThemeMakeupMaterial getMaterial() {
        return material;
    }

    public boolean isMouthSelected() {
        return mouthSelected;
    }

    public MouthType getMouthType() {
        return mouthType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MaterialWrapper that = (MaterialWrapper) o;

        // The last clause is a null-safe material comparison: two null materials match, one null
        // and one non-null do not.
        return mouthSelected == that.mouthSelected
                && noneSelected == that.noneSelected
                && mouthType == that.mouthType
                && !(material != null ? !material.equals(that.material) : that.material != null);

    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, with the usual 31 multiplier, so
        // equal wrappers always hash equally.
        int result = material != null ? material.hashCode() : 0;
        result = 31 * result + (mouthSelected ? 1 : 0);
        result = 31 * result + (mouthType != null ? mouthType.hashCode() : 0);
        result = 31 * result + (noneSelected ? 1 : 0);
        return result;
    }
}
