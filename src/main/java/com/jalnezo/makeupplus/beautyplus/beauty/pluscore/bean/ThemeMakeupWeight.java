/*
 * Plain holder pairing a makeup id string with an int weight; the two stay null and 0 until their
 * setters run.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * Random-pick weight of one theme makeup; id is the makeup id.
 */
public class ThemeMakeupWeight extends BaseBean {
    private String id;
    private int weight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
