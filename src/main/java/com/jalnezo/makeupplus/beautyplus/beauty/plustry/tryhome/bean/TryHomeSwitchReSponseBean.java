/*
 * Holds the switch payload in data beside BaseBean's fields; getData returns the field as stored,
 * null if unset.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * Server answer {code, msg, data} around the try-on switches.
 */
public class TryHomeSwitchReSponseBean extends BaseBean {
    private TryHomeSwitchBean data;

    public TryHomeSwitchBean getData() {
        return data;
    }
}
