/*
 * Carries one product's detail: brand fields, category, price and coin text, description,
 * available colors and eyebrow shapes, version bounds, a default picture, and a zip URL with its
 * md5. Every field is private with a plain getter and setter, and no method validates or converts
 * a value.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;

import java.util.List;

public class ProductDetail extends BaseBean {
    /**
     * Field names stay in snake_case and the accessors repeat them, as in getBrand_id, so renaming
     * a field means renaming its getter and setter with it.
     */
    private String brand_id;

    private String brand_logo;

    private String brand_name;

    private String category_id;

    /**
     * coin and price are kept as Strings; nothing here parses them into numbers.
     */
    private String coin;

    /**
     * colors and eyebrows stay null until set, and their getters return the stored list itself
     * rather than a copy.
     */
    private List<ProductColor> colors;

    private String descript;

    private List<ProductShape> eyebrows;

    /**
     * id is a long while product_id is a separate String; nothing here keeps the two in step.
     */
    private long id;

    /**
     * maxversion and minversion are plain Strings; no comparison against an app version happens in
     * this class.
     */
    private String maxversion;

    private String default_pic;

    /**
     * md5 and zipurl are stored independently, with no check here that one matches the other.
     */
    private String md5;

    private String minversion;

    private String name;

    private String price;

    private String product_id;

    private String taobao_id;

    private String zipurl;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public List<ProductColor> getColors() {
        return colors;
    }

    public void setColors(List<ProductColor> colors) {
        this.colors = colors;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public List<ProductShape> getEyebrows() {
        return eyebrows;
    }

    public void setEyebrows(List<ProductShape> eyebrows) {
        this.eyebrows = eyebrows;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMaxversion() {
        return maxversion;
    }

    public void setMaxversion(String maxversion) {
        this.maxversion = maxversion;
    }

    public String getDefault_pic() {
        return default_pic;
    }

    public void setDefault_pic(String default_pic) {
        this.default_pic = default_pic;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTaobao_id() {
        return taobao_id;
    }

    public void setTaobao_id(String taobao_id) {
        this.taobao_id = taobao_id;
    }

    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }
}
