/*
 * Downloads every unfinished material of one RecentMakeupConcrete and derives the concrete's own
 * download state from the results. start marks the concrete DOWNLOADING at progress 0;
 * filterIncompleteMaterials then either steps a simulated progress up to 100 when nothing needs
 * fetching, or launches one MaterialDownloadTask per material. The per-material callbacks share a
 * progress map, an atomic finished counter and an error flag. The callback that brings the counter
 * up to the material count settles the concrete, saves it through RecentMakeupStore and reports
 * the outcome. Each change is posted as a ConcreteEvent on the default EventBus.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.RecentMakeupStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SaveRecentTask {
    private static final String TAG = "Debug_" + SaveRecentTask.class.getSimpleName();
    /**
     * Incremented once per material success or failure; incrementAndGet gives each callback a
     * distinct count, so exactly one callback sees the final value.
     */
    private AtomicInteger finishedCount = new AtomicInteger(0);
    private int materialCount;
    /**
     * Once set it stays set: one failed or cancelled material marks the whole concrete as failed.
     */
    private AtomicBoolean hasError = new AtomicBoolean(false);
    private TaskListener listener;
    private RecentMakeupConcrete concrete;

    public interface TaskListener {
        void onFailed(SaveRecentTask task);

        void onProgress(SaveRecentTask task, double percent);

        void onCompleted(SaveRecentTask task);
    }

    public SaveRecentTask(RecentMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    /**
     * When count reaches materialCount, the concrete becomes INIT if any material failed and
     * FINISH otherwise, it is saved in both cases, and the task completes; any lower count only
     * posts a progress event.
     */
    private void onMaterialFinished(int count) {
        if (count == getMaterialCount()) {
            if (hasError.get()) {
                Debug.b(TAG, "CustomConcreteDownloadTask concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName() + " finish,has error");
                DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);
            } else {
                Debug.c(TAG, "CustomConcreteDownloadTask concreteId=" + concrete.getConcreteId()  + ",name=" + concrete.getName()+ " finish");
                markFinished();
            }
            RecentMakeupStore.updateRecent(concrete);
            completeTask();
        } else {
            notifyProgress();
        }
    }

    private void downloadMaterials(final ArrayList<ThemeMakeupMaterial> materialDownloadList) {
        materialCount = materialDownloadList.size();
        // Keyed by each task's save path, so a repeated progress report for the same file replaces
        // its earlier value instead of adding to it.
        ConcurrentHashMap<String, Double> progressMap = new ConcurrentHashMap<>(materialCount);
        for (ThemeMakeupMaterial material : materialDownloadList) {
            MaterialDownloadTask task = new MaterialDownloadTask(material);
            task.download(new DownloadListener() {
                @Override
                public void onCancel(DownloadTask task) {
                    // A cancelled download counts as a failed one
                    onFailure(task);
                }

                @Override
                public void onProgress(DownloadTask task, double percent) {
                    progressMap.put(task.getSavePath(), percent);
                    // Overall progress is the average of the reported percents, and the int
                    // compound assignment truncates after each addition. Example: three materials
                    // at 50 each add 16.67 three times, giving 16, 32, then 48 rather than 50. A
                    // material that has not reported yet counts as 0.
                    int progress = 0;
                    Enumeration<String> keys = progressMap.keys();
                    while (keys.hasMoreElements()) {
                        String key = keys.nextElement();
                        Double value = progressMap.get(key);
                        progress += value / getMaterialCount();
                    }
                    // The concrete is updated and notified only when the whole-number percent
                    // actually changes, which limits events for small per-file steps.
                    if (progress != DownloadStateHelper.getDownloadProgress(concrete)) {
                        DownloadStateHelper.setDownloadProgress(concrete, progress);
                        notifyProgress();
                        if (listener != null){
                            listener.onProgress(SaveRecentTask.this, progress);
                        }
                    }
                }

                @Override
                public void onFailure(DownloadTask task) {
                    hasError.set(true);
                    int count = finishedCount.incrementAndGet();
                    onMaterialFinished(count);
                }

                @Override
                public void onSuccess(DownloadTask task) {
                    int count = finishedCount.incrementAndGet();
                    onMaterialFinished(count);
                }
            });
        }
    }


    private void filterIncompleteMaterials(List<ThemeMakeupConcreteConfig> concreteConfigList) {
        Debug.a(TAG, "filterIncompleteMaterials,concreteConfigs = " + concreteConfigList.size());
        List<ThemeMakeupMaterial> materialList = new ArrayList<>();
        for (int i = 0; i < concreteConfigList.size(); i++) {
            ThemeMakeupConcreteConfig config = concreteConfigList.get(i);
            ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
            // A material is fetched only if it exists, is not already FINISH and has a download
            // URL; any other material is treated as already available.
            if (material != null && DownloadStateHelper.getDownloadState(material) != DownloadState.FINISH
                    && !TextUtils.isEmpty(material.getDownUrl())) {
                materialList.add(material);
                Debug.a(TAG, "materialDownloadList add item,id=" + material.getMaterialId() + ",downUrl=" + material.getDownUrl());
            }
        }
        if (materialList.isEmpty()) {
            Debug.a(TAG, "materialDownloadList isEmpty,mark finish,makeupItem Id = " + concrete.getConcreteId() + ",name=" + concrete.getName());
            // Nothing to download: step the progress up to 100 so the UI still shows it
            int progress = 0;
            // Steps through 0, 3, … 99 (34 steps, about 1.2 s of sleeping on the calling thread),
            // and the value is then set to exactly 100 because 102 would pass the bound.
            while (progress <= 100) {
                DownloadStateHelper.setDownloadProgress(concrete, progress);
                notifyProgress();
                if (listener != null){
                    listener.onProgress(SaveRecentTask.this, progress);
                }
                progress += 3;
                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            DownloadStateHelper.setDownloadProgress(concrete, 100);
            markFinished();
            RecentMakeupStore.updateRecent(concrete);
            completeTask();
        } else {
            Debug.a(TAG, "start to download materialList size = " + materialList.size());
            // The cast holds because materialList was created as an ArrayList above.
            downloadMaterials((ArrayList<ThemeMakeupMaterial>) materialList);
        }
    }

    private int getMaterialCount() {
        return materialCount;
    }

    private void notifyProgress() {
        EventBus.getDefault().post(new ConcreteEvent(concrete));
    }

    private void markFinished() {
        DownloadStateHelper.setDownloadState(concrete, DownloadState.FINISH);
    }

    /**
     * Always posts a final event first, then tells the listener, if one is set: onFailed when any
     * material failed, onCompleted otherwise.
     */
    private void completeTask() {
        notifyProgress();
        if (hasError.get()) {
            if (listener != null){
                listener.onFailed(SaveRecentTask.this);
            }
        } else {
            if (listener != null){
                listener.onCompleted(SaveRecentTask.this);
            }
        }
    }

    /**
     * With a null concrete it only logs, so no state change, event or listener callback happens.
     */
    public void start() {
        if (concrete != null) {
            Debug.c(TAG, "CustomConcreteDownloadTask start()... concreteId=" + concrete.getConcreteId()  + ",name=" + concrete.getName());
            DownloadStateHelper.setDownloadState(concrete, DownloadState.DOWNLOADING);
            DownloadStateHelper.setDownloadProgress(concrete, 0);
            notifyProgress();
            filterIncompleteMaterials(concrete.getConfigList());
        } else {
            Debug.c(TAG, "CustomConcreteDownloadTask start()... mConcrete is null");
        }
    }

    @Override
    public String toString() {
        return "CustomConcreteDownloadTask{" +
                "concreteId=" + concrete.getConcreteId() +
                ",name=" + concrete.getName() +
                '}';
    }
}
