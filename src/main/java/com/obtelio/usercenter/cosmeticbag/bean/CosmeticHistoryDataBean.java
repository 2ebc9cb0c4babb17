/*
 * Holds one dated block of history as parsed from JSON: customer name, date string, store address,
 * a map link and the list of products tried or bought. It has only getters and setters, and field
 * names double as JSON keys except where SerializedName maps the snake_case keys.
 */
package com.obtelio.usercenter.cosmeticbag.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 化妆包某时间段历史
 */
public class CosmeticHistoryDataBean extends BaseBean {

    /**
     *"customer": "客户名字",
     "time": "yyyy-MM-dd",
     "lbs_url": "链接",
     "skus": [
     {
     "name": "",
     "cid": "美妆id",
     "pid": "试妆id",
     "brand_name": "品牌名称",
     "color_name": "色号",
     "url": "商家链接",   //商家购买链接
     "picture": "商品头像",
     "coin": "货币符号（HTML）",
     "price": "价格"
     }
     ]
     "store_address": "店铺地址"
     */

    private String customer;
    /**
     * Kept as the raw "yyyy-MM-dd" text; the date list splits it on '-' for display.
     */
    private String time;
    /**
     * May be null when the key is absent; the product list's setData treats null as empty.
     */
    private List<CosmeticHistorySkuBean> skus;
    /**
     * Maps the JSON key store_address; lbs_url below is mapped the same way.
     */
    @SerializedName("store_address")
    private String storeAddress;
    @SerializedName("lbs_url")
    private String lbsUrl;


    public String getCustomer() {
        return customer;
    }

    /**
     * The date list opens this link in a web page when the location label is tapped.
     */
    public String getLbsUrl() {
        return lbsUrl;
    }

    public List<CosmeticHistorySkuBean> getSkus() {
        return skus;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getTime() {
        return time;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setLbsUrl(String lbsUrl) {
        this.lbsUrl = lbsUrl;
    }

    public void setSkus(List<CosmeticHistorySkuBean> skus) {
        this.skus = skus;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
