/*
 * Returns the location that AppConfigChecker holds, with no caching or conversion of its own.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.region;

import com.obtelio.countrylocation.LocationBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;

public class RegionManager {
    public static LocationBean getRegion() {
        return AppConfigChecker.getLocation();
    }
}
