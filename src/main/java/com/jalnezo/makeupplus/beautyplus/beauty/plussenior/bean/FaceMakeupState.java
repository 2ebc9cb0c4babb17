/*
 * Holds everything needed to put one face's makeup back: theme and recent-makeup objects, a theme
 * category, two flags and several int- or string-keyed maps. The map setters store a copy of what
 * they are given (clone or new HashMap) and keep null as null. The object fields are kept by
 * reference, and every getter returns the stored field itself, not a copy. A caller that changes a
 * map it got from a getter therefore changes the saved state. All fields start as null or false
 * until set.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.bean;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;

import java.util.HashMap;

/**
 * The makeup of one face, saved by FaceMakeupCache when the user switches faces. The maps are
 * copied in, so later edits of the working state do not reach a saved face.
 */
public class FaceMakeupState {
    /**
     * Kept by reference, so changes made later to this theme object also appear here.
     */
    private ThemeMakeupConcrete theme;
    private ThemeMakeupConcrete themeBackup;
    private RecentMakeupConcrete lastRecentMakeup;
    private RecentMakeupConcrete recentMakeup;
    private ThemeMakeupCategory themeCategory;
    /**
     * Set only through a copy; the Long values are shared, which does no harm because Long cannot
     * change.
     */
    private SparseArray<Long> longValues;
    private HashMap<String, Integer> faceValueMap;
    private SparseIntArray nativeIndexMap;
    /**
     * Both flags are plain booleans and are false until set.
     */
    private boolean flag201;
    private boolean flag3;
    private SparseArray<Long> optionValues;
    private SparseArray<Long> partValues;

    public ThemeMakeupConcrete getTheme() {
        return theme;
    }

    public void setTheme(ThemeMakeupConcrete theme) {
        this.theme = theme;
    }

    public ThemeMakeupConcrete getThemeBackup() {
        return themeBackup;
    }

    public void setThemeBackup(ThemeMakeupConcrete themeBackup) {
        this.themeBackup = themeBackup;
    }

    public RecentMakeupConcrete getLastRecentMakeup() {
        return lastRecentMakeup;
    }

    public void setLastRecentMakeup(RecentMakeupConcrete lastRecentMakeup) {
        this.lastRecentMakeup = lastRecentMakeup;
    }

    public RecentMakeupConcrete getRecentMakeup() {
        return recentMakeup;
    }

    public void setRecentMakeup(RecentMakeupConcrete recentMakeup) {
        this.recentMakeup = recentMakeup;
    }

    public ThemeMakeupCategory getThemeCategory() {
        return themeCategory;
    }

    public void setThemeCategory(ThemeMakeupCategory themeCategory) {
        this.themeCategory = themeCategory;
    }

    public SparseArray<Long> getLongValues() {
        return longValues;
    }

    public void setLongValues(SparseArray<Long> longValues) {
        // clone gives a new SparseArray, so later puts or removes on the caller's array do not
        // reach this one.
        this.longValues = longValues == null ? null : longValues.clone();
    }

    public HashMap<String, Integer> getFaceValueMap() {
        // Returns the stored copy itself; edits to it change the saved state.
        return faceValueMap;
    }

    public void setFaceValueMap(HashMap<String, Integer> faceValueMap) {
        // The copy holds the same Integer objects, which cannot change.
        this.faceValueMap = faceValueMap == null ? null : new HashMap<>(faceValueMap);
    }

    public SparseIntArray getNativeIndexMap() {
        return nativeIndexMap;
    }

    public void setNativeIndexMap(SparseIntArray nativeIndexMap) {
        // SparseIntArray holds plain ints, so the clone shares nothing with the caller's map.
        this.nativeIndexMap = nativeIndexMap == null ? null : nativeIndexMap.clone();
    }

    public boolean getFlag201() {
        return flag201;
    }

    public void setFlag201(boolean flag201) {
        this.flag201 = flag201;
    }

    public boolean getFlag3() {
        return flag3;
    }

    public void setFlag3(boolean flag3) {
        this.flag3 = flag3;
    }

    public SparseArray<Long> getOptionValues() {
        return optionValues;
    }

    public void setOptionValues(SparseArray<Long> optionValues) {
        this.optionValues = optionValues == null ? null : optionValues.clone();
    }

    public SparseArray<Long> getPartValues() {
        return partValues;
    }

    public void setPartValues(SparseArray<Long> partValues) {
        this.partValues = partValues == null ? null : partValues.clone();
    }
}
