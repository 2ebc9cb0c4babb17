/*
 * Runs the try-on home page, made of a banner carousel, feature entrances, a subject card
 * carousel, a brand grid, a horizontal hot-product strip and a category pager. onCreate registers
 * the event handler, creates the presenter, finds the views and attaches listeners, then asks only
 * for cached data. The presenter answers through onCacheLoaded, onDataLoaded or onLoadFailed, and
 * bindData passes each list of the main bean to its own show method, which shows or hides that
 * section. Exposure tracking reads visibility flags from the nested layout on touch end, scroll
 * idle, resume and after loads. The hotVisible and bannerVisible fields it sets decide whether
 * list scrolls and banner page changes also report. EventBus events remove brands or products from
 * the lists while the page is open.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.obtelio.schemetransfer.SchemeTransfer;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.display.ScreenUtils;
import com.renvozo.library.util.net.NetworkUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Subject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryHomeCategoryBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryMakeupBanner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AssistantBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.MTSwipeRefreshLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.BannerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.CardBannerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.IndicatorHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.BannerNavigator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MakeupLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MakeupMainGridLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.IdWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.ProductIdHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.util.TryMakeupCameraLauncher;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.TryMakeupColorCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.analytics.TryColorAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.adapter.BannerPagerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.adapter.BrandAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.adapter.RecommendProductAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.adapter.SubjectBannerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean.TryMakeupMainBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.TryHomeCategoryFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.prefs.TryHomePrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.widget.CategoryTabs;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.widget.TryHomeNestedLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.TryMakeupListActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TeemoPage("tryon_homepage")
public class TryMakeupHomeActivity extends MTBaseActivity implements View.OnClickListener, TryHomeContract.View2 {

    private static final String TAG = TryMakeupHomeActivity.class.getSimpleName();

    private MTSwipeRefreshLayout refreshLayout;
    private MDTopBarView topBar;
    private RecyclerView hotList;
    private RecyclerView brandList;
    private BannerView bannerView;
    private MagicIndicator bannerIndicator;
    private CardBannerView subjectBanner;
    private View netErrorView;
    private TryHomeNestedLayout nestedLayout;
    private MakeupLinearLayoutManager hotLayoutManager;
    private ViewPager categoryPager;
    private CategoryTabs categoryTabs;

    private View entranceRoot;
    private View hotRoot;
    private View brandRoot;
    private View subjectRoot;
    private TryHomePresenter presenter;

    private boolean hasData = false;
    /**
     * Set in onPause and read in onResume, so exposure is re-reported only when the page returns
     * from the background and not on its first resume, which the cache path covers.
     */
    public boolean needsRefresh = false;
    private TryMakeupMainBean mainBean;
    private List<TryMakeupBanner> banners;
    private List<Brand> brands;
    private List<Product> products;
    private BrandAdapter brandAdapter;
    private RecommendProductAdapter productAdapter;
    private CategoryPagerAdapter categoryAdapter;
    /**
     * Owned here and read live by CategoryPagerAdapter, the nested scroll listener and
     * scrollToTopAndRefresh; showCategories rebuilds it whenever categories arrive.
     */
    private List<TryHomeCategoryFragment> categoryFragments = new ArrayList<>();
    private MainThreadEventHandler eventHandler = new MainThreadEventHandler();
    /**
     * Collects the hot products seen fully on screen; resetExposure clears it so the same items
     * can be counted again after a resume.
     */
    private ProductTracker exposureReporter = new ProductTracker();

    /**
     * Recorded by reportExposure; while true, list scroll idle and banner page changes report on
     * their own without a full pass.
     */
    private boolean hotVisible = false;
    private boolean bannerVisible = false;
    /**
     * Only reportExposure sets this, and nothing in this class sets it back to false, so the
     * selected category shown on screen is tracked at most once per activity instance.
     */
    private boolean categoryReported = false;

    /**
     * A finger lifted from the refresh layout starts a full exposure pass, because content may
     * have scrolled into view.
     */
    private MTSwipeRefreshLayout.TouchCallback touchCallback = new MTSwipeRefreshLayout.TouchCallback() {
        @Override
        public void onTouchEnd() {
            reportExposure();
        }
    };

    /**
     * Tab taps are tracked by category id; a null category is skipped so no empty event is sent.
     */
    private CategoryTabs.OnCategoryClickListener categoryClickListener = new CategoryTabs.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(TryHomeCategoryBean category) {
            if (category != null) {
                ProductStatistics.CategoryTracker.track(category.getCategoryId());
            }
        }
    };

    public static void start(Activity activity) {
        Intent intent = createIntent(activity);
        activity.startActivity(intent);
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, TryMakeupHomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP makes Android reuse an instance already in the task and drop
        // the activities above it, rather than stacking a second home page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_home_activity);

        // The handler is registered before any data loads, so removal events sent during the first
        // bind are not missed.
        EventBus.getDefault().register(eventHandler);
        presenter = new TryHomePresenter(this);

        // Views must be found before bindListeners attaches to them and before loadData can lead
        // to bindData.
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerView.release();
        subjectBanner.release();
        // Unregistering stops the event bus from holding this activity and from calling its
        // handler after destruction.
        EventBus.getDefault().unregister(eventHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerView.stopAutoPlay();
        subjectBanner.stopAutoPlay();
        // Marks that the page left the foreground so the next onResume resets and repeats
        // exposure.
        needsRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        bannerView.startAutoPlay();
        subjectBanner.startAutoPlay();
        if (needsRefresh) {
            // Reset comes before the report so items still on screen count as new exposures and
            // are not treated as already seen.
            resetExposure();
            reportExposure();
        }
        needsRefresh = false;
    }

    /**
     * True when any one of the five lists is non-empty; for example a bean whose only data is
     * categories counts as content, while null or all-empty lists give false.
     */
    private boolean hasContent(TryMakeupMainBean mainBean) {
        if (mainBean == null) {
            return false;
        }
        if (!ListUtils.isEmpty(mainBean.getHot())) {
            return true;
        }

        if (!ListUtils.isEmpty(mainBean.getBrand())) {
            return true;
        }

        if (!ListUtils.isEmpty(mainBean.getBanner())) {
            return true;
        }

        if (!ListUtils.isEmpty(mainBean.getSubject())) {
            return true;
        }

        if (!ListUtils.isEmpty(mainBean.getCategories())) {
            return true;
        }

        return false;
    }

    private void initViews() {

        topBar = (MDTopBarView) findViewById(R.id.try_makeup_home_titlebar);
        useImmersiveMode(topBar);
        netErrorView = findViewById(R.id.net_error_view);
        refreshLayout = (MTSwipeRefreshLayout) findViewById(R.id.try_makeup_home_srl);
        nestedLayout = (TryHomeNestedLayout) findViewById(R.id.try_makeup_home_nll);
        bannerView = (BannerView) findViewById(R.id.try_makeup_home_banner);
        bannerIndicator = (MagicIndicator) findViewById(R.id.try_makeup_home_banner_indicator);

        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        // The banner keeps a 750:320 ratio to the screen width, multiplied before dividing so
        // integer math loses less; a 1080 px width gives 345600 / 750 = 460 px.
        params.height = ScreenUtils.getScreenWidth() * 320 / 750;
        bannerView.setLayoutParams(params);

        entranceRoot = findViewById(R.id.try_makeup_home_header_entrance_root);
        findViewById(R.id.try_makeup_home_entrance_try_color_rl).setOnClickListener(this);
        findViewById(R.id.try_makeup_home_entrance_ai_assistant_rl).setOnClickListener(this);

        hotRoot = findViewById(R.id.try_makeup_home_header_hot_root);
        hotList = (RecyclerView) findViewById(R.id.try_makeup_home_hot_list);
        // With nested scrolling off, drags on the horizontal list are not passed up to the nested
        // layout or the refresh layout.
        hotList.setNestedScrollingEnabled(false);
        hotLayoutManager = new MakeupLinearLayoutManager(this);
        hotLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotList.setLayoutManager(hotLayoutManager);

        brandRoot = findViewById(R.id.try_makeup_home_header_brand_root);
        brandList = (RecyclerView) findViewById(R.id.try_makeup_home_brand_list);
        brandList.setNestedScrollingEnabled(false);
        // The brand grid has four columns.
        MakeupMainGridLayoutManager mgr = new MakeupMainGridLayoutManager(this, 4);
        brandList.setLayoutManager(mgr);
        SpaceItemDecoration decoration = new SpaceItemDecoration(this, 1);
        decoration.setIncludeEdge(true);
        decoration.setDrawable(getResources().getDrawable(R.drawable.try_makeup_brand_divider));
        brandList.addItemDecoration(decoration);

        subjectRoot = findViewById(R.id.try_makeup_home_header_subject_root);
        subjectBanner = (CardBannerView) findViewById(R.id.try_makeup_home_subject);
        ViewGroup.LayoutParams params1 = subjectBanner.getLayoutParams();
        // Subject height is the 750:332 share of screen width plus 10 dp for the card margins;
        // 1080 px width gives 478 px plus the 10 dp.
        params1.height = (int)  (ScreenUtils.getScreenWidth() * 332.0f / 750) + ScreenUtils.dpToPxInt(10);
        subjectBanner.setLayoutParams(params1);
        subjectBanner.setPageMargin(ScreenUtils.dpToPxInt(8));


        MagicIndicator categoryIndicator = (MagicIndicator) findViewById(R.id.try_makeup_home_category_mi);
        categoryPager = (ViewPager) findViewById(R.id.try_makeup_home_category_vp);

        categoryAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        // The adapter is set before CategoryTabs and the indicator are bound, so they see the
        // pager's adapter from the start.
        categoryPager.setAdapter(categoryAdapter);

        categoryTabs = new CategoryTabs(categoryIndicator, categoryPager);
        ViewPagerHelper.bind(categoryIndicator, categoryPager);

        findViewById(R.id.tv_try_makeup_all_hot).setOnClickListener(this);
        findViewById(R.id.tv_try_makeup_all_brand).setOnClickListener(this);
        findViewById(R.id.tv_try_makeup_all_recommend).setOnClickListener(this);

        // Every section starts hidden and stays hidden until bindData finds data for it, so a
        // cache with no content shows an empty page.
        bannerView.setVisibility(View.GONE);
        setViewVisible(entranceRoot, false);
        setViewVisible(subjectRoot, false);
        setViewVisible(brandRoot, false);
        setViewVisible(hotRoot, false);
    }

    private void bindListeners() {
        netErrorView.setOnClickListener(this);
        topBar.setOnLeftClickListener(this);
        // The top bar serves both the left button and taps on the bar itself; onClick tells them
        // apart by view id.
        topBar.setOnClickListener(this);
        categoryTabs.setOnCategoryClickListener(categoryClickListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        // Lets the swipe refresh start only when the nested layout is at its top, see
        // childScrollUpCallback.
        refreshLayout.setOnChildScrollUpCallback(childScrollUpCallback);
        refreshLayout.setTouchCallbck(touchCallback);
        nestedLayout.setNestedScrollListener(nestedScrollListener);
        hotList.addOnScrollListener(scrollListener);
    }

    private void loadData() {
        // Only the cache is read here; whether to go to the network is decided in onCacheLoaded.
        presenter.loadFromCache();
    }

    /**
     * Returns early when no bean has arrived; otherwise each show method receives its list and
     * hides its section itself when the list is empty.
     */
    private void bindData() {
        if (mainBean == null) {
            return;
        }

        showBanners(mainBean.getBanner());
        updateEntranceVisibility();
        showSubjects(mainBean.getSubject());
        showBrands(mainBean.getBrand());
        showHotProducts(mainBean.getHot());
        showCategories(mainBean.getCategories());
    }

    /**
     * With content already bound, a failed refresh only stops the spinner and keeps the old
     * sections; the full error view replaces the page only when nothing has been bound.
     */
    private void showNetError() {
        hideLoading();
        refreshLayout.setRefreshing(false);
        if (!hasData) {
            netErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void hideNetError() {
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Reports only once the strip settles and only if the last full pass saw the hot
            // section, so flings do not send a report per frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // do product expos report
                if (hotVisible) {
                    reportHotExposure();
                }
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Without a network the request is skipped and showNetError handles the spinner and,
            // if needed, the error view.
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                showNetError();
                return;
            }

            hideNetError();
            presenter.loadData();
        }
    };

    private SwipeRefreshLayout.OnChildScrollUpCallback childScrollUpCallback = new SwipeRefreshLayout.OnChildScrollUpCallback() {
        @Override
        public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View target) {

            // Returns false only for the nested layout at scroll offset 0, which lets the pull
            // gesture start; any other target, or a scrolled layout, blocks the refresh.
            if (target instanceof TryHomeNestedLayout) {
                TryHomeNestedLayout nestedLayout = (TryHomeNestedLayout) target;
                Debug.d(TAG, "target ScrollY  " + nestedLayout.getScrollY());
                return nestedLayout.getScrollY() != 0;
            }
            return true;
        }
    };

    /**
     * Reports the items fully shown in the strip; for first 1 and last 3 with three products, end
     * is clamped to 2 and items 1 and 2 go to the tracker, while -1 from either end means none is
     * fully visible and nothing is sent.
     */
    private void reportHotExposure() {
        if (ListUtils.isEmpty(products)) {
            return;
        }
        int begin = hotLayoutManager.findFirstCompletelyVisibleItemPosition();
        int end = hotLayoutManager.findLastCompletelyVisibleItemPosition();
        if (end != -1 && begin != -1) {
            List<Product> reportProducts = new ArrayList<>();
            end = Math.min(end, products.size() - 1);
            while (begin <= end) {
                reportProducts.add(products.get(begin));
                begin++;
            }
            exposureReporter.updateProducts(reportProducts, "");
        }
    }

    private void reportBannerExposure() {
        if (ListUtils.isEmpty(banners)) {
            return;
        }
        // The current position is checked against the copied banner list before use, so a stale or
        // -1 position sends nothing.
        int position = bannerView.getCurrentPosition();
        if (position > -1 && position < banners.size()) {
            ProductStatistics.BannerTracker.trackExposure(String.valueOf(banners.get(position).getId()));
        }
    }

    @Override
    public void onLoadFailed() {
        // Bound content stays as it is; only a toast and stopping the spinner show the failure.
        ToastUtils.show(R.string.error_network);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onCacheLoaded(TryMakeupMainBean mainBean) {
        this.mainBean = mainBean;
        if (this.mainBean != null) {
            if (hasContent(this.mainBean)) {
                bindData();
                hasData = true;
            }
        } else if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showNetError();
            return;
        }

        // When the prefs report a refresh is due, the spinner is shown and the network load
        // replaces cached content in onDataLoaded.
        if (TryHomePrefs.isRefreshDue()) {
            refreshLayout.setRefreshing(true);
            presenter.loadData();
        } else {
            if (hasData) {
                // Posted after a delay instead of run at once, so the visibility flags are read
                // after the sections just bound have had a layout pass.
                nestedLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportExposure();
                    }
                }, 200);
            }
        }
    }

    /**
     * The banners are copied into an owned list that both the adapter and the click handler index,
     * so later changes to the caller's list do not affect them; a new adapter is built on each
     * call.
     */
    public void showBanners(List<TryMakeupBanner> banners) {
        if (!ListUtils.isEmpty(banners)) {
            if (this.banners == null) {
                this.banners = new ArrayList<>();
            }
            this.banners.clear();
            this.banners.addAll(banners);

            bannerView.setVisibility(View.VISIBLE);

            // A single banner has nothing to page between, so the dot indicator is hidden instead
            // of built with one dot.
            if (banners.size() == 1) {
                bannerIndicator.setVisibility(View.GONE);
            } else {
                bannerIndicator.setVisibility(View.VISIBLE);
                BannerNavigator navigator = new BannerNavigator.Builder(this).setSpacing(ScreenUtils.dpToPxInt(6))
                        .setCount(this.banners.size())
                        .setSelectedIcon(getResources().getDrawable(R.drawable.banner_point_select))
                        .setUnselectedIcon(getResources().getDrawable(R.drawable.banner_point_unselect))
                        .build();
                bannerIndicator.setNavigator(navigator);
                IndicatorHelper.bind(bannerIndicator, bannerView);
            }

            BannerPagerAdapter adapter = new BannerPagerAdapter(this.banners, new BannerPagerAdapter.OnBannerListener() {
                @Override
                public void onBannerClick(int position) {

                    // Position is checked against both ends and the entry against null before
                    // tracking, so an out-of-range click does nothing.
                    if (position < 0) {
                        return;
                    }

                    if (TryMakeupHomeActivity.this.banners.size() <= position) {
                        return;
                    }

                    TryMakeupBanner banner = TryMakeupHomeActivity.this.banners.get(position);
                    if (banner == null) {
                        return;
                    }

                    ProductStatistics.BannerTracker.trackClick(String.valueOf(banner.getId()));


                    String url = banner.getUrl();
                    // http and https links open in the in-app web page; other values are parsed as
                    // a URI, with strings starting "mtec" routed through SchemeTransfer and the
                    // rest sent as an ACTION_VIEW intent.
                    if (URLUtil.isNetworkUrl(url)) {
                        CommonWebViewExtra extra = new CommonWebViewExtra();
                        extra.mUrl = url;
                        startActivity(AppModuleBridge.createCommonWebIntent((Context) TryMakeupHomeActivity.this, extra));
                    } else {
                        try {
                            Uri uri = Uri.parse(url);
                            if (url.startsWith("mtec")) {
                                SchemeTransfer.getInstance().process(TryMakeupHomeActivity.this, uri);
                            } else {
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBannerSelected(int position) {
                    // Page changes count as exposure only while the last full pass saw the banner
                    // section on screen.
                    if (bannerVisible) {
                        TryMakeupBanner banner = TryMakeupHomeActivity.this.banners.get(position);
                        ProductStatistics.BannerTracker.trackExposure(String.valueOf(banner.getId()));
                    }
                }
            });
            bannerView.setAdapter(adapter);
            // Auto-play restarts after each new adapter; onPause and onResume stop and start it
            // with the activity.
            bannerView.startAutoPlay();
        } else {
            bannerView.setVisibility(View.GONE);
            bannerIndicator.setVisibility(View.GONE);
        }
    }

    private TryHomeNestedLayout.NestedScrollListener nestedScrollListener = new TryHomeNestedLayout.NestedScrollListener() {

        @Override
        public void onScrollEnd() {
            // After the outer scroll ends, pages that are not shown are scrolled to their top,
            // since FragmentPagerAdapter gives the user-visible hint only to the primary page.
            for (TryHomeCategoryFragment fragment : categoryFragments) {
                if (fragment != null && !fragment.getUserVisibleHint()) {
                    fragment.scrollToTop();
                }
            }
        }

        @Override
        public void onScrollIdle() {
            reportExposure();
        }
    };

    /**
     * Returns all category lists and the nested layout to the top, then re-reports exposure for
     * what is on screen there.
     */
    public void scrollToTopAndRefresh() {
        for (TryHomeCategoryFragment fragment : categoryFragments) {
            if (fragment != null) {
                fragment.scrollToTop();
            }
        }
        // The layout is scrolled back by its own current vertical offset, which brings it to 0.
        nestedLayout.smoothScrollBy(nestedLayout.getScrollY(), -nestedLayout.getScrollY());
        // The report waits 500 ms so it runs after the smooth scroll has had time to move the
        // layout.
        nestedLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportExposure();
            }
        }, 500);
    }

    @Override
    public void onDataLoaded(@NonNull TryMakeupMainBean mainBean) {
        this.mainBean = mainBean;
        // Unlike the cache path, network data is bound even when it has no content, so empty lists
        // hide their sections; hasData is worked out after binding.
        hideNetError();
        bindData();
        hasData = hasContent(mainBean);
        refreshLayout.setRefreshing(false);
    }

    public void showSubjects(List<Subject> subjects) {
        // The subject carousel needs at least three subjects and shows at most eight; ten subjects
        // become the first eight, while two or fewer hide the section and stop auto-play.
        if (subjects != null && subjects.size() > 2) {
            if (subjects.size() > 8) {
                // subList is a view of the caller's list, not a copy.
                subjects = subjects.subList(0, 8);
            }
            subjectBanner.setAdapter(new SubjectBannerAdapter(subjectBanner, subjects));
            setViewVisible(subjectRoot, true);
            subjectBanner.startAutoPlay();
        } else {
            setViewVisible(subjectRoot, false);
            subjectBanner.stopAutoPlay();
        }
    }

    public void updateEntranceVisibility() {
        // Visibility follows only the feature switch, not the loaded data.
        setViewVisible(entranceRoot, FeatureSwitch.isEntranceEnabled());
    }

    public void showBrands(List<Brand> brands) {
        // The adapter is created once on the owned brands list, and later calls refill that same
        // list and notify, so click positions keep matching what is shown.
        if (ListUtils.isEmpty(brands)) {
            setViewVisible(brandRoot, false);
        } else {
            setViewVisible(brandRoot, true);
            if (this.brands == null) {
                this.brands = new ArrayList<>();
            }
            this.brands.clear();
            this.brands.addAll(brands);

            if (brandAdapter == null) {
                brandAdapter = new BrandAdapter(this.brands);
                brandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Positions outside the current list are ignored, which covers clicks that
                        // arrive after EventBus removals.
                        if (position < 0 || position >= TryMakeupHomeActivity.this.brands.size()) {
                            return;
                        }
                        String brandId = String.valueOf(TryMakeupHomeActivity.this.brands.get(position).getBrand_id());
                        TryMakeupCameraLauncher.launch(TryMakeupHomeActivity.this, brandId, -1L, "", -1L);
                        ProductStatistics.TryTracker.track("");
                    }
                });
                brandList.setAdapter(brandAdapter);
            } else {
                brandAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears both visibility flags and the product tracker, so items count as unseen until the
     * next reportExposure pass sets them again.
     */
    public void resetExposure() {
        hotVisible = false;
        bannerVisible = false;
        exposureReporter.clear();
    }

    public void showHotProducts(List<Product> list) {
        if (ListUtils.isEmpty(list)) {
            setViewVisible(hotRoot, false);
        } else {
            setViewVisible(hotRoot, true);
            // Same ownership as brands: the adapter and click handler read this one list, so it is
            // cleared and refilled rather than replaced.
            if (products == null) {
                products = new ArrayList<>();
            }
            products.clear();
            products.addAll(list);

            if (productAdapter == null) {
                productAdapter = new RecommendProductAdapter(products);
                hotList.setAdapter(productAdapter);
                productAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Range and null checks guard against clicks landing after a removal event
                        // has shortened the list.
                        if (position >= 0 && position < products.size()) {
                            Product product = products.get(position);
                            if (product == null) {
                                return;
                            }
                            ProductStatistics.TryTracker.track(null, "",
                                    product.getProduct_id());
                            TryMakeupCameraLauncher.launch(TryMakeupHomeActivity.this, product.getBrand_id(),
                                    product.getId(), product.getCategory_id(), -1L);
                        }
                    }
                });
            } else {
                productAdapter.notifyDataSetChanged();
            }
        }
    }

    public void reportExposure() {
        // Tests four flags from the nested layout's visible state; each section reports only when
        // its own flag is set.
        int flags = nestedLayout.getVisibleFlags();

        boolean showBanner = nestedLayout.hasFlag(flags, 16777216);
        boolean showHot = nestedLayout.hasFlag(flags, 65536);
        boolean showCategory = nestedLayout.hasFlag(flags, 16);
        boolean showProduct = nestedLayout.hasFlag(flags, 1);

        Debug.d(TAG, "showBanner    " + showBanner + "  showHot  " + showHot);

        // Hot and banner states are stored first so scroll-idle and page-change callbacks know
        // whether to report between full passes.
        if (showHot) {
            hotVisible = true;
            reportHotExposure();
        } else {
            hotVisible = false;
        }

        if (showBanner) {
            bannerVisible = true;
            reportBannerExposure();
        } else {
            bannerVisible = false;
        }

        // The selected category is reported only on the first pass that finds the category section
        // shown.
        if (showCategory && !categoryReported && categoryTabs != null) {
            categoryReported = true;
            TryHomeCategoryBean category = categoryTabs.getSelectedCategory();
            if (category != null) {
                ProductStatistics.CategoryTracker.track(category.getCategoryId());
            }
        }

        if (showProduct) {
            // currentFragment comes from setPrimaryItem and stays null until the pager has set a
            // primary page, so the null check is needed.
            TryHomeCategoryFragment fragment = categoryAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.reportVisibleProducts();
            }
        }
    }

    public void showCategories(List<TryHomeCategoryBean> beans) {
        // An empty or null list returns without changes, so tabs and pages from a previous bind
        // stay in place.
        if (ListUtils.isEmpty(beans)) {
            return;
        }

        categoryTabs.setCategories(beans);

        categoryFragments.clear();
        for (int index = 0, size = beans.size(); index < size; index++ ) {
            TryHomeCategoryBean category = beans.get(index);
            // A null category or empty id gives a page with "" as its id, so each tab still has a
            // matching page.
            String categoryId =  category != null ? category.getCategoryId() : "";
            if (TextUtils.isEmpty(categoryId)) {
                categoryId = "";
            }
            TryHomeCategoryFragment fragment = TryHomeCategoryFragment.newInstance(categoryId);
            categoryFragments.add(fragment);
        }
        // With POSITION_NONE and hashCode-based ids in the adapter, this notify makes the pager
        // replace all old pages with the new fragments.
        categoryAdapter.notifyDataSetChanged();
        // Keeps every other page alive beside the current one; five categories give a limit of 4,
        // and ViewPager raises the 0 given by a single category to 1.
        categoryPager.setOffscreenPageLimit(beans.size() - 1);
    }

    @Override
    public void onClick(View v) {
        // Returns at once when isFastClick(300L) reports true, so repeated taps do not start a
        // screen twice.
        if (isFastClick(300L)) {
            return;
        }
        int id = v.getId();
        if (v.getId() == R.id.try_makeup_home_titlebar) {
            scrollToTopAndRefresh();
        } else if (id == MDTopBarView.LEFT_BUTTON_ID) {
            finish();
        } else if (id == R.id.net_error_view) {
            // The error view works as a retry button: it shows the spinner and asks the presenter
            // for network data.
            refreshLayout.setRefreshing(true);
            presenter.loadData();
        } else if (id == R.id.tv_try_makeup_all_hot) {
            ProductStatistics.ClickTracker.track("");
            TryMakeupListActivity.start(TryMakeupHomeActivity.this, 0);
        } else if (id == R.id.tv_try_makeup_all_brand) {
            ProductStatistics.ClickTracker.track("");
            TryMakeupListActivity.start(TryMakeupHomeActivity.this, 1);
        } else if (id == R.id.tv_try_makeup_all_recommend) {
            ProductStatistics.ClickTracker.track("");
            TryMakeupListActivity.start(TryMakeupHomeActivity.this, 3);
        } else if (id == R.id.try_makeup_home_entrance_try_color_rl) {
            TryMakeupColorCameraActivity.start(this, new CameraExtra());
            TryColorAnalytics.MaterialEvents.logTryImdClick("", "");
        } else if (id == R.id.try_makeup_home_entrance_ai_assistant_rl) {
            AssistantBridge.startAssistantHome(this, "", -1);
        }
    }

    /**
     * Pages come straight from the outer categoryFragments list, so showCategories must notify
     * after rebuilding it.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tracks the page currently shown so reportExposure can ask only that page to report.
         */
        private TryHomeCategoryFragment currentFragment;

        CategoryPagerAdapter(FragmentManager fm){
            super(fm);
        }

        public TryHomeCategoryFragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            return categoryFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return categoryFragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each new fragment instance gets its own id, so FragmentPagerAdapter does not find
            // and reuse an old fragment stored under the same position.
            return categoryFragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marking every page as gone makes the pager drop and re-add all pages on each notify.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentFragment = (TryHomeCategoryFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * ThreadMode.MAIN has EventBus deliver these events on the main thread, so list and adapter
     * changes happen on the UI thread.
     */
    public class MainThreadEventHandler {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProductIdHolder holder) {
            if (ListUtils.isEmpty(brands)) {
                return;
            }
            int count = brands.size();

            for (int i = 0; i < count; i++) {
                // Only the first brand whose id matches the holder's value is removed, and the
                // loop stops there.
                if (brands.get(i).getBrand_id() == holder.productId) {
                    brandAdapter.notifyItemRemoved(i);
                    brands.remove(i);
                    brandAdapter.notifyItemRangeChanged(i, brands.size());
                    break;
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(IdWrapper wrapper) {
            final long id = wrapper.getId();
            // Ids of zero or below are ignored.
            if (id <= 0) {
                return;
            }

            if (ListUtils.isEmpty(products)) {
                return;
            }
            int count = products.size();

            for (int i = 0; i < count; i++) {
                if (products.get(i).getId() == id) {
                    // Removes the first product with a matching id; for five items and a match at
                    // 2, items 2 to 4 are rebound with a range of 3, and removing the last item
                    // needs no range update.
                    products.remove(i);
                    productAdapter.notifyItemRemoved(i);
                    if (i != count - 1) {
                        productAdapter.notifyItemRangeChanged(i, count - i);
                    }
                    break;
                }
            }
            // The hot section hides once its last product is removed, and a match on an earlier
            // item keeps it shown.
            setViewVisible(hotRoot, !products.isEmpty());
        }
    }
}
