/*
 * Builds and sends the request for the material-course list. The query carries the soft id,
 * language and country code. The url is the base url with "sharead" appended. The request goes out
 * with the standard headers, null in the fourth argument and an empty referer, and the result
 * reaches the caller only through the callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.materialcourse;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;

public class MaterialCourseRequest extends NetRequest {


    public void fetchMaterialCourses(BaseApiCallback<MaterialCourseBean> callback) {
        UrlParams params = new UrlParams();
        UrlParamsBuilder builder = new UrlParamsBuilder(params);
        builder.addSoftId()
                .addLang()
                .addCountryCode();
        String url = getBaseUrlBuilder().append("sharead").toString();
        String referer = "";
        // Control returns at once to the caller; MaterialCourseLoader reacts in onListSuccess or
        // onException.
        request(url, RequestHeaders.buildHeaders(), params, null, referer, callback);

    }


}
