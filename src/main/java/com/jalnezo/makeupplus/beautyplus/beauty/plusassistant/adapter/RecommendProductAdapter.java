/*
 * Shows recommended products as a list of cards, each with a category label, brand, name and
 * picture, and reports taps on a card to an optional listener. onCreateViewHolder and
 * onBindViewHolder hand off to createProductHolder and bindProduct. These serve the single view
 * type and read products from the shared items list.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.AnalysisMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

public class RecommendProductAdapter extends BaseListAdapter {


    public interface OnProductClickListener {
        /**
         * 点产品
         */
        void onProductClick(AnalysisMaterialProduct product, int position);
    }

    /**
     * Built once in the constructor from PlaceholderOptions and reused for every picture load.
     */
    private RequestOptions requestOptions = null;

    public RecommendProductAdapter(Context context) {
        super(context);
        requestOptions = PlaceholderOptions.defaultPlaceholder();
    }

    /**
     * Read at tap time, so a listener set after the holders exist still receives taps; null means
     * taps are ignored.
     */
    private OnProductClickListener productListener;

    @NonNull
    public ProductViewHolder createProductHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(this.inflater.inflate(R.layout.assistant_home_chat_recommend_product_item,
                parent, false));
    }

    public void setProductListener(OnProductClickListener productListener) {
        this.productListener = productListener;
    }

    public void bindProduct(@NonNull ProductViewHolder holder, int position) {
        AnalysisMaterialProduct product = (AnalysisMaterialProduct) items.get(position);
        // The category id is converted to an int and looked up with PartPosition.get, and that
        // entry's statistic name becomes the kind label.
        int cateId = ConvertUtil.toInt(product.getCategory_id());
        PartPosition enumObject = PartPosition.get(cateId);
        holder.kindText.setText(enumObject.getStatisticName());
        holder.brandText.setText(product.getBrand_name());
        holder.nameText.setText(product.getName());
        // Loads the picture into the holder's image view with the shared placeholder options.
        GlideImageLoader.with(holder.productImage).load((Object) product.getPic(), requestOptions);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ProductViewHolder instances.
        bindProduct((ProductViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    /**
     * Finds its four views once at creation, and bindProduct fills them for each product.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView brandText;
        public TextView kindText;
        public TextView nameText;
        public ImageView productImage;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.kindText = (TextView) itemView.findViewById(R.id.assistant_home_chat_recommend_product_kind_tv);
            this.brandText = (TextView) itemView.findViewById(R.id.assistant_home_chat_recommend_product_brand_tv);
            this.nameText = (TextView) itemView.findViewById(R.id.assistant_home_chat_recommend_product_name_tv);
            this.productImage = (ImageView) itemView.findViewById(R.id.assistant_home_chat_recommend_product_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productListener != null) {
                        // The position is read at tap time. A position of -1 means the holder is
                        // no longer bound to a row, and the tap is dropped.
                        int position = getAdapterPosition();
                        if (position != -1) {
                            productListener.onProductClick(
                                    (AnalysisMaterialProduct) items.get(position),
                                    position);
                        }
                    }
                }
            });
        }
    }
}
