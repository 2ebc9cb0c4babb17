/*
 * Shows products as a horizontal strip whose cells reflect each product's download state: a
 * download icon before the download, a progress ring while downloading, and a select mark only on
 * the finished product that is current. Whenever the data is empty, five copies of one placeholder
 * product with id "-1" fill the strip and show no overlays. Callers feed it through setData and
 * setCurrentProduct and attach a click listener through setOnItemClickListener. They call
 * refreshProduct as a download advances, which sends a progress-only payload while downloading and
 * a full rebind otherwise.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CommonRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 化妆品单次品recyclerView
 */
public class TryMakeupProductRecyclerView extends CommonRecyclerView {

    private ProductAdapter adapter;
    /**
     * List given to the adapter in initView; setData refills it, and each change is followed by a
     * notify call.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Product to mark as selected; it is kept across setData calls and compared by identity when
     * cells are bound.
     */
    private Product currentProduct;
    private Product emptyProduct = new Product();
    private RequestOptions requestOptions;

    public TryMakeupProductRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void addEmptyProduct() {
        // The same instance is added five times to an empty list, so indexOf on the placeholder
        // always finds position 0.
        emptyProduct.setProduct_id("-1");
        for (int i = 0; i < 5; i++) {
            products.add(emptyProduct);
        }
    }

    private class ProductAdapter extends BaseRecyclerAdapter<Product> {

        ProductAdapter(List<Product> products) {
            super(products);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.try_makeup_product_list_series_item;
        }

        @Override
        public void convert(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder, int position, Product product) {
            if (product == null) {
                return;
            }

            // Tags the cell view with the product id; the placeholder's tag is "-1".
            holder.getConvertView().setTag(product.getProduct_id());

            ImageView pictureView = holder.getImageView(R.id.try_makeup_product_list_series_item_picture_iv);
            // The picture is loaded for every item, including the placeholder; bindState then
            // decides which overlays show.
            GlideImageLoader.with(pictureView)
                    .load((Object) product.getDefault_pic(), requestOptions);

            ImageView selectView = holder.getImageView(R.id.try_makeup_product_list_series_item_select_iv);
            ImageView downloadView = holder.getImageView(R.id.try_makeup_product_list_series_item_download_iv);
            RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.try_makeup_product_list_series_item_progress_rpb);
            ImageView maskView = holder.getImageView(R.id.try_makeup_product_list_series_item_rpb_mask);

            bindState(product, selectView, downloadView, progressBar, maskView);
        }

        /**
         * For each UPDATE_PROGRESS payload, only the ring is shown, with the current progress, and
         * the select and download icons are hidden. Other payloads are not handled here.
         */
        @Override
        public void convert(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder, int position, Product product, @NonNull List<Object> payloads) {
            super.convert(holder, position, product, payloads);

            for (Object payload : payloads) {
                if (payload.equals("UPDATE_PROGRESS")) {
                    ImageView selectView = holder.getImageView(R.id.try_makeup_product_list_series_item_select_iv);
                    ImageView downloadView = (ImageView) holder.getView(R.id.try_makeup_product_list_series_item_download_iv);
                    RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.try_makeup_product_list_series_item_progress_rpb);
                    selectView.setVisibility(GONE);
                    downloadView.setVisibility(GONE);
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getDownloadProgress(product));
                }
            }
        }

        private void bindState(Product product, ImageView selectView, ImageView downloadView, RoundProgressBar progressBar, ImageView maskView) {
            // Placeholder cells hide all four overlays and skip the download-state lookup.
            if ("-1".equals(product.getProduct_id())) {
                selectView.setVisibility(GONE);
                downloadView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                maskView.setVisibility(GONE);
                return;
            }

            DownloadState state = DownloadStateHelper.getDownloadState(product);
            // Only placeholder and FINISH cells hide maskView; INIT and DOWNLOADING leave its
            // visibility as it was.
            switch (state) {
                case INIT:
                    selectView.setVisibility(GONE);
                    downloadView.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    break;
                case DOWNLOADING:
                    selectView.setVisibility(GONE);
                    downloadView.setVisibility(GONE);
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getDownloadProgress(product));
                    break;
                case FINISH:
                    selectView.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    downloadView.setVisibility(GONE);
                    maskView.setVisibility(GONE);
                    break;
            }

            // Overrides the select visibility set by the switch. The mark shows only for the
            // current product, matched by identity, once its download is finished; a finished
            // product that is not current ends with the mark hidden.
            if (currentProduct == product &&
                    state == DownloadState.FINISH) {
                selectView.setVisibility(VISIBLE);
            } else {
                selectView.setVisibility(GONE);
            }
        }
    }

    /**
     * No click listener is attached here; callers add one through setOnItemClickListener.
     */
    private void initView(Context context) {
        if (!isInEditMode()) {
            requestOptions = PlaceholderOptions.placeholder(R.color.color_ededed);
        }

        // 横向传递
        LinearLayoutManager layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        // 占位
        addEmptyProduct();

        adapter = new ProductAdapter(products);
        setAdapter(adapter);

        com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration itemDecoration = new com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration(context, 0);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.try_makeup_product_list_item_divider_shape));
        addItemDecoration(itemDecoration);

        // 否则在更新数据的时候，会有闪烁
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Returns null for an index outside the list; a placeholder position returns the placeholder
     * product.
     */
    public Product getProduct(int index) {
        if (index >= 0 && index < products.size()) {
            return products.get(index);
        }

        return null;
    }

    /**
     * Finds the product by equals and ignores a product that is not in the list. While the product
     * is downloading, the UPDATE_PROGRESS payload limits the rebind to the progress ring. In any
     * other state, the null payload makes RecyclerView do a full rebind, so bindState picks the
     * new overlays.
     */
    public void refreshProduct(Product product) {
        int index = products.indexOf(product);
        if (index != -1) {

            String updateProgress = null;
            if (DownloadStateHelper.getDownloadState(product) == DownloadState.DOWNLOADING) {
                updateProgress = "UPDATE_PROGRESS";
            }

            adapter.notifyItemChanged(index, updateProgress);
        }
    }

    @Nullable
    public Product getCurrentProduct() {
        return currentProduct;
    }

    /**
     * Passing null clears the mark, and a product that is not in the list is still stored but
     * nothing scrolls. The whole list is rebound because the position of the previous current cell
     * is not tracked.
     */
    public void setCurrentProduct(Product product) {
        currentProduct = product;
        if (currentProduct != null) {
            final int index = products.indexOf(currentProduct);
            if (index != -1) {
                scrollToPosition(index);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list refills the strip with the five placeholders. The current product is
     * kept and scrolled into view if an equal item is in the new data.
     */
    public void setData(List<Product> list) {

        products.clear();

        if (list != null) {
            products.addAll(list);
        }

        // 占位
        if (products.isEmpty()) {
            addEmptyProduct();
        }

        if (currentProduct != null) {
            final int index = products.indexOf(currentProduct);
            if (index != -1) {
                scrollToPosition(index);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter exists from construction on, so this can be called any time after the view is
     * built.
     */
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
