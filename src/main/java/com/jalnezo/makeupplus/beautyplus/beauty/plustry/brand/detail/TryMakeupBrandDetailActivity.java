/*
 * Shows one brand's page: the brand id from the launching Intent goes to BrandDetailPresenter, and
 * the loaded brand fills a header above a two-column product grid. The order of steps in onCreate
 * matters. initViews builds the adapter around the shared products list and sets headerHeight;
 * initListeners then creates the HeaderScrollListener, which copies that height as its threshold;
 * loadData starts the request last. Scrolling past the threshold fades in a dark mask and the
 * title. Whenever scrolling stops, and shortly after data arrives or the screen resumes, the fully
 * visible products are reported to a ProductTracker for exposure counting.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress.ProgressBarListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.HeaderFooterRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpacingItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MakeupMainGridLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.adapter.BrandProductAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.util.TryMakeupCameraLauncher;

import java.util.ArrayList;
import java.util.List;

@TeemoPage(value = "tryon_brandpage")
public class TryMakeupBrandDetailActivity extends MTBaseActivity implements View.OnClickListener, BrandDetailContract.BrandDetailView {
    private HeaderFooterRecyclerView recyclerView;
    private TextView titleView;
    private View blackMask;
    private ImageButton backButton;
    private ImageView logoView;
    private TextView nameView;
    private TextView descriptView;
    private ImageView bannerView;
    private RoundProgressBar progressBar;

    private RelativeLayout expandLayout;
    private BrandProductAdapter adapter;
    /**
     * Scroll distance, summed from onScrolled dy values, past which the title is shown; it must be
     * final before the header listener is created.
     */
    private int headerHeight;
    private RequestOptions requestOptions = null;
    private CommonAlertDialog dialog;

    /**
     * The same list instance the adapter was built with, so renderBrand only appends to it and
     * notifies the adapter.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Cleared by scheduleExposure and fed the fully visible products each time scrolling comes to
     * rest.
     */
    private ProductTracker exposureTracker = new ProductTracker();

    private MakeupMainGridLayoutManager layoutManager;
    private BrandDetailPresenter presenter = new BrandDetailPresenter(this);

    private View errorView;

    /**
     * Reports exposure only when scrolling comes to rest, not on every scroll step;
     * scheduleExposure also invokes it directly.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onListScrolled();
            }
        }
    };

    private long brandId;
    /**
     * Set in onPause so that onResume can tell a return to the screen apart from the first resume.
     */
    public boolean paused = false;

    /**
     * Both this method and createIntent put the id under the extra key that parseIntent reads.
     */
    public static void start(Activity fromActivity, long brandId) {
        Intent intent = new Intent(fromActivity, TryMakeupBrandDetailActivity.class);
        intent.putExtra("EXTRA_BRAND_ID", brandId);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_brand_detail_activity);
        requestOptions = PlaceholderOptions.defaultPlaceholder();
        parseIntent(getIntent());
        initViews();
        initListeners();
        loadData();
    }


    private void parseIntent(Intent receivedIntent) {
        if (receivedIntent == null) return;
        Intent intent = receivedIntent;
        // A missing extra leaves -1, which loadData still sends as the brand id string "-1".
        brandId = intent.getLongExtra("EXTRA_BRAND_ID", -1);
    }


    private void initViews() {
        recyclerView = (HeaderFooterRecyclerView) findViewById(R.id.rv_try_makeup_brand_detail);
        bannerView = (ImageView) findViewById(R.id.iv_try_makeup_brand_detail_banner);
        titleView = (TextView) findViewById(R.id.tv_try_makeup_brand_detail_title);
        titleView.setAlpha(0f);
        backButton = (ImageButton) findViewById(R.id.iv_try_makeup_brand_detail_back);
        View gradientView = findViewById(R.id.view_try_makeup_brand_detail_gradient);
        blackMask = findViewById(R.id.view_try_makeup_brand_detail_black);

        layoutManager = new MakeupMainGridLayoutManager(TryMakeupBrandDetailActivity.this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Change animations are turned off so notifyDataSetChanged redraws the cards without the
        // DefaultItemAnimator cross-fade.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getApplicationContext());
        spacingItemDecoration.setDividerDrawable(getResources().getDrawable(R.drawable.try_makeup_product_item_divider));
        spacingItemDecoration.setDividerMode(1);
        recyclerView.addItemDecoration(spacingItemDecoration);
        adapter = new BrandProductAdapter(products);
        recyclerView.setAdapter(adapter);

        View headerView = LayoutInflater.from(TryMakeupBrandDetailActivity.this).inflate(R.layout.try_makeup_brand_detail_header, null);
        logoView = (ImageView) headerView.findViewById(R.id.iv_try_makeup_brand_detail_logo);
        nameView = (TextView) headerView.findViewById(R.id.tv_try_makeup_brand_detail_name);
        descriptView = (TextView) headerView.findViewById(R.id.tv_try_makeup_brand_detail_descript);
        expandLayout = (RelativeLayout) headerView.findViewById(R.id.rl_try_makeup_brand_detail_expand);
        progressBar = (RoundProgressBar) findViewById(R.id.pb_item_try_makeup_recommend_image);
        // Initial threshold; setupHeader lowers it by the status bar height on KitKat and later.
        headerHeight = com.renvozo.library.util.c.a_2.b(94.0F);

        setupHeader(gradientView, headerView);
        // The header is attached after setupHeader has sized it, and it sits ahead of the products
        // in list positions, which onListScrolled accounts for.
        recyclerView.addHeaderView(headerView);
        errorView = findViewById(R.id.net_error_view);
    }

    private void setupHeader(View gradientView, View headerView) {
        int statusBarHeight = 0;
        // Below KitKat the window flags are left as they are, and headerHeight keeps the value set
        // in initViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                // On Lollipop and later the layout extends under a transparent status bar; KitKat
                // gets the translucent status flag instead.
                decorView.setSystemUiVisibility(option);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);


            } else {//4.4
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            // Because the content now starts behind the status bar, the status bar height is taken
            // off both the header spacer and the scroll threshold.
            headerHeight = com.renvozo.library.util.c.a_2.b(94.0F) - statusBarHeight;

            View headerInner = headerView.findViewById(R.id.try_makeup_detail_header_view);
            ViewGroup.LayoutParams headerInnerParams = headerInner.getLayoutParams();
            headerInnerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            headerInnerParams.height = headerHeight;
            headerInner.setLayoutParams(headerInnerParams);

            // adjust status bar height
            int topBarHeight = statusBarHeight + com.renvozo.library.util.c.a_2.b(56.0F);
            ViewGroup.LayoutParams lps = gradientView.getLayoutParams();
            lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lps.height = topBarHeight;
            gradientView.setLayoutParams(lps);

            ViewGroup.LayoutParams blackLps = blackMask.getLayoutParams();
            blackLps.width = ViewGroup.LayoutParams.MATCH_PARENT;
            blackLps.height = statusBarHeight + com.renvozo.library.util.c.a_2.b(160.0F);
            blackMask.setLayoutParams(blackLps);
        }
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        expandLayout.setOnClickListener(this);

        // Only crossings of the threshold reach animateTitle, so each fade runs once per crossing.
        HeaderScrollListener headerScrollListener = new HeaderScrollListener() {
            @Override
            void onHeaderToggled(boolean pinned) {
                animateTitle(pinned);
            }
        };
        recyclerView.addOnScrollListener(headerScrollListener);
        recyclerView.addOnScrollListener(scrollListener);

        adapter.setClickListener(new BrandProductAdapter.ProductClickListener() {
            @Override
            public void onProductClick(Product product) {
                // A null product is ignored. Otherwise the camera screen opens for the product,
                // and a try event is tracked with its category id, an empty middle argument and
                // its product id.
                if(product != null){
                    TryMakeupCameraLauncher.launch(TryMakeupBrandDetailActivity.this, product);
                    ProductStatistics.TryTracker.track(product.getCategory_id(), "", product.getProduct_id());
                }
            }
        });

    }

    private void animateTitle(boolean pinned) {
        // Does nothing until both views have been found.
        if (titleView == null || bannerView == null) return;
        if (pinned) {
            // The mask fades to 40% opacity over 250 ms while the title switches at once;
            // unpinning runs the reverse.
            ObjectAnimator ob = ObjectAnimator.ofFloat(blackMask, "alpha", 0f, 0.4f);
            ob.setDuration(250);
            ob.start();
            titleView.setAlpha(1f);
        } else {
            ObjectAnimator ob = ObjectAnimator.ofFloat(blackMask, "alpha", 0.4f, 0f);
            ob.setDuration(250);
            ob.start();
            titleView.setAlpha(0f);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen, and the expand bar opens the full description.
        if (v.getId() == R.id.iv_try_makeup_brand_detail_back) {
            finish();
        }else if(v.getId() == R.id.rl_try_makeup_brand_detail_expand){
            expandDescript();
        }
    }

    private void loadData() {
        presenter.loadBrand(brandId+"");

    }

    private void expandDescript(){
        // Clearing the ellipsis and single-line mode lets the description wrap to its full length.
        // The expand bar is then hidden, so the description cannot be collapsed again.
        descriptView.setEllipsize(null);
        descriptView.setSingleLine(false);
        expandLayout.setVisibility(View.GONE);
        findViewById(R.id.view_try_makeup_detail_bottom).setVisibility(View.VISIBLE);
    }

    public static Intent createIntent(Activity activity, long categoryId) {
        Intent intent = new Intent(activity, TryMakeupBrandDetailActivity.class);
        intent.putExtra("EXTRA_BRAND_ID", categoryId);
        return intent;
    }

    @Override
    public void showError() {
        // This class only ever shows the error view; it never hides it.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBrand(Brand brand, List<Product> products) {
        renderBrand(brand, products);
    }

    private void renderBrand(Brand brand, List<Product> products) {
        nameView.setText(brand.getName());
        descriptView.setText(brand.getDescript());
        titleView.setText(brand.getName());

        // The logo and the banner use the shared placeholder options, and the banner also drives
        // progressBar while it loads.
        GlideImageLoader.with(logoView).load((Object) brand.getLogo(), requestOptions);
        GlideImageLoader.with(bannerView).load(brand.getBanner(), requestOptions, new ProgressBarListener(progressBar));
        // Products are appended, not replaced. A null list leaves the grid as it is but still
        // triggers the notify and the exposure scheduling.
        if(products != null){
            this.products.addAll(products);
        }
        adapter.notifyDataSetChanged();

        scheduleExposure();
    }

    /**
     * Sums the vertical scroll itself from each onScrolled dy and reports only changes of the
     * pinned state.
     */
    public abstract class HeaderScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Copied once when the listener is created, so later changes to headerHeight do not reach
         * it.
         */
        private final int headerThreshold = headerHeight;
        private boolean headerPinned = false;
        private int scrolledDistance;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            scrolledDistance += dy;

            // Example: with a threshold of 200, scrolling by 150 and then 100 reaches 250 and pins
            // once; scrolling back by 60 to 190 unpins once. Further moves on the same side call
            // nothing.
            if ((scrolledDistance > headerThreshold) && !headerPinned) {
                headerPinned = true;
                onHeaderToggled(true);
            } else if ((scrolledDistance <= headerThreshold) && headerPinned) {
                headerPinned = false;
                onHeaderToggled(false);
            }
        }

        abstract void onHeaderToggled(boolean pinned);

    }

    public void onListScrolled() {
        // Positions include the header view, so they are shifted by the header count and clamped
        // to the product range. Example: with one header, fully visible positions 1 to 5 and 3
        // products, first becomes 0 and last becomes min(4, 2) = 2, so products 0 to 2 are
        // reported.
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        // NO_POSITION at either end means nothing is fully visible, and no report is made. If only
        // the header is visible, last turns negative and an empty list is reported.
        if (last != RecyclerView.NO_POSITION && first != RecyclerView.NO_POSITION) {
            last = Math.min(last - recyclerView.getHeaderViewsCount(), products.size() - 1);
            first = Math.max(first - recyclerView.getHeaderViewsCount(), 0);
            List<Product> visibleProducts = new ArrayList<>();
            for (int i = first; i <= last; i++) {
                visibleProducts.add(products.get(i));
            }
            exposureTracker.updateProducts(visibleProducts, "");
        }
    }

    public void scheduleExposure() {
        // After a 200 ms delay the tracker is cleared so every fully visible product counts again,
        // and an idle scroll state is replayed to run onListScrolled.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                exposureTracker.clear();
                scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
            }
        }, 200);
    }

    @Override
        public void onDestroy() {
            super.onDestroy();
            // Detaches the listener that reports exposure, so no report runs after destruction.
            recyclerView.removeOnScrollListener(scrollListener);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            paused = true;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Exposure is rescheduled only when returning from a pause, so the first resume after
            // onCreate reports nothing; the first report comes from renderBrand.
            if (paused) {
                scheduleExposure();
            }
            paused = false;
        }
}
