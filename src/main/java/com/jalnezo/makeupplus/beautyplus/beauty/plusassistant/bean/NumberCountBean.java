/*
 * Immutable holder of one count: the constructor sets number once and only the getter reads it, as
 * there is no setter.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * 数量数据类: how many of one skin problem (acne, blackhead, spot) were found.
 */
public class NumberCountBean extends BaseBean {
    private int number;

    public NumberCountBean(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
