/*
 * Shows a top bar with the brand, name, picture, color name and price of the product being tried
 * on, and opens that product's detail screen when the detail button is tapped. The host pushes
 * data in with setProduct, which may happen before or after the views exist: updateViews does
 * nothing until onViewCreated has bound the container, and onViewCreated then calls it to show
 * anything stored earlier. A missing product or color hides the bar, and the first time it is
 * shown again it slides in from the top. Tapping the detail button sends the stored product and
 * color to TryMakeupProductDetailActivity and logs the click.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.trymakeup.TryMakeupDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.activity.TryMakeupProductDetailActivity;

/**
 * Top info bar
 */
public class TryMakeupCameraProductTopInfoFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "Debug_" + TryMakeupCameraProductTopInfoFragment.class.getSimpleName();

    /**
     * The product and color currently shown; both must be non-null for the bar to be visible.
     */
    private Product product;
    private ProductColor productColor;

    private ViewGroup container;

    private ImageView productImageView;
    private TextView productNameView;
    private TextView brandNameView;
    private TextView colorNameView;
    private TextView priceView;

    /**
     * Runs from setProduct and onViewCreated, so it must cope with views that are not yet bound.
     */
    private void updateViews() {
        if (container == null) {
            return;
        }
        if (product == null || productColor == null) {
            container.setVisibility(View.GONE);
            return;
        }
        showContainer();
        brandNameView.setText(product.getBrand_name());
        productNameView.setText(product.getName());
        GlideImageLoader.with(productImageView).load((Object) productColor.getPro_pic(), PlaceholderOptions.defaultPlaceholder());
        colorNameView.setText(productColor.getName());
        String priceStr = "";
        try {
            // Html.fromHtml turns the coin markup into plain text, then a space and the price
            // follow: coin "$" with price "9.9" gives "$ 9.9". If it throws, the price text is
            // empty.
            priceStr = Html.fromHtml(product.getCoin()).toString() + " " + product.getPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        priceView.setText(priceStr);
    }

    private void showContainer() {
        // The slide-in plays only when the bar goes from hidden to visible, so updates while it is
        // already showing do not replay it.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
            try {
                Animation animTop = AnimationUtils.loadAnimation(getActivity(), R.anim.crouton_top_slide_in);
                animTop.setDuration(500);
                container.startAnimation(animTop);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openProductDetail() {
        if (product == null) {
            return;
        }
        // A null color gives a null colorId both in the detail request and in the logged event.
        String colorIdStr = productColor == null ? null : "" + productColor.getId();
        TryMakeupDetailExtra data = new TryMakeupDetailExtra();
        data.productId = "" + product.getId();
        data.colorId = colorIdStr;
        data.categoryId = product.getCategory_id();
        // The detail screen receives hideButton 1 and isFromTryMakeup true.
        data.hideButton = 1;
        data.isFromTryMakeup = true;
        // The click is logged before the activity check, so it is recorded even when the fragment
        // is detached and no screen opens.
        ProductStatistics.DetailEvents.logDetailClick(product.getCategory_id(), "", product.getProduct_id(), colorIdStr);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        TryMakeupProductDetailActivity.start(activity, data);
    }

    public void setProduct(Product product, ProductColor selectColor) {
        // Only the color reference is compared. A call with the color already stored, including
        // null when none is stored, changes nothing, even if the product differs.
        if (productColor == selectColor) {
            return;
        }
        this.product = product;
        this.productColor = selectColor;
        updateViews();
    }

    @Override
    public void onClick(View v) {
        if (MTBaseActivity.isFastClick(300L)) return;
        if (v.getId() == R.id.try_makeup_camera_top_detail_btn) {
            openProductDetail();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.try_makeup_camera_top_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (ViewGroup) view.findViewById(R.id.try_makeup_camera_top_info_rooter);
        ViewUtils.fitStatusBar(container);
        brandNameView = (TextView) view.findViewById(R.id.try_makeup_top_brand_name_tv);
        productImageView = (ImageView) view.findViewById(R.id.try_makeup_camera_top_product_iv);
        colorNameView = (TextView) view.findViewById(R.id.try_makeup_camera_top_color_name_tv);
        priceView = (TextView) view.findViewById(R.id.try_makeup_camera_top_price_tv);
        productNameView = (TextView) view.findViewById(R.id.try_makeup_camera_top_product_name_tv);
        view.findViewById(R.id.try_makeup_camera_top_detail_btn).setOnClickListener(this);
        // Shows any product that setProduct stored before the views existed.
        updateViews();
    }

}
