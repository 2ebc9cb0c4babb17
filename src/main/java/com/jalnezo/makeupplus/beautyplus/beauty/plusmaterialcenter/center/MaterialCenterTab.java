/*
 * Enumerates the material-center tabs. Each tab has a numeric id used for cache lookups, a title
 * string resource and a LayoutStyle for its package list; RECOMMEND has null. Whether BRAND is
 * offered depends on the current country code matching a fixed list, checked on each call.
 * locationValues then returns either every tab or a cached array without BRAND. getTab maps ids
 * back to tabs and falls back to RECOMMEND.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center;

import android.support.annotation.StringRes;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;

public enum MaterialCenterTab {
    RECOMMEND(0, R.string.home_makeup_recommend, null),
    STYLE(1, R.string.material_center_tab_title_style, LayoutStyle.GRID),
    FILM(2, R.string.material_center_tab_title_film, LayoutStyle.LINEAR),
    BRAND(3, R.string.material_center_tab_title_brand, LayoutStyle.LINEAR),
    STAR(4, R.string.material_center_tab_title_star, LayoutStyle.GRID);

    /**
     * Built lazily on first use and then reused. Callers of locationValues must not modify the
     * returned array.
     */
    private static MaterialCenterTab[] mExcludeBrandTabs;

    /**
     * Matched against AppConfigChecker.getCountryCode without regard to case, so "cn" and "CN"
     * both count.
     */
    private static String[] INCLUDE_BRAND_COUNTRIES_CODE = {"CN", "TW", "HK", "MO", "JP", "KR", "TH", "VN", "MY", "SG",
        "ID", "PH", "IN", "US", "GB", "FR", "DE", "IT", "ES", "BR", "RU", "AU"};

    private int mId;
    @StringRes
    private int mTitle;
    private LayoutStyle mLayoutStyle;

    MaterialCenterTab(int id, @StringRes int title, LayoutStyle layoutStyle) {
        mId = id;
        mTitle = title;
        mLayoutStyle = layoutStyle;
    }

    /**
     * The lookup is linear over the values. An unknown id falls back to RECOMMEND, so getTab(9)
     * returns RECOMMEND rather than null.
     */
    public static MaterialCenterTab getTab(int id) {
        for (MaterialCenterTab value : MaterialCenterTab.values()) {
            if (value.getId() == id)
                return value;
        }
        return RECOMMEND;
    }

    /**
     * A null country code matches no entry, because equalsIgnoreCase(null) returns false, so BRAND
     * is excluded.
     */
    public static boolean isIncludeBrandTab() {
        String currentCountry = AppConfigChecker.getCountryCode();
        boolean include = false;
        for (String s : INCLUDE_BRAND_COUNTRIES_CODE) {
            if (s.equalsIgnoreCase(currentCountry)) {
                include = true;
                break;
            }
        }
        return include;
    }

    /**
     * Calls isIncludeBrandTab each time, so a change of country is picked up. values() gives a
     * fresh array per call, while the exclude array is shared.
     */
    public static MaterialCenterTab[] locationValues() {
         if(isIncludeBrandTab())
             return values();
         if(mExcludeBrandTabs==null) {
             mExcludeBrandTabs = new MaterialCenterTab[]{RECOMMEND, STYLE, FILM, STAR};
         }
         return mExcludeBrandTabs;
    }

    public int getId() {
        return mId;
    }

    /**
     * RECOMMEND returns null. MaterialPackageAdapter treats any style other than LINEAR like GRID.
     */
    public LayoutStyle getLayoutStyle() {
        return mLayoutStyle;
    }

    @StringRes
    public int getTitle() {
        return mTitle;
    }

    public enum LayoutStyle {
        LINEAR,
        GRID,
    }
}
