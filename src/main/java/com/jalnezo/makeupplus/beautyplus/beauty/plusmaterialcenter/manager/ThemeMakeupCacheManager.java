/*
 * Keeps one process-wide cache, created lazily by the holder idiom, that turns stored theme makeup
 * categories into rows for the manager screen. The category list methods load categories under
 * ThemeMakeupCategorySync.flagLock, attach each category's concretes from the store, drop
 * categories with no concretes and reset download states. buildMaterialItems then keeps only
 * downloaded categories and finished concretes. It reuses MaterialManagerItem and
 * ConcreteSelection objects held in two HashMaps, so a user's selections survive a reload unless
 * refreshAll clears them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategorySync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class ThemeMakeupCacheManager {

    private static final String TAG = "Debug_" + ThemeMakeupCacheManager.class.getSimpleName();

    /**
     * Keyed by the category and concrete objects read from the stores; only buildMaterialItems
     * with refreshAll clears them.
     */
    private HashMap<ThemeMakeupCategory, MaterialManagerItem> categoryItems = new HashMap<>(8);
    private HashMap<ThemeMakeupConcrete, ConcreteSelection> concreteItems = new HashMap<>(8);
    private ThemeMakeupCategory emptyCategory;

    private ThemeMakeupCacheManager() {

    }

    private static final class SingletonHolder {
        private static final ThemeMakeupCacheManager instance = new ThemeMakeupCacheManager();
    }

    public static ThemeMakeupCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Changes the passed list in place, using a ListIterator so entries can be removed during the
     * walk. A DOWNLOADING category keeps its state; any other becomes FINISH only when every
     * concrete is FINISH, and INIT otherwise.
     */
    private void applyDownloadStates(List<ThemeMakeupCategory> categories, boolean onlySupportReal) {
        ListIterator<ThemeMakeupCategory> iterator = categories.listIterator();
        while (iterator.hasNext()) {
            ThemeMakeupCategory category = iterator.next();
            // 本地取缓存子标签
            category.setConcreteList(ThemeMakeupConcreteStore.listByGroup(category.getCategoryId()));
            // 子标签均为空，那么从结果集移除
            if (ListUtils.isEmpty(category.getConcreteList(onlySupportReal))) {
                iterator.remove();
            } else {
                // 非正在下载中的，判断是否全部下载完成，设置不同的默认状态
                if (category.getDownloadState() != DownloadState.DOWNLOADING) {
                    category.setDownloadState(isAllDownloaded(category) ? DownloadState.FINISH : DownloadState.INIT);
                }
            }
        }
    }

    /**
     * Returns null only when the store has no such category; a category with no concretes comes
     * back with its state unchanged.
     */
    public ThemeMakeupCategory getValidCategory(long categoryId) {
        ThemeMakeupCategory category = ThemeMakeupCategoryStore.findById(categoryId);
        if (category == null) {
            Debug.c(TAG, "getValidCategory()...category = null");
            return null;
        }
        List<ThemeMakeupConcrete> makeupConcreteList = category.getConcreteList();
        // An attached concrete list is reused; the store is read only when none is set.
        if (makeupConcreteList == null) {
            makeupConcreteList = ThemeMakeupConcreteStore.listByGroup(categoryId);
        }
        if (ListUtils.isEmpty(makeupConcreteList)) {
            // 子标签都获取不到
            Debug.c(TAG, "getValidCategory()...makeupConcreteList is empty");
            return category;
        }
        category.setConcreteList(makeupConcreteList);

        // A DOWNLOADING category keeps its state. Otherwise it becomes FINISH or INIT, and INIT
        // also resets the finish animation state to 0.
        if (category.getDownloadState() == DownloadState.DOWNLOADING) {
            // 先判断下载状态，如果当前分类在下载中，直接返回
            return category;
        }

        // 没在下载中，那么置正确的状态
        if (isAllDownloaded(category)) {
            category.setDownloadState(DownloadState.FINISH);
        } else {
            // 如果不是全下载的，那么置为初始态
            category.setDownloadState(DownloadState.INIT);
            category.setFinishAnimState(0);
        }
        return category;
    }

    /**
     * Each of the three list methods runs its store query and its state pass under flagLock, so
     * they do not interleave with other code holding that lock.
     */
    public List<ThemeMakeupCategory> getCategoriesByType(int type, boolean onlySupportReal) {
        synchronized (ThemeMakeupCategorySync.flagLock) {
            List<ThemeMakeupCategory> categories = ThemeMakeupCategoryStore.listByLevel(type);
            applyDownloadStates(categories, onlySupportReal);
            return categories;
        }
    }

    public List<ThemeMakeupCategory> getCategories(boolean onlySupportReal) {
        synchronized (ThemeMakeupCategorySync.flagLock) {
            List<ThemeMakeupCategory> categories = ThemeMakeupCategoryStore.listOrdered();
            applyDownloadStates(categories, onlySupportReal);
            return categories;
        }
    }

    public List<ThemeMakeupCategory> getCategoriesWithArgs(boolean onlySupportReal, int type, Object... args) {
        synchronized (ThemeMakeupCategorySync.flagLock) {
            List<ThemeMakeupCategory> categories = ThemeMakeupCategoryStore.listInLimit(type, args);
            applyDownloadStates(categories, onlySupportReal);
            return categories;
        }
    }

    public List<MaterialManagerItem> buildMaterialItems(boolean refreshAll, boolean onlySupportReal) {
        // A full refresh drops every cached row and selection, so all the objects below are new
        // and start unselected.
        if (refreshAll) {
            categoryItems.clear();
            concreteItems.clear();
        }
        List<MaterialManagerItem> result = new ArrayList<>();
        for (ThemeMakeupCategory category : getCategories(onlySupportReal)) {
            // Only categories flagged as downloaded get rows; their concretes are read again from
            // the store instead of taken from the list attached above.
            if (category.getIsDownloaded()) {
                List<ThemeMakeupConcrete> concreteList = ThemeMakeupConcreteStore.listByGroup(category.getCategoryId());
                MaterialManagerItem item = categoryItems.get(category);
                if (item == null) {
                    item = new MaterialManagerItem();
                    categoryItems.put(category, item);
                }

                List<ConcreteSelection> selections = new ArrayList<>();
                int childUncheckCount = 0;
                int selectedCount = 0;
                for (ThemeMakeupConcrete concrete : concreteList) {
                    if (onlySupportReal && !concrete.getIsSupportReal()) {
                        // 过滤下只支持实时的
                        continue;
                    }
                    if (DownloadStateHelper.getDownloadState(concrete) != DownloadState.FINISH) {
                        // 美妆只显示下载完成的
                        continue;
                    }
                    // A concrete seen before gets its old selection back, which keeps its selected
                    // flag across reloads unless refreshAll resets it.
                    ConcreteSelection selection = concreteItems.get(concrete);
                    if (selection == null) {
                        selection = new ConcreteSelection();
                        concreteItems.put(concrete, selection);
                    }
                    selection.setConcrete(concrete);
                    selection.setParent(item);
                    if (refreshAll){
                        selection.setSelected(false);
                    }
                    if (!selection.isSelected()) {
                        childUncheckCount++;
                    } else {
                        selectedCount++;
                    }
                    selections.add(selection);
                }
                // 只要有一个子标签没选中，那么父标签就没选中。
                // 如果都选中了，那么父标签就选中了
                if (refreshAll){
                    item.setChecked(false);
                } else {
                    if (childUncheckCount != 0) {
                        item.setChecked(false);
                    } else {
                        item.setChecked(true);
                    }
                    item.setSelectedCount(selectedCount);
                }
                // A category with no shown, finished concrete gets no row, although its item stays
                // in the cache map.
                if (selections.isEmpty()) {
                    continue;
                }
                item.setSelections(selections);
                item.setCategory(category);

                result.add(item);
            }
        }
        return result;
    }

    /**
     * True for an empty list; expects the concrete list to be set, as the callers above do first.
     */
    public boolean isAllDownloaded(ThemeMakeupCategory category) {
        for (ThemeMakeupConcrete concrete : category.getConcreteList()) {
            if (DownloadStateHelper.getDownloadState(concrete) != DownloadState.FINISH) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lazily creates one shared placeholder; isEmptyCategory compares by identity, so only this
     * exact instance matches.
     */
    public ThemeMakeupCategory getEmptyCategory() {
        if (emptyCategory == null) {
            emptyCategory = new ThemeMakeupCategory();
        }
        return emptyCategory;
    }

    public boolean isEmptyCategory(ThemeMakeupCategory category) {
        // 万一有多例就失效了
        return emptyCategory == category;
    }
}
