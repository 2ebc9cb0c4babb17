/*
 * Pager adapter for the cosmetic bag banner strip that builds one page per banner, loads its
 * picture with a progress ring, and passes page changes and taps on to an OnBannerActionListener.
 * The pager calls instantiateItem, which wraps the position into the list and delegates to
 * createItemView to inflate and bind a page. That page view is itself the key object, so
 * isViewFromObject and destroyItem work on it directly. The inflater is created once, from the
 * first container's context, and reused. requestOptions is set in the constructor, so it is ready
 * before any page is built.
 */
package com.obtelio.usercenter.cosmeticbag.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.obtelio.usercenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress.ProgressBarListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.BannerView;

import java.util.List;

/**
 * 化妆包页广告栏
 */
public class CosmeticBagBannerAdapter extends BannerView.BannerAdapter {

    /**
     * Callbacks for the host page; both always receive a non-null banner, because null entries are
     * filtered out before either call.
     */
    public interface OnBannerActionListener {
        /**
         * 广告焦点变化回调
         */
        void onBannerSelected(@NonNull Banner banner);

        /**
         * 广告点击事件
         */
        void onBannerClick(@NonNull Banner banner);
    }

    /**
     * Created lazily on the first createItemView call from that container's context, then reused
     * for every later page.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * page built; getCount reports 0 when it is null.
     */
    private List<Banner> banners;
    private OnBannerActionListener listener;
    //图片加载选项
    private RequestOptions requestOptions = null;

    public CosmeticBagBannerAdapter(List<Banner> banners, OnBannerActionListener listener) {
        this.banners = banners;
        this.listener = listener;
        // Must run in the constructor so requestOptions exists before the pager asks for the first
        // page.
        initImageLoader();
    }

    /**
     * 创建广告item的view
     */
    private View createItemView(@NonNull ViewGroup parent, int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // The position is expected in [0, size); instantiateItem has already reduced it modulo
        // getCount.
        final Banner banner = banners.get(position);
        //加载布局
        View cosmeticBagBannerItem = inflater.inflate(
                R.layout.cosmetic_bag_banner_item,
                null,
                false);
        //图片
        ImageView coverImageView = cosmeticBagBannerItem.findViewById(R.id.cosmetic_bag_banner_item_iv);
        // Handed to ProgressBarListener below so this page's ring follows its own image download.
        final RoundProgressBar loadingProgressBar = cosmeticBagBannerItem.findViewById(R.id.cosmetic_bag_banner_item_rpb);

        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //500毫秒内只能点击一次
                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }
                // The list may hold null entries; returning here keeps the listener's non-null
                // contract.
                if (banner == null) {
                    return;
                }
                if (listener != null) {
                    listener.onBannerClick(banner);
                }
            }
        });

        // Uses the shared placeholder options and the per-page progress listener.
        GlideImageLoader.with(coverImageView)
                .load(banner.getPic(), requestOptions,
                        new ProgressBarListener(loadingProgressBar));

        return cosmeticBagBannerItem;
    }

    private void initImageLoader() {
        requestOptions = PlaceholderOptions.defaultPlaceholder();
    }

    @Override
    public void onPageSelected(int position) {
        // Both bounds checks keep banners.get from throwing; for example, position 3 with three
        // banners returns without a callback.
        if (position < 0) {
            return;
        }
        if (position >= banners.size()) {
            return;
        }
        final Banner banner = banners.get(position);
        if (banner == null) {
            return;
        }

        if (listener != null) {
            listener.onBannerSelected(banner);
        }
    }

    /**
     * Scroll offsets are not used; only onPageSelected reports to the listener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Scroll state changes are likewise ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so it can be cast and removed
        // directly.
        final View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        if (banners == null) {
            return 0;
        }
        return banners.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The modulo maps any pager position back into the list; with 3 banners, position 7 shows
        // banner 1.
        View itemView = createItemView(container, position % getCount());
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == obj;
    }
}
