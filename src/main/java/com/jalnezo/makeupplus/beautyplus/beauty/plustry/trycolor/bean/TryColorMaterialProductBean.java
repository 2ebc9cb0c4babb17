/*
 * Adds the matching-product list as data to BaseBean's fields; getData returns that same list
 * object, or null when the field was never filled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;

import java.util.List;

/**
 * Server answer {code, msg, data} around the products matching a try-colour material.
 */
public class TryColorMaterialProductBean extends BaseBean {
    private List<TryColorMaterialProduct> data;

    public List<TryColorMaterialProduct> getData() {
        return data;
    }
}
