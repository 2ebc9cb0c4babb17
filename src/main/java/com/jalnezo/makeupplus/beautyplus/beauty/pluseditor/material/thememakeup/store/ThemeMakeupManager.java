/*
 * Builds the ordered category list for the makeup panel. Pseudo-categories (collect, recent, hot,
 * AR, manager) are created lazily in fields with fixed negative ids, and most of their item lists
 * are refilled on every build. Stored categories come from the category store and are pruned by
 * content and download state. getCategories holds flagLock for the whole build, and
 * getArConcreteList takes syncLock inside it, so the lock order is flagLock then syncLock. The
 * recent list is loaded once and kept until clearRecent.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store;

import android.support.annotation.NonNull;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategorySync;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.RecentMakeupStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Quản lý Thành phần Makeup
 *
 */

public class ThemeMakeupManager {
    private ThemeMakeupCategory managerCategory;
    private ThemeMakeupCategory recentCategory;
    private ThemeMakeupCategory arCategory;
    private ThemeMakeupCategory hotCategory;
    private ThemeMakeupCategory collectCategory;
    private ThemeMakeupConcrete noneConcrete;

    private List<String> pendingIds = new ArrayList<>();

    private ThemeMakeupManager() {
    }

    public static ThemeMakeupManager getInstance() {
        return ThemeMakeupManagerHolder.INSTANCE;
    }

    private static final class ThemeMakeupManagerHolder {
        private static final ThemeMakeupManager INSTANCE = new ThemeMakeupManager();
    }

    /**
     * Recognises the placeholder from getNoneConcrete by its id "-1". A null argument gives false.
     */
    public static boolean isNoneMakeup(ThemeMakeupConcrete concrete) {
        return concrete != null && "-1".equals(concrete.getMakeupId());
    }

    @NonNull
    private List<ThemeMakeupCategory> filterCategories(boolean isFaceSdkMode) {
        // The returned list is extended and pruned in place, so it must be mutable.
        List<ThemeMakeupCategory> categoryList = ThemeMakeupCategoryStore.listOrdered();
        categoryList.addAll(ThemeMakeupCategoryStore.listActive());
        for (ListIterator<ThemeMakeupCategory> iterator = categoryList.listIterator(); iterator.hasNext(); ) {
            ThemeMakeupCategory category = iterator.next();
            // Items are reloaded from the store before the emptiness check, so stale lists from an
            // earlier build don't count.
            category.setConcreteList(ThemeMakeupConcreteStore.listByGroup(category.getCategoryId()));

            if (ListUtils.isEmpty(category.getConcreteList(isFaceSdkMode))) {
                iterator.remove();
                continue;
            }

            //  Không có thành phần nào tải xong thì không hiển thị
            //  Không nhận diện chế độ, vẫn hiển thị bình thường
            if (!category.getIsRecommend() && isFaceSdkMode) {
                boolean hasDownloaded = false;
                // Passing true here matches the current mode, because this branch runs only when
                // isFaceSdkMode is true.
                List<ThemeMakeupConcrete> concreteList = category.getConcreteList(true);
                for (ThemeMakeupConcrete item : concreteList) {
                    if (DownloadStateHelper.getDownloadState(item) == DownloadState.FINISH) {
                        hasDownloaded = true;
                        break;
                    }
                }
                if (!hasDownloaded) {
                    iterator.remove();
                }
            }
        }
        return categoryList;
    }


    /**
     * Looks the item up by its makeup id and reports whether any stored record exists.
     */
    public static boolean isInLocalCache(@NonNull ThemeMakeupConcrete concrete) {
        ThemeMakeupConcrete localConcrete = ThemeMakeupConcreteStore.findByName(concrete.getMakeupId());
        return localConcrete != null;
    }

    /**
     * Uses id -1001. The mode flag goes straight to listVisible, and the list is replaced on every
     * call.
     */
    private ThemeMakeupCategory getCollectCategory(boolean isFaceSdkMode) {
        if (collectCategory == null) {
            collectCategory = new ThemeMakeupCategory();
            collectCategory.setCategoryId(-1001L);
            collectCategory.setIconViewType(false);
            collectCategory.setName(b_2.d(R.string.selfie_theme_collect_makeup));
        }
        List<ThemeMakeupConcrete> concreteList = ThemeMakeupConcreteStore.listVisible(isFaceSdkMode);

        collectCategory.setConcreteList(concreteList);
        return collectCategory;
    }

    /**
     * Uses id -1002 and the fixed name "HOT". Every call also starts preloading of downloadable
     * items, so building the categories has that side effect.
     */
    private ThemeMakeupCategory getHotCategory() {
        if (hotCategory == null) {
            hotCategory = new ThemeMakeupCategory();
            hotCategory.setIconViewType(false);
            hotCategory.setCategoryId(-1002L);
            hotCategory.setName("HOT");
        }

        List<ThemeMakeupConcrete> hotConcreteList = ThemeMakeupConcreteStore.listOrdered();
        hotCategory.setConcreteList(hotConcreteList);
        ThemeMakeupPreloader.preloadDownloadableConcretes();

        return hotCategory;
    }

    /**
     * Uses id -1003. It is the only pseudo-category with the icon view type and icon resources,
     * and it never gets an item list.
     */
    private ThemeMakeupCategory getManagerCategory() {
        if (managerCategory == null) {
            managerCategory = new ThemeMakeupCategory();
            managerCategory.setCategoryId(-1003L);
            managerCategory.setIconViewType(true);
            managerCategory.setIconRes(R.drawable.theme_makeup_category_manager_sel);
            managerCategory.setTransparentIconRes(R.drawable.theme_makeup_transparent_category_manager_sel);
        }
        return managerCategory;
    }

    /**
     * Uses id -1005. The name is re-read from resources and the list rebuilt on each call, and the
     * list comes through getArConcreteList, which takes syncLock.
     */
    private ThemeMakeupCategory getArCategory() {
        if (arCategory == null) {
            arCategory = new ThemeMakeupCategory();
            arCategory.setCategoryId(-1005L);
            arCategory.setIconViewType(false);
            arCategory.setIsArCategory(true);
        }
        List<ThemeMakeupConcrete> concreteList = getArConcreteList();
        arCategory.setConcreteList(concreteList);
        arCategory.setName(b_2.d(R.string.theme_makeup_category_name_ar));
        return arCategory;
    }

    /**
     * Uses id -1004. Stored entries are loaded only while the recent list is null, meaning on the
     * first call or after clearRecent.
     */
    private ThemeMakeupCategory getRecentCategory() {
        if (recentCategory == null) {
            recentCategory = new ThemeMakeupCategory();
            recentCategory.setIconViewType(false);
            recentCategory.setCategoryId(-1004L);
            recentCategory.setName(b_2.d(R.string.theme_recent_makeup));
        }

        if (recentCategory.getRecentConcreteList() == null) {
            List<RecentMakeupConcrete> recentConcreteList = RecentMakeupStore.listRecent();
            if (!ListUtils.isEmpty(recentConcreteList)) {
                // Walks from the last entry to the first and offers each one to RecentMakeupCache.
                // Example: with 12 stored entries, indices 11 down to 2 fill the ten slots, and
                // the offers for indices 1 and 0 return false and are ignored.
                for (int i = recentConcreteList.size() - 1; i >= 0; i--) {
                    RecentMakeupConcrete item = recentConcreteList.get(i);
                    item.setShowName(item.getName());
                    RecentMakeupCache.getInstance().add(item);
                    List<ThemeMakeupConcreteConfig> configList = item.getConfigList();
                    if (ListUtils.isEmpty(configList)) {
                        continue;
                    }
                    for (ThemeMakeupConcreteConfig config : configList) {
                        config.getThemeMakeupMaterial();
                    }
                }
            }
            // This is set even when the store returns an empty list, so later calls skip reloading
            // until clearRecent.
            recentCategory.setRecentConcreteList(recentConcreteList);
        }

        return recentCategory;
    }

    /**
     * Order is: collect; recent (only outside face-SDK mode and when the prefs flag is set); hot;
     * filtered stored categories; AR (face-SDK mode only); manager last. Example: with
     * isFaceSdkMode true, the result is collect, hot, stored, AR, manager.
     */
    public List<ThemeMakeupCategory> getCategories(boolean isFaceSdkMode) {
        synchronized (ThemeMakeupCategorySync.flagLock) {
            List<ThemeMakeupCategory> items = new ArrayList<>();
            // The collect category always comes first and receives the negated mode flag.
            items.add(getCollectCategory(!isFaceSdkMode));

            if (!isFaceSdkMode && ThemeMakeupPrefs.hasRecentMakeup()) {
                items.add(getRecentCategory());
            }
            items.add(getHotCategory());

            items.addAll(filterCategories(isFaceSdkMode));
            if (isFaceSdkMode) {
                items.add(getArCategory());
            }
            items.add(getManagerCategory());
            return items;
        }

    }

    public void clearPending() {
        pendingIds.clear();
    }

    /**
     * Public and also called from getCategories while flagLock is held, giving nested locking
     * there.
     */
    public List<ThemeMakeupConcrete> getArConcreteList() {
        synchronized (ThemeMakeupCategorySync.syncLock) {
            return ThemeMakeupConcreteStore.listFlagged();
        }
    }

    /**
     * Only nulls the list, so the next getRecentCategory reloads from RecentMakeupStore.
     * RecentMakeupCache is not cleared, so a reload offers the same entries to it again.
     */
    public void clearRecent() {
        if (recentCategory != null) {
            recentCategory.setRecentConcreteList(null);
        }
    }

    /**
     * Built once with id "-1" so isNoneMakeup recognises it. It is marked finished and
     * real-supported, and its name is read from resources only on the first call.
     */
    public ThemeMakeupConcrete getNoneConcrete() {
        if (noneConcrete == null) {
            noneConcrete = new ThemeMakeupConcrete();
            noneConcrete.setMakeupId("-1");
            String noneStrRes = BaseApplication.getApplication().getResources().getString(R.string.makeup_none);
            noneConcrete.setName(noneStrRes);
            DownloadStateHelper.setDownloadState(noneConcrete, DownloadState.FINISH);
            noneConcrete.setIsSupportReal(true);
        }
        return noneConcrete;
    }
}
