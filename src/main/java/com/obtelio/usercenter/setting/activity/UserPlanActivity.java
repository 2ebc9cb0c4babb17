/*
 * Shows a web page in a WebViewFragment below a top bar, together with a checkbox bound to the
 * user-plan setting. launch packs the URL into a CommonWebViewExtra. onCreate reads it in
 * initWebView, then initTopBar uses the extra for the initial title and the fragment for its
 * buttons. Titles reported by the page replace the bar title through titleListener. Back, from the
 * device key or the left bar button, first goes back in web history and closes the screen only
 * when the page cannot go back.
 */
package com.obtelio.usercenter.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.hinnpro.smtt.sdk.WebView;
import com.obtelio.usercenter.R;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.EmptyWebViewListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.WebViewFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

public class UserPlanActivity extends MTBaseActivity {
    private static final String TAG = "Debug_" + UserPlanActivity.class.getSimpleName();
    private MDTopBarView topBar;
    private WebViewFragment webViewFragment;

    /**
     * Attached to the fragment both when it is created and when it is restored, so page titles
     * always reach the bar.
     */
    private EmptyWebViewListener titleListener = new EmptyWebViewListener() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            topBar.setTitle(title);
        }
    };
    private CommonWebViewExtra webViewExtra;

    /**
     * Stores the extra under the class's simple name, the same key initWebView reads.
     */
    @NonNull
    private static Intent createIntent(Context context, CommonWebViewExtra commonWebViewExtra) {
        Intent intent = new Intent(context, UserPlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CommonWebViewExtra.class.getSimpleName(), commonWebViewExtra);
        intent.putExtras(bundle);
        return intent;
    }

    private void initTopBar() {
        topBar = (MDTopBarView) findViewById(R.id.common_webview_topbar);
        useImmersiveMode(topBar);
        topBar.initDefaultStyle();
        // launch sets only mUrl, so a screen opened that way takes its title from the page alone.
        if (webViewExtra != null && !TextUtils.isEmpty(webViewExtra.mTitle)) {
            topBar.setTitle(webViewExtra.mTitle);
        }

        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Let the web page go back first; leave only when it cannot
                if (!webViewFragment.goBack()) {
                    finish();
                }
            }
        });

        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the e.a_2.a check on the application fails, a network error toast is shown
                // instead of reloading.
                if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                    ToastUtils.show(BaseApplication.getApplication().getResources().getString(R.string.error_network));
                } else {
                    webViewFragment.reload();
                }
            }
        });
    }

    public static void launch(Context context, String url) {
        CommonWebViewExtra webViewExtra = new CommonWebViewExtra();
        webViewExtra.mUrl = url;
        context.startActivity(createIntent(context, webViewExtra));
    }

    private void initWebView(Bundle savedInstanceState) {
        FragmentManager manager = getSupportFragmentManager();
        webViewExtra = getIntent().getParcelableExtra(CommonWebViewExtra.class.getSimpleName());
        // A fragment is created only on a fresh start. After recreation the restored instance is
        // found by tag and the listener is attached again. commitAllowingStateLoss avoids the
        // exception thrown when state has already been saved.
        if (savedInstanceState == null) {
            webViewFragment = WebViewFragment.newInstance(webViewExtra);
            webViewFragment.setWebViewListener(titleListener);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.meitu_content_fl, webViewFragment, WebViewFragment.TAG);
            transaction.commitAllowingStateLoss();
        } else {
            webViewFragment = (WebViewFragment) manager.findFragmentByTag(WebViewFragment.TAG);
            // If the tag is not found, webViewFragment stays null; onActivityResult checks for
            // this.
            if (webViewFragment != null) {
                webViewFragment.setWebViewListener(titleListener);
            }
        }
    }

    private void initCheckBox() {
        final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_userplan);
        checkBox.setChecked(AppSettings.isUserPlanEnabled());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggle the stored setting and keep the box in sync with it
                boolean origin = AppSettings.isUserPlanEnabled();
                // Example: with the stored value false, a tap makes isChecked true, so
                // setChecked(true) changes nothing and fires no callback. The setting then becomes
                // true and is marked as modified.
                checkBox.setChecked(!origin);
                AppSettings.setUserPlanEnabled(Boolean.valueOf(!origin));
                AppSettings.setUserPlanModified(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the web fragment when one exists.
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (webViewFragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_plan_activity);
        // Must run before initTopBar, which reads webViewExtra and webViewFragment.
        initWebView(savedInstanceState);
        initTopBar();
        initCheckBox();
    }
}
