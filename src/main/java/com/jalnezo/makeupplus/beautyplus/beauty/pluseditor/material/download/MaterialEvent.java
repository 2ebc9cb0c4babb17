/*
 * Wraps one ThemeMakeupMaterial in an event object, holding the reference given to the constructor
 * and returning it unchanged from getMaterial.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;

public class MaterialEvent {

    private ThemeMakeupMaterial material;

    public MaterialEvent(ThemeMakeupMaterial material) {
        this.material = material;
    }

    public ThemeMakeupMaterial getMaterial() {
        return material;
    }
}
