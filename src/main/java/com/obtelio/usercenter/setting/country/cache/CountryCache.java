/*
 * Starts a load of the shared country list early, so that the country screen may find it already
 * loaded.
 */
package com.obtelio.usercenter.setting.country.cache;

import com.obtelio.usercenter.setting.country.CountryListLoader;

/**
 * Starts loading the country list ahead of the country screen when nothing is cached yet.
 */
public class CountryCache {

    public static void prepare() {
        CountryListLoader loader = CountryListLoader.getInstance();
        // Only null counts as not loaded; a non-null list, even an empty one, skips the load.
        if (loader.getCountries() == null) {
            loader.load();
        }
    }
}
