/*
 * Loads one brand's detail from the server through TryMakeupApi, writes the fresh brand,
 * categories and products into the local caches, and falls back to those caches when the request
 * fails. Each outcome reaches a LoadCallback either as BrandData or as an empty signal. Inside the
 * API callback, one method (onSuccess, onExceptionHandled or onErrorHandled) fills a result field,
 * and its partner (onDataLoaded, onApiException or onError) reads that field and dispatches it. If
 * the partner runs before the filler, the field is still null and the caller gets onEmpty.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BrandCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean.BrandDetail;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean.BrandDetailData;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.BrandCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.BrandCategoryCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductSync;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.api.TryMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.ProductIdHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrandDetailLoader {

    /**
     * Nothing is read from the cache up front; the cache is consulted only after a failed request.
     */
    public void load(String brandId, @NonNull final LoadCallback callback) {
        fetchRemote(brandId, callback);
    }

    private void fetchRemote(String brandId, LoadCallback callback) {
        new TryMakeupApi().loadBrandDetail(brandId, new BaseApiCallback<BrandDetail>() {
            // Shared between the filling and dispatching overrides of this one request; it stays
            // null until a filler runs.
            BrandData result;

            @Override
            public void onDataLoaded(int statusCode, @NonNull BrandDetail rs) {
                super.onDataLoaded(statusCode, rs);
                dispatch(result, callback);
            }

            @Override
            public void onSuccess(int statusCode, @NonNull BrandDetail rs) {
                super.onSuccess(statusCode, rs);
                result = parseDetail(rs);
            }

            @Override
            public void onExceptionHandled(APIException e) {
                super.onExceptionHandled(e);
                // A network exception falls back to whatever the cache holds for this brand id,
                // which may be null.
                result = loadCached(brandId);
            }

            @Override
            public void onApiException(APIException e) {
                super.onApiException(e);
                dispatch(result, callback);
            }

            @Override
            public void onErrorHandled(ErrorBean error) {
                super.onErrorHandled(error);
                // An error response from the server uses the same cache fallback.
                result = loadCached(brandId);
            }

            @Override
            public void onError(ErrorBean error) {
                super.onError(error);
                dispatch(result, callback);
            }
        });
    }

    /**
     * 解析服务器返回的数据
     *
     * @param rs 服务器返回的数据对象
     * @return 将返回的缓存的数据
     */
    private BrandData parseDetail(@NonNull BrandDetail rs) {
        BrandDetailData data = rs.getData();
        List<BrandCategory> categories = data.getList();
        Brand brand = data.getBrand();
        final long brandId = brand.getBrand_id();
        // A server reply with no categories wipes this brand's cached categories and products and
        // posts a ProductIdHolder carrying the brand id on the EventBus. It then returns null, so
        // the caller gets onEmpty.
        if (ListUtils.isEmpty(categories)) {
            BrandCategoryCache.removeByBrandId(brandId);
            ProductCache.deleteProductsByCategoryId(brandId + "");
            ProductIdHolder removed = new ProductIdHolder();
            removed.productId = brandId;
            EventBus.getDefault().post(removed);
            return null;
        } else {
            List<Product> allProducts = new ArrayList<>();
            List<BrandCategory> allCategories = new ArrayList<>();
            // Running count of products already collected, handed to mergeWithOrder for each
            // category. Example: categories holding 3, 0 and 2 products get offset 0, are skipped,
            // and get offset 3, leaving 5 products in allProducts.
            int offset = 0;
            for (BrandCategory cate : categories) {
                List<Product> products = cate.getPro_list();
                // Categories without products are left out of both result lists.
                if (ListUtils.isEmpty(products)) {
                    continue;
                }
                products = ProductSync.mergeWithOrder(products, offset);
                allProducts.addAll(products);
                offset += products.size();
                cate.setPro_list(products);
                allCategories.add(cate);
            }
            // If the brand is already cached, the cached object absorbs the server fields through
            // syncFromServer, and that object is what gets saved and returned.
            Brand entity = BrandCache.findByName(brandId + "");
            if (entity != null) {
                entity.syncFromServer(brand);
                brand = entity;
            }
            BrandCache.save(brand);

            // Old entries are removed before saving, so categories or products that the server no
            // longer sends do not linger in the cache.
            BrandCategoryCache.removeByBrandId(brandId);
            BrandCategoryCache.saveAll(allCategories);

            // Products are deleted and stored under the brand id string, the same key that
            // loadCached reads with getProductsByCategoryId.
            ProductCache.deleteProductsByCategoryId(brandId + "");
            ProductCache.saveProducts(allProducts);

            return new BrandData(brand, allProducts, allCategories);
        }
    }

    /**
     * 获取当前brand的缓存数据
     *
     * @return brand的三级数据，缓存读到的结果，可能为空
     */
    @Nullable
    @WorkerThread
    private BrandData loadCached(String brandId) {
        // The brand itself must be cached under this id; without it, no partial data is returned.
        final Brand brand = BrandCache.findByName(brandId);
        if (brand == null) {
            return null;
        }

        List<Product> products = ProductCache.getProductsByCategoryId(brandId);
        List<BrandCategory> categories = BrandCategoryCache.getCategories(ConvertUtil.toLong(brandId));
        // An iterator is used so empty categories can be removed during the loop without a
        // ConcurrentModificationException. Each kept category gets its own product list, while
        // products holds every cached product for the brand.
        Iterator<BrandCategory> iterator = categories.iterator();
        while (iterator.hasNext()) {
            BrandCategory category = iterator.next();
            List<Product> categoryProducts = ProductCache.getProductsByCategoryAndName(brandId, String.valueOf(category.getCategory_id()));
            if (ListUtils.isEmpty(categoryProducts)) {
                iterator.remove();
            } else {
                category.setPro_list(categoryProducts);
            }
        }

        // A cached brand with no non-empty category is reported as empty, matching what
        // parseDetail does for a server reply without categories.
        if (ListUtils.isEmpty(categories)) {
            return null;
        }

        return new BrandData(brand, products, categories);
    }

    @UiThread
    private void dispatch(BrandData data, @NonNull LoadCallback callback) {
        // null means nothing usable was loaded from either the server or the cache.
        if (data == null) {
            callback.onEmpty();
        } else {
            callback.onLoaded(data);
        }
    }

    /**
     * Receives the result of a load: onLoaded with data, or onEmpty when neither the server nor
     * the cache produced any.
     */
    public interface LoadCallback {

        /**
         * 读取成功
         */
        void onLoaded(@NonNull BrandData data);

        /**
         * 读取失败
         */
        void onEmpty();
    }

    /**
     * Result of a load: the brand, the flat product list across all categories, and the
     * categories, each carrying its own product list.
     */
    public static class BrandData {
        Brand brand;
        List<Product> products;
        List<BrandCategory> categories;

        BrandData(Brand brand, List<Product> products, List<BrandCategory> categories) {
            this.brand = brand;
            this.products = products;
            this.categories = categories;
        }

        public Brand getBrand() {
            return brand;
        }

        public List<Product> getProducts() {
            return products;
        }

        public List<BrandCategory> getCategories() {
            return categories;
        }
    }
}
