/*
 * Adds eye data to the shared part fields: two string lists of colours, one recommended and one to
 * be cautioned against, plus one eyeliner plan and one eye-shadow plan. Each plan here is a single
 * object rather than a list, so an absent plan reads as null instead of an empty list.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.EyeShadowPlanResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.EyelinerPlanResult;

import java.util.List;

public class EyePartResult extends BasePartResult {

    /**
     * Colours are plain strings; no format is checked.
     */
    private List<String> recommend_color;
    private List<String> caution_color;
    private EyelinerPlanResult plan_eyeliner;
    private EyeShadowPlanResult plan_eye_shadow;

    public List<String> getRecommend_color() {
        return recommend_color;
    }

    public void setRecommend_color(List<String> recommend_color) {
        this.recommend_color = recommend_color;
    }

    public List<String> getCaution_color() {
        return caution_color;
    }

    public void setCaution_color(List<String> caution_color) {
        this.caution_color = caution_color;
    }

    public EyelinerPlanResult getPlan_eyeliner() {
        return plan_eyeliner;
    }

    public void setPlan_eyeliner(EyelinerPlanResult plan_eyeliner) {
        this.plan_eyeliner = plan_eyeliner;
    }

    public EyeShadowPlanResult getPlan_eye_shadow() {
        return plan_eye_shadow;
    }

    public void setPlan_eye_shadow(EyeShadowPlanResult plan_eye_shadow) {
        this.plan_eye_shadow = plan_eye_shadow;
    }
}
