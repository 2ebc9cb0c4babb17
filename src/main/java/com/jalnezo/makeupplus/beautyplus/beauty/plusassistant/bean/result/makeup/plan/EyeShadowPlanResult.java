/*
 * Groups a list of EyeShadowPlanBean entries with one overall summary string. Both fields start
 * null and are filled only through the setters, so readers must handle a null plan list.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;

public class EyeShadowPlanResult extends BaseBean {

    private List<EyeShadowPlanBean> plan;
    private String summary;

    public List<EyeShadowPlanBean> getPlan() {
        return plan;
    }

    public String getSummary() {
        return summary;
    }

    public void setPlan(List<EyeShadowPlanBean> plan) {
        this.plan = plan;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
