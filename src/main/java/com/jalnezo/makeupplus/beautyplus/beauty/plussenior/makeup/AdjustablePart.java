/*
 * Holds one part position and a 0–100 alpha, which setPositionAndAlpha must set before either
 * apply or getEditor runs. apply scales the alpha to 0–1 and sends it to the hair controller or to
 * the adjust controller for the part's plist data type. getEditor writes the alpha into the face
 * makeup cache under the material saved for the position, then clears the stored theme.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.MakeupLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class AdjustablePart extends MakeupResolver {
	private int position;
	private int alpha;

	public AdjustablePart() {
		super(-3);
	}
	
	public void setPositionAndAlpha(int position, int alpha){
		this.position = position;
		this.alpha = alpha;
	}

	@Override
	public boolean isSupported() {
		return false;
	}
	
	/**
	 * <p>return true: apply successful.<br/>
	 * 		 false: apply faild.
	 * @param ARController
	 */
	@Override
	public boolean apply(ARAdjustController ARController, HairController ARHairController) {
		if (ARController == null) {
			return false;
		}
		
		// If the position's PartPosition has no plist data type, apply returns false and neither
		// controller is touched.
		ARPlistDataType type = PartPosition.getByNativeValue(position).getARPlistDataType();
		
		if (type == null) {
			return false;
		}
		
		// Alpha is kept as a percentage, so 75 becomes 0.75f.
		float fAlpha = alpha / 100f;
		
		if (type == ARPlistDataType.HAIR) {
			ARHairController.setAlpha(fAlpha);
		}else{
			ARController.setAlpha(type, fAlpha);
		}
		
		MakeupLog.log("set part alpha " + alpha + "@" + position);

		return true;
	}

	@Override
	public EditorPlistState getEditor() {
		EditorPlistState editorState = new EditorPlistState();


		// Position 3 looks up its material under key 601. Position 12 stores the alpha as a face
		// index. Every other position stores it as a native index under its own key.
		if (position == 3) {
            long materialID = FaceMakeupCache.getInstance().getLongValueDefault(601);
            FaceMakeupCache.getInstance().setNativeIndex(materialID, alpha);
        }else if (12 == position){
            long materialID = FaceMakeupCache.getInstance().getLongValueDefault(position);
            FaceMakeupCache.getInstance().setFaceIndex(materialID, alpha);
        }
		else{
            long materialID = FaceMakeupCache.getInstance().getLongValueDefault(position);
            FaceMakeupCache.getInstance().setNativeIndex(materialID, alpha);
        }

		// This runs after the cache write, so a position of 601 is written under key 601 first and
		// is then kept as 3 for later calls.
		if (position == 601) {
			position = 3;
		}

        //Clear the Theme
        FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
		
		editorState.setEnabled(true);
		editorState.setLocked(true);
		
		return editorState;
	}

}
