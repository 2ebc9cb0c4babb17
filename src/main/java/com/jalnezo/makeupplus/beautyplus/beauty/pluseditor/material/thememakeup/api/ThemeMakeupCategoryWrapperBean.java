/*
 * Wraps a list of ThemeMakeupCategoryBean together with a string flag; the getters return the
 * stored references. The no-argument constructor leaves both fields null until their setters run.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;

public class ThemeMakeupCategoryWrapperBean extends BaseBean {

    private List<ThemeMakeupCategoryBean> data;
    private String flag;

    public ThemeMakeupCategoryWrapperBean() {
    }

    public List<ThemeMakeupCategoryBean> getData() {
        return this.data;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setData(List<ThemeMakeupCategoryBean> list) {
        this.data = list;
    }

    public void setFlag(String str) {
        this.flag = str;
    }
}
