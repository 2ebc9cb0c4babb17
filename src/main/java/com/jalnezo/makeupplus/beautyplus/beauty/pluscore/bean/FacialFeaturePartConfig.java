/*
 * Links a facial feature part, by facialFeatureId, to a ThemeMakeupMaterial through the primitive
 * partMaterialId, and also stores an affiliatedMaterialId. As a greenDAO entity it needs
 * __setDaoSession before delete, refresh, update or loading the material; without it, each of
 * these throws DaoException. The material is loaded on demand and cached against the key it was
 * loaded for.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.FacialFeaturePartConfigDao;

import org.greenrobot.greendao.DaoException;

public class FacialFeaturePartConfig extends BaseBean {
    private Long configId;
    /**
     * Primitive long foreign key, so it cannot be null; this is why setThemeMakeupMaterial rejects
     * null instead of clearing the link.
     */
    private long partMaterialId;
    private String facialFeatureId;
    private long affiliatedMaterialId;

    private ThemeMakeupMaterial themeMakeupMaterial;
    /**
     * Holds the partMaterialId that the cached material belongs to; null means nothing has been
     * resolved yet.
     */
    private transient Long themeMakeupMaterial__resolvedKey;

    private transient FacialFeaturePartConfigDao myDao;
    private transient BeanDaoSession daoSession;

    public FacialFeaturePartConfig() {
    }

    public FacialFeaturePartConfig(Long configId, long partMaterialId, String facialFeatureId, long affiliatedMaterialId) {
        this.configId = configId;
        this.partMaterialId = partMaterialId;
        this.facialFeatureId = facialFeatureId;
        this.affiliatedMaterialId = affiliatedMaterialId;
    }
    public void __setDaoSession(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFacialFeaturePartConfigDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public long getAffiliatedMaterialId() {
        return this.affiliatedMaterialId;
    }

    public Long getConfigId() {
        return configId;
    }

    public String getFacialFeatureId() {
        return facialFeatureId;
    }

    public long getPartMaterialId() {
        return this.partMaterialId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ThemeMakeupMaterial getThemeMakeupMaterial() {
        long __key = this.partMaterialId;
        // The Long is unboxed for the != comparison, which cannot fail here because the null case
        // is tested first. For example, a resolved key of 3 with a partMaterialId of 4 triggers a
        // fresh load by 4.
        if (themeMakeupMaterial__resolvedKey == null || themeMakeupMaterial__resolvedKey != __key) {
            final BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ThemeMakeupMaterial themeMakeupMaterialNew = daoSession.getThemeMakeupMaterialDao().load(__key);
            // Material and key are stored together under the lock, so they always match.
            synchronized (this) {
                themeMakeupMaterial = themeMakeupMaterialNew;
                themeMakeupMaterial__resolvedKey = __key;
            }
        }
        return themeMakeupMaterial;
    }

    public void setThemeMakeupMaterial(ThemeMakeupMaterial themeMakeupMaterial) {
        // Throws before taking the lock, so on null nothing is changed.
        if (themeMakeupMaterial == null) {
            throw new DaoException("To-one property 'partMaterialId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.themeMakeupMaterial = themeMakeupMaterial;
            // Takes the key from the material itself. This keeps partMaterialId in step with the
            // object and marks it as resolved, so no load follows.
            partMaterialId = themeMakeupMaterial.getMaterialId();
            themeMakeupMaterial__resolvedKey = partMaterialId;
        }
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

    public void setAffiliatedMaterialId(long affiliatedMaterialId) {
        this.affiliatedMaterialId = affiliatedMaterialId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setFacialFeatureId(String facialFeatureId) {
        this.facialFeatureId = facialFeatureId;
    }

    public void setPartMaterialId(long partMaterialId) {
        this.partMaterialId = partMaterialId;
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
