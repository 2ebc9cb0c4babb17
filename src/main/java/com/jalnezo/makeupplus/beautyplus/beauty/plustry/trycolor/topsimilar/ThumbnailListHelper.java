/*
 * Sets up a horizontal RecyclerView of product thumbnails. The constructor wires the layout
 * manager, an adapter over the helper's own list, a divider, and turns off change animations.
 * setProducts clears and refills that list and then notifies the adapter. Item clicks go to the
 * listener passed to setOnItemClickListener, and images load through Glide with a flat color
 * placeholder.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.topsimilar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailListHelper {

    private RequestOptions placeholderOptions = PlaceholderOptions.placeholder(R.color.color_ededed);
    /**
     * Shared with ThumbnailAdapter, so it is only ever cleared and refilled in place.
     */
    private List<TryColorMaterialProduct> products = new ArrayList<>();

    private ThumbnailAdapter adapter;

    /**
     * Assumes the view's item animator is a SimpleItemAnimator; otherwise the cast below throws.
     */
    ThumbnailListHelper(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ThumbnailAdapter(products);
        recyclerView.setAdapter(adapter);
        SpaceItemDecoration decor = new SpaceItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        decor.setDrawable(context.getResources().getDrawable(R.drawable.try_makeup_color_top_thumbnail_divider));
        recyclerView.addItemDecoration(decor);
        // remove the change animation of the item
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setProducts(List<TryColorMaterialProduct> products) {
        this.products.clear();
        // Input that ListUtils.isEmpty accepts leaves the list cleared, so the strip shows no
        // items after the notify.
        if (!ListUtils.isEmpty(products)) {
            this.products.addAll(products);
        }
        adapter.notifyDataSetChanged();
    }

    private class ThumbnailAdapter extends BaseRecyclerAdapter<TryColorMaterialProduct> {

        ThumbnailAdapter(List<TryColorMaterialProduct> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.try_makeup_color_top_thumbnail_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, TryColorMaterialProduct product) {
            // Null items are skipped, leaving a recycled view's previous image in place.
            if (product == null) {
                return;
            }
            ImageView imageView = holder.getImageView(R.id.try_makeup_color_top_thumb_item_iv);
            GlideImageLoader.with(imageView).load(product.getPic(), placeholderOptions);
        }
    }
}
