/*
 * Talks to the suggestion service. loadSuggestions fetches entries with GET and pernum 20, and
 * submitSuggestion posts the fields of a SuggestBody as a signed parameter set. Both methods start
 * from the production URL and switch to the test host when AppConfig reports a test environment.
 * Both identify the device by its push token, and results reach the caller through a Chat-typed
 * callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.api;

import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushPreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Chat;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ParamSigner;

public class SuggestApi extends NetRequest {
    public void loadSuggestions(float lastId, BaseApiCallback<Chat> callback) {
        String url = NetRequest.resolve("https://api.app.example/suggest/data");
        UrlParams params = new UrlParams();
        params.add("uid", AccountUtil.getUserId());
        params.add("", "1");
        params.add("token", PushPreferences.getDeviceToken(CameraApplication.getApplication()));
        params.add("softid", 2);
        params.add("pernum", 20);
        // A negative lastId leaves lastid out; for example, -1 sends no lastid while 0 sends
        // lastid=0.
        if (lastId >= 0) {
            params.add("lastid", lastId);
        }
        // Only the URL changes for the test host; the parameters built above are sent unchanged.
        if (AppConfig.isTestEnvironment())
            url = NetRequest.resolve("https://apitest.app.example/suggest/data");
        request(url, params, "GET", callback);
    }

    public void submitSuggestion(SuggestBody suggestBody, BaseApiCallback<Chat> callback) {
        String url = NetRequest.resolve("https://api.app.example/suggest/submit");
        UrlParams params = new UrlParams();
        // Unlike loadSuggestions, which always sends uid, this sends uid only for a logged-in
        // user.
        if (AccountUtil.isLogin())
            params.add("uid", AccountUtil.getUserId());
        String token = PushPreferences.getDeviceToken(CameraApplication.getApplication());
        // A null or empty token falls back to the current time in milliseconds, so the token
        // parameter is never empty.
        if (TextUtils.isEmpty(token)) {
            token = String.valueOf(System.currentTimeMillis());
        }
        CameraApplication.getApplication();
        int handymirror = 0;
        params.add("", handymirror);
        params.add("token", token);
        params.add("softid", suggestBody.getSoftId());
        params.add("", "1");
        params.add("version", suggestBody.getVersion());
        params.add("device", suggestBody.getDevice());
        params.add("equipment", suggestBody.getEquipment());
        params.add("osversion", suggestBody.getOsVersion());
        params.add("contact", suggestBody.getContact());
        params.add("channel", suggestBody.getChannel());
        params.add("content", suggestBody.getContent());
        params.add("log", suggestBody.getLog());
        params.add("image", suggestBody.getImage());
        params.add("uname", suggestBody.getUname());
        // label_id is sent only when it equals 29; the default 0 and every other value are left
        // out.
        if(suggestBody.getLabelId() == 29) {
            params.add("label_id", suggestBody.getLabelId());
        }
        if (AppConfig.isTestEnvironment()) {// 正式和debug版本请求不同的域名
            params.add("istest", 1);
            url = NetRequest.resolve("https://apitest.app.example/suggest/submit");
        }
        // Signing runs after every parameter, including istest, has been added, so all of them are
        // present when ParamSigner.sign sees params.
        ParamSigner.sign(params);
        request(url, params, "POST", callback);
    }
}
