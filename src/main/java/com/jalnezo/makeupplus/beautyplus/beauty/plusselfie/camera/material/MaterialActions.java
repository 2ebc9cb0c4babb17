package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfiePart;

import java.util.List;

/**
 * Operations on the material panel. applyMaterial and applyCustomMakeup require non-null
 * arguments; removeMaterial's arguments carry no such mark.
 */
public interface MaterialActions {

    void showPanel();

    void hidePanel();

    void resetMaterials();

    void clearAll();

    void selectPart(SelfiePart part);

    void applyMaterial(
            @NonNull SelfiePart part,
            @NonNull ThemeMakeupMaterial material);

    void removeMaterial(
            SelfiePart part,
            ThemeMakeupMaterial material);

    void applyCustomMakeup(@NonNull SelfiePart part, @NonNull CustomMakeupConcrete concreteConfig);

    void updatePartPositions(List<PartPosition> positions);

}
