/*
 * Adds a caution text, a summary and a list of CommonPlanBean plans to the shared part fields. The
 * summary and plan pair matches BaseMakeupResult in shape, but this class does not extend it, so
 * code typed to BaseMakeupResult cannot take an EyebrowPartResult.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.CommonPlanBean;

import java.util.List;

public class EyebrowPartResult extends BasePartResult {

    private String caution_txt;
    private String summary;
    private List<CommonPlanBean> plan;

    public String getCaution_txt() {
        return caution_txt;
    }

    public void setCaution_txt(String caution_txt) {
        this.caution_txt = caution_txt;
    }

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
