/*
 * Accumulates flags by OR; hasFlags is true when any bit of the mask is set, not only when all
 * are.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag;

public class BitMask {

    private int bits;

    public void addFlags(int mask) {
        bits = mask | bits;
    }

    public boolean hasFlags(int mask) {
        return (mask & bits) != 0;
    }
}
