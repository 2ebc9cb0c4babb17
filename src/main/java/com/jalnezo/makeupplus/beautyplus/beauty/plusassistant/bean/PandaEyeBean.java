/*
 * Holds one finding as a type string, an integer level and an int array position, all set by the
 * constructor and changeable through setters.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * 黑眼圈数据类
 */
public class PandaEyeBean extends BaseBean {
    private int level;
    /**
     * The array is stored and returned by reference, not copied, so an edit made by any holder is
     * seen by all.
     */
    private int[] position;
    private String type;

    public PandaEyeBean(String type, int level, int[] position) {
        this.type = type;
        this.level = level;
        this.position = position;
    }

    public int getLevel() {
        return level;
    }

    public int[] getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPosition(int[] position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }
}
