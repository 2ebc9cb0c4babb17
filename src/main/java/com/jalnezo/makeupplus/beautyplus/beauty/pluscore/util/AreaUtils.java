/*
 * Both checks compare lists against the device locale's country, not a located country, after
 * normalizing the comma-separated list.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Locale;

/** Whether a server item is meant for the user's country (ISO codes, comma separated). */
public class AreaUtils {

    /** areaType 1: only in the listed areas; 2: everywhere except them; anything else: everywhere. */
    public static boolean checkArea(Integer areaType, String area) {
        // A null type counts as 0, which admits every country.
        int type = areaType == null ? 0 : areaType;
        if (type == 1) {
            return contains(area);
        }
        // With device country FR: type 2 with "fr, de" gives false, type 1 with "US" gives false,
        // and type 3 always gives true.
        return type != 2 || !contains(area);
    }

    /** Refused in the forbidden areas; a non-blank open list admits only its areas. */
    public static boolean checkArea(String forbidden, String open) {
        // forbidden wins over open: with forbidden "US" and open "US,CA", a US device is refused.
        if (!TextUtils.isEmpty(forbidden) && contains(forbidden)) {
            return false;
        }
        return TextUtils.isEmpty(open) || contains(open);
    }

    private static boolean contains(String areas) {
        // An empty list matches nothing, so type 1 with no areas admits no one.
        if (TextUtils.isEmpty(areas)) {
            return false;
        }
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        // Spaces are removed and both sides upper-cased, so " us, Ca" matches US and CA.
        return Arrays.asList(areas.toUpperCase(Locale.US).replace(" ", "").split(",")).contains(country);
    }
}
