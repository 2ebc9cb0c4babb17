/*
 * Resolves a fixed blush look in two steps. First it loads a default-type mouth part for material
 * 2000053 at the low strength. Then it loads a blusher part for material 3000007 together with its
 * color data for material 10001 at the max strength. A missing mouth file stops resolution before
 * the blush files are read. On success the result holds the mouth part followed by the blush part;
 * on any failure the method logs and returns null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMouthPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>{@link MouthType} 为默认值</li>
 * <li>{@link PartPosition#BLUSHER} <code>materialId</code> 为3000007</li>
 * <li>{@link PartPosition#BLUSHER_COLOR} <code>materialId</code> 为10001</li>
 * </ul>
 *
 */
public class BlushResolver extends ParamResolver<Void, ResolveResult> {
    private static final String tag = "Debug_" + BlushResolver.class.getSimpleName();

    private static final MouthType defaultMouth = MouthType
            .getDefault();

    /**
     * Alpha for the blush part: 8 becomes 8 / 100 = 0.08 in applyIntensityWithExtra, or 1.0 when
     * full intensity is configured.
     */
    private static final int maxStrength = (AppConfig.isFullIntensity() ? 100 : 8);

    /**
     * Alpha for the mouth part: 15 becomes 0.15, or 1.0 under full intensity. Both constants are
     * read once at class load, so later config changes are not seen.
     */
    private static final int lowStrength = (AppConfig.isFullIntensity() ? 100 : 15);

    public ResolveResult resolve(Void param) {
        ResolveResult result = null;
        String mouthPartPath = null;
        String blushPartPath = null;
        String blushExtraPath = null;
        ARMouthPart mp = null;
        ARAdjustPart blush = null;
        mouthPartPath = MakeupPathUtil.getRealtimePartPath(PartPosition.MOUTH,
                2000053L);
        mp = PlistLoader.loadMouthPlist(mouthPartPath,
                defaultMouth);
        // applyIntensity returns false for a null or empty mouth part, which covers a missing
        // file; otherwise it sets the part's alpha.
        if (!applyIntensity(mp, lowStrength)) {
            Debug.b(tag, "resolve()... parseError(material lost)," +
                    "materialId=2000053");
            result = null;
        } else {
            blushPartPath = MakeupPathUtil.getRealtimePartPath(
                    PartPosition.BLUSHER, 3000007L);
            blushExtraPath = MakeupPathUtil.getRealtimePartPath(
                    PartPosition.BLUSHER_COLOR,
                    10001L);
            blush = PlistLoader.loadPlist(ARPlistDataType.BLUSHER, blushPartPath);
            // The part must be usable and its color wrapper present and enabled. If either fails,
            // the blush gets neither alpha nor color and both paths are logged.
            if (!applyIntensityWithExtra(blush, PlistLoader.loadExtra(blushExtraPath),
                    maxStrength)) {
                Debug.b(tag, "resolve()... parseError(material lost)," +
                        "partPath=[" + blushPartPath + "]");
                Debug.b(tag, "resolve()... parseError(material lost)," +
                        "partColorPath=[" + blushExtraPath + "]");
                result = null;
            } else {
                // The mouth is added first, so consumers see it before the blush.
                List<ARPlistDataBase> materials = new ArrayList<>();
                materials.add(mp);
                materials.add(blush);
                Debug.c(tag, "resolve()...success");
                result = new ResolveResult();
                result.setMaterials(materials);
            }
        }
        return result;
    }
}
