/*
 * Supplies banner pages to a BannerView. Each page inflates an item layout, loads the banner
 * picture with a placeholder and a progress bar, and reports clicks and page selection to an
 * OnBannerListener. instantiateItem wraps the requested position by the banner count, so positions
 * past the end reuse banners from the start. destroyItem removes the same view object that
 * instantiateItem returned, and isViewFromObject depends on that identity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryMakeupBanner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress.ProgressBarListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.BannerView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.List;

public class BannerPagerAdapter extends BannerView.BannerAdapter {

    private List<TryMakeupBanner> banners;
    private LayoutInflater inflater;
    private OnBannerListener listener;
    /**
     * Set once by initRequestOptions in the constructor and shared by every page.
     */
    private RequestOptions requestOptions = null;

    public BannerPagerAdapter(List<TryMakeupBanner> banners, OnBannerListener listener) {
        this.banners = banners;
        this.listener = listener;
        initRequestOptions();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero banners.
        return banners == null ? 0 : banners.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The position is reduced modulo the count, e.g. with 3 banners pager position 7 maps to
        // banner 1; items may only be requested while the count is above 0, since a count of 0
        // makes the modulo divide by zero.
        View view = createItemView(container, position % getCount());
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onBannerSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private View createItemView(ViewGroup container, final int position) {
        // The inflater is created from the first container's context and reused for later pages.
        if (inflater == null) {
            inflater = LayoutInflater.from(container.getContext());
        }
        TryMakeupBanner banner = banners.get(position);
        // The view is inflated with no parent; instantiateItem attaches it afterwards through
        // container.addView.
        View itemView = inflater.inflate(R.layout.try_makeup_banner_item, null, false);
        final ImageView imageView = itemView.findViewById(R.id.iv_item_miji_banner);
        RoundProgressBar pbSubject = itemView.findViewById(R.id.pb_item_miji_banner);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that isFastClick(500L) flags are dropped.
                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }
                // position is the wrapped index captured when the page was built, so the listener
                // gets an index into banners.
                onBannerClick(position);
            }
        });

        // ProgressBarListener connects this load to the item's RoundProgressBar.
        GlideImageLoader.with(imageView).load(banner.getPic(), requestOptions, new ProgressBarListener(pbSubject));
        return itemView;
    }

    private void initRequestOptions() {
        requestOptions = PlaceholderOptions.defaultPlaceholder();
    }

    public interface OnBannerListener {

        void onBannerClick(int realPosition);

        void onBannerSelected(int realPosition);
    }

    private void onBannerClick(int position) {
        if (listener != null) {
            listener.onBannerClick(position);
        }
    }
}
