/*
 * Helpers that derive filter names and asset paths from a filter id, plus a one-time import of the
 * bundled filter list. loadFilters reads "makeup_filter/filter.json", stamps each filter with an
 * insert order and saves the list to MakeupFilterStore. It then records a persisted flag in
 * FilterPrefs so later calls skip the work.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.helper;

import android.content.Context;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.d.e;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.JsonParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.MakeupFilterStore;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 滤镜相关辅助方法
 */
public class FilterLoader {
    /**
     * Set while loadFilters runs so a nested call returns at once. It is cleared in finally, so a
     * load that failed can run again.
     */
    private static boolean loaded = false;

    /**
     * Looks up a string resource named "filter_" plus the id, e.g. id "abc" reads filter_abc. It
     * returns null when the context is null or getIdentifier finds no resource (0).
     */
    public static String getFilterName(Context context, String filterId) {
        if (context == null) {
            return null;
        }
        int resId =
                context.getResources().getIdentifier("filter_" + filterId, "string",
                        context.getPackageName());
        return resId != 0 ? context.getString(resId) : null;
    }

    /**
     * For example, id "f1" gives "makeup_filter/thumbnails/asia/f1.jpg" when
     * FeatureSwitch.isAsia() is true, otherwise the europe folder.
     */
    public static String getThumbnailPath(String filterId) {
        return (FeatureSwitch.isAsia() ? "makeup_filter/thumbnails/asia/" :
                "makeup_filter/thumbnails/europe/")
                + filterId + ".jpg";
    }

    public static boolean isFilterDataParsed() {
        return FilterPrefs.isLocalParsed();
    }

    public static String getFilterConfigPath(String filterId) {
        return "makeup_filter/config/" + filterId + "/filterConfig.plist";
    }

    /**
     * Returns early if the persisted flag shows a past successful import, or if a load is already
     * in progress.
     */
    public static void loadFilters() {
        if (isFilterDataParsed() || loaded) {
            return;
        }
        loaded = true;

        InputStream in = null;
        try {
            in = e.a(BaseApplication.getApplication(), "makeup_filter/filter.json");
            ArrayList<MakeupFilter> filters = JsonParser.toList(e.a(in), MakeupFilter.class);
            // Adding the index keeps the JSON order: with now = 1000 the filters get 1000, 1001,
            // 1002 and so on.
            long now = System.currentTimeMillis();
            if (!ListUtils.isEmpty(filters)) {
                for (int i = 0, len = filters.size(); i < len; i++) {
                    filters.get(i).setInsertOrder(now + i);
                }
            }
            MakeupFilterStore.saveAll(filters);

            // Reached only if reading, parsing and saving all completed. After an IOException the
            // flag stays false and the next call retries.
            FilterPrefs.setLocalParsed(true);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            e.a((Closeable) in);
            loaded = false;
        }
    }

}
