// Stand-in for SectionedRecyclerViewAdapter: one section, a header row followed by its item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header plus loaded items only; the library adds footers and loading, failed, empty states.
 */
public abstract class Section {
    final int headerResourceId;
    final int itemResourceId;

    protected Section(int headerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position counts from the section's first item. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
