/*
 * Pairs a list of EyelinerPlanBean entries with an overall summary string, with the same layout as
 * EyeShadowPlanResult. getPlan returns the stored list itself, or null if setPlan has not run.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;

public class EyelinerPlanResult extends BaseBean {

    private List<EyelinerPlanBean> plan;
    private String summary;

    public List<EyelinerPlanBean> getPlan() {
        return plan;
    }

    public String getSummary() {
        return summary;
    }

    public void setPlan(List<EyelinerPlanBean> plan) {
        this.plan = plan;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
