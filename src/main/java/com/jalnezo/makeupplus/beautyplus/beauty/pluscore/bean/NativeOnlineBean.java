/*
 * Describes one downloadable package: an id, an archive path, an md5, a bins name and list, a
 * download status and a category id. It is plain data whose setters store values as given.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import java.util.List;

public class NativeOnlineBean extends BaseBean {

    /**
     * Not set by the six-argument constructor, so it stays null until setBins is called.
     */
    private List<String> bins;
    private String binsName;
    private int downStatus;
    private long id;
    private int category_id;
    private String zip_path;
    private String md5;

    public NativeOnlineBean() {
    }

    public NativeOnlineBean(long id, String zip_path, String md5, String binsName, int downStatus, int category_id) {
        this.id = id;
        this.zip_path = zip_path;
        this.md5 = md5;
        this.binsName = binsName;
        this.downStatus = downStatus;
        this.category_id = category_id;
    }

    public List<String> getBins() {
        return this.bins;
    }

    public String getBinsName() {
        return this.binsName;
    }

    public int getCategory_id() {
        return category_id;
    }

    public int getDownStatus() {
        return this.downStatus;
    }


    /**
     * Boxes the primitive field, so it never returns null; an unset id comes back as 0.
     */
    public Long getId() {
        return id;
    }

    public String getMd5() {
        return this.md5;
    }


    public String getZip_path() {
        return this.zip_path;
    }


    public void setBins(List<String> bins) {
        this.bins = bins;
    }

    public void setBinsName(String binsName) {
        this.binsName = binsName;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException. A non-null value ends up
     * the same as through the long overload.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }


    public void setZip_path(String zip_path) {
        this.zip_path = zip_path;
    }

}
