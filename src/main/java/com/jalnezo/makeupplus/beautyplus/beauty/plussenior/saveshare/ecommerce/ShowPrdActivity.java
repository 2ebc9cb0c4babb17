/*
 * Opens a product page URL in a WebViewFragment below a top bar whose title follows the page
 * title. The URL travels in the "URL" intent extra that createIntent builds. On first creation the
 * fragment is made from it; after recreation the existing fragment is found by tag. The top-left
 * button and the back key both try to go back in the web history first and close the activity only
 * when that returns false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.hinnpro.smtt.sdk.WebView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.EmptyWebViewListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.WebViewFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;

/**
 * @description  展示电商商品
 */
public class ShowPrdActivity extends MTBaseActivity {
    private WebViewFragment productFragment;
    private MDTopBarView topBar;

    /**
     * Held as an activity field, so it is attached to the fragment again after each recreation. It
     * writes into topBar, which initViews sets.
     */
    private EmptyWebViewListener webCallback = new EmptyWebViewListener() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            topBar.setTitle(title);
        }
    };

    public static Intent createIntent(Activity context, String url) {
        Intent intent = new Intent(context, ShowPrdActivity.class);
        intent.putExtra("URL", url);
        return intent;
    }


    private void initViews() {
        topBar = (MDTopBarView) findViewById(R.id.save_share_show_product_topbar);

        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productFragment.goBack())
                    return;

                finish();
            }
        });
    }


    private void initFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fresh start builds the fragment. After recreation the fragment manager has already
        // restored it, so it is looked up by tag instead of added again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            CommonWebViewExtra extra = new CommonWebViewExtra();
            extra.mUrl = intent.getStringExtra("URL");
            productFragment = WebViewFragment.newInstance(extra);
            productFragment.setWebViewListener(webCallback);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.save_share_show_product_fl, productFragment, WebViewFragment.TAG);
            // Allows the commit even if the activity's state has already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            productFragment = (WebViewFragment) fragmentManager.findFragmentByTag(WebViewFragment.TAG);
            if (productFragment != null) {
                productFragment.setWebViewListener(webCallback);
            }
        }
    }


    public static void start(Activity context, String url) {

        context.startActivity(createIntent(context, url));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the web fragment gets results for requests it started.
        if (productFragment != null)
            productFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When goBack returns true, the press only navigates back inside the page.
        if (productFragment.goBack())
            return;

        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_share_show_product_activity);
        // Fragment setup runs before initViews; webCallback uses topBar only when a page title
        // arrives.
        initFragment(savedInstanceState);
        initViews();
    }
}
