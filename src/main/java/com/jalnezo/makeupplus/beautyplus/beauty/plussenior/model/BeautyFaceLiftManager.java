/*
 * Tracks the strength of each of eleven face beauty parts in a single shared manager, keyed by
 * each part's numeric id. Three maps hold the state: current values that the setters edit, a base
 * value per part, and per-device defaults. setValue never changes the base values; loading,
 * setBaseValue and the restore methods do. Values are read from BeautySettingsStore at
 * construction and on reset. Writes go back to that store only while beauty is not disabled and
 * sync is on. Snapshots copy the current values and selected part under an index so that
 * restoreSnapshot can switch back to them, and smoothing and whitening carry across the switch
 * unchanged.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model;

import android.support.annotation.StringRes;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.ARFaceLiftPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.abtest.ABTestingManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.BeautySettingsStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeautyFaceLiftManager {

    /**
     * Holder idiom: the JVM initialises this nested class on the first getInstance call, so the
     * manager is built lazily and only once, even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final BeautyFaceLiftManager instance = new BeautyFaceLiftManager();
    }

    public static BeautyFaceLiftManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The fourth constructor argument is the id used as the key in every map here and in
     * snapshots. Ids do not follow declaration order (WHITEN is 10, FOREHEAD is 9), so look parts
     * up by id, never by ordinal. twoWayAdjust is true for CHIN, NOSE_BRIDGE, NOSE_TIP, MOUTH,
     * MOUTH_HEIGHT and FOREHEAD, and restoreSnapshot starts those at 50 and the rest at 0. SMOOTH
     * and WHITEN have no ARFaceLiftPart.
     */
    public enum FaceLiftPart {
        SMOOTH(null, R.string.camera_beauty_setting_smooth, "磨皮", 0, "磨皮", false, R.string.icon_selfie_beauty_smooth),
        WHITEN(null, R.string.camera_beauty_setting_whiten, "美白", 10, "美白", false, R.string.icon_selfie_beauty_whiten),
        BIG_EYE(ARFaceLiftPart.BIG_EYE, R.string.camera_beauty_setting_eyes, "大眼", 1, "大眼", false, R.string.face_lift_big_eye),
        THIN_FACE(ARFaceLiftPart.THIN_FACE, R.string.camera_beauty_setting_face, "瘦脸", 2, "瘦脸", false, R.string.face_lift_thin_face),
        CHIN(ARFaceLiftPart.CHIN, R.string.ar_camera_beauty_chin, "下巴", 3, "下巴", true, R.string.face_lift_chin),
        NOSE(ARFaceLiftPart.NOSE, R.string.ar_camera_beauty_nose, "鼻翼", 4, "鼻翼", false, R.string.face_lift_nose),
        NOSE_BRIDGE(ARFaceLiftPart.NOSE_BRIDGE, R.string.ar_camera_beauty_nose_bridge, "鼻梁", 5, "鼻梁", true, R.string.face_lift_nose_bridge),
        NOSE_TIP(ARFaceLiftPart.NOSE_TIP, R.string.ar_camera_beauty_nose_tip, "鼻尖", 6, "鼻尖", true, R.string.face_lift_nose_tip),
        MOUTH(ARFaceLiftPart.MOUTH, R.string.ar_camera_beauty_mouth, "唇形", 7, "唇形", true, R.string.face_lift_mouth),
        MOUTH_HEIGHT(ARFaceLiftPart.MOUTH_HEIGHT, R.string.ar_camera_beauty_mouth_height, "唇高", 8, "唇高", true, R.string.face_lift_mouth_height),
        FOREHEAD(ARFaceLiftPart.FOREHEAD, R.string.ar_camera_beauty_forehead, "发际线", 9, "发际线", true, R.string.face_lift_forehead);

        private ARFaceLiftPart mARFaceLiftPart;
        private int mFaceLiftId;
        @StringRes
        private int mStrId;
        private String mStatisticsProgressKey;
        private String mStatisticsValue;
        private int mIconStringId;
        private boolean mTwoWayAdjust;

        /**
         * Parameter order differs from field order: the statistics value comes third, the id
         * fourth and the progress key fifth, so check positions when adding a constant.
         */
        FaceLiftPart(ARFaceLiftPart arFaceLiftPart, @StringRes int strId, String statisticsValue, int faceLiftId, String statisticsProgressKey, boolean twoWayAdjust, int iconStringId) {
            mARFaceLiftPart = arFaceLiftPart;
            mStrId = strId;
            mStatisticsValue = statisticsValue;
            mFaceLiftId = faceLiftId;
            mStatisticsProgressKey = statisticsProgressKey;
            mTwoWayAdjust = twoWayAdjust;
            mIconStringId = iconStringId;
        }

        /**
         * Linear scan over all constants. An id with no match, such as 42, yields SMOOTH rather
         * than null, so callers always get a part, but an unknown id is treated as smoothing.
         */
        public static FaceLiftPart getFaceLiftPart(int faceLiftId) {
            for (FaceLiftPart faceLiftPart : FaceLiftPart.values()) {
                if (faceLiftPart.getFaceLiftId() == faceLiftId) {
                    return faceLiftPart;
                }
            }
            return FaceLiftPart.SMOOTH;
        }

        public ARFaceLiftPart getARFaceLiftPart() {
            return mARFaceLiftPart;
        }

        @StringRes
        public int getStrId() {
            return mStrId;
        }

        public String getStatisticsValue() {
            return mStatisticsValue;
        }

        public int getFaceLiftId() {
            return mFaceLiftId;
        }

        public String getStatisticsProgressKey() {
            return mStatisticsProgressKey;
        }

        public int getIconStringId() {
            return mIconStringId;
        }

        public boolean isTwoWayAdjust() {
            return mTwoWayAdjust;
        }
    }

    /**
     * Non-static inner class, so instances come only from a manager, here in createSnapshots.
     * values holds a copy of the manager's values taken when the snapshot was made. statisticsMap
     * maps each part's statistics progress key to that value as a string.
     */
    public class FaceSnapshot {
        private ConcurrentHashMap<String, String> statisticsMap;
        private ConcurrentHashMap<Integer, Integer> values;
        private FaceLiftPart part;

        private void setPart(FaceLiftPart part) {
            this.part = part;
        }

        /**
         * Both maps are created on the first call. Entries are copied one by one, so later edits
         * to the source map do not reach the snapshot. Example: a source of {1:30} gives values
         * {1:30} and maps BIG_EYE's progress key to "30". A key that matches no part resolves to
         * SMOOTH, so it can overwrite SMOOTH's statistics entry.
         */
        private void putValues(ConcurrentHashMap<Integer, Integer> valuesSrc) {
            if (null == values) {
                values = new ConcurrentHashMap<>();
            }
            if (null == statisticsMap) {
                statisticsMap = new ConcurrentHashMap<>();
            }

            for (Map.Entry<Integer, Integer> entry : valuesSrc.entrySet()) {
                values.put(entry.getKey(), entry.getValue());
                statisticsMap.put(FaceLiftPart.getFaceLiftPart(entry.getKey()).getStatisticsProgressKey(), String.valueOf(entry.getValue()));
            }
        }

        private ConcurrentHashMap<Integer, Integer> getValues() {
            return values;
        }

        private FaceLiftPart getPart() {
            return part;
        }

        /**
         * Stays null until putValues has run.
         */
        public ConcurrentHashMap<String, String> getStatisticsMap() {
            return statisticsMap;
        }
    }

    /**
     * Snapshots are stored under "face_" + index and filled by createSnapshots.
     */
    private HashMap<String, FaceSnapshot> faceSnapshots;
    //当前值，手动调节时修改value
    private ConcurrentHashMap<Integer, Integer> values = new ConcurrentHashMap<>();
    /**
     * Per-part reference value. It is seeded equal to values on load, left alone when setValue
     * changes values, and overwritten by setBaseValue, restoreSnapshot and restoreDefaults.
     */
    private ConcurrentHashMap<Integer, Integer> baseValues = new ConcurrentHashMap<>();
    //各部位默认值，用于还原默认及比较
    private ConcurrentHashMap<Integer, Integer> defaultValues = new ConcurrentHashMap<>();
    /**
     * Built on first use by getPartList.
     */
    private List<FaceLiftPart> faceLiftParts;

    /**
     * The part that setCurrentValue and setCurrentBaseValue act on.
     */
    private FaceLiftPart currentPart;
    private boolean highEnd;
    /**
     * Read once at construction. When true, loading uses fixed 0 or 50 instead of the store, and
     * nothing is written back.
     */
    private boolean beautyDisabled;
    /**
     * Gates every write to BeautySettingsStore; reset turns it back on.
     */
    private boolean syncEnabled;

    /**
     * The flags must be set before initValues and initDefaults, because every default getter reads
     * highEnd and beautyDisabled. Called earlier, the getters would see both flags false and
     * return the low-end, enabled defaults.
     */
    private BeautyFaceLiftManager() {
        faceSnapshots = new HashMap<>(16);
        highEnd = isSupportedDevice();
        beautyDisabled = ABTestingManager.isBeautyDisabled();
        syncEnabled = true;
        currentPart = FaceLiftPart.getFaceLiftPart(BeautySettingsStore.getCurrentType());
        initValues();
        initDefaults();
    }

    /**
     * Mirrors one part's value into its BeautySettingsStore setter. It does nothing when beauty is
     * disabled or sync is off, which leaves only the in-memory change made by setValue.
     */
    private void applyToEngine(FaceLiftPart part, int value) {
        if (beautyDisabled || !syncEnabled) {
            return;
        }
        switch (part) {
            case SMOOTH:
                BeautySettingsStore.setSmoothValue(value);
                break;
            case WHITEN:
                BeautySettingsStore.setWhitenValue(value);
                break;
            case BIG_EYE:
                BeautySettingsStore.setBigEyesValue(value);
                break;
            case THIN_FACE:
                BeautySettingsStore.setThinFaceValue(value);
                break;
            case CHIN:
                BeautySettingsStore.setChinValue(value);
                break;
            case NOSE:
                BeautySettingsStore.setNoseValue(value);
                break;
            case NOSE_BRIDGE:
                BeautySettingsStore.setNoseBridgeValue(value);
                break;
            case NOSE_TIP:
                BeautySettingsStore.setNoseTipValue(value);
                break;
            case MOUTH:
                BeautySettingsStore.setMouthValue(value);
                break;
            case MOUTH_HEIGHT:
                BeautySettingsStore.setMouthHeightValue(value);
                break;
            case FOREHEAD:
                BeautySettingsStore.setForeheadValue(value);
                break;
        }
    }

    /**
     * Seeds values and baseValues with the same number for each part. When beauty is enabled, each
     * stored value is read with the part's default passed along; on a high-end device BIG_EYE
     * passes 30. When disabled, the store is not read: SMOOTH, WHITEN, BIG_EYE, THIN_FACE and NOSE
     * take 0, and the other six take 50.
     */
    private void initValues() {
        for (FaceLiftPart part : FaceLiftPart.values()) {
            int value;
            switch (part) {
                case SMOOTH:
                    if (beautyDisabled) {
                        value = 0;
                    } else {
                        value = BeautySettingsStore.getSmoothValue(getSmoothDefault());
                    }
                    break;
                case WHITEN:
                    if (beautyDisabled) {
                        value = 0;
                    } else {
                        value = BeautySettingsStore.getWhitenValue(getWhitenDefault());
                    }
                    break;
                case BIG_EYE:
                    if (beautyDisabled) {
                        value = 0;
                    } else {
                        value = BeautySettingsStore.getBigEyesValue(getBigEyeDefault());
                    }
                    break;
                case THIN_FACE:
                    if (beautyDisabled) {
                        value = 0;
                    } else {
                        value = BeautySettingsStore.getThinFaceValue(getThinFaceDefault());
                    }
                    break;
                case CHIN:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getChinValue(getChinDefault());
                    }
                    break;
                case NOSE:
                    if (beautyDisabled) {
                        value = 0;
                    } else {
                        value = BeautySettingsStore.getNoseValue(getNoseDefault());
                    }
                    break;
                case NOSE_BRIDGE:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getNoseBridgeValue(getNoseBridgeDefault());
                    }
                    break;
                case NOSE_TIP:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getNoseTipValue(getNoseTipDefault());
                    }
                    break;
                case MOUTH:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getMouthValue(getMouthDefault());
                    }
                    break;
                case MOUTH_HEIGHT:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getMouthHeightValue(getMouthHeightDefault());
                    }
                    break;
                case FOREHEAD:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getForeheadValue(getForeheadDefault());
                    }
                    break;
                // Every constant has its own case, so this branch is not reached with the current
                // enum.
                default:
                    value = 0;
                    break;
            }

            values.put(part.getFaceLiftId(), value);
            baseValues.put(part.getFaceLiftId(), value);
        }
    }

    /**
     * Filled only here, at construction. reset does not rebuild it, so changes made through
     * setDefaultValue survive reset. High-end and enabled: SMOOTH 20, WHITEN 5, BIG_EYE 30,
     * THIN_FACE 20, CHIN 65, NOSE 55, the rest 50. Low-end: SMOOTH 15, WHITEN 0, BIG_EYE 15, NOSE
     * 25.
     */
    private void initDefaults() {
        defaultValues.put(FaceLiftPart.SMOOTH.getFaceLiftId(), getSmoothDefault());
        defaultValues.put(FaceLiftPart.WHITEN.getFaceLiftId(), getWhitenDefault());
        defaultValues.put(FaceLiftPart.BIG_EYE.getFaceLiftId(), getBigEyeDefault());
        defaultValues.put(FaceLiftPart.THIN_FACE.getFaceLiftId(), getThinFaceDefault());
        defaultValues.put(FaceLiftPart.CHIN.getFaceLiftId(), getChinDefault());
        defaultValues.put(FaceLiftPart.NOSE.getFaceLiftId(), getNoseDefault());
        defaultValues.put(FaceLiftPart.NOSE_BRIDGE.getFaceLiftId(), getNoseBridgeDefault());
        defaultValues.put(FaceLiftPart.NOSE_TIP.getFaceLiftId(), getNoseTipDefault());
        defaultValues.put(FaceLiftPart.MOUTH.getFaceLiftId(), getMouthDefault());
        defaultValues.put(FaceLiftPart.MOUTH_HEIGHT.getFaceLiftId(), getMouthHeightDefault());
        defaultValues.put(FaceLiftPart.FOREHEAD.getFaceLiftId(), getForeheadDefault());
    }

    private boolean isSupportedDevice() {
        return FeatureSwitch.isHighEnd();
    }

    /**
     * Returns 0 for a null part. Otherwise it returns the cached current value. If the part has no
     * entry, the value is loaded the same way initValues does and stored in both values and
     * baseValues, so a first read also sets the base.
     */
    public int getValue(FaceLiftPart target) {
        if (null == target) {
            return 0;
        }
        if (values.containsKey(target.getFaceLiftId())) {
            return values.get(target.getFaceLiftId());
        } else {
            int value = 0;
            switch (target) {
                case SMOOTH:
                    if (beautyDisabled) {
                        value = 0;
                    } else {
                        value = BeautySettingsStore.getSmoothValue(getSmoothDefault());
                    }
                    break;
                case WHITEN:
                    if (beautyDisabled) {
                        value = 0;
                    } else {
                        value = BeautySettingsStore.getWhitenValue(getWhitenDefault());
                    }
                    break;
                case BIG_EYE:
                    if (beautyDisabled) {
                        value = 0;
                    } else {
                        value = BeautySettingsStore.getBigEyesValue(getBigEyeDefault());
                    }
                    break;
                case THIN_FACE:
                    if (beautyDisabled) {
                        value = 0;
                    } else {
                        value = BeautySettingsStore.getThinFaceValue(getThinFaceDefault());
                    }
                    break;
                case CHIN:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getChinValue(getChinDefault());
                    }
                    break;
                case NOSE:
                    if (beautyDisabled) {
                        value = 0;
                    } else {
                        value = BeautySettingsStore.getNoseValue(getNoseDefault());
                    }
                    break;
                case NOSE_BRIDGE:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getNoseBridgeValue(getNoseBridgeDefault());
                    }
                    break;
                case NOSE_TIP:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getNoseTipValue(getNoseTipDefault());
                    }
                    break;
                case MOUTH:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getMouthValue(getMouthDefault());
                    }
                    break;
                case MOUTH_HEIGHT:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getMouthHeightValue(getMouthHeightDefault());
                    }
                    break;
                case FOREHEAD:
                    if (beautyDisabled) {
                        value = 50;
                    } else {
                        value = BeautySettingsStore.getForeheadValue(getForeheadDefault());
                    }
                    break;
            }

            values.put(target.getFaceLiftId(), value);
            baseValues.put(target.getFaceLiftId(), value);
            return value;
        }
    }

    /**
     * Applies to currentPart; call setCurrentPart first to target another part.
     */
    public void setCurrentValue(int value) {
        setValue(currentPart, value);
    }

    /**
     * Always updates the in-memory value. The store write depends on the flags checked in
     * applyToEngine. baseValues is not touched, and a null part is ignored.
     */
    public void setValue(FaceLiftPart part, int value) {
        if (null == part) {
            return;
        }
        values.put(part.getFaceLiftId(), value);
        applyToEngine(part, value);
    }

    /**
     * While false, setValue, restoreDefaults and setCurrentPart change only memory and leave
     * BeautySettingsStore as it was.
     */
    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /**
     * Each index gets its own snapshot holding the same current part and a separate copy of the
     * current values. Reusing an index replaces the earlier snapshot, and an empty array adds
     * nothing.
     */
    public void createSnapshots(int[] indices) {
        if (null == faceSnapshots || null == indices) {
            return;
        }
        FaceSnapshot faceSnapshot;
        for (int index : indices) {
            faceSnapshot = new FaceSnapshot();
            faceSnapshot.setPart(currentPart);
            faceSnapshot.putValues(values);
            faceSnapshots.put("face_" + index, faceSnapshot);
        }
    }

    /**
     * True only when every part's entry, after CategoryUtil.getValue, equals that part's default;
     * a null map gives false. Example on a high-end, enabled device: a map whose CHIN entry is 50
     * fails because CHIN's default is 65.
     */
    public boolean matchesDefaults(ConcurrentHashMap<Integer, Integer> filterValues) {
        if (null == filterValues) {
            return false;
        }
        for (FaceLiftPart part : FaceLiftPart.values()) {
            int value = CategoryUtil.getValue(filterValues.get(part.getFaceLiftId()));
            if (value != getDefaultValue(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * -1 stands for a null part or a part with no base entry.
     */
    public int getBaseValue(FaceLiftPart target) {
        if (null == target) {
            return -1;
        }
        if (baseValues.containsKey(target.getFaceLiftId())) {
            return baseValues.get(target.getFaceLiftId());
        }
        return -1;
    }

    /**
     * Returns the live map, not a copy, so writes through it skip applyToEngine. restoreSnapshot
     * replaces this field, so a reference held from before that call no longer tracks the manager.
     */
    public ConcurrentHashMap<Integer, Integer> getValues() {
        return values;
    }

    /**
     * Same as setBaseValue, applied to currentPart.
     */
    public void setCurrentBaseValue(int value) {
        setBaseValue(currentPart, value);
    }

    /**
     * Moves only the reference value; neither values nor BeautySettingsStore change.
     */
    public void setBaseValue(FaceLiftPart part, int value) {
        if (null == part) {
            return;
        }
        baseValues.put(part.getFaceLiftId(), value);
    }

    /**
     * -1 for a null part or a missing entry. initDefaults gives every constant an entry at
     * construction.
     */
    public int getDefaultValue(FaceLiftPart target) {
        if (null == target) {
            return -1;
        }
        if (defaultValues.containsKey(target.getFaceLiftId())) {
            return defaultValues.get(target.getFaceLiftId());
        }
        return -1;
    }

    /**
     * Moves the default restoreDefaults brings back; a null part is ignored.
     */
    public void setDefaultValue(FaceLiftPart part, int value) {
        if (null == part) {
            return;
        }
        defaultValues.put(part.getFaceLiftId(), value);
    }

    /**
     * Live map, not a copy.
     */
    public ConcurrentHashMap<Integer, Integer> getBaseValues() {
        return baseValues;
    }

    /**
     * Smoothing and whitening are read before values is replaced and written back afterwards, so
     * they keep their current numbers whatever the snapshot holds. Moving those two reads below
     * the swap would take them from the snapshot instead. With no snapshot for the index,
     * currentPart is read again from the store and every part starts at 50 if two-way, else 0.
     * baseValues is then overwritten with the new values. Nothing is written to the store.
     */
    public void restoreSnapshot(int index) {
        int smooth = getValue(FaceLiftPart.SMOOTH);
        int whiten = getValue(FaceLiftPart.WHITEN);
        if (null != faceSnapshots && faceSnapshots.containsKey("face_" + index)) {
            FaceSnapshot faceSnapshot = faceSnapshots.get("face_" + index);
            currentPart = faceSnapshot.getPart();
            values = faceSnapshot.getValues();
        } else {
            int defaultValue;
            currentPart = FaceLiftPart.getFaceLiftPart(BeautySettingsStore.getCurrentType());
            values = new ConcurrentHashMap<>();
            for (FaceLiftPart faceLiftPart : FaceLiftPart.values()) {
                defaultValue = faceLiftPart.isTwoWayAdjust() ? 50 : 0;
                values.put(faceLiftPart.getFaceLiftId(), defaultValue);
            }
        }
        values.put(FaceLiftPart.SMOOTH.getFaceLiftId(), smooth);
        values.put(FaceLiftPart.WHITEN.getFaceLiftId(), whiten);
        baseValues.putAll(values);
    }

    public FaceLiftPart getCurrentPart() {
        return currentPart;
    }

    /**
     * The in-memory part is always updated. Its id is saved to the store only when beauty is
     * enabled and sync is on. So after reset, which reads the part back from the store, a part
     * chosen while sync was off is not restored.
     */
    public void setCurrentPart(FaceLiftPart currentPart) {
        this.currentPart = currentPart;
        if (beautyDisabled || !syncEnabled) {
            return;
        }
        BeautySettingsStore.setCurrentType(currentPart.getFaceLiftId());
    }

    /**
     * Clears current values, base values and snapshots, reads the current part from the store,
     * reloads values through initValues, and turns sync back on. defaultValues and the cached part
     * list are kept.
     */
    public void reset() {
        if (null != values) {
            values.clear();
        }
        if (null != baseValues) {
            baseValues.clear();
        }
        if (null != faceSnapshots) {
            faceSnapshots.clear();
        }
        currentPart = FaceLiftPart.getFaceLiftPart(BeautySettingsStore.getCurrentType());
        initValues();
        syncEnabled = true;
    }

    /**
     * Returns the cached field itself, not a copy. The list is refilled only when empty, so a
     * caller that clears it gets the full list back on the next call. The order matches the enum's
     * declaration order.
     */
    public List<FaceLiftPart> getPartList() {
        if (null == faceLiftParts) {
            faceLiftParts = new ArrayList<>();
        }
        if (faceLiftParts.isEmpty()) {
            faceLiftParts.add(FaceLiftPart.SMOOTH);
            faceLiftParts.add(FaceLiftPart.WHITEN);
            faceLiftParts.add(FaceLiftPart.BIG_EYE);
            faceLiftParts.add(FaceLiftPart.THIN_FACE);
            faceLiftParts.add(FaceLiftPart.CHIN);
            faceLiftParts.add(FaceLiftPart.NOSE);
            faceLiftParts.add(FaceLiftPart.NOSE_BRIDGE);
            faceLiftParts.add(FaceLiftPart.NOSE_TIP);
            faceLiftParts.add(FaceLiftPart.MOUTH);
            faceLiftParts.add(FaceLiftPart.MOUTH_HEIGHT);
            faceLiftParts.add(FaceLiftPart.FOREHEAD);
        }
        return faceLiftParts;
    }

    public HashMap<String, FaceSnapshot> getFaceSnapshots() {
        return faceSnapshots;
    }

    /**
     * Base values take the defaults first. Then each part goes through setValue, so current values
     * match the defaults too. When sync is on and beauty is enabled, each default is also written
     * to the store.
     */
    public void restoreDefaults() {
        baseValues.putAll(defaultValues);
        for (FaceLiftPart faceLiftPart : FaceLiftPart.values()) {
            setValue(faceLiftPart, getDefaultValue(faceLiftPart));
        }
    }

    /**
     * Example: 0 when beauty is disabled, 20 on a high-end device, 15 otherwise.
     */
    public int getSmoothDefault() {
        if (beautyDisabled) {
            return 0;
        } else if (highEnd) {
            return 20;
        } else {
            return 15;
        }
    }

    public int getWhitenDefault() {
        if (beautyDisabled) {
            return 0;
        } else if (highEnd) {
            return 5;
        } else {
            return 0;
        }
    }

    public int getBigEyeDefault() {
        if (beautyDisabled) {
            return 0;
        } else if (highEnd) {
            return 30;
        } else {
            return 15;
        }
    }

    /**
     * Unlike smoothing, the result does not depend on highEnd: 0 when disabled, else 20.
     */
    public int getThinFaceDefault() {
        if (beautyDisabled) {
            return 0;
        } else {
            return 20;
        }
    }

    /**
     * Two-way part: 50 when disabled, 65 otherwise.
     */
    public int getChinDefault() {
        if (beautyDisabled) {
            return 50;
        } else {
            return 65;
        }
    }

    public int getNoseDefault() {
        if (beautyDisabled) {
            return 0;
        } else if (highEnd) {
            return 55;
        } else {
            return 25;
        }
    }

    /**
     * 50 in either case, like the three getters after it.
     */
    public int getNoseBridgeDefault() {
        if (beautyDisabled) {
            return 50;
        } else {
            return 50;
        }
    }

    public int getNoseTipDefault() {
        if (beautyDisabled) {
            return 50;
        } else {
            return 50;
        }
    }

    public int getMouthDefault() {
        if (beautyDisabled) {
            return 50;
        } else {
            return 50;
        }
    }

    public int getMouthHeightDefault() {
        if (beautyDisabled) {
            return 50;
        } else {
            return 50;
        }
    }

    public int getForeheadDefault() {
        if (beautyDisabled) {
            return 50;
        } else {
            return 50;
        }
    }
}
