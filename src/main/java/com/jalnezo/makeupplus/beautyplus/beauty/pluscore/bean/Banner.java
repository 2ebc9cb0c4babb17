/*
 * Serializable banner bean with a getter and setter for each field. The version bounds are kept as
 * strings, so any comparison with the running version is left to the caller.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * Home banner: picture, link and the app version range it shows for. type tells the banner group
 * (1 home, 5 cosmetic bag, 7 Halloween).
 */
public class Banner extends BaseBean {
    private long id;
    private String pic;
    private String url;
    private String minversion;
    private String maxversion;
    /**
     * A plain int with no enum guarding it, so unknown values pass through unchanged.
     */
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public String getMaxversion() {
        return maxversion;
    }

    public void setMaxversion(String maxversion) {
        this.maxversion = maxversion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
