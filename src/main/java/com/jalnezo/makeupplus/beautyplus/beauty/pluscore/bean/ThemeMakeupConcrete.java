package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupConcreteConfigDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupConcreteDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.Downloadable;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadingState;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 妆容真实实体
 */
public class ThemeMakeupConcrete extends BaseBean implements Downloadable {


    private String makeupId; //妆容唯一标识id

    private String name; //名字

    private String thumbnail; //缩略图

    private boolean isRecommend; //是否为推荐妆容

    private long categoryId; //所属分类

    @Deprecated
    private int downloadStatus; //下载状态，2表示已下载

    private boolean isFavorite; //是否收藏

    private boolean isNew; //是否为新妆容

    private long favoriteTime; //点击心心的时间

    private long insertOrder; //数据插入顺序

    private int sort; //推荐界面 分类对应的妆容内部的排序

    private int hotSort;

    private String minVersion; //当前客户端最小版本
    private String maxVersion; //当前客户端最大版本

    private int updateVersion; //当前妆容数据版本

    private boolean deleteFlag;

    private boolean isSupportReal; //是否支持实时美妆

    private boolean isTimeLimit; //是否为限时妆容

    private boolean isAR;

    //是否是半脸妆容
    private boolean isHalfFace;

    private boolean isFromArCategory; //从服务端请求的数据是否是从ar接口中拉取的数据

    //下面是美妆参数，不要轻易修改下面字段顺序，修改了顺序就修改前后其他字段使用到该字段的地方
    private Integer beautySkin;     //美妆祛斑

    private Integer faceLift;    //美妆瘦脸

    private Integer bigEyes;     //美妆大眼

    private Integer chin;      //美妆下巴

    private Integer nose;     //美妆鼻子

    private boolean hasMusic;  //是否有音乐

    private String tips;        //提示语

    private int manyFace; //多人脸选择标识

    private String popPic;      //弹窗图

    private int makeupAlpha; //美妆透明度

    private int realTimeAlpha; //实时美妆透明度

    private String cover; //封面图

    private Integer userRealTimeAlpha; //用户设置的实时美妆透明度，优先于realTimeAlpha

    private String adPic; //广告图片

    private String adUrl; //点击广告图片跳转的地址

    private String adType; //广告点击后的跳转类型

    /**
     * 是否已下载
     * */
    private boolean downloaded;

    /**
     * 用来标记大量妆容下载的妆容的属性
     * 这个并不会同步到数据库
     * */
    private DownloadingState downloadingState = new DownloadingState();

    public boolean getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downLoaded) {
        this.downloaded = downLoaded;
    }

    public int getAlphaForRealTimeMakeup() {
        Integer alpha = getUserRealTimeAlpha();
        if (alpha != null) {
            return alpha;
        }
        return getRealTimeAlpha();
    }

    @Generated(hash = 1164489419)
    public ThemeMakeupConcrete(String makeupId, String name, String thumbnail,
            boolean isRecommend, long categoryId, int downloadStatus, boolean isFavorite,
            boolean isNew, long favoriteTime, long insertOrder, int sort, int hotSort, String minVersion,
            String maxVersion, int updateVersion, boolean deleteFlag, boolean isSupportReal,
            boolean isTimeLimit, boolean isAR, boolean isHalfFace, boolean isFromArCategory,
            Integer beautySkin, Integer faceLift, Integer bigEyes, Integer chin,
            Integer nose, boolean hasMusic, String tips, int manyFace, String popPic, int makeupAlpha,
            int realTimeAlpha, String cover, Integer userRealTimeAlpha, String adPic, String adUrl,
            String adType, boolean downloaded) {
        this.makeupId = makeupId;
        this.name = name;
        this.thumbnail = thumbnail;
        this.isRecommend = isRecommend;
        this.categoryId = categoryId;
        this.downloadStatus = downloadStatus;
        this.isFavorite = isFavorite;
        this.isNew = isNew;
        this.favoriteTime = favoriteTime;
        this.insertOrder = insertOrder;
        this.sort = sort;
        this.hotSort = hotSort;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.updateVersion = updateVersion;
        this.deleteFlag = deleteFlag;
        this.isSupportReal = isSupportReal;
        this.isTimeLimit = isTimeLimit;
        this.isAR = isAR;
        this.isHalfFace = isHalfFace;
        this.isFromArCategory = isFromArCategory;
        this.beautySkin = beautySkin;
        this.faceLift = faceLift;
        this.bigEyes = bigEyes;
        this.chin = chin;
        this.nose = nose;
        this.hasMusic = hasMusic;
        this.tips = tips;
        this.manyFace = manyFace;
        this.popPic = popPic;
        this.makeupAlpha = makeupAlpha;
        this.realTimeAlpha = realTimeAlpha;
        this.cover = cover;
        this.userRealTimeAlpha = userRealTimeAlpha;
        this.adPic = adPic;
        this.adUrl = adUrl;
        this.adType = adType;
        this.downloaded = downloaded;
    }

    @Generated(hash = 2001750922)
    public ThemeMakeupConcrete() {
    }

    public String getMakeupId() {
        return makeupId;
    }

    public void setMakeupId(String makeupId) {
        this.makeupId = makeupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public boolean getPersistentDownloaded() {
        return downloaded || getDownloadStatus() == 2;
    }

    @Override
    public void setPersistentDownloaded(boolean isDownloaded) {
        this.downloaded = isDownloaded;
        if (!isDownloaded && downloadStatus == 2) {
            this.downloadStatus = 0;
        }
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public long getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getHotSort() {
        return hotSort;
    }

    public void setHotSort(int hotSort) {
        this.hotSort = hotSort;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(int updateVersion) {
        this.updateVersion = updateVersion;
    }

    public boolean getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public boolean getIsSupportReal() {
        return isSupportReal;
    }

    public void setIsSupportReal(boolean isSupportReal) {
        this.isSupportReal = isSupportReal;
    }

    public boolean getIsTimeLimit() {
        return isTimeLimit;
    }

    public void setIsTimeLimit(boolean isTimeLimit) {
        this.isTimeLimit = isTimeLimit;
    }

    public boolean getIsAR() {
        return isAR;
    }

    public void setIsAR(boolean isAR) {
        this.isAR = isAR;
    }

    public boolean getIsHalfFace() {
        return isHalfFace;
    }

    public void setIsHalfFace(boolean isHalfFace) {
        this.isHalfFace = isHalfFace;
    }

    public boolean getIsFromArCategory() {
        return isFromArCategory;
    }

    public void setIsFromArCategory(boolean isFromArCategory) {
        this.isFromArCategory = isFromArCategory;
    }

    public Integer getBeautySkin() {
        return beautySkin;
    }

    public void setBeautySkin(Integer beautySkin) {
        this.beautySkin = beautySkin;
    }

    public Integer getFaceLift() {
        return faceLift;
    }

    public void setFaceLift(Integer faceLift) {
        this.faceLift = faceLift;
    }

    public Integer getBigEyes() {
        return bigEyes;
    }

    public void setBigEyes(Integer bigEyes) {
        this.bigEyes = bigEyes;
    }

    public Integer getChin() {
        return chin;
    }

    public void setChin(Integer chin) {
        this.chin = chin;
    }

    public Integer getNose() {
        return nose;
    }

    public void setNose(Integer nose) {
        this.nose = nose;
    }

    public boolean getHasMusic() {
        return hasMusic;
    }

    public void setHasMusic(boolean hasMusic) {
        this.hasMusic = hasMusic;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getManyFace() {
        return manyFace;
    }

    public void setManyFace(int manyFace) {
        this.manyFace = manyFace;
    }

    public String getPopPic() {
        return popPic;
    }

    public void setPopPic(String popPic) {
        this.popPic = popPic;
    }

    public int getMakeupAlpha() {
        return makeupAlpha;
    }

    public void setMakeupAlpha(int makeupAlpha) {
        this.makeupAlpha = makeupAlpha;
    }

    public int getRealTimeAlpha() {
        return realTimeAlpha;
    }

    public void setRealTimeAlpha(int realTimeAlpha) {
        this.realTimeAlpha = realTimeAlpha;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getUserRealTimeAlpha() {
        return userRealTimeAlpha;
    }

    public void setUserRealTimeAlpha(Integer userRealTimeAlpha) {
        this.userRealTimeAlpha = userRealTimeAlpha;
    }

    public String getAdPic() {
        return adPic;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated(hash = 655777510)
    public List<ThemeMakeupConcreteConfig> getThemeMakeupConcreteConfigList() {
        if (themeMakeupConcreteConfigList == null) {
            final BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ThemeMakeupConcreteConfigDao targetDao = daoSession.getThemeMakeupConcreteConfigDao();
            List<ThemeMakeupConcreteConfig> themeMakeupConcreteConfigListNew = targetDao
                    ._queryThemeMakeupConcrete_ThemeMakeupConcreteConfigList(makeupId);
            synchronized (this) {
                if (themeMakeupConcreteConfigList == null) {
                    themeMakeupConcreteConfigList = themeMakeupConcreteConfigListNew;
                }
            }
        }
        return themeMakeupConcreteConfigList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 1696849706)
    public synchronized void resetThemeMakeupConcreteConfigList() {
        themeMakeupConcreteConfigList = null;
    }

    @NonNull
    @Override
    public DownloadingState getDownloadingState() {
        return downloadingState;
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
    @Generated(hash = 1362511222)
    public void __setDaoSession(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getThemeMakeupConcreteDao() : null;
    }

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient BeanDaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 1764850859)
    private transient ThemeMakeupConcreteDao myDao;

    /** Sub configs of this makeup, loaded lazily through the DAO session. */
    private List<ThemeMakeupConcreteConfig> themeMakeupConcreteConfigList;

}
