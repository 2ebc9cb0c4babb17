/*
 * Feeds a MagicIndicator from a private copy of the category list. It builds one coloured, padded
 * title per category. A tap on a title moves the ViewPager to that index and tells the optional
 * listener. getSelectedCategory maps the pager's current page back to a category, so the tab list
 * and the pager pages must share one order and count. setCategories replaces the list and rebuilds
 * the titles.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryHomeCategoryBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.MagicPagerTitleView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * The home's category tab row over its pager: one title per category; a tap turns the pager to it.
 */
public class CategoryTabs {
    /**
     * The single source for titles, clicks and getSelectedCategory; setCategories only replaces
     * its contents, never the list object.
     */
    private final List<TryHomeCategoryBean> categories = new ArrayList<>();
    private final ViewPager pager;
    private final CommonNavigatorAdapter adapter;
    /**
     * Optional and read at click time, so setting it after the tabs are built still takes effect.
     */
    private OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(TryHomeCategoryBean category);
    }

    public CategoryTabs(MagicIndicator indicator, ViewPager viewPager) {
        pager = viewPager;
        adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator builds exactly one title per category; an empty list gives no
                // tabs.
                return categories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MagicPagerTitleView title = new MagicPagerTitleView(context);
                title.setText(categories.get(index).getCategoryName());
                title.setNormalColor(ContextCompat.getColor(context, R.color.try_makeup_tab_normal));
                title.setSelectedColor(ContextCompat.getColor(context, R.color.try_makeup_tab_selected));
                int padding = context.getResources().getDimensionPixelSize(R.dimen.try_makeup_tab_padding);
                title.setPadding(padding, 0, padding, 0);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pager turns first, then the listener gets the category at the tapped
                        // index.
                        pager.setCurrentItem(index);
                        // With no listener a tap only changes the page.
                        if (listener != null) {
                            listener.onCategoryClick(categories.get(index));
                        }
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator view is supplied, so only the normal and selected title colours
                // tell the tabs apart.
                return null;
            }
        };
        // The navigator uses the indicator's own context and is installed once; later data changes
        // go through adapter.notifyDataSetChanged.
        CommonNavigator navigator = new CommonNavigator(indicator.getContext());
        navigator.setAdapter(adapter);
        indicator.setNavigator(navigator);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list, so later changes to the caller's list don't reach the tabs until the
     * next call; a null list throws from addAll.
     */
    public void setCategories(List<TryHomeCategoryBean> list) {
        categories.clear();
        categories.addAll(list);
        // Without this the navigator keeps showing the old titles.
        adapter.notifyDataSetChanged();
    }

    public TryHomeCategoryBean getSelectedCategory() {
        int index = pager.getCurrentItem();
        // Guards against a pager page with no category, such as page 3 when only 2 categories are
        // set, or an empty list; in those cases it returns null.
        return index >= 0 && index < categories.size() ? categories.get(index) : null;
    }
}
