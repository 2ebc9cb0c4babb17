/*
 * Simplest home page variant: a fixed background drawable, a banner with its own indicator, and
 * server bubble texts refreshed over the tabs. Each tab hook calls the matching end method of the
 * base class straight away, so a tap opens its screen with no selection step and nothing to
 * release.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import android.view.View;
import android.widget.RelativeLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.banner.BannerController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.AirBubblesUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.BannerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.BannerNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Everyday home page: banner on top, tabs below with the server's bubble texts (main_pop). A tab
 * opens its screen at once.
 */
public class DefaultHomeFragment extends BaseHomeFragment {
    private AirBubblesUtil bubblesUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.home_default_fragment;
    }

    @Override
    protected void initViews(View rootView) {
        // Created here because updateTabLayout, first called from onViewCreated, needs it.
        bubblesUtil = new AirBubblesUtil(getContext());
        BannerNavigator navigator = new BannerNavigator.Builder(getContext())
                .setSelectedIcon(getResources().getDrawable(R.drawable.home_banner_indicator_select))
                .setUnselectedIcon(getResources().getDrawable(R.drawable.home_banner_indicator_unselect))
                .setIndicatorSize((int) com.renvozo.library.util.c.a_2.b(6))
                .build();
        // Gives the base class the controller it feeds banners to and starts or stops as
        // visibility changes.
        bannerController = new BannerController((BannerView) rootView.findViewById(R.id.home_top_banner),
                (MagicIndicator) rootView.findViewById(R.id.home_banner_navigator), navigator);
    }

    @Override
    public void updateTabLayout(boolean show3Tabs) {
        // GONE rather than INVISIBLE, so a hidden try-on tab leaves no gap in the bar.
        tabBar.findViewById(R.id.home_makeup_tryon_fl).setVisibility(show3Tabs ? View.VISIBLE : View.GONE);
        // tabBar must be a RelativeLayout in this layout, since the cast is unchecked.
        RelativeLayout bubbleLayout = (RelativeLayout) tabBar;
        // All four bubbles are refreshed on every call, including the try-on bubble while its tab
        // is hidden.
        bubblesUtil.refreshBubble(AirBubblesUtil.AirBubble.SELFIE, tabBar.findViewById(R.id.home_icon_selfie_container_rl), bubbleLayout);
        bubblesUtil.refreshBubble(AirBubblesUtil.AirBubble.V3_SENIOR, tabBar.findViewById(R.id.home_makeup_tab), bubbleLayout);
        bubblesUtil.refreshBubble(AirBubblesUtil.AirBubble.V3_TRY, tabBar.findViewById(R.id.home_makeup_tryon_fl), bubbleLayout);
        bubblesUtil.refreshBubble(AirBubblesUtil.AirBubble.AR, tabBar.findViewById(R.id.home_recommend_guide), bubbleLayout);
    }

    @Override
    protected boolean isBannerEnabled() {
        return true;
    }

    @Override
    protected void onSelfieTabSelected() {
        // Passing false makes the base class open the selfie camera right away.
        updateSelfieState(false);
    }

    @Override
    protected void onMakeupTabSelected() {
        onMakeupAnimEnd();
    }

    @Override
    protected void onTryonTabSelected() {
        onTryonAnimEnd();
    }

    @Override
    protected void onGuideTabSelected() {
        onGuideAnimEnd();
    }

    @Override
    protected void onTabDeselected() {
    }

    @Override
    protected void releaseTabs() {
    }

    @Override
    protected void loadBackground() {
        backgroundView.setImageResource(getBackgroundResId());
        // Set at once, because the drawable is applied synchronously.
        backgroundLoaded = true;
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.home_default_bg;
    }
}
