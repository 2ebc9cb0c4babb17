/*
 * Models a theme makeup category: its persisted columns, filled by the long constructor, plus
 * in-memory state for lists, download progress, icons and the finish animation. The concrete list
 * is held in two views, the full list and a subset of entries whose getIsSupportReal is true;
 * setConcreteList keeps the subset in step and getConcreteList(boolean) picks one.
 * setRecentConcreteList stores the recent list and empties both concrete views, so calling it
 * after setConcreteList discards that list's entries both in this object and in the caller's list.
 * The lists start as null until a setter runs.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.support.annotation.DrawableRes;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeMakeupCategory extends BaseBean {

	private long categoryId;

	private String name;

	private String description;

	private boolean isRecommend;

	private long insertOrder;

	private List<ThemeMakeupConcrete> concreteList;

	private boolean isDownloaded;

	private boolean isNew;

	private boolean isUpdate;

	private long downloadTime;

	private int progress;

	/**
	 * Never filled on its own: it is rebuilt from concreteList by setConcreteList and emptied by
	 * setRecentConcreteList. The same ArrayList object is reused across calls, so a reference
	 * returned by getConcreteList(true) sees later changes.
	 */
	private List<ThemeMakeupConcrete> supportRealConcreteList;

	private boolean isIconViewType;

	/**
	 * Resource ids are not part of either constructor, so they read as 0 until their setters run.
	 */
	@DrawableRes
	private int iconRes;

	@DrawableRes
	private int transparentIconRes;

	/**
	 * 标记, 下载完成后播放动画的状态.
	 */
	private int mFinishAnimState = ANIM_NONE;
	/**
	 * Values for mFinishAnimState; setFinishAnimState stores any int without checking that it is
	 * one of these four.
	 */
	public static final int ANIM_NONE = 0;
	public static final int ANIM_REQUEST = 1;
	public static final int ANIM_PLAYING = 2;
	public static final int ANIM_FINISHED = 3;

	/**
	 * Starts at INIT for every new object, since neither constructor sets it.
	 */
	private DownloadState downloadState = DownloadState.INIT;

	private List<RecentMakeupConcrete> recentConcreteList;

	private String thumbnail;

	private boolean isArCategory;

	private int tabId;

	private boolean isMakeupCenterHot;

	private long makeupCenterHotSort;

	private long makeupCenterSort;

	private long themeMakeupSort;

	private String cover;

	private String logo;




    public ThemeMakeupCategory() {
    }

    /**
     * Takes only the persisted columns; concreteList, recentConcreteList, download state,
     * progress, the icon fields and the animation state keep their defaults.
     */
    public ThemeMakeupCategory(long categoryId, String name, String description,
            boolean isRecommend, long insertOrder, boolean isDownloaded,
            boolean isNew, boolean isUpdate, long downloadTime, String thumbnail,
            boolean isArCategory, int tabId, boolean isMakeupCenterHot,
            long makeupCenterHotSort, long makeupCenterSort,
            long themeMakeupSort, String cover, String logo) {
        this.categoryId = categoryId;
        this.name = name;
        this.description = description;
        this.isRecommend = isRecommend;
        this.insertOrder = insertOrder;
        this.isDownloaded = isDownloaded;
        this.isNew = isNew;
        this.isUpdate = isUpdate;
        this.downloadTime = downloadTime;
        this.thumbnail = thumbnail;
        this.isArCategory = isArCategory;
        this.tabId = tabId;
        this.isMakeupCenterHot = isMakeupCenterHot;
        this.makeupCenterHotSort = makeupCenterHotSort;
        this.makeupCenterSort = makeupCenterSort;
        this.themeMakeupSort = themeMakeupSort;
        this.cover = cover;
        this.logo = logo;
    }

	/**
	 * Sets only categoryId; every other field keeps its default.
	 */
	public ThemeMakeupCategory(long categoryId) {
		this.categoryId = categoryId;
	}

    public long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getIsRecommend() {
        return this.isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public long getInsertOrder() {
        return this.insertOrder;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public boolean getIsDownloaded() {
        return this.isDownloaded;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public boolean getIsNew() {
        return this.isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean getIsUpdate() {
        return this.isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public long getDownloadTime() {
        return this.downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean getIsArCategory() {
        return this.isArCategory;
    }

    public void setIsArCategory(boolean isArCategory) {
        this.isArCategory = isArCategory;
    }

    public int getTabId() {
        return this.tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public boolean getIsMakeupCenterHot() {
        return this.isMakeupCenterHot;
    }

    public void setIsMakeupCenterHot(boolean isMakeupCenterHot) {
        this.isMakeupCenterHot = isMakeupCenterHot;
    }

    public long getMakeupCenterHotSort() {
        return this.makeupCenterHotSort;
    }

    public void setMakeupCenterHotSort(long makeupCenterHotSort) {
        this.makeupCenterHotSort = makeupCenterHotSort;
    }

    public long getMakeupCenterSort() {
        return this.makeupCenterSort;
    }

    public void setMakeupCenterSort(long makeupCenterSort) {
        this.makeupCenterSort = makeupCenterSort;
    }

    public long getThemeMakeupSort() {
        return this.themeMakeupSort;
    }

    public void setThemeMakeupSort(long themeMakeupSort) {
        this.themeMakeupSort = themeMakeupSort;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

	public List<ThemeMakeupConcrete> getConcreteList() {
		return getConcreteList(false);
	}

	/**
	 * Either view can be null before any setter runs. After setConcreteList or
	 * setRecentConcreteList, the supportReal view is always a non-null list, possibly empty, while
	 * the full view is null if null was passed to setConcreteList.
	 */
	public List<ThemeMakeupConcrete> getConcreteList(boolean supportReal) {
		return supportReal ? supportRealConcreteList : concreteList;
	}

	public void setConcreteList(List<ThemeMakeupConcrete> concreteList) {
		this.concreteList = concreteList;
		// The subset is rebuilt from scratch on every call, so stale entries from a previous list
		// never survive.
		if (supportRealConcreteList == null) {
			supportRealConcreteList = new ArrayList<>();
		} else {
			supportRealConcreteList.clear();
		}
		// Copies matching entries in list order: for [A real, B not real, C real] the subset
		// becomes [A, C]. When ListUtils.isEmpty reports the list empty, the subset stays empty
		// rather than null.
		if (!ListUtils.isEmpty(concreteList)) {
			for (ThemeMakeupConcrete concrete : concreteList) {
				if (concrete.getIsSupportReal()) {
					supportRealConcreteList.add(concrete);
				}
			}
		}
	}

	public boolean isIconViewType() {
		return isIconViewType;
	}

	public void setIconViewType(boolean iconViewType) {
		isIconViewType = iconViewType;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public int getTransparentIconRes() {
		return transparentIconRes;
	}

	public void setTransparentIconRes(int transparentIconRes) {
		this.transparentIconRes = transparentIconRes;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(DownloadState downloadState) {
		this.downloadState = downloadState;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Stores the value as given; nothing here clamps it to a range.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getFinishAnimState() {
		return mFinishAnimState;
	}

	public void setFinishAnimState(int finishAnimState) {
		this.mFinishAnimState = finishAnimState;
	}

	public List<RecentMakeupConcrete> getRecentConcreteList() {
		return recentConcreteList;
	}

	public void setRecentConcreteList(List<RecentMakeupConcrete> recentConcreteList) {
		this.recentConcreteList = recentConcreteList;
		if (supportRealConcreteList == null) {
			supportRealConcreteList = new ArrayList<>();
		} else {
			supportRealConcreteList.clear();
		}
		// concreteList is the same list object that was passed to setConcreteList, so this clear
		// also empties the caller's list. A null field is replaced by a fresh empty list, so
		// getConcreteList() returns an empty list, not null, afterwards.
		if (concreteList == null) {
			concreteList = new ArrayList<>();
		} else {
			concreteList.clear();
		}
	}

}
