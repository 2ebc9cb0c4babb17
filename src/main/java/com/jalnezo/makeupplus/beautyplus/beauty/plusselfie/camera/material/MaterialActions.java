/*
 * Declares the events a material panel reports to its handler: the panel being shown or hidden, a
 * part being chosen, a material being chosen or the selected one clicked, a custom concrete being
 * chosen or dropped, all makeup being cleared, and parts being reset to a list of positions. It
 * holds no state and fixes no call order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfiePart;

import java.util.List;

/**
 * Operations on the material panel. onMaterialSelected and onCustomConcreteSelected require
 * non-null arguments; onSelectedMaterialClicked's arguments carry no such mark.
 */
public interface MaterialActions {

    void onPanelShown();

    void onPanelHidden();

    void onCustomConcreteDeselected();

    void onClearMakeup();

    void onPartSelected(SelfiePart part);

    void onMaterialSelected(
            @NonNull SelfiePart part,
            @NonNull ThemeMakeupMaterial material);

    void onSelectedMaterialClicked(
            SelfiePart part,
            ThemeMakeupMaterial material);

    void onCustomConcreteSelected(@NonNull SelfiePart part, @NonNull CustomMakeupConcrete concreteConfig);

    void onPartsReset(List<PartPosition> positions);

}
