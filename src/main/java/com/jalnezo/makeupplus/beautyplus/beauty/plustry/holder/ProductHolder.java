/*
 * Wraps one Product given at construction and exposes it through getProduct; no setter lets the
 * reference be replaced.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;

public class ProductHolder {

    private Product product;

    public ProductHolder(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
