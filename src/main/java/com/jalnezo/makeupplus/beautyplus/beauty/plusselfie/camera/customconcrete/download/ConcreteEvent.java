/*
 * Carries the custom makeup item whose download state or progress changed; the download task posts
 * it on the EventBus.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.download;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;

public class ConcreteEvent {
    private CustomMakeupConcrete concrete;

    public ConcreteEvent(CustomMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    public CustomMakeupConcrete getConcrete() {
        return concrete;
    }
}
