/*
 * Holds an integer named has and a float number, both set by the constructor and open to change
 * through setters. The class puts no range on either value.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * 敏感数据类
 */
public class SensitiveBean extends BaseBean {
    private int has;
    private float number;

    public SensitiveBean(int has, float number) {
        this.has = has;
        this.number = number;
    }

    public int getHas() {
        return has;
    }

    public float getNumber() {
        return number;
    }

    public void setHas(int has) {
        this.has = has;
    }

    public void setNumber(float number) {
        this.number = number;
    }
}
