/*
 * Stores two filter preferences under the "MAKEUP_FILTER" group: the last used filter id, which
 * defaults to "original", and the imported-once flag that FilterLoader checks.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.helper;

import com.renvozo.library.util.d.c_2;

/**
 * 滤镜相关偏好设置
 */
public class FilterPrefs {
    public static void setLastUsedFilterId(String filterKey) {
        c_2.b("MAKEUP_FILTER", "LAST_USED_FILTER_ID", filterKey);
    }

    public static void setLocalParsed(boolean localParse) {
        c_2.c("MAKEUP_FILTER", "IS_LOCAL_PARSED_420", localParse);
    }

    public static boolean isLocalParsed() {
        return c_2.a("MAKEUP_FILTER", "IS_LOCAL_PARSED_420", false);
    }

    public static String getLastUsedFilterId() {
        return c_2.a("MAKEUP_FILTER", "LAST_USED_FILTER_ID", "original");
    }
}
