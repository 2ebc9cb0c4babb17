/*
 * Nested vertical list of the products inside one date block. setData refills the items list that
 * ProductAdapter reads by reference. convert binds each product: it hides the top divider on the
 * first row, shows the buy and try buttons only when a URL or pid is present, and loads the
 * picture and the name and price text. The buy button opens the product URL in a web page, and the
 * try button starts try-on with the pid and cid.
 */
package com.obtelio.usercenter.cosmeticbag.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.obtelio.usercenter.R;
import com.obtelio.usercenter.cosmeticbag.bean.CosmeticHistorySkuBean;
import com.renvozo.library.util.res.ResourceHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CosmeticBagProductItemRecyclerView extends RecyclerView {
    /**
     * Shared by reference with ProductAdapter; only setData changes it.
     */
    private List<CosmeticHistorySkuBean> items = new ArrayList<>();
    private ProductAdapter adapter;
    /**
     * Built once in init and reused for every product image load.
     */
    private RequestOptions requestOptions;

    public CosmeticBagProductItemRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CosmeticBagProductItemRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        requestOptions = PlaceholderOptions.placeholder(0);
        MTLinearLayoutManager layoutManager = new MTLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        adapter = new ProductAdapter(items);
        setAdapter(adapter);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);

    }

    /**
     * 设置商品信息
     */
    public void setData(List<CosmeticHistorySkuBean> skus) {
        // Clear-then-add makes each call a replacement; null leaves the list empty.
        this.items.clear();
        if (skus != null) {
            items.addAll(skus);
        }
        adapter.notifyDataSetChanged();
    }

    private class ProductAdapter extends BaseRecyclerAdapter<CosmeticHistorySkuBean> {

        ProductAdapter(List<CosmeticHistorySkuBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.cosmetic_bag_product_item_layout;
        }

        @Override
        public void convert(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder, int position, final CosmeticHistorySkuBean item) {
            // A null entry returns before any binding, so that row's views keep whatever they last
            // showed.
            if (item == null) {
                return;
            }
            // Both branches are needed because holders are recycled; setting only GONE would leave
            // the divider hidden on a later row that reuses this holder.
            if (position == 0) {
                //第一个去掉顶部的线
                holder.getView(R.id.cosmetic_bag_product_item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.cosmetic_bag_product_item_line).setVisibility(View.VISIBLE);
            }
            //显示商品图片
            ImageView productImageView = holder.getImageView(R.id.cosmetic_bag_product_item_pic_iv);
            //商品名称
            TextView productNameTextView = holder.getTextView(R.id.cosmetic_bag_product_item_name_tv);
            //商品价格
            TextView productPriceTextView = holder.getTextView(R.id.cosmetic_bag_product_item_price_tv);
            //购买
            TextView purchaseTextView = holder.getTextView(R.id.cosmetic_bag_product_item_purchase_tv);
            //试妆
            TextView tryTextView = holder.getTextView(R.id.cosmetic_bag_product_item_try_tv);
            //有购买链接才显示购买按钮
            if (!TextUtils.isEmpty(item.getUrl())) {
                // Visibility is set on both paths for the same recycling reason, and likewise for
                // the try button below.
                purchaseTextView.setVisibility(View.VISIBLE);
            } else {
                purchaseTextView.setVisibility(View.GONE);
            }
            //有pid才显示试妆按钮
            if (!TextUtils.isEmpty(item.getPid())) {
                tryTextView.setVisibility(View.VISIBLE);
            } else {
                tryTextView.setVisibility(View.GONE);
            }
            //图片
            GlideImageLoader.with(productImageView)
                    .load((Object) item.getPicture(), requestOptions);

            // The template is filled with brand, product name and shade, in that order.
            productNameTextView.setText(
                    String.format(ResourceHelper.getString(R.string.cosmetic_bag_try_item_product_name),
                            item.getBrandName(),
                            item.getName(),
                            item.getColorName()));

            //coin为HTML，解析失败时价格显示为空
            String price = "";
            try {
                // fromHtml turns the currency markup into text, then a space and the price follow;
                // coin "&yen;" and price "99" give "¥ 99".
                price = Html.fromHtml(item.getCoin()).toString() + " " + item.getPrice();
            } catch (Exception e) {
                e.printStackTrace();
            }

            productPriceTextView.setText(price);
            /**
             * 购买
             */
            purchaseTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is dropped when the view has no context.
                    if (CosmeticBagProductItemRecyclerView.this.getContext() == null) {
                        return;
                    }
                    // The purchase link opens in the app's common web page.
                    CommonWebViewExtra extra = new CommonWebViewExtra();
                    extra.mUrl = item.getUrl();
                    CosmeticBagProductItemRecyclerView.this.getContext().startActivity(AppModuleBridge.createCommonWebIntent(CosmeticBagProductItemRecyclerView.this.getContext(), extra));

                }
            });
            /**
             * 试妆
             */
            tryTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CosmeticBagProductItemRecyclerView.this.getContext() == null) {
                        return;
                    }
                    // The view's context must be an Activity, since it is cast to one here; pid
                    // and cid identify the shade to try.
                    TryMakeupModuleBridge.cosmeticProductTry((Activity) CosmeticBagProductItemRecyclerView.this.getContext(), item.getPid(), item.getCid());
                }
            });

        }
    }
}
