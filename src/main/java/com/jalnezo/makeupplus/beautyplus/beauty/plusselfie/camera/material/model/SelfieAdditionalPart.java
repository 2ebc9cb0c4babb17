/*
 * Enumerates the extra option groups that some selfie parts carry, each tied to one PartPosition.
 * Because enum constants are single shared instances, the wrapper list and selected wrapper stored
 * on each constant are process-wide mutable state: a setter call replaces the value for every
 * reader. SelfiePart refers to these constants through its additional-part field.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

import java.util.List;

public enum  SelfieAdditionalPart {

    MOUTH_TYPE(PartPosition.MOUTH),
    BLUSHER(PartPosition.BLUSHER),
    EYE_BROW_COLOR(PartPosition.EYE_BROW_COLOR),
    EYE_LINER_COLOR(PartPosition.EYE_LINER_COLOR),
    EYE_LASH_COLOR(PartPosition.EYE_LASH_COLOR);

    private PartPosition mPartPosition;
    private List<MaterialWrapper> mAdditionalMaterialWrappers;
    private MaterialWrapper mSelectedMaterialWrapper;

    SelfieAdditionalPart(PartPosition partPosition) {

        mPartPosition = partPosition;
    }

    /**
     * 根据PartPosition获取相应的SelfieAdditionalPart
     */
    @Nullable
    public static SelfieAdditionalPart getByPartPosition(PartPosition partPosition) {

        // Linear scan over the five constants in declaration order; a position no constant uses,
        // such as PartPosition.HAIR, or a null argument returns null.
        for (SelfieAdditionalPart selfieAdditionalPart : values()) {
            if (selfieAdditionalPart.getPartPosition() == partPosition) {
                return selfieAdditionalPart;
            }
        }
        return null;
    }

    public List<MaterialWrapper> getAdditionalMaterialWrappers() {
        return mAdditionalMaterialWrappers;
    }

    public PartPosition getPartPosition() {
        return mPartPosition;
    }

    public MaterialWrapper getSelectedMaterialWrapper() {
        return mSelectedMaterialWrapper;
    }

    public void setAdditionalMaterialWrappers(List<MaterialWrapper> additionalMaterialWrappers) {
        mAdditionalMaterialWrappers = additionalMaterialWrappers;
    }

    public void setSelectedMaterialWrapper(MaterialWrapper selectedMaterialWrapper) {
        mSelectedMaterialWrapper = selectedMaterialWrapper;
    }
}
