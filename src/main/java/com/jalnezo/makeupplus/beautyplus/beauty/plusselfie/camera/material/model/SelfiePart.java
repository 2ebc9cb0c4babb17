/*
 * Lists the makeup categories shown in the selfie camera, each tied to a PartPosition, a name
 * string resource, a statistics name and an optional SelfieAdditionalPart. Each constant also
 * holds mutable state: the selected material and concrete, plus the lists of materials and
 * concretes to pick from. Since enum constants are shared, whatever one caller sets is seen by
 * every other caller. The selected material starts as the manager's none material and the selected
 * concrete as the default concrete, both read once when the enum class is initialized. Static
 * lookups map a position or an additional part back to its constant.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.DefaultConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.SelfieMaterialManager;

import java.util.List;

public enum SelfiePart {

    /**
     * The one constant with PartPosition.UNKNOWN, no additional part and a null statistics name.
     */
    CUSTOM_CONCRETE(PartPosition.UNKNOWN,R.string.selfie_makeup_custom_makeup,null),
    MOUTH(PartPosition.MOUTH, SelfieAdditionalPart.MOUTH_TYPE, R.string.senior_tv_gloss,"唇彩"),
    BlUSHER_COLOR(PartPosition.BLUSHER_COLOR,SelfieAdditionalPart.BLUSHER,R.string.senior_tv_blusher,"腮红"),
    EYEBROW(PartPosition.EYE_BROW,SelfieAdditionalPart.EYE_BROW_COLOR,R.string.senior_tv_eyebrow,"眉毛"),
    HAIR(PartPosition.HAIR,R.string.beauty_senior_part_hair_color,"染发"),
    EYE(PartPosition.EYE_SHADOW, R.string.senior_tv_eyeshadow,"眼影"),
    EYELASH(PartPosition.EYE_LASH, SelfieAdditionalPart.EYE_LASH_COLOR,R.string.senior_tv_eyelash,"睫毛"),
    EYE_LINE(PartPosition.EYE_LINER, SelfieAdditionalPart.EYE_LINER_COLOR,R.string.senior_tv_eyeline,"眼线"),
    EYE_PUPIL(PartPosition.EYE_PUPIL,R.string.senior_tv_lenses,"美瞳"),
    GLASSES(PartPosition.EYE_DECORATE,R.string.ar_category_name_glasses,"眼镜"),
    HEADWEAR(PartPosition.HEADWEAR,R.string.ar_category_name_headwear,"头饰"),
    EARRING(PartPosition.EARDROP,R.string.ar_category_name_earring,"耳环");
    ;

    private String mStatisticsName;

    /**
     * Field initializers run for every constant during enum class initialization, so
     * SelfieMaterialManager and DefaultConcreteHolder are called at that moment.
     */
    private ThemeMakeupMaterial mSelectedMaterial = SelfieMaterialManager.getInstance().getNoneMaterial();

    private CustomMakeupConcrete mSelectedConcrete = DefaultConcreteHolder.getInstance().getDefaultConcrete();

    private PartPosition mPartPosition;
    private int mNameStringRes;

    private SelfieAdditionalPart mAdditionalPart;

    private List<ThemeMakeupMaterial> mMaterialList;
    /**
     * Stays null until setConcreteList is called.
     */
    private List<CustomMakeupConcrete> mConcreteList;//默认没有

    /**
     * Delegates with a null additional part, so containsAdditionalPart returns false for these
     * constants.
     */
    SelfiePart(PartPosition position, int nameStringRes,String statisticsName) {
        this(position, null, nameStringRes,statisticsName);
    }

    SelfiePart(PartPosition partPosition, SelfieAdditionalPart additionalPart, int nameStringRes,String statisticsName) {
        mPartPosition = partPosition;
        mAdditionalPart = additionalPart;
        mNameStringRes = nameStringRes;
        mStatisticsName=statisticsName;
    }

    /**
     * 根据PartPosition获取相应的SelfiePart
     */
    @Nullable
    public static SelfiePart getByPartPosition(PartPosition partPosition) {

        // First match in declaration order; PartPosition.UNKNOWN maps to CUSTOM_CONCRETE, and a
        // position no constant uses gives null.
        for (SelfiePart selfiePart : values()) {
            if (selfiePart.getPartPosition() == partPosition) {
                return selfiePart;
            }
        }
        return null;
    }


    @Nullable
    public static SelfiePart getByAdditionPart(SelfieAdditionalPart additionalPart) {

        // The comparison is by reference, so a null argument returns CUSTOM_CONCRETE, the first
        // constant declared without an additional part.
        for (SelfiePart selfiePart : values()) {
            if (selfiePart.getAdditionalPart() == additionalPart) {
                return selfiePart;
            }
        }
        return null;
    }


    public boolean containsAdditionalPart() {
        return mAdditionalPart != null;
    }

    /**
     * True only when the list has been set, contains the selected material by equals, and that
     * material's download state is FINISH; a selection still downloading or missing from the list
     * gives false.
     */
    public boolean containsUsableSelectedMaterial() {
        return mMaterialList != null
                && mMaterialList.contains(mSelectedMaterial)
                && DownloadStateHelper.getDownloadState(mSelectedMaterial) == DownloadState.FINISH;
    }

    public SelfieAdditionalPart getAdditionalPart() {
        return mAdditionalPart;
    }

    public List<CustomMakeupConcrete> getConcreteList() {
        return mConcreteList;
    }

    @Nullable
    public List<ThemeMakeupMaterial> getMaterialList() {
        return mMaterialList;
    }

    @StringRes
    public int getNameStringRes() {
        return mNameStringRes;
    }

    public PartPosition getPartPosition() {
        return mPartPosition;
    }

    public CustomMakeupConcrete getSelectedConcrete() {
        return mSelectedConcrete;
    }

    public ThemeMakeupMaterial getSelectedMaterial() {
        return mSelectedMaterial;
    }

    public String getStatisticsName() {
        return mStatisticsName;
    }

    public void setConcreteList(List<CustomMakeupConcrete> concreteList) {
        mConcreteList = concreteList;
    }

    public void setMaterialList(List<ThemeMakeupMaterial> materialList) {
        mMaterialList = materialList;
    }

    public void setSelectedConcrete(CustomMakeupConcrete selectedConcrete) {
        mSelectedConcrete = selectedConcrete;
    }

    public void setSelectedMaterial(ThemeMakeupMaterial selectedMaterial) {
        mSelectedMaterial = selectedMaterial;
    }
    /**
     * Returns false for the glasses, earring, headwear and custom-concrete parts and true for the
     * other eight constants.
     */
    public boolean supportAlpha(){
        switch (this){
            case GLASSES:
            case EARRING:
            case HEADWEAR:
            case CUSTOM_CONCRETE:
                return false;
            default:
                return true;
        }
    }
}
