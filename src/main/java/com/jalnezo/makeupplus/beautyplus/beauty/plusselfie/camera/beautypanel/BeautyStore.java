/*
 * Wraps the caller's array without copying it, so slider edits show in getValues at once, while
 * copyValues gives a snapshot. The changed flags start all false and are set only by committed
 * edits; reset clears them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.beautypanel;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component.CameraRealTimeMakeupManager.FaceLiftPart;

/**
 * Slider values of the beauty panel, indexed by FaceLiftPart ordinal, with a flag per value that
 * changed since loading so only those are written back.
 */
class BeautyStore {
    private final int[] values;
    private final boolean[] changed;
    private FaceLiftPart currentPart;

    /**
     * The array must have at least one slot per FaceLiftPart, since lookups index by ordinal.
     */
    BeautyStore(int[] values) {
        this.values = values;
        this.changed = new boolean[values.length];
    }

    void setCurrentPart(FaceLiftPart part) {
        currentPart = part;
    }

    FaceLiftPart getCurrentPart() {
        return currentPart;
    }

    int getValue(FaceLiftPart part) {
        return values[part.ordinal()];
    }

    /**
     * Only a committed value counts as changed.
     */
    void setCurrentValue(int value, boolean commit) {
        // With no current part set, edits are dropped.
        if (currentPart == null) {
            return;
        }
        values[currentPart.ordinal()] = value;
        if (commit) {
            changed[currentPart.ordinal()] = true;
        }
    }

    boolean isAllDefault() {
        for (FaceLiftPart part : FaceLiftPart.values()) {
            // Every part is compared against its own default, so one moved slider makes this
            // false.
            if (values[part.ordinal()] != part.getDefaultValue()) {
                return false;
            }
        }
        return true;
    }

    void reset() {
        for (FaceLiftPart part : FaceLiftPart.values()) {
            values[part.ordinal()] = part.getDefaultValue();
            changed[part.ordinal()] = false;
        }
    }

    int[] getValues() {
        return values;
    }

    boolean[] getChangedFlags() {
        return changed;
    }

    int[] copyValues() {
        return values.clone();
    }
}
