/*
 * Sends the two try-on home requests through NetRequest, one for the index content and one for the
 * feature switches. Both build the same soft id, language, country code and version parameters and
 * the same headers from RequestHeaders. They differ in path and in how the parameters travel.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.api;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;

public class TryHomeApi extends NetRequest {

    /**
     * callback may be null.
     */
    public void loadIndex(@Nullable BaseApiCallback callback) {
        UrlParams params = new UrlParams();
        UrlParamsBuilder builder = new UrlParamsBuilder(params);
        builder.addSoftId().addLang().addCountryCode().addVersion();
        StringBuilder url = getBaseUrlBuilder().append("tryon/v2/index");
        // The parameters go to request as a UrlParams object, which loadSwitches does not do.
        request(url.toString(), RequestHeaders.buildHeaders(), params, null, "", callback);
    }

    public void loadSwitches(@Nullable BaseApiCallback callback) {
        UrlParams params = new UrlParams();
        UrlParamsBuilder builder = new UrlParamsBuilder(params);
        builder.addSoftId().addLang().addCountryCode().addVersion();
        StringBuilder url = getBaseUrlBuilder().append("tryon/get_switches");
        // Here the parameters are sent in the query string instead of as request params.
        request(url.toString() + "?" + params.toQueryString(), RequestHeaders.buildHeaders(), null, null, "", callback);
    }
}
