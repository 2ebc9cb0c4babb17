/*
 * Captures the current makeup selection from FaceMakeupCache as a new "recent makeup" record. One
 * concrete config is built per part type, in a fixed order, and some parts are only included when
 * the part they depend on is present. The record is named and placed in RecentMakeupCache, which
 * holds at most ten entries. The record and its configs are then persisted through the stores, and
 * the recent-makeup preference is set.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.RecentMakeupStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConfigStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.RecentMakeupCache;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecentMakeupBuilder {
    private ThemeMakeupConcreteConfig buildConfig(String concreteId, int materialType) {
        long materialId;
        // The three colour types are read with getLongValue and all others with
        // getLongValueDefault. Type 3 retries with getLongValue when the default lookup gives no
        // positive id.
        if (materialType == 1101 || materialType == 1001 || materialType == 401) {
            materialId = FaceMakeupCache.getInstance().getLongValue(materialType);
        } else {
            materialId = FaceMakeupCache.getInstance().getLongValueDefault(materialType);
        }
        if (materialId <= 0 && materialType == 3) {
            materialId = FaceMakeupCache.getInstance().getLongValue(materialType);
        }
        // An id of zero or below means the part is unset, so no config is produced.
        if (materialId <= 0) {
            return null;
        }
        int filterIndex = FaceMakeupCache.getInstance().getNativeIndex(materialId);
        ThemeMakeupConcreteConfig mat = createConfig(concreteId, materialId, filterIndex);
        long removeEyebrow = 0;
        // Only the eyebrow type reads key 402; any non-zero value there sets removeEyebrow.
        if (materialType == 4) {
            removeEyebrow = FaceMakeupCache.getInstance().getLongValueOr(402, 0);
        }
        mat.setRemoveEyebrow(removeEyebrow != 0);
        long mouthType = 0;
        // Only type 2 reads key 201 for the mouth type; every other type stores 0.
        if (materialType == 2) {
            mouthType = FaceMakeupCache.getInstance().getLongValueOr(201, 0);
        }
        mat.setMouthType((int) mouthType);
        return mat;
    }

    private ThemeMakeupConcreteConfig createConfig(String concreteId, long materialId, int filterIndex) {
        ThemeMakeupConcreteConfig config = new ThemeMakeupConcreteConfig();
        config.setConcreteId(concreteId);
        config.setPartMaterialId(materialId);
        config.setFilter(filterIndex);
        return config;
    }

    /**
     * Pads single digits to two characters, so 7 becomes "07" and 10 stays "10".
     */
    private String formatTwoDigits(int digit) {
        if (digit < 10) {
            return "0" + digit;
        } else {
            return String.valueOf(digit);
        }
    }

    /**
     * Types 401, 1001, 1101 and 3 are added only directly after their base configs (types 4, 10,
     * 11 and 601) and only when those base configs exist.
     */
    private List<ThemeMakeupConcreteConfig> buildConfigList(String concreteId) {
        List<ThemeMakeupConcreteConfig> ret = new ArrayList<>();
        addIfNotNull(ret, buildConfig(concreteId, 1));
        addIfNotNull(ret, buildConfig(concreteId, 8));
        addIfNotNull(ret, buildConfig(concreteId, 5));
        addIfNotNull(ret, buildConfig(concreteId, 9));
        addIfNotNull(ret, buildConfig(concreteId, 6));
        addIfNotNull(ret, buildConfig(concreteId, 7));
        long faceMaterialId = FaceMakeupCache.getInstance().getLongValueDefault(12);
        if (faceMaterialId > 0) {
            // The face config takes its filter from getFaceIndex instead of getNativeIndex, which
            // is why it bypasses buildConfig.
            int faceFilterIndex = FaceMakeupCache.getInstance().getFaceIndex(faceMaterialId);
            ThemeMakeupConcreteConfig faceMat = createConfig(concreteId, faceMaterialId, faceFilterIndex);
            if (faceMat != null) {
                faceMat.setFilter(faceFilterIndex);
                ret.add(faceMat);
            }
        }
        addIfNotNull(ret, buildConfig(concreteId, 2));
        ThemeMakeupConcreteConfig browConfig = buildConfig(concreteId, 4);
        if (browConfig != null) {
            ret.add(browConfig);
            ThemeMakeupConcreteConfig browColorConfig = buildConfig(concreteId, 401);
            addIfNotNull(ret, browColorConfig);
        }
        ThemeMakeupConcreteConfig eyeshadowColorConfig = buildConfig(concreteId, 10);
        if (eyeshadowColorConfig != null) {
            ret.add(eyeshadowColorConfig);
            ThemeMakeupConcreteConfig eyeshadowShapeConfig = buildConfig(concreteId, 1001);
            addIfNotNull(ret, eyeshadowShapeConfig);
        }
        ThemeMakeupConcreteConfig eyeLinerColorConfig = buildConfig(concreteId, 11);
        if (eyeLinerColorConfig != null) {
            ThemeMakeupConcreteConfig eyeLinerLengthConfig = buildConfig(concreteId, 1101);
            ret.add(eyeLinerColorConfig);
            addIfNotNull(ret, eyeLinerLengthConfig);
        }
        ThemeMakeupConcreteConfig lipstickConfig = buildConfig(concreteId, 601);
        if (lipstickConfig != null) {
            ret.add(lipstickConfig);
            ThemeMakeupConcreteConfig lipstickColorConfig = buildConfig(concreteId, 3);
            addIfNotNull(ret, lipstickColorConfig);
        }
        addIfNotNull(ret, buildConfig(concreteId, 13));
        addIfNotNull(ret, buildConfig(concreteId, 14));
        addIfNotNull(ret, buildConfig(concreteId, 17));
        return ret;
    }

    @WorkerThread
    @Nullable
    public synchronized RecentMakeupConcrete createRecentMakeup(String absThumb) {
        String concreteId = UUID.randomUUID().toString();
        List<ThemeMakeupConcreteConfig> configList = buildConfigList(concreteId);
        if (ListUtils.isEmpty(configList)) {
            return null;
        }
        RecentMakeupConcrete ret = new RecentMakeupConcrete();
        ret.setConcreteId(concreteId);
        DownloadStateHelper.setDownloadState(ret, DownloadState.FINISH);
        ret.setInsertOrder(System.currentTimeMillis());
        ret.setThumbnail(absThumb);
        {
            long value = FaceMakeupCache.getInstance().getLongValueDefault(-5);
            // Key -5 holding exactly 1 marks a half-face makeup; any other value means full face.
            boolean halfFace = value == 1;
            ret.setIsHalfFace(halfFace);
        }
        {
            int maxCount = 10;
            int count = RecentMakeupCache.getInstance().size();
            // Under the ten-entry limit the record is named one past the current count, so a count
            // of 3 gives "04".
            if (count < maxCount) {
                int number = count + 1;
                ret.setName(formatTwoDigits(number));
                RecentMakeupCache.getInstance().add(ret);
            } else {
                // Replace the oldest entry and reuse its name
                RecentMakeupConcrete first = RecentMakeupCache.getInstance().poll();
                // When poll returns an entry, the new record takes over its name and that entry is
                // deleted from the store. When poll returns null, the record stays unnamed and is
                // not cached but is still saved below.
                if (first != null) {
                    ret.setName(first.getName());
                    RecentMakeupStore.deleteRecent(first);
                    RecentMakeupCache.getInstance().add(ret);
                    RecentMakeupStore.saveRecent(ret);
                }
            }
        }
        RecentMakeupStore.saveRecent(ret);
        // The configs are stored under the same UUID that was set on the record, which links the
        // two together.
        ThemeMakeupConfigStore.replaceAll(concreteId, configList);
        ThemeMakeupPrefs.setHasRecentMakeup();
        return ret;
    }

    private void addIfNotNull(List<ThemeMakeupConcreteConfig> list, @Nullable ThemeMakeupConcreteConfig config) {
        if (config != null) {
            list.add(config);
        }
    }
}
