/*
 * Holds one makeup material record and copies it into a ThemeMakeupMaterial entity. Each convert
 * method creates a new entity and passes it to the matching update method, and the update methods
 * can also refresh an entity that already exists, in place. The selfie path runs the general copy
 * first and then adds the selfie sort and thumbnail. Integer flags become booleans only when they
 * equal 1. Two entity fields, the thumbnail and the update flag, are guarded, so the entity's
 * existing state can win over this bean.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

/**
 * 化妆素材bean
 */
public class MakeupMaterialBean extends BaseBean {
    private String ad_pic;
    private String ad_url;
    private String color;
    private String down_url;
    private int filter;
    private int follow_facelift;
    private int is_recommended;
    /**
     * A long that is copied as the entity's material id.
     */
    private long material_id;
    private String maxversion;
    private String minversion;
    private int mouthType;
    /**
     * Used twice: it is stored raw as the part position, and it is mapped through PartPosition.get
     * to give the native position value.
     */
    private int position;
    private int real_filter;
    private int removeEyebrow;
    /**
     * Read only by updateDBEntityForSelfie, where it becomes the real thumbnail.
     */
    private String selfie_thumb;
    private int show;
    private int single_sort;
    private int single_type;
    /**
     * Read only by updateDBEntityForSelfie, where it becomes the real sort.
     */
    private int sort;
    private int support_real;
    private String thumbnail;
    private String title;
    private String update_flag;
    private int update_version;

    /**
     * The guards in updateDBEntity see the new entity's initial isLocal and update flag values, so
     * the result depends on ThemeMakeupMaterial's defaults.
     */
    public ThemeMakeupMaterial convertDBEntity() {
        ThemeMakeupMaterial themeMakeupMaterial = new ThemeMakeupMaterial();
        updateDBEntity(themeMakeupMaterial);
        return themeMakeupMaterial;
    }

    public ThemeMakeupMaterial convertDBEntityForSelfie() {
        ThemeMakeupMaterial themeMakeupMaterial = new ThemeMakeupMaterial();
        updateDBEntityForSelfie(themeMakeupMaterial);
        return themeMakeupMaterial;
    }

    public String getAd_pic() {
        return this.ad_pic;
    }

    public String getAd_url() {
        return this.ad_url;
    }

    public String getColor() {
        return this.color;
    }

    public String getDown_url() {
        return this.down_url;
    }

    public int getFilter() {
        return this.filter;
    }

    public int getFollow_facelift() {
        return this.follow_facelift;
    }

    public int getIs_recommended() {
        return this.is_recommended;
    }

    public long getMaterial_id() {
        return this.material_id;
    }

    public String getMaxversion() {
        return this.maxversion;
    }

    public String getMinversion() {
        return this.minversion;
    }

    public int getMouthType() {
        return this.mouthType;
    }

    public int getPosition() {
        return this.position;
    }

    public int getReal_filter() {
        return this.real_filter;
    }

    public int getRemoveEyebrow() {
        return this.removeEyebrow;
    }

    public String getSelfie_thumb() {
        return this.selfie_thumb;
    }

    public int getShow() {
        return this.show;
    }

    public int getSingle_sort() {
        return this.single_sort;
    }

    public int getSingle_type() {
        return this.single_type;
    }

    public int getSort() {
        return this.sort;
    }

    public int getSupport_real() {
        return this.support_real;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUpdate_flag() {
        return this.update_flag;
    }

    public int getUpdate_version() {
        return this.update_version;
    }

    public void setAd_pic(String str) {
        this.ad_pic = str;
    }

    public void setAd_url(String str) {
        this.ad_url = str;
    }

    public void setColor(String str) {
        this.color = str;
    }

    public void setDown_url(String str) {
        this.down_url = str;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setFollow_facelift(int followFacelift) {
        this.follow_facelift = followFacelift;
    }

    public void setIs_recommended(int isRecommended) {
        this.is_recommended = isRecommended;
    }

    public void setMaterial_id(long materialId) {
        this.material_id = materialId;
    }

    public void setMaxversion(String str) {
        this.maxversion = str;
    }

    public void setMinversion(String str) {
        this.minversion = str;
    }

    public void setMouthType(int mouthType) {
        this.mouthType = mouthType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReal_filter(int realFilter) {
        this.real_filter = realFilter;
    }

    public void setRemoveEyebrow(int removeEyebrow) {
        this.removeEyebrow = removeEyebrow;
    }

    public void setSelfie_thumb(String str) {
        this.selfie_thumb = str;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setSingle_sort(int singleSort) {
        this.single_sort = singleSort;
    }

    public void setSingle_type(int singleType) {
        this.single_type = singleType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSupport_real(int supportReal) {
        this.support_real = supportReal;
    }

    public void setThumbnail(String str) {
        this.thumbnail = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setUpdate_flag(String str) {
        this.update_flag = str;
    }

    public void setUpdate_version(int updateVersion) {
        this.update_version = updateVersion;
    }

    /**
     * Writes this bean's values into the caller's entity, which sees the changes directly. Every
     * field is overwritten except the thumbnail and the update flag, which are guarded below.
     */
    public void updateDBEntity(ThemeMakeupMaterial themeMakeupMaterial) {
        boolean z = true;
        themeMakeupMaterial.setMaterialId(getMaterial_id());
        themeMakeupMaterial.setPartPosition(getPosition());
        themeMakeupMaterial.setNativePosition(PartPosition.get(getPosition()).getNativeValue());
        themeMakeupMaterial.setTitle(getTitle());
        themeMakeupMaterial.setColor(getColor());
        themeMakeupMaterial.setDownUrl(getDown_url());
        themeMakeupMaterial.setUpdateVersion(getUpdate_version());
        // Only an exact 1 maps to true, here and for is_recommended on the next line; 0, 2 or any
        // other value gives false.
        themeMakeupMaterial.setNeedShow(getShow() == 1);
        themeMakeupMaterial.setIsRecommend(getIs_recommended() == 1);
        themeMakeupMaterial.setMinVersion(getMinversion());
        themeMakeupMaterial.setMaxVersion(getMaxversion());
        themeMakeupMaterial.setFilter(getFilter());
        themeMakeupMaterial.setRealFilter(getReal_filter());
        // The bean's thumbnail is written only when CategoryUtil.getValue gives false for the
        // entity's isLocal flag; otherwise the entity keeps its current thumbnail.
        if (!CategoryUtil.getValue(Boolean.valueOf(themeMakeupMaterial.getIsLocal()))) {
            themeMakeupMaterial.setThumbnail(getThumbnail());
        }
        // Once the entity's update flag is "-1" it sticks and this bean's update_flag is ignored.
        // Because equals is called on the literal, a null flag on the entity counts as not equal
        // and is overwritten.
        if (!"-1".equals(themeMakeupMaterial.getUpdateFlag())) {
            themeMakeupMaterial.setUpdateFlag(getUpdate_flag());
        }
        themeMakeupMaterial.setSingleType(getSingle_type());
        themeMakeupMaterial.setSingleSort(getSingle_sort());
        themeMakeupMaterial.setAdPic(getAd_pic());
        themeMakeupMaterial.setAdUrl(getAd_url());
        // z starts true and is cleared unless follow_facelift is exactly 1, so 0 and 2 both give
        // false.
        if (getFollow_facelift() != 1) {
            z = false;
        }
        themeMakeupMaterial.setFollowFaceLift(z);
    }

    /**
     * The general copy runs first, and the selfie-only real sort and real thumbnail are then added
     * on top of it.
     */
    public void updateDBEntityForSelfie(ThemeMakeupMaterial themeMakeupMaterial) {
        updateDBEntity(themeMakeupMaterial);
        themeMakeupMaterial.setRealSort(getSort());
        themeMakeupMaterial.setRealThumbnail(getSelfie_thumb());
    }
}
