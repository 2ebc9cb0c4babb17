/*
 * Keeps a RecyclerView adapter's rows in one list and turns each change to that list into the
 * matching RecyclerView notification. Subclasses only create and bind the views.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Shared with subclasses, which read rows from it by position when binding rows and handling
     * taps.
     */
    protected ArrayList<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits made through it send no
     * notification.
     */
    public ArrayList<T> getItems() {
        return this.items;
    }

    public void addItem(T t) {
        addItem(t, -1);
    }

    public void addItem(T t, int i) {
        if (t == null) {
            return;
        }
        synchronized (this) {
            // A negative or too-large index appends instead: with three items, index -1 or 5 adds
            // at 3 and notifies position 3, while index 1 inserts there.
            if (i < 0 || i > this.items.size()) {
                this.items.add(t);
                i = this.items.size() - 1;
            } else {
                this.items.add(i, t);
            }
            notifyItemInserted(i);
        }
    }

    public void setItems(List<T> list) {
        synchronized (this) {
            this.items.clear();
            if (list != null && !list.isEmpty()) {
                this.items.addAll(list);
            }
            notifyDataSetChanged();
        }
    }
}
