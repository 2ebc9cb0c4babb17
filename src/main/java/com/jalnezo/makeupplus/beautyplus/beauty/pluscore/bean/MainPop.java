/*
 * Describes a popup entry by id, with an icon type, icon text, a version string and a version type
 * code, stored as plain fields with direct accessors.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class MainPop extends BaseBean {
    private Long id;
    private Integer icon_type;
    private String icon_text;
    private Integer vertype;
    private String version;

    public MainPop() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public MainPop(Long id) {
        this.id = id;
    }

    /**
     * vertype arrives as a primitive int and is boxed into the Integer field, so this constructor
     * can never leave it null, unlike the other two.
     */
    public MainPop(Long id, Integer icon_type, String icon_text, int vertype, String version) {
        this.id = id;
        this.icon_type = icon_type;
        this.icon_text = icon_text;
        this.vertype = vertype;
        this.version = version;
    }

    public String getIcon_text() {
        return this.icon_text;
    }

    public Integer getIcon_type() {
        return this.icon_type;
    }

    public Long getId() {
        return this.id;
    }

    public String getVersion() {
        return this.version;
    }

    public Integer getVertype() {
        return this.vertype;
    }

    public void setIcon_text(String icon_text) {
        this.icon_text = icon_text;
    }

    public void setIcon_type(Integer icon_type) {
        this.icon_type = icon_type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVertype(Integer vertype) {
        this.vertype = vertype;
    }
}
