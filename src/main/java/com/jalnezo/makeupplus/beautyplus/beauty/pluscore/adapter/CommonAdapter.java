/*
 * BaseAdapter for ListView or GridView. It inflates getLayoutId for a fresh row, stores a
 * ViewHolder in the row's tag and reuses that holder when the row is recycled, then hands the
 * holder and item to convert.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** List/grid adapter with the same hooks as BaseRecyclerAdapter: item layout and convert. */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected List<T> data;

    public CommonAdapter(List<T> data) {
        // The list is kept as given; a null list shows no rows, because getCount then returns 0.
        this.data = data;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(ViewHolder holder, int position, T item);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(getItemViewType(position)), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The tag links a recycled row back to its cached views, so this branch reads the tag
            // instead of calling findViewById again.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, position, getItem(position));
        return convertView;
    }
}
