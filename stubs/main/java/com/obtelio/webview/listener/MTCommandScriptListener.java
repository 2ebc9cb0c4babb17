// Stand-in for the maker's web-script listener: what a page may ask the app to do.
package com.obtelio.webview.listener;

import android.content.Context;

import com.hinnpro.smtt.sdk.WebView;
import com.obtelio.webview.mtscript.NetworkConfig;
import com.obtelio.webview.mtscript.OpenWebViewConfig;

import java.util.HashMap;

public interface MTCommandScriptListener {
    interface ShareCallback {
        void onShareSuccess(String platform);
    }

    interface DownloadCallback {
        void onSuccess();

        void onError();
    }

    String onDoHttpGetSyncRequest(Context context, String url, HashMap<String, String> headers, NetworkConfig config);

    String onDoHttpPostSyncRequest(Context context, String url, HashMap<String, String> body, HashMap<String, String> headers, NetworkConfig config);

    void onDownloadFile(Context context, String fileUrl, String destFilePath, DownloadCallback callback);

    boolean onOpenAlbum(Context context, String title);

    boolean onOpenCamera(Context context, String title);

    void onOpenWebViewActivity(Context context, boolean openSelf, String title, String url, OpenWebViewConfig config);

    void onRequestProxyShowError(Context context, WebView webView, String requestUrl);

    void onWebViewBouncesEnableChanged(Context context, boolean enableBounces);

    void onWebViewLoadingStateChanged(Context context, boolean showLoadingView);

    void onWebViewLogEvent(Context context, String eventId, HashMap<String, String> eventData);

    void onWebViewShare(Context context, String title, String shareText, String shareImg, String customTag, ShareCallback callback);

    void onWebViewSharePhoto(Context context, String id, String imgPath, int flag, ShareCallback callBack);
}
