/*
 * Requests theme makeup category data from two server endpoints. Each public method builds its URL
 * from the inherited base URL plus a fixed path, fills a fresh UrlParams through a chained
 * UrlParamsBuilder, and passes both, with newly built headers, to the inherited request method,
 * which delivers a ThemeMakeupCategoryWrapperBean to the given callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;

public class ThemeMakeupApi extends NetRequest {

    private String getMakeupBagUrl() {
        return getBaseUrlBuilder().append("material/makeup_bag").toString();
    }

    private String getArMakeupUrl() {
        return getBaseUrlBuilder().append("material/armakeup").toString();
    }

    public void loadMakeupBag(BaseApiCallback<ThemeMakeupCategoryWrapperBean> callback) {
        UrlParams params = new UrlParams();
        new UrlParamsBuilder(params)
                .addSoftId()
                .addLang()
                .addCountryCode()
                .addVersion();
        request(getMakeupBagUrl(), RequestHeaders.buildHeaders(), params, null, "", callback);
    }

    /**
     * Sends the same query parameters as loadMakeupBag except the version, to the AR makeup path.
     */
    public void loadArMakeup(BaseApiCallback<ThemeMakeupCategoryWrapperBean> callback) {
        UrlParams params = new UrlParams();
        new UrlParamsBuilder(params)
                .addSoftId()
                .addLang()
                .addCountryCode();
        request(getArMakeupUrl(), RequestHeaders.buildHeaders(), params, null, "", callback);
    }

}
