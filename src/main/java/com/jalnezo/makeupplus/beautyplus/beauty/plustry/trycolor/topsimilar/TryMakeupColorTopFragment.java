/*
 * Shows the similar-products panel on the try-color screen. showMaterial collapses the panel and
 * asks SimilarPresenter to load products for the material and mouth type. The SimilarView methods
 * showProducts and showError take the outcome. showProducts feeds both the thumbnail strip and the
 * detail list, then either hides the panel or sets a title with the count and shows the panel.
 * When the panel expands, the products then in the detail list are logged as shown.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.topsimilar;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.analytics.TryColorAnalytics;

import java.util.List;

public class TryMakeupColorTopFragment extends BaseFragment implements SimilarContract.SimilarView {

    private ThumbnailListHelper thumbAdapter;
    private ProductDetailAdapterHelper detailAdapter;
    private SimilarPanel controller;

    private SimilarPresenter presenter;

    private TextView titleText;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_color_top_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and controller are null until this runs, so showMaterial and hideLoading
        // must only be called after the view is created.
        presenter = new SimilarPresenter(this);
        initViews(view);
    }

    private void initViews(View view) {
        RecyclerView thumbnailRv = view.findViewById(R.id.try_makeup_color_top_product_thumbnail_rv);
        thumbAdapter = new ThumbnailListHelper(thumbnailRv);

        RecyclerView detailRv = view.findViewById(R.id.try_makeup_color_top_product_detail_rv);
        detailAdapter = new ProductDetailAdapterHelper(detailRv);

        // The panel receives the thumbnail helper; the expand listener reads getSelectedProducts
        // at the moment of expansion, not when it is registered.
        controller = new SimilarPanel(view, thumbAdapter);
        controller.setOnExpandListener(new SimilarPanel.OnExpandListener() {
            @Override
            public void onExpanded() {
                TryColorAnalytics.SkuEvents.logSkuShow(getSelectedProducts());
            }
        });

        titleText = view.findViewById(R.id.try_makeup_color_top_text_tv);
    }

    public void hideLoading() {
        controller.collapseIfExpanded();
    }

    public void showMaterial(@Nullable TryColorMaterial material, @NonNull MouthType mouthType) {
        controller.collapseIfExpanded();
        presenter.loadSimilar(material, mouthType);
    }

    @Override
    public void showError(@Nullable String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(error);
        }
        // An error with empty text shows no toast but still hides the panel.
        controller.hide();
    }

    @Override
    public void showProducts(@Nullable List<TryColorMaterialProduct> products) {
        thumbAdapter.setProducts(products);
        detailAdapter.setProducts(products);

        // Both helpers were already updated above, so an empty result leaves them cleared when the
        // panel is hidden.
        if (ListUtils.isEmpty(products)) {
            controller.hide();
        } else {
            final Resources res = BaseApplication.getApplication().getResources();
            String title = res.getString(R.string.try_makeup_color_top_recommend_product);
            int count = products.size();
            // Example: if the count string has the form "%d items", three products give a title of
            // the recommend text, then " | 3 items".
            String countStr = String.format(res.getString(R.string.try_makeup_color_top_recommend_product_count), count);
            title += " | " + countStr;
            titleText.setText(title);
            controller.show(count);
        }
    }

    @Nullable
    public List<TryColorMaterialProduct> getSelectedProducts() {
        // Despite @Nullable this returns the detail helper's live list, which is never null.
        return detailAdapter.getProducts();
    }

}
