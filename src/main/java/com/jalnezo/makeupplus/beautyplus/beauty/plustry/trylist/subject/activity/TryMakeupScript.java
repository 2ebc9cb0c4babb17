/*
 * Handles messages posted by the product detail web page, choosing a branch by their type string.
 * A detail message is parsed on a background thread and merged into ProductCache, together with
 * its colors, shapes and eyebrows. It then posts a ProductHolder that the detail activity receives
 * on EventBus. Other types forward a try-on to TryMakeupProductDetailActivity, open a purchase
 * link, or delete a cached product and announce the deletion with an IdWrapper event.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryBuyBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryOnBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript.PostDataHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.JsonParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.IdWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.ProductHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean.ProductDetail;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductWebLauncher;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.util.PartPositionChecker;

import java.util.List;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

public class TryMakeupScript extends PostDataHandler {


    /**
     * Returns false when the data is empty, cannot be parsed, fails the purchase check, or the
     * type is detail_delete; otherwise returns true, including for unrecognized types.
     */
    @Override
    public boolean process(String type, String data) {
        // Detail processing runs asynchronously, so this branch returns true before the cache has
        // been updated.
        if ("detail".equals(type)) {
            handleDetail(data);
        } else if ("detail_tryon".equals(type)) {

            // A null result means the data could not be parsed into a TryOnBean, and the message
            // is rejected.
            TryOnBean tryOnBean = JsonParser.fromJson(data, TryOnBean.class);
            Debug.c("", "process() called with: tryOnBean = [" + tryOnBean);
            if (tryOnBean == null) {
                return false;
            }

            Activity activity = getActivity();
            // The try-on is forwarded only when the current activity is the product detail page;
            // from any other activity it is dropped, yet true is still returned.
            if (activity instanceof TryMakeupProductDetailActivity) {
                TryMakeupProductDetailActivity t = (TryMakeupProductDetailActivity) activity;
                t.tryOn(tryOnBean);
            }
        } else if ("buy".equals(type)) {

            if (TextUtils.isEmpty(data)) {
                Debug.c("", "购买异常..H5页面回传data为空");
                return false;
            }
            // When this check returns false, an error_network toast is shown and the purchase link
            // is not opened.
            if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                ToastUtils.show(BaseApplication.getApplication().getResources().getString(R.string.error_network));
                return false;
            }
            TryBuyBean tryBuyBean = JsonParser.fromJson(data, TryBuyBean.class);
            Debug.c("", "process() called with: tryBuyBean = [" + tryBuyBean);
            if (tryBuyBean == null) {
                Debug.c("", "购买异常..tryBuyBean == null");
                return false;
            }
            String taobaoId = tryBuyBean.getTaobao_id();
            String officialUrl = tryBuyBean.getOfficial_url();

            // Both the Taobao id and the official URL are passed on, leaving the choice of link to
            // ProductWebLauncher.
            ProductWebLauncher.openProductUrl(getActivity(), taobaoId, officialUrl);
        } else if (type.equals("detail_delete")) {
            JsonObject jsonObject = JsonParser.fromJson(data, JsonObject.class);
            if (jsonObject != null) {
                // Expects a JSON object of the form {"delete_id": 42}; the id is removed from the
                // cache and then broadcast so subscribers can drop it too.
                long id = jsonObject.get("delete_id").getAsLong();
                ProductCache.deleteProduct(id);
                EventBus.getDefault().post(new IdWrapper(id));
            }
            return false;
        }
        return true;
    }

    /**
     * Static and run on the shared thread pool, so it relies only on the data string and
     * ProductCache, not on any activity.
     */
    private static void handleDetail(final String data) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                ProductDetail detail = null;

                try {
                    detail = JsonProvider.getInstance().getGson().fromJson(data, ProductDetail.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parse errors, an unparseable body and ids of zero or below all end processing
                // without saving anything or posting an event.
                if (detail == null || detail.getId() <= 0) {
                    return;
                }
                // A cached product keeps its other fields and receives only the listed fields from
                // the detail; a product not yet cached is built from the whole JSON body instead.
                Product product = ProductCache.getProduct(detail.getId());
                if (product == null) {
                    product = JsonProvider.getInstance().getGson().fromJson(data, Product.class);
                } else {
                    //部分字段需要重新更新一下
                    product.setBrand_id(detail.getBrand_id());
                    product.setBrand_logo(detail.getBrand_logo());
                    product.setBrand_name(detail.getBrand_name());
                    product.setDefault_pic(detail.getDefault_pic());
                    product.setMd5(detail.getMd5());
                    //需要将购买链接更新
                    product.setTaobao_id(detail.getTaobao_id());
                    product.setPrice(detail.getPrice());
                    product.setCoin(detail.getCoin());
                    product.setName(detail.getName());
                    product.setZipurl(detail.getZipurl());
                }
                // Colors, shapes and eyebrows are stored only when VersionUtils.isVersionInRange
                // accepts the detail's maxversion and minversion; otherwise only the product is
                // saved.
                if (VersionUtils.isVersionInRange(detail.getMaxversion(), detail.getMinversion())) {
                    product.setTaobao_id(detail.getTaobao_id());
                    product.setHasProductColor(true);
                    // For categories that PartPositionChecker counts as non-mouth, each shape is
                    // linked to the product id and each eyebrow to its own color id before they
                    // are saved.
                    if (PartPositionChecker.isNonMouthCategory(product.getCategory_id())) {
                        for (int i = 0; i < detail.getEyebrows().size(); i++) {
                            detail.getEyebrows().get(i).setP_id(product.getId());
                        }

                        for (int i = 0; i < detail.getColors().size(); i++) {
                            for (int j = 0; j < detail.getColors().get(i).getEyebrow().size(); j++) {
                                detail.getColors().get(i).getEyebrow().get(j).setP_id(detail.getColors().get(i).getId());
                            }
                        }
                    }
                    ProductCache.saveProduct(product);
                    // Deleting before saving replaces the product's colors, so colors dropped on
                    // the server do not stay in the cache.
                    ProductCache.deleteColorsByProductId(Long.valueOf(product.getId()));
                    ProductCache.saveColors(detail.getColors());
                    if (PartPositionChecker.isNonMouthCategory(product.getCategory_id())) {
                        ProductCache.deleteShapesByProductId(product.getId());
                        // Read right after the delete, so the list is normally empty and the
                        // detail's shapes are then saved.
                        List<ProductShape> oldShapes = ProductCache.getShapes(product.getId());
                        if (oldShapes == null || oldShapes.size() == 0) {
                            ProductCache.saveShapes(detail.getEyebrows());
                        }
                        // Each color's eyebrows are deleted and saved again by color id, which
                        // replaces them color by color.
                        for (int i = 0; i < detail.getColors().size(); i++) {
                            ProductCache.deleteEyeBrowsByProductId(detail.getColors().get(i).getId());
                            ProductCache.saveEyeBrows(detail.getColors().get(i).getEyebrow());
                        }
                    }
                } else {
                    ProductCache.saveProduct(product);

                }
                // Posted whether or not the version check passed; TryMakeupProductDetailActivity
                // receives it on the main thread and shows the product.
                EventBus.getDefault().post(new ProductHolder(product));
            }
        });
    }

}
