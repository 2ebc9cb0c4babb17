/*
 * Base for resolvers that map a parameter to a ResolveResult. Its helpers check loaded parts and
 * set their strength and color.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARWatermarkPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.PartColorWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;

public abstract class ParamResolver<Param, Result extends ResolveResult> {

    public ParamResolver() {
    }

    public abstract Result resolve(Param param);

    /**
     * Reads the path as a WATERMARK plist and casts the part; returns null when the file is absent
     * or the load yields nothing.
     */
    protected ARWatermark loadWatermark(String path) {
        ARWatermark watermark = null;
        ARWatermarkPart part = (ARWatermarkPart) PlistLoader
                .loadPlist(ARPlistDataType.WATERMARK, path);
        if (part != null) {
            watermark = part.getWatermark();
        }
        return watermark;
    }

    /**
     * Usable means non-null and not empty; both intensity helpers rely on this check.
     */
    protected boolean isPlistUsable(ARPlistDataBase base) {
        return base != null && !base.isEmpty();
    }

    protected boolean isExtraUsable(PartColorWrapper extra) {
        return extra != null && extra.isEnabled();
    }

    /**
     * 强度
     */
    protected boolean applyIntensity(ARAdjustPart adjustTemp, int intensity) {
        if (!isPlistUsable(adjustTemp)) {
            return false;
        }
        // Intensity is a percentage: 15 becomes alpha 0.15 and 100 becomes 1.0. Values outside
        // 0..100 are passed on without clamping.
        adjustTemp.setAlpha(intensity / 100.0f);
        return true;
    }

    /**
     * 强度+颜色
     */
    protected boolean applyIntensityWithExtra(ARAdjustPart adjustTemp,
                                              PartColorWrapper extraData, int intensity) {
        // The part is left untouched unless both the part and an enabled color wrapper are
        // present.
        if (!isPlistUsable(adjustTemp) || !isExtraUsable(extraData)) {
            return false;
        }
        adjustTemp.setAlpha(intensity / 100.0f);
        adjustTemp.setExtraParam(extraData);
        return true;
    }

}
