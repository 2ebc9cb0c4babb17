/*
 * Answers feature questions for the app; only the age gate and the Asia check depend on data, the
 * rest return fixed values. The age gate looks up the stored country code in a fixed set and
 * caches the answer in a static Boolean. reset must therefore be called after the country changes,
 * or the old answer stays.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.region.RegionUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which features are on. Most are on everywhere; the age gate, and with it the photo collection
 * and GInsight being off, applies in the countries whose privacy law asks for a minimum age. The
 * country is read once and again after reset (on a country switch).
 */
public class FeatureSwitch {
    private static final Set<String> AGE_CHECK_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU",
            "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK"));
    /**
     * The same countries by their ISO 3166 numeric code, the account's country id.
     */
    private static final Set<Integer> AGE_CHECK_COUNTRY_IDS = new HashSet<>(Arrays.asList(
            40, 56, 100, 196, 203, 276, 208, 233, 724, 246, 250, 826, 300, 191, 348,
            372, 352, 380, 438, 440, 442, 428, 470, 528, 578, 616, 620, 642, 752, 705, 703));
    /**
     * null means not computed yet. reset sets it back so the next isAgeCheckEnabled reads the
     * country again.
     */
    private static Boolean ageCheck;

    public static void reset() {
        ageCheck = null;
    }

    public static boolean isAgeCheckCountry(int countryId) {
        // Checks an account's numeric country id directly against the set; it neither uses nor
        // touches the cached value.
        return AGE_CHECK_COUNTRY_IDS.contains(countryId);
    }

    public static boolean isAgeCheckEnabled() {
        Boolean check = ageCheck;
        if (check == null) {
            // The stored code is upper-cased before the lookup, so de and DE both match. A code
            // outside the set, including one never stored, caches false.
            ageCheck = check = AGE_CHECK_COUNTRIES.contains(AppConfigChecker.getCountryCode().toUpperCase());
        }
        return check;
    }

    public static boolean isCollectionDisabled() {
        // Both this and the next switch simply follow the age gate, so they turn off in exactly
        // the same countries.
        return isAgeCheckEnabled();
    }

    public static boolean isGinsightDisabled() {
        return isAgeCheckEnabled();
    }

    public static boolean isAsia() {
        return RegionUtils.isAsia();
    }

    public static boolean isSimpleMode() {
        return false;
    }

    public static boolean isAccountEnabled() {
        return true;
    }

    public static boolean isExtraFeatureEnabled() {
        return true;
    }

    public static boolean isEntranceEnabled() {
        return true;
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isHighEnd() {
        return true;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isMirrorPreviewEnabled() {
        return true;
    }

    public static boolean shouldDecodeMaterial() {
        return true;
    }

    public static boolean isPlainMaterial() {
        // Always the opposite of shouldDecodeMaterial, which returns true, so this returns false.
        return !shouldDecodeMaterial();
    }
}
