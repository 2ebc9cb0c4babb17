/*
 * Callbacks a makeup panel uses to report category, recent-entry and item selection, item clicks,
 * panel open and close, finish, and requests to open the material center or management screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;

/**
 * trình nghe sự kiện cửa sổ makeup
 */
public interface ThemeMakeupListener {
    void onCategorySelected(@NonNull ThemeMakeupCategory category);

    /**
     * The recent entry is passed together with the category holding it and an int index.
     */
    void onRecentSelected(@NonNull ThemeMakeupCategory category, @NonNull RecentMakeupConcrete concrete, int oldAdjustTypeIndex);

    void onConcreteSelected(@NonNull ThemeMakeupCategory category, @NonNull ThemeMakeupConcrete concrete);

    void onPanelOpened();

    void onConcreteClicked(ThemeMakeupConcrete concrete);

    void onPanelClosed();
    void onFinish();
    void onOpenMaterialCenter();

    void onOpenMaterialManage();
}
