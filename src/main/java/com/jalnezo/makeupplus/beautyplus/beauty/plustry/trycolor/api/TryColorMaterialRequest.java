/*
 * Fetches try-colour material data for one colour system and delivers it to the caller's callback.
 * The URL is the service base URL with the try_color path appended, and the request carries the
 * standard headers.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.TryColorMaterialBean;

public class TryColorMaterialRequest extends NetRequest {

    private String buildUrl() {
        return getBaseUrlBuilder().append("tryon/product/try_color").toString();
    }

    public void requestByColorSystem(int colorSystem, BaseApiCallback<TryColorMaterialBean> apiCallback) {
        UrlParams params = new UrlParams();
        // Only the colour system is sent; the response type differs from TryColorProductRequest
        // even though both use the same path.
        params.add("color_system", colorSystem);

        request(buildUrl(), RequestHeaders.buildHeaders(), params, null, "", apiCallback);
    }
}
