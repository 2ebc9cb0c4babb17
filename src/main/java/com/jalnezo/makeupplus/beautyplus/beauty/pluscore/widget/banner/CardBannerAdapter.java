/*
 * Builds a CardBannerView's pages: each page is a full-size, centre-cropped ImageView that loads
 * its picture through GlideImageLoader from the url the subclass's PagerListener gives for that
 * position, and reports taps back to that same listener. The listener is created on first use
 * rather than in the constructor, so createPagerListener may rely on subclass state set after
 * super(). The page count is the list size, and getPageWidth lets the pager lay several narrower
 * pages side by side.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;

import java.util.List;

/**
 * Pages of a CardBannerView: one image card per item, each widthRatio of the pager's width so the
 * neighbours show. The subclass gives the image urls and click handling (createPagerListener)
 * and hears which item is selected (bindItem).
 */
public abstract class CardBannerAdapter<T> extends PagerAdapter {
    protected final CardBannerView view;
    protected final Context context;
    protected final List<T> items;
    private final float widthRatio;
    private PagerListener pagerListener;

    public interface PagerListener {
        String getImageUrl(int position);

        void onItemClick(int realPos);
    }

    public CardBannerAdapter(CardBannerView view, List<T> items, float widthRatio) {
        this.view = view;
        // The context comes from the pager, so view must be non-null when the adapter is built.
        this.context = view.getContext();
        this.items = items;
        this.widthRatio = widthRatio;
    }

    public abstract PagerListener createPagerListener();

    public abstract void bindItem(int position);

    /**
     * Creates the listener once and caches it, so every page's load and click go through one
     * instance.
     */
    private PagerListener listener() {
        if (pagerListener == null) {
            pagerListener = createPagerListener();
        }
        return pagerListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Every page gets the same share of the pager's width, e.g. 0.8 makes each card 80% wide
        // so part of the next card shows.
        return widthRatio;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the adapter position captured when this page was built.
                listener().onItemClick(position);
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The image is added to the container before loading starts; the cast to Object selects
        // the load overload that takes an Object.
        GlideImageLoader.with(image).load((Object) listener().getImageUrl(position), PlaceholderOptions.defaultPlaceholder());
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page key is the ImageView itself, so it can be removed directly and isViewFromObject
        // compares identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
