/*
 * Requests the share-platform list from the share/platform path of the base URL. UrlParamsBuilder
 * adds the common query parameters, and the reply goes to the caller's callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;

public class SharePlatformRequest extends NetRequest {
    /**
     * Built once per request object, during field initialisation.
     */
    private String baseUrl = getBaseUrlBuilder().append("share/platform").toString();

    public void request(BaseApiCallback callback) {
        UrlParams params = new UrlParams();

        new UrlParamsBuilder(params)
                .addSoftId()
                .addLang()
                .addVersion()
                .addContinents()
                .addCountryCode()
                .addIsTest()
                .addTimestamp();
        sendRequest(baseUrl, params, "", callback);
    }
}
