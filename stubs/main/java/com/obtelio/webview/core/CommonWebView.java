// Stand-in for the maker's web view: a plain android WebView with JavaScript on and the SDK's soft id in its user agent.
package com.obtelio.webview.core;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    private static int softId;
    private static boolean forTest;
    private static boolean writeLog;

    public CommonWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " softid/" + softId + (forTest ? " test" : ""));
        if (writeLog) {
            setWebContentsDebuggingEnabled(true);
        }
    }

    public static void initEnvironment(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public static void setSoftId(int id) {
        softId = id;
    }

    public static void setWriteLog(boolean log) {
        writeLog = log;
    }

    public static void setIsForTest(boolean test) {
        forTest = test;
    }

    /** Files handed to pages go through the app's own FileProvider, so nothing is kept here. */
    public static void setAppProviderAuthority(String authority) {
    }
}
