/*
 * Loads theme makeup categories for a view and locates a stored selection inside them.
 * loadCategories runs a LoadCategoryTask on the ThreadPools executor; the task reads categories
 * from ThemeMakeupManager in the background and drives the view's loading indicator and category
 * list. The loadAll flag fixed at construction goes both to that query and to every
 * getConcreteList call in the two finders. The finders turn a category id and/or makeup id into a
 * FinderResult, matching only concretes whose download state is FINISH. The download methods start
 * a task only after isNetworkAvailable passes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MakeupDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.ThemeMakeupContract;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.FinderResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;

import java.util.List;

public class ThemeMakeupPresenter extends BasePresenter<ThemeMakeupContract.View2> {

    private static final String logTag = "Debug_" + ThemeMakeupPresenter.class.getSimpleName();

    private LoadCategoryTask loadTask;
    private boolean loadAll;

    ThemeMakeupPresenter(ThemeMakeupContract.View2 view , boolean loadAll) {
        super(view);
        this.loadAll = loadAll;
    }

    /**
     * Returns the result of the library check on the application. When it is false, a
     * net_error_content toast is shown first, so callers can simply return without reporting
     * anything.
     */
    private boolean isNetworkAvailable() {
        boolean isNetAvaliable = com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication());
        if (!isNetAvaliable) {
            ToastUtils.show(R.string.net_error_content);
        }
        return isNetAvaliable;
    }

    /**
     * Looks only at the first category whose id equals categoryId, and returns null if none does.
     * Once found, the result always carries that category and its index. For makeupId "-1" it gets
     * concrete index -1 and the manager's none concrete. Any other id is searched in the
     * category's list and is set only if it matches and is fully downloaded; otherwise the
     * concrete fields are left untouched. Example: category ids [5, 9], categoryId 9 and makeupId
     * "-1" give categoryIndex 1 and concreteIndex -1.
     */
    public FinderResult findSelectionByCategory(List<ThemeMakeupCategory> categories, long categoryId, String makeupId) {
        if (categoryId == 0 || TextUtils.isEmpty(makeupId)) {
            return null;
        }
        FinderResult result = null;
        for (int i = 0; i < categories.size(); i++) {
            ThemeMakeupCategory category = categories.get(i);
            if (categoryId == category.getCategoryId()) {
                result = new FinderResult();
                result.setCategoryIndex(i);
                result.setCategory(category);
                //处理“无”的情况，没有具体项
                if (makeupId.equals("-1")) {
                    result.setConcreteIndex(-1);
                    result.setConcrete(ThemeMakeupManager.getInstance().getNoneConcrete());
                    break;
                }
                List<ThemeMakeupConcrete> concreteList = category.getConcreteList(loadAll);
                for (int j = 0; j < concreteList.size(); j++) {
                    ThemeMakeupConcrete concrete = concreteList.get(j);
                    if (makeupId.equals(concrete.getMakeupId())
                            && DownloadStateHelper.getDownloadState(concrete) == DownloadState.FINISH) {
                        result.setConcreteIndex(j);
                        result.setConcrete(concrete);
                        break;
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * Searches every category in order and returns the first concrete whose id equals makeupId and
     * whose download state is FINISH. A match that is not yet downloaded is skipped and the search
     * goes on, and null is returned when nothing qualifies. Categories with empty concrete lists
     * are skipped. Unlike the category-based finder, the "-1" branch is reached only if such an
     * entry exists in a list and is downloaded.
     */
    public FinderResult findSelectionByMakeupId(List<ThemeMakeupCategory> themeMakeupCategoryList, String makeupId) {
        if (TextUtils.isEmpty(makeupId)) {
            return null;
        }

        int categoryIndex;
        ThemeMakeupConcrete themeMakeupConcrete;
        int concreteIndex;
        List<ThemeMakeupConcrete> concreteList;

        for (categoryIndex = 0; categoryIndex < themeMakeupCategoryList.size(); categoryIndex++) {
            ThemeMakeupCategory category = themeMakeupCategoryList.get(categoryIndex);
            concreteList = category.getConcreteList(loadAll);
            if (ListUtils.isEmpty(concreteList)) {
                continue;
            }
            for (concreteIndex = 0; concreteIndex < concreteList.size(); concreteIndex++) {
                themeMakeupConcrete = concreteList.get(concreteIndex);
                if (makeupId.equals(themeMakeupConcrete.getMakeupId())) {
                    if (DownloadStateHelper.getDownloadState(themeMakeupConcrete) == DownloadState.FINISH) {
                        FinderResult result = new FinderResult();
                        result.setCategoryIndex(categoryIndex);
                        result.setCategory(category);
                        if (makeupId.equals("-1")) {
                            result.setConcreteIndex(-1);
                            result.setConcrete(ThemeMakeupManager.getInstance().getNoneConcrete());
                        } else {
                            result.setConcreteIndex(concreteIndex);
                            result.setConcrete(themeMakeupConcrete);
                        }
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A pending or running task is cancelled with cancel(false), which does not interrupt its
     * thread. A new task is then started with loadAll as its only parameter.
     */
    public void loadCategories() {
        if (isLoadingCategories()) {
            Debug.c(logTag, "loadCategoryList()...isLoadCategoryTaskRunning,cancel task");
            loadTask.cancel(false);
        }
        loadTask = new LoadCategoryTask(this);
        loadTask.executeOnExecutor(ThreadPools.getExecutor(), new Boolean[]{loadAll});
    }

    public void downloadCategory(ThemeMakeupCategory category, CategoryDownloadTask.ConcreteCallback callback) {
        // Returns after the toast, with nothing started, when the check fails.
        if (!isNetworkAvailable()) {
            return;
        }
        CategoryDownloadTask downloadTask = new CategoryDownloadTask(category);
        downloadTask.setListener(callback);
        downloadTask.start();
        downloadTask.setListener(null);
    }

    public void downloadConcrete(ThemeMakeupConcrete concrete, boolean startNow) {
        if (!isNetworkAvailable()) {
            return;
        }
        new MakeupDownloadTask(concrete, true).start();
    }

    /**
     * True while the task is PENDING or RUNNING; false before the first load and once a task has
     * finished.
     */
    public boolean isLoadingCategories() {
        return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    /**
     * Gets the presenter through BaseAsyncTask and receives it back as the target in each
     * callback. The Object overrides below cast that target and the result, then forward to the
     * typed methods.
     */
    private static class LoadCategoryTask extends BaseAsyncTask {

        LoadCategoryTask(ThemeMakeupPresenter p) {
            super(p);
        }

        /**
         * params[0] is the loadAll value passed by loadCategories; this runs off the main thread
         * through doInBackground.
         */
        protected List<ThemeMakeupCategory> queryCategories(Boolean... params) {
            Boolean isLoadAll = params[0];
            List<ThemeMakeupCategory> categories = ThemeMakeupManager.getInstance().getCategories(isLoadAll);
            return categories;
        }

        /**
         * Each callback checks getView() for null and does nothing in that case, because the view
         * can be absent by the time the task calls back.
         */
        protected void onPreExecute(ThemeMakeupPresenter p) {
            ThemeMakeupContract.View2 v = p.getView();
            if (v == null) {
                return;
            }
            v.showLoading();
        }

        protected void onPostExecute(@NonNull ThemeMakeupPresenter p, List<ThemeMakeupCategory> categories) {
            ThemeMakeupContract.View2 v = p.getView();
            if (v == null) {
                return;
            }
            v.hideLoading();
            v.showCategories(categories);
        }

        @Override
        protected void onPreExecute(Object target) {
            onPreExecute((ThemeMakeupPresenter) target);
        }

        @Override
        protected void onPostExecute(@NonNull Object target, Object result) {
            onPostExecute((ThemeMakeupPresenter) target, (List) result);
        }

        /**
         * On cancellation only the loading indicator is hidden; no categories are shown.
         */
        protected void onTaskCancelled(@NonNull ThemeMakeupPresenter p) {
            super.onTaskCancelled(p);
            Debug.c(logTag, "LoadCategoryTask onCancelled()...");
            ThemeMakeupContract.View2 v = p.getView();
            if (v == null) {
                return;
            }
            v.hideLoading();
        }

        @Override
        protected void onTaskCancelled(@NonNull Object target) {
            onTaskCancelled((ThemeMakeupPresenter) target);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryCategories((Boolean[]) params);
        }
    }
}
