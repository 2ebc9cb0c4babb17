/*
 * Binds each recommended product to a save_share_product row with its name, price and image, and a
 * round progress bar tracks the image load. A tap on the row's look button goes to the
 * OnProductClickListener set through setOnProductClickListener, together with the row position.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress.ProgressBarListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce.bean.RecommendProductBean;

import java.util.List;

public class RecommendProductAdapter extends BaseRecyclerAdapter<RecommendProductBean> {

    /**
     * Built once in the constructor and reused for every row's image load.
     */
    private RequestOptions imageOptions = null;
    private OnProductClickListener clickListener;

    public RecommendProductAdapter(List<RecommendProductBean> list) {
        super(list);
        imageOptions = PlaceholderOptions.defaultPlaceholder();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.save_share_product;
    }

    @Override
    public void convert(ViewHolder holder, final int position, RecommendProductBean item) {
        holder.setText(R.id.save_share_product_description_tv, item.getProduct_name());
        holder.setText(R.id.save_share_product_price_unit_tv, "");
        holder.setText(R.id.save_share_product_price_tv, item.getPrice());
        holder.getView(R.id.save_share_product_look_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onProductClick(data.get(position), position);
            }
        });

        ImageView imageView = (ImageView) holder.getView(R.id.save_share_product_iv);
        RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.save_share_recommend_item_pb);
        GlideImageLoader.with(imageView).load(item.getImage(), imageOptions, new ProgressBarListener(progressBar));
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnProductClickListener {
        void onProductClick(RecommendProductBean product, int position);
    }
}
