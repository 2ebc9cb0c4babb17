/*
 * Requests the "model" endpoint under the NetRequest base URL with the common parameters and
 * default headers, and delivers the result to the caller's ResultModelBean callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ResultModelBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;

public class ModelRequest extends NetRequest {
    public void fetchModel(BaseApiCallback<ResultModelBean> callback) {
        UrlParams params = new UrlParams();
        // Common parameters are added before the request is built, so they are part of what gets
        // sent.
        addCommonParams(params);
        request(getBaseUrlBuilder().append("model").toString(), RequestHeaders.buildHeaders(), params, null, "", callback);
    }
}
