/*
 * One recommended product as received. All six values, price included, are kept as strings and are
 * exposed only through getters, with no setters or conversion.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * A product recommended for the saved makeup, as the server sends it.
 */
public class RecommendProductBean extends BaseBean {
    private String product_id;
    private String category_id;
    private String product_name;
    /**
     * A string, not a number, so any formatting or arithmetic is left to the caller.
     */
    private String price;
    private String image;
    private String url;

    public String getProduct_id() {
        return product_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
