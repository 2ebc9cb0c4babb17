/*
 * Runs the full download of one makeup concrete. start() registers the task with
 * DownloadTaskManager and sets the concrete to DOWNLOADING, requestMaterials() fetches and saves
 * its material list, filterMaterials() keeps the unfinished materials, and
 * startMaterialDownloads() runs one MaterialDownloadTask per material. Material callbacks share an
 * atomic finished counter, an error flag and a progress map; the callback that brings the counter
 * to the material count settles the concrete as FINISH or INIT. Progress and state go out as
 * ConcreteHolder events, and the optional listener gets progress plus a final onFinish or
 * onException before the task deregisters itself.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download;

import android.support.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload.MaterialErrorReporter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload.MaterialErrorType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.MakeupMaterialApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.MakeupMaterialBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupMaterialSync;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.ConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupDownloadHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @desc 下载指定 id 的单个妆容的全部素材资源：
 * 拉取该妆容的素材数据；
 * 筛选出未下载完成的素材并下载，若都已下载则直接标记完成；
 * 所有素材下载结束后更新妆容的下载状态。
 */
public class MakeupDownloadTask {

    private static final String TAG = "Debug_" + MakeupDownloadTask.class.getSimpleName();

    private ThemeMakeupConcrete concrete;

    /**
     * Number of materials being downloaded; a finished count equal to this marks the last one.
     * Read through getConcreteCount().
     */
    private int materialCount;

    private AtomicInteger finishedCount = new AtomicInteger(0);

    /**
     * Set by a failed material or a failed material request; postFinish uses it to choose between
     * the listener's onException and onFinish.
     */
    private AtomicBoolean hasError = new AtomicBoolean(false);

    private MakeupDownloadListener listener;

    /**
     * Only selects which statistics event name markFinished logs.
     */
    private boolean isManual = false;

    //为 true 时，下载完成后不刷新所属分类的状态
    private boolean checkCategory;

    public MakeupDownloadTask(ThemeMakeupConcrete concrete, boolean isManual) {
        this.concrete = concrete;
        this.isManual = isManual;
    }

    /**
     * Runs on whichever thread delivered the material callback; only the call whose count equals
     * materialCount writes the final state and saves the concrete, earlier calls just post an
     * update.
     */
    private void onSubtaskDone(int finishedCount) {
        if (finishedCount == getConcreteCount()) {
            if (hasError.get()) {
                Debug.b(TAG, "MakeupDownloadTask makeupId=" + concrete.getMakeupId() + ",name=" + concrete.getName() + " finish,has error");
                // One failed material resets the whole concrete to INIT, even if the other
                // materials finished.
                DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);
            } else {
                Debug.c(TAG, "MakeupDownloadTask makeupId=" + concrete.getMakeupId() + ",name=" + concrete.getName() + " finish");
                markFinished();
            }
            ThemeMakeupConcreteStore.updateConcrete(concrete);
            postFinish();
        } else {
            postUpdate();
        }
    }

    /**
     * Looks the category up in the store by id; nothing happens if it or its concrete list is
     * missing, and an event is posted only when every concrete in it is finished.
     */
    private void refreshCategoryState(ThemeMakeupConcrete concrete) {
        ThemeMakeupCategory category = ThemeMakeupCategoryStore.findById(concrete.getCategoryId());
        if (category == null || category.getConcreteList() == null) {
            return;
        }
        boolean finished = isCategoryFinished(category);
        if (finished) {
            category.setDownloadState(DownloadState.FINISH);
            if (category.getFinishAnimState() == 0) {
                category.setFinishAnimState(1);
            }

            EventBus.getDefault().post(new CategoryEvent(category));
        }
    }

    //开始下载素材文件
    private void startMaterialDownloads(ArrayList<ThemeMakeupMaterial> materialList) {
        // Set before any download starts, so a material that completes at once is still compared
        // against the full count.
        materialCount = materialList.size();
        final ConcurrentHashMap<String, Double> progressMap = new ConcurrentHashMap<>(materialCount);
        for (ThemeMakeupMaterial material : materialList) {
            MaterialDownloadTask task = new MaterialDownloadTask(material);
            task.download(new DownloadListener() {
                @Override
                public void onCancel(DownloadTask task) {
                    // A cancelled material is counted exactly like a failed one.
                    onException(task);
                }

                @Override
                public void onProgress(DownloadTask task, double percent) {
                    // Keyed by the download task's save path, so repeated reports from one
                    // material replace its earlier value.
                    progressMap.put(task.getSavePath(), percent);
                    Enumeration<String> keys = progressMap.keys();
                    int makeupPercent = 0;
                    while (keys.hasMoreElements()) {
                        String key = keys.nextElement();
                        double value = progressMap.get(key);
                        // Each term is truncated to int as it is added: two materials at 75% give
                        // 37, then 74.
                        makeupPercent += value / getConcreteCount();
                    }
                    // Only a change in the whole-number percentage is stored, posted and passed to
                    // the listener.
                    if (makeupPercent != DownloadStateHelper.getDownloadProgress(concrete)) {
                        DownloadStateHelper.setDownloadProgress(concrete, makeupPercent);
                        postUpdate();
                        if (listener != null) {
                            listener.onProgress(MakeupDownloadTask.this, makeupPercent);
                        }
                    }
                }

                @Override
                public void onException(DownloadTask task) {
                    hasError.set(true);
                    int count = finishedCount.incrementAndGet();
                    onSubtaskDone(count);
                }

                @Override
                public void onFinish(DownloadTask task) {
                    int count = finishedCount.incrementAndGet();
                    onSubtaskDone(count);
                }
            });
        }
    }

    //筛选出未下载完成的素材文件，开始下载
    private void filterMaterials(List<ThemeMakeupConcreteConfig> concreteConfigs) {
        Debug.a(TAG, "filterIncompleteMaterials,concreteConfigs = " + concreteConfigs.size());
        ArrayList<ThemeMakeupMaterial> materialDownloadList = new ArrayList<>();
        for (int i = 0; i < concreteConfigs.size(); i++) {
            ThemeMakeupMaterial material = concreteConfigs.get(i).getThemeMakeupMaterial();
            if (DownloadStateHelper.getDownloadState(material) != DownloadState.FINISH) {
                materialDownloadList.add(material);
                Debug.a(TAG, "materialDownloadList add item,id=" + material.getMaterialId() + ",downUrl=" + material.getDownUrl());
            }
        }

        if (materialDownloadList.isEmpty()) {
            Debug.a(TAG, "materialDownloadList isEmpty,mark finish,makeupItem Id = " + concrete.getMakeupId() + ",name=" + concrete.getName());
            // With nothing left to download, progress is stepped 0, 3, ..., 99 with a 36 ms sleep
            // per step, 34 steps or about 1.2 s on the thread that delivered the API response.
            for (int progress = 0; progress <= 100; ) {
                DownloadStateHelper.setDownloadProgress(concrete, progress);
                postUpdate();
                if (listener != null) {
                    listener.onProgress(MakeupDownloadTask.this, progress);
                }

                progress += 3;

                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The loop stops at 99, so 100 is set here; subscribers see it through the postUpdate
            // inside postFinish.
            DownloadStateHelper.setDownloadProgress(concrete, 100);

            markFinished();
            ThemeMakeupConcreteStore.updateConcrete(concrete);
            postFinish();
        } else {
            Debug.a(TAG, "start to download materialList size = " + materialDownloadList.size());
            startMaterialDownloads(materialDownloadList);
        }
    }

    /**
     * Returns false at the first concrete not in FINISH state; an empty list gives true.
     */
    private boolean isCategoryFinished(ThemeMakeupCategory category) {
        for (int i = 0; i < category.getConcreteList().size(); i++) {
            if (DownloadStateHelper.getDownloadState(category.getConcreteList().get(i)) != DownloadState.FINISH) {
                return false;
            }
        }
        return true;
    }

    //请求素材文件数据
    private void requestMaterials() {
        // On success the fetched beans are saved as concrete configs and the concrete is set to
        // DOWNLOADING before filtering; on failure the task ends without downloading anything.
        new MakeupMaterialApi().loadMaterial(concrete.getMakeupId(), new BaseApiCallback<MakeupMaterialBean>() {
            @Override
            public void onListSuccess(int httpCode, @NonNull ArrayList<MakeupMaterialBean> beans) {
                super.onListSuccess(httpCode, beans);
                Debug.a(TAG, "requestMakeupMaterial onComplete,makeupItem Id = " + concrete.getMakeupId() + ",name=" + concrete.getName());
                List<ThemeMakeupConcreteConfig> concreteConfigs = ThemeMakeupMaterialSync.saveConcreteMaterials(concrete, beans);
                DownloadStateHelper.setDownloadState(concrete, DownloadState.DOWNLOADING);
                filterMaterials(concreteConfigs);
            }

            @Override
            public void onException(int errorCode, String message, String result) {
                super.onException(errorCode, message, result);

                Debug.a(TAG, "requestMakeupMaterial onFailure,makeupItem Id = " + concrete.getMakeupId() + ",name=" + concrete.getName());

                // Setting hasError before postFinish makes the listener receive onException; the
                // concrete store is not updated on this path.
                hasError.set(true);
                DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);

                MaterialErrorReporter.report(MaterialErrorType.ZIP_DOWNLOAD_FAILED, "", concrete.getMakeupId(), "", errorCode + "   " + message + "   " + result);

                postFinish();
            }

        });
    }

    /**
     * Returns materialCount, the total used by both the completion check and the progress sum.
     */
    private int getConcreteCount() {
        return materialCount;
    }

    private void postUpdate() {
        EventBus.getDefault().post(new ConcreteHolder(concrete));
    }

    /**
     * Logs a statistics event, marks the concrete finished and new, and records non-AR concretes
     * with ThemeMakeupDownloadHelper before the optional category refresh.
     */
    private void markFinished() {
        StatisticsLogger.logEvent(isManual ? "手动下载妆容" : "自动下载妆容", concrete.getMakeupId());

        DownloadStateHelper.setDownloadState(concrete, DownloadState.FINISH);
        concrete.setIsNew(true);

        if (!concrete.getIsFromArCategory()) {//非AR 妆容
            ThemeMakeupDownloadHelper.markDownloaded(concrete);
        }

        if (!checkCategory) {//全部下载时不需要刷新分类状态
            refreshCategoryState(concrete);
        }
    }

    //通知下载结束，并从任务管理中移除
    private void postFinish() {
        // The final ConcreteHolder is posted before the listener is notified.
        postUpdate();

        if (hasError.get()) {
            if (listener != null) listener.onException(this);
        } else {
            if (listener != null) listener.onFinish(this);
        }

        // Removal uses the same AR flag as start(), so the task leaves the list it was added to.
        if (concrete.getIsFromArCategory()) {
            DownloadTaskManager.getInstance().removeArTask(this);
        } else {
            DownloadTaskManager.getInstance().removeTask(this);
        }
    }

    public void start() {
        // A null concrete returns before registration, so the task never appears in
        // DownloadTaskManager and never notifies its listener.
        if (concrete == null) {
            Debug.c(TAG, "MakeupDownloadTask start()... mConcrete is null");
            return;
        }

        if (concrete.getIsFromArCategory()) {
            DownloadTaskManager.getInstance().addArTask(this);
        } else {
            DownloadTaskManager.getInstance().addTask(this);
        }

        Debug.c(TAG, "MakeupDownloadTask start()... makeupId=" + concrete.getMakeupId() + ",name=" + concrete.getName());
        // State and progress are reset before the request, so subscribers see 0% DOWNLOADING while
        // materials are fetched.
        DownloadStateHelper.setDownloadState(concrete, DownloadState.DOWNLOADING);
        DownloadStateHelper.setDownloadProgress(concrete, 0);
        postUpdate();
        requestMaterials();
    }

    public void setListener(MakeupDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * CategoryDownloadTask sets this to true so that it alone decides the category state.
     */
    public void setCheckCategory(boolean checkCategory) {
        this.checkCategory = checkCategory;
    }

    public String getMakeupId() {
        return concrete.getMakeupId();
    }

    @Override
    public String toString() {
        return "MakeupDownloadTask{" +
                "makeupId=" + concrete.getMakeupId() +
                ",name=" + concrete.getName() +
                "}";
    }

    public interface MakeupDownloadListener {
        void onException(MakeupDownloadTask task);
        /**
         * Receives the whole-number percentage computed by this task, not the raw material
         * progress.
         */
        void onProgress(MakeupDownloadTask task, double progress);
        void onFinish(MakeupDownloadTask task);
    }
}
