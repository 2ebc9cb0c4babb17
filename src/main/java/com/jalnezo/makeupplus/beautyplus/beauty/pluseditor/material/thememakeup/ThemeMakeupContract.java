/*
 * Pairs the callbacks a theme-makeup screen exposes with the presenter operations that drive it.
 * ThemeMakeupPresenter implements Presenter and calls View2 to show or hide loading, list
 * categories and select a makeup.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.FinderResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupListener;

import java.util.List;

public interface ThemeMakeupContract {

    interface View2 {

        void showLoading();

        void showCategories(List<ThemeMakeupCategory> categories);

        /**
         * ThemeMakeupPresenter passes "-1" with category -1002 when neither a weighted nor a
         * random pick yields a makeup id.
         */
        void selectConcrete(long categoryId, String makeupId);

        void hideLoading();

    }

    interface Presenter {

        void loadCategories();

        void saveRecent(RecentMakeupConcrete concrete);

        void notifyRecentClicked(ThemeMakeupCategory category, RecentMakeupConcrete recent, ThemeMakeupListener listener, int position);

        void notifyConcreteClicked(ThemeMakeupCategory category, ThemeMakeupConcrete concrete, ThemeMakeupListener listener);

        void downloadCategory(ThemeMakeupCategory category, CategoryDownloadTask.ConcreteCallback callback);

        void downloadConcrete(ThemeMakeupConcrete concrete, boolean autoSave);

        /**
         * ThemeMakeupPresenter returns null when no category matches. A matched category without a
         * ready concrete still yields a result that carries only the category.
         */
        @Nullable
        FinderResult findSelection(List<ThemeMakeupCategory> categories, long categoryId, String makeupId);

        /**
         * ThemeMakeupPresenter caches the weights after the first background load and ends each
         * call with one selectConcrete on the view.
         */
        void loadWeights(boolean supportReal, ThemeMakeupConcrete defaultConcrete,
                         List<ThemeMakeupCategory> categories);

        boolean isLoading();

        void releaseWeights();

    }
}
