/*
 * Builds a location label by having CityCodeLoader fill names into an AccountSdkPlace made from
 * the user's three ids; a false return yields an empty string. Parts are joined by single spaces,
 * so country, province and city names give three words. A missing province name drops the city
 * even when the city is known.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

import android.content.Context;

import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;

/**
 * The user's place as "country province city" in the device language, from the city-code assets;
 * "" when the country is unknown. A province shows only under a country, a city only under a
 * province.
 */
public class AccountLocationFormatter {

    public static String format(Context context, AccountUser user) {
        AccountSdkPlace place = new AccountSdkPlace(user.getCountry_id(), user.getProvince_id(), user.getCity_id());
        if (!CityCodeLoader.fillPlaceNames(context, place)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(String.valueOf(place.country.name));
        if (place.province != null && place.province.name != null) {
            sb.append(" ").append(place.province.name);
            if (place.city != null && place.city.name != null) {
                sb.append(" ").append(place.city.name);
            }
        }
        return sb.toString();
    }
}
