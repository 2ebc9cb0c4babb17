/*
 * Carries one ThemeMakeupCategory through the EventBus; the download tasks in this package post it
 * when a category's download state or progress is updated.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;

public class CategoryEvent {

    private ThemeMakeupCategory category;

    public CategoryEvent(ThemeMakeupCategory category) {
        this.category = category;
    }

    public ThemeMakeupCategory getCategory() {
        return category;
    }
}
