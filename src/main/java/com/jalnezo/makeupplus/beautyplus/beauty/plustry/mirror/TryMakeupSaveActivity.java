/*
 * Shows the photo from TryOnSession with a product card and, for the CN country code, a QR code.
 * SavePresenter saves the photo and returns a share URL. The save button then shows a toast and
 * finishes after a delay, while the share button opens a SaveShareDialog. resultUrl and
 * pendingShareDialog carry state between save() and onSaveResult. A non-empty resultUrl stops the
 * photo being saved again. finishing blocks touches while the delayed finish is pending. onDestroy
 * cancels pending delayed work, clears the session and recycles the photo.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obtelio.libmtsns.framwork.SnsPlatformManager;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.display.ScreenUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DialogUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.constraintlayout.MTConstraintLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.text.MagicTextView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.BitmapRecycledImageView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.api.TryMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.dialog.SaveShareDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support.AnalyticsEvents;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support.TryOnSession;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.save.SaveContract;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.save.SavePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;

import org.greenrobot.eventbus.EventBus;

@TeemoPage("tryon_photosavepage")
public class TryMakeupSaveActivity extends MTBaseActivity implements View.OnClickListener, SaveContract.SaveView {
    private ImageButton saveButton;
    private ImageButton backButton;
    private ImageButton shareButton;
    private MTConstraintLayout productInfoLayout;
    private ImageView qrCodeView;
    private Bitmap bitmap;
    private Product product;
    private ProductColor productColor;
    private ProductShape productShape;
    private SavePresenter presenter;
    private ShareFragment shareFragment;
    private SaveShareDialog shareDialog;
    private CommonAlertDialog permissionDialog;

    /**
     * Set from a successful save result. Once non-empty, save() opens the share dialog or finishes
     * instead of saving again.
     */
    private String resultUrl;

    /**
     * Set only by finishDelayed. While it is true, dispatchTouchEvent swallows every touch.
     */
    private boolean finishing = false;//如果保存结束，没有提示框提示，就直接关闭页面
    /**
     * Set by save() before each save starts and read in onSaveResult. True means the share button
     * started the save.
     */
    private boolean pendingShareDialog = false;
    /**
     * Runs the delayed share dialog and delayed finish. onDestroy removes all its callbacks so
     * none runs after destruction.
     */
    private UiHandler uiHandler = new UiHandler();

    /**
     * The ids become strings by concatenation, for example 12 and 3 become "12" and "3". The 0 and
     * false pass straight to buildProductListUrl.
     */
    private String buildQrKey(long productId, long colorId) {
        return TryMakeupApi.buildProductListUrl(productId + "", colorId + "", 0, false);
    }

    /**
     * A null activity is ignored. No extras are sent, because all the data comes from
     * TryOnSession.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, TryMakeupSaveActivity.class));
    }

    /**
     * A static nested class with no overrides, so it holds no reference to the activity. It binds
     * to the Looper of the thread that creates the activity.
     */
    private static class UiHandler extends Handler {
    }

    @Override
    public void onClick(View v) {
        // A second tap that isFastClick reports within 500 ms is ignored, so one tap cannot start
        // two saves.
        if (isFastClick(500L)) {
            return;
        }
        if (v.getId() == R.id.try_makeup_back_ibtn) {
            finish();
        } else if (v.getId() == R.id.try_makeup_save_ibtn) {
            save(true);
        } else if (v.getId() == R.id.try_makeup_share_ibtn) {
            onShareButtonClicked();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.try_makeup_save_activity);
        // A non-null bundle means the activity is being recreated. It finishes before the
        // presenter and views are set up, so only a fresh launch shows the photo.
        if (bundle != null) {
            finish();
            return;
        }
        initPresenterAndFragment();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Pending delayed runnables are removed first, so neither the share dialog nor finish()
        // can run on a destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // The session is cleared and the bitmap taken from it is recycled, so the photo is
        // released when this page closes.
        TryOnSession.getInstance().clear();
        BitmapUtil.recycle(bitmap);
        if (shareDialog != null) {
            shareDialog.dismiss();
            DialogUtils.release(shareDialog);
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * The dialog is built once and reused on later denials. It has only an acknowledge button and
     * cannot be cancelled.
     */
    private void showPermissionDialog() {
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

    /**
     * The share fragment is found by the module's name tag, so an existing instance is reused.
     * Otherwise a new one is added without a view. commitAllowingStateLoss lets the add go through
     * even after state has been saved.
     */
    private void initPresenterAndFragment() {
        presenter = new SavePresenter(this);
        SharePlatformStatistics.Module module = SharePlatformStatistics.Module.TRY;
        shareFragment = ((ShareFragment) getSupportFragmentManager().findFragmentByTag(module.name()));
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(module);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(shareFragment, module.name());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void initViews() {
        BitmapRecycledImageView imageView = (BitmapRecycledImageView) findViewById(R.id.try_makeup_save_pic_iv);
        // From here the activity owns this bitmap and recycles it in onDestroy.
        bitmap = TryOnSession.getInstance().getPhoto();
        imageView.setImageBitmap(bitmap);

        productInfoLayout = findViewById(R.id.try_makeup_save_product_info_layout);
        ImageView productImageView = (ImageView) findViewById(R.id.try_makeup_save_product_iv);
        MagicTextView productNameTv = (MagicTextView) findViewById(R.id.try_makeup_save_product_tv);
        MagicTextView brandTv = (MagicTextView) findViewById(R.id.try_makeup_save_product_brand_tv);
        MagicTextView colorNameTv = (MagicTextView) findViewById(R.id.try_makeup_save_product_color_name_tv);
        qrCodeView = (ImageView) findViewById(R.id.try_makeup_save_product_qr_code_iv);
        productColor = TryOnSession.getInstance().getColor();
        product = TryOnSession.getInstance().getProduct();
        productShape = TryOnSession.getInstance().getShape();

        // The QR code is shown only when the country code is "CN". The load depends on product and
        // color, which were read from the session just above, so this check must stay after those
        // reads.
        if ("CN".equals(AppConfigChecker.getCountryCode())) {
            qrCodeView.setVisibility(View.VISIBLE);
            loadQrCode();
        }

        // The product card is filled only when both the product and its color exist, and is hidden
        // otherwise. fitScreen is applied in both cases.
        if (product != null && productColor != null) {
            productNameTv.setText(product.getName());
            brandTv.setText(product.getBrand_name());
            colorNameTv.setText(productColor.getName());
            GlideImageLoader.with(productImageView).load((Object) productColor.getPro_pic(), PlaceholderOptions.defaultPlaceholder());
        } else {
            productInfoLayout.setVisibility(View.GONE);
        }
        ViewUtils.fitScreen(productInfoLayout);

        saveButton = (ImageButton) findViewById(R.id.try_makeup_save_ibtn);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.try_makeup_back_ibtn);
        backButton.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.try_makeup_share_ibtn);
        shareButton.setOnClickListener(this);
    }

    private void loadQrCode() {
        if (product != null && productColor != null) {
            // Requests a square code of 52 dp in pixels on each side. Nothing happens if the
            // product or color is missing.
            int size = ScreenUtils.dpToPxInt(52f);
            presenter.loadQrCode(buildQrKey(product.getId(), productColor.getId()), null, size, size);
        }
    }

    @Override
    public void onSaveStart() {
        showLoading();
    }

    /**
     * 显示二维码
     */
    @Override
    public void showQrCode(Bitmap qrCode) {
        if (qrCode != null) {
            qrCodeView.setImageBitmap(qrCode);
        }
    }

    /**
     * Sharing goes through the same save path, with false meaning the share dialog should follow.
     */
    private void onShareButtonClicked() {
        save(false);
    }

    @Override
    public void onSaveResult(@Nullable String url, boolean success) {
        if (!TextUtils.isEmpty(url)) {
            resultUrl = url;
            // Passing false selects drawable level 1, marking the photo as saved.
            updateSaveIcon(false);

            AnalyticsEvents.PhotoSaveEvents.reportPhotoSaved(product, productColor, productShape);

            // A save started by the share button hides the buttons and opens the dialog in save
            // mode after 500 ms. A save started by the save button shows a toast and finishes
            // after 800 ms.
            if (pendingShareDialog) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBottomButtonsVisible(false);
                        showShareDialog(true);
                    }
                }, 500);
            } else {
                ToastUtils.show(R.string.beauty_try_makeup_share_dialog_title);
                finishDelayed();
            }
        }
    }

    @Override
    public void onSaveEnd() {
        hideLoading();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While finishing is true, the short-circuit returns true without dispatching, which
        // consumes every touch.
        return finishing || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share fragment when it exists and straight to SnsPlatformManager
        // otherwise.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            SnsPlatformManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents reach the share fragment so it can handle Weibo callbacks.
        if (shareFragment != null) {
            shareFragment.handleWeiboIntent(intent);
        }
    }

    /**
     * 保存图片
     *
     * @param needShareAlert true 表示保存后直接关闭页面，false 表示保存后弹出分享框
     */
    private void save(boolean needShareAlert) {
        // Without write permission, only the permission dialog is shown and no save starts.
        boolean granted = ContextCompat.checkSelfPermission(TryMakeupSaveActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            showPermissionDialog();
            return;
        }

        //还没有分享链接则先保存再生成分享链接
        if (TextUtils.isEmpty(resultUrl)) {
            // For example, the share button calls save(false) and sets this to true, while the
            // save button calls save(true) and sets it to false.
            pendingShareDialog = !needShareAlert;
            presenter.save(bitmap, productInfoLayout, true);
        }
        //如果有分享链接了，就不用再保存了，直接弹出分享
        else if (!needShareAlert) {
            // The photo is already saved, so the dialog opens with saveMode false. The save button
            // in this state simply finishes.
            setBottomButtonsVisible(false);
            showShareDialog(false);
        } else {
            finish();
        }
    }

    /**
     * 显示或隐藏三个按钮
     */
    private void setBottomButtonsVisible(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        saveButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        shareButton.setVisibility(visibility);
    }

    /**
     * needSave false selects level 1 and true selects level 0 on the save button's drawable.
     */
    private void updateSaveIcon(boolean needSave) {
        Drawable drawable = saveButton.getDrawable();
        drawable.setLevel(!needSave ? 1 : 0);
    }

    /**
     * 显示分享弹框
     */
    private void showShareDialog(boolean saveMode) {
        // The dialog and its listeners are built once. Close reports the event and finishes.
        // Back-home posts a ClassMatcher on the EventBus and launches the main activity.
        // Dismissing restores the three buttons unless the activity is finishing.
        if (shareDialog == null) {
            shareDialog = new SaveShareDialog(this);
            shareDialog.setListener(new SaveShareDialog.Listener() {
                @Override
                public void onClose() {
                    ProductStatistics.SavePage.reportShareDialogClose();
                    TryMakeupSaveActivity.this.finish();
                }

                @Override
                public void onShare(SharePlatform platform) {
                    shareTo(platform);
                }

                @Override
                public void onBackHome() {
                    EventBus.getDefault().post(new ClassMatcher());
                    AppModuleBridge.launchMainActivity(TryMakeupSaveActivity.this);
                }
            });
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isFinishing()) {
                        return;
                    }
                    setBottomButtonsVisible(true);
                }
            });
        }
        // New Options are built for each show. needOpenFacebook is true only when the dialog
        // follows a fresh save. Product fields are filled only when both the product and its color
        // exist, and the category id is sent as a string.
        if (!isFinishing()) {
            SaveShareDialog.Options state = new SaveShareDialog.Options();
            state.needOpenFacebook = saveMode;
            if (product != null && productColor != null) {
                state.taobaoId = product.getTaobao_id();
                state.colorId = productColor.getColor_id();
                state.url = productColor.getUrl();
                state.categoryId = String.valueOf(productColor.getCategory_id());
            }
            shareDialog.show(state);
        }
    }

    /**
     * A null platform is ignored. Facebook and Instagram get their own default text, and other
     * platforms get the general text. Each share sends that text together with resultUrl through
     * the share fragment.
     */
    private void shareTo(SharePlatform platform) {
        if (platform == null) {
            return;
        }

        SharePlatformStatistics.logPlatformClick(SharePlatformStatistics.Module.TRY, platform);

        String content = getString(R.string.share_content_default);
        if (platform == SharePlatform.FACEBOOK || platform == SharePlatform.INSTAGRAM) {
            content = getString(R.string.share_content_default_fb_or_instagram);
        }

        shareFragment.share(platform, ShareParams.Builder.create(
                content
                , resultUrl));
    }

    /**
     * finishing is set before the 800 ms delay, so touches are blocked while the page waits to
     * close. onDestroy removes this runnable if the activity goes away first.
     */
    private void finishDelayed() {
        finishing = true;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TryMakeupSaveActivity.this.finish();
            }
        }, 800);
    }
}
