/*
 * Holds one category page in data beside BaseBean's fields; getData returns the field as stored,
 * null if unset.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * Server answer {code, msg, data} around one page of a home category's products.
 */
public class CategoryProductResponseBean extends BaseBean {
    private CategoryProductBean data;

    public CategoryProductBean getData() {
        return data;
    }
}
