package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupConcreteConfigDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupMaterialDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.NotNull;

/**
 *真实妆容下的子妆容  实体
 */
public class ThemeMakeupConcreteConfig extends BaseBean {
    private Long configId;
    private long partMaterialId;
    private int filter;
    private int realFilter;
    private boolean supportReal;
    /**
     * 嘴部妆容类型
     */
    private int mouthType;
    /**
     * 融合真实妆容下的子妆容时是否清除用户眉毛区域
     */
    private boolean removeEyebrow;
    /**
     * 对应的真实妆容id
     */
    private String concreteId;

    private  transient Long themeMakeupMaterial__resolvedKey;

    @Generated(hash = 905606240)
    public ThemeMakeupConcreteConfig(Long configId, long partMaterialId, int filter,
            int realFilter, boolean supportReal, int mouthType, boolean removeEyebrow,
            String concreteId) {
        this.configId = configId;
        this.partMaterialId = partMaterialId;
        this.filter = filter;
        this.realFilter = realFilter;
        this.supportReal = supportReal;
        this.mouthType = mouthType;
        this.removeEyebrow = removeEyebrow;
        this.concreteId = concreteId;
    }
    @Generated(hash = 1810001650)
    public ThemeMakeupConcreteConfig() {
    }
    public Long getConfigId() {
        return configId;
    }
    public void setConfigId(Long configId) {
        this.configId = configId;
    }
    public long getPartMaterialId() {
        return partMaterialId;
    }
    public void setPartMaterialId(long partMaterialId) {
        this.partMaterialId = partMaterialId;
    }
    public int getFilter() {
        return filter;
    }
    public void setFilter(int filter) {
        this.filter = filter;
    }
    public int getRealFilter() {
        return realFilter;
    }
    public void setRealFilter(int realFilter) {
        this.realFilter = realFilter;
    }
    public boolean getSupportReal() {
        return supportReal;
    }
    public void setSupportReal(boolean supportReal) {
        this.supportReal = supportReal;
    }

    public int getMouthType() {
        return mouthType;
    }

    public void setMouthType(int mouthType) {
        this.mouthType = mouthType;
    }

    public boolean getRemoveEyebrow() {
        return removeEyebrow;
    }

    public void setRemoveEyebrow(boolean removeEyebrow) {
        this.removeEyebrow = removeEyebrow;
    }

    public String getConcreteId() {
        return concreteId;
    }

    public void setConcreteId(String concreteId) {
        this.concreteId = concreteId;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 672792207)
    public ThemeMakeupMaterial getThemeMakeupMaterial() {
        long __key = this.partMaterialId;
        if (themeMakeupMaterial__resolvedKey == null
                || !themeMakeupMaterial__resolvedKey.equals(__key)) {
            final BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ThemeMakeupMaterialDao targetDao = daoSession.getThemeMakeupMaterialDao();
            ThemeMakeupMaterial themeMakeupMaterialNew = targetDao.load(__key);
            synchronized (this) {
                themeMakeupMaterial = themeMakeupMaterialNew;
                themeMakeupMaterial__resolvedKey = __key;
            }
        }
        return themeMakeupMaterial;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 391618997)
    public void setThemeMakeupMaterial(@NotNull ThemeMakeupMaterial themeMakeupMaterial) {
        if (themeMakeupMaterial == null) {
            throw new DaoException(
                    "To-one property 'partMaterialId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.themeMakeupMaterial = themeMakeupMaterial;
            partMaterialId = themeMakeupMaterial.getMaterialId();
            themeMakeupMaterial__resolvedKey = partMaterialId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1956708354)
    public void __setDaoSession(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getThemeMakeupConcreteConfigDao() : null;
    }

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient BeanDaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 330623630)
    private transient ThemeMakeupConcreteConfigDao myDao;

    /** Used to resolve relations */
    @Generated(hash = 683726767)
    private transient ThemeMakeupMaterial themeMakeupMaterial;

}
