/*
 * Holds the home payload in data beside BaseBean's fields; getData returns the field as stored,
 * null if unset.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * Server answer {code, msg, data} around the try-makeup home data.
 */
public class TryHomeResponseBean extends BaseBean {
    private TryMakeupMainBean data;

    public TryMakeupMainBean getData() {
        return data;
    }
}
