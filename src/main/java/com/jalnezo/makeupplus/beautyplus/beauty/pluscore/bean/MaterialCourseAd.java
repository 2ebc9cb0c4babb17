/*
 * Carries one record that ties a makeup id to a link, a picture and a min/max version range, all
 * held as given with no validation.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class MaterialCourseAd extends BaseBean {

    private String makeupId;
    private Integer id;
    private String url;
    private String pic;
    /**
     * Version bounds are plain strings that nothing here compares, so any ordering rule lives with
     * the caller.
     */
    private String minversion;
    private String maxversion;


    public MaterialCourseAd() {

    }

    /**
     * Takes every field in declaration order; id is boxed, so it may be null, unlike a primitive
     * id.
     */
    public MaterialCourseAd(String makeupId, Integer id, String url, String pic, String minversion, String maxversion) {
        this.makeupId = makeupId;
        this.id = id;
        this.url = url;
        this.pic = pic;
        this.minversion = minversion;
        this.maxversion = maxversion;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMakeupId() {
        return makeupId;
    }

    public void setMakeupId(String makeupId) {
        this.makeupId = makeupId;
    }

    public String getMaxversion() {
        return maxversion;
    }

    public void setMaxversion(String maxversion) {
        this.maxversion = maxversion;
    }

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
