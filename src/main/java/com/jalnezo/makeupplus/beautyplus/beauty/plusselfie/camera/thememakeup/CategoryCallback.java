package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;

public interface CategoryCallback {
    void onCategorySelected(@NonNull ThemeMakeupCategory category);

    void onConcreteSelected(@NonNull ThemeMakeupCategory category, @NonNull ThemeMakeupConcrete concrete);

    void onConcreteChanged(@NonNull ThemeMakeupConcrete concrete);

    void onFavoriteChanged(ThemeMakeupConcrete concrete);

    void onDownloaded();

    void onRefresh();

    void onReset();

    void onDataChanged();
}
