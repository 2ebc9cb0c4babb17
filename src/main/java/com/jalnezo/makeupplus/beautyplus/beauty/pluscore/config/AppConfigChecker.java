/*
 * Persists the user's location data in one private preferences file, one key per value. Reads
 * return non-null defaults, so callers never get a null string. Writes use apply, so a following
 * read sees them at once while the disk write finishes later. The stored country code both gates
 * region requests through isRequestAllowed and fills the fallback location.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtelio.countrylocation.LocationBean;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonProvider;

/**
 * Where the user is: the located (or chosen) country, its area, the coordinates and the result of
 * the IP lookup, kept in preferences.
 */
public class AppConfigChecker {
    private static final String LOCATION = "location";
    private static final String COUNTRY_CODE = "country_code";
    private static final String AREA = "area";
    private static final String AREA_CODE = "area_code";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String USER_COUNTRY = "user_country";
    private static final String COUNTRY_CHANGED = "country_changed";

    /**
     * Fetched on every call; the platform caches preferences per file name, so this does not
     * reopen the file each time.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences("app_config_checker", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean hasLocation() {
        return prefs().contains(LOCATION);
    }

    /**
     * The stored location, or an empty one before the first.
     */
    public static LocationBean getLocation() {
        // A missing or empty JSON string, or JSON that Gson turns into null, yields a fallback
        // bean instead. That bean is built from the stored country code with zero and empty
        // fields, so callers never receive null.
        LocationBean bean = null;
        String json = prefs().getString(LOCATION, null);
        if (!TextUtils.isEmpty(json)) {
            bean = JsonProvider.getInstance().getGson().fromJson(json, LocationBean.class);
        }
        return bean != null ? bean : new LocationBean(0, "", "", getCountryCode(), "", "", "");
    }

    public static void setLocation(LocationBean bean) {
        put(LOCATION, JsonProvider.getInstance().getGson().toJson(bean));
    }

    public static String getCountryCode() {
        return prefs().getString(COUNTRY_CODE, "");
    }

    public static void setCountryCode(String code) {
        put(COUNTRY_CODE, code);
    }

    public static String getArea() {
        return prefs().getString(AREA, "");
    }

    public static void setArea(String area) {
        put(AREA, area);
    }

    public static String getRegionCode() {
        return prefs().getString(AREA_CODE, "");
    }

    public static void setAreaCode(String areaCode) {
        put(AREA_CODE, areaCode);
    }

    /**
     * "country,area", as written into a photo's info.
     */
    public static String getCheckInfo() {
        // The comma is always present, even when either part is unset.
        return getCountryCode() + "," + getArea();
    }

    public static double getLongitude() {
        // Preferences have no double type, so the value is kept as its raw 64-bit pattern in a
        // long. The default bits 0 read back as 0.0.
        return Double.longBitsToDouble(prefs().getLong(LONGITUDE, 0L));
    }

    public static void setLongitude(double longitude) {
        // doubleToRawLongBits and longBitsToDouble are exact inverses, so the coordinate reads
        // back bit for bit.
        prefs().edit().putLong(LONGITUDE, Double.doubleToRawLongBits(longitude)).apply();
    }

    public static double getLatitude() {
        return Double.longBitsToDouble(prefs().getLong(LATITUDE, 0L));
    }

    public static void setLatitude(double latitude) {
        prefs().edit().putLong(LATITUDE, Double.doubleToRawLongBits(latitude)).apply();
    }

    /**
     * The country the IP lookup found.
     */
    public static String getUserCountry() {
        return prefs().getString(USER_COUNTRY, "");
    }

    public static void setUserCountry(String country) {
        put(USER_COUNTRY, country);
    }

    /**
     * Set once the IP lookup has found the country, so it is not repeated until cleared.
     */
    public static void setCountryLookedUp(boolean changed) {
        // Stored under the country_changed key, which isCountryLookedUp reads back with a default
        // of false.
        put(COUNTRY_CHANGED, changed);
    }

    public static boolean isCountryLookedUp() {
        return prefs().getBoolean(COUNTRY_CHANGED, false);
    }

    /**
     * Region-dependent data is requested only once the country is known.
     */
    public static boolean isRequestAllowed() {
        // A country code that was never set, or was set empty, blocks these requests.
        return !TextUtils.isEmpty(getCountryCode());
    }
}
