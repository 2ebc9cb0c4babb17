/*
 * Hosts a web view and forwards its events to a replaceable Callback. newInstance stores a
 * CommonWebViewExtra in the arguments, and onCreateView builds the web view, wires its clients and
 * loads the extra's url. The webView field lives from onCreateView to onDestroyView, so each
 * public method checks it for null. Url loads are intercepted: share command uris go to share, and
 * every other url goes to MTScriptExecutor, whose boolean decides whether the web view loads the
 * url itself.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.hinnpro.smtt.sdk.WebView;
import com.obtelio.webview.listener.MTCommandScriptListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.ProtocolUriChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript.MTScriptExecutor;

/**
 * Shows the page of a CommonWebViewExtra and reports title, progress, loading, scrolling and
 * full-screen video to its Callback. The page's command links (mtcommand://) run through
 * MTScriptExecutor with H5CommandHandler; mtcommand://share?title=&text=&image=&url=&callback=
 * reaches Callback.onShare. The host activity hands its results on to onActivityResult.
 */
public class WebViewFragment extends Fragment {
    public static final String TAG = "WebViewFragment";

    public interface Callback {
        void onReceivedTitle(String actualPageTitle);

        /**
         * The fragment always calls this two-argument form. By default it drops the view and
         * passes the title on to the one-argument form.
         */
        default void onReceivedTitle(WebView web, String title) {
            onReceivedTitle(title);
        }

        void onPageFinished(WebView web, String url);

        /**
         * The fragment passes the page's progress percentage with a total of 100, for example 40
         * and 100.
         */
        void onProgressChanged(int currentSize, int totalSize);

        void onShare(String appName, String desc, String imgUrl, String url, MTCommandScriptListener.ShareCallback callback);

        void onFullScreenChanged(boolean isFullScreen);

        void onForwardStateChanged(boolean forward);

        default void onScrollChanged(int scrollX, int scrollY) {
        }

        /**
         * Whether the page is loaded, so that it may be reloaded.
         */
        default void onShowRightButton(boolean isReady) {
        }
    }

    private WebView webView;
    private final H5CommandHandler commandHandler = new H5CommandHandler();
    /**
     * Starts as EmptyWebViewListener, so events never need a null check. setWebViewListener puts
     * it back when given null.
     */
    private Callback callback = new EmptyWebViewListener();

    public static WebViewFragment newInstance(CommonWebViewExtra extra) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        // The key is the class's simple name, and onCreateView reads the extra back with the same
        // key.
        args.putParcelable(CommonWebViewExtra.class.getSimpleName(), extra);
        fragment.setArguments(args);
        return fragment;
    }

    public void setWebViewListener(Callback callback) {
        this.callback = callback != null ? callback : new EmptyWebViewListener();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // A protocol uri whose host is share is handled here and returns true, so the web
                // view never loads it. For other urls, true from MTScriptExecutor means the url
                // was consumed, and false lets the web view load it normally.
                if (ProtocolUriChecker.isProtocolUri(url) && "share".equals(Uri.parse(url).getHost())) {
                    share(Uri.parse(url));
                    return true;
                }
                return MTScriptExecutor.execute(getActivity(), webView, url, commandHandler);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // The reload button is hidden while a page loads and shown again in
                // onPageFinished.
                callback.onShowRightButton(false);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                callback.onPageFinished(webView, url);
                // The forward state is refreshed only when a page finishes, so the callback sees
                // it once per navigation.
                callback.onForwardStateChanged(webView.canGoForward());
                callback.onShowRightButton(true);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                callback.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                callback.onProgressChanged(newProgress, 100);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // Only the full-screen state is reported. The custom view and customViewCallback
                // are not used here.
                callback.onFullScreenChanged(true);
            }

            @Override
            public void onHideCustomView() {
                callback.onFullScreenChanged(false);
            }
        });
        // View.setOnScrollChangeListener exists from API 23, so older systems report no scroll
        // events.
        if (Build.VERSION.SDK_INT >= 23) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    callback.onScrollChanged(scrollX, scrollY);
                }
            });
        }
        // With no arguments, no extra or no url, the web view stays blank until loadUrl is called.
        CommonWebViewExtra extra = getArguments() == null ? null
                : (CommonWebViewExtra) getArguments().getParcelable(CommonWebViewExtra.class.getSimpleName());
        if (extra != null && extra.mUrl != null) {
            webView.loadUrl(extra.mUrl);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is cleared after destroy. Later calls to loadUrl, reload, goBack or
        // requestShare then do nothing, and canGoBack returns false.
        webView.destroy();
        webView = null;
    }

    /**
     * The album (1281) and the plain camera (1282) that a page command opened return the picture's
     * path, which goes back to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for one of the two page request codes, with data and a live web
        // view, goes back. The path is read from the FILE_PATH extra.
        if ((requestCode == 1281 || requestCode == 1282) && resultCode == Activity.RESULT_OK && data != null
                && webView != null) {
            MTScriptExecutor.onPictureResult(webView, data.getStringExtra("FILE_PATH"));
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Goes one page back; false when there is none.
     */
    public boolean goBack() {
        // canGoBack also covers the null check of webView.
        if (!canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    private void share(Uri uri) {
        // The callback query parameter names the page's reply function. It is read here so that
        // the share callback can send the chosen platform back to the page through
        // MTScriptExecutor.reply. Missing parameters arrive as null.
        final String reply = uri.getQueryParameter("callback");
        callback.onShare(uri.getQueryParameter("title"), uri.getQueryParameter("text"), uri.getQueryParameter("image"),
                uri.getQueryParameter("url"), new MTCommandScriptListener.ShareCallback() {
                    @Override
                    public void onShareSuccess(String platform) {
                        MTScriptExecutor.reply(webView, reply, platform);
                    }
                });
    }

    /**
     * Shares the page shown: its title and address.
     */
    public void requestShare() {
        if (webView != null) {
            // Only the title and address are known here, so text and image are empty and no share
            // callback is given.
            callback.onShare(webView.getTitle(), "", "", webView.getUrl(), null);
        }
    }
}
