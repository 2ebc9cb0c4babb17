/*
 * Carries the TryColorMaterial whose download state or progress changed; MaterialDownloader posts
 * it on EventBus.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.download;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;

public class MaterialEvent {

    private TryColorMaterial material;

    public MaterialEvent(TryColorMaterial material) {
        this.material = material;
    }

    public TryColorMaterial getMaterial() {
        return material;
    }

}
