/*
 * Builds the query for one page of a category's product list and sends it with the shared headers
 * to the tryon/v2/product_list path under the base URL. The query carries the common soft id,
 * language, country code and version parameters, plus category and page.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;

public class ProductListRequest extends NetRequest {
    public void load(@NonNull String categoryId, int page, @Nullable BaseApiCallback callback) {
        UrlParams params = new UrlParams();
        new UrlParamsBuilder(params).addSoftId().addLang().addCountryCode().addVersion();
        params.add("category", categoryId);
        params.add("page", page);

        request(getBaseUrlBuilder().append("tryon/v2/product_list").toString(), RequestHeaders.buildHeaders(),
                params, null, "",callback);
    }
}
