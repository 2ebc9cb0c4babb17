/*
 * Turns a downloaded makeup bag into stored category and concrete records and returns the
 * category's concretes. toConcreteList runs under a lock shared with ThemeMakeupCategorySync. It
 * loads or creates the category and lets mergeMakeups rebuild its concrete list from the bag
 * items. It then saves the category and all of its concretes before reading the list back.
 * mergeMakeups reuses stored concretes found by material id and creates the rest.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.bag;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategoryBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategorySync;

import java.util.ArrayList;
import java.util.List;

public class ThemeMakeupSync {

    public static List<ThemeMakeupConcrete> toConcreteList(ThemeMakeupCategoryBean bagBean) {
        // Holding this lock keeps the find, merge and save steps from interleaving with other code
        // synchronized on the same flag.
        synchronized (ThemeMakeupCategorySync.flagLock) {
            ThemeMakeupCategory category = ThemeMakeupCategoryStore.findById(bagBean.getId());
            if (category == null) {
                // A category seen for the first time is marked both new and updated.
                category = bagBean.convertToDBEntity();
                category.setIsNew(true);
                category.setIsUpdate(true);
            } else {
                bagBean.updateDBEntity(category);
            }
            mergeMakeups(category, bagBean.getMakeups());
            ThemeMakeupCategoryStore.saveCategory(category);
            ThemeMakeupConcreteStore.saveAll(category.getConcreteList());
            return category.getConcreteList(true);
        }
    }

    private static void mergeMakeups(ThemeMakeupCategory category,
                                     List<ThemeMakeupCategoryBean.MakeupBean> beans) {
        List<ThemeMakeupConcrete> newItems = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            ThemeMakeupCategoryBean.MakeupBean bean = beans.get(i);
            if (!VersionUtils.isVersionInRange(bean.getShow_maxversion(), bean.getShow_minversion())) {
                // 该组的版本号不满足，无法显示出来
                continue;
            }
            ThemeMakeupConcrete concrete = ThemeMakeupConcreteStore.findByName(bean.getMaterial_id());
            if (concrete != null) {
                int origVersion = concrete.getUpdateVersion();
                bean.updateDBEntity(concrete);
                // A higher update version from the server invalidates the local copy: a stored
                // version of 3 and a bean version of 4 resets the download state to INIT and
                // clears the favorite flag, while equal versions keep both.
                if (origVersion < concrete.getUpdateVersion()) {
                    DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);
                    concrete.setIsFavorite(false);
                }
            } else {
                concrete = bean.convertToDBEntity();
                // Any item not yet in the store flags the whole category as updated, even when the
                // category already existed.
                category.setIsUpdate(true);
            }
            concrete.setCategoryId(category.getCategoryId());
            newItems.add(concrete);
        }
        // The new list replaces the previous concretes entirely, so stored items missing from the
        // bag or outside the version range drop out of it.
        category.setConcreteList(newItems);
    }

}
