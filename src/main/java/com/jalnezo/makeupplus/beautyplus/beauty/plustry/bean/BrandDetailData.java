/*
 * Holds the brand and its list of BrandCategory entries for a brand detail response, with plain
 * getters and setters and no checks.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BrandCategory;

import java.util.List;

/**
 * 品牌详情的基础信息
 *
 */

public class BrandDetailData extends BaseBean {
    private Brand brand;

    /**
     * Null until setList is called; getList returns the stored list itself.
     */
    private List<BrandCategory> list;

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public List<BrandCategory> getList() {
        return list;
    }

    public void setList(List<BrandCategory> list) {
        this.list = list;
    }
}
