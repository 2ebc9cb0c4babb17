/*
 * Hosts a WebViewFragment under a top bar and carries the page's share and login callbacks through
 * native code. onCreate sets the layout, then builds or restores the fragment, which reads the
 * CommonWebViewExtra from the intent, then the top bar, which needs that extra for its title, then
 * a view-less ShareFragment. It then registers jsHandler on the default EventBus until onDestroy.
 * The fragment reports page titles, share requests and right-button readiness through
 * webViewListener. A share request fills shareData and shareCallback, which the dialog's platform
 * listener reads later. Activity results go to both fragments, and new intents go to the
 * ShareFragment.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.common.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.hinnpro.smtt.sdk.WebView;
import com.obtelio.webview.listener.MTCommandScriptListener;
import com.renvozo.library.account.d.u;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.UserCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.EmptyWebViewListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.WebViewFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.LoginEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonWebViewActivity extends MTBaseActivity {
    private static final String TAG = "Debug_" + CommonWebViewActivity.class.getSimpleName();
    /**
     * Set in initFragment; after a restore it stays null if no fragment with WebViewFragment.TAG
     * is found.
     */
    private WebViewFragment webViewFragment;

    private MDTopBarView topBar;
    /**
     * Read from the intent in initFragment; when the intent has no extra under the
     * CommonWebViewExtra simple-name key it is null, and initTopBar leaves the layout's title
     * alone.
     */
    private CommonWebViewExtra extra;

    /**
     * Overwritten on every onShare, so the dialog's listener, built once, always acts on the most
     * recent request.
     */
    private ShareParams shareData;
    private MTCommandScriptListener.ShareCallback shareCallback;
    /**
     * Built on the first share request and reused afterwards, with only its platform list
     * refreshed.
     */
    private ShareDialog shareDialog;

    /**
     * Used both as the ShareFragment's tag (its name()) and as the statistics module; nothing here
     * changes it from UNDEFINE.
     */
    private SharePlatformStatistics.Module shareModule = SharePlatformStatistics.Module.UNDEFINE;
    private ShareFragment shareFragment;

    @NonNull
    public static Intent createIntent(Context context, CommonWebViewExtra extra) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        Bundle bundle = new Bundle();
        // The key is the class's simple name, the same key initFragment passes to
        // getParcelableExtra.
        bundle.putParcelable(CommonWebViewExtra.class.getSimpleName(), extra);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createIntentForUrl(Context context, String url) {
        // Only mUrl is set, so no title comes from the extra; the top bar shows the page title
        // from onReceivedTitle.
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = url;
        return createIntent(context, extra);
    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is created only on a fresh start. On restore, the
        // fragment manager re-adds the saved fragment, so it is looked up by tag instead of adding
        // a second copy.
        extra = getIntent().getParcelableExtra(CommonWebViewExtra.class.getSimpleName());
        if (savedInstanceState == null) {
            webViewFragment = WebViewFragment.newInstance(extra);
            webViewFragment.setWebViewListener(webViewListener);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.meitu_content_fl, webViewFragment, WebViewFragment.TAG);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved, at the risk of the add being missing after a later restore.
            ft.commitAllowingStateLoss();
        } else {
            webViewFragment = (WebViewFragment) fm.findFragmentByTag(WebViewFragment.TAG);
            if (webViewFragment != null) {
                // The listener belongs to this activity instance, so a restored fragment is
                // pointed at it again.
                webViewFragment.setWebViewListener(webViewListener);
            }
        }
    }

    /**
     * Must run after initFragment, since it reads extra and its click handlers call
     * webViewFragment.
     */
    private void initTopBar() {
        topBar = (MDTopBarView) findViewById(R.id.common_webview_topbar);
        useImmersiveMode(topBar);
        // The right button is the reload button; it starts hidden and onShowRightButton toggles
        // it.
        topBar.setRightButtonVisibility(false);
        if (extra != null && !TextUtils.isEmpty(extra.mTitle)) {
            topBar.setTitle(extra.mTitle);
        }
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When goBack returns false the activity finishes; otherwise the fragment handled
                // the step back.
                if (!webViewFragment.goBack()) {
                    finish();
                }
            }
        });

        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isConnected = com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication());
                // If the check on the application context returns false, a network error toast is
                // shown and no reload happens.
                if (!isConnected) {
                    ToastUtils.show(BaseApplication.getApplication().getResources()
                            .getString(R.string.error_network));
                    return;
                }
                webViewFragment.reload();
            }
        });
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; it keeps the callback id between the
     * two events it handles.
     */
    private JsEventHandler jsHandler = new JsEventHandler();

    /**
     * Pairs two events: onEvent(u) keeps the string returned by event.a() and opens the user
     * center with mFrom 5, and each later LoginEvent is sent back into the page under that string.
     */
    public class JsEventHandler {
        /**
         * Never cleared, so every later LoginEvent goes to the same callback until another u event
         * replaces it.
         */
        private String callbackValue;

        /**
         * ThreadMode.MAIN delivers on the main thread, so the user center activity is started from
         * there whatever thread posted the event.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(u event) {
            if (event == null) {
                return;
            }
            callbackValue = event.a();
            AccountSdkLog.b("js callback:" + callbackValue);

            UserCenterExtra extra = new UserCenterExtra();
            extra.mFrom = 5;
            AccountUtil.startUserCenter(CommonWebViewActivity.this, extra);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LoginEvent loginEvent) {
            // Skipped when no callback id has arrived yet or when there is no fragment to run the
            // script.
            if (!TextUtils.isEmpty(callbackValue) && webViewFragment != null) {
                String script = buildDispatchScript(callbackValue, loginEvent.getType(),
                        loginEvent.getData());
                webViewFragment.loadUrl(script);
            }
        }

        private String buildDispatchScript(final String callbackId,
                                           int type, final String data) {
            // the callback id is placed inside a single-quoted JS string
            String safeCallbackId = callbackId.replace("\\", "\\\\").replace("'", "\\'");
            // data is inserted as raw JS, so it must already be a valid JS expression; e.g. id
            // cb'1, type 1, data {"ok":true} gives
            // javascript:WebviewJsBridge.dispatchEvent('cb\'1',{type:1,data:{"ok":true}});
            return "javascript:WebviewJsBridge.dispatchEvent('" + safeCallbackId + "',{" + "type:"
                    + type + "," + "data:" + data + "});";
        }
    }

    public void initShareFragment() {
        FragmentManager fm = getSupportFragmentManager();

        // After a restore the fragment manager already holds the old ShareFragment under this tag,
        // so it is reused instead of adding a second one.
        shareFragment = (ShareFragment) fm.findFragmentByTag(shareModule.name());

        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(shareModule);
            FragmentTransaction ft = fm.beginTransaction();

            // Added without a container, so this fragment has no view.
            ft.add(shareFragment, shareModule.name());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each result goes to both fragments with no filtering by request code.
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, intent);
        }

        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // 先判断webview能不能回退，不能回退再走系统的回退事件
        if (webViewFragment.goBack()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meitu_webview_activity);
        // The layout must be set first because initFragment adds into R.id.meitu_content_fl and
        // initTopBar finds the top bar by id.
        initFragment(savedInstanceState);
        initTopBar();
        initShareFragment();
        // Registered last, once the views and fragments that the handlers use exist.
        EventBus.getDefault().register(jsHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so that its window does not outlive the activity.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        EventBus.getDefault().unregister(jsHandler);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (shareFragment != null) {
            // Every new intent goes to handleWeiboIntent; the web view fragment does not see it.
            shareFragment.handleWeiboIntent(intent);
        }
    }

    /**
     * Created by the field initializers, before onCreate, so it already exists when initFragment
     * attaches it.
     */
    private EmptyWebViewListener webViewListener = new EmptyWebViewListener() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // Page titles replace any title set from extra in initTopBar.
            topBar.setTitle(title);
        }

        @Override
        public void onShare(String title, String content, String imageUrl, String linkUrl,
                final MTCommandScriptListener.ShareCallback sharedCallback) {
            super.onShare(title, content, imageUrl, linkUrl, sharedCallback);

            shareData = ShareParams.Builder.create(title, content, imageUrl, linkUrl);
            shareCallback = sharedCallback;

            boolean hasImage = !TextUtils.isEmpty(imageUrl);
            // The platforms are recomputed on every request because whether an image URL was given
            // can differ between pages.
            List<SharePlatform> platforms = SharePlatformManager.getInstance().getSharePlatforms(hasImage, true);

            if (shareDialog == null) {
                // isDestroyed exists only from API 17, so on older versions the dialog is built
                // without this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed()) return;
                }
                shareDialog = new ShareDialog.ShareDialogBuilder(CommonWebViewActivity.this).
                        setPlatforms(platforms).
                        setListener(new ShareDialog.ShareDialogBuilder.OnPlatformClickListener() {
                            @Override
                            public void onPlatformSelected(SharePlatform platform) {
                                // Returns early when isFastClick(500L) is true, so nothing is
                                // reported, logged or shared for that click.
                                if (MTBaseActivity.isFastClick(500L)) {
                                    return;
                                }

                                if (shareCallback != null) {
                                    // The page is told the platform name when the platform is
                                    // selected, before the share itself runs.
                                    shareCallback.onShareSuccess(platform.getPlatformName());
                                }

                                SharePlatformStatistics.logPlatformClick(shareModule, platform);

                                // isAdded covers a ShareFragment whose add has not yet taken
                                // effect or that has been removed.
                                if (shareFragment != null && shareFragment.isAdded()) {
                                    shareFragment.shareWithImageAndTitle(platform, shareData.getTitle(), shareData.getContent(), shareData.getImageUrl(), shareData.getLinkUrl());
                                }
                            }
                        }).
                        build();
            } else {
                // On reuse only the platform list changes; the existing listener reads the current
                // share fields.
                shareDialog.setPlatforms(platforms);
            }
            try {
                // Any exception from show is printed, and that request is then not shown.
                shareDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShowRightButton(boolean isReady) {
            if (isReady) {
                topBar.setRightButtonVisibility(true);
            } else {
                topBar.setRightButtonVisibility(false);
            }
        }
    };
}
