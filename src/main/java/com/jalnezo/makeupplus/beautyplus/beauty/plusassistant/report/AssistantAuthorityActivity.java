/*
 * Shows a single web page inside a WebViewFragment under a top bar whose title follows the page's
 * title. The URL is fixed when the activity is constructed, with AppConfig choosing between a test
 * address and a production address. onCreate sets up the bar, then attaches or recovers the
 * fragment and hooks titleCallback into it, so the bar exists before any title arrives.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.hinnpro.smtt.sdk.WebView;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.EmptyWebViewListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.WebViewFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

@TeemoPage("ai_authoritativepage")
public class AssistantAuthorityActivity extends MTBaseActivity {
    /**
     * Launches with no extras; everything the screen needs is computed inside the activity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AssistantAuthorityActivity.class);
        activity.startActivity(intent);
    }

    private String authorityUrl = AppConfig.isTestEnvironment()
            ? NetRequest.resolve("http://apimakeuptest.example/makeup_artist?country_code=CN")
            : NetRequest.resolve("https://api.makeup.example/makeup_artist?country_code=CN");
    private WebViewFragment webViewFragment;
    private MDTopBarView topBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_authority_activity);
        topBar = (MDTopBarView) findViewById(R.id.assistant_authority_common_webview_topbar);
        useImmersiveMode(topBar);
        // finish() runs only when canGoBack() returns false; when it returns true the activity
        // stays open.
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 网页可以返回，进行返回
                if (!webViewFragment.canGoBack()) {
                    finish();
                }
            }
        });
        initWebView(savedInstanceState);
    }

    private void initWebView(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // On a first launch the fragment is created and added. After recreation the fragment
        // manager has already restored it, so it is looked up by TAG instead of being added a
        // second time.
        if (savedInstanceState == null) {
            CommonWebViewExtra extra = new CommonWebViewExtra();
            extra.mUrl = authorityUrl;
            webViewFragment = WebViewFragment.newInstance(extra);
            webViewFragment.setWebViewListener(titleCallback);
            FragmentTransaction tran = fm.beginTransaction();
            tran.add(R.id.assistant_authority_webview_fl, webViewFragment, WebViewFragment.TAG);
            tran.commitAllowingStateLoss();
        } else {
            // The listener is not part of the restored state, so it is set again here; if the
            // lookup finds nothing, this step is skipped.
            webViewFragment = (WebViewFragment) fm.findFragmentByTag(WebViewFragment.TAG);
            if (webViewFragment != null) {
                webViewFragment.setWebViewListener(titleCallback);
            }
        }
    }

    /**
     * Field initializers run before onCreate, so this listener is ready when initWebView passes it
     * on; onReceivedTitle relies on topBar, which onCreate assigns before initWebView.
     */
    private EmptyWebViewListener titleCallback = new EmptyWebViewListener() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            topBar.setTitle(title);
        }
    };
}
