/*
 * Pairs a saved custom makeup concrete with a checked flag, so the manager screen can track its
 * selection without changing the concrete itself.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;

public class CheckableConcrete {
    private CustomMakeupConcrete concrete;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean checked;

    public CheckableConcrete(CustomMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    public CustomMakeupConcrete getConcrete() {
        return concrete;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
