/*
 * Finds the user's country in two ways. detectCountryByIp sends the stored country code to an IP
 * lookup endpoint. On a 200 reply with a non-empty country, it stores that country and marks the
 * lookup as done in AppConfigChecker. locateCountry instead runs a localizer over SIM, GPS, IP and
 * time-zone sources with a 5-second timeout and reports to the caller's listener. CountrySwitcher
 * clears the done flag before calling detectCountryByIp, so a fresh lookup runs after a country
 * change.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.country;

import android.text.TextUtils;

import com.obtelio.countrylocation.Localizer;
import com.obtelio.countrylocation.d;
import com.obtelio.grace.http.c_2;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushPreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CountryBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.HttpDownloader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import org.json.JSONObject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

public class CountryLocator {

    private static final String logTag = "Debug_" + CountryLocator.class.getSimpleName();

    /**
     * Builds the request for the given URL and passes it with the parameters to HttpDownloader,
     * then returns it so the caller can send it.
     */
    private static c_2 buildLookupRequest(String url, HashMap<String, String> param) {
        c_2 request = new c_2();
        request.url(url);
        HttpDownloader.getInstance().execute(request, param);
        return request;
    }

    public static void detectCountryByIp() {
        // Returns at once when the check on the application fails, so no request is sent.
        if (!com.renvozo.library.util.e.a_2.a(CameraApplication.getApplication())) {
            return;
        }
        // Once a country has been stored, the lookup is skipped until the flag is cleared again.
        if (AppConfigChecker.isCountryLookedUp()) {
            Debug.c("Debug_", "isChangeCountryReIPLookSuccess = true ==getUserCountry==" + AppConfigChecker.getUserCountry());
            return;
        }
        String cc = AppConfigChecker.getCountryCode();
        HashMap<String, String> param = new HashMap<>(8);
        // Falls back to the stored location's country code when no country code is set. After
        // CountrySwitcher picks a country, both hold the same code.
        if (TextUtils.isEmpty(cc)) {
            cc = AppConfigChecker.getLocation().getCountry_code();
        }
        param.put("country_code", cc);
        Debug.c("Debug_", "countyCode==" + cc);
        c_2 request = buildLookupRequest(NetRequest.resolve("https://api.lookup.example/iplookup"), param);
        try {
            com.obtelio.grace.http.a_2.a().b(request,
                    new com.obtelio.grace.http.a.c_2() {

                        @Override
                        public void a(int responseCode, Map<String, List<String>> headers, String result) {
                            Debug.c("Debug_", "location result text==" + result);
                            // Only a 200 reply is parsed. Other codes and failures leave the
                            // stored country and the flag unchanged, so the next call tries again.
                            if (responseCode == 200) {
                                try {
                                    if (!TextUtils.isEmpty(result)) {
                                        // The body is parsed into a JSONObject first, so a body
                                        // that is not valid JSON throws and lands in the catch
                                        // below before Gson is used.
                                        JSONObject json = new JSONObject(result);
                                        CountryBean countryBean = new Gson()
                                                .fromJson(json.toString(), CountryBean.class);
                                        Debug.c(getLogTag(),
                                                "getUserArea,onSuccessed() called with: type = getUserAreaChangeCountry, countryBean = ["
                                                        + countryBean + "]");

                                        String country = countryBean.getCountry();
                                        // The done flag is set only together with a non-empty
                                        // country, so a reply without one leaves the lookup open
                                        // for a retry.
                                        if (!TextUtils.isEmpty(country)) {
                                            AppConfigChecker.setUserCountry(country);
                                            AppConfigChecker.setCountryLookedUp(true);
                                            Debug.c("Debug_", "setUserCountry==" + country);
                                        }
                                    } else {
                                        Debug.c("Debug_", "location result is null!");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void a(c_2 request, Exception exception) {
                            exception.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sources are passed in the order SIM, GPS, IP, time zone, with a 5000 ms timeout.
     */
    public static void locateCountry(com.obtelio.countrylocation.c_2 listener) {
        startLocate(listener, 5000,
                Localizer.Type.SIM, Localizer.Type.GPS, Localizer.Type.IP, Localizer.Type.TIMEZONE);
    }

    private static void startLocate(com.obtelio.countrylocation.c_2 listener, int timeOut,
                                     Localizer.Type... ordinal) {
        Debug.c(logTag, "startLocate() called with: timeOut = [" + timeOut + "], types = [" + Arrays.toString(ordinal) + "]");
        // If no source types are given, nothing is started and the listener is never called.
        if (ordinal != null && ordinal.length > 0) {
            com.obtelio.countrylocation.b_2 localizer = new com.obtelio.countrylocation.b_2(CameraApplication.getApplication(),
                    new d(PushPreferences.getOldToken(CameraApplication.getApplication()), 2, timeOut), ordinal);
            localizer.a(listener);
            localizer.a();
        }
    }

    static String getLogTag() {
        return logTag;
    }
}
