/*
 * Requests the main popup endpoint. It builds app, device, language and channel parameters,
 * appends them as a query string to the path, and passes the full URL to requestUrl.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;

public class QueryRequest extends NetRequest {
    /**
     * The trailing "?" separates the path from the query string appended after it.
     */
    String path="main_pop?";
    public void fetch(BaseApiCallback callback){
        UrlParams params = new UrlParams();
        new UrlParamsBuilder(params).addAppInfo().addDeviceInfo().addLanguage().addChannel();
        requestUrl(getBaseUrlBuilder().append(path).toString()+""+params.toQueryString(), null, "", callback);
    }
}
