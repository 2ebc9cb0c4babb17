/*
 * Process-wide singleton that lends out one shared placeholder Product, which callers can
 * recognise later by reference identity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.cache;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;

public class CategoryProductHolder {
    private Product product;

    private CategoryProductHolder() {
    }

    public static CategoryProductHolder getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isCurrent(Product product) {
        // Compares references, not contents, so only the exact instance handed out by getProduct
        // matches.
        return product == this.product;
    }

    public Product getProduct() {
        if (product == null) {
            product = new Product();
        }
        return product;
    }

    private static final class SingletonHolder {
        private static final CategoryProductHolder instance = new CategoryProductHolder();
    }
}
