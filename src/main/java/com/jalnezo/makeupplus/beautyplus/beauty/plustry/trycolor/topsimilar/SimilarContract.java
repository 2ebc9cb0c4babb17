/*
 * Declares the view side of the similar-products screen: a SimilarView receives either an error
 * message or a list of products, and either one may be null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.topsimilar;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;

import java.util.List;

public interface SimilarContract {
    interface SimilarView {
        void showError(@Nullable String message);

        void showProducts(@Nullable List<TryColorMaterialProduct> materialProducts);
    }
}
