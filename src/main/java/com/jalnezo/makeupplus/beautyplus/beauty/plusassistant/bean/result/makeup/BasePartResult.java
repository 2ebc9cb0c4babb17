/*
 * Serves as the common base for the part results: a title name, a part name, a tag list and a
 * suggestion text, each a plain field behind a getter and setter. Every part result class in this
 * package extends it, as do BaseMakeupResult and SkinPartBean, so a List<BasePartResult> can hold
 * any of them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;

public class BasePartResult extends BaseBean {
    private String partTitleName;
    private String partName;
    /**
     * Stored and returned by reference; a caller changing the returned list changes this object's
     * tags.
     */
    private List<String> tags;
    private String suggest;

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getPartTitleName() {
        return partTitleName;
    }

    public void setPartTitleName(String partTitleName) {
        this.partTitleName = partTitleName;
    }
}
