/*
 * Represents a custom makeup entry that greenDAO persists and that is tracked for download. Once
 * __setDaoSession attaches a session, delete, refresh and update forward to the entity's DAO, and
 * getConfigList lazily loads the related ThemeMakeupConcreteConfig rows by concreteId. Without a
 * session, each of these throws DaoException. Download completion is read and written through the
 * Downloadable methods, which combine the downloaded flag with a legacy downloadStatus, while
 * in-progress state lives in a separate DownloadingState object.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.CustomMakeupConcreteDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.Downloadable;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadingState;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class CustomMakeupConcrete extends BaseBean implements Downloadable{
    private String concreteId;
    private String name;
    private long insertOrder;

    /**
     * Legacy status field kept alongside downloaded; a value of 2 still counts as downloaded in
     * getPersistentDownloaded.
     */
    @Deprecated
    private int downloadStatus;
    private boolean downloaded;
    /**
     * Transient, so it is not stored; it stays null until __setDaoSession runs, and every
     * DAO-backed method checks it first.
     */
    private transient CustomMakeupConcreteDao myDao;
    private List<ThemeMakeupConcreteConfig> configList;

    /**
     * Created per instance and not among the constructor arguments, so in-progress download state
     * starts fresh for every object built by either constructor.
     */
    private DownloadingState downloadingState = new DownloadingState();
    private transient BeanDaoSession daoSession;

    public CustomMakeupConcrete() {
    }

    public CustomMakeupConcrete(String concreteId, String name, long insertOrder, int downloadStatus, boolean downloaded) {
        this.concreteId = concreteId;
        this.name = name;
        this.insertOrder = insertOrder;
        this.downloadStatus = downloadStatus;
        this.downloaded = downloaded;
    }

    /**
     * Passing null detaches the entity: daoSession and myDao both become null, and any later
     * delete, refresh, update or uncached getConfigList call throws DaoException.
     */
    public void __setDaoSession(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCustomMakeupConcreteDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getConcreteId() {
        return concreteId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public boolean getDownloaded() {
        return downloaded;
    }

    @NonNull
    @Override
    public DownloadingState getDownloadingState() {
        return downloadingState;
    }

    public long getInsertOrder() {
        return insertOrder;
    }

    public String getName() {
        return name;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ThemeMakeupConcreteConfig> getConfigList() {
        // The query runs outside the lock. The second null check inside the lock keeps the first
        // stored list if another thread filled configList in the meantime, so all callers see the
        // same list until resetConfigList clears it.
        if (configList == null) {
            final BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ThemeMakeupConcreteConfig> configListNew = daoSession.getThemeMakeupConcreteConfigDao()
                    ._queryCustomMakeupConcrete_ConfigList(concreteId);
            synchronized (this) {
                if (configList == null) {
                    configList = configListNew;
                }
            }
        }
        return configList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetConfigList() {
        configList = null;
    }

    @Override
    public boolean getPersistentDownloaded() {
        // For example, downloadStatus 2 with downloaded false returns true, and downloadStatus 0
        // with downloaded true also returns true; it is false only when neither holds.
        return getDownloadStatus() == 2
                || downloaded;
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

    public void setConcreteId(String concreteId) {
        this.concreteId = concreteId;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public void setName(String name) {
        this.name = name;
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

    @Override
    public void setPersistentDownloaded(boolean persistentDownloaded) {
        // Writes downloaded. Passing false also clears a legacy downloadStatus of 2, so
        // getPersistentDownloaded returns false afterwards.
        this.downloaded = persistentDownloaded;
        if (!persistentDownloaded && downloadStatus == 2) {
            this.downloadStatus = 0;
        }
    }

}
