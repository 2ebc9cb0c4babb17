/*
 * Resolves numeric country, province and city ids to display names, using JSON asset files with
 * one file per locale group. getCountries and fillPlaceNames both pick a static list and an asset
 * name from the default locale's country code, then call loadCountries. loadCountries parses the
 * asset into a sorted Country, Province, City tree, but only while the list is empty, so each list
 * is filled once and shared by later calls. fillPlaceFromList then walks that tree by id and
 * writes the matching names into the caller's AccountSdkPlace.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.library.account.city.util.AccountSdkPlace.City;
import com.renvozo.library.account.city.util.AccountSdkPlace.Country;
import com.renvozo.library.account.city.util.AccountSdkPlace.Province;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CityCodeLoader {
    static String logTag = "cityCode";
    /**
     * Per-locale caches, where an empty list means not yet loaded. Only the CN list is wrapped for
     * synchronized access.
     */
    private static List<Country> cnCountries = Collections.synchronizedList(new ArrayList());
    private static List<Country> enCountries = new ArrayList();
    private static List<Country> twCountries = new ArrayList();

    /**
     * Fills countries in place and returns that same list; a list that is already non-empty is
     * returned untouched. Expected asset shape, for example
     * {"1":{"country":"A","provinces":{"10":{"province":"B","citys":{"100":"C"}}}}}, where every
     * key is an id written as a decimal string.
     */
    private static List<Country> loadCountries(Context context, List<Country> countries, String cityFileName) {
        if (countries.size() < 1) {
            long times = System.currentTimeMillis();
            AssetManager asset = context.getAssets();
            String json;
            try {
                InputStream io = asset.open(cityFileName);
                // readStream closes the stream itself, and the bytes are decoded with the platform
                // default charset.
                json = new String(readStream(io));
            } catch (IOException ioException) {
                ioException.printStackTrace();
                // After a read failure the list stays empty, so the next call tries the asset
                // again.
                return countries;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    Country country = new Country();
                    country.id = Integer.parseInt((String) it.next());
                    JSONObject countryObj = jsonObject.optJSONObject(String.valueOf(country.id));
                    country.name = countryObj.optString("country");
                    JSONObject provincesObj = countryObj.optJSONObject("provinces");
                    loadProvinces(country.provinceArrayList, provincesObj);
                    countries.add(country);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                // Sorting relies on Country's own ordering; if sorting throws, the list stays in
                // the order the JSON keys were iterated.
                Collections.sort(countries);
            } catch (Exception e) {
                e.printStackTrace();
            }
            times = System.currentTimeMillis() - times;
            Log.d(logTag, "loadCountries user time " + times);
        }
        return countries;
    }

    /**
     * City values are plain name strings keyed by city id. A missing citys object leaves the list
     * empty.
     */
    private static void loadCities(ArrayList<City> cityArrayList, JSONObject citysObject) {
        if (citysObject != null) {
            Iterator it = citysObject.keys();
            while (it.hasNext()) {
                City city = new City();
                city.id = Integer.parseInt((String) it.next());
                city.name = citysObject.optString(String.valueOf(city.id));
                cityArrayList.add(city);
            }
            if (cityArrayList.size() > 1) {
                Collections.sort(cityArrayList);
            }
        }
    }

    /**
     * Each province object carries a province name and a nested citys object. A null json, from a
     * missing provinces key, leaves the list empty.
     */
    private static void loadProvinces(List<Province> provinceArrayList, JSONObject json) {
        if (json != null) {
            Iterator it = json.keys();
            while (it.hasNext()) {
                Province province = new Province();
                province.id = Integer.parseInt((String) it.next());
                JSONObject provinceObj = json.optJSONObject(String.valueOf(province.id));
                province.name = provinceObj.optString("province");
                JSONObject citysObj = provinceObj.optJSONObject("citys");
                loadCities(province.cityArrayList, citysObj);
                provinceArrayList.add(province);
            }
            if (provinceArrayList.size() > 1) {
                Collections.sort(provinceArrayList);
            }
        }
    }

    /**
     * CN uses the CN file, TW and HK share the TW file, and every other code, including an empty
     * one, uses the EN file. Returns whether a country with place.country.id was found.
     */
    public static boolean fillPlaceNames(Context context, AccountSdkPlace place) {
        List<Country> countries;
        String cityFileName;
        String countryCode = Locale.getDefault().getCountry();
        if ("CN".equalsIgnoreCase(countryCode)) {
            countries = cnCountries;
            cityFileName = "AccountSdk_CityCode_CN";
        } else if ("TW".equalsIgnoreCase(countryCode) || "HK".equalsIgnoreCase(countryCode)) {
            countries = twCountries;
            cityFileName = "AccountSdk_CityCode_TW";
        } else {
            countries = enCountries;
            cityFileName = "AccountSdk_CityCode_EN";
        }
        return fillPlaceFromList(context, countries, place, cityFileName);
    }

    /**
     * The countries with their provinces and cities, in the list fillPlaceNames would use.
     */
    public static List<Country> getCountries(Context context) {
        String countryCode = Locale.getDefault().getCountry();
        if ("CN".equalsIgnoreCase(countryCode)) {
            return loadCountries(context, cnCountries, "AccountSdk_CityCode_CN");
        } else if ("TW".equalsIgnoreCase(countryCode) || "HK".equalsIgnoreCase(countryCode)) {
            return loadCountries(context, twCountries, "AccountSdk_CityCode_TW");
        }
        return loadCountries(context, enCountries, "AccountSdk_CityCode_EN");
    }

    /**
     * Names are written by id at each level, and the method returns true as soon as the country
     * matches, even if the province or city id is absent. Example: ids 1/10/999 against the sample
     * tree set country A and province B, leave the city name unchanged, and return true.
     */
    private static boolean fillPlaceFromList(Context context, List<Country> countries, AccountSdkPlace place, String cityFileName) {
        if (place == null || place.country == null) {
            return false;
        }
        if (countries.isEmpty()) {
            loadCountries(context, countries, cityFileName);
        }
        if (countries.size() > 0) {
            for (Country country : countries) {
                if (country != null && country.id == place.country.id) {
                    place.country.name = country.name;
                    if (place.province != null) {
                        for (Province province : country.provinceArrayList) {
                            if (province != null && province.id == place.province.id) {
                                place.province.name = province.name;
                                if (place.city != null) {
                                    for (City city : province.cityArrayList) {
                                        if (city != null && city.id == place.city.id) {
                                            place.city.name = city.name;
                                            break;
                                        }
                                    }
                                }
                                return true;
                            }
                        }
                        return true;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, then closes both streams and returns
     * everything read; an empty stream yields an empty array.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = inputStream.read(buffer);
            if (len == -1) {
                outputStream.close();
                inputStream.close();
                return outputStream.toByteArray();
            }
            outputStream.write(buffer, 0, len);
        }
    }
}
