/*
 * Decodes a command link and dispatches it. A class found by the resolver, or the postData
 * fallback, takes priority; the remaining names are handled inline through the listener. Results
 * return to the page through reply, which validates the callback name and posts a javascript: URL
 * to the WebView. State is static and shared across calls: the resolver, and the pending picture
 * callback that openAlbum or openCamera set and onPictureResult consumes. Because of this, only
 * one picture request is tracked at a time. The HTTP commands run on ThreadPools and reply from
 * there.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.obtelio.webview.listener.MTCommandScriptListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.ProtocolUriChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Runs the command links (mtcommand://command?params) a page opens. The app's resolver may name a
 * command class; otherwise postData goes to MakeupPostDataScript and openAlbum, openCamera
 * (data), download (url, path), httpGet and httpPost (url, further params as the form) to the
 * page's MTCommandScriptListener. A "callback" param names the page function that gets the
 * result: the response text, "1"/"0" for a download, or the picture's path that the album or
 * camera returns (see onPictureResult).
 */
public class MTScriptExecutor {
    /**
     * Lets the app map a command name to its own MTScriptCommand class; returning null falls
     * through to the built-in handling.
     */
    public interface CommandResolver {
        @Nullable
        Class<? extends MTScriptCommand> findCommand(@NonNull String command);
    }

    /**
     * Static and not synchronized, so set it before pages send commands; while it is null only the
     * built-in commands run.
     */
    private static CommandResolver resolver;
    /** The page function waiting for the picture of the last openAlbum or openCamera. */
    private static String pictureCallback;

    public static void setResolver(CommandResolver r) {
        resolver = r;
    }

    /**
     * @return false when url is no command link
     */
    public static boolean execute(final Activity activity, final WebView webView, String url,
                                  final MTCommandScriptListener listener) {
        // Non-command URLs, including null, return false without touching the listener.
        if (!ProtocolUriChecker.isProtocolUri(url)) {
            return false;
        }
        final Uri uri = Uri.parse(url);
        String command = uri.getHost() == null ? "" : uri.getHost();
        // Read once up front and final, so every branch, including the asynchronous ones, replies
        // to the same function.
        final String callback = uri.getQueryParameter("callback");
        // The resolver is asked first, so an app class can replace postData or any of the built-in
        // names.
        Class<? extends MTScriptCommand> cls = resolver == null ? null : resolver.findCommand(command);
        if (cls == null && "postData".equals(command)) {
            cls = MakeupPostDataScript.class;
        }
        if (cls != null) {
            // Failures in instantiation or in the command itself are printed and swallowed; the
            // link still counts as handled.
            try {
                cls.newInstance().execute(activity, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        switch (command) {
            case "openAlbum":
                // Replaces any earlier pending name, so after two openAlbum calls the first result
                // goes to the newer function.
                pictureCallback = callback;
                // The album gets only the title; the callback is not passed on, because the
                // picture comes back later through onPictureResult.
                listener.onOpenAlbum(activity, uri.getQueryParameter("title"));
                break;
            case "openCamera":
                pictureCallback = callback;
                listener.onOpenCamera(activity, uri.getQueryParameter("data"));
                break;
            case "download":
                // reply posts to the WebView itself, so the listener may call these hooks from any
                // thread.
                listener.onDownloadFile(activity, uri.getQueryParameter("url"), uri.getQueryParameter("path"),
                        new MTCommandScriptListener.DownloadCallback() {
                            @Override
                            public void onSuccess() {
                                reply(webView, callback, "1");
                            }

                            @Override
                            public void onError() {
                                reply(webView, callback, "0");
                            }
                        });
                break;
            case "httpGet":
            case "httpPost":
                // Both HTTP commands share one branch; get records which one the worker must send.
                final boolean get = "httpGet".equals(command);
                // The listener's request methods return the response text directly, so the call
                // runs on ThreadPools, off the caller's thread.
                ThreadPools.execute(new Runnable() {
                    @Override
                    public void run() {
                        String target = uri.getQueryParameter("url");
                        String result;
                        if (get) {
                            result = listener.onDoHttpGetSyncRequest(activity, target, null, null);
                        } else {
                            HashMap<String, String> form = new HashMap<>();
                            for (String name : uri.getQueryParameterNames()) {
                                if (!"url".equals(name) && !"callback".equals(name)) {
                                    form.put(name, uri.getQueryParameter(name));
                                }
                            }
                            result = listener.onDoHttpPostSyncRequest(activity, target, form, null, null);
                        }
                        // A null result is sent as "", and a null callback sends nothing.
                        reply(webView, callback, result);
                    }
                });
                break;
            // Unknown names are ignored but still reported as handled.
            default:
        }
        return true;
    }

    /**
     * Hands the picture path the album or camera returned (FILE_PATH) to the page function named
     * by the openAlbum or openCamera that started it.
     */
    public static void onPictureResult(WebView webView, String path) {
        // The name is cleared after use, so a later result with no new request goes nowhere, since
        // reply ignores null.
        reply(webView, pictureCallback, path);
        pictureCallback = null;
    }

    /**
     * Calls the page function callback with value as a string.
     */
    public static void reply(final WebView webView, String callback, String value) {
        // Only dotted identifier paths such as app.onResult or $cb are accepted; anything else,
        // null included, sends nothing.
        if (callback == null || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            return;
        }
        // JSONObject.quote turns the value into an escaped JSON string literal, so a download
        // success becomes javascript:cb("1").
        final String script = "javascript:" + callback + "(" + JSONObject.quote(value == null ? "" : value) + ")";
        // WebView calls belong on its UI thread, and reply is also called from worker threads, so
        // loading goes through post.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
