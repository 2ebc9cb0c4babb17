/*
 * Holds one filter entry: an id, a display name, a thumbnail reference, a default alpha, an
 * optional user alpha and an insertion order. Every member is a plain accessor with no logic.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class MakeupFilter extends BaseBean {

    private int alpha;
    private String filterId;
    private long insertOrder;
    private String name;
    /**
     * Boxed so it can stay null when no user value has been set, while alpha always reads as 0
     * when unset.
     */
    private Integer userAlpha;
    private String thumbnail;

    public MakeupFilter() {
    }

    /**
     * Arguments come in a different order from the field declarations: filterId, thumbnail, name,
     * alpha, userAlpha, insertOrder.
     */
    public MakeupFilter(String filterId, String thumbnail, String name, int alpha, Integer userAlpha, long insertOrder) {
        this.filterId = filterId;
        this.thumbnail = thumbnail;
        this.name = name;
        this.alpha = alpha;
        this.userAlpha = userAlpha;
        this.insertOrder = insertOrder;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public String getFilterId() {
        return this.filterId;
    }

    public long getInsertOrder() {
        return this.insertOrder;
    }

    public String getName() {
        return this.name;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    /**
     * May return null, and unboxing it into an int then throws NullPointerException.
     */
    public Integer getUserAlpha() {
        return this.userAlpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUserAlpha(Integer userAlpha) {
        this.userAlpha = userAlpha;
    }
}
