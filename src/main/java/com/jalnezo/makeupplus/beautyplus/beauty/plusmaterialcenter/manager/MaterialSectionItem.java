/*
 * Binds one category's MaterialManagerItem to a sectioned grid. The header check box sets every
 * selection at once, and a cell tap flips one selection and moves the category count through
 * syncParent. Both paths then tell the SelectionListener whether something was selected or
 * unselected, passing the item's current checked flag as isAll. Selection state lives in the item
 * and its ConcreteSelection list, so rebinding a cell or header redraws from that state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

/**
 * One category of the manager grid: a header with the category name and a check box for the
 * whole category, then one cell per downloaded makeup, checked by tapping.
 */
public class MaterialSectionItem extends Section {

    public interface SelectionListener {
        /**
         * isAll: the whole category is now selected.
         */
        void onItemSelected(boolean isAll);

        void onItemUnselected(boolean isAll);
    }

    private final MaterialManagerItem item;
    private SelectionListener selectionListener;

    public MaterialSectionItem(MaterialManagerItem item) {
        super(R.layout.material_manager_section_header, R.layout.material_manager_section_item);
        this.item = item;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getContentItemsTotal() {
        // There is one grid cell per selection; an empty list leaves only the header.
        return item.getSelections().size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // The holders are empty, so views are looked up again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.material_manager_category_name_tv))
                .setText(item.getCategory().getName());
        CheckBox box = holder.itemView.findViewById(R.id.material_manager_category_cb);
        box.setChecked(item.isChecked());
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A check box has already toggled itself when its click listener runs, so
                // isChecked is the new state.
                boolean checked = ((CheckBox) v).isChecked();
                item.setChecked(checked);
                item.applyCheckedToSelections();
                // The count is set outright rather than stepped: all selections when checked, none
                // otherwise, so 5 cells gives 5 or 0.
                item.setSelectedCount(checked ? item.getSelections().size() : 0);
                notifyListener(checked);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ConcreteSelection selection = item.getSelections().get(position);
        ThemeMakeupImageLoader.loadConcreteThumbnail(selection.getConcrete(),
                (ImageView) holder.itemView.findViewById(R.id.material_manager_concrete_iv));
        ((TextView) holder.itemView.findViewById(R.id.material_manager_concrete_name_tv))
                .setText(selection.getConcrete().getName());
        ((CheckBox) holder.itemView.findViewById(R.id.material_manager_concrete_cb))
                .setChecked(selection.isSelected());
        // The whole cell takes the tap; the check box only shows the state set at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and then synced, so syncParent counts the new state up
                // or down.
                selection.setSelected(!selection.isSelected());
                selection.syncParent();
                notifyListener(selection.isSelected());
            }
        });
    }

    /**
     * isAll comes from the item's checked flag as it stands after the change.
     */
    private void notifyListener(boolean selected) {
        if (selectionListener == null) {
            return;
        }
        if (selected) {
            selectionListener.onItemSelected(item.isChecked());
        } else {
            selectionListener.onItemUnselected(item.isChecked());
        }
    }
}
