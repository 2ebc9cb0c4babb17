/*
 * Supplies the default mouth finish types as a fixed-size list of two entries, MOIST followed by
 * MATT.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material.catalog;

import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;

import java.util.Arrays;
import java.util.List;

public class MouthTypeDefaults {

    public static List<MouthType> defaultMouthTypes() {
        return Arrays.asList(MouthType.MOIST
                , MouthType.MATT
        );
    }
}
