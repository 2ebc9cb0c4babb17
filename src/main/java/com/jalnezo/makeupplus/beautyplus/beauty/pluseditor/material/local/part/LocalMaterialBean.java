/*
 * Holds one makeup material entry read from the bundled part JSON: string ids, a cover color,
 * titles in three languages, an icon name, an update version and a support string.
 * LocalMaterialParseUtil.saveMaterials copies most of these values onto a ThemeMakeupMaterial
 * record through the getters.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

/**
 * 本地美妆素材Bean
 */
@SuppressWarnings("unused")
public class LocalMaterialBean extends BaseBean {

    /**
     * Kept as a string; saveMaterials parses it with Long.parseLong and skips the entry when that
     * fails, so "1001" becomes 1001L while a null or "abc" id is dropped.
     */
    private String ID;	// 素材ID
    private String StaticsID;	// 统计ID
    private String CoverColor;	// 素材色值
    /**
     * Only one of the three titles is used per run: saveMaterials takes Title_zh for language type
     * 1, Title_tw for 2 and Title_en for any other value.
     */
    private String Title_en;
    private String Title_zh;
    private String Title_tw;
    private String Icon;	// Icon图名称
    /**
     * saveMaterials does not copy this value; a newly created record gets update version 0
     * instead.
     */
    private int update_version;
    private String support_real;


    public String getCoverColor() {
        return CoverColor;
    }

    public String getID() {
        return ID;
    }

    public String getIcon() {
        return Icon;
    }

    public String getStaticsID() {
        return StaticsID;
    }

    public String getSupport_real() {
        return support_real;
    }

    public String getTitle_en() {
        return Title_en;
    }

    public String getTitle_tw() {
        return Title_tw;
    }

    public String getTitle_zh() {
        return Title_zh;
    }

    public int getUpdate_version() {
        return update_version;
    }

    public void setCoverColor(String coverColor) {
        CoverColor = coverColor;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setStaticsID(String staticsID) {
        StaticsID = staticsID;
    }

    public void setSupport_real(String support_real) {
        this.support_real = support_real;
    }

    public void setTitle_en(String title_en) {
        Title_en = title_en;
    }

    public void setTitle_tw(String title_tw) {
        Title_tw = title_tw;
    }

    public void setTitle_zh(String title_zh) {
        Title_zh = title_zh;
    }

    public void setUpdate_version(int update_version) {
        this.update_version = update_version;
    }
}
