/*
 * Material bean that implements Downloadable, so download code reads a live DownloadingState and a
 * stored downloaded flag through one interface. Most fields are plain getter and setter pairs. The
 * logic sits in getAlphaForRealTimeMakeup, which prefers the user's alpha over realFilter, and in
 * the transient needClearNewSign flag. getDownloaded and getPersistentDownloaded read the same
 * field, so setting either one changes both.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.Downloadable;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadingState;

/**
 * Part makeup material (one colour, shape or accessory). partPosition is the server position,
 * nativePosition the renderer position the material lists are grouped by. The stored
 * downloaded flag backs the FINISH download state.
 */
public class ThemeMakeupMaterial extends BaseBean implements Downloadable {
    private long materialId;
    /**
     * partPosition and nativePosition are separate ints; setting one never updates the other, so a
     * caller that changes the server position must also set the renderer position.
     */
    private int partPosition;
    private int nativePosition;
    private String title;
    private String color;
    private String thumbnail;
    private String downUrl;
    private int updateVersion;
    private boolean needShow;
    private boolean isRecommend;
    /**
     * The version bounds are strings, as in Banner, so any range check is done outside this class.
     */
    private String minVersion;
    private String maxVersion;
    /**
     * realFilter is the alpha used when the user has set none; no method here reads filter.
     */
    private int filter;
    private int realFilter;
    /**
     * Boxed Integer: null means the user never picked an alpha, which sends
     * getAlphaForRealTimeMakeup to realFilter. A user alpha of 0 is a real choice and wins over
     * realFilter.
     */
    private Integer userRealTimeAlpha;
    private String updateFlag;
    /**
     * singleType and singleSort are ints stored as given; nothing in this class orders by them.
     */
    private int singleType;
    private int singleSort;
    private String adPic;
    private String adUrl;
    private boolean followFaceLift;
    /**
     * isSelfie, isLocal, isNew and isRecommend are stored booleans with getIs accessors; none of
     * them is derived from other fields here.
     */
    private boolean isSelfie;
    /**
     * realSort and realThumbnail sit beside singleSort and thumbnail as separate values; no method
     * here chooses between them.
     */
    private int realSort;
    private String realThumbnail;
    private boolean isLocal;
    private long insertOrder;
    private String staticsId;
    private boolean isNew;
    /**
     * The only stored download flag; it backs both getDownloaded and the Downloadable
     * persistent-download accessors.
     */
    private boolean downloaded;
    /**
     * Transient, so Java serialization skips it and a serialized copy comes back with it false.
     */
    private transient boolean needClearNewSign;
    /**
     * Initialised when the object is constructed and never reassigned here, so getDownloadingState
     * never returns null for a constructed material.
     */
    private DownloadingState downloadingState = new DownloadingState();

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public int getPartPosition() {
        return partPosition;
    }

    public void setPartPosition(int partPosition) {
        this.partPosition = partPosition;
    }

    public int getNativePosition() {
        return nativePosition;
    }

    public void setNativePosition(int nativePosition) {
        this.nativePosition = nativePosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(int updateVersion) {
        this.updateVersion = updateVersion;
    }

    public boolean getNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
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

    public Integer getUserRealTimeAlpha() {
        return userRealTimeAlpha;
    }

    public void setUserRealTimeAlpha(Integer userRealTimeAlpha) {
        this.userRealTimeAlpha = userRealTimeAlpha;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getSingleType() {
        return singleType;
    }

    public void setSingleType(int singleType) {
        this.singleType = singleType;
    }

    public int getSingleSort() {
        return singleSort;
    }

    public void setSingleSort(int singleSort) {
        this.singleSort = singleSort;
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

    public boolean getFollowFaceLift() {
        return followFaceLift;
    }

    public void setFollowFaceLift(boolean followFaceLift) {
        this.followFaceLift = followFaceLift;
    }

    public boolean getIsSelfie() {
        return isSelfie;
    }

    public void setIsSelfie(boolean isSelfie) {
        this.isSelfie = isSelfie;
    }

    public int getRealSort() {
        return realSort;
    }

    public void setRealSort(int realSort) {
        this.realSort = realSort;
    }

    public String getRealThumbnail() {
        return realThumbnail;
    }

    public void setRealThumbnail(String realThumbnail) {
        this.realThumbnail = realThumbnail;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public long getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public String getStaticsId() {
        return staticsId;
    }

    public void setStaticsId(String staticsId) {
        this.staticsId = staticsId;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * The user's alpha when set, else the material's real-time filter alpha.
     */
    public int getAlphaForRealTimeMakeup() {
        // Example: with userRealTimeAlpha null and realFilter 70 the result is 70. With
        // userRealTimeAlpha 0 the result is 0, because only null falls back to realFilter.
        return userRealTimeAlpha != null ? userRealTimeAlpha : realFilter;
    }

    /**
     * Not stored: raised when the new badge should be cleared once the material is applied.
     */
    public boolean isNeedClearNewSign() {
        return needClearNewSign;
    }

    /**
     * Marks the material in memory only; the flag is lost when the object is serialized or
     * rebuilt.
     */
    public void setNeedClearNewSign(boolean needClearNewSign) {
        this.needClearNewSign = needClearNewSign;
    }

    @NonNull
    @Override
    public DownloadingState getDownloadingState() {
        // Returns the live per-object state, so every holder of this material instance sees the
        // changes that download code makes.
        return downloadingState;
    }

    @Override
    public boolean getPersistentDownloaded() {
        // Same field as getDownloaded: the Downloadable view of the stored flag.
        return downloaded;
    }

    @Override
    public void setPersistentDownloaded(boolean downloaded) {
        // Writes the same field as setDownloaded, so the two setters are interchangeable.
        this.downloaded = downloaded;
    }
}
