/*
 * Sends the network request for one makeup bag: it builds the endpoint from the base URL plus the
 * makeup_bag path, fills the query with the common app parameters and the bag id, and passes the
 * parsed response to the caller's callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.bag;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseResponse;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseResponseCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategoryBean;

public class MakeupBagRequest extends NetRequest {

    private String buildUrl() {
        return getBaseUrlBuilder()
                .append("material/makeup_bag")
                .toString();
    }

    public void requestBag(String bagId, BaseResponseCallback<BaseResponse<ThemeMakeupCategoryBean>> callback) {
        UrlParams params = new UrlParams();
        // The builder writes into params in place and its chained result is discarded, so only its
        // effect on params matters before bag_id is appended.
        new UrlParamsBuilder(params)
                .addSoftId()
                .addLang()
                .addCountryCode()
                .addVersion()
                .addIsTest();
        params.add("bag_id", bagId);

        String url = buildUrl();
        request(url, RequestHeaders.buildHeaders(), params, null, "", callback);
    }

}
