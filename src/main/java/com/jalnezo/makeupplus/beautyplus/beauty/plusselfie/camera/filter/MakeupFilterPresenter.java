/*
 * Loads the filter list through a FilterLoadTask run on the ThreadPools executor and reports the
 * result to the view. The task's pre and post steps receive the presenter and look up the view
 * each time, skipping the callbacks when the view is null. In the background, filter data is
 * parsed only if FilterLoader has not parsed it yet. Then every filter from FilterManager is
 * returned.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.filter;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.FilterManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.helper.FilterLoader;

import java.util.List;

public class MakeupFilterPresenter extends BasePresenter<MakeupFilterContract.FilterListView> {
    public MakeupFilterPresenter(MakeupFilterContract.FilterListView view) {
        super(view);
    }

    public void loadFilters() {
        new FilterLoadTask(this).executeOnExecutor(ThreadPools.getExecutor(), new Void[0]);
    }

    /**
     * The class is static, so it holds no implicit reference to the presenter, which it gets only
     * through its constructor.
     */
    private static class FilterLoadTask extends BaseAsyncTask<MakeupFilterPresenter, Void, Void, List<MakeupFilter>> {
        FilterLoadTask(MakeupFilterPresenter presenter) {
            super(presenter);
        }

        @Override
        protected void onPreExecute(MakeupFilterPresenter presenter) {
            super.onPreExecute(presenter);
            MakeupFilterContract.FilterListView view = presenter.getView();
            if (view == null) {
                return;
            }
            view.onLoadStart();
        }

        @Override
        protected List<MakeupFilter> doInBackground(Void... params) {
            if (!FilterLoader.isFilterDataParsed()) {
                FilterLoader.loadFilters();
            }
            List<MakeupFilter> filterList = FilterManager.getInstance().getAllFilters();
            return filterList;
        }

        @Override
        protected void onPostExecute(@NonNull MakeupFilterPresenter presenter, List<MakeupFilter> filterList) {
            MakeupFilterContract.FilterListView view = presenter.getView();
            if (view == null) {
                return;
            }
            // onLoadFinish fires before onFilterListLoaded, so the view learns the load has
            // finished before the list is delivered.
            view.onLoadFinish();
            view.onFilterListLoaded(filterList);
        }
    }
}
