/*
 * Adds the avatar token request to the inherited upload calls. It sends only the access token to
 * account/upload_token and passes the JSON answer to the callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonResponseCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;

/**
 * The avatar's upload token ({data: {upload_token, key, img_url}}); the file goes up with
 * uploadImage.
 */
public class UploadTokenApi extends UploadApi {
    public void requestUploadToken(String accessToken, JsonResponseCallback callback) {
        UrlParams params = new UrlParams();
        params.add("access_token", accessToken);
        request(getBaseUrlBuilder().append("account/upload_token").toString(), null, params, "", callback);
    }
}
