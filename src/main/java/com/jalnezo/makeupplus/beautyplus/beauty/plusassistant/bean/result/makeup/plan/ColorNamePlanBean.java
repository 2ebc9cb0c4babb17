/*
 * Read-only pair of a colour string and its display name; no setter or constructor here sets them,
 * so each getter returns null until the fields are filled from outside.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * One named colour swatch of a plan; color is a string Color.parseColor reads, e.g. "#C48B7A".
 */
public class ColorNamePlanBean extends BaseBean {

    private String color;
    private String name;

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
