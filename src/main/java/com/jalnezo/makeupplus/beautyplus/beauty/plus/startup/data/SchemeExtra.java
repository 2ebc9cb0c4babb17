/*
 * Plain mutable holder with public fields and no validation; defaults are null, false and 0.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.data;

/** The link the app was started with, and whether it came from outside or from an outer push. */
public class SchemeExtra {
    public String url;
    public boolean isFromOuterScheme;
    public boolean isFromOuterPush;
    public int outerPushType;
}
