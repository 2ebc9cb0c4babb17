/*
 * Wraps the upload endpoints on top of NetRequest: every path is appended to getBaseUrlBuilder,
 * and the JSON answer goes to the caller's JsonResponseCallback. The calls run in order: a token
 * request first, then uploadFile with the returned upload_token and key, then uploadPic, which
 * reports the picture by that key.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonResponseCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;

/**
 * Picture upload in two steps: a token and key for the file ({upload_token, key}), then the file
 * itself posted with them; the uploaded picture is then reported with its key.
 */
public class UploadApi extends NetRequest {
    public void getUploadToken(long uid, String token, String facePosition, JsonResponseCallback callback) {
        UrlParams params = new UrlParams();
        params.add("uid", uid);
        params.add("token", token);
        // face_position is sent only when given; a null position leaves the parameter out.
        if (facePosition != null) {
            params.add("face_position", facePosition);
        }
        // The token calls pass their fields in the third argument of request, while uploadPic uses
        // the longer overload with its fields in the form slot.
        request(getBaseUrlBuilder().append("upload/token").toString(), null, params, "", callback);
    }

    public void getUploadNoFaceToken(long uid, String token, String imageLogs, JsonResponseCallback callback) {
        UrlParams params = new UrlParams();
        params.add("uid", uid);
        params.add("token", token);
        params.add("image_logs", imageLogs);
        request(getBaseUrlBuilder().append("upload/noface_token").toString(), null, params, "", callback);
    }

    /**
     * Answers {key, upload_token, expires_at}.
     */
    public void uploadFile(String uploadToken, String key, String filePath, JsonResponseCallback callback) {
        UrlParams form = new UrlParams();
        form.add("token", uploadToken);
        form.add("key", key);
        // uploadToken and key must come from an earlier token answer; the file at filePath is
        // posted together with them.
        upload(getBaseUrlBuilder().append("upload").toString(), form, filePath, callback);
    }

    public void uploadPic(long uid, String token, String imageKey, String facePosition, String imageLogs,
                          JsonResponseCallback callback) {
        UrlParams form = new UrlParams();
        form.add("uid", uid);
        form.add("token", token);
        form.add("key", imageKey);
        // Unlike in getUploadToken, face_position and image_logs are added here even when they are
        // null.
        form.add("face_position", facePosition);
        form.add("image_logs", imageLogs);
        request(getBaseUrlBuilder().append("upload/pic").toString(), null, null, form, "", callback);
    }
}
