/*
 * Read-only answer wrapper: code and data have no setters, and data stays null unless filled, so
 * check both before use.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import java.util.List;

/** The model answer: code 1 and the editor models with their version ranges. */
public class ResultModelBean {
    private int code;
    private List<ModelBean> data;

    public int getCode() {
        return code;
    }

    public List<ModelBean> getData() {
        return data;
    }
}
