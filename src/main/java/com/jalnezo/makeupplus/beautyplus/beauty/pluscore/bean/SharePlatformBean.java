/*
 * Holds the parameters of one share request: target platform, content text, a screenshot area type
 * and its area parameters, settable through the constructor or the setters.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class SharePlatformBean extends BaseBean {

    private String plat;//指定分享的平台
    private String content;//分享内容
    /**
     * Boxed Integer, so an absent value stays null rather than 0; unboxing it into an int without
     * a check would throw.
     */
    private Integer areatype;//截图区域定制
    private String area;//截图参数

    public SharePlatformBean() {
    }

    public SharePlatformBean(String plat, String content, Integer areatype, String area) {
        this.plat = plat;
        this.content = content;
        this.areatype = areatype;
        this.area = area;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getAreatype() {
        return areatype;
    }

    public void setAreatype(Integer areatype) {
        this.areatype = areatype;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
