/*
 * Screen that shows the makeup material center as tabs. onCreate reads a MaterialCenterExtra from
 * the intent and builds the top bar, the title indicator and one fragment per MaterialCenterTab in
 * a ViewPager. It then registers an EventBus subscriber, which onDestroy unregisters.
 * Pull-to-refresh and network-available events both go through requestServerData, whose callback
 * syncs categories and stops the spinner. extra.mFrom decides where a chosen makeup goes: 1 opens
 * the selfie camera, any other value returns it as an activity result and finishes. Detail screens
 * are opened with request code 1, and their OK result is passed up in the same way. Tab fragments
 * are saved and restored under "tabId:" keys so rotation reuses them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.view.View;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.display.ScreenUtils;
import com.renvozo.library.util.net.NetworkUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.ThemeMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.NetworkStateEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.MTSwipeRefreshLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.NetWorkToastBarLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.ArrowIndicator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.IndicatorNavigator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.DownloadTaskManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategorySync;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategoryWrapperBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.detail.MaterialDetailActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager.MaterialManagerActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusoperation.OperationHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.b_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TeemoPage("camera_zrcenterpage")
public class MaterialCenterActivity extends MTBaseActivity {
    private static final String LOG_TAG = "Debug_" + MaterialCenterActivity.class.getSimpleName();
    /**
     * Never null after readExtra, which onCreate calls before anything that reads it.
     */
    private MaterialCenterExtra extra;
    private MTSwipeRefreshLayout swipeRefreshLayout;
    private OperationHelper pageTracker;
    private NetWorkToastBarLayout netToastBar;
    private ViewPager viewPager;
    /**
     * Filled in locationValues order, so index i is both pager position i and the tab used for the
     * save key in onSaveInstanceState.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private EventSubscriber eventSubscriber = new EventSubscriber();

    /**
     * Returns a horizontal padding for each tab title. When the titles together are narrower than
     * the screen, the spare width is shared out as equal left and right padding. That value is
     * used only if it beats limitPadding; otherwise, and whenever the titles overflow, it falls
     * back to 10dp. Example: screen 1080 px, titles 680 px, 4 tabs gives (400 / 4) / 2 = 50 px,
     * which is returned if limitPadding is below 50.
     */
    private int calculateTabPadding(int tabTextSize, int limitPadding) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(tabTextSize);
        // Style 1 is Typeface.BOLD. Titles are measured in bold because a selected title is drawn
        // bold, so the padding fits the widest form of each title.
        textPaint.setTypeface(Typeface.defaultFromStyle(1));

        float totalTitleWidth = 0.0f;
        for (MaterialCenterTab tab : MaterialCenterTab.locationValues()) {
            totalTitleWidth += textPaint.measureText(getString(tab.getTitle()));
        }
        float screenWidth = ScreenUtils.getScreenWidth();

        if (totalTitleWidth < screenWidth) {
            // The cast to int drops the fraction, so the padding rounds down.
            int padding = (int) ((screenWidth - totalTitleWidth) / MaterialCenterTab.locationValues().length / 2.0f);
            if (padding > limitPadding) {
                return padding;
            }
        }
        return ScreenUtils.dpToPxInt(10.0f);
    }

    @NonNull
    public static Intent createIntent(Activity activity, MaterialCenterExtra extra) {
        Intent intent = new Intent(activity, MaterialCenterActivity.class);
        // Keyed by the class's simple name, which is the same key readExtra uses to read it back.
        intent.putExtra(MaterialCenterExtra.class.getSimpleName(), extra);
        return intent;
    }

    public static void setThemeMakeupResult(Activity activity, long mCategoryId, String mMakeupId) {
        Intent intent = new Intent();
        ThemeMakeupExtra extra = new ThemeMakeupExtra();
        extra.mCategoryId = mCategoryId;
        extra.mMakeupId = mMakeupId;
        intent.putExtra(ThemeMakeupExtra.class.getSimpleName(), extra);
        // -1 is Activity.RESULT_OK. The caller sees the chosen category and makeup ids as a
        // successful result, and the activity finishes right away.
        activity.setResult(-1, intent);
        activity.finish();
    }

    public static void startForResult(Activity activity, MaterialCenterExtra extra, int requestCode) {
        activity.startActivityForResult(MaterialCenterActivity.createIntent(activity, extra), requestCode);
    }

    private void initViews(Bundle savedInstanceState) {
        initTopBar();
        initIndicatorAndPager(savedInstanceState);
        this.swipeRefreshLayout = (MTSwipeRefreshLayout) findViewById(R.id.material_center_srl);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MaterialCenterActivity.this.requestServerData();
            }
        });
        this.netToastBar = (NetWorkToastBarLayout) findViewById(R.id.material_center_net_toast_bar);
        // When offline at start, the error bar is shown and the spinner is forced off, so nothing
        // waits on a request that is never sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetErrorBar();
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    public static void startForResultFromFragment(Fragment fragment, MaterialCenterExtra extra, int requestCode) {
        // Uses the fragment's activity as the intent context, so the fragment must be attached
        // when this is called.
        fragment.startActivityForResult(MaterialCenterActivity.createIntent(fragment.getActivity(), extra), requestCode);
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    private void initIndicatorAndPager(Bundle savedInstanceState) {
        int lastSelectedItem;
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.material_center_indicator);
        IndicatorNavigator navigator = new IndicatorNavigator(this);
        navigator.setFollowTouch(false);
        navigator.setPreviewAdjacentTitle(true);
        final int titleSize = ScreenUtils.dpToPxInt(14.0f);
        // Titles are 14dp. The padding is measured at that size, and a shared-out padding of 5dp
        // or less falls back to the default.
        final int tabPadding = calculateTabPadding(titleSize, ScreenUtils.dpToPxInt(5.0f));
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return MaterialCenterTab.locationValues().length;
            }

            @NonNull
            private b_2 createTitleView(Context context, final int index) {
                // Selected title is drawn bold, the others normal
                b_2 titleView = new b_2(context) {
                    @Override
                    public void a(int index2, int totalCount) {
                        super.a(index2, totalCount);
                        setTypeface(Typeface.defaultFromStyle(1));
                    }

                    @Override
                    public void b(int index2, int totalCount) {
                        super.b(index2, totalCount);
                        setTypeface(Typeface.defaultFromStyle(0));
                    }
                };
                titleView.setPadding(tabPadding, 0, tabPadding, 0);
                titleView.setText(MaterialCenterTab.locationValues()[index].getTitle());
                // Color -1 is opaque white. Normal and selected share it, so only the
                // bold-versus-normal typeface marks the selected tab.
                titleView.setNormalColor(-1);
                titleView.setSelectedColor(-1);
                titleView.setTextSize(0, titleSize);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the captured final adapter position, so tapping a title jumps
                        // the pager to the matching fragment.
                        MaterialCenterActivity.this.viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ArrowIndicator arrowIndicator = new ArrowIndicator(context);
                arrowIndicator.setMode(3);
                arrowIndicator.setXOffset(-ScreenUtils.dpToPxInt(2.0f));
                arrowIndicator.setIndicatorHeight(ScreenUtils.dpToPxExact(2.0f));
                arrowIndicator.setAdjacentGap(MaterialCenterTab.locationValues().length);
                arrowIndicator.setIndicatorColor(-1);
                return arrowIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return createTitleView(context, index);
            }
        });
        indicator.setNavigator(navigator);
        // On recreate, a fragment saved under "tabId:<id>" is reused. Otherwise RECOMMEND gets a
        // RecommendTabFragment and every other tab gets a MaterialCenterTabFragment for that tab.
        for (MaterialCenterTab tab : MaterialCenterTab.locationValues()) {
            Fragment f = null;
            if (savedInstanceState != null) {
                f = getSupportFragmentManager().getFragment(savedInstanceState, "tabId:" + tab.getId());
            }
            if (tab == MaterialCenterTab.RECOMMEND) {
                if (f == null) {
                    f = RecommendTabFragment.newInstance();
                }
            } else if (f == null) {
                f = MaterialCenterTabFragment.newInstance(tab);
            }
            this.fragments.add(f);
        }
        this.viewPager = (ViewPager) findViewById(R.id.material_center_vp);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reports the id of the tab at the selected position each time the user changes
                // page.
                MaterialCenterAnalytics.TabChooseEvents.reportTabChoose(MaterialCenterTab.locationValues()[position].getId());
            }
        });
        // A limit of tab count minus one keeps every tab page alive, so switching tabs does not
        // rebuild fragments.
        this.viewPager.setOffscreenPageLimit(MaterialCenterTab.locationValues().length - 1);
        this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        ViewPagerHelper.bind(indicator, this.viewPager);
        // The saved position comes from onSaveInstanceState; a fresh start counts as 0.
        if (savedInstanceState != null) {
            lastSelectedItem = savedInstanceState.getInt("SAVE_STATE_KEY_LAST_SELECTED_ITEM", 0);
        } else {
            lastSelectedItem = 0;
        }
        // Only a saved or default position of 0 triggers this report, and it always sends
        // RECOMMEND's id.
        if (lastSelectedItem == 0) {
            MaterialCenterAnalytics.TabChooseEvents.reportTabChoose(MaterialCenterTab.RECOMMEND.getId());
        }
    }

    private void readExtra() {
        this.extra = (MaterialCenterExtra) getIntent().getParcelableExtra(MaterialCenterExtra.class.getSimpleName());
        if (this.extra == null) {
            // A missing extra falls back to a default MaterialCenterExtra, so later reads of
            // extra.mFrom and mMaterialManageExtra do not see a null extra.
            this.extra = new MaterialCenterExtra();
        }
    }

    private void initTopBar() {
        MDTopBarView topBar = (MDTopBarView) findViewById(R.id.header);
        // On API 21 and above the elevation is zeroed; older versions turn off the bar's own
        // shadow instead.
        if (Build.VERSION.SDK_INT >= 21) {
            topBar.setElevation(0.0f);
        } else {
            topBar.setShadowEnabled(false);
        }
        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When mFrom is 2 the right button only closes the center and does not open the
                // manager.
                if (MaterialCenterActivity.this.extra.mFrom == 2) {
                    MaterialCenterActivity.this.finish();
                    return;
                }
                StatisticsLogger.logManagerEnter("素材中心");
                // The flag is cleared on the shared mMaterialManageExtra before each launch, so
                // the manager is told the entry is not from theme makeup.
                MaterialCenterActivity.this.extra.mMaterialManageExtra.mFromThemeMakeup = false;
                MaterialManagerActivity.start(MaterialCenterActivity.this, MaterialCenterActivity.this.extra.mMaterialManageExtra);
            }
        });
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialCenterActivity.this.finish();
            }
        });
        setupTopBar(topBar, false, true);
    }

    /**
     * Three outcomes. Offline shows the error bar and stops the spinner. With network but
     * ThemeMakeupLoader not yet parsed locally, the bar is hidden, the spinner stops and no
     * request is sent. Otherwise loadMakeupBag runs and the spinner keeps going until
     * RequestCallback calls onRequestFinished.
     */
    private void requestServerData() {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
            showNetErrorBar();
            this.swipeRefreshLayout.setRefreshing(false);
        } else if (!ThemeMakeupLoader.isLocalParsed()) {
            hideNetErrorBar();
            this.swipeRefreshLayout.setRefreshing(false);
        } else {
            hideNetErrorBar();
            Debug.log(LOG_TAG, "requestServerData()...");
            new ThemeMakeupApi().loadMakeupBag(new RequestCallback(this));
        }
    }

    /**
     * Reached only through RequestCallback, and only while the activity is alive and not
     * finishing.
     */
    private void onRequestFinished() {
        Debug.log(LOG_TAG, "onRequestFinished()...");
        this.swipeRefreshLayout.setRefreshing(false);
    }

    private void hideNetErrorBar() {
        this.netToastBar.hide();
    }

    private void showNetErrorBar() {
        // Skips show when the bar is already up, so repeated offline events do not show it again.
        if (!this.netToastBar.isShowing()) {
            this.netToastBar.show();
        }
    }

    /**
     * Opens the detail screen for a category with request code 1, which onActivityResult matches.
     * The caller expects a result when mFrom is 0 or 2. Grid style is set when the category's tab
     * is STYLE. Example: mFrom 1 with a STYLE category gives mGridStyle true and
     * mStartWithFutureResult false.
     */
    protected void openMaterialDetail(ThemeMakeupCategory category, int mFromTabId) {
        boolean startWithFutureResult;
        if (this.extra.mFrom == 0 || this.extra.mFrom == 2) {
            startWithFutureResult = true;
        } else {
            startWithFutureResult = false;
        }
        long categoryId = category.getCategoryId();
        // This local extra shadows the field; the field is still what isOnlySupportReal reads.
        MaterialDetailExtra extra = new MaterialDetailExtra();
        extra.mPackageId = categoryId;
        boolean isGrid = true;
        if (MaterialCenterTab.getTab(category.getTabId()) != MaterialCenterTab.STYLE) {
            isGrid = false;
        }
        extra.mGridStyle = isGrid;
        extra.mFromTabId = mFromTabId;
        extra.mStartWithFutureResult = startWithFutureResult;
        extra.mOnlySupportReal = isOnlySupportReal();
        MaterialDetailActivity.startDetail(this, extra, 1);
        // The detail-view report goes out with the source tab id right after the launch.
        MaterialCenterAnalytics.DownloadEvents.MakeupDetailsEvents.reportMakeupDetails(mFromTabId, categoryId);
    }

    /**
     * With mFrom 1 the chosen makeup opens the selfie camera with a CameraExtra, and this activity
     * stays open. Any other mFrom sets an OK result with the ids and finishes.
     */
    protected void applyConcreteMakeup(ThemeMakeupConcrete concrete) {
        long categoryId = concrete.getCategoryId();
        String makeupId = concrete.getMakeupId();
        if (this.extra.mFrom == 1) {
            CameraExtra extra = new CameraExtra();
            extra.mWhat = 7;
            extra.mThemeMakeupExtra.mCategoryId = categoryId;
            extra.mThemeMakeupExtra.mMakeupId = makeupId;
            SelfieBridge.startSelfieCamera(this, extra);
            MaterialCenterAnalytics.CameraEnterEvents.reportCameraEnter();
            return;
        }
        setThemeMakeupResult(this, categoryId, makeupId);
    }

    protected void selectTab(MaterialCenterTab tab) {
        if (this.viewPager != null) {
            // The tab's enum ordinal is taken as the pager position. The null check covers calls
            // made before initIndicatorAndPager has set viewPager.
            this.viewPager.setCurrentItem(tab.ordinal());
        }
    }

    protected boolean isOnlySupportReal() {
        return this.extra.mOnlySupportReal;
    }

    @Override
    public void finish() {
        super.finish();
        // ActivityFinisher.afterFinish runs for every source except mFrom 1, the camera flow.
        if (this.extra.mFrom != 1) {
            ActivityFinisher.afterFinish(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen (request code 1) is forwarded with its data,
        // and the center then closes too. Every other result is ignored here.
        if (resultCode == -1 && requestCode == 1) {
            setResult(-1, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_center_activity);
        // extra must be read before initViews, because the top bar listeners and detail launches
        // read it.
        readExtra();
        initViews(savedInstanceState);
        // Registered after initViews, because the subscriber uses swipeRefreshLayout and
        // netToastBar, which initViews sets.
        EventBus.getDefault().register(this.eventSubscriber);
        this.pageTracker = new OperationHelper(this, "MaterialCenterActivity");
        // The lifecycle methods below null-check pageTracker and forward pause, resume and release
        // to it.
        this.pageTracker.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same subscriber instance that onCreate registered.
        EventBus.getDefault().unregister(this.eventSubscriber);
        if (this.pageTracker != null) {
            this.pageTracker.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.pageTracker != null) {
            this.pageTracker.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.pageTracker != null) {
            this.pageTracker.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (int i = 0; i < MaterialCenterTab.locationValues().length; i++) {
            MaterialCenterTab tab = MaterialCenterTab.locationValues()[i];
            // Only fragments attached to the FragmentManager are saved; putFragment needs the
            // fragment to be in that manager. Each is keyed by its tab id to match the lookup in
            // initIndicatorAndPager.
            if (this.fragments.get(i).isAdded()) {
                getSupportFragmentManager().putFragment(outState, "tabId:" + tab.getId(), this.fragments.get(i));
            }
        }
        // Stores the current page so initIndicatorAndPager can tell on recreate whether the first
        // position was showing.
        outState.putInt("SAVE_STATE_KEY_LAST_SELECTED_ITEM", this.viewPager.getCurrentItem());
    }

    /**
     * Holds the activity only through a WeakReference, so a pending request does not keep a closed
     * activity in memory.
     */
    private static class RequestCallback extends BaseApiCallback<ThemeMakeupCategoryWrapperBean> {
        private WeakReference<MaterialCenterActivity> activityRef;

        RequestCallback(MaterialCenterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Stops the refresh spinner only when the activity still exists and is not finishing.
         */
        private void init() {
            MaterialCenterActivity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onRequestFinished();
            }
        }

        @Override
        public void onSuccess(int responseCode, @NonNull ThemeMakeupCategoryWrapperBean wrapperBean) {
            super.onSuccess(responseCode, wrapperBean);
            // Holding ThemeMakeupCategorySync.flagLock keeps the sync and preload from running
            // alongside other code that takes the same lock.
            synchronized (ThemeMakeupCategorySync.flagLock) {
                // Skip syncing while download tasks are running
                if (DownloadTaskManager.getInstance().hasTasks()) {
                    return;
                }
                ThemeMakeupCategorySync.syncCategoryWrapperWithFlag(wrapperBean);
                ThemeMakeupPreloader.preloadDownloadableConcretes();
            }
        }

        @Override
        public void onError(ErrorBean errorBean) {
            init();
        }

        @Override
        public void onApiException(APIException ex) {
            init();
        }

        @Override
        public void onDataLoaded(int responseCode, @NonNull ThemeMakeupCategoryWrapperBean wrapperBean) {
            super.onDataLoaded(responseCode, wrapperBean);
            init();
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE. It makes ViewPager treat every page as changed
            // whenever the adapter is notified.
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) MaterialCenterActivity.this.fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count follows the fragments list, which holds one entry per tab in
            // locationValues.
            return MaterialCenterActivity.this.fragments.size();
        }
    }

    /**
     * Both handlers run on the main thread, so they can touch views directly.
     */
    public class EventSubscriber {
        EventSubscriber() {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNetWorkChanged(NetworkStateEvent event) {
            Debug.log(MaterialCenterActivity.getLogTag(), "onNetWorkChanged()..." + event.networkState);
            if (event.networkState == NetworkStateEvent.NETWORK_AVAILABLE) {
                // The spinner is shown before the request. requestServerData may stop it at once
                // if local data is not parsed.
                MaterialCenterActivity.this.swipeRefreshLayout.setRefreshing(true);
                MaterialCenterActivity.this.requestServerData();
            } else if (event.networkState == NetworkStateEvent.NETWORK_UNAVAILABLE) {
                // Losing the network only shows the error bar and leaves the spinner as it is.
                MaterialCenterActivity.this.showNetErrorBar();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassMatcher matcher) {
            // Any ClassMatcher event closes the center, whatever the event holds.
            MaterialCenterActivity.this.finish();
        }
    }
}
