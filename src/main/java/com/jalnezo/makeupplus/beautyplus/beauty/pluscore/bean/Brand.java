/*
 * Brand bean with a getter and setter for each field. syncFromServer lets a stored row take the
 * server's display fields without touching its own identity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * Try-on brand. id is the local row; brand_id is the server id. type is 1 for the home brands and 0
 * for the all-brands list, so one brand may be stored once per type.
 */
public class Brand extends BaseBean {
    /**
     * Boxed Long, so it may be null, unlike brand_id, which defaults to 0.
     */
    private Long id;
    private long brand_id;
    private String name;
    private String logo;
    private String banner;
    private String descript;
    private int type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(long brand_id) {
        this.brand_id = brand_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Copies the server fields; the local id and type are kept.
     */
    public void syncFromServer(Brand brand) {
        // Example: a stored row with id 7 and type 1, synced from a server Brand with a new logo,
        // keeps id 7 and type 1 and takes the new name, logo, banner and descript. brand_id is not
        // copied either.
        name = brand.name;
        logo = brand.logo;
        banner = brand.banner;
        descript = brand.descript;
    }
}
