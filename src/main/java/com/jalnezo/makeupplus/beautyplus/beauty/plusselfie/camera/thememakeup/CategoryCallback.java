/*
 * Declares the events that a theme-makeup category panel reports to its host: a category finished
 * loading, a concrete was selected, collected or asked to download, the material manage or
 * material center entry was tapped, and the panel opened or closed.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;

public interface CategoryCallback {
    void onCategoryLoaded(@NonNull ThemeMakeupCategory category);

    void onConcreteSelected(@NonNull ThemeMakeupCategory category, @NonNull ThemeMakeupConcrete concrete);

    void onCollectClicked(@NonNull ThemeMakeupConcrete concrete);

    void onConcreteDownload(ThemeMakeupConcrete concrete);

    void onMaterialManageClicked();

    void onMaterialCenterClicked();

    void onPanelOpened();

    void onPanelClosed();
}
