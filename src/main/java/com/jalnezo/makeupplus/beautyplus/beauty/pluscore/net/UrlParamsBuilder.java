package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import com.obtelio.countrylocation.LocationBean;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.location.AreaUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.location.LocationUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;

import java.util.Date;

/**
 * Every call appends to the shared UrlParams, so calling a method twice adds the key twice.
 */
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

    public UrlParamsBuilder addIsTest() {
        // istest is 1 in the test environment and 0 otherwise.
        this.params.add("istest", AppConfig.isTestEnvironment()?1:0);
        return this;
    }

    public UrlParamsBuilder addTimestamp() {
        // t is added only in the test environment, as milliseconds since the epoch.
        if(AppConfig.isTestEnvironment()){
            this.params.add("t", new Date().getTime());
        }

        return this;
    }

    public UrlParamsBuilder addArea() {
        // area is 1 for the primary area and 2 for everything else.
        this.params.add("area", AreaUtil.isPrimaryArea()?1:2);
        return this;
    }

    public UrlParamsBuilder addVersion() {
        this.params.add("version", com.renvozo.library.util.a.a_2.c());
        return this;
    }

    public UrlParamsBuilder addContinents() {
        this.params.add("continents", LocationUtil.getContinents());
        return this;
    }


    public UrlParamsBuilder addType() {
        this.params.add("type", 2);
        return this;
    }

    public UrlParamsBuilder addCountryCode() {
        LocationBean locationBean = LocationUtil.getLocation();
        this.params.add("country_code", locationBean.getCountry_code());
        Debug.c("dbg","=====locationBean.getCountry_code()==="+locationBean.getCountry_code());
        return this;
    }
}
