/*
 * Adapter for WebViewFragment.Callback in which every callback is an empty body, so a caller can
 * subclass it and override only the page events it needs, such as title, page finish, progress,
 * share, full screen or forward state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview;

import com.hinnpro.smtt.sdk.WebView;
import com.obtelio.webview.listener.MTCommandScriptListener;

/**
 * WebViewFragment.Callback Adapter
 */

public class EmptyWebViewListener implements WebViewFragment.Callback {
    @Override
    public void onReceivedTitle(String actualPageTitle) {

    }

    @Override
    public void onPageFinished(WebView web, String url) {

    }

    @Override
    public void onProgressChanged(int currentSize, int totalSize) {

    }

    @Override
    public void onShare(String appName, String desc, String imgUrl, String url, MTCommandScriptListener.ShareCallback callback) {

    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {

    }

    @Override
    public void onForwardStateChanged(boolean forward) {

    }
}
