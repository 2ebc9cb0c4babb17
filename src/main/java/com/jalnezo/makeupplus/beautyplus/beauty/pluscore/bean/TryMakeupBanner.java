/*
 * Mutable bean for one banner: a nullable Long id, an image string, a link string and an int sort
 * key. An unset sort stays 0, so every banner lacking one shares the same key.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * Try-on home banner, ordered by sort.
 */
public class TryMakeupBanner extends BaseBean {
    private Long id;
    private String pic;
    private String url;
    private int sort;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
