/*
 * Drives a MagicIndicator tab strip of brand categories. The constructor installs an
 * IndicatorNavigator whose adapter builds one title view per entry in the categories list.
 * setCategories replaces that list, picks the tab whose category id matches, then asks the adapter
 * to rebuild. A tap on a title goes through onTabClicked, which moves the strip with
 * FragmentContainerHelper, records the selected category and tells the listener. Programmatic
 * selection moves the strip without animation and never calls the listener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.display.ScreenUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BrandCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.ArrowIndicator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.IndicatorNavigator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.MagicPagerTitleView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BrandTabIndicator {
    /**
     * Read by position from the adapter, and cleared and refilled in place by setCategories, so
     * the adapter always sees this same instance.
     */
    private List<BrandCategory> categories = new ArrayList();
    private FragmentContainerHelper fragmentContainerHelper;
    private OnCategorySelectedListener listener;
    private BrandTitleAdapter adapter;
    /**
     * Null until setCategories is given a non-empty list, and null again after an empty or null
     * list.
     */
    private BrandCategory selectedCategory;

    public interface OnCategorySelectedListener {
        void onCategorySelected(BrandCategory brandCategory);
    }

    /**
     * Supplies title views and the arrow indicator to the navigator. Its count and titles come
     * straight from categories, so notifyDataSetChanged must follow any change to that list.
     */
    private class BrandTitleAdapter extends CommonNavigatorAdapter {
        private MagicPagerTitleView createTitleView(Context context, final int i) {
            // A selected title turns fake-bold with the darker stroke colour, and a deselected one
            // returns to normal weight with the lighter stroke.
            MagicPagerTitleView titleView = new MagicPagerTitleView(context) {
                @Override
                public void onSelected(int index, int totalCount) {
                    super.onSelected(index, totalCount);
                    setFakeBoldText(true);
                    setStrokeColor(ContextCompat.getColor(BaseApplication.getApplication(), R.color.color_3e3f42_60));
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    super.onDeselected(index, totalCount);
                    setFakeBoldText(false);
                    setStrokeColor(ContextCompat.getColor(BaseApplication.getApplication(), R.color.color_3e3f42_40));
                }
            };
            int padding = ScreenUtils.dpToPxInt(15.0f);
            int textSize = ScreenUtils.dpToPxInt(14.0f);
            titleView.setPadding(padding, 0, padding, 0);
            titleView.setText(((BrandCategory) BrandTabIndicator.this.categories.get(i)).getCategory_name());
            titleView.setNormalColor(ContextCompat.getColor(BaseApplication.getApplication(), R.color.white40));
            // The colour int -1 is 0xFFFFFFFF, opaque white, used for the selected text.
            titleView.setSelectedColor(-1);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is the pixel value converted from
            // 14dp above.
            titleView.setTextSize(0, (float) textSize);
            titleView.setStrokeWidth(1.0f);
            titleView.setShowStroke(true);
            // The position i is captured here, so a tap reports the index this view was built for.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BrandTabIndicator.this.onTabClicked(i);
                }
            });
            return titleView;
        }

        @Override
        public int getCount() {
            return BrandTabIndicator.this.categories.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            ArrowIndicator arrowIndicator = new ArrowIndicator(context);
            arrowIndicator.setMode(3);
            arrowIndicator.setIndicatorHeight(ScreenUtils.dpToPxInt(2.0f));
            arrowIndicator.setXOffset(-ScreenUtils.dpToPxInt(2.0f));
            arrowIndicator.setAdjacentGap(4);
            arrowIndicator.setIndicatorDrawable(context.getResources().getDrawable(R.drawable.try_makeup_product_type_arrow_shape));
            return arrowIndicator;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int i) {
            return createTitleView(context, i);
        }

        private BrandTitleAdapter() {
        }
    }

    public BrandTabIndicator(@NonNull MagicIndicator magicIndicator) {
        this.fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        IndicatorNavigator commonNavigator = new IndicatorNavigator(BaseApplication.getApplication());
        commonNavigator.setFollowTouch(false);
        commonNavigator.setPreviewAdjacentTitle(true);
        commonNavigator.setAdjustMode(false);
        this.adapter = new BrandTitleAdapter();
        commonNavigator.setAdapter(this.adapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    public BrandCategory getSelectedCategory() {
        return this.selectedCategory;
    }

    /**
     * Searches categories in order for the first entry whose id, passed through
     * CategoryUtil.getValue, equals i. Example: ids mapping to 5, 9, 9 with i = 9 select index 1,
     * while i = 7 selects index 0.
     */
    private void selectCategoryById(int i) {
        // Falls back to the first tab when no category has the given id
        int i2 = 0;
        while (true) {
            if (i2 >= this.categories.size()) {
                i2 = 0;
                break;
            } else if (CategoryUtil.getValue(this.categories.get(i2).getCategory_id()) == i) {
                break;
            } else {
                i2++;
            }
        }
        // i2 is always a found index or 0, so this test fails only for an empty list. In that case
        // the selection is cleared and the strip is left as it is.
        if (this.categories.size() > i2) {
            this.selectedCategory = this.categories.get(i2);
            // Passing false moves the indicator without animation. Unlike a tap, this path does
            // not notify the listener.
            this.fragmentContainerHelper.handlePageSelected(i2, false);
            return;
        }
        this.selectedCategory = null;
    }

    private void onTabClicked(int i) {
        if (i != -1) {
            // The strip animates first, then selectedCategory is updated before the listener runs,
            // so the listener and getSelectedCategory agree.
            this.fragmentContainerHelper.handlePageSelected(i, true);
            this.selectedCategory = this.categories.get(i);
            if (this.listener != null) {
                this.listener.onCategorySelected(this.selectedCategory);
            }
        }
    }

    public void setListener(OnCategorySelectedListener onCategorySelectedListener) {
        this.listener = onCategorySelectedListener;
    }

    /**
     * A null list is treated as empty. The selection is resolved against the new list before
     * notifyDataSetChanged rebuilds the titles.
     */
    public void setCategories(List<BrandCategory> list, int i) {
        this.categories.clear();
        if (list != null) {
            this.categories.addAll(list);
        }
        selectCategoryById(i);
        this.adapter.notifyDataSetChanged();
    }
}
