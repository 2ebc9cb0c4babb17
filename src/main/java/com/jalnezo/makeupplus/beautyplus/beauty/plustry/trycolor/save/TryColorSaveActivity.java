/*
 * Shows the saved try-color picture with the products used, scaled to fit the content frame, and
 * lets the user save or share it. The bitmap and product list are read from the SaveDataCache
 * singleton in initViews, and that cache is cleared in onDestroy, so the data serves only one
 * launch. A layout listener recomputes the content scale and scroll view margins whenever the root
 * height changes. Saving and sharing both go through saveImage: the first run hands the bitmap and
 * views to SaveSharePicPresenter, and the share URL that later arrives in onShareUrl decides,
 * through shouldShare, whether a toast or the share dialog follows.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.save;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.content.ShareContent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.dialog.SaveShareDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.save.cache.SaveDataCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.analytics.TryColorAnalytics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 试色保存页
 */

public class TryColorSaveActivity extends MTBaseActivity
        implements View.OnClickListener, ShareEvents.ShareCallback {

    private ImageView picImage;
    private ScrollView contentScroll;
    private LinearLayout tipLayout;
    private LinearLayout productLayout;
    private ViewGroup footer;
    private FrameLayout contentFrame;
    private LinearLayout contentLayout;

    private List<TryColorMaterialProduct> products;

    /**
     * Root height seen by the last layout pass; it starts at 0, so the first pass with a real
     * height always recomputes the layout.
     */
    private int lastHeight;
    /**
     * Scale applied to contentLayout; it never exceeds scale and is lowered further when the
     * picture and product header would overflow the frame.
     */
    private float contentScale;
    /**
     * Ratio of content frame height to root height, recomputed on every root height change and
     * used as the upper bound for contentScale.
     */
    public float scale;

    private SaveSharePicPresenter imageSaver;

    private Bitmap bitmap;
    private ShareFragment shareFragment;
    private SaveShareDialog shareDialog;
    private CommonAlertDialog permissionDialog;
    private RequestOptions placeholder = PlaceholderOptions.placeholder(R.color.white);

    /**
     * Set only from a non-empty value in onShareUrl; while it is empty, each save or share starts
     * a new save through imageSaver.
     */
    private String shareUrl;
    /**
     * True when the pending save came from the share button, telling onShareUrl to open the share
     * dialog instead of showing a toast.
     */
    private boolean shouldShare = false;
    private UiHandler handler = new UiHandler();

    /**
     * Static, so the handler holds no reference to the activity; the delayed tasks posted on it
     * are removed in onDestroy.
     */
    private static class UiHandler extends Handler {

    }

    /**
     * 计算缩放
     */
    private float computeScale(int frameHeight, int productHeight, int productTipHeight,
                               int productPaddingTop, int productItemHeight) {
        float result = scale;
        // Starts from scale and lowers it only when the picture, tip, top padding and half a
        // product row exceed the frame; e.g. frame 1000 with 900 + 100 + 20 + 60 = 1080 gives
        // 1000/1080 ≈ 0.926, then the smaller of that and scale.
        int dHeight = productHeight + productTipHeight + productPaddingTop + productItemHeight / 2;
        if (dHeight > frameHeight) {
            float min = frameHeight * 1.0f / dHeight;
            result = Math.min(min, scale);
        }
        return result;
    }

    public static void launch(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, TryColorSaveActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Each product becomes one inflated row appended to productLayout in list order; a null
     * product adds nothing.
     */
    private void addProductView(TryColorMaterialProduct product) {
        if (product == null) {
            return;
        }

        View productView = View.inflate(this, R.layout.try_color_save_product_item, null);
        TextView brandTv = (TextView) productView.findViewById(R.id.try_color_save_brand_tv);
        TextView nameTv = (TextView) productView.findViewById(R.id.try_color_save_product_name_tv);
        TextView colorTv = (TextView) productView.findViewById(R.id.try_color_save_color_name_tv);
        ImageView imageView = (ImageView) productView.findViewById(R.id.try_color_save_product_iv);

        brandTv.setText(product.getBrand_name());
        nameTv.setText(product.getName());
        colorTv.setText(product.getColor_name());
        GlideImageLoader.with(imageView)
                .load((Object) product.getPic(), placeholder);

        productLayout.addView(productView);
    }

    /**
     * 分享至指定平台
     */
    private void shareToPlatform(SharePlatform platform) {
        if (platform == null) {
            return;
        }
        SharePlatformStatistics.logPlatformClick(SharePlatformStatistics.Module.TRYCOLOR, platform);

        String shareContent = getString(R.string.share_content_default);
        // Facebook and Instagram get their own text and every other platform the default; all
        // share the current shareUrl, which is non-empty whenever this dialog is shown, since
        // showShareDialog is only called after it is set.
        if (platform == SharePlatform.FACEBOOK || platform == SharePlatform.INSTAGRAM) {
            shareContent = getString(R.string.share_content_default_fb_or_instagram);
        }

        shareFragment.share(platform, ShareContent.Factory.create(shareContent, this.shareUrl));
    }

    /**
     * 弹出分享dialog
     */
    private void showShareDialog(boolean needOpenFacebook) {
        // The dialog and its listener are built once and reused; later calls only show it again
        // with new options.
        if (shareDialog == null) {
            shareDialog = new SaveShareDialog(this);
            shareDialog.setListener(new SaveShareDialog.Listener() {
                @Override
                public void onClose() {
                    TryColorAnalytics.PhotoEvents.logContinueTry();
                    // Closing the dialog also finishes this screen.
                    finish();
                }

                @Override
                public void onShare(SharePlatform platform) {
                    shareToPlatform(platform);
                }

                @Override
                public void onBackHome() {
                    // Posts a ClassMatcher event before launching the main screen; this screen is
                    // not finished here.
                    EventBus.getDefault().post(new ClassMatcher());
                    AppModuleBridge.launchMainActivity(TryColorSaveActivity.this);
                    TryColorAnalytics.PhotoEvents.logGoBackHome();
                }
            });

            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isFinishing()) {
                        return;
                    }
                }
            });
        }

        // Skipped while finishing, so a delayed call from onShareUrl does not show a dialog over a
        // closing screen.
        if (!isFinishing()) {
            SaveShareDialog.Options args = new SaveShareDialog.Options();
            args.needOpenFacebook = needOpenFacebook;
            shareDialog.show(args);
        }
    }

    /**
     * 保存图片
     */
    private void saveImage(boolean andClose) {
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        // Without write permission only the permission dialog is shown and nothing is saved; the
        // user has to tap again.
        if (!hasPermission) {
            showPermissionDialog();
            return;
        }

        // An empty shareUrl starts a new save, and shouldShare records whether the share button
        // asked for it so onShareUrl knows which follow-up to run. Once a URL exists no new save
        // is made: the save button repeats the toast and the share button reopens the dialog
        // without needOpenFacebook.
        if (TextUtils.isEmpty(shareUrl)) {
            shouldShare = !andClose;
            imageSaver.startSave(bitmap, contentScroll, footer);
        } else {
            if (andClose) {
                ToastUtils.show(R.string.beauty_try_makeup_share_dialog_title);
            } else {
                showShareDialog(false);
            }
        }
    }

    private void initViews() {
        View saveButton = findViewById(R.id.try_color_save_save_ibtn);
        saveButton.setOnClickListener(this);

        View shareButton = findViewById(R.id.try_color_save_share_ibtn);
        shareButton.setOnClickListener(this);

        View backButton = findViewById(R.id.try_color_save_back_ibtn);
        backButton.setOnClickListener(this);

        footer = (ViewGroup) findViewById(R.id.try_color_save_footer_ll);
        contentFrame = (FrameLayout) findViewById(R.id.try_color_save_content_fl);
        contentScroll = (ScrollView) findViewById(R.id.try_color_save_content_sv);
        contentLayout = (LinearLayout) findViewById(R.id.try_color_save_content_ll);
        picImage = (ImageView) findViewById(R.id.try_color_save_pic_iv);
        tipLayout = (LinearLayout) findViewById(R.id.try_color_save_tip_ll);
        productLayout = (LinearLayout) findViewById(R.id.try_color_save_product_ll);

        ViewUtils.applyClickEffect(saveButton);
        ViewUtils.applyClickEffect(shareButton);
        ViewUtils.applyClickEffect(backButton);

        // Both come from SaveDataCache, which onDestroy clears.
        bitmap = SaveDataCache.getInstance().getBitmap();
        picImage.setImageBitmap(bitmap);

        products = SaveDataCache.getInstance().getProducts();
        // With no products the tip and product sections are hidden instead of adding rows.
        if (ListUtils.isEmpty(products)) {
            hideProducts();
        } else {
            for (TryColorMaterialProduct product : products) {
                addProductView(product);
            }
        }

        View rootView = findViewById(R.id.try_color_save_root_ll);
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                // Only changes in root height trigger a recompute; width-only changes are skipped,
                // even though the picture height depends on width.
                if (height == lastHeight) {
                    return;
                }

                lastHeight = height;
                int frameHeight = contentFrame.getMeasuredHeight();
                // e.g. a 1500 px frame in an 1800 px root gives scale 0.833.
                scale = frameHeight * 1.0f / lastHeight;

                // Picture height at the root's width keeps the bitmap's aspect ratio: a 1080×1440
                // bitmap in a 720 px wide root gives 960; when the check on bitmap fails it is 0.
                int dPicH = (com.renvozo.library.util.b.a_2.a(bitmap))
                        ? (int) (bitmap.getHeight() * 1.0f / bitmap.getWidth() * (right - left))
                        : 0;
                int dNameH = 0;
                int dProductH = 0;
                int dProductTipH = 0;
                int dProductPaddingTop = 0;
                int dProductItemH = 0;
                if (ListUtils.isEmpty(products)) {

                } else {
                    // Row height times product count, so three rows of 120 px add 360 to the
                    // content height.
                    dNameH = com.renvozo.library.util.a.b_2.b().getDimensionPixelSize(R.dimen.try_color_save_product_item_height) * products.size();
                    dProductTipH = tipLayout.getMeasuredHeight();
                    dProductPaddingTop = productLayout.getPaddingTop();
                    dProductItemH = com.renvozo.library.util.a.b_2.b().getDimensionPixelSize(R.dimen.try_color_save_product_item_height);
                }

                // The picture height is passed as the first height, so the fit test covers the
                // picture, the product header and half of one product row, not every row.
                contentScale = computeScale(frameHeight, dPicH, dProductTipH, dProductPaddingTop, dProductItemH);

                // Full unscaled content height; the tip and padding are added only when products
                // exist, since those sections are hidden otherwise.
                int dContentH = dPicH + dNameH + dProductH +
                        (ListUtils.isEmpty(products) ? 0 : (dProductTipH + dProductPaddingTop));
                int dScrollContentH = (int) (dContentH * contentScale);

                contentLayout.setScaleX(contentScale);
                contentLayout.setScaleY(contentScale);
                // A pivot at top centre keeps the scaled content horizontally centred and anchored
                // to the top of the scroll view.
                contentLayout.setPivotX((right - left) / 2);
                contentLayout.setPivotY(0);

                // ScrollView 位于 FrameLayout 中，按缩放后的内容高度调整边距
                if (dScrollContentH <= frameHeight) {
                    // When the scaled content fits it is centred vertically, and the bottom margin
                    // dScrollContentH - dContentH is negative whenever contentScale is below 1;
                    // e.g. frame 1000, content 1200 and scale 0.8 give 960, a top margin of 20 and
                    // a bottom margin of -240.
                    int marginTop = (frameHeight - dScrollContentH) / 2;
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentScroll.getLayoutParams();
                    lp.setMargins(0, marginTop, 0, dScrollContentH - dContentH);
                    contentScroll.setLayoutParams(lp);
                } else {
                    // When it does not fit there is no top margin, and the bottom margin is the
                    // negative of the height the scale removed, less the value returned for 50.
                    int marginBottom = dContentH - dScrollContentH - com.renvozo.library.util.c.a_2.b(50.0F);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentScroll.getLayoutParams();
                    lp.setMargins(0, 0, 0, -marginBottom);
                    contentScroll.setLayoutParams(lp);
                }
            }
        });
    }

    private void initShareFragment() {
        SharePlatformStatistics.Module module = SharePlatformStatistics.Module.TRY;
        // The fragment is looked up by the module name first so one already attached is reused; a
        // new one is added without a container view and committed while allowing state loss.
        shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(module.name());
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(module);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(shareFragment, module.name());
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideProducts() {
        tipLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.GONE);
    }

    private void shareImage() {
        // Sharing runs the save path with andClose false, so the share dialog follows once a share
        // URL is known.
        saveImage(false);
        TryColorAnalytics.PhotoEvents.logPhotoShare();
    }

    private void showPermissionDialog() {
        // Built once and not cancelable, with a single acknowledge button that has no action of
        // its own.
        if (permissionDialog == null) {
            CommonAlertDialog.CommonAlertDialogBuilder builder = new CommonAlertDialog.CommonAlertDialogBuilder(this);
            builder.setTitle(R.string.permission_alert_title);
            builder.setMessage(R.string.permission_alert_message);

            builder.setNegativeButton(R.string.alert_know, null);
            builder.setCancelable(false);
            permissionDialog = builder.create();
        }

        if (permissionDialog != null) {
            permissionDialog.show();
        }
    }

    @Override
    public void onRetry() {
        showLoading();
    }

    @Override
    public void onShareUrl(@Nullable String shareUrl) {
        // An empty URL is ignored and shareUrl stays unset, so the next save or share starts over.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        this.shareUrl = shareUrl;

        if (shouldShare) {
            // The dialog opens after a 500 ms delay with needOpenFacebook set; the posted task is
            // removed in onDestroy if it has not run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShareDialog(true);
                }
            }, 500);
        } else {
            ToastUtils.show(R.string.beauty_try_makeup_share_dialog_title);
        }
    }

    @Override
    public void onDone() {
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share fragment when it exists, otherwise to
        // com.obtelio.libmtsns.framwork.a_2.a.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            com.obtelio.libmtsns.framwork.a_2.a(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareFragment != null) {
            shareFragment.handleWeiboIntent(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that isFastClick(500) reports are dropped before any handling.
        if (isFastClick(500)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.try_color_save_save_ibtn) {
            // The save button passes andClose true, so once a URL exists it only shows the toast.
            saveImage(true);
            TryColorAnalytics.PhotoEvents.logPhotoCheck();
        } else if (id == R.id.try_color_save_share_ibtn) {
            shareImage();
        } else if (id == R.id.try_color_save_back_ibtn) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance finishes at once, because its bitmap and products lived in
        // SaveDataCache, which the previous instance cleared in onDestroy.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // setContentView has to come before initViews, whose findViewById lookups and layout
        // listener depend on the inflated layout.
        setContentView(R.layout.try_color_save_activity);
        initViews();
        imageSaver = new SaveSharePicPresenter(this);
        initShareFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed dialog tasks are removed first so none run on the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        SaveDataCache.getInstance().clear();
        com.renvozo.library.util.b.a_2.b(bitmap);

        if (shareDialog != null) {
            shareDialog.dismiss();
        }

        // permissionDialog is dismissed and set to null, while shareDialog is only dismissed.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }
}
