/*
 * Wraps one Product set in the constructor and returned by getProduct, with no setter to replace
 * it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;

public class ProductWrapper {

    public ProductWrapper(Product product) {
        this.product = product;
    }

    private Product product;

    public Product getProduct() {
        return product;
    }
}
