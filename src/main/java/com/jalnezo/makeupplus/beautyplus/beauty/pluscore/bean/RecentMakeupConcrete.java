/*
 * Stores one recently used makeup concrete as a greenDAO entity that also implements Downloadable.
 * The seven-argument constructor fills the persisted columns; showName, the in-memory
 * downloadingState and the configList relation are not part of it. Download completion is read
 * from two sources, the boolean downloaded and the deprecated int downloadStatus, and the
 * persistent accessors reconcile them. After __setDaoSession attaches a session, getConfigList
 * loads ThemeMakeupConcreteConfig rows keyed by concreteId and caches them until resetConfigList,
 * and delete, refresh and update forward to the entity's DAO.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.RecentMakeupConcreteDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupConcreteConfigDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.Downloadable;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadingState;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class RecentMakeupConcrete extends BaseBean implements Downloadable {

	/**
	 * Created per instance and returned by getDownloadingState, which is marked NonNull; it is
	 * never reassigned here.
	 */
	private DownloadingState downloadingState = new DownloadingState();

	private String concreteId;

	private String name;

	private String showName;

	private long insertOrder;

	/**
	 * Legacy status in which the value 2 counts as downloaded; see getPersistentDownloaded.
	 */
	@Deprecated
	private int downloadStatus;

	private String thumbnail;

	private boolean isHalfFace;

	private boolean downloaded;

	private List<ThemeMakeupConcreteConfig> configList;

	/** Used to resolve relations */
	private transient BeanDaoSession daoSession;

	/** Used for active entity operations. */
	private transient RecentMakeupConcreteDao myDao;

	public RecentMakeupConcrete(String concreteId, String name, long insertOrder,
			int downloadStatus, String thumbnail, boolean isHalfFace,
			boolean downloaded) {
		this.concreteId = concreteId;
		this.name = name;
		this.insertOrder = insertOrder;
		this.downloadStatus = downloadStatus;
		this.thumbnail = thumbnail;
		this.isHalfFace = isHalfFace;
		this.downloaded = downloaded;
	}

	public RecentMakeupConcrete() {
	}

	public String getConcreteId() {
		return concreteId;
	}

	public void setConcreteId(String concreteId) {
		this.concreteId = concreteId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getInsertOrder() {
		return insertOrder;
	}

	public void setInsertOrder(long insertOrder) {
		this.insertOrder = insertOrder;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public boolean getIsHalfFace() {
		return isHalfFace;
	}

	public void setIsHalfFace(boolean isHalfFace) {
		this.isHalfFace = isHalfFace;
	}

	public boolean getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	@Override
	@NonNull
	public DownloadingState getDownloadingState() {
		return downloadingState;
	}

	/**
	 * Writes the downloaded flag. Passing false also clears a legacy downloadStatus of 2, so
	 * getPersistentDownloaded returns false afterwards.
	 */
	@Override
	public void setPersistentDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
		if (!downloaded && downloadStatus == 2) {
			this.downloadStatus = 0;
		}
	}

	/**
	 * Treats the item as downloaded if either source says so. For example, downloaded false with
	 * downloadStatus 2 returns true, while setPersistentDownloaded(true) leaves downloadStatus as
	 * it is.
	 */
	@Override
	public boolean getPersistentDownloaded() {
		return downloaded || getDownloadStatus() == 2;
	}

	/**
	 * To-many relationship, resolved on first access.
	 */
	public List<ThemeMakeupConcreteConfig> getConfigList() {
		// A null field means not yet loaded; an empty list from the query is cached like any other
		// result, so it does not cause a requery.
		if (configList == null) {
			final BeanDaoSession daoSession = this.daoSession;
			// Only reached while the list is unloaded; a list loaded earlier is still returned
			// after the session is cleared.
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ThemeMakeupConcreteConfigDao targetDao = daoSession
					.getThemeMakeupConcreteConfigDao();
			// The query runs outside the lock, so two threads can both query; the second null
			// check below keeps whichever result was stored first.
			List<ThemeMakeupConcreteConfig> configListNew = targetDao
					._queryRecentMakeupConcrete_ConfigList(concreteId);
			synchronized (this) {
				if (configList == null) {
					configList = configListNew;
				}
			}
		}
		return configList;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a
	 * fresh result.
	 */
	public synchronized void resetConfigList() {
		configList = null;
	}

	/**
	 * Convenient call for
	 * {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for
	 * {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * Convenient call for
	 * {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(BeanDaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session also nulls myDao, so delete, refresh and update throw until a session is
		// set again.
		myDao = daoSession != null ? daoSession.getRecentMakeupConcreteDao()
				: null;
	}
}
