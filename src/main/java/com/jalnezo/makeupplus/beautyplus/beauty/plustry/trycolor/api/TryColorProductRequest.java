/*
 * Fetches product data for one material within a colour system from the same try_color endpoint
 * used by TryColorMaterialRequest. The extra material_id parameter narrows the request, and the
 * result arrives through the callback as a TryColorMaterialProductBean.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.TryColorMaterialProductBean;

public class TryColorProductRequest extends NetRequest {

    private String buildUrl() {
        return getBaseUrlBuilder().append("tryon/product/try_color").toString();
    }

    public void requestByMaterialId(int colorSystem, String materialId, BaseApiCallback<TryColorMaterialProductBean> apiCallback) {
        UrlParams params = new UrlParams();
        params.add("color_system", colorSystem);
        // The material id is sent as given, together with the colour system.
        params.add("material_id", materialId);

        request(buildUrl(), RequestHeaders.buildHeaders(), params, null, "", apiCallback);
    }
}
