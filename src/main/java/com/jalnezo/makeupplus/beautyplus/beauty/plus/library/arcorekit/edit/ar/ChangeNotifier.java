package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.PlistDataActions;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.AREraserPart;

/**
 * Keeps the current pair of AREraserPart objects. Each notifyChanged sends the scene one batch
 * that removes the previous pair and applies the new one. On the first call both old parts are
 * null.
 */
public class ChangeNotifier {
    private AREraserPart first;
    private AREraserPart second;
    private ARScene scene;

    private static final String TAG = "Debug_" + ChangeNotifier.class.getSimpleName();

    public ChangeNotifier(ARScene scene) {
        this.scene = scene;
    }

    public void notifyChanged(@NonNull AREraserPart first, @NonNull AREraserPart second) {
        AREraserPart oldFirst = this.first;
        AREraserPart oldSecond = this.second;

        // The fields are replaced before dispatch, so the next call removes this pair.
        this.first = first;
        this.second = second;

        PlistDataActions actions = new PlistDataActions.Builder()
                .addRemove(oldFirst)
                .addRemove(oldSecond)
                .addApply(first)
                .addApply(second)
                .build();
        scene.dispatch(actions);
    }
}
