/*
 * Pairs one makeup with its checked flag and the category item it belongs to; callers flip the
 * flag, then call syncParent so the category's selected count follows.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;

/**
 * 子级标签：一个妆容及其选中状态
 */
public class ConcreteSelection {
    private ThemeMakeupConcrete concrete;
    private MaterialManagerItem parent;
    private boolean selected;

    public ThemeMakeupConcrete getConcrete() {
        return concrete;
    }

    public void setConcrete(ThemeMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    public void setParent(MaterialManagerItem parent) {
        this.parent = parent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Counts this selection's current state into the parent's selected count.
     */
    public void syncParent() {
        // A selection with no parent only keeps its own flag.
        if (parent == null) {
            return;
        }
        // The count moves one step per call, so this must be called once per flip; calling it
        // twice counts the change twice.
        if (selected) {
            parent.increaseSelected();
        } else {
            parent.decreaseSelected();
        }
    }
}
