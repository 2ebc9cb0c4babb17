/*
 * Lists the calls a panel makes on the editor screen. They cover adding and clearing resolvers and
 * scheduling a render, showing tips, ads and loading, reporting when panels open or close and when
 * buttons are clicked, face-lift changes, masks and points, per-part alpha and material changes,
 * dirty state, reset and compare mode.
 */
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
 * The editor screen as its panels (theme, part makeup, fine-tune) see it; an implementer must
 * define all methods, so adding one touches every implementation.
 */
public interface MakeupCallback {

	void addProcessor(MakeupResolver resolver);
	void resetProcessors();
	/** Renders the queued makeup after delay ms. */
	void requestRender(long delay);
	void showTip(boolean animate, String tip, boolean visible);
	void showAd(ThemeMakeupConcrete theme);
	void hideAd();
	void prepareHairColor();
	void onThemePanelOpened();
	void onThemePanelClosed();
	void onAdjustClick();
	void onFaceClick();
	void onHairAdjustClick();
	/**
	 * Passes one alpha value for each part position in a single map.
	 */
	void updatePartAlpha(HashMap<PartPosition, Integer> map);
	void refreshFaceLift();
	void applyFaceLift(FaceLiftPart part, int progress);
	/**
	 * Reports the material list now in use for the part with the given id.
	 */
	void onPartItemChanged(int partId, List<ThemeMakeupMaterial> materials);

	void onAdjustViewReady();
	void enterRubberMode();
	void updateMasks(List<MaskBean> masks);
	void updatePoints(Bitmap mask);
	void refreshFace(int faceIndex);
	/**
	 * Passes whether the user has changed anything, so the screen can track unsaved edits.
	 */
	void setDirty(boolean adjusted);
	void showLoading();
	void hideLoading();

	void onReset();
	void setCompareMode(boolean compare);
}
