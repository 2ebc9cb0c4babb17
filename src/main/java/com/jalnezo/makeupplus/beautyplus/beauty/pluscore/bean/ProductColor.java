/*
 * Stores one color option of a product as a greenDAO entity, keyed by id and linked to a product
 * through pro_id and optionally to a category. Besides display fields such as code, name,
 * thumbnail, effect color, sort position and default intensity, it keeps a light color string, a
 * gloss alpha and a list of color strings. After __setDaoSession it can delete, refresh and update
 * itself and lazily load its EyeBrow list. Without a session, those calls throw DaoException.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductColorDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ProductColor extends BaseBean {

    private String code;
    private String color;
    private String color_id;
    /**
     * Boxed, so a color may have no category, while pro_id and id are primitives that read as 0
     * when unset.
     */
    private Long category_id;
    private long pro_id;
    private long id;
    private int sort;
    private String effect_color;
    private String name;
    private String url;
    private String thumbnail;
    private String pro_pic;
    private int default_intensity;
    private String color_type;

    /**
     * The capitalised names stand as they are; the constructor and setters take lower-case
     * parameters and assign them here.
     */
    private String LightColorRGBA;
    private int GlossAlpha;

    /**
     * Filled through the constructor or setColors, unlike eyebrow, which is only loaded through
     * the DAO session.
     */
    private List<String> colors;


    private List<EyeBrow> eyebrow;

    /** Used to resolve relations */
    private transient BeanDaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductColorDao myDao;

    public ProductColor() {
    }

    /**
     * Leaves eyebrow null until the first getEyebrow call. Argument order differs from field
     * order, so callers must match it exactly.
     */
    public ProductColor(long id, String color_id, long pro_id, Long category_id, String code, String color, String effect_color, String name, String thumbnail, String pro_pic, int sort, String url, int default_intensity, String color_type, String lightColorRGBA, int glossAlpha, List<String> colors) {
        this.id = id;
        this.color_id = color_id;
        this.pro_id = pro_id;
        this.category_id = category_id;
        this.code = code;
        this.color = color;
        this.effect_color = effect_color;
        this.name = name;
        this.thumbnail = thumbnail;
        this.pro_pic = pro_pic;
        this.sort = sort;
        this.url = url;
        this.default_intensity = default_intensity;
        this.color_type = color_type;
        this.LightColorRGBA = lightColorRGBA;
        this.GlossAlpha = glossAlpha;
        this.colors = colors;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which detaches the entity so that delete, refresh and
        // update throw.
        myDao = daoSession != null ? daoSession.getProductColorDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getCategory_id() {
        return this.category_id;
    }

    public String getCode() {
        return this.code;
    }

    public String getColor() {
        return this.color;
    }

    public String getColor_id() {
        return this.color_id;
    }

    public String getColor_type() {
        return this.color_type;
    }

    public List<String> getColors() {
        return this.colors;
    }

    public int getDefault_intensity() {
        return this.default_intensity;
    }

    public String getEffect_color() {
        return this.effect_color;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EyeBrow> getEyebrow() {
        if (eyebrow == null) {
            BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Looks up eyebrows by this color's own id, not pro_id. The query runs outside the
            // lock and only the first stored result is kept, so every caller sees one list until
            // resetEyebrow.
            List<EyeBrow> eyebrowNew = daoSession.getEyeBrowDao().queryForColor(id);
            synchronized (this) {
                if (eyebrow == null) {
                    eyebrow = eyebrowNew;
                }
            }
        }
        return eyebrow;
    }

    public int getGlossAlpha() {
        return this.GlossAlpha;
    }

    public long getId() {
        return this.id;
    }

    public String getLightColorRGBA() {
        return this.LightColorRGBA;
    }

    public String getName() {
        return this.name;
    }

    public long getPro_id() {
        return this.pro_id;
    }

    public String getPro_pic() {
        return this.pro_pic;
    }

    public int getSort() {
        return this.sort;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEyebrow() {
        // Lists already returned are not cleared; only the next getEyebrow call fetches fresh
        // data.
        eyebrow = null;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public void setColor_type(String color_type) {
        this.color_type = color_type;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getColors.
     */
    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public void setDefault_intensity(int default_intensity) {
        this.default_intensity = default_intensity;
    }

    public void setEffect_color(String effect_color) {
        this.effect_color = effect_color;
    }

    public void setGlossAlpha(int glossAlpha) {
        this.GlossAlpha = glossAlpha;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLightColorRGBA(String lightColorRGBA) {
        this.LightColorRGBA = lightColorRGBA;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPro_id(long pro_id) {
        this.pro_id = pro_id;
    }

    public void setPro_pic(String pro_pic) {
        this.pro_pic = pro_pic;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Same guard as delete and refresh: an entity that never got a session, or got null,
        // throws here before any write.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
