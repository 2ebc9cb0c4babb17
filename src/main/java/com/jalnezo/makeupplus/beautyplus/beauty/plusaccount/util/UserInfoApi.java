/*
 * Both requests go through NetRequest.request with the base URL plus a path, the shared headers,
 * and an access_token parameter read from AccountManager at call time. updateUserInfo flattens the
 * parameters through Gson into form fields and keeps only primitive values. Nested objects, arrays
 * and null fields therefore never reach the form.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.bean.AccountResponseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UserInfoParameters;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;

import java.util.Map;

/**
 * The signed-in user's profile on the server: user/info answers the bare AccountUser, user/update
 * takes the AccountUser fields as a form and answers {code, msg}. Both send the access token.
 */
public class UserInfoApi extends NetRequest {

    public void getUserInfo(BaseApiCallback<AccountUser> callback) {
        // The null argument is the missing form body; that is the only difference in shape from
        // user/update.
        request(getBaseUrlBuilder().append("user/info").toString(), RequestHeaders.buildHeaders(), tokenParams(), null, "", callback);
    }

    /**
     * callback may be null when nobody waits for the answer.
     */
    public void updateUserInfo(UserInfoParameters parameters, BaseApiCallback<AccountResponseBean> callback) {
        UrlParams form = new UrlParams();
        JsonObject fields = JsonProvider.getInstance().getGson().toJsonTree(parameters).getAsJsonObject();
        // Each primitive is sent as its string form, e.g. a number 3 as "3" and a boolean true as
        // "true".
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                form.add(field.getKey(), field.getValue().getAsString());
            }
        }
        request(getBaseUrlBuilder().append("user/update").toString(), RequestHeaders.buildHeaders(), tokenParams(), form, "", callback);
    }

    private static UrlParams tokenParams() {
        UrlParams params = new UrlParams();
        // The token is read for each request, so the value current at call time is used.
        params.add("access_token", AccountManager.getAccessToken());
        return params;
    }
}
