/*
 * Resolves the mouth makeup. getEditor picks the mouth material id, loads its plist using the
 * mouth type stored under key 201, and sets the part's alpha from the cached index. apply records
 * the material in the cache and sends the loaded part to the adjust controller. The enabled flag
 * decides whether getEditor clears the theme and whether the editor state is locked.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMouthPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.MakeupLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class MouthMakeupPart extends MakeupResolver {

	private ARMouthPart mouthPart;
	public MouthMakeupPart() {
		super(2);
	}


	/**
	 * <p>return true: apply successful.<br/>
	 * 		 false: apply faild.
	 * @param ARController
	 */
	@Override
	public boolean apply(ARAdjustController ARController,  HairController ARHairController) {
		if (ARController == null) {
			return false;
		}
		if (mouthPart == null) {
			return false;
		}
		
		// An active resolver stores the material as the chosen value for key 2. Otherwise it is
		// stored only as an option.
		if (active) {
			FaceMakeupCache.getInstance().setLongValue(2, materialId);
		}else{
			FaceMakeupCache.getInstance().setOptionValue(2, materialId);
		}
		
		if (enabled) {
			FaceMakeupCache.getInstance().setLongValue(this.type, this.materialId);
			
			//store mouth type
			long mouth_type = FaceMakeupCache.getInstance().getLongValueOr(201, 0L);
			// Reading with a default of 0 and writing the value back means key 201 holds 0 if no
			// mouth type was stored before.
			FaceMakeupCache.getInstance().setLongValue(201, mouth_type);
		}



		ARController.applyPlistData(mouthPart);
		return true;
	}

	@Override
	public EditorPlistState getEditor() {
		EditorPlistState editorState = new EditorPlistState();
		this.materialId = FaceMakeupCache.getInstance().getLongValueDefault(2);
		// -1 means nothing picked, so the material applied for type 2 is used.
		if (this.materialId == -1) {//Nothing selected, use default
			this.materialId = FaceMakeupCache.getInstance().getLongValue(2);
		}

		if (this.enabled) { //Apply mode
			//Clear Theme
			FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
		}
		clearNewSignIfNeeded();

		this.index = FaceMakeupCache.getInstance().getNativeIndex(this.materialId);
		// The mouth type defaults to 0 when key 201 is unset, and it selects how the plist at the
		// material's path is loaded.
		int mouthType = (int) FaceMakeupCache.getInstance().getLongValueOr(201, 0L);
		MakeupLog.log("" + mouthType);
		String plistPath = MakeupPathUtil.getSmallPartPath(PartPosition.MOUTH, this.materialId);
		this.mouthPart = loadMouth(plistPath, MouthType.get(mouthType));

		if (this.mouthPart != null) {

			// With no saved index (-1), the part count serves as the index and is saved for this
			// material.
			if (this.index == -1) {
				this.index = this.mouthPart.getPartCount();
				FaceMakeupCache.getInstance().setNativeIndex(this.materialId, this.index);
			}
			this.mouthPart.setAlpha(this.index / 100f);
			// The final index is copied into the other native index slot for the same material,
			// whether it came from the cache or from the part count.
			FaceMakeupCache.getInstance().setNativeIndexOther(this.materialId, this.index);
		}

		editorState.setPlistData(mouthPart);
		editorState.setEnabled(mouthPart != null);
		editorState.setLocked(this.enabled);

		return editorState;
	}

}
