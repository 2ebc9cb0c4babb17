/*
 * Runs the home banner carousel. setBanners copies the list, resizes the page indicator and
 * installs a fresh pager adapter. The adapter inflates each page, loads its image and routes
 * clicks. The BannerView auto-changes pages every 3500 ms with a page transform that does nothing.
 * Impressions are logged when a page is selected or when trackCurrentImpression is called. The
 * first page can reuse a drawable preloaded by BannerDrawableCache, and firstLoad together with
 * placeholderResId picks the placeholder for the first fresh load.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.banner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.obtelio.schemetransfer.SchemeRouter;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image.HalloweenFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image.CropTransformation;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget.halloween.RegionClickableImageView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.EventTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.BannerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.LoopViewPager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.BannerNavigator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.IndicatorHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BannerController {

    /**
     * Used as the log tag for click errors.
     */
    private static final String trackImpressionTarget = "b";
    private BannerView bannerView;
    private MagicIndicator indicator;

    private BannerNavigator navigator;
    /**
     * One options object shared by every page, so placeholder changes made here apply to later
     * loads on all pages.
     */
    private RequestOptions glideRequest;
    private int placeholderColor;
    private int placeholderResId;
    /**
     * True until the first page loads with the custom placeholder resource; setBanners resets it.
     */
    private boolean firstLoad = true;

    private Rect clickableRegion;
    private OnBannerClickListener clickListener;
    private List<Banner> banners = new ArrayList<>();

    public BannerController(BannerView bannerView, MagicIndicator magicIndicator, BannerNavigator indicatorNavigator) {
        this.bannerView = bannerView;
        indicator = magicIndicator;
        navigator = indicatorNavigator;
        bannerView.setAutoChange(true);
        bannerView.setDuration(3500);
        bannerView.setPageTransformer(true, new EmptyPageTransformer());
        // When HalloweenFlag reports isHalloween, a different placeholder color and a crop
        // transformation are used.
        placeholderColor = HalloweenFlag.getInstance().isHalloween() ? R.color.color070707 : R.color.colorf0f0f0;
        glideRequest = PlaceholderOptions.placeholder(placeholderColor);
        if (HalloweenFlag.getInstance().isHalloween()) {
            glideRequest = glideRequest.transform(new CropTransformation());
        }
        indicator.setNavigator(navigator);
        IndicatorHelper.bind(indicator, bannerView);
        // Starts from zero banners, which hides the indicator until setBanners runs.
        updateIndicator(0);
    }

    private void trackImpression(Banner banner) {
        EventTracker.logEvent("ad_homepage_imp", String.valueOf(banner.getId()));
    }

    /**
     * Zero or one banner hides the indicator; more banners show it. The navigator is resized and
     * refreshed only when it exists. Example: 3 banners make the indicator visible with three
     * drawables.
     */
    private void updateIndicator(int bannerCount) {
        if (indicator == null) {
            return;
        }

        if (bannerCount == 0 || bannerCount == 1) {
            indicator.setVisibility(View.GONE);
            if (navigator == null) {
                return;
            }
        } else {
            indicator.setVisibility(View.VISIBLE);
            if (navigator == null) {
                return;
            }
        }
        navigator.setDrawableCount(bannerCount);
        navigator.notifyDataSetChanged();
    }

    /**
     * Leaves every page untransformed during scrolling.
     */
    private class EmptyPageTransformer implements LoopViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {

        }
    }

    /**
     * Keeps its own copy of the list, so a live adapter is unaffected by later changes to banners
     * until setBanners builds a new one.
     */
    private class BannerPagerAdapter extends BannerView.BannerAdapter {

        private List<Banner> pageBanners = new ArrayList<>();
        private LayoutInflater inflater;

        BannerPagerAdapter(List<Banner> theBanners) {
            if (theBanners != null && theBanners.size() > 0) {
                pageBanners.addAll(theBanners);
            }
            inflater = LayoutInflater.from(bannerView.getContext());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own view, since instantiateItem returns the inflated view.
            return view == object;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each selected page counts as an impression.
            trackImpression(pageBanners.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int status) {

        }

        @Override
        public int getCount() {
            return pageBanners.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.home_banner_item_layout, container, false);
            RegionClickableImageView imageView = (RegionClickableImageView) view.findViewById(R.id.home_banner_iv);
            if (clickableRegion != null) {
                imageView.setClickableRegion(clickableRegion);
            }
            Banner banner = pageBanners.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that isFastClick(500L) reports as fast is dropped before it is
                    // logged.
                    if (MTBaseActivity.isFastClick(500L)) {
                        return;
                    }
                    // Logged and passed to the listener even when the banner has no URL.
                    EventTracker.logEvent("ad_homepage_clk", String.valueOf(banner.getId()));
                    if (clickListener != null) {
                        clickListener.onBannerClick(banner);
                    }
                    String urlStr = banner.getUrl();
                    if (TextUtils.isEmpty(urlStr)) {
                        return;
                    }
                    Uri uri = Uri.parse(urlStr);
                    try {
                        // URLs starting with "mtec" go to SchemeRouter, which is given the image's
                        // context cast to Activity. Other URLs open with an ACTION_VIEW intent.
                        // Any exception, such as no app for the URI, is logged and not thrown.
                        if (urlStr.startsWith("mtec")) {
                            SchemeRouter.getInstance().process((Activity) imageView.getContext(), uri);
                        } else {
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            imageView.getContext().startActivity(intent);
                        }
                    } catch (Exception ex) {
                        Debug.e(trackImpressionTarget,"--url:" + urlStr + "--ex:" + ex.getMessage());
                    }
                }
            });

            boolean needLoad = true;
            // Only the first page checks the preload cache. A hit is shown directly with no Glide
            // load. On a miss, the first load after setBanners uses a positive placeholderResId
            // and clears firstLoad; later loads use the color.
            if (position == 0) {
                Drawable drawable = BannerDrawableCache.getInstance().getDrawable(banner.getPic());
                if (drawable != null) {
                    needLoad = false;
                    imageView.setImageDrawable(drawable);
                } else {
                    if (!firstLoad || placeholderResId <= 0) {
                        glideRequest.placeholder(placeholderColor);
                    } else {
                        glideRequest.placeholder(placeholderResId);
                        firstLoad = false;
                    }
                }
            }

            if (needLoad) {
                GlideImageLoader.with(imageView).load(banner.getPic(), glideRequest, null);
            }

            // The view is added to the container and returned, which is what isViewFromObject
            // compares against.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Uses this controller's list with the BannerView's current position. Nothing is logged when
     * the list is empty.
     */
    public void trackCurrentImpression() {
        if (banners.size() > 0) {
            int cur = bannerView.getCurrentPosition();
            trackImpression(banners.get(cur));
        }
    }

    /**
     * A non-positive id is stored but not applied, and the first page then uses the color
     * placeholder.
     */
    public void setPlaceholder(int resId) {
        placeholderResId = resId;
        if (resId > 0) {
            glideRequest.placeholder(placeholderResId);
        }
    }

    public void setClickableRegion(Rect regionRect) {
        clickableRegion = regionRect;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    /**
     * A null or empty list gives count 0, a hidden indicator and an adapter with no pages.
     */
    public void setBanners(List<Banner> objBanners) {
        banners.clear();
        firstLoad = true;
        int count = 0;
        if (objBanners != null && objBanners.size() != 0) {
            banners.addAll(objBanners);
            count = objBanners.size();
        } 
        updateIndicator(count);
        BannerPagerAdapter adapter = new BannerPagerAdapter(banners);
        bannerView.setAdapter(adapter);
    }

    public void startAutoPlay() {
        bannerView.startAutoPlay();
    }

    public void stopAutoPlay() {
        bannerView.stopAutoPlay();
    }

    public void destroy() {
        bannerView.release();
    }

    public interface OnBannerClickListener {
        void onBannerClick(Banner banner);
    }
}
