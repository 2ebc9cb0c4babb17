/*
 * Drives the theme-makeup category tab strip built on MagicIndicator. It keeps its own copy of the
 * category list, and an inner adapter turns that list into title views and an arrow indicator for
 * the navigator. Each title shows either an icon or a text name, chosen per category, plus a badge
 * when the category is flagged as updated. A transparent flag switches icons, text colors and the
 * indicator drawable level between two looks, and refreshTitle reapplies them to views that
 * already exist. Title clicks go to an optional listener, while page selection is forwarded to the
 * navigator helper by index.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.ArrowIndicator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.IndicatorNavigator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CategoryTabController {
    public interface OnCategoryClickListener {
        void onCategoryClick(int position, ThemeMakeupCategory category);
    }
    /**
     * Created by the adapter when the navigator asks for an indicator; it stays null until then,
     * which updateIndicatorDrawable checks.
     */
    private ArrowIndicator indicatorView;
    /**
     * When true, titles use transparent icons and the transparent text color, and the indicator
     * drawable uses level 1 instead of 0.
     */
    private boolean transparent;

    private int normalTextColor;
    private int transparentTextColor;

    private CategoryNavigatorAdapter adapter;
    private net.lucode.hackware.magicindicator.a_2 navigatorHelper;
    private IndicatorNavigator navigator;

    private List<ThemeMakeupCategory> categories = new ArrayList<>();
    /**
     * Set by selectCategory; it is null when the index given was out of range.
     */
    private ThemeMakeupCategory selectedCategory;

    private OnCategoryClickListener categoryClickListener;

    /**
     * Both text colors are read once here; refreshTitle and bindTextTitle choose between them by
     * the transparent flag.
     */
    public CategoryTabController(@NonNull MagicIndicator indicator) {
        navigatorHelper = new net.lucode.hackware.magicindicator.a_2(indicator);
        navigatorHelper.a(300);
        navigator = new IndicatorNavigator(indicator.getContext());
        navigator.setFollowTouch(false);
        navigator.setPreviewAdjacentTitle(true);

        adapter = new CategoryNavigatorAdapter();
        navigator.setAdapter(adapter);
        indicator.setNavigator(navigator);
        normalTextColor = indicator.getResources().getColor(R.color.beauty_theme_makeup_normal_text);
        transparentTextColor = indicator.getResources().getColor(R.color.beauty_theme_makeup_transparent_text);

    }

    /**
     * Loads the level-list drawable only when the indicator has none yet, then sets its level from
     * the transparent flag and redraws.
     */
    private void updateIndicatorDrawable() {
        if (indicatorView != null) {
            Drawable indicatorDrawable = indicatorView.getIndicatorDrawable();
            if (indicatorDrawable == null) {
                indicatorDrawable = indicatorView.getResources().getDrawable(R.drawable.theme_makeup_category_select_indicator_level_list);
                indicatorView.setIndicatorDrawable(indicatorDrawable);
            }
            indicatorDrawable.setLevel(transparent ? 1 : 0);
            indicatorView.invalidate();
        }
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < categories.size();
    }

    /**
     * Returns null rather than throwing for an index outside the list, which selectCategory and
     * refreshTitle rely on.
     */
    public ThemeMakeupCategory getCategory(int index) {
        if (isValidIndex(index)) {
            return categories.get(index);
        }
        return null;
    }

    /**
     * The live list is returned, so edits by the caller go straight into this controller's data.
     */
    public @NonNull List<ThemeMakeupCategory> getCategories() {
        return categories;
    }

    /**
     * Treats the first category as the favorites one and needs the list to be non-empty, since
     * get(0) throws otherwise. A favorited concrete goes to the head of the full list and, when
     * getIsSupportReal is true, of the getConcreteList(true) list as well; unfavoriting removes it
     * from the same lists. Adding does not check for an existing entry, and remove drops only the
     * first equal one.
     */
    public void onConcreteFavoriteChanged(ThemeMakeupConcrete concrete) {
        ThemeMakeupCategory category = categories.get(0);

        if (concrete.getIsFavorite()) {
            category.getConcreteList().add(0, concrete);
            if (concrete.getIsSupportReal()) {
                category.getConcreteList(true).add(0, concrete);
            }
        } else {
            category.getConcreteList().remove(concrete);
            if (concrete.getIsSupportReal()) {
                category.getConcreteList(true).remove(concrete);
            }
        }
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.categoryClickListener = listener;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the tabs. The
     * previous selection is then looked up by equals in the new list; if it is absent or nothing
     * was selected, indexOf gives -1 and deselectPage does nothing.
     */
    public void setCategories(List<ThemeMakeupCategory> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        adapter.b();

        int index = this.categories.indexOf(selectedCategory);
        deselectPage(index);
    }

    /**
     * Returns early when the flag is unchanged; otherwise every title, counted by the adapter's
     * category count, is refreshed, followed by the indicator.
     */
    public void setTransparent(boolean transparent) {
        if (this.transparent == transparent) {
            return;
        }

        this.transparent = transparent;
        for (int i = 0; i < adapter.a(); i++) {
            refreshTitle(i);
        }
        updateIndicatorDrawable();
    }

    public ThemeMakeupCategory getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * An out-of-range index stores null, and refreshTitle then returns without touching any view.
     */
    public void selectCategory(int index) {
        selectedCategory = getCategory(index);
        refreshTitle(index);
    }

    /**
     * Does nothing when the navigator has no title view at that index, when the index is out of
     * range, or when the title view is not a View. Only the badge and the icon, or the name with
     * its color, are reset; the bold typeface is left to the title-change listener.
     */
    public void refreshTitle(int index) {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d titleView = navigator.getPagerTitleView(index);
        ThemeMakeupCategory category = getCategory(index);
        if (titleView == null || category == null) {
            return;
        }
        if (!(titleView instanceof View)) {
            return;
        }

        View view = (View) titleView;
        ImageView newIcon = view.findViewById(R.id.category_new_iv);
        newIcon.setVisibility(category.getIsUpdate() ? View.VISIBLE : View.GONE);
        if (category.isIconViewType()) {
            ImageView iconView = view.findViewById(R.id.category_iv);
            iconView.setImageResource(transparent ?
                    category.getTransparentIconRes() :
                    category.getIconRes());
        } else {
            TextView nameView = view.findViewById(R.id.category_name_tv);
            nameView.setText(category.getName());
            nameView.setTextColor(transparent ? transparentTextColor : normalTextColor);
        }
    }

    private class CategoryNavigatorAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2 {
        @Override
        public int a() {
            return categories.size();
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c_2 a(Context context) {

            // The same xOffset feeds both the indicator's X offset and the inset computed below.
            final float xOffset = com.renvozo.library.util.c.a_2.a(8.0F);
            indicatorView = new ArrowIndicator(context) {
                // Narrows the indicator only while it moves to or from page 0, scaling xOffset by
                // how little page 0 has been left. Example: with an xOffset of 20 and forward
                // movement from position 0 at offset 0.25, percent is 0.75 and px is 15, so the
                // rect shrinks by 15 on each side; at offset 1 it is not narrowed at all.
                @Override
                public void adjustIndicatorRect(int position, float positionOffset,
                              int nextPosition, float nextPositionOffset,
                              Rect indicatorMoveRect, boolean forwardDirection) {
                    float percent;
                    if (forwardDirection) {
                        if (position != 0) {
                            return;
                        }
                        percent = 1 - positionOffset;
                    } else {
                        if (nextPosition != 0) {
                            return;
                        }
                        percent = 1 - nextPositionOffset;
                    }

                    int px = (int) (xOffset * percent);
                    indicatorMoveRect.inset(px, 0);
                }
            };
            indicatorView.setMode(3);
            indicatorView.setIndicatorHeight(com.renvozo.library.util.c.a_2.a(2.0F));
            indicatorView.setXOffset(xOffset);
            indicatorView.setAdjacentGap(4);
            // The indicator field was set just above, so this applies the drawable and level now
            // rather than waiting for a setTransparent call.
            updateIndicatorDrawable();
            return indicatorView;
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d a(Context context, final int position) {
            // The click listener below captures this position and category at the moment the view
            // is built.
            final ThemeMakeupCategory category = categories.get(position);
            net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 titleView =
                    new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2(context);

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (categoryClickListener != null) {
                        categoryClickListener.onCategoryClick(position, category);
                    }
                }
            });

            // The layout decides which child views exist, so the icon and name ids are looked up
            // only in the matching bind method, while the badge id is looked up in both layouts.
            if (category.isIconViewType()) {
                titleView.setContentView(R.layout.theme_makeup_category_ic_item);
                bindIconTitle(category, titleView);
            } else {
                titleView.setContentView(R.layout.theme_makeup_category_text_item);
                bindTextTitle(category, titleView);
            }

            ImageView newIcon = titleView.findViewById(R.id.category_new_iv);
            newIcon.setVisibility(category.getIsUpdate() ? View.VISIBLE : View.GONE);
            return titleView;
        }

        private void bindTextTitle(ThemeMakeupCategory category, net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 titleView) {
            final TextView nameView = titleView.findViewById(R.id.category_name_tv);
            nameView.setText(category.getName());
            nameView.setTextColor(transparent ? transparentTextColor : normalTextColor);
            // The two-argument a callback bolds the name and the two-argument b callback sets it
            // back to normal; the four-argument callbacks do nothing.
            titleView.setOnPagerTitleChangeListener(
                    new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2.b_2() {
                        @Override
                        public void a(int index, int totalCount) {
                            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }

                        @Override
                        public void a(int index, int totalCount, float enterPercent, boolean left) {

                        }

                        @Override
                        public void b(int index, int totalCount, float leavePercent, boolean left) {

                        }

                        @Override
                        public void b(int index, int totalCount) {
                            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    });
        }

        private void bindIconTitle(ThemeMakeupCategory category, net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 titleView) {
            final ImageView iconView = titleView.findViewById(R.id.category_iv);
            iconView.setImageResource(transparent ? category.getTransparentIconRes() : category.getIconRes());
            // Follows the same pattern as bindTextTitle, but the two-argument callbacks toggle the
            // icon's selected state instead of the typeface.
            titleView.setOnPagerTitleChangeListener(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2.b_2() {
                @Override
                public void a(int index, int totalCount) {
                    iconView.setSelected(true);
                }

                @Override
                public void a(int index, int totalCount, float enterPercent, boolean left) {
                }

                @Override
                public void b(int index, int totalCount, float leavePercent, boolean left) {
                }

                @Override
                public void b(int index, int totalCount) {
                    iconView.setSelected(false);
                }
            });
        }
    }

    /**
     * -1, as returned by indexOf for a missing category, is ignored; selectPage passes true to the
     * helper and deselectPage passes false.
     */
    public void selectPage(int index) {
        if (index != -1) {
            navigatorHelper.a(index, true);
        }
    }

    public void deselectPage(int index) {
        if (index != -1) {
            navigatorHelper.a(index, false);
        }
    }
}
