/*
 * Binds each Brand to a brand list row, putting its name in a text view and loading its logo into
 * an image view through the Glide loader wrapper. The placeholder options are built once in the
 * constructor and reused for every row.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.brand.adapter;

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
    private RequestOptions glideOptions;

    public BrandAdapter(List<Brand> datas) {
        super(datas);

        // Built once here and reused on each convert call rather than rebuilt per row.
        glideOptions = PlaceholderOptions.defaultPlaceholder();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.try_makeup_brand_list_item;
    }

    @Override
    public void convert(ViewHolder holder, int position, Brand item) {
        holder.setText(R.id.tv_item_try_makeup_brand_name, item.getName());
        // The logo is passed as an Object together with the shared placeholder options.
        GlideImageLoader.with((ImageView) holder.getView(R.id.civ_item_try_makeup_brand_logo))
                .load((Object) item.getLogo(), glideOptions);
    }
}
