/*
 * Requests the banner endpoint with app, device, language and channel parameters and default
 * headers. Unlike QueryRequest's query-string approach, the parameters are handed to request
 * separately alongside the headers.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;

public class ServiceRequest extends NetRequest {
    String path = "banner";
    public void fetch(BaseApiCallback callback){
        UrlParams params = new UrlParams();
        // The builder fills params in place, so its return value is not needed.
        new UrlParamsBuilder(params).addAppInfo().addDeviceInfo().addLanguage().addChannel();
        request(getBaseUrlBuilder().append(path).toString(), RequestHeaders.buildHeaders(), params, null, "", callback);
    }
}
