/*
 * Downloads every unfinished material of one custom makeup item and tracks the item's overall
 * download state. start marks the item DOWNLOADING. filterIncompleteMaterials then either steps
 * through a progress run when nothing is missing or launches one MaterialDownloadTask per missing
 * material. Material callbacks update a shared progress map and an atomic completion counter. When
 * the counter reaches the total, the item becomes FINISH, or INIT after any error, and is saved to
 * CustomMakeupCache and reported; each state change is posted as a ConcreteEvent on the default
 * EventBus.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.download;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.data.db.CustomMakeupCache;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ConcreteDownloadTask {
    private static final String TAG = "Debug_" + ConcreteDownloadTask.class.getSimpleName();

    private CustomMakeupConcrete concrete;
    /**
     * Number of materials being downloaded. It is set before any material task starts, so the
     * callbacks can compare the counter against it.
     */
    private int total;
    /**
     * Atomic, so that each success or error from any callback adds exactly one.
     */
    private AtomicInteger completed = new AtomicInteger(0);
    /**
     * Once set, a single failed or cancelled material marks the whole item as failed.
     */
    private AtomicBoolean hasError = new AtomicBoolean(false);
    private Listener listener;

    public ConcreteDownloadTask(CustomMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    /**
     * Only the callback that brings the counter to total finishes the task, because
     * incrementAndGet gives each caller a distinct value. For example, with total 3, the calls
     * with 1 and 2 only post updates and the call with 3 finalizes.
     */
    private void onCounterUpdated(int completed) {
        if (completed == getTotal()) {
            if (hasError.get()) {
                Debug.b(TAG, "CustomConcreteDownloadTask concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName() + " finish,has error");

                // Reset to INIT so the list shows the download icon again instead of a progress
                // ring.
                DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);
            } else {
                Debug.c(TAG, "CustomConcreteDownloadTask concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName() + " finish");

                markFinish();
            }

            CustomMakeupCache.update(concrete);
            finishTask();
        } else {
            postUpdate();
        }
    }

    private void downloadMaterials(ArrayList<ThemeMakeupMaterial> materialList) {
        total = materialList.size();

        // Keyed by each task's save path and holding that task's latest reported progress.
        final ConcurrentHashMap<String, Double> progressMap = new ConcurrentHashMap<>(total);

        for (ThemeMakeupMaterial material : materialList) {
            MaterialDownloadTask task = new MaterialDownloadTask(material);

            task.download(new DownloadListener() {
                @Override
                public void onCancel(DownloadTask task) {
                    // A cancel counts as a failure and still advances the counter, so the total is
                    // still reached.
                    onError(task);
                }

                @Override
                public void onProgress(DownloadTask task, double progress) {
                    progressMap.put(task.getSavePath(), progress);

                    // normalized progress
                    int newProgress = 0;
                    // Sums each material's progress divided by total, and the int compound
                    // assignment truncates after every addition. With total 2 and values 51 and
                    // 75, 25.5 truncates to 25, then 25 + 37.5 gives 62. Materials that have not
                    // reported yet add nothing.
                    Enumeration enu = progressMap.keys();
                    while (enu.hasMoreElements()) {
                        Object obj = enu.nextElement();
                        double value = progressMap.get(obj);
                        newProgress += value / getTotal();
                    }

                    // Events and listener calls fire only when the integer progress actually
                    // changes.
                    if (newProgress != DownloadStateHelper.getDownloadProgress(concrete)) {
                        DownloadStateHelper.setDownloadProgress(concrete, newProgress);
                        postUpdate();

                        if (listener != null) {
                            listener.onProgress(ConcreteDownloadTask.this, newProgress);
                        }
                    }
                }

                @Override
                public void onError(DownloadTask task) {
                    hasError.set(true);

                    int c = completed.incrementAndGet();
                    onCounterUpdated(c);
                }

                @Override
                public void onSuccess(DownloadTask task) {
                    int c = completed.incrementAndGet();
                    onCounterUpdated(c);
                }
            });
        }
    }

    private void filterIncompleteMaterials(List<ThemeMakeupConcreteConfig> makeupConcreteConfigs) {
        Debug.a(TAG, "filterIncompleteMaterials,concreteConfigs = " + makeupConcreteConfigs.size());

        ArrayList<ThemeMakeupMaterial> materialDownloadList = new ArrayList<>();
        for (int i = 0; i < makeupConcreteConfigs.size(); i++) {
            ThemeMakeupMaterial material = makeupConcreteConfigs.get(i).getThemeMakeupMaterial();

            // Only materials whose state is not FINISH are queued, so already-downloaded ones are
            // skipped.
            if (DownloadStateHelper.getDownloadState(material) != DownloadState.FINISH) {
                materialDownloadList.add(material);
                Debug.a(TAG, "materialDownloadList add item,id=" + material.getMaterialId() + ",downUrl=" + material.getDownUrl());
            }
        }

        if (materialDownloadList.isEmpty()) {
            Debug.a(TAG, "materialDownloadList isEmpty,mark finish,makeupItem Id = " + concrete.getConcreteId() + ",name=" + concrete.getName());
            //结束状态延时返回
            int tempPercent = 0;
            // Progress steps through 0, 3, … 99 with a 36 ms sleep each time, which is 34 steps or
            // about 1.2 s spent on the calling thread. An interrupt is printed and the loop
            // continues.
            while (tempPercent <= 100) {
                DownloadStateHelper.setDownloadProgress(concrete, tempPercent);
                postUpdate();
                if (listener != null) {
                    listener.onProgress(ConcreteDownloadTask.this, tempPercent);
                }
                tempPercent = tempPercent + 3;
                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The loop stops at 99, so 100 is set explicitly before finishing.
            DownloadStateHelper.setDownloadProgress(concrete, 100);

            markFinish();
            CustomMakeupCache.update(concrete);
            finishTask();
        } else {
            Debug.a(TAG, "start to download materialList size = " + materialDownloadList.size());
            downloadMaterials(materialDownloadList);
        }
    }

    private int getTotal() {
        return total;
    }

    private void postUpdate() {
        EventBus.getDefault().post(new ConcreteEvent(concrete));
    }

    private void markFinish() {
        DownloadStateHelper.setDownloadState(concrete, DownloadState.FINISH);
    }

    /**
     * Posts the final state, then calls either onFinish or onError, chosen by hasError.
     */
    private void finishTask() {
        postUpdate();

        if (!hasError.get()) {
            if (listener != null) {
                listener.onFinish(ConcreteDownloadTask.this);
            }
        } else {
            if (listener != null) {
                listener.onError(ConcreteDownloadTask.this);
            }
        }
    }

    /**
     * Neither the counters nor hasError are ever reset, so a second start on the same instance
     * would carry over earlier counts.
     */
    public void start() {
        if (concrete == null) {
            Debug.c(TAG, "CustomConcreteDownloadTask start()... mConcrete is null");
            return;
        }

        Debug.c(TAG, "CustomConcreteDownloadTask start()... concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName());

        DownloadStateHelper.setDownloadState(concrete, DownloadState.DOWNLOADING);
        DownloadStateHelper.setDownloadProgress(concrete, 0);

        postUpdate();

        filterIncompleteMaterials(concrete.getConfigList());
    }

    @Override
    public String toString() {
        return "CustomConcreteDownloadTask{" +
                "concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName() +
                "}";
    }

    /**
     * The progress values passed in are the integer percentages computed above, although the
     * parameter is typed double.
     */
    public interface Listener {
        void onFinish(ConcreteDownloadTask task);

        void onProgress(ConcreteDownloadTask task, double progress);

        void onError(ConcreteDownloadTask task);
    }
}
