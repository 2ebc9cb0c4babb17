package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.FinderResult;

import java.util.List;

/**
 * Holds the two callback contracts used by the theme makeup screen. It declares nothing itself.
 */
public interface ThemeMakeupCallbacks {

    /**
     * Reports the stages of loading the theme makeup category list.
     */
    interface ThemeMakeupLoadCallback {
        /**
         * Call when load theme makeup start
         */
        void onLoadStart();

        /**
         * Call when load category success
         *
         * @param categories theme makeup categories
         */
        void onLoadSuccess(List<ThemeMakeupCategory> categories);

        /**
         * Call when load category failed
         */
        void onLoadFailed();
    }

    /**
     * Data access for the theme makeup screen. Both findMakeup overloads are Nullable, so callers
     * must handle a makeup that is not found. The two-argument form searches by makeup id alone,
     * without a category.
     */
    interface ThemeMakeupDataCallback {

        /**
         * Find makeup in the given categories
         *
         * @param categories theme makeup categories
         * @param categoryId category of the makeup
         * @param makeupId   makeup id
         * @return FinderResult
         */
        @Nullable
        FinderResult findMakeup(List<ThemeMakeupCategory> categories, long categoryId, String makeupId);

        /**
         * Find makeup in the given categories
         *
         * @param categories theme makeup categories
         * @param makeupId   makeup id
         * @return FinderResult
         */
        @Nullable
        FinderResult findMakeup(List<ThemeMakeupCategory> categories, String makeupId);

        /**
         * Call when Data refresh
         */
        void onDataRefresh();

        /**
         * Load concretes of the category, and add listener to callback
         *
         * @param category  category
         * @param callback  category concrete load callback
         */
        void loadCategoryConcretes(ThemeMakeupCategory category, CategoryDownloadTask.ConcreteCallback callback);

        /**
         * add or cancel a concrete to your favorite
         *
         * @param concrete   theme makeup concrete
         * @param isFavorite true to add, false to cancel
         */
        void updateFavorite(ThemeMakeupConcrete concrete, boolean isFavorite);

        /**
         * Whether makeup data is cached
         *
         * @return boolean
         */
        boolean hasCachedData();
    }
}
