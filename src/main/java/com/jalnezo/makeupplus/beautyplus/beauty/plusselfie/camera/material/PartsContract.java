/*
 * Declares PartsListener, which is told when selfie parts are loaded, along with the list, and
 * when parts are reset or cleared, with no data.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material;

import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfiePart;

import java.util.List;

public interface PartsContract {

    interface PartsListener {
        void onPartsLoaded(List<SelfiePart> selfieParts);

        void onPartsReset();

        void onPartsCleared();
    }
}
