/*
 * Binds recommended Product items into recycler rows. It sets each item's root to a fixed width,
 * shows the product and brand names, and loads the default picture through GlideImageLoader with a
 * placeholder.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.List;

public class RecommendProductAdapter extends BaseRecyclerAdapter<Product> {

    private RequestOptions requestOptions = null;
    /**
     * Computed once in the constructor and applied to every bound row; the int cast drops the
     * fraction, e.g. 1081 / 2.5 = 432.4 gives 432.
     */
    private int itemWidth;

    public RecommendProductAdapter(List<Product> mDataList) {
        super(mDataList);
        requestOptions = PlaceholderOptions.defaultPlaceholder();
        // Each item takes 1/2.5 of the screen width.
        itemWidth = (int) (com.renvozo.library.util.c.a_2.j() / 2.5f);
    }

    @Override
    public void convert(ViewHolder holder, int position, Product item) {
        // A null item is skipped, so the row keeps whatever it showed before.
        if (item == null) {
            return;
        }

        LinearLayout root = holder.getView(R.id.try_home_header_recommend_root);
        // The width is written into the root's existing LayoutParams, so the root must already
        // have params when the row is bound.
        root.getLayoutParams().width = itemWidth;

        holder.setText(R.id.try_home_header_recommend_name_tv, item.getName());
        holder.setText(R.id.try_home_header_recommend_brand_tv, item.getBrand_name());
        ImageView iv = holder.getView(R.id.try_home_header_recommend_picture_iv);
        // The Object overload of load is used on purpose.
        GlideImageLoader.with(iv).load((Object) item.getDefault_pic(), requestOptions);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.try_makeup_home_recommend_item;
    }
}
