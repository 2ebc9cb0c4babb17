/*
 * Static helpers that recognise the app's share-switch route in web view URIs and read its on/off
 * flag from the "value" query parameter.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview;

import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.ProtocolUriChecker;

/**
 * webview 相关路由处理类
 */
public class WebUriUtils {

    /**
     * A null URI gives null, so isValueEnabled treats it as disabled.
     */
    private static String getQueryParam(Uri uri, String param) {
        if (uri == null) {
            return null;
        }

        return uri.getQueryParameter(param);
    }

    /**
     * 是否是分享开关路由
     */
    public static boolean isShareSwitchUri(Uri uri) {
        // The URI must be non-null. It matches only when the checker accepts its string form and
        // its host is exactly setShareSwitch.
        return ProtocolUriChecker.isProtocolUri(uri.toString()) && "setShareSwitch".equals(uri.getHost());
    }

    /**
     * Only the exact string "1" enables the switch. Values such as "true", "0" or a missing
     * parameter all give false.
     */
    public static boolean isValueEnabled(Uri uri) {
        if ("1".equals(getQueryParam(uri, "value"))) {
            return true;
        }
        return false;
    }

}
