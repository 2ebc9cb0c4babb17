/*
 * Read-only holder of two strings with no setters. toString joins both into one line and prints
 * the literal text null for any field left unset.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * What a product page posts with "buy": the shop item id and the brand's own page.
 */
public class TryBuyBean extends BaseBean {
    private String taobao_id;
    private String official_url;

    public String getTaobao_id() {
        return taobao_id;
    }

    public String getOfficial_url() {
        return official_url;
    }

    @Override
    public String toString() {
        return "TryBuyBean{taobao_id=" + taobao_id + ", official_url=" + official_url + "}";
    }
}
