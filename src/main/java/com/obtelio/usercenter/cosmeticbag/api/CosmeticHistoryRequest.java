/*
 * Fetches the signed-in user's cosmetic purchase and try-on history. It picks the pre-release or
 * production endpoint, fills the common client query parameters, adds the access token when one
 * exists, and sends the call through the inherited request method, which reports to the supplied
 * callback.
 */
package com.obtelio.usercenter.cosmeticbag.api;

import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;

/**
 * 化妆品购买试用历史
 */
public class CosmeticHistoryRequest extends NetRequest {
    /**
     * 请求
     */
    public void requestHistory(BaseApiCallback callback) {
        String baseUrl;
        // The environment flag decides which host the same history path is resolved against.
        if (AppConfig.isPreEnvironment()) {
            baseUrl = NetRequest.resolve("https://pre-api.cosmetics.example/mixed/get_user_history");
        } else {
            baseUrl = NetRequest.resolve("https://api.cosmetics.example/mixed/get_user_history");
        }

        // The builder appends client id, version, language and device fields into this params
        // object in place.
        UrlParams params = new UrlParams();
        new UrlParamsBuilder(params)
                .appendClientId()
                .addVersion()
                .addLanguage()
                .addDeviceInfo();

        String token = AccountManager.getAccessToken();
        // An empty or missing token is left out entirely, so a signed-out user sends the request
        // without access_token.
        if (!TextUtils.isEmpty(token)) {
            params.add("access_token", token);
        }
        request(baseUrl, RequestHeaders.buildHeaders(),
                params, null, "", callback);
    }
}
