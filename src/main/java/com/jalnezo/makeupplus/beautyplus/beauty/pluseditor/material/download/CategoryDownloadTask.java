/*
 * Downloads every pending makeup concrete of one category and rolls the results up into the
 * category's own state. start() marks the category as downloading, keeps only concretes that are
 * not finished and whose version range passes, and launches one MakeupDownloadTask per concrete.
 * Subtask callbacks share a finished counter, an error flag and a progress map. The callback that
 * brings the counter up to the number of subtasks decides whether the category ends as FINISH or
 * INIT. State changes are posted as CategoryEvent on the default EventBus.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CategoryDownloadTask {

    private static final String TAG = "Debug_" + CategoryDownloadTask.class.getSimpleName();

    private ThemeMakeupCategory category;

    /**
     * Number of subtasks launched by startSubTasks; a finished count equal to this value marks the
     * last subtask. Stays zero until startSubTasks runs.
     */
    private int concreteCount;

    /**
     * Shared by all subtask callbacks, which may run on different threads; incrementAndGet gives
     * each callback its own count, so only one of them can see the total.
     */
    private AtomicInteger finishedCount = new AtomicInteger(0);

    /**
     * Set by any failed subtask and read only when the last subtask reports, so a single failure
     * sends the whole category back to INIT.
     */
    private AtomicBoolean hasError = new AtomicBoolean(false);

    /**
     * Optional; called once per concrete right after that concrete's download task is started.
     */
    private ConcreteCallback listener;


    public CategoryDownloadTask(ThemeMakeupCategory category) {
        this.category = category;
    }

    private void onSubtaskDone(int finishedCount) {
        if (finishedCount == getConcreteCount()) {
            // Version-skipped concretes stay unfinished, so a category of 3 concretes with 1
            // skipped for its version and 2 downloaded cleanly still fails isAllDownloaded and
            // goes back to INIT.
            if (hasError.get() || !isAllDownloaded(category)) {
                category.setDownloadState(DownloadState.INIT);
            } else {
                category.setDownloadState(DownloadState.FINISH);
                // The finish animation flag moves from 0 to 1 only; a category whose flag is
                // already past 0 keeps its value.
                if (category.getFinishAnimState() == 0) {
                    category.setFinishAnimState(1);
                }
            }
            postFinish();
        } else {
            postUpdate();
        }
    }

    private void startSubTasks(ArrayList<ThemeMakeupConcrete> concreteList) {
        // Set before any subtask starts, so a subtask that completes straight away is still
        // compared against the full count.
        concreteCount = concreteList.size();
        final ConcurrentHashMap<String, Double> progressMap = new ConcurrentHashMap<>(concreteCount);
        for (final ThemeMakeupConcrete concrete : concreteList) {
            // Each subtask is a manual download with checkCategory on, so it leaves the category
            // state to this class instead of refreshing it itself.
            MakeupDownloadTask task = new MakeupDownloadTask(concrete, true);
            task.setCheckCategory(true);
            task.setListener(new MakeupDownloadTask.MakeupDownloadListener() {
                @Override
                public void onException(MakeupDownloadTask task) {
                    Debug.b(getTag(), "onException()... task = [" + task + "]");
                    hasError.set(true);
                    int count = finishedCount.incrementAndGet();
                    onSubtaskDone(count);
                }

                @Override
                public void onProgress(MakeupDownloadTask task, double percent) {
                    double value;
                    // Keyed by makeup id, so a later report from the same subtask replaces its
                    // earlier value instead of adding to it.
                    progressMap.put(task.getMakeupId(), percent);
                    Enumeration<String> keys = progressMap.keys();
                    int makeupPercent = 0;
                    while (keys.hasMoreElements()) {
                        String key = keys.nextElement();
                        value = progressMap.get(key);
                        // The compound assignment truncates to int on every term: three subtasks
                        // at 50% add up as 16, 32, 48 and give 48, not 50.
                        makeupPercent += value / getConcreteCount();
                    }
                    // Only a change in the whole-number percentage updates the category and posts
                    // an event.
                    if (makeupPercent != category.getProgress()) {
                        Debug.a(getTag(), "onProgress()... task = [" + task + "], percent = [" + percent + "],makeupPercent=" + makeupPercent);
                        category.setProgress(makeupPercent);
                        postUpdate();
                    }
                }

                @Override
                public void onFinish(MakeupDownloadTask task) {
                    Debug.c(getTag(), "onFinish()... task = [" + task + "]");
                    int count = finishedCount.incrementAndGet();
                    onSubtaskDone(count);
                }
            });
            task.start();
            if (listener != null) {
                listener.onConcreteDone(concrete);
            }
        }
    }

    /**
     * True when every concrete of the category, including those skipped by start(), is in FINISH
     * state; an empty list gives true.
     */
    private boolean isAllDownloaded(ThemeMakeupCategory category) {
        for (ThemeMakeupConcrete res : category.getConcreteList()) {
            if (DownloadStateHelper.getDownloadState(res) != DownloadState.FINISH) {
                return false;
            }
        }
        return true;
    }

    static String getTag() {
        return TAG;
    }

    private int getConcreteCount() {
        return concreteCount;
    }

    /**
     * postUpdate and postFinish post the same CategoryEvent; subscribers can tell them apart only
     * by the category's state.
     */
    private void postUpdate() {
        EventBus.getDefault().post(new CategoryEvent(category));
    }

    private void postFinish() {
        EventBus.getDefault().post(new CategoryEvent(category));
    }

    // 这里有多线程操作，请注意并发问题
    public void start() {
        if (category == null) {
            Debug.e(TAG, "CategoryDownloadTask start()...mCategory = null");
            return;
        }

        Debug.c(TAG, "CategoryDownloadTask start()...id=" + category.getCategoryId() + ",name=" + category.getName());

        // 初始化状态
        category.setDownloadState(DownloadState.DOWNLOADING);
        category.setProgress(0);
        postUpdate();

        // 筛选出未下载的 res
        ArrayList<ThemeMakeupConcrete> concreteList = new ArrayList<>();
        for (ThemeMakeupConcrete res : category.getConcreteList()) {
            if (DownloadStateHelper.getDownloadState(res) == DownloadState.FINISH) {
                Debug.c(TAG, "CategoryDownloadTask makeupId id = " + res.getMakeupId() + " already download");
            } else if (!VersionUtils.isVersionInRange(res.getMaxVersion(), res.getMinVersion())) {
                Debug.c(TAG, "CategoryDownloadTask makeupId id = " + res.getMakeupId() + " version illegal");
            } else {
                concreteList.add(res);
            }
        }

        // 若都已下载，标记完成；否则启动下载子任务
        if (ListUtils.isEmpty(concreteList)) {
            category.setDownloadState(DownloadState.FINISH);
            if (category.getFinishAnimState() == 0) {
                category.setFinishAnimState(1);
            }
            postFinish();
        } else {
            startSubTasks(concreteList);
        }
    }

    public void setListener(ConcreteCallback concreteCallback) {
        listener = concreteCallback;
    }

    public interface ConcreteCallback {
        void onConcreteDone(ThemeMakeupConcrete concrete);
    }
}
