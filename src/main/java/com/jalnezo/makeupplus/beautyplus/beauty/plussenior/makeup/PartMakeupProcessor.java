/*
 * Maps each native part id to the MakeupResolver subclass that handles it. getPartMakeup finds the
 * entry by id with a linear scan over values(), and getSchemeProcessor creates a resolver of that
 * class by reflection. Each constant keeps its last created instance in a field, so the enum holds
 * mutable state shared by all callers.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;

public enum PartMakeupProcessor {
    PART_CLEAR_MAKEUP(-1, ClearMakeup.class),
    PART_MAKEUP_FOUNDATION(1, FoundationMakeup.class),
    PART_MAKEUP_MOUTH(2, MouthMakeupPart.class),
    PART_MAKEUP_BRONZERS(6, BronzersMakeup.class),
    PART_MAKEUP_EYEBROW(4, EyebrowMakeup.class),
    PART_MAKEUP_EYE(5, EyeShadowMakeup.class),
    PART_MAKEUP_BlUSHER(3, BlusherMakeup.class),
    PART_MAKEUP_EYEPUPIL(7, EyePupilMakeup.class),
    PART_MAKEUP_ACCESSORIES(8, AccessoriesMakeup.class),
    PART_MAKEUP_DOUBLEEYELID(9, DoubleEyelidMakeup.class),
    PART_MAKEUP_EYELINE(10, EyelinerMakeup.class),
    PART_MAKEUP_EYELASH(11, EyelashMakeup.class),
    PART_MAKEUP_HAIRCOLOR(12, HairMakeup.class),
    PART_MAKEUP_MAKEUP_FIRST(13, MakeupFirstPart.class),
    PART_MAKEUP_MAKEUP_BACK(14, MakeupBackPart.class),
    PART_MAKEUP_WATER(17, WatermarkPart.class);

    private int id;
    /**
     * The last instance made by getSchemeProcessor; null until a creation succeeds.
     */
    private MakeupResolver mPartMakeupProcessor;
    private Class<? extends MakeupResolver> mPartMakeupProcessorCls;

    PartMakeupProcessor(int id, Class<? extends MakeupResolver> processorClass) {
        this.id = id;
        this.mPartMakeupProcessorCls = processorClass;
    }

    /**
     * Returns null for an id with no entry. Ids are unique across the constants, so the first
     * match is the only one.
     */
    public static PartMakeupProcessor getPartMakeup(int id) {
        for (PartMakeupProcessor item : values()) {
            if (item.id == id)
                return item;
        }
        return null;
    }

    /**
     * Creates a fresh processor instance on every call; if creation fails the
     * previously created instance (or null) is returned.
     */
    public
    @Nullable
    MakeupResolver getSchemeProcessor() {
        if (mPartMakeupProcessorCls != null) {
            try {
                // newInstance needs an accessible no-argument constructor. On failure, the stack
                // trace is printed and the field keeps its earlier value.
                mPartMakeupProcessor = mPartMakeupProcessorCls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mPartMakeupProcessor;
    }

}
