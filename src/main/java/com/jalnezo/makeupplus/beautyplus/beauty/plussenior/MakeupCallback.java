package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.graphics.Bitmap;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaskBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager.FaceLiftPart;

import java.util.HashMap;
import java.util.List;

/**
 * Every event of the senior makeup editor in one interface; an implementer must define all
 * methods, so adding one touches every implementation.
 */
public interface MakeupCallback {

	void onReset();
	void onCompare();
	void setCompareEnabled(boolean enabled);
	void onApply();
	void onMaterialsLoaded(int partType, List<ThemeMakeupMaterial> materials);
	void onMakeupLoaded(MakeupResolver resolver);
	void onTextureChanged(boolean isEnhance, String name, boolean isSenior);
	void onThemeSelected(ThemeMakeupConcrete theme);
	/**
	 * Maps each part position to its integer value.
	 */
	void onPartValuesChanged(HashMap<PartPosition, Integer> map);
	void onFaceLiftChanged(FaceLiftPart part, int progress);
	void onUndo();
	void onStart();
	void onSave();
	void onDownloaded(long id);
	void onPartSelected(int part);

	void onRedo();
	void onRefresh();
	void onMasksChanged(List<MaskBean> masks);
	void onEnd();
	void onClose();

	void onImageChanged(Bitmap bitmap);
}
