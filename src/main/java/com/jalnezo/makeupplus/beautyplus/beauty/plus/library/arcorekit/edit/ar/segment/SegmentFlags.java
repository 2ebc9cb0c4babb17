package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.segment;

/**
 * Holder for two independent booleans, as ARScene uses them: flag A whether the kernel can give
 * the segment, flag B whether it is enabled. Both start false, and no setter checks or links them.
 */
public class SegmentFlags {

    private boolean flagA;
    private boolean flagB;

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    public boolean getFlagA() {
        return flagA;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public boolean getFlagB() {
        return flagB;
    }
}
