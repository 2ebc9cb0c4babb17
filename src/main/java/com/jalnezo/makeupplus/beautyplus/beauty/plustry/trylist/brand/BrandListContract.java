/*
 * Defines the callbacks a brand list screen exposes to its presenter: show brands, report an error
 * and toggle a loading indicator.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.brand;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;

import java.util.List;

public interface BrandListContract {
    interface View2 {
        void showError();

        void showBrands(@NonNull List<Brand> brands);

        void showLoading(boolean isShow);
    }
}
