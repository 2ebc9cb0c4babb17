/*
 * Singleton front for makeup filters that resolves ids to MakeupFilter objects from
 * MakeupFilterStore. A single in-memory "original" filter, with no stored data, stands in for
 * null, "original" or unknown ids. The static helpers test for that id and compute the effective
 * alpha.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.MakeupFilterStore;

import java.util.List;

/**
 * 滤镜管理器
 */
public class FilterManager {

    /**
     * Created on first call to getOriginalFilter and reused afterwards, so each caller receives
     * the same object.
     */
    private MakeupFilter originalFilter;

    private FilterManager() {
    }

    public static FilterManager getInstance() {
        return SingletonHolder.instance;
    }

    public static boolean isOriginal(MakeupFilter filter) {
        return filter != null && "original".equals(filter.getFilterId());
    }

    /**
     * A user-set alpha wins over the filter's own alpha. A null filter gives 0.
     */
    public static int getEffectiveAlpha(MakeupFilter filter) {
        if (filter == null) return 0;
        return filter.getUserAlpha() != null ? filter.getUserAlpha() : filter.getAlpha();
    }

    /**
     * Never returns null: a null id, "original" or an id absent from the store all resolve to the
     * shared original filter.
     */
    @NonNull
    public MakeupFilter getFilter(String filterId) {
        if (filterId == null || "original".equals(filterId)) {
            return getOriginalFilter();
        } else {
            MakeupFilter filter = MakeupFilterStore.findByKey(filterId);
            return filter != null ? filter : getOriginalFilter();
        }
    }

    public List<MakeupFilter> getAllFilters() {
        return MakeupFilterStore.listAll();
    }

    public MakeupFilter getOriginalFilter() {
        if (originalFilter == null) {
            originalFilter = new MakeupFilter();
            originalFilter.setFilterId("original");
        }
        return originalFilter;
    }

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    private static final class SingletonHolder {
        private static final FilterManager instance = new FilterManager();
    }

}
