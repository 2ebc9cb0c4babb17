/*
 * Adds only the data payload to BaseBean. getData returns the value that was filled in, or null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * Server answer {code, msg, data} around a brand and its categories.
 */
public class BrandDetail extends BaseBean {
    private BrandDetailData data;

    public BrandDetailData getData() {
        return data;
    }
}
