package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup.cache;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARScene;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.FaceLiftPlistData;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.OptionalResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager;

/**
 * Keeps one ARAdjustController per type, created on first request and reused afterwards. All of them
 * share the editor given here.
 */
public class PartCache {
	private SparseArray<ARAdjustController> parts = new SparseArray<>();
	private ARScene editor;

	public PartCache(@NonNull ARScene editor) {
		this.editor = editor;
	}

	@NonNull
	public ARAdjustController getPart(int type) {
		ARAdjustController part = parts.get(type);

		// The face-lift setup runs only when a controller is first created. Later changes to saved
		// values are not pushed to cached controllers.
		if (part == null) {
			part = new ARAdjustController(editor, type);
			parts.put(type, part);
			// a new controller starts from the face lift plist and the saved face lift values, except smooth and whiten
			ResolveResult result = new OptionalResolver()
					.resolve(null);
			// If parsing gives no result, the controller is still cached, without face-lift data.
			if (result != null) {
				part.applyPlistData((FaceLiftPlistData) result.getMaterials().get(0));
				for (BeautyFaceLiftManager.FaceLiftPart faceLiftPartValue : BeautyFaceLiftManager.FaceLiftPart.values()) {
					if (faceLiftPartValue != BeautyFaceLiftManager.FaceLiftPart.SMOOTH
							&& faceLiftPartValue != BeautyFaceLiftManager.FaceLiftPart.WHITEN) {
						// Saved progress is 0-100 and scaled to 0-1, e.g. 30 becomes 0.3.
						float progress = BeautyFaceLiftManager.getInstance().getValue(faceLiftPartValue) / 100.f;
						part.setFaceLiftAlpha(faceLiftPartValue.getARFaceLiftPart(), progress);
					}
				}
			}

		}

		return part;
	}
}
