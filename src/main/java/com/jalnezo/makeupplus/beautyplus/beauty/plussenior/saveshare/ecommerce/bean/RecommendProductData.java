/*
 * Wraps the product recommendation answer: a result code plus the product list, with getData never
 * returning null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The product recommendation answer: code 0 with the products, anything else for none.
 */
public class RecommendProductData extends BaseBean {
    private int code;
    private List<RecommendProductBean> data;

    public int getCode() {
        return code;
    }

    public List<RecommendProductBean> getData() {
        // A missing list yields a new empty list that is not stored, so anything added to it is
        // lost.
        return data == null ? new ArrayList<RecommendProductBean>() : data;
    }
}
