/*
 * Declares the callbacks a product list view receives: a load failure, a page that replaces the
 * list, and a page appended to it, each with a more-pages flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;

import java.util.List;

public interface TrendContract {
    interface TrendView {
        void onLoadError();
        void onDataLoaded(@NonNull List<Product> data, boolean hasMore);
        void onMoreDataLoaded(@NonNull List<Product> data, boolean hasMore);
    }
}
