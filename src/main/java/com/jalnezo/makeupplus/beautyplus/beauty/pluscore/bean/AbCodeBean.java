/*
 * Read-only holder whose field names match the JSON keys. ab_codes stays null unless the parser
 * fills it, so check it before iterating.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import java.util.List;

/**
 * The A/B test groups the user is in: {"ab_codes":[{"code":...}]}.
 */
public class AbCodeBean extends BaseBean {
    private List<AbCodesBean> ab_codes;

    public List<AbCodesBean> getAb_codes() {
        return ab_codes;
    }

    public static class AbCodesBean extends BaseBean {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
