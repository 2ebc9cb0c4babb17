/*
 * Unlike the eye shadow and eyeliner results, holds a single lip entry directly rather than a plan
 * list: ColorNamePlanBean colors alongside picture, summary and title strings. Every getter
 * returns the stored reference unchanged, and each field stays null until its setter runs.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;

/**
 * Lip: # 唇妆
 * title: # 标题
 * summary: # 描述
 * pic: # 示例图片
 * colors: # 推荐色彩
 */

public class LipPlanResult extends BaseBean {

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
