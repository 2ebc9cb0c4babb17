/*
 * Posts the encoded payload to one of two sync URLs chosen by AppConfig.isTestEnvironment, passing
 * the URL through NetRequest.resolve first; the caller's callback gets the outcome of
 * NetRequest.post.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.ginsight;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UploadCallback;

/**
 * GInsight 上传guid相关信息的数据请求
 */

public class GInsightUploader extends NetRequest {

    private String getSyncUrl() {
        String url;
        if (AppConfig.isTestEnvironment()) {
            url = NetRequest.resolve("http://test.sync.example/guid_sync");
        } else
            url = NetRequest.resolve("https://sync.example/guid_sync");

        return url;
    }

    /**
     * The guid parameter carries the whole Base64 payload from GInsightHelper, not the bare guid.
     */
    public void uploadGuid(String guid, UploadCallback callback) {
        post(getSyncUrl(), guid, callback);
    }
}
