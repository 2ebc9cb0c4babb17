/*
 * Picks a theme makeup for the user, either uniformly from the usable concretes in the given
 * categories or by weight from a weight list. buildWeightList prunes the stored weights down to
 * usable entries, and pickWeightedResult then draws from that list. Both paths share isAvailable,
 * which needs a finished download and a supported version, and in real-time mode both keep only
 * items that support it. Each method returns null when nothing can be chosen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper;

import android.os.SystemClock;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupWeight;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupWeightStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ThemeMakeupRandomizer {

    private static final String TAG = "Debug_" + ThemeMakeupRandomizer.class.getSimpleName();

    public static ThemeMakeupConcrete pickRandomConcrete(boolean realTime, List<ThemeMakeupCategory> list) {
        List<ThemeMakeupConcrete> allConcreteList = new ArrayList<>();
        for (ThemeMakeupCategory category : list) {
            // Categories with a non-positive id, or ones not downloaded, add no items.
            if (category.getCategoryId() <= 0 || !category.getIsDownloaded()) {
                continue;
            }

            for (ThemeMakeupConcrete concrete : category.getConcreteList(realTime)) {
                if (!isAvailable(concrete)) {
                    continue;
                }

                if (realTime && !concrete.getIsSupportReal()) {
                    continue;
                }

                allConcreteList.add(concrete);
            }
        }

        if (allConcreteList.isEmpty()) {
            return null;
        }

        // Each usable concrete has the same chance. An empty pool returned null above, so nextInt
        // never gets zero.
        int index = new Random().nextInt(allConcreteList.size());
        return allConcreteList.get(index);
    }

    /**
     * Returns the item picked in proportion to its weight, skipping excludedItemId, or null when
     * the list is empty, the weights sum to zero or the pick has no matching concrete.
     */
    public static WeightResult pickWeightedResult(List<ThemeMakeupWeight> list, String excludedItemId) {
        if (list == null || list.isEmpty()) {
            Debug.c(TAG, "randomWeight()...themeMakeupWeightList is null or empty");
            return null;
        }

        // build weight sum
        int weightSum = 0;
        for (ThemeMakeupWeight weight : list) {
            // The excluded id must be skipped here and in the pick loop below, so the sum matches
            // the ranges being walked.
            if (excludedItemId != null && excludedItemId.equals(weight.getId())) {
                continue;
            }
            weightSum += weight.getWeight();
        }

        // A zero sum would make nextInt throw, so it returns null first.
        if (weightSum == 0) {
            Debug.c(TAG, "randomWeight()...weightSum == 0");
            return null;
        }

        // pick random
        int randomWeight = new Random().nextInt(weightSum);
        Debug.c(TAG, "randomWeight()...weightSum=" + weightSum + ",randomWeight=" + randomWeight);

        int begin = 0;
        int end;
        // perform random
        for (ThemeMakeupWeight weight : list) {
            if (excludedItemId != null && excludedItemId.equals(weight.getId())) {
                continue;
            }
            // Each item owns the half-open range [begin, end) of width equal to its weight.
            end = begin + weight.getWeight();

            // get result
            if (begin <= randomWeight && randomWeight < end) {
                String makeupId = weight.getId();

                ThemeMakeupConcrete concrete = ThemeMakeupConcreteStore.findByName(makeupId);
                // A picked id with no stored concrete yields null rather than a second draw.
                if (concrete == null) {
                    Debug.c(TAG, "randomWeight()...query result unusable,makeupId=" + makeupId);
                    return null;
                }

                WeightResult weightResult = new WeightResult(concrete.getMakeupId(), concrete.getCategoryId());
                Debug.c(TAG, "randomWeight()...weightResult=" + weightResult);
                return weightResult;
            }
            begin = end;
        }

        return null;
    }

    /**
     * Returns the stored weights, minus entries with no concrete, unusable ones, ones without
     * real-time support in real-time mode and ones from an AR category. It logs how long the pass
     * took.
     */
    public static List<ThemeMakeupWeight> buildWeightList(boolean realTime) {
        long start = SystemClock.elapsedRealtime();

        List<ThemeMakeupWeight> list = ThemeMakeupWeightStore.listAll();
        Iterator<ThemeMakeupWeight> iterator = list.iterator();
        while (iterator.hasNext()) {
            ThemeMakeupWeight weight = iterator.next();

            String makeupId = weight.getId();

            ThemeMakeupConcrete concrete
                    = ThemeMakeupConcreteStore.findByName(makeupId);

            if (concrete == null
                    || !isAvailable(concrete)
                    || (realTime && !concrete.getIsSupportReal())
                    || (concrete.getIsFromArCategory())) {
                // Removing through the iterator lets entries be dropped while walking the same
                // list.
                iterator.remove();
            }
        }

        long time = SystemClock.elapsedRealtime() - start;
        Debug.c(TAG, "buildThemeMakeupWeight()...time=" + time + "ms");

        return list;
    }

    /**
     * An item is usable only if the app version is in its range and its download has finished.
     */
    private static boolean isAvailable(ThemeMakeupConcrete concrete) {
        return VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion())
                && DownloadStateHelper.getDownloadState(concrete) == DownloadState.FINISH;
    }

    /**
     * Carries the picked makeup id and its category id back to the caller of pickWeightedResult.
     */
    public static class WeightResult {
        public String makeupId;
        public long categoryId;

        WeightResult(String makeupId, long categoryId) {
            this.makeupId = makeupId;
            this.categoryId = categoryId;
        }

        @Override
        public String toString() {
            return "WeightResult{" +
                    "makeupId=" + makeupId +
                    ", categoryId=" + categoryId +
                    '}';
        }
    }
}
