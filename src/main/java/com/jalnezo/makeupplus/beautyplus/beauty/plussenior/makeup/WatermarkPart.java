/*
 * Resolves the watermark. getEditor loads the WATERMARK plist for the material id saved under key
 * 17 and passes it to the editor state. The state is enabled only when loading returned a part.
 * apply touches neither controller and returns true for any input, including null controllers.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARWatermarkPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class WatermarkPart extends MakeupResolver {

	public WatermarkPart() {
		super(17);
	}

	/**
	 * <p>return true: apply successful.<br/>
	 * 		 false: apply faild.
	 * @param ARController
	 */
	@Override
	public boolean apply(ARAdjustController ARController, HairController ARHairController) {
		return true;
	}
	
	@Override
	public EditorPlistState getEditor() {
		EditorPlistState editorState = new EditorPlistState();	
		this.materialId = FaceMakeupCache.getInstance().getLongValue(17);		
		String plistPath = MakeupPathUtil.getSmallPartPath(PartPosition.WATERMARK, this.materialId);
		// When loadPlist returns null, the editor state is disabled and carries no plist data.
		ARWatermarkPart watermarkPart = (ARWatermarkPart) PlistLoader.loadPlist(ARPlistDataType.WATERMARK, plistPath);
		editorState.setPlistData(watermarkPart);
		editorState.setEnabled(watermarkPart != null);
		return editorState;
	}
}
