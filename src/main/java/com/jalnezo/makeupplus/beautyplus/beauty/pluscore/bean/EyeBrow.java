/*
 * Models an eyebrow setting that greenDAO persists: intensity values, their pre-set counterparts,
 * string lists of each, and a to-one link to a ProductColor through p_id. After __setDaoSession
 * attaches a session, delete, refresh and update forward to the EyeBrowDao, and getProductColor
 * loads the linked color on demand. Without a session these calls throw DaoException.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.EyeBrowDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class EyeBrow extends BaseBean {

    /**
     * Boxed Long key, separate from the primitive id below; the constructor and setters set the
     * two independently.
     */
    private Long eyebrow_id;
    private long id;
    private int intensity;
    private int pre_intensity;
    private Long p_id;
    private List<String> intensities;
    private List<String> pre_intensities;
    /**
     * Remembers which p_id the cached productColor was loaded for. It is transient, so it is null
     * after construction, and that forces the first load.
     */
    private transient Long productColor__resolvedKey;

    private transient EyeBrowDao myDao;
    private ProductColor productColor;
    private transient BeanDaoSession daoSession;

    public EyeBrow() {
    }

    public EyeBrow(Long eyebrow_id, long id, int intensity, int pre_intensity, Long p_id, List<String> intensities, List<String> pre_intensities) {
        this.eyebrow_id = eyebrow_id;
        this.id = id;
        this.intensity = intensity;
        this.pre_intensity = pre_intensity;
        this.p_id = p_id;
        this.intensities = intensities;
        this.pre_intensities = pre_intensities;
    }

    public void __setDaoSession(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEyeBrowDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getEyebrow_id() {
        return this.eyebrow_id;
    }

    public long getId() {
        return this.id;
    }

    public List<String> getIntensities() {
        return intensities;
    }

    public int getIntensity() {
        return this.intensity;
    }

    public Long getP_id() {
        return this.p_id;
    }

    public List<String> getPre_intensities() {
        return this.pre_intensities;
    }

    public int getPre_intensity() {
        return pre_intensity;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ProductColor getProductColor() {
        Long __key = this.p_id;
        // The cache is reused only while p_id still equals the resolved key. For example, after
        // setP_id changes p_id from 5 to 7, the next call reloads instead of returning the color
        // for 5.
        if (productColor__resolvedKey == null || !productColor__resolvedKey.equals(__key)) {
            final BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductColor productColorNew = daoSession.getProductColorDao().load(__key);
            // The load happens outside the lock. The field and its key are then stored together,
            // so another thread never sees a color paired with the wrong key.
            synchronized (this) {
                productColor = productColorNew;
                productColor__resolvedKey = __key;
            }
        }
        return productColor;
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Data changes in the database will be applied to this entity.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setEyebrow_id(Long eyebrow_id) {
        this.eyebrow_id = eyebrow_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntensities(List<String> intensities) {
        this.intensities = intensities;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setP_id(Long p_id) {
        this.p_id = p_id;
    }

    public void setPre_intensities(List<String> pre_intensities) {
        this.pre_intensities = pre_intensities;
    }

    public void setPre_intensity(int pre_intensity) {
        this.pre_intensity = pre_intensity;
    }

    /**
     * Updates the object, the p_id foreign key and the resolved key together, so a following
     * getProductColor returns the given color without loading it. Passing null sets p_id and the
     * resolved key to null, which makes the next getProductColor query again.
     */
    public void setProductColor(ProductColor productColor) {
        synchronized (this) {
            this.productColor = productColor;
            p_id = productColor == null ? null : productColor.getId();
            productColor__resolvedKey = p_id;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
