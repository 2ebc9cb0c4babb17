/*
 * Carries three report strings named back, data and front, each with a plain getter and setter and
 * no checks. With no declared constructor, every field stays null until it is set.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

public class ReportExtendBean extends BaseBean {
    private String back;
    private String data;
    private String front;

    public String getBack() {
        return back;
    }

    public String getData() {
        return data;
    }

    public String getFront() {
        return front;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFront(String front) {
        this.front = front;
    }
}
