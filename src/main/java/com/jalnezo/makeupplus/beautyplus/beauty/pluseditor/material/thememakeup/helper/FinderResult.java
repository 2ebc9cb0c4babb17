/*
 * Holds the result of a lookup for a theme makeup category and a concrete item inside it, as both
 * indices and objects. Callers fill it through the setters and read it back through the getters.
 * toString reads both objects' names, so both must be set before it is called.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;

public class FinderResult {
    /**
     * Both indices start at -1 and keep that value until their setter runs, so -1 means that index
     * was never set.
     */
    private int mCategoryIndex = -1;
    private int mConcreteIndex = -1;
    private ThemeMakeupCategory mCategory;
    private ThemeMakeupConcrete mConcrete;

    public int getCategoryIndex() {
        return mCategoryIndex;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.mCategoryIndex = categoryIndex;
    }

    public void setCategory(ThemeMakeupCategory category) {
        this.mCategory = category;
    }

    public void setConcrete(ThemeMakeupConcrete concrete) {
        this.mConcrete = concrete;
    }

    public int getConcreteIndex() {
        return mConcreteIndex;
    }

    public void setConcreteIndex(int concreteIndex) {
        this.mConcreteIndex = concreteIndex;
    }

    public ThemeMakeupCategory getCategory() {
        return mCategory;
    }

    public ThemeMakeupConcrete getConcrete() {
        return mConcrete;
    }

    @Override
    public String toString() {
        return "FinderResult{" +
                "mCategoryIndex=" + mCategoryIndex +
                ", mConcreteIndex=" + mConcreteIndex +
                ", mCategory=" + mCategory.getName() +
                ", mConcrete=" + mConcrete.getName() +
                '}';
    }
}
