/*
 * Holds a hot-list page in data beside BaseBean's fields; getData returns the field as stored,
 * null if unset.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * Server answer {code, msg, data} around one page of the hot list.
 */
public class ProductData extends BaseBean {
    private ProductList data;

    public ProductList getData() {
        return data;
    }
}
