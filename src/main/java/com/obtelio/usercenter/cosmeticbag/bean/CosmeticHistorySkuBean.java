/*
 * Holds one product's strings exactly as the answer gives them. Price stays text and is never
 * parsed. Each getter returns its field, null when the key was absent.
 */
package com.obtelio.usercenter.cosmeticbag.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One product of a cosmetic bag entry. coin is the currency symbol as HTML; url the shop link;
 * pid the try-on product id.
 */
public class CosmeticHistorySkuBean {
    private String name;
    private String cid;
    private String pid;
    /**
     * The answer uses snake_case for these two keys; the other fields are read under their own
     * names.
     */
    @SerializedName("brand_name")
    private String brandName;
    @SerializedName("color_name")
    private String colorName;
    private String url;
    private String picture;
    private String coin;
    private String price;

    public String getName() {
        return name;
    }

    public String getCid() {
        return cid;
    }

    public String getPid() {
        return pid;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getColorName() {
        return colorName;
    }

    public String getUrl() {
        return url;
    }

    public String getPicture() {
        return picture;
    }

    public String getCoin() {
        return coin;
    }

    public String getPrice() {
        return price;
    }
}
