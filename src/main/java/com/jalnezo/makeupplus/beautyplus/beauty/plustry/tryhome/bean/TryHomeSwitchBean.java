/*
 * Holds the try-on switch value, which is read from the JSON key tryon into tryOn as a string.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

public class TryHomeSwitchBean extends BaseBean {

    @SerializedName("tryon")
    private String tryOn;

    public String getTryOn() {
        return tryOn;
    }

    public void setTryOn(String tryOn) {
        this.tryOn = tryOn;
    }
}
