/*
 * Declares the callbacks a makeup loader uses to report progress: loading start and end, and a
 * prepared makeup selection or material selector ready to apply.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieMaterialSelector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.selection.MakeupSelection;

public interface MakeupContract {

    interface View {

        void showLoading();

        void hideLoading();

        void onMakeupChanged(MakeupSelection item);

        void onMaterialChanged(SelfieMaterialSelector materialSelector);

    }


}
