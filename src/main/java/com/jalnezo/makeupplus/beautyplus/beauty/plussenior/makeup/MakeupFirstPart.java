/*
 * Resolves the makeup first part. getEditor reads the material id saved under key 13, loads the
 * MAKEUP_FIRST part and sets its alpha from the cached native index. apply sends that loaded part
 * to the adjust controller. apply does nothing until getEditor has loaded a part, because part
 * stays null before then.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMakeupPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class MakeupFirstPart extends MakeupResolver {
    private ARMakeupPart part;

    public MakeupFirstPart() {
        super(13);
    }

    @Override
    public boolean apply(ARAdjustController ARController,  HairController ARHairController) {
        if (ARController == null) {
            return false;
        }

        if (part == null) {
            return false;
        }

        ARController.applyPlistData(part);
        return false;
    }

    @Override
    public EditorPlistState getEditor() {
        EditorPlistState editorState = new EditorPlistState();
        this.materialId = FaceMakeupCache.getInstance().getLongValue(13);
        this.index = FaceMakeupCache.getInstance().getNativeIndex(this.materialId);
        part = (ARMakeupPart) loadPart(PartPosition.MAKEUP_FIRST);
        // When the cache holds -1 for this material, the part count becomes the index and is
        // saved, so the next call finds a real value.
        if ((this.index == -1) && (part != null)) {
            this.index = part.getPartCount();
            FaceMakeupCache.getInstance().setNativeIndex(this.materialId, this.index);
        }

        // The index is read as a percentage, so 40 gives an alpha of 0.4f.
        if (part != null)
            part.setAlpha(this.index / 100f);
        editorState.setPlistData(part);
        editorState.setEnabled(part != null);
        return editorState;
    }

}
