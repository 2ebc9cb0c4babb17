/*
 * Starts background downloads for the first concretes in the ordered store, up to MIN_TASK_NUM of
 * them. Only items still in the INIT download state, not flagged deleted and inside the app's
 * version range are queued, each as its own MakeupDownloadTask.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MakeupDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;

import java.util.List;

public class ThemeMakeupPreloader {

    /**
     * This is an upper limit on how many items are checked, not a minimum.
     */
    private static final int MIN_TASK_NUM = 10;

    public static void preloadDownloadableConcretes() {
        // Nothing is queued unless this application-level check passes.
        if (!com.renvozo.library.util.e.a_2.d(BaseApplication.getApplication())) {
            return;
        }

        List<ThemeMakeupConcrete> list = ThemeMakeupConcreteStore.listOrdered();
        for (int i = 0; i < MIN_TASK_NUM; i++) {
            // Stops early on short lists: with 4 concretes the loop breaks when i reaches 4.
            if (i == list.size()) {
                break;
            }

            ThemeMakeupConcrete concrete = list.get(i);
            // Items already downloading or finished are skipped, so repeated calls do not start
            // duplicate tasks.
            boolean shouldDownload = DownloadStateHelper.getDownloadState(concrete) == DownloadState.INIT
                    && !concrete.getDeleteFlag()
                    && VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion());
            if (shouldDownload) {
                new MakeupDownloadTask(concrete, false).start();
            }
        }
    }
}
