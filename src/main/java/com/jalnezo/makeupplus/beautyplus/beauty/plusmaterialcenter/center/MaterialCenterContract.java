/*
 * Defines the handoff between the presenter and its view. A background load fills a LoadResult and
 * delivers it through LoadCallback.onLoadFinished.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;

import java.util.List;

public interface MaterialCenterContract {
    /**
     * The view implements this to receive finished tab loads. The presenter calls it only while
     * getView returns non-null.
     */
    interface LoadCallback {
        void onLoadFinished(@NonNull LoadResult result);
    }

    /**
     * The presenter fills either tabList alone, for a non-recommend tab, or the recommend, star
     * and style lists together. Lists it does not set stay null, so readers must check for null.
     */
    class LoadResult {
        List<ThemeMakeupCategory> tabList;
        List<ThemeMakeupCategory> recommendList;
        List<ThemeMakeupCategory> starList;
        List<ThemeMakeupCategory> styleList;

        List<ThemeMakeupCategory> getTabList() {
            return tabList;
        }

        void setTabList(List<ThemeMakeupCategory> list) {
            this.tabList = list;
        }

        List<ThemeMakeupCategory> getRecommendList() {
            return recommendList;
        }

        void setRecommendList(List<ThemeMakeupCategory> list) {
            this.recommendList = list;
        }

        List<ThemeMakeupCategory> getStarList() {
            return starList;
        }

        void setStarList(List<ThemeMakeupCategory> list) {
            this.starList = list;
        }

        List<ThemeMakeupCategory> getStyleList() {
            return styleList;
        }

        void setStyleList(List<ThemeMakeupCategory> list) {
            this.styleList = list;
        }
    }
}
