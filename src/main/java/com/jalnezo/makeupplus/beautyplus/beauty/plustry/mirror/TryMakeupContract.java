/*
 * Lists the view calls a presenter makes while loading brands: show and hide loading, show an
 * error message, and deliver the brand categories.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BrandCategory;

import java.util.List;

public class TryMakeupContract {
    public interface View2 {
        void showLoading();

        void showError(String message);

        void showBrands(List<BrandCategory> brandCategoryList);

        void hideLoading();
    }
}
