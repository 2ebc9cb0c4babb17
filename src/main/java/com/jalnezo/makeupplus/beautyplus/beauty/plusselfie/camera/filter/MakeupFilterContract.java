/*
 * These are the callbacks MakeupFilterPresenter drives: onLoadStart before loading, then
 * onLoadFinish, then onFilterListLoaded with the result.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.filter;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;

import java.util.List;

public interface MakeupFilterContract {
    interface FilterListView {
        void onLoadStart();
        void onFilterListLoaded(List<MakeupFilter> filterList);
        void onLoadFinish();
    }
}
