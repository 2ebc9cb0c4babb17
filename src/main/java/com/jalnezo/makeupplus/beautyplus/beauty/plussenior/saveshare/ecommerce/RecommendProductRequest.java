/*
 * Fetches the products recommended for one makeup look: it appends a makeup_id query parameter to
 * the base URL's mixed/save_product path and passes the URL and callback to NetRequest.request.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;

public class RecommendProductRequest extends NetRequest {

    /**
     * @description 请求商品列表
     */
    public void requestProducts(String makeupId, BaseApiCallback callback) {
        UrlParams params = new UrlParams();
        params.add("makeup_id", makeupId);
        final StringBuilder urlBuilder = getBaseUrlBuilder().append("mixed/save_product");
        final String url = urlBuilder.toString()+"?" + params.toQueryString();
        request(url, null, null, "", callback);
    }


}
