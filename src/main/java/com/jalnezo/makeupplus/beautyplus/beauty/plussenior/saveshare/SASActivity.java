/*
 * Runs the screen shown after a makeup edit is saved. onCreate builds the views, clears poster
 * caches, sets up sharing, then starts the presenter's save behind a loading state. The presenter
 * reports back through onLoadResult and onFinished. A horizontal list of share platforms sends
 * clicks to a ShareFragment with no view, and a container below holds either a product list or an
 * advert fragment. The shareBlocked flag ignores share clicks while loading is shown. A subscriber
 * registered for the activity's lifetime finishes the screen whenever a ClassMatcher event is
 * posted.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.FactoryMain;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AlbumModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TempModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.BackToFacialEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.BitmapRecycledImageView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.SeniorStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.SeniorMakeupFlags;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupBitmapHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.analytics.ShareAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.ShareCompareActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic.PosterController;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic.PosterManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce.ProductListFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.recommend.ShareConstants;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.recommend.ShareIntentHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.widget.CustomScrollView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper.ShareContentHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper.SsoPrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TeemoPage("editor_save page")
public class SASActivity extends MTBaseActivity implements View.OnClickListener,
        SaveAndShareCallbacks.Callback,
        ProductListFragment.ProductLoadListener, ShareFragment.ShareLoadingListener {
    private RecyclerView sharePlatformList;
    private SharePlatformAdapter sharePlatformAdapter;

    private SaveAndSharePresenter presenter;
    private List<SharePlatform> sharePlatforms;
    private BitmapRecycledImageView originalImageView;
    private BitmapRecycledImageView resultImageView;
    /**
     * Set by showLoading and cleared by hideLoading and onResume; while true, share item clicks
     * return before anything is shared or logged.
     */
    private boolean shareBlocked = false;

    private CustomScrollView scrollView;
    private RelativeLayout compareLayout;
    private TextView compareText;

    /**
     * initBusinessFragment creates only one of the advert and product fragments;
     * onLoadResult(false) can create the advert fragment later if it is still null.
     */
    private SaveAndShareAdvertFragment saveAndShareFragment;
    private ShareFragment shareFragment = null;
    private ProductListFragment ecommerceFragment;
    private SaveAndShareExtra extra;
    /**
     * Overwritten in onCreate from extra.saveImage before startPresenter passes it to startSave,
     * so this initial true is not what the presenter receives.
     */
    private boolean saveImageEnabled = true;
    /**
     * Makeup ids for which the product list may be chosen, matched against extra.makeupId by exact
     * string equality.
     */
    private static String[] ecommerceMakeupIds = {"2", "1053", "589", "4", "5", "590", "9"};
    /**
     * Both bitmaps come from MakeupBitmapHolder in initViews; onDestroy clears the views, drops
     * these references and releases the holder.
     */
    private Bitmap originalBitmap = null;
    private Bitmap resultBitmap = null;
    /**
     * Registered on the default EventBus in onCreate and unregistered in onDestroy.
     */
    private FinishEventSubscriber eventSubscriber = new FinishEventSubscriber();

    // Measures the view at its wrap-content width and pins that width in its layout params.
    private int measureViewWidth(View view) {
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A size-0 UNSPECIFIED spec lets the view report its natural size whatever its parent
        // allows; the same spec is used for both dimensions.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        int measuredWidth = view.getMeasuredWidth();
        // Writing the measured width back means the view keeps a fixed width, which initViews may
        // then raise to match the wider button.
        view.getLayoutParams().width = measuredWidth;
        return measuredWidth;
    }

    private void reportShareStatistics(SharePlatform sharePlatform) {
        SharePlatformStatistics.logPlatformClick(SharePlatformStatistics.Module.SENIOR, sharePlatform);
    }

    /**
     * Reads extra.mEntrance, so extra must be assigned before this runs, as onCreate does.
     */
    private void initViews() {
        scrollView = (CustomScrollView) findViewById(R.id.save_share_sv);
        scrollView.setOnScrollListener(new CustomScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy, int oldx, int oldy) {
                if (ecommerceFragment != null) {
                    // Adds the change in vertical position to the product fragment's
                    // scrollDistance; for example dy 140 with oldy 100 adds 40, and scrolling back
                    // up subtracts.
                    ecommerceFragment.scrollDistance += dy - oldy;
                }
            }
        });

        compareLayout = (RelativeLayout) findViewById(R.id.save_and_share_compare_rl);
        compareLayout.setOnClickListener(this);
        compareText = (TextView) findViewById(R.id.save_and_share_compare_tv);

        originalImageView = (BitmapRecycledImageView) findViewById(R.id.save_and_share_makeup_ori_iv);
        resultImageView = (BitmapRecycledImageView) findViewById(R.id.save_and_share_makeup_result_iv);

        originalBitmap = MakeupBitmapHolder.getInstance().getOriginalBitmap();
        resultBitmap = MakeupBitmapHolder.getInstance().getEffectBitmap();

        // A bitmap is set on its view only when this check passes; otherwise the view keeps its
        // layout default.
        if (com.renvozo.library.util.b.a_2.a(originalBitmap)) {
            originalImageView.setImageBitmap(originalBitmap);
        }
        if (com.renvozo.library.util.b.a_2.a(resultBitmap)) {
            resultImageView.setImageBitmap(resultBitmap);
        }

        // Compare stays disabled until onFinished(true) enables it.
        compareLayout.setEnabled(false);

        LinearLayout continueLayout = (LinearLayout) findViewById(R.id.save_and_share_continue_ll);
        LinearLayout gomeiyanLayout = (LinearLayout) findViewById(R.id.save_and_share_gomeiyan_ll);

        ImageView imageView = (ImageView) findViewById(R.id.save_and_share_continue_iv);
        TextView textView = (TextView) findViewById(R.id.save_and_share_continue_tv);

        // Entrance value 2 gives the continue button a back icon and label; onClick checks the
        // same value to post BackToFacialEvent instead of opening the album.
        if (extra.mEntrance == 2) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.save_and_share_facial_back));
            textView.setText(R.string.facial_save_and_share_back);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.share_save_go_edit_ic));
            textView.setText(R.string.continue_edit);
        }

        continueLayout.setOnClickListener(this);
        gomeiyanLayout.setOnClickListener(this);

        int continue_width =  measureViewWidth(continueLayout);
        int share_width =  measureViewWidth(gomeiyanLayout);

        // Give both buttons the width of the wider one
        if (continue_width != share_width) {
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) continueLayout.getLayoutParams();
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) gomeiyanLayout.getLayoutParams();

            // Example: continue measures 120 and share 150, so continue's width becomes 150; the
            // wider button already holds its own width from measureViewWidth.
            if (share_width > continue_width) {
                p1.width = share_width;
            } else {
                p2.width = continue_width;
            }
        }

        MDTopBarView topBarView = (MDTopBarView) findViewById(R.id.bottom_bar);
        topBarView.setOnRightClickListener(this);
        // onClick maps this right button to notifyBackToHome and the left button to finish.
        topBarView.setRightButton(R.drawable.save_share_home_ic, true);
        topBarView.setOnLeftClickListener(this);

        ViewUtils.fitStatusBar(topBarView);

        sharePlatformList = (RecyclerView) findViewById(R.id.save_and_share_share_platform_rlv);
        sharePlatformList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Offsets come from dimension resources: the first item gets save_item_margin on the left,
        // and every item gets half of save_item_space on each side.
        sharePlatformList.addItemDecoration(new SpacingItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.save_item_margin),
                getResources().getDimensionPixelOffset(R.dimen.save_item_space)));
        final MTLinearLayoutManager layoutManager = new MTLinearLayoutManager(this);
        layoutManager.setOrientation(MTLinearLayoutManager.HORIZONTAL);
        sharePlatformList.setLayoutManager(layoutManager);

        // Runs on every layout change of the scroll view. It hands the product fragment the
        // content height and the viewport height before calling loadProductsOnce. Nothing happens
        // while the advert fragment is in use.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (ecommerceFragment != null) {
                    ecommerceFragment.listHeight = scrollView.getChildAt(0).getHeight();
                    ecommerceFragment.firstItemTop = scrollView.getHeight();
                    ecommerceFragment.loadProductsOnce();
                }
            }
        });
    }

    /**
     * The share fragment is looked up by the module name tag, so an instance already held by the
     * fragment manager is reused rather than added a second time; it is added with no container.
     */
    private void initSharePlatforms() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        final SharePlatformStatistics.Module module = SharePlatformStatistics.Module.SENIOR;

        shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(module.name());
        if (null == shareFragment) {
            shareFragment = ShareFragment.newInstance(module);
            transaction.add(shareFragment, module.name());
        }

        // Committed even when nothing was added, which leaves an empty transaction.
        transaction.commit();

        sharePlatforms = SharePlatformManager.getInstance().getSharePlatforms(true);

        sharePlatformAdapter = new SharePlatformAdapter(sharePlatforms);
        sharePlatformAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each guard returns before sharing or logging: a repeat click within 500 ms, no
                // adapter, loading in progress, or a null platform at that position.
                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }

                if (sharePlatformAdapter == null) {
                    return;
                }

                if (shareBlocked) {
                    return;
                }

                SharePlatform sharePlatform = sharePlatforms.get(position);
                if (sharePlatform == null) {
                    return;
                }

                String message = ShareContentHelper.getShareContent(BaseApplication.getApplication(), sharePlatform);

                if (shareFragment != null) {
                    // The share text is built from the application context and the chosen
                    // platform, then wrapped in ShareParams with the default label.
                    shareFragment.share(sharePlatform, ShareParams.Builder
                            .create(message, ShareConstants.labelDefault));
                }

                // Logged after the share call, including when shareFragment is null and nothing
                // was shared.
                reportShareStatistics(sharePlatform);
            }
        });

        sharePlatformList.setAdapter(sharePlatformAdapter);

        // Depends on extra and on the views from initViews, so it runs after the platform list is
        // set up.
        initBusinessFragment();
    }

    private void initBusinessFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        boolean isEcommerceVisible = isEcommerceMakeup();
        // The product list needs all three: the region code check, the meipu flag and a makeup id
        // from ecommerceMakeupIds; any failure falls back to the advert fragment.
        if ("".equalsIgnoreCase(AppConfigChecker.getRegionCode()) && SeniorMakeupFlags.isShowMeipu() && isEcommerceVisible) {
            ecommerceFragment = ProductListFragment.newInstance(extra);
            transaction.replace(R.id.save_and_share_business_container, ecommerceFragment);
        } else {
            saveAndShareFragment = SaveAndShareAdvertFragment.newInstance(extra);
            transaction.replace(R.id.save_and_share_business_container, saveAndShareFragment);
        }

        // commitAllowingStateLoss does not throw if state was already saved, but the replacement
        // can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Linear scan over the fixed id array; a null makeupId returns false because equals(null) is
     * false.
     */
    private boolean isEcommerceMakeup() {
        for (String id : ecommerceMakeupIds) {
            if (id.equals(extra.makeupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recycles and resets the poster singletons. onCreate calls it before sharing starts and
     * onDestroy calls it again, so poster state from an earlier visit does not carry into this
     * one.
     */
    private void clearCompareCache() {
        PosterController.getInstance().recycleBitmaps();
        PosterController.getInstance().reset();
        PosterManager.getInstance().recycleOriginal();
        PosterManager.getInstance().recycleEffect();
        PosterManager.getInstance().reset();
    }

    private void startPresenter() {
        // showLoading comes first so shareBlocked is already set while the save runs; onFinished
        // later calls hideLoading.
        showLoading();
        presenter.startSave(saveImageEnabled);
    }

    /**
     * Returns early if the activity is finishing, the library check fails, praise is disabled or
     * no praise is pending.
     */
    private void showPraiseDialog() {
        if (isFinishing()) {
            return;
        }

        if (!com.renvozo.library.util.e.a_2.a(this)) {
            return;
        }

        if (!AppSettings.isPraiseEnabled()) {
            return;
        }

        if (!AppSettings.isPraisePending()) {
            return;
        }

        long lasttime = AppSettings.getPraiseStartTime();
        long duration = System.currentTimeMillis() - lasttime;
        // Integer division truncates: 179,999 ms since the start time gives 2 minutes, which is
        // below the default threshold of 3 when no interval is configured.
        int minute = (int) (duration / 1000 / 60);
        int threshold = AppConfig.hasPraiseInterval() ? AppConfig.getPraiseInterval() : 3;
        boolean timeInclude = minute >= threshold;

        boolean isLogin = SsoPrefs.isSsoSuccess();

        // An SSO login is enough without the time condition. Pending is cleared before the dialog
        // is built, so it shows once until something sets pending again.
        if (isLogin || timeInclude) {
            AppSettings.setPraisePending(false);

            new CommonAlertDialog.CommonAlertDialogBuilder(this)
                    .setIcon(R.drawable.save_share_praise_like_dialog_icon)
                    .setTitle(R.string.praise_title)
                    .setMessage(R.string.praise_content)
                    .setHighlightColor(getResources().getColor(R.color.color9782ff))
                    .setNeutralButton(R.string.share_praise_feedback, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TempModuleBridge.gotoFeedback(SASActivity.this, "");
                        }
                    })
                    .setNormalColor(getResources().getColor(R.color.color717171))
                    .setNegativeButton(R.string.praise_cancel, null)
                    .setPositiveButton(R.string.praise_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppRater.openMarket(SASActivity.this);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    private void notifyBackToHome() {
        // A ClassMatcher built with no arguments also reaches this activity's own subscriber,
        // which finishes it, before the main activity is launched.
        EventBus.getDefault().post(new ClassMatcher());
        AppModuleBridge.launchMainActivity(this);
        ActivityFinisher.afterFinish(this);
    }

    private void navigateToAlbum() {
        // Does nothing, and does not finish, when storage is unavailable.
        if (!AppPaths.isStorageAvailable()) {
            return;
        }

        final Class<?> classAlbum = AlbumModuleBridge.getAlbumClass();
        final Class<?> classSelfie = SelfieBridge.getSelfCameraActCls();
        // Posts the album and selfie classes in a ClassMatcher. This activity's subscriber also
        // calls finish on that event, besides the explicit finish below.
        EventBus.getDefault().post(new ClassMatcher(classAlbum, classSelfie));

        AlbumModuleBridge.startAlbumForResult(this, new AlbumExtra(), -1);
        ActivityFinisher.afterFinish(this);
        finish();
    }

    private void openShareCompare() {
        startActivity(new Intent(this, ShareCompareActivity.class));
        ActivityFinisher.afterStart(this);

        ShareAnalytics.logCompareShow();
    }

    @Override
    public void showLoading() {
        // Keeps the base loading behaviour and additionally blocks share clicks until hideLoading
        // or onResume.
        super.showLoading();
        shareBlocked = true;
    }

    @Override
    public void onLoadResult(boolean result) {
        // On false, the container switches to the advert fragment, reusing an existing instance,
        // and the platform divider line is shown. On true, the line is hidden and the container is
        // left as is.
        if (!result) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (saveAndShareFragment == null) {
                saveAndShareFragment = SaveAndShareAdvertFragment.newInstance(extra);
            }

            transaction.replace(R.id.save_and_share_business_container, saveAndShareFragment);
            transaction.commitAllowingStateLoss();
            findViewById(R.id.save_and_share_platform_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.save_and_share_platform_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        shareBlocked = false;
    }

    @Override
    public void onFinished(boolean showCompare) {
        // Compare is enabled only when the presenter asks for it. Loading is then hidden before
        // the praise dialog, and the advert fragment, if one exists, is told it is shown.
        if (showCompare) {
            compareText.setVisibility(View.VISIBLE);
            compareLayout.setEnabled(true);
        }

        hideLoading();

        showPraiseDialog();

        if (saveAndShareFragment != null) {
            saveAndShareFragment.onShow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share fragment when it exists and to the library handler otherwise;
        // the superclass always receives them afterwards.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            com.obtelio.libmtsns.framwork.a_2.a(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // A repeat click within 500 ms of the previous one is ignored for every button here.
        if (isFastClick(500L)) {
            return;
        }

        if (view.getId() == MDTopBarView.LEFT_BUTTON_ID) {
            finish();
        } else if (view.getId() == MDTopBarView.RIGHT_BUTTON_ID) {
            ShareAnalytics.logShareHome();
            notifyBackToHome();
        } else if (view.getId() == R.id.save_and_share_continue_ll) {
            // With entrance 2 the screen posts BackToFacialEvent and finishes; otherwise it logs
            // and goes to the album, which may finish the screen.
            if (extra.mEntrance == 2) {
                SeniorStatistics.logFacialBack();
                EventBus.getDefault().post(new BackToFacialEvent());
                finish();
            } else {
                ShareAnalytics.logShareNext();
                navigateToAlbum();
            }
        } else if (view.getId() == R.id.save_and_share_gomeiyan_ll) {
            ShareAnalytics.logShareXiuxiu();
            ShareIntentHelper.getInstance()
                    .show(this, ShareConstants.labelAlt);
        } else if (view.getId() == R.id.save_and_share_compare_rl) {
            openShareCompare();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before stast and initViews look up views.
        setContentView(R.layout.save_share_activity);
        stast();
        EventBus.getDefault().register(eventSubscriber);

        presenter = new SaveAndSharePresenter(this);

        // The extra is read under its class's simple name. A missing extra becomes a blank one, so
        // later reads see mEntrance 0, a null makeupId and saveImage false.
        extra = getIntent().getParcelableExtra(SaveAndShareExtra.class.getSimpleName());
        if (extra == null) {
            extra = new SaveAndShareExtra();
        }

        saveImageEnabled = extra.saveImage;

        // On recreation from saved state a data-lost toast is shown and the main activity is
        // launched, yet setup below still runs.
        if (savedInstanceState != null) {
            ToastUtils.show(R.string.data_lost);

            AppModuleBridge.launchMainActivity(this);
        }

        // Order matters: initViews needs extra, initSharePlatforms needs the list view from
        // initViews, and startPresenter shows loading last.
        initViews();
        clearCompareCache();
        initSharePlatforms();
        startPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCompareCache();

        // Views are cleared before the references are dropped and the shared holder is released.
        resultImageView.setImageBitmap(null);
        originalImageView.setImageBitmap(null);
        originalBitmap = null;
        resultBitmap = null;
        MakeupBitmapHolder.getInstance().release();

        ShareIntentHelper.getInstance().dismiss();

        // Unregistering here pairs with the register call in onCreate.
        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareFragment != null) {
            // New intents are passed to the share fragment's Weibo handler only when it exists.
            shareFragment.handleWeiboIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so share clicks work again on return even if loading was
        // never hidden.
        shareBlocked = false;
        super.onResume();
    }
    /**
     * Called from onCreate after the layout is set; passes FactoryMain the name "native_demo" and
     * the placeholder id name "fl_adplaceholder".
     */
    public void stast(){
        FactoryMain.showNativeWithNameView("native_demo",this,"fl_adplaceholder");
    }

    class SharePlatformAdapter extends BaseRecyclerAdapter<SharePlatform> {

        public SharePlatformAdapter(List<SharePlatform> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.save_and_share_share_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, SharePlatform item) {
            // Binds only the platform icon; click handling comes from the listener set in
            // initSharePlatforms.
            holder
                    .setImageResource(R.id.imgView_share_icon, item.getShareIcon());
        }
    }


    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int itemLeftOffset;
        private int itemSpacing;

        public SpacingItemDecoration(int itemLeftOffset, int itemSpacing) {
            this.itemLeftOffset = itemLeftOffset;
            this.itemSpacing = itemSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            // Example: offset 16 and spacing 10 give the first item left 16 and right 5, and later
            // items 5 on each side, so neighbours sit 10 apart; odd spacing loses one pixel to
            // integer division.
            outRect.left = parent.getChildAdapterPosition(view) == 0 ? itemLeftOffset : itemSpacing / 2;
            outRect.right = itemSpacing / 2;
        }
    }


    public class FinishEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassMatcher event) {
            finish();
        }
    }
}
