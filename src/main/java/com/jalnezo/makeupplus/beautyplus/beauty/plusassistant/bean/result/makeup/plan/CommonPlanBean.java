/*
 * Holds one plan entry as three string fields: a picture value, a summary and a title. Each has a
 * plain getter and setter with no validation, so a field reads as null until its setter runs.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

public class CommonPlanBean extends BaseBean {

    private String pic;
    private String summary;
    private String title;

    public String getPic() {
        return pic;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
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
