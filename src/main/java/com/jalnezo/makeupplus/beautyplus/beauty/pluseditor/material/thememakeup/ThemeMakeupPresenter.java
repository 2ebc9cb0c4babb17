/*
 * Loads theme-makeup categories off the main thread, starts downloads and recent saves after a
 * network check, resolves a saved selection and picks a default makeup. loadCategories and
 * loadWeights run BaseAsyncTask subclasses on the ThreadPools executor, and their results reach
 * the view through showLoading, hideLoading, showCategories and selectConcrete. Fetched weights
 * are cached in a field until releaseWeights, so later loadWeights calls skip the background load.
 * Click notifications only forward to the given listener when it is non-null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.e.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupWeight;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MakeupDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.SaveRecentTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.FinderResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupRandomizer;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;

import java.util.List;

public class ThemeMakeupPresenter extends BasePresenter<ThemeMakeupContract.View2> implements ThemeMakeupContract.Presenter {

    private static final String TAG = "Debug_" + ThemeMakeupPresenter.class.getSimpleName();

    /**
     * Most recent category load. isLoading checks it, and loadCategories cancels it before
     * starting another.
     */
    private LoadCategoryTask loadCategoryTask;

    /**
     * Fixed at construction. It is passed to the category load and to getConcreteList in
     * findSelection; loadWeights uses its own argument instead.
     */
    private boolean supportReal;
    /**
     * null until a LoadWeightTask finishes, and again after releaseWeights.
     */
    private List<ThemeMakeupWeight> weights;

    ThemeMakeupPresenter(ThemeMakeupContract.View2 view, boolean supportReal) {
        super(view);
        this.supportReal = supportReal;
    }

    @Override
    public FinderResult findSelection(List<ThemeMakeupCategory> categories, long categoryID, String makeupId) {
        FinderResult result = null;
        if (categoryID != 0 && !TextUtils.isEmpty(makeupId)) {
            for (int i = 0; i < categories.size(); i++) {
                ThemeMakeupCategory category = categories.get(i);
                if (categoryID == category.getCategoryId()) {
                    result = new FinderResult();
                    result.setCategoryIndex(i);
                    result.setCategory(category);

                    if (makeupId.equals("-1")) {
                        result.setConcreteIndex(-1);
                        result.setConcrete(ThemeMakeupManager.getInstance().getNoneConcrete());
                        return result;
                    }

                    List<ThemeMakeupConcrete> concretes = category.getConcreteList(supportReal);
                    for (int j = 0; j < concretes.size(); j++) {
                        ThemeMakeupConcrete concrete = concretes.get(j);
                        if (makeupId.equals(concrete.getMakeupId()) && DownloadStateHelper.getDownloadState(concrete) == DownloadState.FINISH) {
                            result.setConcreteIndex(j);
                            result.setConcrete(concrete);
                            return result;
                        }
                    }
                    return result;
                }
            }
            return result;

        } else {
            return result;
        }
    }

    /**
     * Tries a weighted pick first, passing the default concrete's id or null. If that returns
     * null, it falls back to a random concrete from the categories. The null check after both
     * branches also catches a weighted result whose makeupId is null, replacing it with "-1" and
     * -1002. Each call ends in exactly one selectConcrete.
     */
    private void applyDefaultSelection(ThemeMakeupContract.View2 view,
                                       List<ThemeMakeupWeight> weights,
                                       boolean supportReal,
                                       ThemeMakeupConcrete defaultConcrete,
                                       List<ThemeMakeupCategory> categories) {
        long categoryId = 0;
        String makeupId = null;
        ThemeMakeupRandomizer.WeightResult result = ThemeMakeupRandomizer.pickWeightedResult(weights,
                defaultConcrete == null ? null : defaultConcrete.getMakeupId());
        if (result != null) {
            makeupId = result.makeupId;
            categoryId = result.categoryId;
        } else {
            ThemeMakeupConcrete concrete = ThemeMakeupRandomizer.pickRandomConcrete(supportReal, categories);
            if (concrete != null) {
                makeupId = concrete.getMakeupId();
                categoryId = concrete.getCategoryId();
            }
        }
        if (makeupId == null) {
            makeupId = "-1";
            categoryId = -1002;
        }

        view.selectConcrete(categoryId, makeupId);
    }

    @Override
    public void loadCategories() {
        // cancel(false) does not interrupt a running fetch, but under AsyncTask rules the
        // cancelled task's result goes to its cancel path instead of onPostExecute. The new task
        // then replaces the field and receives supportReal as its only parameter.
        if (isLoading()) {
            Debug.c(TAG, "loadCategoryList()...isLoadCategoryTaskRunning,cancel task");
            loadCategoryTask.cancel(false);
        }
        loadCategoryTask = new LoadCategoryTask(this);
        loadCategoryTask.executeOnExecutor(ThreadPools.getExecutor(), supportReal);
    }

    /**
     * Shows the network-error toast as a side effect when offline. Every download and save caller
     * therefore just returns without reporting anything further.
     */
    private boolean isNetworkAvailable() {
        Context context = BaseApplication.getApplication();
        boolean result = a_2.a(context);
        if (!result) {
            ToastUtils.show(R.string.net_error_content);
        }
        return result;
    }

    @Override
    public void saveRecent(RecentMakeupConcrete concrete) {
        if (!isNetworkAvailable()) return;

        new SaveRecentTask(concrete).start();
    }

    public void notifyRecentClicked(ThemeMakeupCategory category, RecentMakeupConcrete recent, ThemeMakeupListener listener, int position) {
        if (listener != null) {
            listener.onRecentSelected(category, recent, position);
        }
    }

    @Override
    public void notifyConcreteClicked(ThemeMakeupCategory category, ThemeMakeupConcrete concrete, ThemeMakeupListener listener) {
        if (listener != null) {
            listener.onConcreteSelected(category, concrete);
        }
    }

    @Override
    public void downloadCategory(ThemeMakeupCategory category, CategoryDownloadTask.ConcreteCallback callback) {
        // The callback is set before start() and cleared right after start() returns, so the task
        // holds no listener once this method ends.
        if (!isNetworkAvailable()) return;

        CategoryDownloadTask task = new CategoryDownloadTask(category);
        task.setListener(callback);
        task.start();
        task.setListener(null);
    }

    @Override
    public void downloadConcrete(ThemeMakeupConcrete concrete, boolean incomplete) {
        if (!isNetworkAvailable()) return;

        new MakeupDownloadTask(concrete, true).start();
    }

    @Override
    public void loadWeights(boolean supportReal,
                            ThemeMakeupConcrete defaultConcrete,
                            List<ThemeMakeupCategory> categories) {
        // The first call loads weights in the background and applies the selection when they
        // arrive. Later calls reuse the cached list at once, on the calling thread.
        if (weights == null) {
            new LoadWeightTask(this, supportReal, defaultConcrete, categories)
                    .executeOnExecutor(ThreadPools.getExecutor());
        } else {
            applyDefaultSelection(getView(), weights, supportReal, defaultConcrete, categories);
        }
    }

    @Override
    public boolean isLoading() {
        // True from the moment a load task is created until AsyncTask reports FINISHED. A
        // cancelled task counts until its cancel callback has run.
        return loadCategoryTask != null && loadCategoryTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    @Override
    public void releaseWeights() {
        // After this, the next loadWeights call rebuilds the list in the background.
        if (weights != null) {
            weights.clear();
            weights = null;
        }
    }

    /**
     * Static, so it holds no implicit reference to the presenter; the presenter passed to the
     * constructor is handed to each callback. It takes a single Boolean parameter and yields the
     * category list.
     */
    private static class LoadCategoryTask extends BaseAsyncTask<ThemeMakeupPresenter, Boolean, Void, List<ThemeMakeupCategory>> {

        LoadCategoryTask(ThemeMakeupPresenter delegate) {
            super(delegate);
        }

        @Override
        protected List<ThemeMakeupCategory> doInBackground(Boolean... params) {
            // Expects exactly one parameter, the supportReal flag that loadCategories passes.
            boolean supportReal = params[0];
            return ThemeMakeupManager.getInstance().getCategories(supportReal);
        }

        @Override
        protected void onPreExecute(ThemeMakeupPresenter delegate) {
            ThemeMakeupContract.View2 view = delegate.getView();
            if (view == null) return;
            view.showLoading();
        }

        @Override
        protected void onPostExecute(@NonNull ThemeMakeupPresenter delegate, List<ThemeMakeupCategory> result) {
            ThemeMakeupContract.View2 view = delegate.getView();
            if (view == null) return;

            // hideLoading runs before showCategories, and the manager's result goes to the view
            // unchanged, even if null.
            view.hideLoading();
            view.showCategories(result);
        }

        @Override
        protected void onTaskCancelled(@NonNull ThemeMakeupPresenter delegate) {
            super.onTaskCancelled(delegate);
            Debug.c(TAG, "LoadCategoryTask onCancelled()...");
            ThemeMakeupContract.View2 view = delegate.getView();
            if (view == null) return;
            // Only hides the loading state; a cancelled load never shows categories.
            view.hideLoading();
        }
    }

    /**
     * Carries the loadWeights arguments to onPostExecute, so the selection uses the values given
     * at call time.
     */
    private static class LoadWeightTask extends BaseAsyncTask<ThemeMakeupPresenter, Void, Void, List<ThemeMakeupWeight>> {
        boolean supportReal;
        ThemeMakeupConcrete defaultConcrete;
        List<ThemeMakeupCategory> categories;

        LoadWeightTask(ThemeMakeupPresenter delegate,
                       boolean supportReal,
                       ThemeMakeupConcrete defaultConcrete,
                       List<ThemeMakeupCategory> categories) {
            super(delegate);
            this.supportReal = supportReal;
            this.defaultConcrete = defaultConcrete;
            this.categories = categories;
        }

        @Override
        protected List<ThemeMakeupWeight> doInBackground(Void... voids) {
            // Runs on the worker thread. Only supportReal affects the list built here.
            return ThemeMakeupRandomizer.buildWeightList(supportReal);
        }

        @Override
        protected void onPreExecute(ThemeMakeupPresenter delegate) {
            super.onPreExecute(delegate);
            ThemeMakeupContract.View2 view = delegate.getView();
            if (view == null) return;
            view.showLoading();
        }

        protected void onPostExecute(@NonNull ThemeMakeupPresenter delegate, List<ThemeMakeupWeight> result) {
            ThemeMakeupContract.View2 view = delegate.getView();
            if (view == null) return;

            // Weights are cached only while the view still exists. A load that finishes after the
            // view is gone leaves the cache null, so the next loadWeights fetches again.
            delegate.weights = result;

            view.hideLoading();

            delegate.applyDefaultSelection(view, delegate.weights,
                    supportReal, defaultConcrete, categories);
        }
    }

}
