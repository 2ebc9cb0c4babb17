/*
 * Holds the makeup editing state for the face being edited and keeps a saved copy per face, keyed
 * "face_" plus the face index. Edits go into the working fields through setters. saveFaces writes
 * those fields into a FaceMakeupState for each given face, and loadFace copies a saved state back,
 * or resets to defaults when that face has none. Category values live in sparse maps keyed by
 * category number, except category 12, which is held in selectedIndex. getFaceMakeupList saves the
 * current face before listing each saved face's theme, and clearAll drops every saved face and
 * resets the working state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata.FaceDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.bean.FaceMakeupState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceMakeupCache {
    /**
     * Face index keys, cast from long to int, mapped to an index; a missing key reads as -1.
     */
    private SparseIntArray faceIndexMap;
    /**
     * String-keyed indexes, saved and restored per face along with the other working maps.
     */
    private HashMap<String, Integer> faceValueMap;
    /**
     * Saved state per face, keyed "face_" plus the face index, so face 2 is stored under "face_2".
     */
    private HashMap<String, FaceMakeupState> faceMakeups;
    private RecentMakeupConcrete lastRecentMakeup;
    private RecentMakeupConcrete recentMakeup;
    private int type;
    /**
     * Working value per category, read through getLongValueOr, which gives a default for a missing
     * category and sends category 12 to selectedIndex instead.
     */
    private SparseArray<Long> longValues;
    /**
     * countSelectedParts counts this as one extra part when it is positive; -1 means unset, and
     * setting category 12 puts it back to -1.
     */
    private long lastTime;
    /**
     * Only the flags for categories 201 and 3 are saved and restored per face; a missing category
     * reads as false.
     */
    private SparseBooleanArray flags;
    private SparseArray<Long> optionValues;
    private SparseIntArray nativeIndexMap;
    private SparseArray<Long> partValues;
    private SparseIntArray otherNativeIndexMap;
    private SparseIntArray clickCounts;
    /**
     * Holds the value of category 12, which getLongValueOr and setLongValue route here instead of
     * to longValues.
     */
    private long selectedIndex;
    private ThemeMakeupConcrete themeBackup;
    private ThemeMakeupConcrete theme;
    private ThemeMakeupCategory themeCategory;

    private FaceMakeupCache() {
        // A new cache starts on the none theme with -1 for selectedIndex and lastTime, which
        // clearAll also sets again.
        this.theme = ThemeMakeupManager.getInstance().getNoneConcrete();
        this.themeBackup = ThemeMakeupManager.getInstance().getNoneConcrete();
        this.selectedIndex = -1L;
        this.lastTime = -1L;
        this.faceIndexMap = new SparseIntArray();
        this.faceValueMap = new HashMap<String, Integer>(8);
        this.flags = new SparseBooleanArray();
        this.longValues = new SparseArray<Long>();
        this.optionValues = new SparseArray<Long>();
        this.partValues = new SparseArray<Long>();
        this.nativeIndexMap = new SparseIntArray();
        this.otherNativeIndexMap = new SparseIntArray();
        this.faceMakeups = new HashMap<String, FaceMakeupState>(8);
        this.clickCounts = new SparseIntArray();
    }

    public static FaceMakeupCache getInstance() {
        return InstanceHolder.instance;
    }

    private boolean isFlagSet(int category) {
        return this.flags.get(category);
    }

    public int getFaceIndex(final String key) {
        // containsKey is checked before get, so a missing key gives -1 instead of unboxing a null
        // Integer.
        if (this.faceValueMap.containsKey(key)) {
            return this.faceValueMap.get(key);
        }
        return -1;
    }

    public long getLongValue(final int category) {
        return this.getLongValueOr(category, -1L);
    }

    public long getLongValueOr(final int category, final long defaultValue) {
        // category 12 is kept in its own field, not in the map
        if (category == 12) {
            return this.selectedIndex;
        }
        // A missing category gives defaultValue, so getLongValue(5) is -1 until category 5 is set;
        // with no map held, the default is returned too.
        if (this.longValues != null) {
            return this.longValues.get(category, Long.valueOf(defaultValue));
        }
        return defaultValue;
    }

    public void setFlag(final int category, final boolean isSet) {
        this.flags.put(category, isSet);
    }

    /**
     * Most categories get defaultValue, while 201 and 402 get 0 and 3, 401, 1001 and 1101 get
     * fixed values; the option and part values are then emptied. SparseArray.append behaves like
     * put when a key is not above every key present, so the out-of-order keys still land sorted
     * and existing entries are overwritten.
     */
    public void resetDefaults(long defaultValue) {
        if (this.longValues == null) {
            this.longValues = new SparseArray<Long>();
        }
        this.longValues.append(1, Long.valueOf(defaultValue));
        this.longValues.append(2, Long.valueOf(defaultValue));
        this.longValues.append(201, Long.valueOf(0L));
        this.longValues.append(3, Long.valueOf(3000003L));
        this.longValues.append(6, Long.valueOf(defaultValue));
        this.longValues.append(4, Long.valueOf(defaultValue));
        this.longValues.append(401, Long.valueOf(40001L));
        this.longValues.append(402, Long.valueOf(0L));
        this.longValues.append(5, Long.valueOf(defaultValue));
        this.longValues.append(7, Long.valueOf(defaultValue));
        this.longValues.append(601, Long.valueOf(defaultValue));
        this.longValues.append(8, Long.valueOf(defaultValue));
        this.longValues.append(9, Long.valueOf(defaultValue));
        this.longValues.append(10, Long.valueOf(defaultValue));
        this.longValues.append(1001, Long.valueOf(20000L));
        this.longValues.append(11, Long.valueOf(defaultValue));
        this.longValues.append(1101, Long.valueOf(30000L));
        if (this.optionValues != null) {
            this.optionValues.clear();
        }
        if (this.partValues != null) {
            this.partValues.clear();
        }
    }

    public void setNativeIndex(long category, int index) {
        this.nativeIndexMap.put((int) category, index);
    }

    public void setRecentMakeup(RecentMakeupConcrete recentMakeup) {
        this.recentMakeup = recentMakeup;
    }

    public void setThemeCategory(ThemeMakeupCategory category) {
        this.themeCategory = category;
    }

    public void setTheme(ThemeMakeupConcrete theme) {
        this.theme = theme;
    }

    public void putFaceIndex(String face, int index) {
        this.faceValueMap.put(face, index);
    }

    /**
     * Each face reuses its saved state if there is one, or gets a new one, and every working field
     * is set on it under "face_" plus the index. A null faces array or a null faceMakeups map does
     * nothing, and saving the same face twice overwrites it.
     */
    public void saveFaces(int[] faces) {
        if (this.faceMakeups != null && faces != null) {
            for (int face : faces) {
                FaceMakeupState state = new FaceMakeupState();
                if (this.faceMakeups.containsKey("face_" + face)) {
                    state = this.faceMakeups.get("face_" + face);
                }
                state.setTheme(this.theme);
                state.setThemeBackup(this.themeBackup);
                state.setLastRecentMakeup(this.lastRecentMakeup);
                state.setRecentMakeup(this.recentMakeup);
                state.setThemeCategory(this.themeCategory);
                state.setLongValues(this.longValues);
                state.setFaceValueMap(this.faceValueMap);
                state.setNativeIndexMap(this.nativeIndexMap);
                state.setFlag201(this.isFlagSet(201));
                state.setFlag3(this.isFlagSet(3));
                state.setOptionValues(this.optionValues);
                state.setPartValues(this.partValues);
                this.faceMakeups.put("face_" + face, state);
            }
        }
    }

    /**
     * Reads optionValues, not longValues, giving -1 for a missing category.
     */
    public long getLongValueDefault(final int category) {
        return this.getOptionValue(category, -1L);
    }

    public ThemeMakeupConcrete getTheme() {
        return this.theme;
    }

    public void setLongValue(int category, long value) {
        // Category 12 sets selectedIndex and puts lastTime back to -1, so countSelectedParts no
        // longer counts it.
        if (category == 12) {
            this.selectedIndex = value;
            this.lastTime = -1L;
            return;
        }
        // A -1 for category 3 is replaced by the same value resetDefaults gives category 3.
        if (category == 3 && value == -1L) {
            this.longValues.put(category, Long.valueOf(3000003L));
            return;
        }
        this.longValues.put(category, Long.valueOf(value));
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setFaceIndex(final long faceIndex, final int index) {
        // The long key is cast to int, so keys outside the int range wrap: 4294967297 is stored
        // under 1. getFaceIndex(long) casts the same way.
        this.faceIndexMap.put((int) faceIndex, index);
    }

    public void setLastRecentMakeup(RecentMakeupConcrete lastRecentMakeup) {
        this.lastRecentMakeup = lastRecentMakeup;
    }

    public void setThemeBackup(ThemeMakeupConcrete backup) {
        this.themeBackup = backup;
    }

    /**
     * Keeps the entry but sets its theme to null, so getFaceMakeupList leaves it out. The key is
     * used as given, so it must carry the "face_" prefix to reach a face stored by saveFaces; an
     * unknown key gets a new state with a null theme.
     */
    public synchronized void clearFace(String key) {
        if (this.faceMakeups == null) {
            return;
        }
        FaceMakeupState state = new FaceMakeupState();
        if (this.faceMakeups.containsKey(key)) {
            state = this.faceMakeups.get(key);
        }
        state.setTheme((ThemeMakeupConcrete) null);
        this.faceMakeups.put(key, state);
    }

    public int getNativeIndex(long key) {
        // A category with no index reads as -1; the long key is cast to int, as in setNativeIndex.
        return this.nativeIndexMap.get((int) key, -1);
    }

    public RecentMakeupConcrete getRecentMakeup() {
        return this.recentMakeup;
    }

    /**
     * Restores a saved face, or resets to defaults when none is saved. Flags go through setFlag
     * because the flags array itself is not stored per face. The reset branch gives the face fresh
     * collections, so faces saved before keep theirs, and resetDefaults fills the fresh longValues.
     */
    public void loadFace(int face) {
        if (this.faceMakeups.containsKey("face_" + face)) {
            FaceMakeupState state = this.faceMakeups.get("face_" + face);
            this.nativeIndexMap = state.getNativeIndexMap();
            this.longValues = state.getLongValues();
            this.theme = state.getTheme();
            this.recentMakeup = state.getRecentMakeup();
            this.lastRecentMakeup = state.getLastRecentMakeup();
            this.themeBackup = state.getThemeBackup();
            this.themeCategory = state.getThemeCategory();
            this.faceValueMap = state.getFaceValueMap();
            this.setFlag(201, state.getFlag201());
            this.setFlag(3, state.getFlag3());
            this.optionValues = state.getOptionValues();
            this.partValues = state.getPartValues();
        } else {
            this.theme = ThemeMakeupManager.getInstance().getNoneConcrete();
            this.themeBackup = ThemeMakeupManager.getInstance().getNoneConcrete();
            this.recentMakeup = null;
            this.lastRecentMakeup = null;
            this.themeCategory = null;
            this.nativeIndexMap = new SparseIntArray();
            this.longValues = new SparseArray<Long>();
            this.partValues = new SparseArray<Long>();
            this.optionValues = new SparseArray<Long>();
            this.faceValueMap = new HashMap<String, Integer>(8);
            this.setFlag(201, false);
            this.setFlag(3, false);
            this.resetDefaults(-1L);
        }
    }

    public void setOptionValue(final int category, final long value) {
        // Option values are saved per face by saveFaces and emptied by resetDefaults.
        this.optionValues.put(category, value);
    }

    public void setNativeIndexOther(final long category, final int index) {
        this.otherNativeIndexMap.put((int) category, index);
    }

    public int getFaceIndex(final long faceIndex) {
        return this.faceIndexMap.get((int) faceIndex, -1);
    }

    public long getOptionValue(final int category, final long defaultValue) {
        if (this.optionValues != null) {
            return this.optionValues.get(category, Long.valueOf(defaultValue));
        }
        return defaultValue;
    }

    public RecentMakeupConcrete getLastRecentMakeup() {
        return this.lastRecentMakeup;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ThemeMakeupConcrete getThemeBackup() {
        return this.themeBackup;
    }

    public void incrementClickCount(int category) {
        // A category never clicked reads as 0, so the first call stores 1.
        int count = this.clickCounts.get(category, 0);
        this.clickCounts.put(category, count + 1);
    }

    public void setPartValue(final int category, final long value) {
        this.partValues.put(category, value);
    }

    public ThemeMakeupCategory getThemeCategory() {
        return this.themeCategory;
    }

    public void resetTheme() {
        // Resets only the per-category defaults and the option and part values; the theme fields
        // keep their current values.
        this.resetDefaults(-1L);
    }

    public long getLastTime() {
        return this.lastTime;
    }

    /**
     * Counts part values for which CategoryUtil.getValue is positive, skipping the listed
     * categories, then adds one for a positive lastTime. For example, parts {5 positive, 7 zero,
     * 401 positive} with lastTime 100 give 1 + 1 = 2, because 401 is skipped.
     */
    public int countSelectedParts() {
        if (this.partValues == null) {
            return 0;
        }
        int count = 0;
        for (int length = this.partValues.size(), i = 0; i < length; ++i) {
            int category = this.partValues.keyAt(i);
            // these categories are not counted as parts
            if (category != 201 && category != 1101 && category != 1001 && category != 3 && category != 401 && category != 402) {
                if (CategoryUtil.getValue(this.partValues.valueAt(i)) > 0L) {
                    ++count;
                }
            }
        }
        // a set last time counts as one more part
        if (this.lastTime > 0L) {
            ++count;
        }
        return count;
    }

    public List<MaterialManageExtra.FaceMakeup> getFaceMakeupList() {
        // Saves the current state into the selected face first, so the list includes edits not yet saved.
        saveFaces(new int[]{FaceDataManager.getInstance().getFaceIndex()});
        List<MaterialManageExtra.FaceMakeup> makes = new ArrayList<MaterialManageExtra.FaceMakeup>();
        if (this.faceMakeups != null) {
            // HashMap iteration order is unspecified, so the list does not follow face order;
            // faces whose theme is null, such as after clearFace, are left out.
            for (Map.Entry<String, FaceMakeupState> entry : this.faceMakeups.entrySet()) {
                ThemeMakeupConcrete theme = entry.getValue().getTheme();
                if (theme != null) {
                    MaterialManageExtra.FaceMakeup make = new MaterialManageExtra.FaceMakeup();
                    make.mFace = entry.getKey();
                    make.mMakeupId = theme.getMakeupId();
                    makes.add(make);
                }
            }
        }
        return makes;
    }

    /**
     * Empties every saved face, clears the working maps and flags in place, and sets the themes,
     * selectedIndex and lastTime back to the starting values the constructor uses.
     */
    public void clearAll() {
        if (this.faceMakeups != null) {
            this.faceMakeups.clear();
        }
        this.theme = ThemeMakeupManager.getInstance().getNoneConcrete();
        this.recentMakeup = null;
        this.themeBackup = ThemeMakeupManager.getInstance().getNoneConcrete();
        if (this.longValues != null) {
            this.longValues.clear();
        }
        if (this.nativeIndexMap != null) {
            this.nativeIndexMap.clear();
        }
        if (this.faceValueMap != null) {
            this.faceValueMap.clear();
        }
        this.selectedIndex = -1L;
        if (this.faceIndexMap != null) {
            this.faceIndexMap.clear();
        }
        if (this.optionValues != null) {
            this.optionValues.clear();
        }
        this.lastTime = -1L;
        if (this.partValues != null) {
            this.partValues.clear();
        }
        if (this.flags != null) {
            this.flags.clear();
        }
        this.themeCategory = null;
    }

    /**
     * Returns the live map, creating it when null, so changes a caller makes alter the saved
     * faces.
     */
    public HashMap<String, FaceMakeupState> getFaceMakeupMap() {
        if (this.faceMakeups == null) {
            this.faceMakeups = new HashMap<String, FaceMakeupState>(8);
        }
        return this.faceMakeups;
    }

    public int getType() {
        return this.type;
    }

    public SparseIntArray getClickCounts() {
        return this.clickCounts;
    }

    public void clearClickCounts() {
        this.clickCounts.clear();
    }

    /**
     * The instance is built once, when getInstance first uses this holder class, because the JVM
     * initializes a class on first use.
     */
    private static class InstanceHolder {
        static final FaceMakeupCache instance;

        static {
            instance = new FaceMakeupCache();
        }
    }
}
