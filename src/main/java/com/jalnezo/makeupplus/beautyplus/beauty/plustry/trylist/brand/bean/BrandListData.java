/*
 * Adds the full brand list as data to BaseBean's fields; getData returns that list as stored, or
 * null when it was never filled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.brand.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;

import java.util.List;

/**
 * Server answer {code, msg, data} around the list of all brands.
 */
public class BrandListData extends BaseBean {
    private List<Brand> data;

    public List<Brand> getData() {
        return data;
    }
}
