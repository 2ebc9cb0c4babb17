/*
 * Lets H5 pages ask the native app for HTTP calls, file downloads, album and camera screens, and
 * analytics events. GET and POST both go through doHttpRequest, which copies the page's headers.
 * When the config's proxy flag is set, it also attaches the user's access token (only for the
 * app's own server), merges device and app fields via addCommonParams, and signs the URL or form
 * before sending synchronously. The album and camera handlers need an Activity context, launch
 * their screen with their own request code, then call ActivityFinisher.afterStart. Share,
 * web-view-opening, bounce and loading callbacks do nothing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hinnpro.smtt.sdk.WebView;
import com.obtelio.webview.listener.MTCommandScriptListener;
import com.obtelio.webview.mtscript.NetworkConfig;
import com.obtelio.webview.mtscript.OpenWebViewConfig;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AlbumModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.HttpDownloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.JsonParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.SignUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * H5页面客户端命令集合实现
 */

public class H5CommandHandler implements MTCommandScriptListener {

    /**
     * 向含query部分的uri添加参数
     */
    private static String appendQueryParams(String sourceUri, HashMap<String, String> queryParams) {
        // With no parameter map, the URI is returned untouched.
        if (queryParams == null) {
            return sourceUri;
        }

        StringBuilder result = new StringBuilder(sourceUri);
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty key or value are skipped, so no bare "key=" pair ever reaches
            // the query.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                // The separator is chosen again for each entry by searching the builder. A URI
                // without "?" given {a=1, b=2} becomes "...?a=1&b=2", in HashMap iteration order.
                // A URI that already has a query gets "&" before its first new pair.
                char append = result.indexOf("?") < 0 ? '?' : '&';
                // The one-argument URLEncoder.encode uses the platform default charset.
                result.append(append).append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(value));
            }
        }

        return result.toString();
    }

    /**
     * 是否是应用自己的服务器（NetRequest的base URL）：用户的access token只发往它
     */
    private static boolean isAppServer(String url) {
        // A null or unparsable URL gives false. Only scheme, host and port are compared, not the
        // path. HttpUrl fills in the default port, so an explicit ":443" matches an https base URL
        // that has no port.
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        HttpUrl own = HttpUrl.parse(NetRequest.getBaseUrlBuilder().toString());
        return target != null && own != null && target.scheme().equals(own.scheme())
                && target.host().equals(own.host()) && target.port() == own.port();
    }

    private static String doHttpRequest(String url, HashMap<String, String> params, HashMap<String, String> headers, NetworkConfig config, boolean isGet) {
        // The token, common parameters and signing apply only when config is non-null and its
        // proxy flag is true. Otherwise the request goes out exactly as the page described it.
        boolean isAddCommonParams = false;
        if (config != null) {
            isAddCommonParams = config.isMeituProxy;
            // This block runs only with a non-null config; config.timeout is handed to a new b_2,
            // which is passed to the shared a_2.a() before the request is built.
            com.obtelio.grace.http.b_2 httpConfig = new com.obtelio.grace.http.b_2();
            httpConfig.a(config.timeout);
            com.obtelio.grace.http.a_2.a().a(httpConfig);
        }

        com.obtelio.grace.http.c_2 httpRequest = new com.obtelio.grace.http.c_2();
        // Null form values become "" inside the caller's own map, so the later signing and addForm
        // calls always see non-null values.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    entry.setValue("");
                }

            }
        }

        String accessToken = null;
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // The match is exact and case-sensitive. A token the page supplied is kept, so the
                // stored user token is not added and the page's token is the one used for signing.
                if ("Access-Token".equals(key)) {
                    accessToken = value;
                }

                httpRequest.addHeader(key, value);
            }
        }

        if (isAddCommonParams) {
            // The stored token is added only when the page gave none and the target is the app's
            // own server. GET checks config.requestURL because that is the URL actually sent
            // below; POST checks the url argument.
            if (TextUtils.isEmpty(accessToken) && isAppServer(isGet ? config.requestURL : url)) {
                accessToken = AccountUtil.getAccessToken();
                if (!TextUtils.isEmpty(accessToken)) {
                    httpRequest.addHeader("Access-Token", accessToken);
                }
            }

            // The common fields are merged into config.requestParams, which feeds the GET query
            // string; the POST form comes from params.
            HashMap<String, String> httpParams = config.requestParams;
            addCommonParams(httpParams);
            if (isGet) {
                // For GET the url argument is discarded. The sent URL is config.requestURL plus
                // requestParams, then signed with the token, which may be null.
                String httpURL = appendQueryParams(config.requestURL, httpParams);
                url = SignUtils.signUrl(httpURL, accessToken, config.requestParams);
            } else {
                // POST keeps url as given. Any return value of signParams is ignored, so the form
                // sent below is whatever params holds after this call.
                SignUtils.signParams(url, accessToken, params);
            }
        }

        httpRequest.url(url);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // GET passes a null body, so GET requests never carry form fields.
                httpRequest.addForm(entry.getKey(), entry.getValue());
            }
        }

        String result = "";
        try {
            // Any exception is swallowed and leaves result as "".
            result = com.obtelio.grace.http.a_2.a().a(httpRequest).f();
        } catch (Exception e) {

        }

        // An empty body and a failed call both come back as null, so the page cannot tell them
        // apart.
        return TextUtils.isEmpty(result) ? null : result;
    }

    @Override
    public String onDoHttpGetSyncRequest(Context context, String url, HashMap<String, String> headers, NetworkConfig config) {
        return doHttpRequest(url, null, headers, config, true);
    }

    @Override
    public String onDoHttpPostSyncRequest(Context context, String url, HashMap<String, String> body, HashMap<String, String> headers, NetworkConfig config) {
        return doHttpRequest(url, body, headers, config, false);
    }

    @Override
    public void onDownloadFile(Context context, String fileUrl, String destFilePath, final DownloadCallback callback) {
        // The page's callback is reached only from two overrides: c(...) calls onSuccess, and the
        // three-argument a(...) calls onError. The other two overrides do nothing.
        HttpDownloader.getInstance().download(fileUrl, new com.obtelio.grace.http.a.a_2(destFilePath) {
            @Override
            public void c(long offset, long total, long speed) {
                callback.onSuccess();
            }

            @Override
            public void a(long offset, long total) {
            }

            @Override
            public void a(com.obtelio.grace.http.c_2 request, int errorCode, Exception exception) {
                callback.onError();
            }

            @Override
            public void b(long offset, long total, long speed) {

            }
        });
    }

    @Override
    public boolean onOpenAlbum(Context context, String title) {
        // A non-Activity context starts nothing and reports false. The title is not used.
        if (context instanceof Activity) {
            openAlbum((Activity) context);
            return true;
        }
        return false;
    }

    private void openAlbum(Activity ctx) {
        AlbumExtra extra = new AlbumExtra();
        // mFrom = 5 and request code 1281 mark this launch; 1282 and 1283 are used by the two
        // camera launchers.
        extra.mFrom = 5;
        AlbumModuleBridge.startAlbumForResultWithCount(ctx, extra, 1281, 134217728);
        ActivityFinisher.afterStart(ctx);
    }

    @Override
    public boolean onOpenCamera(Context context, String title) {
        // Here the title argument carries JSON, which is parsed into H5Param when non-empty.
        H5Param h5Param = null;
        if (!TextUtils.isEmpty(title)) {
            h5Param = JsonParser.fromJson(title, H5Param.class);
        }
        boolean isActivity = context instanceof Activity;
        // Parsing happens before this check, so a non-Activity context still parses the JSON but
        // returns false without opening anything.
        if (!isActivity)
            return false;
        // A non-empty bag id opens the operating screen. No JSON, a null parse result or an empty
        // bag id falls back to the plain camera with a limit of 3000.
        if (h5Param != null && !TextUtils.isEmpty(h5Param.getBagId())) {
            openCameraWithParam((Activity) context, h5Param);
        } else {
            openCamera((Activity) context, 3000);
        }
        return true;
    }


    /**
     * Ignored: no web-view activity is opened from here.
     */
    @Override
    public void onOpenWebViewActivity(Context context, boolean openSelf, String title, String url, OpenWebViewConfig config) {

    }

    @Override
    public void onRequestProxyShowError(Context context, WebView webView, String requestUrl) {
        Debug.b("tag", "requestUrl==" + requestUrl);
    }

    @Override
    public void onWebViewBouncesEnableChanged(Context context, boolean enableBounces) {

    }

    @Override
    public void onWebViewLoadingStateChanged(Context context, boolean showLoadingView) {

    }

    @Override
    public void onWebViewLogEvent(Context context, String eventId, HashMap<String, String> eventData) {
        //打点
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // Events with a null or empty data map are dropped as well as those without an id. For
        // example, an id with an empty map logs nothing.
        if (eventData != null && eventData.size() > 0) {
            AnalyticsAgent.logEvent(eventId, EventType.ACTION, eventData);
        }
    }

    /**
     * Sharing is a no-op and the callback is never invoked.
     */
    @Override
    public void onWebViewShare(Context context, String title, String shareText, String shareImg, String customTag, ShareCallback callback) {

    }

    @Override
    public void onWebViewSharePhoto(Context context, String id, String imgPath, int flag, ShareCallback callBack) {

    }


    /**
     * 直接进入相机操作页
     *
     * @param ctx            activity对象
     * @param maxPictureSize 可选图片的最大尺寸
     */
    private void openCamera(Activity ctx, int maxPictureSize) {
        CameraExtra extra = new CameraExtra();
        // mWhat = 8 and request code 1282 mark a launch from this handler's plain-camera path.
        extra.mWhat = 8;
        extra.mSelectMaxPictureSize = maxPictureSize;
        AppModuleBridge.startNormalCamera(ctx, extra, false, 1282);
        ActivityFinisher.afterStart(ctx);

    }

    /**
     * Fills a shared parameter map in place, overwriting keys that are already there. client_id,
     * sdk_version, os_type and device_name are always put. Every other field is added only when
     * its source returns a non-empty string.
     */
    private static void addCommonParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>(16);
        }

        params.put("client_id", "YOUR_CLIENT_ID");
        String version = String.valueOf(com.renvozo.library.util.a.a_2.c());
        if (!TextUtils.isEmpty(version)) {
            params.put("version", version);
        }

        params.put("sdk_version", "2.1.6.0");
        String gid = Teemo.getGid();
        if (!TextUtils.isEmpty(gid)) {
            params.put("gid", gid);
        }

        // The ICCID, IMEI and MAC lookups each add their field only if a non-empty value comes
        // back.
        String iccid = ScreenUtil2.getIccid(BaseApplication.getApplication(), "");
        if (!TextUtils.isEmpty(iccid)) {
            params.put("iccid", iccid);
        }

        String imei = com.renvozo.library.util.c.a_2.f();
        if (!TextUtils.isEmpty(imei)) {
            params.put("imei", imei);
        }

        String mac = ScreenUtil2.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            params.put("mac", mac);
        }

        String language = LanguageUtils.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            params.put("client_language", language);
        }

        String os = com.renvozo.library.util.c.a_2.d();
        if (!TextUtils.isEmpty(os)) {
            params.put("client_os", os);
        }

        params.put("os_type", "android");
        String model = com.renvozo.library.util.c.a_2.c();
        if (!TextUtils.isEmpty(model)) {
            params.put("client_model", model);
        }

        String network = com.renvozo.library.util.e.a_2.c(BaseApplication.getApplication());
        if (!TextUtils.isEmpty(network)) {
            params.put("client_network", network);
        }

        String channel = AppConfig.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            params.put("client_channel_id", channel);
        }

        // device_name joins c.a_2.b() and Build.MODEL with "_", and is put even if either part is
        // empty.
        params.put("device_name", com.renvozo.library.util.c.a_2.b() + "_" + android.os.Build.MODEL);

    }

    /**
     * 进入操作页
     *
     * @param ctx  activity对象
     * @param info H5页面参数
     */
    private void openCameraWithParam(Activity ctx, H5Param info) {
        // Request code 1283 marks this launch, which is taken only when the page's JSON has a
        // non-empty bag id.
        SelfieBridge.starOperatingCamera(ctx, info, 1283);
        ActivityFinisher.afterStart(ctx);
    }

}
