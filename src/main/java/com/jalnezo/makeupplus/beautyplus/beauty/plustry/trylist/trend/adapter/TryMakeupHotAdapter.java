/*
 * Binds each Product to one row of the hot try-makeup list. The base adapter supplies a ViewHolder
 * per row; convert fills three text fields and starts two image loads through GlideImageLoader.
 * Both loads share one placeholder RequestOptions built in the constructor, and the product image
 * reports its load progress to a RoundProgressBar in the same row.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend.adapter;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress.ProgressBarListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.List;

public class TryMakeupHotAdapter extends BaseRecyclerAdapter<Product> {

    /**
     * Built once per adapter and reused by every row's two image loads, rather than rebuilt on
     * each bind.
     */
    private RequestOptions requestOptions;

    public TryMakeupHotAdapter(List<Product> data) {
        super(data);
        requestOptions = PlaceholderOptions.defaultPlaceholder();
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses this single layout, whatever the view type.
        return R.layout.try_makeup_hot_item;
    }

    @Override
    public void convert(ViewHolder helper, int position, Product item) {
        // A null item returns before any binding, so the row keeps whatever text and images its
        // recycled view last showed.
        if (item == null) return;
        helper.setText(R.id.tv_item_try_makeup_hot_product_name, item.getName());
        helper.setText(R.id.tv_item_try_makeup_hot_product_detail, item.getHot_title());
        helper.setText(R.id.tv_item_try_makeup_hot_brand_name, item.getBrand_name());

        ImageView brandIcon = (ImageView) helper.getView(R.id.civ_item_try_makeup_hot_brand_ic);
        ImageView productIcon = (ImageView) helper.getView(R.id.iv_item_try_makeup_hot_image);
        RoundProgressBar roundProgressBar = (RoundProgressBar) helper.getView(R.id.pb_item_try_makeup_recommend_image);
        // The cast to Object picks the load overload that takes an Object source and no progress
        // listener.
        GlideImageLoader.with(brandIcon).load((Object) item.getBrand_logo(), requestOptions);
        // The progress listener drives the row's RoundProgressBar while the product picture loads.
        GlideImageLoader.with(productIcon).load(item.getDefault_pic(), requestOptions, new ProgressBarListener(roundProgressBar));
    }
}
