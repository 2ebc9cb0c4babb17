/*
 * Resets theme makeup items and their materials to the INIT download state, saves them through the
 * store classes and posts EventBus events so listeners can react; no transfer is started in this
 * file. downloadMaterial is the shared per-material step, and downloadRecentMakeup applies it to a
 * recent-makeup entry. removeThemeMakeup additionally clears the favorite flag, marks the item
 * deleted and updates the owning category's downloaded flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.ConcreteEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.ConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.FlagPair;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.RecentMakeupStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ThemeMakeupDownloadUtil {
    /**
     * Materials that are local and have no download URL are skipped, so their state is left as is.
     * The recent entry is saved after its materials, then a ConcreteEvent is posted.
     */
    public static void downloadRecentMakeup(RecentMakeupConcrete concrete) {
        if (concrete == null) {
            return;
        }
        DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);
        List<ThemeMakeupConcreteConfig> configList = concrete.getConfigList();
        if (configList != null) {
            for (ThemeMakeupConcreteConfig config : configList) {
                ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
                if (material != null && !(material.getIsLocal() && material.getDownUrl() == null)) {
                    downloadMaterial(material);
                }
            }
        }
        RecentMakeupStore.updateRecent(concrete);
        EventBus.getDefault().post(new ConcreteEvent(concrete));
    }

    /**
     * The none-makeup entry is never removed. Concrete and material states are reset as in
     * downloadRecentMakeup before the deletion flags are written.
     */
    public static void removeThemeMakeup(ThemeMakeupConcrete concrete) {
        if (concrete == null) {
            return;
        }
        if (ThemeMakeupManager.isNoneMakeup(concrete)) {
            return;
        }
        DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);
        List<ThemeMakeupConcreteConfig> configList = concrete.getThemeMakeupConcreteConfigList();
        if (configList != null) {
            for (ThemeMakeupConcreteConfig config : configList) {
                ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
                if (material != null) {
                    if (!(material.getIsLocal() && material.getDownUrl() == null)) {
                        downloadMaterial(material);
                    }
                }
            }
        }
        // Records whether a FlagPair(false, false) event is posted at the end: it is set when a
        // favorite is removed or when the category state may have changed.
        boolean notifyThemeMakeup = false;
        if (concrete.getIsFavorite()) {
            notifyThemeMakeup = true;
            concrete.setIsFavorite(false);
        }
        concrete.setDeleteFlag(true);
        ThemeMakeupConcreteStore.updateConcrete(concrete);
        EventBus.getDefault().post(new ConcreteHolder(concrete));

        // AR categories are left alone. In other categories, the removed item is excluded by
        // reference while looking for another finished download.
        ThemeMakeupCategory category = ThemeMakeupCategoryStore.findById(concrete.getCategoryId());
        if (category != null && !category.getIsArCategory()) {
            List<ThemeMakeupConcrete> list = category.getConcreteList();
            if (!ListUtils.isEmpty(list)) {
                boolean hasDownload = false;
                boolean hasDownloadARMakeup = false;
                // only the first other downloaded concrete is inspected
                for (ThemeMakeupConcrete themeMakeupConcrete : list) {
                    if (themeMakeupConcrete != concrete && DownloadStateHelper.getDownloadState(themeMakeupConcrete) == DownloadState.FINISH) {
                        hasDownload = true;
                        hasDownloadARMakeup = themeMakeupConcrete.getIsSupportReal();
                        break;
                    }
                }
                // If no other finished item remains, the category is marked not downloaded and
                // saved. If one is found but does not support real time, a notification is still
                // sent.
                if (!hasDownload) {
                    category.setIsDownloaded(false);
                    ThemeMakeupCategoryStore.updateCategory(category);
                    notifyThemeMakeup = true;
                } else if (!hasDownloadARMakeup) {
                    notifyThemeMakeup = true;
                }
            }
        }
        if (notifyThemeMakeup) {
            EventBus.getDefault().post(new FlagPair(false, false));
        }
    }

    /**
     * Resets one material to INIT, saves it and posts a MaterialEvent; a null material is ignored.
     */
    public static void downloadMaterial(ThemeMakeupMaterial material) {
        if (material == null) {
            return;
        }
        DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
        ThemeMakeupMaterialStore.updateMaterial(material);
        EventBus.getDefault().post(new MaterialEvent(material));
    }
}
