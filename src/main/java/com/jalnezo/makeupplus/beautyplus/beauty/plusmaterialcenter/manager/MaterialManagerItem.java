/*
 * Wraps one category row for the manager screen: a whole-category check flag, the category's
 * selectable children, and a cached selected count that the increase and decrease methods keep in
 * step with the flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;

import java.util.List;

/**
 * 父级标签，用于包装是否选中，以及包含子级标签
 *
 */
public class MaterialManagerItem {
    private boolean checked;
    private ThemeMakeupCategory category;
    private List<ConcreteSelection> selections;
    // 当前选中的子标签数，避免多次计算
    private int selectedCount;

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setCategory(ThemeMakeupCategory category) {
        this.category = category;
    }

    public void setSelections(List<ConcreteSelection> selections) {
        this.selections = selections;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public ThemeMakeupCategory getCategory() {
        return category;
    }

    public List<ConcreteSelection> getSelections() {
        return selections;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Needs selections to be set first. The count stops at the list size, and reaching it checks
     * the item; for example, 2 of 3 becomes 3 of 3 and checked.
     */
    public void increaseSelected() {
        if (selectedCount == selections.size()) {
            return;
        }
        selectedCount++;
        if (selectedCount == selections.size()) {
            setChecked(true);
        }
    }

    /**
     * Stops at zero; any removal unchecks the item, since at least one child is then unselected.
     */
    public void decreaseSelected() {
        if (selectedCount == 0) {
            return;
        }
        selectedCount--;
        setChecked(false);
    }

    /**
     * Copies the item's flag to every child; it leaves selectedCount alone, so callers set that
     * themselves.
     */
    public void applyCheckedToSelections() {
        if (selections == null) {
            return;
        }
        for (ConcreteSelection select : selections) {
            select.setSelected(checked);
        }
    }
}
