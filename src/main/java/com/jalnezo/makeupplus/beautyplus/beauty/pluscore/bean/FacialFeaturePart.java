/*
 * Describes one analysed facial feature position with its display name, result, makeup and
 * suggestion texts, icon and score, all held as strings. As a greenDAO entity, __setDaoSession
 * attaches a session so that delete, refresh and update reach FacialFeaturePartDao.
 * getFacialFeaturePartConfigList loads the related FacialFeaturePartConfig rows, queried by this
 * part's facialFeatureId. The config list stays cached until resetFacialFeaturePartConfigList
 * clears it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.FacialFeaturePartConfigDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.FacialFeaturePartDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class FacialFeaturePart extends BaseBean {
    /**
     * This is the key used to query the config list. Changing it with setFacialFeatureId does not
     * refresh a list that is already cached, so call the reset method after changing it.
     */
    private String facialFeatureId;
    private String position;
    private String positionName;
    private String result;
    private String makeup;
    private String suggest;
    private String showName;
    private String showIcon;
    /**
     * The score is kept as a string, unlike the int score in FacialPartScore, so any numeric use
     * needs parsing by the caller.
     */
    private String score;

    /**
     * Null means not yet loaded. An empty list returned by the query is cached like any other and
     * is not queried again.
     */
    private List<FacialFeaturePartConfig> facialFeaturePartConfigList;

    private transient FacialFeaturePartDao myDao;
    private transient BeanDaoSession daoSession;

    public FacialFeaturePart() {
    }

    public FacialFeaturePart(String facialFeatureId, String position, String positionName, String result, String makeup, String suggest, String showName, String showIcon, String score) {
        this.facialFeatureId = facialFeatureId;
        this.position = position;
        this.positionName = positionName;
        this.result = result;
        this.makeup = makeup;
        this.suggest = suggest;
        this.showName = showName;
        this.showIcon = showIcon;
        this.score = score;
    }
    /**
     * Must be called before delete, refresh, update or the first config list access; passing null
     * detaches the entity and makes those calls throw DaoException.
     */
    public void __setDaoSession(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFacialFeaturePartDao() : null;
    }

    /**
     * Fails with DaoException rather than doing nothing when no session is attached.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getFacialFeatureId() {
        return this.facialFeatureId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<FacialFeaturePartConfig> getFacialFeaturePartConfigList() {
        // The DAO query runs without holding the lock. The check repeated inside synchronized
        // keeps whichever list was stored first when two threads race, so callers never see the
        // list replaced under them.
        if (facialFeaturePartConfigList == null) {
            final BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FacialFeaturePartConfigDao targetDao = daoSession.getFacialFeaturePartConfigDao();
            List<FacialFeaturePartConfig> facialFeaturePartConfigListNew = targetDao._queryFacialFeaturePart_FacialFeaturePartConfigList(facialFeatureId);
            synchronized (this) {
                if (facialFeaturePartConfigList == null) {
                    facialFeaturePartConfigList = facialFeaturePartConfigListNew;
                }
            }
        }
        return facialFeaturePartConfigList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFacialFeaturePartConfigList() {
        facialFeaturePartConfigList = null;
    }

    public String getMakeup() {
        return this.makeup;
    }

    public String getPosition() {
        return this.position;
    }

    public String getPositionName() {
        return this.positionName;
    }

    public String getResult() {
        return this.result;
    }

    public String getScore() {
        return this.score;
    }

    public String getShowIcon() {
        return this.showIcon;
    }

    public String getShowName() {
        return this.showName;
    }

    public String getSuggest() {
        return this.suggest;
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

    public void setFacialFeatureId(String facialFeatureId) {
        this.facialFeatureId = facialFeatureId;
    }

    public void setMakeup(String makeup) {
        this.makeup = makeup;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     */
    public void update() {
        // Writes the current field values back through the DAO; it does not touch the cached
        // config list.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
