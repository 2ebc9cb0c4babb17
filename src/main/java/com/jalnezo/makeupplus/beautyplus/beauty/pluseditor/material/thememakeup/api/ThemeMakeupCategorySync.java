/*
 * Merges server category and makeup data into the local category and concrete stores. The two sync
 * methods build or update one ThemeMakeupCategory per bean and attach a version-filtered concrete
 * list through saveConcreteList. They then delete one set of stored rows, save everything and post
 * an EventBus event, differing in the lock held, the rows deleted and the flags and event they
 * set. saveCategories instead turns bundled data straight into new downloaded categories, saving
 * concretes and their materials through saveConcreteListWithMaterials.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.FlagPair;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.Marker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ThemeMakeupCategorySync {
    /**
     * Guards syncCategoryWrapperWithFlag, while syncCategoryWrapper holds flagLock, so the two
     * sync methods do not block each other.
     */
    public static final Object syncLock = new Object();

    public static final Object flagLock = new Object();

    /**
     * Holds flagLock for the whole merge, so two calls never interleave their delete and save
     * steps. The AR category success preference is set before any data is read. A null data list
     * still runs the deletes and posts Marker, returning an empty list.
     */
    public static List<ThemeMakeupCategory> syncCategoryWrapper(ThemeMakeupCategoryWrapperBean wrapperBean) {
        List<ThemeMakeupCategory> categoryList;
        synchronized (flagLock) {
            ThemeMakeupPrefs.setArCategorySuccess();

            categoryList = new ArrayList<>();
            List<ThemeMakeupCategoryBean> dataList = wrapperBean.getData();
            if (dataList != null) {
                // Insert orders are consecutive from now + 1 in server order; with now = 5000 and
                // three beans they become 5001, 5002, 5003.
                long insertOrder = System.currentTimeMillis();
                for (int i = 0; i < dataList.size(); i++) {
                    ThemeMakeupCategoryBean themeMakeupCategoryBean = dataList.get(i);

                    ThemeMakeupCategory category = ThemeMakeupCategoryStore.findById(themeMakeupCategoryBean.getId());
                    // A category not yet stored is marked both new and updated; a stored one is
                    // updated in place from the bean.
                    if (category == null) {
                        category = themeMakeupCategoryBean.convertToDBEntity();
                        category.setIsNew(true);
                        category.setIsUpdate(true);
                    } else {
                        themeMakeupCategoryBean.updateDBEntity(category);
                    }
                    insertOrder++;
                    category.setInsertOrder(insertOrder);
                    categoryList.add(category);

                    // Sets the category's concrete list and downloaded flag, which the save loop
                    // below reads through getConcreteList().
                    saveConcreteList(category, themeMakeupCategoryBean.getMakeups());
                }
            }

            // Deletion runs before saveAll, so the entities built above are written after it.
            ThemeMakeupCategoryStore.deleteFlagged();
            ThemeMakeupConcreteStore.deleteFlagged();

            ThemeMakeupCategoryStore.saveAll(categoryList);
            for (ThemeMakeupCategory category : categoryList) {
                ThemeMakeupConcreteStore.saveAll(category.getConcreteList());
            }

            EventBus.getDefault().post(new Marker());
        }
        return categoryList;
    }

    /**
     * Converts bundled category beans into downloaded categories without looking up existing rows
     * or taking a lock. A null list returns an empty list and posts nothing.
     */
    public static List<ThemeMakeupCategory> saveCategories(List<ThemeMakeupCategoryBean> beanList) {
        List<ThemeMakeupCategory> categoryList = new ArrayList<>();
        if (beanList == null) {
            return categoryList;
        }
        // downloadTime starts at now + size and is pre-decremented per category, so download times
        // fall as insert orders rise: with now = 1000 and three beans, insert orders are 1001,
        // 1002, 1003 and download times 1002, 1001, 1000.
        long downloadTime = beanList.size();
        long insertOrder = System.currentTimeMillis();
        downloadTime += insertOrder;
        for (int i = 0; i < beanList.size(); i++) {
            ThemeMakeupCategoryBean themeMakeupCategoryBean = beanList.get(i);
            ThemeMakeupCategory category = themeMakeupCategoryBean.convertToDBEntity();
            insertOrder++;
            category.setInsertOrder(insertOrder);
            String lan = LanguageUtils.getLanguage();
            String category_name;
            String category_desc;
            // Name and description come from the language-specific bean fields, with the _en
            // fields in the final else.
            if (lan.equals("")) {
                category_name = themeMakeupCategoryBean.getName_zh();
                category_desc = themeMakeupCategoryBean.getDesc_zh();
            } else if (lan.equals("")) {
                category_name = themeMakeupCategoryBean.getName_tw();
                category_desc = themeMakeupCategoryBean.getDesc_tw();
            } else {
                category_name = themeMakeupCategoryBean.getName_en();
                category_desc = themeMakeupCategoryBean.getDesc_en();
            }
            category.setIsUpdate(true);
            category.setName(category_name);
            category.setDescription(category_desc);
            categoryList.add(category);

            // Concretes and their materials are saved inside this call; the category itself is
            // saved only after the loop.
            saveConcreteListWithMaterials(category, themeMakeupCategoryBean.getMakeups());

            category.setIsDownloaded(true);
            category.setDownloadTime(--downloadTime);
        }
        ThemeMakeupCategoryStore.saveAll(categoryList);
        // FlagPair here carries false as its second value, unlike the sync path, which reports the
        // stored new-makeup flag.
        EventBus.getDefault().post(new FlagPair(true, false));
        return categoryList;
    }

    /**
     * Builds the category's concrete list from makeup beans but saves nothing; the caller persists
     * it. beanList must be non-null, since its size is read without a check. Beans whose show
     * version range excludes the running version are skipped and get no insert order.
     */
    private static void saveConcreteList(ThemeMakeupCategory category,
                                         List<ThemeMakeupCategoryBean.MakeupBean> beanList) {
        List<ThemeMakeupConcrete> concreteList = new ArrayList<>();
        long insertOrder = System.currentTimeMillis();
        boolean isDownload = false;
        for (int j = 0; j < beanList.size(); j++) {
            ThemeMakeupCategoryBean.MakeupBean makeupBean = beanList.get(j);
            if (!VersionUtils.isVersionInRange(makeupBean.getShow_maxversion(), makeupBean.getShow_minversion())) {
                continue;
            }
            ThemeMakeupConcrete concrete = ThemeMakeupConcreteStore.findByName(makeupBean.getMaterial_id());
            if (concrete != null) {
                // When the server's update version is higher than the stored one, the download
                // state returns to INIT and the favorite mark is cleared; an equal or lower
                // version keeps both.
                int oldVersion = concrete.getUpdateVersion();
                makeupBean.updateDBEntity(concrete);
                if (oldVersion < concrete.getUpdateVersion()) {
                    DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);
                    concrete.setIsFavorite(false);
                }
            } else {
                // Any makeup not found locally marks its category as updated, even when the
                // category already existed.
                concrete = makeupBean.convertToDBEntity();
                category.setIsUpdate(true);
            }
            insertOrder++;
            concrete.setInsertOrder(insertOrder);
            concrete.setCategoryId(category.getCategoryId());
            concreteList.add(concrete);
            // Once one concrete is FINISH the flag stays true, so the category counts as
            // downloaded if any shown makeup is; an empty or fully skipped list gives false.
            if (!isDownload) {
                isDownload = DownloadStateHelper.getDownloadState(concrete) == DownloadState.FINISH;
            }
        }
        category.setConcreteList(concreteList);
        category.setIsDownloaded(isDownload);
    }

    /**
     * Same merge as syncCategoryWrapper but under syncLock, deleting unflagged rows instead of
     * flagged ones and tracking the server's update flag.
     */
    public static List<ThemeMakeupCategory> syncCategoryWrapperWithFlag(ThemeMakeupCategoryWrapperBean wrapperBean) {
        List<ThemeMakeupCategory> categoryList;
        synchronized (syncLock) {
            ThemeMakeupPrefs.setCategorySuccess();

            categoryList = new ArrayList<>();
            List<ThemeMakeupCategoryBean> dataList = wrapperBean.getData();
            if (dataList != null) {
                long insertOrder = System.currentTimeMillis();
                for (int i = 0; i < dataList.size(); i++) {
                    ThemeMakeupCategoryBean themeMakeupCategoryBean = dataList.get(i);

                    ThemeMakeupCategory category = ThemeMakeupCategoryStore.findById(themeMakeupCategoryBean.getId());
                    if (category == null) {
                        category = themeMakeupCategoryBean.convertToDBEntity();
                        category.setIsNew(true);
                        category.setIsUpdate(true);
                    } else {
                        themeMakeupCategoryBean.updateDBEntity(category);
                    }
                    insertOrder++;
                    category.setInsertOrder(insertOrder);
                    categoryList.add(category);

                    saveConcreteList(category, themeMakeupCategoryBean.getMakeups());
                }
            }

            ThemeMakeupCategoryStore.deleteUnflagged();
            ThemeMakeupConcreteStore.deleteUnflagged();

            ThemeMakeupCategoryStore.saveAll(categoryList);
            for (ThemeMakeupCategory category : categoryList) {
                ThemeMakeupConcreteStore.saveAll(category.getConcreteList());
            }

            String oldFlag = ThemeMakeupPrefs.getCategoryApiUpdateFlag();
            String newFlag = wrapperBean.getFlag();
            // Any difference between the stored and received flag counts as new makeup. The stored
            // flag is overwritten either way, so the same response seen twice raises it only once.
            boolean hasNewMakeup = !oldFlag.equals(newFlag);

            ThemeMakeupPrefs.setCategoryApiUpdateFlag(newFlag);
            // This method only ever sets the new-makeup preference to true; the posted FlagPair
            // carries its current value, which may still be true from an earlier sync.
            if (hasNewMakeup && !ThemeMakeupPrefs.hasNewThemeMakeup()) {
                ThemeMakeupPrefs.setHasNewThemeMakeup(true);
            }
            EventBus.getDefault().post(new FlagPair(true, ThemeMakeupPrefs.hasNewThemeMakeup()));
        }
        return categoryList;
    }

    /**
     * Unlike saveConcreteList, applies no version filter and no lookup: every bean becomes a new
     * concrete, saved here, whose materials are stored as local through
     * ThemeMakeupMaterialSync.saveLocalMaterials when it lists any.
     */
    private static void saveConcreteListWithMaterials(ThemeMakeupCategory category,
                                                      List<ThemeMakeupCategoryBean.MakeupBean> beanList) {
        List<ThemeMakeupConcrete> concreteList = new ArrayList<>();
        long insertOrder = System.currentTimeMillis();
        for (int j = 0; j < beanList.size(); j++) {
            ThemeMakeupCategoryBean.MakeupBean makeupBean = beanList.get(j);

            ThemeMakeupConcrete concrete = makeupBean.convertToDBEntity();
            insertOrder++;
            concrete.setInsertOrder(insertOrder);
            String lan = LanguageUtils.getLanguage();
            String makeup_title = lan.equals("") ? makeupBean.getTitle_zh() : (lan.equals("") ? makeupBean.getTitle_tw() : makeupBean.getTitle_en());
            concrete.setName(makeup_title);
            concrete.setCategoryId(category.getCategoryId());
            concreteList.add(concrete);

            List<MakeupMaterialBean> materialBeanList = makeupBean.getMaterials();
            if (materialBeanList != null) {
                ThemeMakeupMaterialSync.saveLocalMaterials(concrete, materialBeanList);
            }
        }
        ThemeMakeupConcreteStore.saveAll(concreteList);
        category.setConcreteList(concreteList);
    }
}
