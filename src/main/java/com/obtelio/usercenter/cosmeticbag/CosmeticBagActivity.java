/*
 * Screen that lists history records by date, with a banner header, a detail block and an error
 * view. onCreate creates a CosmeticBagPresenter, builds the views, then either shows the error
 * view or asks the presenter for history and banners; results come back through the
 * CosmeticBagView methods. While the date list is expanded its listener hides the detail block.
 * When the list collapses, the listener fills the block with the selected record's date, customer,
 * store and location URL. Tapping the error view retries, the location label opens lbsUrl in a web
 * view, and banner auto-play follows resume and pause.
 */
package com.obtelio.usercenter.cosmeticbag;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelio.usercenter.R;
import com.obtelio.usercenter.cosmeticbag.CosmeticBagContract.CosmeticBagView;
import com.obtelio.usercenter.cosmeticbag.adapter.CosmeticBagBannerAdapter;
import com.obtelio.usercenter.cosmeticbag.analytics.CosmeticBagAnalytics;
import com.obtelio.usercenter.cosmeticbag.bean.CosmeticHistoryDataBean;
import com.obtelio.usercenter.cosmeticbag.widget.CosmeticBagDateRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.BannerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import java.util.List;

public class CosmeticBagActivity extends MTBaseActivity implements View.OnClickListener, CosmeticBagView {
    private BannerView bannerView;
    private CosmeticBagDateRecyclerView dateRecyclerView;
    private TextView dateText;
    /**
     * When isExpand is true the detail block is hidden with visibility 8; when false it is shown
     * with 0 and filled from dataBean.
     */
    private CosmeticBagDateRecyclerView.OnDateChangedListener dateListener = new CosmeticBagDateRecyclerView.OnDateChangedListener() {
        @Override
        public void onDateChanged(boolean isExpand, CosmeticHistoryDataBean dataBean) {
            if (isExpand) {
                CosmeticBagActivity.this.itemBlockLayout.setVisibility(8);
            } else {
                CosmeticBagActivity.this.itemBlockLayout.setVisibility(0);
                CosmeticBagActivity.this.showHistoryItem(dataBean);
            }
        }
    };
    private RelativeLayout itemBlockLayout;
    /**
     * Null until showHistoryItem receives a non-null record; after that it holds that record's
     * getLbsUrl.
     */
    private String lbsUrl;
    private View netErrorView;
    private CosmeticBagPresenter presenter;
    private TextView storeText;

    private void showHistoryItem(CosmeticHistoryDataBean currentData) {
        // A null record leaves both texts and lbsUrl as they were.
        if (currentData != null) {
            String[] timeArray = new String[3];
            // The time must have at most three dash-separated parts, because arraycopy into the
            // three-slot array throws on more. For example, "A-B" becomes {"A","B","00"} after
            // padding.
            String[] dateTime = currentData.getTime().split("-");
            System.arraycopy(dateTime, 0, timeArray, 0, dateTime.length);
            // pad missing date parts with "00"
            for (int i = dateTime.length; i < 3; i++) {
                timeArray[i] = "00";
            }
            // The format takes three date parts; the padding above guarantees all three are
            // non-null.
            this.dateText.setText(String.format(com.renvozo.library.util.a.b_2.d(R.string.cosmetic_bag_mirror_try_history), new Object[]{timeArray[0], timeArray[1], timeArray[2]}));
            this.storeText.setText(String.format(com.renvozo.library.util.a.b_2.d(R.string.cosmetic_bag_try_history), new Object[]{currentData.getCustomer(), currentData.getStoreAddress()}));
            this.lbsUrl = currentData.getLbsUrl();
        }
    }

    private void loadOrShowError() {
        // When this check returns false, nothing is requested and the error view is shown instead.
        if (!com.renvozo.library.util.e.a_2.a(this)) {
            showNetError();
        } else {
            // History and banners are requested together, but only the history load drives the
            // loading indicator.
            this.presenter.loadHistory();
            this.presenter.loadBanners();
        }
    }

    private void initViews() {
        MDTopBarView topBar = (MDTopBarView) findViewById(R.id.topbar);
        topBar.setOnLeftClickListener(this);
        setupTopBar(topBar, false, true);
        this.dateRecyclerView = (CosmeticBagDateRecyclerView) findViewById(R.id.cosmetic_bag_activity_list_rv);
        // Inflated with the list as parent but not attached, so its layout params suit the list;
        // it is then added as a header so it scrolls with the dates.
        View bannerLayout = LayoutInflater.from(this).inflate(R.layout.cosmetic_bag_top_banner, this.dateRecyclerView, false);
        this.bannerView = (BannerView) bannerLayout.findViewById(R.id.cosmetic_bag_banner);
        this.dateRecyclerView.addHeaderView(bannerLayout);
        this.dateRecyclerView.setDateRecyclerViewListener(this.dateListener);
        this.netErrorView = findViewById(R.id.cosmetic_bag_net_error);
        // A tap on the error view retries through onClick.
        this.netErrorView.setOnClickListener(this);
        this.itemBlockLayout = (RelativeLayout) findViewById(R.id.cosmetic_bag_activity_item_block_layout);
        this.itemBlockLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        this.dateText = (TextView) findViewById(R.id.cosmetic_bag_product_block_date);
        this.storeText = (TextView) findViewById(R.id.cosmetic_bag_product_block_store);
        // Taps on the location label are handled in onClick, which opens lbsUrl.
        findViewById(R.id.cosmetic_bag_product_block_location_tv).setOnClickListener(this);
    }

    private void showNetError() {
        // Loading is hidden first so the indicator does not stay up over the error view.
        hideLoading();
        this.netErrorView.setVisibility(0);
        this.dateRecyclerView.setVisibility(8);
        this.bannerView.setVisibility(8);
    }

    private void showContent() {
        this.netErrorView.setVisibility(8);
        this.dateRecyclerView.setVisibility(0);
        // The banner becomes visible even if showBanners hid it for an empty list; a later
        // showBanners call hides it again.
        this.bannerView.setVisibility(0);
    }

    /**
     * These overrides only delegate to MTBaseActivity, which is how the activity satisfies the
     * CosmeticBagView contract.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void showToast(@Nullable String toast) {
        // Null or empty text shows no toast, so an error callback without a message stays silent.
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.show(toast);
        }
    }

    @Override
    public void showHistory(@Nullable List<CosmeticHistoryDataBean> dataBeanList) {
        // The list is passed through as is, null included, to the date list.
        this.dateRecyclerView.setData(dataBeanList);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showBanners(@Nullable List<Banner> banners) {
        // A null or empty list hides the banner and skips both the adapter and the analytics call.
        if (ListUtils.isEmpty(banners)) {
            this.bannerView.setVisibility(8);
            return;
        }
        this.bannerView.setVisibility(0);
        this.bannerView.setAdapter(new CosmeticBagBannerAdapter(banners, new CosmeticBagBannerAdapter.OnBannerActionListener() {
            @Override
            public void onBannerClick(@NonNull Banner banner) {
                String bannerUrl = banner.getUrl();
                // A banner without a URL does nothing on click and logs no click.
                if (!TextUtils.isEmpty(bannerUrl)) {
                    CommonWebViewExtra extra = new CommonWebViewExtra();
                    extra.mUrl = bannerUrl;
                    CosmeticBagActivity.this.startActivity(AppModuleBridge.createCommonWebIntent(CosmeticBagActivity.this, extra));
                    CosmeticBagAnalytics.logBannerClick("" + banner.getId());
                }
            }

            @Override
            public void onBannerSelected(@NonNull Banner banner) {
                CosmeticBagAnalytics.logBannerShow(String.valueOf(banner.getId()));
            }
        }));
        // The first banner is logged once at setup; later shows are logged by onBannerSelected.
        CosmeticBagAnalytics.logBannerShow(String.valueOf(banners.get(0).getId()));
    }

    @Override
    public void onClick(View v) {
        // The top bar's left button closes the screen.
        if (v.getId() == MDTopBarView.LEFT_BUTTON_ID) {
            finish();
        } else if (v.getId() == R.id.cosmetic_bag_net_error) {
            // Retry repeats the check from loadOrShowError; on success the content views are shown
            // before both loads start.
            if (com.renvozo.library.util.e.a_2.a(this)) {
                showContent();
                this.presenter.loadHistory();
                this.presenter.loadBanners();
            } else {
                showNetError();
            }
        } else if (v.getId() == R.id.cosmetic_bag_product_block_location_tv) {
            CommonWebViewExtra extra = new CommonWebViewExtra();
            // lbsUrl is still null if no record has been shown yet, and it is passed on as is.
            extra.mUrl = this.lbsUrl;
            startActivity(AppModuleBridge.createCommonWebIntent(this, extra));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cosmetic_bag_activity);
        // The presenter must exist before loadOrShowError, and initViews must run before it too,
        // because showNetError touches the views that initViews finds.
        this.presenter = new CosmeticBagPresenter(this);
        CosmeticBagAnalytics.logPageEnter();
        initViews();
        loadOrShowError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerView is always set by initViews during onCreate, so it is non-null here.
        this.bannerView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-play is stopped here and restarted in onResume, so it runs only while the activity
        // is in the foreground.
        this.bannerView.stopAutoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.bannerView.startAutoPlay();
    }
}
