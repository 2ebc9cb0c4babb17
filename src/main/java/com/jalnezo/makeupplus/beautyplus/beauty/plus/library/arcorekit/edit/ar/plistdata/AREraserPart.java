/*
 * A plist part that relies only on the base class's loading; its applyCustom pushes no values.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

public class AREraserPart extends ARPlistDataBase {
    @Override
    protected void applyCustom() {
        // 擦除没有太多东西需要设置
    }
}
