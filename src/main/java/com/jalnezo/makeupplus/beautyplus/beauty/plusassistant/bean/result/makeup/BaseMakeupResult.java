/*
 * Adds a summary text and a list of CommonPlanBean plans to the fields inherited from
 * BasePartResult. MakeupReportResult holds one of these as its base makeup, and SkinPartBean holds
 * one as its base makeup part.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.CommonPlanBean;

import java.util.List;

public class BaseMakeupResult extends BasePartResult {

    private String summary;
    private List<CommonPlanBean> plan;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<CommonPlanBean> getPlan() {
        return plan;
    }

    public void setPlan(List<CommonPlanBean> plan) {
        this.plan = plan;
    }
}
