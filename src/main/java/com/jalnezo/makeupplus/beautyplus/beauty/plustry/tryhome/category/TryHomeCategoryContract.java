/*
 * Declares the two callbacks a category product list receives: one delivering a page of products
 * with a more-pages flag, and one ending a load with an optional error text.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;

import java.util.List;

public interface TryHomeCategoryContract {
    interface CategoryView {
        void onProductsLoaded(@NonNull List<Product> products, boolean hasMore);

        void onLoadFinished(boolean hasMore, @Nullable String errorMsg);
    }

}
