/*
 * Tests the configured country code against a fixed list of uppercase two-letter codes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.region;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;

import java.util.Arrays;
import java.util.List;

public class RegionUtils {
    /**
     * Built once at class load by splitting the text on single spaces.
     */
    private static final List<String> ASIA = Arrays.asList(("AE AF AM AZ BD BH BN BT CN CY GE HK ID IL IN IQ IR JO "
            + "JP KG KH KP KR KW KZ LA LB LK MM MN MO MV MY NP OM PH PK PS QA SA SG SY TH TJ TL TM TR TW UZ VN YE").split(" "));

    /**
     * Whether the located country is in Asia.
     */
    public static boolean isAsia() {
        // The code is upper-cased first, so "jp" and "JP" both match; the lookup is a linear scan
        // of the list.
        return ASIA.contains(AppConfigChecker.getCountryCode().toUpperCase());
    }
}
