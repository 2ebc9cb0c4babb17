/*
 * Full-size overlay holding a WebView and a close button; create adds it hidden to a parent and
 * setTip shows it. Web links stay inside the WebView, while any other scheme goes to the system as
 * a view intent, after which the overlay hides.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;

/**
 * Operation popup laid over a page: shows a server page, and hands its non-web links (such as
 * makeup://) to the app before closing.
 */
public class HomeTipView extends FrameLayout {
    private WebView webView;

    private HomeTipView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_tip_view, this, true);
        webView = (WebView) findViewById(R.id.home_tip_web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matches https too, since only the prefix is checked; returning false lets the
                // WebView load the page itself.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
                return true;
            }
        });
        findViewById(R.id.home_tip_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setVisibility(GONE);
    }

    /** Adds a hidden popup to parent, or to the activity's content when parent is null. */
    public static HomeTipView create(Activity activity, ViewGroup parent) {
        // A null parent falls back to the activity's content view. null is returned while the
        // activity is finishing, so callers must check the result.
        ViewGroup target = parent != null ? parent : (ViewGroup) activity.findViewById(android.R.id.content);
        if (activity.isFinishing() || target == null) {
            return null;
        }
        HomeTipView view = new HomeTipView(activity);
        target.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setTip(String url) {
        webView.loadUrl(url);
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void dismiss() {
        // This only hides the view: it stays attached with its page loaded, and setTip can show it
        // again.
        setVisibility(GONE);
    }
}
