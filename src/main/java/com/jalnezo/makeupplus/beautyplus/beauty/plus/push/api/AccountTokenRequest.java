/*
 * Sends signed POST requests that bind a push token to the current user and replace an old token
 * with a new one. Each method fills a UrlParams and then calls ParamSigner.sign, with sign called
 * last after every parameter is in place. It chooses the test or production host through
 * AppConfig.isTestEnvironment, and the result goes to the given callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.api;

import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CommonBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ParamSigner;

public class AccountTokenRequest extends NetRequest {

    public void bindToken(String token, BaseApiCallback<CommonBean> callback) {
        UrlParams params = new UrlParams();
        params.add("uid", AccountUtil.getUserId());
        // softid is sent as the constant 2 in both requests.
        params.add("softid", 2);
        params.add("token", token);
        CameraApplication.getApplication();
        params.add("lang", LanguageUtils.getLanguage());
        ParamSigner.sign(params);

        // The same test/production switch picks the base host, and the "/index/bind" path is
        // appended to it.
        request(AppConfig.isTestEnvironment() ? NetRequest.resolve("https://api-test.service.example" + "/index/bind") : NetRequest.resolve("https://api.service.example" + "/index/bind")
                , params, "POST", callback);
    }


    /**
     * Unlike bindToken, the user id is passed in rather than read from AccountUtil.
     */
    public void upgradeToken(String oldToken, String newToken, String uId, BaseApiCallback callback) {
        UrlParams params = new UrlParams();
        params.add("softid", 2);
        params.add("old_token", oldToken);
        params.add("token", newToken);
        params.add("version", com.renvozo.library.util.a.a_2.c());
        // A null or empty uId leaves the uid field out of the request entirely.
        if (!TextUtils.isEmpty(uId)) {
            params.add("uid", uId);
        }
        CameraApplication.getApplication();
        if (AppConfig.isTestEnvironment()) {
            // istest=1 is added only in the test environment, and before signing.
            params.add("istest", 1);
        }
        ParamSigner.sign(params);

        request(AppConfig.isTestEnvironment() ? NetRequest.resolve("https://api-test.service.example" + "/index/token_upgrade") : NetRequest.resolve("https://api.service.example" + "/index/token_upgrade")
                , params, "POST", callback);
    }
}
