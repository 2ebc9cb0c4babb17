/*
 * Declares the view side of a product detail screen, which receives a product's color list and
 * shape list together in one call.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;

import java.util.List;

public interface ProductDetailContract {

    interface ProductDetailView {

        void showColorsAndShapes(List<ProductColor> colors, List<ProductShape> shapes);
    }
}
