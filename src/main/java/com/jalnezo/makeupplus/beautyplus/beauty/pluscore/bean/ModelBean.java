/*
 * Holds a url with a min and max version string and nothing else. It has only the implicit
 * no-argument constructor, so every field starts null until a setter fills it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class ModelBean extends BaseBean {

    private String maxversion;

    private String minversion;

    private String url;

    public String getMaxversion() {
        return this.maxversion;
    }

    public String getMinversion() {
        return this.minversion;
    }

    public String getUrl() {
        return this.url;
    }

    public void setMaxversion(String maxversion) {
        this.maxversion = maxversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
