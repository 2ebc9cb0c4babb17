/*
 * Process-wide holder for the makeup item last chosen: one custom concrete, one theme concrete or
 * one material. Each setter stores its value and nulls the other two, so at most one field is
 * non-null at a time, and clear() nulls all three. The ready checks tell whether a given object is
 * that exact stored instance and is fully downloaded.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;

public class SelectedMakeupStore {

    private CustomMakeupConcrete customConcrete;
    private ThemeMakeupConcrete themeConcrete;
    private ThemeMakeupMaterial material;

    private static SelectedMakeupStore instance;

    /**
     * Created on the first call and reused after that.
     */
    public static SelectedMakeupStore getInstance() {
        if (instance == null) {
            instance = new SelectedMakeupStore();
        }
        return instance;
    }

    private SelectedMakeupStore() {
    }

    public void setCustomConcrete(CustomMakeupConcrete customConcrete) {
        this.customConcrete = customConcrete;
        this.themeConcrete = null;
        this.material = null;
    }

    public void setThemeConcrete(ThemeMakeupConcrete themeConcrete) {
        this.themeConcrete = themeConcrete;
        this.customConcrete = null;
        this.material = null;
    }

    public void setMaterial(ThemeMakeupMaterial material) {
        this.material = material;
        this.themeConcrete = null;
        this.customConcrete = null;
    }

    public void clear() {
        material = null;
        customConcrete = null;
        themeConcrete = null;
    }

    /**
     * Compares by reference, not equals(), so an equal but different object gives false. A null
     * argument or an empty slot also gives false, and a match still needs download state FINISH.
     */
    public boolean isCustomConcreteReady(CustomMakeupConcrete customConcrete) {
        return customConcrete != null && this.customConcrete != null
                && customConcrete == this.customConcrete && DownloadStateHelper.getDownloadState(customConcrete) == DownloadState.FINISH;
    }

    /**
     * Same rule as isCustomConcreteReady, applied to the theme concrete slot.
     */
    public boolean isThemeConcreteReady(ThemeMakeupConcrete themeConcrete) {
        return themeConcrete != null && this.themeConcrete != null
                && this.themeConcrete == themeConcrete && DownloadStateHelper.getDownloadState(themeConcrete) == DownloadState.FINISH;
    }

    public boolean isMaterialReady(ThemeMakeupMaterial material) {
        return material != null && this.material != null
                && this.material == material && DownloadStateHelper.getDownloadState(material) == DownloadState.FINISH;
    }

}
