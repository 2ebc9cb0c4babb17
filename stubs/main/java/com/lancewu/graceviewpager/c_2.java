// Stand-in for GraceViewPager's adapter: one view per list item, made by a(container, data, position) and bound by
// a(view, data, position, isCurrent).
package com.lancewu.graceviewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class c_2<T> extends PagerAdapter {
    private final List<T> list;
    private final Map<View, Integer> positions = new HashMap<>();

    public c_2(List<T> list) {
        this.list = list;
    }

    protected abstract View a(ViewGroup container, T data, int position);

    protected abstract void a(View view, T data, int position, boolean centerPoint);

    /** Position of an item view, -1 if unknown. */
    public int a(View view) {
        Integer p = positions.get(view);
        return p == null ? -1 : p;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T data = list.get(position);
        View view = a(container, data, position);
        a(view, data, position, container instanceof ViewPager && ((ViewPager) container).getCurrentItem() == position);
        container.addView(view);
        positions.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        positions.remove(object);
    }

    /** Items are rebuilt on notifyDataSetChanged, since the list may have changed. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
