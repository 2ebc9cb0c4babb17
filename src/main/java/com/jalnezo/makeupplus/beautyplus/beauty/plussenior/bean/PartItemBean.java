/*
 * Holds one part's data for the part panel: the part id, its material list with the selected item
 * id, a second related list with its own selected id, an alpha and two flags. It is a plain
 * holder. The lists are kept by reference and nothing here checks that the selected ids appear in
 * their lists.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;

import java.util.List;

/**
 * One part's material list as the part panel shows it: the selected item, the related list (the
 * colours or blusher types of the part) with its selection, and the alpha of the selection.
 */
public class PartItemBean {
    private int partId;
    private boolean autoScroll;
    private List<ThemeMakeupMaterial> partItem;
    /**
     * A material id; nothing here checks that it is in partItem.
     */
    private long partSelectItemId;
    private boolean isMakeup;
    private List<ThemeMakeupMaterial> relationItem;
    private long partRelationSelectId;
    /**
     * Stays -1 until setAlpha is called, so -1 means no alpha was given; any real value replaces
     * it.
     */
    private int alpha = -1;

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public List<ThemeMakeupMaterial> getPartItem() {
        return partItem;
    }

    public void setPartItem(List<ThemeMakeupMaterial> partItem) {
        // Stored by reference; changes made later to the caller's list show in this bean.
        this.partItem = partItem;
    }

    public long getPartSelectItemId() {
        return partSelectItemId;
    }

    public void setPartSelectItemId(long partSelectItemId) {
        this.partSelectItemId = partSelectItemId;
    }

    public boolean getIsMakeup() {
        return isMakeup;
    }

    public void setIsMakeup(boolean isMakeup) {
        this.isMakeup = isMakeup;
    }

    public List<ThemeMakeupMaterial> getRelationItem() {
        return relationItem;
    }

    public void setRelationItem(List<ThemeMakeupMaterial> relationItem) {
        // Stored by reference, like partItem.
        this.relationItem = relationItem;
    }

    public long getPartRelationSelectId() {
        return partRelationSelectId;
    }

    public void setPartRelationSelectId(long partRelationSelectId) {
        // Selected id within relationItem; not checked against that list.
        this.partRelationSelectId = partRelationSelectId;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
