/*
 * Loads material-center tab data in a task and hands the result to a LoadCallback view. loadTab
 * sets a loading flag and runs a LoadTabTask on the ThreadPools executor. The task's
 * doInBackground builds a LoadResult from ThemeMakeupCacheManager. Its onPostExecute clears the
 * flag and forwards the result to the view when one is attached. While a load is in flight,
 * further loadTab calls are dropped rather than queued.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager.ThemeMakeupCacheManager;

import java.util.ArrayList;
import java.util.List;

public class MaterialCenterPresenter extends BasePresenter<MaterialCenterContract.LoadCallback> {
    /**
     * Set in loadTab and cleared only in onLoadResult. It blocks overlapping loads of any tab, not
     * just of the same tab.
     */
    private boolean loading;

    public MaterialCenterPresenter(MaterialCenterContract.LoadCallback view) {
        super(view);
    }

    /**
     * Fills a list with howMany entries from getEmptyCategory. MaterialPackageAdapter detects
     * these entries through isEmptyCategory and draws them as grey placeholders. A howMany of 0
     * gives an empty list.
     */
    public List<ThemeMakeupCategory> createPlaceholders(int howMany) {
        List<ThemeMakeupCategory> list = new ArrayList<>(howMany);
        for (int i = 0; i < howMany; i++) {
            // Add empty place holder items
            list.add(ThemeMakeupCacheManager.getInstance().getEmptyCategory());
        }
        return list;
    }

    public void loadTab(@NonNull MaterialCenterTab tab, boolean forceRefresh) {
        // A second call made before the first result arrives is ignored. Its tab and forceRefresh
        // value are lost, not deferred.
        if (isLoading()) {
            return;
        }

        loading = true;
        // The tab is wrapped in a one-element array because buildTabData reads only params[0].
        new LoadTabTask(this, forceRefresh).executeOnExecutor(ThreadPools.getExecutor(), new MaterialCenterTab[]{tab});
    }

    private static class LoadTabTask extends BaseAsyncTask {
        /**
         * Passed to every cache call so the whole tab is loaded with the same refresh policy.
         */
        private boolean forceRefresh;

        LoadTabTask(MaterialCenterPresenter presenter, boolean forceRefresh) {
            super(presenter);
            this.forceRefresh = forceRefresh;
        }

        /**
         * For RECOMMEND, this fills three lists with getCategoriesWithArgs. The recommend list
         * combines the FILM ids, plus the BRAND ids when isIncludeBrandTab is true; star and style
         * lists follow. Each call passes its own count (6, 6 and 8). Any other tab gets only
         * tabList, from getCategoriesByType with its id.
         */
        protected MaterialCenterContract.LoadResult buildTabData(MaterialCenterTab... params) {
            MaterialCenterTab tab = params[0];
            MaterialCenterContract.LoadResult loadResult = new MaterialCenterContract.LoadResult();
            if (tab == MaterialCenterTab.RECOMMEND) {
                if (MaterialCenterTab.isIncludeBrandTab()) {
                    loadResult.setRecommendList(ThemeMakeupCacheManager.getInstance().getCategoriesWithArgs(forceRefresh, 6,
                            MaterialCenterTab.BRAND.getId(), MaterialCenterTab.FILM.getId()));
                } else {
                    loadResult.setRecommendList(ThemeMakeupCacheManager.getInstance().getCategoriesWithArgs(forceRefresh, 6,
                            MaterialCenterTab.FILM.getId()));
                }
                loadResult.setStarList(ThemeMakeupCacheManager.getInstance().getCategoriesWithArgs(forceRefresh, 6,
                        MaterialCenterTab.STAR.getId()));
                loadResult.setStyleList(ThemeMakeupCacheManager.getInstance().getCategoriesWithArgs(forceRefresh, 8,
                        MaterialCenterTab.STYLE.getId()));
            } else {
                loadResult.setTabList(ThemeMakeupCacheManager.getInstance().getCategoriesByType(tab.getId(), forceRefresh));
            }
            return loadResult;
        }

        /**
         * The flag is cleared before the view check. A load that finishes after the view is gone
         * still unblocks later loadTab calls.
         */
        protected void onLoadResult(@NonNull MaterialCenterPresenter ref, MaterialCenterContract.LoadResult result) {
            ref.loading = false;
            MaterialCenterContract.LoadCallback view = ref.getView();
            if (view == null) return;
            view.onLoadFinished(result);
        }

        @Override
        protected void onPostExecute(@NonNull Object ref, Object result) {
            // Adapts the untyped BaseAsyncTask callback to the typed handler. ref is cast to the
            // presenter and the result to a LoadResult.
            onLoadResult((MaterialCenterPresenter) ref, (MaterialCenterContract.LoadResult) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The params array is the one built in loadTab, so the cast to MaterialCenterTab[]
            // holds.
            return buildTabData((MaterialCenterTab[]) params);
        }
    }

    boolean isLoading() {
        return loading;
    }
}
