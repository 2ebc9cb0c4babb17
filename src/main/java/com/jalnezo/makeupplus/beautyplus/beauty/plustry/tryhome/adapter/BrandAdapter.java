/*
 * Binds each Brand in a recycler list to its item layout. It shows the brand name and loads the
 * logo through GlideImageLoader with a default placeholder shared by all rows.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.adapter;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.List;

public class BrandAdapter extends BaseRecyclerAdapter<Brand> {

    /**
     * Built once in the constructor and reused for every bound row.
     */
    private RequestOptions requestOptions = null;

    public BrandAdapter(List<Brand> mDataList) {
        super(mDataList);
        requestOptions = PlaceholderOptions.defaultPlaceholder();
    }

    @Override
    public void convert(ViewHolder holder, int position, Brand item) {
        holder.setText(R.id.tv_item_trymakeup_brand_name, item.getName());

        ImageView logo = holder.getView(R.id.civ_item_trymakeup_brand_logo);
        // The Object overload of load is used on purpose.
        GlideImageLoader.with(logo).load((Object) item.getLogo(), requestOptions);

    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses this single layout.
        return R.layout.try_makeup_brand_item;
    }
}
