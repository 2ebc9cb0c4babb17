/*
 * Adds a summary, a list of colours to be cautioned against and a list of LipPlanResult plans to
 * the shared part fields. Its plan elements are LipPlanResult rather than the CommonPlanBean used
 * by BaseMakeupResult and EyebrowPartResult, so plan-handling code cannot treat them alike without
 * conversion.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.LipPlanResult;

import java.util.List;

public class LipPartResult extends BasePartResult {

    private String summary;
    private List<String> caution_color;
    private List<LipPlanResult> plan;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<String> getCaution_color() {
        return caution_color;
    }

    public void setCaution_color(List<String> caution_color) {
        this.caution_color = caution_color;
    }

    public List<LipPlanResult> getPlan() {
        return plan;
    }

    public void setPlan(List<LipPlanResult> plan) {
        this.plan = plan;
    }
}
