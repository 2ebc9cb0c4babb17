/*
 * Read-only holder for one product entry: eight string fields with snake_case names and a getter
 * for each. It has no setters or constructor, so the values can only be filled reflectively, for
 * example by a JSON parser, and any field missing from the source stays null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * One recommended product (an entry of the report's skus). The ids are strings as the server sends
 * them; callers convert them where they need numbers.
 */
public class AnalysisMaterialProduct extends BaseBean {

    private String pro_uuid;
    private String color_uuid;
    private String product_id;
    private String category_id;
    private String brand_id;
    private String brand_name;
    private String name;
    private String pic;

    public String getPro_uuid() {
        return pro_uuid;
    }

    public String getColor_uuid() {
        return color_uuid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
