/*
 * Caches the child views of one item view by id, so each found view is looked up only once. The
 * setters return this, so calls can be chained.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Looks up the views of one item and caches them by id. Shared by the recycler adapters and the
 * list adapter.
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // A missing id stores null, so its lookup repeats on every call and the result stays null.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast to the caller's type: asking for the wrong view class fails with
        // ClassCastException where the result is used.
        return (V) view;
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText(int id, CharSequence text) {
        getTextView(id).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int id, int resId) {
        getImageView(id).setImageResource(resId);
        return this;
    }
}
