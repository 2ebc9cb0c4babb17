/*
 * Appends common request parameters to a caller's UrlParams. Each method adds to that shared
 * object and returns this, so calls can be chained, and the call order becomes the order in the
 * query string. Values come from app config, region, language and device state read at the time of
 * each call.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import com.obtelio.countrylocation.LocationBean;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.region.RegionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;

import java.util.Date;

public class UrlParamsBuilder {
    private UrlParams params;

    public UrlParamsBuilder(UrlParams params) {
        this.params = params;
    }

    public UrlParamsBuilder addSoftId() {
        this.params.add("softid", 2);
        return this;
    }
    public UrlParamsBuilder addPage(int page) {
        this.params.add("page", page);
        return this;
    }

    public UrlParamsBuilder addLang() {
        this.params.add("lang", LanguageUtils.getLanguage());
        return this;
    }

    /**
     * istest is 1 in the test environment and 0 otherwise.
     */
    public UrlParamsBuilder addIsTest() {
        this.params.add("istest", AppConfig.isTestEnvironment()?1:0);
        return this;
    }

    /**
     * The t parameter, in epoch milliseconds, is added only in the test environment; elsewhere
     * this call adds nothing.
     */
    public UrlParamsBuilder addTimestamp() {
        if(AppConfig.isTestEnvironment()){
            this.params.add("t", new Date().getTime());
        }

        return this;
    }

    /**
     * area is 1 for Asia and 2 for any other region.
     */
    public UrlParamsBuilder addArea() {
        this.params.add("area", RegionUtils.isAsia()?1:2);
        return this;
    }

    public UrlParamsBuilder addVersion() {
        this.params.add("version", com.renvozo.library.util.a.a_2.c());
        return this;
    }

    /**
     * Outside Asia the value is an empty string, which is still added and renders as
     * "continents=".
     */
    public UrlParamsBuilder addContinents() {
        this.params.add("continents", RegionUtils.isAsia() ? "AS" : "");
        return this;
    }


    public UrlParamsBuilder addType() {
        this.params.add("type", 2);
        return this;
    }

    /**
     * The result of AppConfigChecker.getLocation() is used without a null check, so a location
     * must be available before this is called.
     */
    public UrlParamsBuilder addCountryCode() {
        LocationBean locationBean = AppConfigChecker.getLocation();
        this.params.add("country_code", locationBean.getCountry_code());
        Debug.c("dbg","=====locationBean.getCountry_code()==="+locationBean.getCountry_code());
        return this;
    }

    /**
     * Adds client_id and then version, in that order.
     */
    public UrlParamsBuilder addAppInfo() {
        return appendClientId().addVersion();
    }

    public UrlParamsBuilder appendClientId() {
        this.params.add("client_id", "YOUR_CLIENT_ID");
        return this;
    }

    /**
     * Uses the same language value as addLang, under the key client_language instead of lang.
     */
    public UrlParamsBuilder addLanguage() {
        this.params.add("client_language", LanguageUtils.getLanguage());
        return this;
    }

    /**
     * Adds three entries: a fixed os_type, the OS release string and the device model.
     */
    public UrlParamsBuilder addDeviceInfo() {
        this.params.add("os_type", "android");
        this.params.add("client_os", android.os.Build.VERSION.RELEASE);
        this.params.add("client_model", android.os.Build.MODEL);
        return this;
    }

    public UrlParamsBuilder addChannel() {
        this.params.add("client_channel_id", AppConfig.getChannelId());
        return this;
    }
}
