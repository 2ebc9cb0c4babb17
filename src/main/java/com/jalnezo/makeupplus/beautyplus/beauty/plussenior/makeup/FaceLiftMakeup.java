/*
 * Drives face-lift intensities instead of plist makeup. Each instance targets one FaceLiftPart,
 * or, when built with true, every part from BIG_EYE to the end of the enum. It reads intensities
 * from the BeautyFaceLiftManager singleton and sends each to the AR controller as intensity /
 * 100f.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager;

public class FaceLiftMakeup extends MakeupResolver {
    /**
     * getEditor sets this in single-part mode, and the all-parts loop in apply overwrites it for
     * each part. It stays 0 if neither has run.
     */
    private int intensity;
    private BeautyFaceLiftManager.FaceLiftPart part;
    private boolean applyAllParts = false;

    public FaceLiftMakeup(@NonNull BeautyFaceLiftManager.FaceLiftPart part) {
        super(-7);
        this.part = part;
    }

    /**
     * This constructor leaves part null, so when all is false apply returns false and getEditor
     * only reports an enabled state.
     */
    public FaceLiftMakeup(boolean all) {
        super(-7);
        applyAllParts = all;
    }

    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        if (controller == null) {
            return false;
        }

        if (applyAllParts) {
            // Apply every part from BIG_EYE onwards.
            for (int i = BeautyFaceLiftManager.FaceLiftPart.BIG_EYE.ordinal(); i < BeautyFaceLiftManager.FaceLiftPart.values
                    ().length; i++) {
                BeautyFaceLiftManager.FaceLiftPart liftPart = BeautyFaceLiftManager.FaceLiftPart.values()[i];
                intensity = BeautyFaceLiftManager.getInstance().getBaseValue(liftPart);
                // A base value of -1 means none is set, so the current value is used. Otherwise
                // the base, say 40, is written back as the current value and applied as alpha 0.4.
                if (intensity == -1) {
                    intensity = BeautyFaceLiftManager.getInstance().getValue(liftPart);
                } else {
                    BeautyFaceLiftManager.getInstance().setValue(liftPart, intensity);
                }
                controller.setFaceLiftAlpha(liftPart.getARFaceLiftPart(), intensity / 100f);
            }
        } else {
            if (part == null) {
                return false;
            }
            // Uses the intensity stored by the last getEditor call, not a fresh read from the
            // manager.
            controller.setFaceLiftAlpha(part.getARFaceLiftPart(), intensity / 100f);
        }
        return true;
    }

    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();
        if (part != null) {
            intensity = BeautyFaceLiftManager.getInstance().getBaseValue(part);
            if (intensity == -1) {
                intensity = BeautyFaceLiftManager.getInstance().getValue(part);
            } else {
                BeautyFaceLiftManager.getInstance().setValue(part, intensity);
            }
        }
        state.setEnabled(true);
        return state;
    }
}
