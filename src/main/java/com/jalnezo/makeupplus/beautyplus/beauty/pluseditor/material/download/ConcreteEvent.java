/*
 * Carries one RecentMakeupConcrete on the EventBus; SaveRecentTask posts one from notifyProgress
 * whenever it changes a concrete's download state or progress.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;

public class ConcreteEvent {

    private RecentMakeupConcrete concrete;

    public ConcreteEvent(RecentMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    public RecentMakeupConcrete getConcrete() {
        return concrete;
    }
}
