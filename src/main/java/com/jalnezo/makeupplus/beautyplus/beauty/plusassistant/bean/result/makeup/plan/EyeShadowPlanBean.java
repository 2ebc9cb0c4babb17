/*
 * Holds one eye shadow plan entry: title, summary and picture strings plus a list of
 * ColorNamePlanBean colors. The accessors store and return the exact list reference they are
 * given, so a caller that edits the returned list also changes this bean.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;

public class EyeShadowPlanBean extends BaseBean {

    private List<ColorNamePlanBean> colors;
    private String pic;
    private String summary;
    private String title;

    public List<ColorNamePlanBean> getColors() {
        return colors;
    }

    public String getPic() {
        return pic;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setColors(List<ColorNamePlanBean> colors) {
        this.colors = colors;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
