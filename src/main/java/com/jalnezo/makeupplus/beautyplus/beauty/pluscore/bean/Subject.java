/*
 * Carousel subject bean. sort is a plain int with no comparator here, so ordering by it is left to
 * the caller, and id is a boxed Long that may be null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * Try-on subject shown in the home carousel, ordered by sort.
 */
public class Subject extends BaseBean {
    private Long id;
    private String pic;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
