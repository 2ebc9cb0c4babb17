/*
 * Describes one theme makeup category together with its nested makeups, forming a tree: each
 * category holds MakeupBean entries and each MakeupBean holds MakeupMaterialBean entries.
 * updateDBEntity copies the category's own fields into a ThemeMakeupCategory, and
 * MakeupBean.updateDBEntity copies a makeup into a ThemeMakeupConcrete. Neither method touches the
 * child lists, so each level has to be converted with its own method. Integer flags become
 * booleans only when they equal 1, and every copied field is overwritten without guards.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;

import java.util.List;

/**
 * 主题化妆分类bean
 */
public class ThemeMakeupCategoryBean extends BaseBean {

    /**
     * Copied straight into the entity's cover, alongside logo and thumbnail.
     */
    private String cover;
    /**
     * Only this plain desc becomes the entity's description; desc_en, desc_tw and desc_zh are not
     * part of the copy.
     */
    private String desc;
    private String desc_en;
    private String desc_tw;
    private String desc_zh;
    /**
     * A long that becomes the entity's category id.
     */
    private long id;
    /**
     * A value of 1 marks an AR category; any other value, including the default 0, maps to false.
     */
    private int is_ar_category;
    /**
     * Becomes the entity's isRecommend flag, which is true only for 1.
     */
    private int is_recommand;
    private String logo;
    /**
     * Copied to setIsMakeupCenterHot, true only for 1; its companion makeup_center_hot_sort goes
     * across unchanged.
     */
    private int makeup_center_hot;
    private int makeup_center_hot_sort;
    /**
     * Child makeups. updateDBEntity does not copy them, so each one has to be converted through
     * MakeupBean's own convert or update method.
     */
    private List<MakeupBean> makeups;
    /**
     * Becomes the entity's name; the localized name variants below are not part of the copy.
     */
    private String name;
    private String name_en;
    private String name_tw;
    private String name_zh;
    /**
     * Becomes the entity's theme makeup sort, while the plain sort field becomes its makeup center
     * sort; the names cross over, so check which setter reads which field before changing either.
     */
    private int self_tapping_sort;
    private int sort;
    /**
     * Copied as the entity's tab id; both the field and its setter use an int.
     */
    private int tab_id;
    private String thumbnail;

    /**
     * Returns a new entity filled by updateDBEntity; call updateDBEntity directly to refresh an
     * existing entity instead.
     */
    public ThemeMakeupCategory convertToDBEntity() {
        ThemeMakeupCategory themeMakeupCategory = new ThemeMakeupCategory();
        updateDBEntity(themeMakeupCategory);
        return themeMakeupCategory;
    }

    public String getCover() {
        return this.cover;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDesc_en() {
        return this.desc_en;
    }

    public String getDesc_tw() {
        return this.desc_tw;
    }

    public String getDesc_zh() {
        return this.desc_zh;
    }

    public long getId() {
        return this.id;
    }

    public int getIs_ar_category() {
        return this.is_ar_category;
    }

    public int getIs_recommand() {
        return this.is_recommand;
    }

    public String getLogo() {
        return this.logo;
    }

    public int getMakeup_center_hot() {
        return this.makeup_center_hot;
    }

    public int getMakeup_center_hot_sort() {
        return this.makeup_center_hot_sort;
    }

    /**
     * Returns the stored list reference, not a copy, so a caller's edits change this bean.
     */
    public List<MakeupBean> getMakeups() {
        return this.makeups;
    }

    public String getName() {
        return this.name;
    }

    public String getName_en() {
        return this.name_en;
    }

    public String getName_tw() {
        return this.name_tw;
    }

    public String getName_zh() {
        return this.name_zh;
    }

    public int getSelf_tapping_sort() {
        return this.self_tapping_sort;
    }

    public int getSort() {
        return this.sort;
    }

    public int getTab_id() {
        return this.tab_id;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setCover(String str) {
        this.cover = str;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    public void setDesc_en(String str) {
        this.desc_en = str;
    }

    public void setDesc_tw(String str) {
        this.desc_tw = str;
    }

    public void setDesc_zh(String str) {
        this.desc_zh = str;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_ar_category(int isArCategory) {
        this.is_ar_category = isArCategory;
    }

    public void setIs_recommand(int isRecommand) {
        this.is_recommand = isRecommand;
    }

    public void setLogo(String str) {
        this.logo = str;
    }

    public void setMakeup_center_hot(int makeupCenterHot) {
        this.makeup_center_hot = makeupCenterHot;
    }

    public void setMakeup_center_hot_sort(int makeupCenterHotSort) {
        this.makeup_center_hot_sort = makeupCenterHotSort;
    }

    /**
     * Stores the given list reference as it is.
     */
    public void setMakeups(List<MakeupBean> list) {
        this.makeups = list;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setName_en(String str) {
        this.name_en = str;
    }

    public void setName_tw(String str) {
        this.name_tw = str;
    }

    public void setName_zh(String str) {
        this.name_zh = str;
    }

    public void setSelf_tapping_sort(int selfTappingSort) {
        this.self_tapping_sort = selfTappingSort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTab_id(int tabId) {
        this.tab_id = tabId;
    }

    public void setThumbnail(String str) {
        this.thumbnail = str;
    }

    /**
     * Each field is written unconditionally, so a null name or cover on this bean is passed to the
     * entity as null. Flags become true only for an exact 1; for example, is_recommand 2 gives
     * false.
     */
    public void updateDBEntity(ThemeMakeupCategory themeMakeupCategory) {
        themeMakeupCategory.setCategoryId(getId());
        themeMakeupCategory.setName(getName());
        themeMakeupCategory.setDescription(getDesc());
        themeMakeupCategory.setIsRecommend(getIs_recommand() == 1);
        themeMakeupCategory.setThumbnail(getThumbnail());
        themeMakeupCategory.setIsArCategory(getIs_ar_category() == 1);
        themeMakeupCategory.setTabId(getTab_id());
        themeMakeupCategory.setIsMakeupCenterHot(getMakeup_center_hot() == 1);
        themeMakeupCategory.setMakeupCenterHotSort(getMakeup_center_hot_sort());
        themeMakeupCategory.setMakeupCenterSort(getSort());
        themeMakeupCategory.setThemeMakeupSort(getSelf_tapping_sort());
        themeMakeupCategory.setCover(getCover());
        themeMakeupCategory.setLogo(getLogo());
    }

    /**
     * One makeup inside a category, carrying its own material list. updateDBEntity copies it into
     * a ThemeMakeupConcrete. The boxed Integer fields can hold null and are passed through
     * unchanged, while the int flags default to 0 and therefore to false.
     */
    public static class MakeupBean extends BaseBean {
        private String ad_pic;
        private String ad_type;
        private String ad_url;
        /**
         * Boxed so that an absent value stays null instead of becoming 0; beauty, big_eyes, chin,
         * face_lift and nose are all passed to the entity as they are.
         */
        private Integer beauty;
        private Integer big_eyes;
        private Integer chin;
        private String cover;
        private Integer face_lift;
        private int filter;
        private int from_ar_category;
        /**
         * Becomes the entity's hot sort, separate from sort, which becomes its plain sort.
         */
        private int hot_sort;
        private int is_ar;
        /**
         * Like is_ar, is_limit_time and from_ar_category, this becomes a boolean that is true only
         * for 1.
         */
        private int is_half_face;
        private int is_has_music;
        private int is_limit_time;
        private int is_recommand;
        private int many_face;
        /**
         * A String here, unlike the long material_id of MakeupMaterialBean; it becomes the
         * entity's makeup id.
         */
        private String material_id;
        /**
         * The materials of this makeup. updateDBEntity does not copy them, so each one has to be
         * converted through MakeupMaterialBean.
         */
        private List<MakeupMaterialBean> materials;
        /**
         * Copied with minversion as the entity's max and min version.
         */
        private String maxversion;
        private String minversion;
        private Integer nose;
        private String pop_pic;
        private int real_filter;
        private String show_maxversion;
        private String show_minversion;
        private int sort;
        /**
         * Becomes the entity's isSupportReal flag, which is true only for 1.
         */
        private int support_real;
        private String thumbnail;
        private String tips;
        /**
         * Becomes the entity's name; the localized title variants are not part of the copy.
         */
        private String title;
        private String title_en;
        private String title_tw;
        private String title_zh;
        /**
         * Copied unchanged as the entity's update version.
         */
        private int update_version;

        /**
         * Returns a new ThemeMakeupConcrete filled by updateDBEntity.
         */
        public ThemeMakeupConcrete convertToDBEntity() {
            ThemeMakeupConcrete themeMakeupConcrete = new ThemeMakeupConcrete();
            updateDBEntity(themeMakeupConcrete);
            return themeMakeupConcrete;
        }

        public String getAd_pic() {
            return this.ad_pic;
        }

        public String getAd_type() {
            return this.ad_type;
        }

        public String getAd_url() {
            return this.ad_url;
        }

        public Integer getBeauty() {
            return this.beauty;
        }

        public Integer getBig_eyes() {
            return this.big_eyes;
        }

        public Integer getChin() {
            return this.chin;
        }

        public String getCover() {
            return this.cover;
        }

        public Integer getFace_lift() {
            return this.face_lift;
        }

        public int getFilter() {
            return this.filter;
        }

        public int getFrom_ar_category() {
            return this.from_ar_category;
        }

        public int getHot_sort() {
            return this.hot_sort;
        }

        public int getIs_ar() {
            return this.is_ar;
        }

        public int getIs_half_face() {
            return this.is_half_face;
        }

        public int getIs_has_music() {
            return this.is_has_music;
        }

        public int getIs_limit_time() {
            return this.is_limit_time;
        }

        public int getIs_recommand() {
            return this.is_recommand;
        }

        public int getMany_face() {
            return this.many_face;
        }

        public String getMaterial_id() {
            return this.material_id;
        }

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<MakeupMaterialBean> getMaterials() {
            return this.materials;
        }

        public String getMaxversion() {
            return this.maxversion;
        }

        public String getMinversion() {
            return this.minversion;
        }

        public Integer getNose() {
            return this.nose;
        }

        public String getPop_pic() {
            return this.pop_pic;
        }

        public int getReal_filter() {
            return this.real_filter;
        }

        public String getShow_maxversion() {
            return this.show_maxversion;
        }

        public String getShow_minversion() {
            return this.show_minversion;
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

        public String getTips() {
            return this.tips;
        }

        public String getTitle() {
            return this.title;
        }

        public String getTitle_en() {
            return this.title_en;
        }

        public String getTitle_tw() {
            return this.title_tw;
        }

        public String getTitle_zh() {
            return this.title_zh;
        }

        public int getUpdate_version() {
            return this.update_version;
        }

        public void setAd_pic(String str) {
            this.ad_pic = str;
        }

        public void setAd_type(String str) {
            this.ad_type = str;
        }

        public void setAd_url(String str) {
            this.ad_url = str;
        }

        public void setBeauty(Integer num) {
            this.beauty = num;
        }

        public void setBig_eyes(Integer num) {
            this.big_eyes = num;
        }

        public void setChin(Integer num) {
            this.chin = num;
        }

        public void setCover(String str) {
            this.cover = str;
        }

        public void setFace_lift(Integer num) {
            this.face_lift = num;
        }

        public void setFilter(int filter) {
            this.filter = filter;
        }

        public void setFrom_ar_category(int fromArCategory) {
            this.from_ar_category = fromArCategory;
        }

        public void setHot_sort(int hotSort) {
            this.hot_sort = hotSort;
        }

        public void setIs_ar(int isAr) {
            this.is_ar = isAr;
        }

        public void setIs_half_face(int isHalfFace) {
            this.is_half_face = isHalfFace;
        }

        public void setIs_has_music(int isHasMusic) {
            this.is_has_music = isHasMusic;
        }

        public void setIs_limit_time(int isLimitTime) {
            this.is_limit_time = isLimitTime;
        }

        public void setIs_recommand(int isRecommand) {
            this.is_recommand = isRecommand;
        }

        public void setMany_face(int manyFace) {
            this.many_face = manyFace;
        }

        public void setMaterial_id(String str) {
            this.material_id = str;
        }

        public void setMaterials(List<MakeupMaterialBean> list) {
            this.materials = list;
        }

        public void setMaxversion(String str) {
            this.maxversion = str;
        }

        public void setMinversion(String str) {
            this.minversion = str;
        }

        public void setNose(Integer num) {
            this.nose = num;
        }

        public void setPop_pic(String str) {
            this.pop_pic = str;
        }

        public void setReal_filter(int realFilter) {
            this.real_filter = realFilter;
        }

        public void setShow_maxversion(String str) {
            this.show_maxversion = str;
        }

        public void setShow_minversion(String str) {
            this.show_minversion = str;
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

        public void setTips(String str) {
            this.tips = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setTitle_en(String str) {
            this.title_en = str;
        }

        public void setTitle_tw(String str) {
            this.title_tw = str;
        }

        public void setTitle_zh(String str) {
            this.title_zh = str;
        }

        public void setUpdate_version(int updateVersion) {
            this.update_version = updateVersion;
        }

        /**
         * Overwrites the concrete entity from this bean without any guards, and leaves out the
         * nested materials.
         */
        public void updateDBEntity(ThemeMakeupConcrete themeMakeupConcrete) {
            boolean z = true;
            themeMakeupConcrete.setMakeupId(getMaterial_id());
            themeMakeupConcrete.setName(getTitle());
            themeMakeupConcrete.setThumbnail(getThumbnail());
            // This flag and the boolean flags on the following lines are true only for an exact 1;
            // 0 or any other value gives false.
            themeMakeupConcrete.setIsRecommend(getIs_recommand() == 1);
            themeMakeupConcrete.setMaxVersion(getMaxversion());
            themeMakeupConcrete.setMinVersion(getMinversion());
            // filter feeds the makeup alpha and real_filter feeds the real-time alpha, whereas
            // MakeupMaterialBean copies the same keys as plain filter values.
            themeMakeupConcrete.setMakeupAlpha(getFilter());
            themeMakeupConcrete.setRealTimeAlpha(getReal_filter());
            themeMakeupConcrete.setUpdateVersion(getUpdate_version());
            themeMakeupConcrete.setSort(getSort());
            themeMakeupConcrete.setHotSort(getHot_sort());
            themeMakeupConcrete.setIsSupportReal(getSupport_real() == 1);
            themeMakeupConcrete.setIsTimeLimit(getIs_limit_time() == 1);
            themeMakeupConcrete.setIsAR(getIs_ar() == 1);
            themeMakeupConcrete.setIsHalfFace(getIs_half_face() == 1);
            themeMakeupConcrete.setIsFromArCategory(getFrom_ar_category() == 1);
            // The boxed face values are passed as they are, null included.
            themeMakeupConcrete.setBeautySkin(getBeauty());
            themeMakeupConcrete.setFaceLift(getFace_lift());
            themeMakeupConcrete.setBigEyes(getBig_eyes());
            themeMakeupConcrete.setChin(getChin());
            themeMakeupConcrete.setNose(getNose());
            // z starts true and is cleared unless is_has_music is exactly 1, so 0 and 2 both give
            // false.
            if (getIs_has_music() != 1) {
                z = false;
            }
            themeMakeupConcrete.setHasMusic(z);
            themeMakeupConcrete.setTips(getTips());
            // Passed as the raw int rather than reduced to a boolean like the is_ flags.
            themeMakeupConcrete.setManyFace(getMany_face());
            themeMakeupConcrete.setPopPic(getPop_pic());
            themeMakeupConcrete.setCover(getCover());
            themeMakeupConcrete.setAdPic(getAd_pic());
            themeMakeupConcrete.setAdUrl(getAd_url());
            themeMakeupConcrete.setAdType(getAd_type());
        }
    }
}
