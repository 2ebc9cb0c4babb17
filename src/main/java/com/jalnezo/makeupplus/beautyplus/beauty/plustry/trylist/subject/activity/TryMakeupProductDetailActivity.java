/*
 * Shows one makeup product's detail page by loading a URL built from the launching
 * TryMakeupDetailExtra into a WebViewFragment, with an MDTopBarView overlaid on top.
 * TryMakeupScript, registered in onCreate, parses messages from the page and posts a ProductHolder
 * on EventBus. ProductEventSubscriber receives it on the main thread and calls showProduct, which
 * fills in the title and productId and reveals the share button. A share request from the page
 * arrives through webViewListener.onShare, which stores the share data and callback in fields and
 * shows a ShareDialog that is built once and reused. The chosen platform is then handed to a
 * headless ShareFragment.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.obtelio.webview.listener.MTCommandScriptListener;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryOnBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.trymakeup.TryMakeupDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript.MakeupPostDataScript;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.EmptyWebViewListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.WebViewFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.api.TryMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.ProductHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.util.TryMakeupCameraLauncher;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情页面
 **/
@TeemoPage(value = "tryon_productpage")
public class TryMakeupProductDetailActivity extends MTBaseActivity {

    /**
     * Built only on a first launch; after the activity is recreated the existing fragment is
     * looked up by tag instead.
     */
    private CommonWebViewExtra webViewExtra;
    private WebViewFragment webFragment;

    private ShareFragment shareFragment;
    private ShareParams shareContent;
    /**
     * Written by each onShare call and read later by the dialog's platform listener, so a reused
     * dialog always acts on the most recent share request.
     */
    private MTCommandScriptListener.ShareCallback pendingShareCallback;
    private ShareDialog shareDialog;

    private TryMakeupDetailExtra extra;

    private TryMakeupScript postDataScript = new TryMakeupScript();
    private ProductEventSubscriber eventSubscriber = new ProductEventSubscriber();

    private MDTopBarView topBar;
    /**
     * Scroll distance in pixels over which the top bar's title and divider fade in fully; read in
     * onCreate after the web view is set up.
     */
    private int topBarHeight;

    /**
     * Stays null until showProduct runs, so share statistics logged before the product event
     * arrives carry no id.
     */
    private String productId;

    /**
     * Copied from the extra only on a first launch; when true, showProduct keeps the share button
     * hidden.
     */
    private boolean toolMode;


    /**
     * Used both as the ShareFragment's tag and as the module reported in share platform
     * statistics.
     */
    private SharePlatformStatistics.Module module = SharePlatformStatistics.Module.TRY_PRODUCT;

    /**
     * The extra must be Parcelable, because onCreate reads it back with getParcelableExtra under
     * the same TAG key.
     */
    public static Intent createIntent(Activity activity, TryMakeupDetailExtra extra) {
        Intent intent = new Intent(activity, TryMakeupProductDetailActivity.class);
        intent.putExtra(TryMakeupDetailExtra.TAG, extra);
        return intent;
    }

    public static void start(Activity activity, TryMakeupDetailExtra extra) {
        activity.startActivity(createIntent(activity, extra));
    }

    /**
     * 初始化WebView
     */
    private void initWebView(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null bundle means a fresh launch, so the fragment must be created and added; otherwise
        // the FragmentManager has already restored it.
        if (savedInstanceState == null) {
            webViewExtra = new CommonWebViewExtra();
            webViewExtra.mFrom = "product_detail ";
            webViewExtra.mTitle = getString(R.string.makeup_miji_detail);
            // Without an extra there is no product id to build the URL from, so the activity
            // closes before any fragment is added.
            if (extra == null) {
                finish();
                return;
            }
            toolMode = extra.isToolMode;

            // The product id is turned into a string by concatenating it with an empty string;
            // colorId, hideButton and toolMode are passed through to the URL builder.
            String url = TryMakeupApi.buildProductListUrl("" + extra.productId, extra.colorId, extra.hideButton, toolMode);
            webViewExtra.mUrl = url;
            webFragment = WebViewFragment.newInstance(webViewExtra);
            // The listener is an anonymous field of this activity and is not kept across
            // recreation, which is why both branches set it again.
            webFragment.setWebViewListener(webViewListener);
            // 将WebView的fragment加到页面中
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.try_makeup_product_detail_fragment, webFragment, WebViewFragment.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            webFragment = (WebViewFragment) fragmentManager.findFragmentByTag(WebViewFragment.TAG);
            if (webFragment != null) {
                webFragment.setWebViewListener(webViewListener);
            }
        }
    }

    /**
     * 初始化顶部
     */
    private void initTopBar() {
        topBar = (MDTopBarView) findViewById(R.id.product_detail_topbar);

        // Makes the top bar immersive, then pads the fragment container by the status bar height
        // so the web content starts below the status bar.
        useImmersiveMode(topBar);
        ScreenUtil.fitStatusBarHeight(findViewById(R.id.try_makeup_product_detail_fragment));
        topBar.setTitle("");
        topBar.setTitleVisibility(false);
        topBar.setLineFade(0f);
        topBar.setTitleFade(0f);
        // The bar starts transparent with its title and divider fully faded; onScrollChanged fades
        // them in as the page scrolls.
        topBar.setBackgroundColor(getResources().getColor(R.color.transet));
        topBar.setRightButtonVisibility(false);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goBack returns true when the web view had history to go back through; only when
                // it returns false does the activity close.
                if (!webFragment.goBack()) {
                    finish();
                }
            }
        });
        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this check returns false, an error_network toast is shown and no share is
                // requested from the page.
                if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                    ToastUtils.show(BaseApplication.getApplication().getResources().getString(R.string.error_network));
                    return;
                }
                // Asks the page for share data, which comes back through webViewListener.onShare.
                webFragment.requestShare();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_product_detail_activity);

        // Read before initWebView, which depends on it for the URL and the tool-mode flag.
        extra = getIntent().getParcelableExtra(TryMakeupDetailExtra.TAG);

        initWebView(savedInstanceState);

        // Registered before the page has a chance to post data, and unregistered in onDestroy so
        // the script does not outlive this activity.
        MakeupPostDataScript.register(postDataScript);

        initTopBar();

        initShareFragment();

        // Resolved after initWebView; a scroll event delivered before this line runs would divide
        // by zero.
        topBarHeight = getResources().getDimensionPixelOffset(R.dimen.md_top_layout_height);

        // Paired with the unregister in onDestroy so ProductHolder events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it is not left attached to a destroyed window.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        MakeupPostDataScript.unregister(postDataScript);
        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareFragment != null) {
            // Passes a redelivered intent to the share fragment so it can complete a share flow
            // that returns through onNewIntent.
            shareFragment.handleWeiboIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to both fragments, because either of them may have started the
        // activity that is now returning.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history, and only leaves the activity when no page is
        // left to go back to.
        if (webFragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    private EmptyWebViewListener webViewListener = new EmptyWebViewListener() {
        @Override
        public void onScrollChanged(int i, int scrollY) {
            // Example: with topBarHeight 150 and scrollY 75 the fade is 0.5; at scrollY 300 it
            // would be 2.0 and is clamped to 1.
            float fade = scrollY * 1.0F / topBarHeight;
            topBar.setTitleFade(Math.min(1F, fade));
            topBar.setLineFade(Math.min(1F, fade));
        }

        @Override
        public void onShare(String title, String content, String imgUrl, String url, final MTCommandScriptListener.ShareCallback shareCallback) {
            super.onShare(title, content, imgUrl, url, shareCallback);
            // Both statistics use productId, which stays null if showProduct has not run yet.
            ProductStatistics.ProductShare.log(productId);
            ProductStatistics.CategoryShare.log(extra.categoryId, productId);

            shareContent = ShareParams.Builder.create(title, content, imgUrl, url);
            pendingShareCallback = shareCallback;
            // The first argument is true when the page supplied an image URL, so the platform list
            // can depend on whether an image is available.
            List<SharePlatform> platforms = SharePlatformManager.getInstance().getSharePlatforms(!TextUtils.isEmpty(imgUrl),true);
            // The dialog is created on the first share and reused afterwards, with only its
            // platform list replaced.
            if (shareDialog == null) {
                // isDestroyed is only available from API 17, so on older devices this guard is
                // skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed()) {
                        return;
                    }
                }
                shareDialog = new ShareDialog.ShareDialogBuilder(TryMakeupProductDetailActivity.this)
                        .setPlatforms(platforms)
                        .setListener(new ShareDialog.ShareDialogBuilder.OnPlatformClickListener() {
                            @Override
                            public void onPlatformSelected(SharePlatform platform) {
                                // Ignores a second selection made within 500 ms, so one tap cannot
                                // start two shares.
                                if (MTBaseActivity.isFastClick(500L)) {
                                    return;
                                }

                                if (pendingShareCallback != null) {
                                    // The page's callback is told the share succeeded as soon as a
                                    // platform is picked, before the share itself has run.
                                    pendingShareCallback.onShareSuccess(platform.getPlatformName());
                                }

                                SharePlatformStatistics.logPlatformClick(module, platform);

                                // The share only runs while the headless fragment is attached,
                                // since a detached fragment has no host to share from.
                                if (shareFragment != null && shareFragment.isAdded()) {
                                    shareFragment.shareWithImageAndTitle(
                                            platform,
                                            shareContent.getTitle(),
                                            shareContent.getContent(),
                                            shareContent.getImageUrl(),
                                            shareContent.getLinkUrl());
                                }
                            }
                        }).build();
            } else {
                shareDialog.setPlatforms(platforms);
            }
            // A failure to show the dialog is caught and only printed, so it does not crash the
            // activity.
            try {
                shareDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void initShareFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks up the fragment by the module name first, so an instance restored after recreation
        // is reused rather than added a second time.
        shareFragment = (ShareFragment) fragmentManager.findFragmentByTag(module.name());
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(module);
            // Added without a container view because the fragment only handles sharing and shows
            // no UI of its own.
            fragmentManager.beginTransaction().add(shareFragment, module.name()).commitAllowingStateLoss();
        }
    }

    public class ProductEventSubscriber {

        /**
         * Runs on the main thread because showProduct changes views, while TryMakeupScript posts
         * the holder from a background thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProductHolder holder) {
            if (holder == null) {
                return;
            }
            if (holder.getProduct() == null) {
                return;
            }
            showProduct(holder.getProduct());
        }
    }

    public void showProduct(Product product) {
        topBar.setTitle(product.getName());
        topBar.setTitleVisibility(true);
        // Saved for later share statistics in onShare.
        productId = product.getProduct_id();
        // The share button appears only after the product is known and never in tool mode.
        if (!toolMode) {
            topBar.setRightButtonVisibility(true);
        }
    }

    public void tryOn(TryOnBean bean) {
        // Called by TryMakeupScript for a detail_tryon message; the product must already be
        // cached, which handleDetail does after a detail message.
        Product product = ProductCache.getProduct(bean.getProduct_id());
        if (product == null) {
            ToastUtils.show(com.renvozo.library.util.a.b_2.d(R.string.product_off));
            return;
        }

        // Opens the try-on camera with the cached product and the color chosen on the page, then
        // records the try with an empty middle argument.
        TryMakeupCameraLauncher.launch(this, product, bean.getColor_id());
        ProductStatistics.TryTracker.track(product.getCategory_id(), "", product.getProduct_id());
    }

}
