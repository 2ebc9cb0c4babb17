/*
 * Binds a list of Product items into a recycler grid with two item types: items with a positive id
 * get the product card layout, and all others get an empty layout that is left unbound. convert
 * fills each card with the hot badge, picture and name. The card's button and the whole card both
 * forward the product at that position to a single ProductClickListener that the host sets.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.List;

public class BrandProductAdapter extends BaseRecyclerAdapter<Product> {
    private RequestOptions requestOptions;
    private ProductClickListener clickListener;

    public BrandProductAdapter(List<Product> datas) {
        super(datas);
        // One placeholder option set is built per adapter and reused for every image load in
        // convert.
        requestOptions = PlaceholderOptions.defaultPlaceholder();
    }

    public void setClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(final int position) {
        // Items without a positive id are shown as empty placeholders
        long id = data.get(position).getId();
        // Example: id 12 gives type 1, the product card; id 0 or -3 gives type 2, which
        // getLayoutId maps to the empty item layout.
        if (id > 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void convert(ViewHolder helper, final int position, Product product) {
        // Only type 1 rows are bound; type 2 rows keep whatever their empty layout shows.
        if(getItemViewType(position) == 1){
            int isHot = 0;
            // A null or empty hot flag counts as 0, and only the value 1 shows the badge, so "0"
            // or "2" hide it.
            if (!TextUtils.isEmpty(product.getIs_hot())) {
                isHot = Integer.parseInt(product.getIs_hot());
            }
            helper.getView(R.id.tv_item_try_makeup_brand_detail_hot).setVisibility(isHot == 1 ? View.VISIBLE : View.GONE);

            ImageView image = (ImageView) helper.getView(R.id.iv_item_try_makeup_brand_detail_icon);
            GlideImageLoader.with(image).load((Object) product.getDefault_pic(), requestOptions);
            helper.setText(R.id.tv_item_try_makeup_brand_detail_name,product.getName());
            helper.getView(R.id.btn_item_try_makeup_brand_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        // The product is looked up again from data at click time, using the
                        // position captured at bind time; nothing is sent while no listener is
                        // set.
                        clickListener.onProductClick(data.get(position));
                    }
                }
            });

            // Tapping anywhere on the card has the same effect as tapping its button.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onProductClick(data.get(position));
                    }
                }
            });
        }
    }
    @Override
    public int getLayoutId(int viewType) {
        // Any type other than 2 falls back to the product card layout.
        if(viewType == 2){
            return R.layout.try_makeup_all_empty_item;
        }else {
            return R.layout.try_makeup_brand_detail_item;
        }
    }

    /**
     * Implemented by the host screen to react when a product card or its button is tapped.
     */
    public static interface ProductClickListener{
        public void onProductClick(Product product);
    }


}
