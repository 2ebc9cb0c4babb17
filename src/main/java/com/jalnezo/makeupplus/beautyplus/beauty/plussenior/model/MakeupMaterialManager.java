/*
 * Singleton cache of makeup material lists, keyed by part position. On the first request for a
 * position it reads that position's materials from ThemeMakeupMaterialStore, adds a "none"
 * placeholder for most positions, and sorts some lists. For the colour positions 401, 1001 and
 * 1101 it can fall back to bundled JSON assets. addMaterial merges newly downloaded items into the
 * cached lists and re-sorts them. clearCache forces the next request to reload from the store.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.JsonParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part.LocalMaterialBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;

import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MakeupMaterialManager {
    /**
     * Guards materialsByPosition; getMaterials and clearCache do all their cache work while
     * holding it.
     */
    private final Object lock = new Object();
    /**
     * Maps each position to the list handed out by getMaterials; callers receive this same list
     * instance, which addMaterial later mutates.
     */
    private SparseArray<List<ThemeMakeupMaterial>> materialsByPosition = new SparseArray<>();
    /**
     * Ties within a group are broken by realSort for selfie items (group 4) and by insertOrder for
     * every other group. For example, two downloaded items with insertOrders 50 and 100 sort as 50
     * then 100. A "none" entry (group -1) always comes first.
     */
    private Comparator<ThemeMakeupMaterial> materialComparator = new Comparator<ThemeMakeupMaterial>() {
        // Lower groups sort first: none, recommended, local, downloaded, selfie, others.
        private int sortGroup(ThemeMakeupMaterial material) {
            if (material.getMaterialId() == -1) {
                return -1;
            } else if (material.getIsRecommend()) {
                return 1;
            } else if (material.getIsLocal()) {
                return 2;
            } else if (DownloadStateHelper.getDownloadState(material) == DownloadState.FINISH) {
                return 3;
            } else if (material.getIsSelfie()) {
                return 4;
            } else {
                return 5;
            }
        }

        @Override
        public int compare(ThemeMakeupMaterial o1, ThemeMakeupMaterial o2) {
            int sort1 = sortGroup(o1);
            int sort2 = sortGroup(o2);
            // Group numbers lie between -1 and 5, so the subtraction cannot overflow; it is a
            // plain equality test.
            if (sort1 - sort2 == 0) {
                if (sort1 == 4) {
                    return Integer.compare(o1.getRealSort(), o2.getRealSort());
                } else {
                    return Long.compare(o1.getInsertOrder(), o2.getInsertOrder());
                }
            } else {
                return Integer.compare(sort1, sort2);
            }
        }
    };

    private MakeupMaterialManager() {

    }

    public static MakeupMaterialManager getInstance() {
        return MaterialManagerHolder.INSTANCE;
    }

    /**
     * Builds materials from a bundled JSON file for positions 401, 1001 and 1101 only. Any other
     * position leaves filename null and yields an empty list.
     */
    private List<ThemeMakeupMaterial> loadLocalMaterials(int position) {
        List<ThemeMakeupMaterial> materials = new ArrayList<>();
        String filename = null;
        PartPosition partPosition = null;
        switch (position) {
            case 401:
                filename = "senior_materials/eyebrow_color.json";
                partPosition = PartPosition.EYE_BROW_COLOR;
                break;
            case 1001:
                filename = "senior_materials/eyeliner_color.json";
                partPosition = PartPosition.EYE_LINER_COLOR;
                break;
            case 1101:
                filename = "senior_materials/eyelash_color.json";
                partPosition = PartPosition.EYE_LASH_COLOR;
                break;
        }
        if (!TextUtils.isEmpty(filename)) {
            InputStream is = null;
            try {
                is = com.renvozo.library.util.d.e.a(BaseApplication.getApplication(), filename);
                String json = com.renvozo.library.util.d.e.a(is);
                List<LocalMaterialBean> beans;
                beans = JsonParser.toList(json, LocalMaterialBean.class);
                if (beans != null && beans.size() > 0) {
                    // The order counter starts at the current time and is pre-incremented for each
                    // bean, giving T+1, T+2 and so on. The local items, which all fall in
                    // comparator group 2, therefore keep their JSON order.
                    long insertOrder = System.currentTimeMillis();
                    for (LocalMaterialBean bean : beans) {
                        long id;
                        // A bean whose ID does not parse as a long is logged and skipped; the rest
                        // of the file is still read.
                        try {
                            id = Long.parseLong(bean.getID());
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        ThemeMakeupMaterial material = new ThemeMakeupMaterial();
                        material.setMaterialId(id);
                        material.setUpdateVersion(0);
                        DownloadStateHelper.setDownloadState(material, DownloadState.FINISH);
                        material.setStaticsId(bean.getStaticsID());
                        material.setColor(bean.getCoverColor());
                        String title;
                        // Language type 1 selects the zh title and 2 the tw title; any other value
                        // falls back to the English title.
                        switch (AppConfig.getLanguageType(true)) {
                            case 1:
                                title = bean.getTitle_zh();
                                break;
                            case 2:
                                title = bean.getTitle_tw();
                                break;
                            default:
                                title = bean.getTitle_en();
                                break;
                        }
                        material.setTitle(title);
                        // partPosition is never null here, because every case that sets filename
                        // also sets partPosition.
                        material.setNativePosition(partPosition.getNativeValue());
                        material.setPartPosition(partPosition.getValue());
                        material.setIsLocal(true);
                        material.setNeedShow(true);
                        material.setThumbnail(bean.getIcon());
                        material.setInsertOrder(++insertOrder);
                        materials.add(material);
                    }
                }
            } catch (Exception e) {
                // A read or parse failure is only printed; the materials built before the failure
                // are still returned.
                e.printStackTrace();
            } finally {
                // The stream is handed to the helper even when it is still null because opening
                // failed.
                com.renvozo.library.util.d.e.a((Closeable) is);
            }
        }
        return materials;
    }

    @NonNull
    private ThemeMakeupMaterial createNoneMaterial() {
        ThemeMakeupMaterial material = new ThemeMakeupMaterial();
        material.setMaterialId(-1);
        material.setTitle(BaseApplication.getApplication().getString(R.string.makeup_none));
        return material;
    }

    /**
     * Returns the cached list for a position if one exists. Otherwise it builds the list inside
     * the lock and caches it, so concurrent first calls for the same position query the store only
     * once.
     */
    public List<ThemeMakeupMaterial> getMaterials(int position) {
        synchronized (lock) {
            List<ThemeMakeupMaterial> materials = materialsByPosition.get(position);
            if (materials != null) {
                return materials;
            }

            // Built on every cache miss, though positions 3, 401, 1001 and 1101 do not use it.
            ThemeMakeupMaterial noneMaterial = createNoneMaterial();

            List<ThemeMakeupMaterial> ret = null;
            String prefix = String.valueOf(position);
            switch (position) {
                case 1:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    // The store's list must be mutable, since the placeholder is inserted at index
                    // 0. Positions 1, 7, 8, 9, 10, 11 and 12 keep the store's order after it.
                    ret.add(0, noneMaterial);
                    materialsByPosition.append(position, ret);
                    break;
                case 2:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    // Sorting after the insert is harmless for the placeholder, because the
                    // comparator still puts id -1 first.
                    Collections.sort(ret, materialComparator);
                    materialsByPosition.append(position, ret);
                    break;
                case 3:
                    // Position 3 gets no "none" placeholder, only the sorted store list.
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    Collections.sort(ret, materialComparator);
                    materialsByPosition.append(position, ret);
                    break;
                case 4:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    Collections.sort(ret, materialComparator);
                    materialsByPosition.append(position, ret);
                    break;
                case 5:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    Collections.sort(ret, materialComparator);
                    materialsByPosition.append(position, ret);
                    break;
                case 6:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    Collections.sort(ret, materialComparator);
                    materialsByPosition.append(position, ret);
                    break;
                case 7:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    materialsByPosition.append(position, ret);
                    break;
                case 8:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    materialsByPosition.append(position, ret);
                    break;
                case 9:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    materialsByPosition.append(position, ret);
                    break;
                case 10:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    materialsByPosition.append(position, ret);
                    break;
                case 11:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    materialsByPosition.append(position, ret);
                    break;
                case 401: {
                    // The bundled JSON is used only when the store has nothing for this key and
                    // local materials are not disabled; otherwise the store result is cached as
                    // is, even when empty.
                    List<ThemeMakeupMaterial> onlineMaterials = ThemeMakeupMaterialStore.listByKeyAndLevel(prefix);
                    ret = ListUtils.isEmpty(onlineMaterials) && !AppConfig.isLocalMaterialDisabled() ? loadLocalMaterials(position) : onlineMaterials;
                    materialsByPosition.append(position, ret);
                    break;
                }
                case 601:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    Collections.sort(ret, materialComparator);
                    materialsByPosition.append(position, ret);
                    break;
                case 1001: {
                    List<ThemeMakeupMaterial> onlineMaterials = ThemeMakeupMaterialStore.listByKeyAndLevel(prefix);
                    ret = ListUtils.isEmpty(onlineMaterials) && !AppConfig.isLocalMaterialDisabled() ? loadLocalMaterials(position) : onlineMaterials;
                    materialsByPosition.append(position, ret);
                    break;
                }
                case 1101: {
                    List<ThemeMakeupMaterial> onlineMaterials = ThemeMakeupMaterialStore.listByKeyAndLevel(prefix);
                    ret = ListUtils.isEmpty(onlineMaterials) && !AppConfig.isLocalMaterialDisabled() ? loadLocalMaterials(position) : onlineMaterials;
                    materialsByPosition.append(position, ret);
                    break;
                }
                case 12:
                    ret = ThemeMakeupMaterialStore.listByKey(prefix);
                    ret.add(0, noneMaterial);
                    materialsByPosition.append(position, ret);
                    break;
            }
            // Positions that match no case leave ret null and get a new empty list, which is not
            // cached.
            if (ret != null) {
                return ret;
            }
            return new ArrayList<>();
        }
    }

    /**
     * Resets the download state of the first non-local material with this id to INIT and persists
     * it. Local materials are never reset.
     */
    public void clearDownloadedMaterial(long materialId, int position) {
        List<ThemeMakeupMaterial> materials = getMaterials(position);
        if (materials == null) {
            return;
        }
        for (ThemeMakeupMaterial material : materials) {
            if (materialId == material.getMaterialId() && !material.getIsLocal()) {
                DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
                ThemeMakeupMaterialStore.saveMaterial(material);
                break;
            }
        }
    }

    /**
     * Adds a finished download to the cached list for its native position and re-sorts that list.
     * Hidden items, items outside the version range, unfinished downloads and items already in the
     * list are ignored.
     */
    public void addMaterial(ThemeMakeupMaterial material) {
        if (material == null) {
            return;
        }
        if (!material.getNeedShow()) {
            return;
        }
        // The maximum version is passed before the minimum.
        if (!VersionUtils.isVersionInRange(material.getMaxVersion(), material.getMinVersion())) {
            return;
        }
        DownloadState downloadState = DownloadStateHelper.getDownloadState(material);
        if (downloadState != DownloadState.FINISH) {
            return;
        }
        int position = material.getNativePosition();
        // This also fills the cache for the position if it was empty, so the new item joins the
        // freshly loaded list.
        List<ThemeMakeupMaterial> materials = getMaterials(position);
        // Duplicate detection uses ThemeMakeupMaterial's equals.
        if (materials != null && materials.contains(material)) {
            return;
        }
        if (materials != null) {
            materials.add(material);
            Collections.sort(materials, materialComparator);
            synchronized (lock) {
                // Stores the same list object back under its position.
                materialsByPosition.append(position, materials);
            }
        }
    }

    /**
     * Clears every cached list so the next getMaterials call re-reads the store. Lists already
     * handed out are not modified.
     */
    public void clearCache() {
        synchronized (lock) {
            if (materialsByPosition != null) {
                materialsByPosition.clear();
            }
        }
    }

    private static class MaterialManagerHolder {
        private static final MakeupMaterialManager INSTANCE = new MakeupMaterialManager();
    }
}
