/*
 * Holds one page of category products plus a raw "next" string that signals whether more pages
 * follow.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;

import java.util.List;

public class CategoryProductBean extends BaseBean {
    private String next;
    private List<Product> products;

    /**
     * True only when next converts to 1, with 0 as the fallback, so "1" gives true and "0" or "2"
     * give false.
     */
    public boolean getHaveNextPage() {
        return ConvertUtil.toInt(next, 0) == 1;
    }

    public String getNext() {
        return next;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
