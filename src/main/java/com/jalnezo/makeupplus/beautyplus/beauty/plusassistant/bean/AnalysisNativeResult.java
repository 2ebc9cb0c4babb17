/*
 * Pairs a position string with a result of any type; because result is an Object, callers cast it
 * to whatever was stored for that position.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

public class AnalysisNativeResult extends BaseBean {
    private String position;
    private Object result;

    public String getPosition() {
        return position;
    }

    public Object getResult() {
        return result;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
