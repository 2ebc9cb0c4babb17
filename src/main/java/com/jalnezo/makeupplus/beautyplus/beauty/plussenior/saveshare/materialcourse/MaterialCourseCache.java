package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.materialcourse;

import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialCourseAd;

import java.util.ArrayList;
import java.util.List;

public class MaterialCourseCache {
    private List<MaterialCourseAd> adList = new ArrayList<>();

    private MaterialCourseCache() {
    }

    private static class InstanceHolder {
        private static final MaterialCourseCache INSTANCE = new MaterialCourseCache();
    }

    public static MaterialCourseCache getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Uses a linear scan. Returns null for an empty id, a null or empty list, or no match. If
     * makeup ids repeat, the first one in list order is returned.
     */
    public MaterialCourseAd findByMakeupId(String makeupId) {
        if (TextUtils.isEmpty(makeupId)) {
            return null;
        }

        if (adList == null || adList.size() == 0)
            return null;

        for (MaterialCourseAd ad : adList) {
            if (makeupId.equals(ad.getMakeupId())) {
                return ad;
            }
        }

        return null;
    }

    public void reload() {
        // Replaces the whole list reference rather than merging into it.
        adList = MaterialCourseDao.queryAll();
    }


}
