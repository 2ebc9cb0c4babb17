/*
 * Lists the calls BrandDetailPresenter makes on the brand screen: showLoading before a load, then
 * hideLoading followed by either showBrand or showError.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.detail;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;

import java.util.List;

public interface BrandDetailContract {

    interface BrandDetailView {

        void showLoading();

        void showBrand(Brand brand, List<Product> products);

        void hideLoading();

        void showError();
    }
}
