/*
 * Drives a vertical RecyclerView of product detail rows. The constructor installs the layout
 * manager, the adapter, a divider and turns off change animations. setProducts replaces the
 * contents of the list the adapter was built over, resizes the view and refreshes it. Each row
 * shows image, brand, name, color and price, and its detail button opens the product detail screen
 * and logs the click.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.topsimilar;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.trymakeup.TryMakeupDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.activity.TryMakeupProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapterHelper {

    /**
     * The same list object is handed to DetailAdapter, so it must only be cleared and refilled,
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<TryColorMaterialProduct> products = new ArrayList<>();

    private RequestOptions placeholderOptions = PlaceholderOptions.placeholder(R.color.color_ededed);
    private DetailAdapter adapter;

    private Context context;
    private RecyclerView recyclerView;

    /**
     * The cast at the end assumes the view's item animator is a SimpleItemAnimator; a null or
     * different animator would throw here.
     */
    ProductDetailAdapterHelper(@NonNull RecyclerView recyclerView) {
        this.context = recyclerView.getContext();
        this.recyclerView = recyclerView;

        recyclerView.setLayoutManager(new MTLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new DetailAdapter(products);
        recyclerView.setAdapter(adapter);
        SpaceItemDecoration decor = new SpaceItemDecoration(context, LinearLayoutManager.VERTICAL);
        decor.setDrawable(context.getResources().getDrawable(R.drawable.try_makeup_color_top_detail_divider));
        recyclerView.addItemDecoration(decor);
        // remove the change animation of the item
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Always returns the internal list, never null; callers see it change on the next setProducts.
     */
    @Nullable
    public List<TryColorMaterialProduct> getProducts() {
        return products;
    }

    public void setProducts(List<TryColorMaterialProduct> products) {
        this.products.clear();
        if (!ListUtils.isEmpty(products)) {
            this.products.addAll(products);
        }

        final ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // With four or more items the height is capped at three and a half rows, so the
        // half-visible row hints at scrolling; for example, a 100px item height gives 350px. Fewer
        // items wrap their content.
        if (this.products.size() >= 4) {
            params.height = (int) (context.getResources().getDimensionPixelOffset(R.dimen.try_makeup_color_top_detail_item_height) * 3.5f);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params back is what makes the new height take effect; getLayoutParams is
        // assumed non-null, so the view must already have layout params.
        recyclerView.setLayoutParams(params);

        adapter.notifyDataSetChanged();
    }

    private class DetailAdapter extends BaseRecyclerAdapter<TryColorMaterialProduct> {

        DetailAdapter(List<TryColorMaterialProduct> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.try_makeup_color_top_detail_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, final TryColorMaterialProduct product) {
            // A null item returns before anything is bound, so a recycled row keeps whatever it
            // showed before.
            if (product == null) {
                return;
            }

            ImageView imageView = holder.getImageView(R.id.try_makeup_color_top_detail_product_iv);
            TextView brandTv = holder.getTextView(R.id.try_makeup_color_top_detail_brand_tv);
            TextView productTv = holder.getTextView(R.id.try_makeup_color_top_detail_product_tv);
            TextView colorTv = holder.getTextView(R.id.try_makeup_color_top_detail_color_tv);
            TextView priceTv = holder.getTextView(R.id.try_makeup_color_top_detail_price_tv);
            TextView detailTv = holder.getTextView(R.id.try_makeup_color_top_detail_detail_tv);

            GlideImageLoader.with(imageView).load(product.getPic(), placeholderOptions);
            brandTv.setText(product.getBrand_name());
            productTv.setText(product.getName());
            colorTv.setText(product.getColor_name());

            // The coin markup is rendered to plain text and joined to the price with one space; if
            // that throws, the row shows an empty price instead of failing the bind.
            String price = "";
            try {
                price = Html.fromHtml(product.getCoin()).toString() + " " + product.getPrice();
            } catch (Exception e) {
                e.printStackTrace();
            }
            priceTv.setText(price);
            detailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TryMakeupDetailExtra extra = new TryMakeupDetailExtra();
                    extra.productId = product.getPro_uuid();
                    extra.colorId = product.getColor_uuid();
                    extra.categoryId = product.getCategory_id();

                    extra.hideButton = 1;//隐藏底部按钮

                    extra.isFromTryMakeup = true;//从试妆进入

                    // The extra is built first, but the screen opens and the click is logged only
                    // when a context is present.
                    if (context == null) return;
                    Intent intent = new Intent(context, TryMakeupProductDetailActivity.class);
                    intent.putExtra(TryMakeupDetailExtra.TAG, extra);
                    context.startActivity(intent);

                    // The log uses getProduct_id while the extra uses getPro_uuid, and passes an
                    // empty string as its second argument.
                    ProductStatistics.DetailEvents.logDetailClick(
                            product.getCategory_id(),
                            "",
                            product.getProduct_id(),
                            product.getColor_uuid()
                    );
                }
            });
        }
    }
}
