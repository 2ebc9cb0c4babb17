/*
 * Runs the shared home page behaviour while subclasses supply the layout, the tab visuals and the
 * background. onCreateView finds the common views, lets initViews build the rest (including any
 * BannerController), wires the five tab ids to onClick and creates the HomePresenter, which
 * answers through onBannersLoaded. onClick hands each tab to a subclass hook, and the subclass
 * later calls one of the protected end methods to log the tap and open the screen. Banner
 * auto-play follows visibility from onResume, onPause and host window focus, and that visibility
 * is recorded in userVisible.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtelio.usercenter.setting.activity.UCenterActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.analytics.HomeAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.banner.BannerController;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AlbumModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AssistantBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;

import java.util.List;

/**
 * Home page body shown in MMainActivity: background, banners (through HomePresenter), and the
 * tabs. A tab tap plays the subclass's selection; its end opens the tab's screen.
 */
public abstract class BaseHomeFragment extends BaseFragment implements HomeContract.BannerCallback, View.OnClickListener {
    /**
     * Stays null unless the subclass creates it in initViews; every banner call below checks for
     * that.
     */
    protected BannerController bannerController;
    protected ViewGroup tabBar;
    protected ImageView backgroundView;
    protected boolean backgroundLoaded;
    private HomePresenter presenter;
    private View settingTip;
    /**
     * Holds the last value passed to onUserVisibleChanged; onActive counts an impression only
     * while it is true.
     */
    private boolean userVisible;

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    public abstract void updateTabLayout(boolean show3Tabs);

    protected abstract boolean isBannerEnabled();

    protected abstract void onSelfieTabSelected();

    protected abstract void onMakeupTabSelected();

    protected abstract void onTryonTabSelected();

    protected abstract void onGuideTabSelected();

    protected abstract void onTabDeselected();

    protected abstract void releaseTabs();

    protected abstract void loadBackground();

    protected abstract int getBackgroundResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // These are looked up before initViews, so subclasses can already use tabBar and
        // backgroundView there.
        tabBar = (ViewGroup) root.findViewById(R.id.home_tab_bar);
        backgroundView = (ImageView) root.findViewById(R.id.home_bg_iv);
        settingTip = root.findViewById(R.id.home_setting_tip);
        initViews(root);
        // Each id must exist in the subclass layout, because the findViewById result is
        // dereferenced without a null check.
        int[] tabs = {R.id.home_setting_rl, R.id.home_icon_selfie_container_rl, R.id.home_makeup_tab, R.id.home_makeup_tryon_fl, R.id.home_recommend_guide};
        for (int id : tabs) {
            root.findViewById(id).setOnClickListener(this);
        }
        presenter = new HomePresenter(this);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so initViews has already built whatever loadBackground and
        // updateTabLayout rely on.
        loadBackground();
        updateTabLayout(TryMakeupModuleBridge.isShowTryMakeup());
        // Banners are requested only for subclasses that enable them; the results come back
        // through onBannersLoaded.
        if (isBannerEnabled()) {
            presenter.loadBanners(false);
            presenter.loadBannersIfNeeded();
        }
    }

    @Override
    public void onBannersLoaded(List<Banner> banners) {
        if (bannerController != null) {
            // New banners start rolling at once, whether or not the page is visible at that
            // moment.
            bannerController.setBanners(banners);
            bannerController.startAutoPlay();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap for which BaseFragment's isFastClick(500) answers true is dropped before any
        // branch runs.
        if (isFastClick(500)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.home_setting_rl) {
            HomeAnalytics.logProfile();
            startActivity(new Intent(getActivity(), UCenterActivity.class));
        } else if (id == R.id.home_icon_selfie_container_rl) {
            onSelfieTabSelected();
        } else if (id == R.id.home_makeup_tab) {
            onMakeupTabSelected();
        } else if (id == R.id.home_makeup_tryon_fl) {
            onTryonTabSelected();
        } else {
            onGuideTabSelected();
        }
    }

    /** The selfie tab's selection ended (false): the selfie camera opens. */
    protected void updateSelfieState(boolean selected) {
        // A true value does nothing, and a host other than MMainActivity gets no camera;
        // startSelfieCamera receives true.
        if (!selected && getActivity() instanceof MMainActivity) {
            HomeAnalytics.logCameraMakeup();
            ((MMainActivity) getActivity()).startSelfieCamera(true);
        }
    }

    protected void onMakeupAnimEnd() {
        HomeAnalytics.logEditorMakeup();
        AlbumModuleBridge.startAlbum(getActivity());
    }

    protected void onTryonAnimEnd() {
        HomeAnalytics.logTryOn();
        TryMakeupModuleBridge.startTryMakeupHomeActivity(getActivity());
    }

    protected void onGuideAnimEnd() {
        HomeAnalytics.logCourse();
        AssistantBridge.startAssistantHome(getActivity(), "home", -1);
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {
        // Stored before the null check, so onActive sees the current visibility even when there is
        // no banner controller.
        userVisible = isVisibleToUser;
        if (bannerController == null) {
            return;
        }
        if (isVisibleToUser) {
            bannerController.startAutoPlay();
        } else {
            bannerController.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back from a tab's screen, tabs are released and deselected before
        // banners resume, so no old selection stays on screen.
        releaseTabs();
        onTabDeselected();
        onUserVisibleChanged(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        onUserVisibleChanged(false);
    }

    @Override
    public void onDestroyView() {
        // The controller is torn down before the base view teardown; initViews builds a new one on
        // the next onCreateView.
        if (bannerController != null) {
            bannerController.destroy();
        }
        super.onDestroyView();
    }

    public void setTipVisible(boolean visible) {
        if (settingTip != null) {
            settingTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The host came to the front: banners are fetched if still missing and counted as seen. */
    public void onActive() {
        // presenter is null before onCreateView, so an early call fetches nothing.
        if (isBannerEnabled() && presenter != null) {
            presenter.loadBannersIfNeeded();
        }
        if (bannerController != null && userVisible) {
            bannerController.trackCurrentImpression();
        }
    }

    public void updateLayout() {
        if (getView() != null) {
            updateTabLayout(TryMakeupModuleBridge.isShowTryMakeup());
        }
    }

    /** Home data changed: banners are fetched again and the tabs laid out anew. */
    public void invalidateLayout() {
        if (presenter != null && isBannerEnabled()) {
            // reset is called before loadBannersIfNeeded, and only for subclasses with banners
            // enabled; the tabs are laid out again in every case.
            presenter.reset();
            presenter.loadBannersIfNeeded();
        }
        updateLayout();
    }

    public void onHostWindowFocusChanged(boolean hasFocus) {
        // Focus counts as visible only while the fragment is resumed, so gaining focus while
        // paused still stops auto-play.
        onUserVisibleChanged(hasFocus && isResumed());
    }

    public void updateTryMakeup(boolean show) {
        // Skipped while there is no view, that is before onCreateView or after onDestroyView.
        if (getView() != null) {
            updateTabLayout(show);
        }
    }
}
