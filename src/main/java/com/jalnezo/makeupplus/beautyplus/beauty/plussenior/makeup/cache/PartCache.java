package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup.cache;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARPartController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.AREditor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARFaceLiftPlistData;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.part.ParseResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.part.parser.FaceLiftPlistParser;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager;

/**
 * Keeps one ARPartController per type, created on first request and reused afterwards. All of them
 * share the editor given here.
 */
public class PartCache {
	private SparseArray<ARPartController> parts = new SparseArray<>();
	private AREditor editor;

	public PartCache(@NonNull AREditor editor) {
		this.editor = editor;
	}

	@NonNull
	public ARPartController getPart(int type) {
		ARPartController part = parts.get(type);

		// The face-lift setup runs only when a controller is first created. Later changes to saved
		// values are not pushed to cached controllers.
		if (part == null) {
			part = new ARPartController(editor, type);
			parts.put(type, part);
			// a new controller starts from the face lift plist and the saved face lift values, except smooth and whiten
			ParseResult result = new FaceLiftPlistParser()
					.parse(null);
			// If parsing gives no result, the controller is still cached, without face-lift data.
			if (result != null) {
				part.applyPlistData((ARFaceLiftPlistData) result.getPlistDataList().get(0));
				for (BeautyFaceLiftManager.FaceLiftPart faceLiftPartValue : BeautyFaceLiftManager.FaceLiftPart.values()) {
					if (faceLiftPartValue != BeautyFaceLiftManager.FaceLiftPart.SMOOTH
							&& faceLiftPartValue != BeautyFaceLiftManager.FaceLiftPart.WHITEN) {
						// Saved progress is 0-100 and scaled to 0-1, e.g. 30 becomes 0.3.
						float progress = BeautyFaceLiftManager.getInstance().getProgress(faceLiftPartValue) / 100.f;
						part.setFaceLiftValue(faceLiftPartValue.getARFaceLiftPart(), progress);
					}
				}
			}

		}

		return part;
	}
}
