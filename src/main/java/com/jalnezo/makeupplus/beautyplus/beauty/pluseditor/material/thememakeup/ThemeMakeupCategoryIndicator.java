/*
 * Drives a MagicIndicator tab strip of theme-makeup categories. The constructor wires an
 * IndicatorNavigator to the inner adapter, which builds an arrow indicator and one icon or text
 * title per category; every piece reads the shared categories list and transparent flag.
 * setCategories replaces the list, setTransparent re-skins every title and the indicator drawable,
 * and selectCategory, refreshItem and the select/deselect helpers act on single positions. A tap
 * on a title reaches the registered OnCategoryClickListener with that title's index and category.
 * updateFavorite edits the first category's lists in place.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup;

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

public class ThemeMakeupCategoryIndicator {

    /**
     * setCategories copies into this list instead of keeping the caller's list. getCategories
     * returns this same instance, so callers see later changes.
     */
    private List<ThemeMakeupCategory> categories = new ArrayList<>();
    private OnCategoryClickListener listener;

    /**
     * Wraps the MagicIndicator given to the constructor. selectNavigatorItem and
     * deselectNavigatorItem hand positions to it with true or false.
     */
    private net.lucode.hackware.magicindicator.a_2 navigatorHelper;

    private IndicatorNavigator navigator;
    private CategoryNavigatorAdapter adapter;
    /**
     * Created by the adapter only when the navigator asks for an indicator, so it is null until
     * then and updateIndicatorDrawable does nothing.
     */
    private ArrowIndicator indicator;
    private int normalTextColor;
    private int transparentTextColor;

    /**
     * When true, titles use the transparent icon resource and text color, and the indicator
     * drawable is set to level 1; otherwise level 0 and the normal resources.
     */
    private boolean transparent;
    /**
     * Kept across setCategories so its index in the new list can be looked up. It becomes null
     * after selectCategory with an out-of-range position.
     */
    private ThemeMakeupCategory selectedCategory;

    public ThemeMakeupCategoryIndicator(@NonNull MagicIndicator magicIndicator) {
        navigatorHelper = new net.lucode.hackware.magicindicator.a_2(magicIndicator);
        navigatorHelper.a(300);
        navigator = new IndicatorNavigator(magicIndicator.getContext());
        navigator.setFollowTouch(false);
        navigator.setPreviewAdjacentTitle(true);
        adapter = new CategoryNavigatorAdapter();
        navigator.setAdapter(adapter);
        magicIndicator.setNavigator(navigator);

        // Both colors are resolved once here. bindTextTitle and refreshItem choose between them
        // using the transparent flag.
        normalTextColor = magicIndicator.getResources().getColor(R.color.beauty_theme_makeup_normal_text);
        transparentTextColor = magicIndicator.getResources().getColor(R.color.beauty_theme_makeup_transparent_text);
    }

    /**
     * Loads the level-list drawable the first time, then sets level 1 for transparent or 0 for
     * normal and redraws. It is called both from setTransparent and when the adapter creates the
     * indicator, so whichever happens first, the indicator still gets the right level.
     */
    private void updateIndicatorDrawable() {
        if (indicator != null) {
            Drawable drawable = indicator.getIndicatorDrawable();
            if (drawable == null) {
                drawable = indicator.getResources().getDrawable(R.drawable.theme_makeup_category_select_indicator_level_list);
                indicator.setIndicatorDrawable(drawable);
            }

            drawable.setLevel(transparent ? 1 : 0);
            indicator.invalidate();
        }
    }

    /**
     * Accepts 0 to size-1. For an empty list every position fails, so getCategory returns null
     * instead of throwing.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position < categories.size();
    }

    public ThemeMakeupCategory getCategory(int position) {
        if (isValidPosition(position)) return categories.get(position);
        return null;
    }

    @NonNull
    public List<ThemeMakeupCategory> getCategories() {
        return categories;
    }

    /**
     * 收藏
     */
    public void updateFavorite(ThemeMakeupConcrete concrete) {
        // Assumes index 0 is the favorites category; an empty list throws
        // IndexOutOfBoundsException. A favorited concrete is put at the front of the full list,
        // and also of getConcreteList(true) when it supports real; unfavoriting removes it from
        // both. No presence check is made, so a repeat favorite call inserts the same object
        // again. Title views are not refreshed here.
        ThemeMakeupCategory category = categories.get(0);
        if (concrete.getIsFavorite()) {
            category.getConcreteList().add(0, concrete);
            if (concrete.getIsSupportReal())
                category.getConcreteList(true).add(0, concrete);
        } else {
            category.getConcreteList().remove(concrete);
            if (concrete.getIsSupportReal())
                category.getConcreteList(true).remove(concrete);
        }
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is copied before adapter.b() is called. The previously selected category's index in
     * the new list, found with indexOf, is then passed to deselectNavigatorItem. If the category
     * is absent or nothing was selected, indexOf gives -1 and nothing is passed on.
     */
    public void setCategories(List<ThemeMakeupCategory> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        adapter.b();
        deselectNavigatorItem(this.categories.indexOf(selectedCategory));
    }

    /**
     * Returns early when the value is unchanged, so repeated calls cause no redraw. Otherwise
     * every title from 0 to categories.size()-1 (what adapter.a() returns) is refreshed before the
     * indicator drawable.
     */
    public void setTransparent(boolean transparent) {
        if (this.transparent == transparent) return;

        this.transparent = transparent;

        for (int i = 0; i < adapter.a(); i++) {
            refreshItem(i);
        }
        updateIndicatorDrawable();
    }

    public ThemeMakeupCategory getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Stores the category and redraws its title only; it does not move the navigator, which
     * selectNavigatorItem does. For an out-of-range position the selection becomes null and
     * refreshItem does nothing.
     */
    public void selectCategory(int position) {
        selectedCategory = getCategory(position);
        refreshItem(position);
    }

    /**
     * Does nothing when the navigator has no title view at that position, the title is not a View,
     * or the position is outside the list. Otherwise it re-applies the update badge and either the
     * icon or the name and color, matching what the adapter set when it built the title.
     */
    public void refreshItem(int position) {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d title = navigator.getPagerTitleView(position);
        ThemeMakeupCategory category = getCategory(position);
        if (title != null && category != null) {
            if (!(title instanceof View)) return;

            View titleView = ((View) title);

            ImageView updateView = titleView.findViewById(R.id.category_new_iv);
            updateView.setVisibility(category.getIsUpdate() ? View.VISIBLE : View.GONE);

            if (category.isIconViewType()) {
                ImageView imageView = titleView.findViewById(R.id.category_iv);
                imageView.setImageResource(transparent ? category.getTransparentIconRes() : category.getIconRes());
            } else {
                TextView nameView = titleView.findViewById(R.id.category_name_tv);
                nameView.setText(category.getName());
                nameView.setTextColor(transparent ? transparentTextColor : normalTextColor);
            }
        }
    }

    /**
     * -1, which indexOf returns for a missing item, is ignored. Any other position, including an
     * out-of-range one, goes straight to navigatorHelper.
     */
    public void selectNavigatorItem(int position) {
        if (position != -1)
            navigatorHelper.a(position, true);
    }

    public void deselectNavigatorItem(int position) {
        if (position != -1)
            navigatorHelper.a(position, false);
    }


    /**
     * The navigator reads three things from this adapter. a() gives the count, categories.size().
     * a(Context) returns the arrow indicator. a(Context, int) returns one title. All three read
     * the outer categories list and transparent flag at call time.
     */
    private class CategoryNavigatorAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2 {

        @Override
        public int a() {
            return categories.size();
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c_2 a(Context context) {
            // The value from the library helper for 8.0F is used both as the indicator's X offset
            // and as the largest inset applied in adjustIndicatorRect.
            float indicatorXOffset = com.renvozo.library.util.c.a_2.a(8.0F);
            indicator = new ArrowIndicator(context) {
                @Override
                public void adjustIndicatorRect(int leftPosition, float leftPositionOffset, int rightPosition, float rightPositionOffset, Rect rect, boolean isLeftToRight) {
                    // Shrinks the rect only when the moving edge involves position 0. The inset
                    // scales from the full offset at offset 0 down to none at offset 1. For
                    // example, if indicatorXOffset were 16 and leftPositionOffset 0.25 going left
                    // to right from item 0, percent is 0.75 and each side is inset by 12. For any
                    // other position the rect is left untouched.
                    float percent;
                    if (isLeftToRight) {
                        if (leftPosition != 0) return;
                        percent = 1f - leftPositionOffset;
                    } else {
                        if (rightPosition != 0) return;
                        percent = 1f - rightPositionOffset;
                    }
                    rect.inset((int) (indicatorXOffset * percent), 0);
                }
            };
            indicator.setMode(3);
            indicator.setIndicatorHeight(com.renvozo.library.util.c.a_2.a(2.0F));
            indicator.setXOffset(indicatorXOffset);
            indicator.setAdjacentGap(4);

            // The field is replaced each time the navigator asks for an indicator, so the drawable
            // and its level have to be applied to the new instance here.
            updateIndicatorDrawable();
            return indicator;
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d a(Context context, int index) {
            // index comes from the navigator and must lie within categories, or get throws. Both
            // index and category are captured here for the click handler.
            ThemeMakeupCategory category = categories.get(index);

            net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 navigatorTitle =
                    new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2(context);
            navigatorTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read at click time, so a listener set after the titles were
                    // built still receives clicks.
                    if (listener != null) listener.onCategoryClick(index, category);
                }
            });

            if (category.isIconViewType()) {
                navigatorTitle.setContentView(R.layout.theme_makeup_category_ic_item);
                bindIconTitle(category, navigatorTitle);
            } else {
                navigatorTitle.setContentView(R.layout.theme_makeup_category_text_item);
                bindTextTitle(category, navigatorTitle);
            }

            // Both item layouts must contain category_new_iv, since the result is used without a
            // null check. The badge shows only when getIsUpdate is true.
            ImageView updateView = navigatorTitle.findViewById(R.id.category_new_iv);
            updateView.setVisibility(category.getIsUpdate() ? View.VISIBLE : View.GONE);

            return navigatorTitle;
        }

        /**
         * The two-int a callback sets the name bold and b sets it back to normal. The
         * four-argument variants are empty, so those calls change nothing.
         */
        private void bindTextTitle(ThemeMakeupCategory category,
                                   net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 navigatorTitle) {
            final TextView nameView = navigatorTitle.findViewById(R.id.category_name_tv);
            nameView.setText(category.getName());
            nameView.setTextColor(transparent ? transparentTextColor : normalTextColor);
            navigatorTitle.setOnPagerTitleChangeListener(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2.b_2() {
                @Override
                public void a(int index, int totalCount) {
                    nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                @Override
                public void b(int index, int totalCount) {
                    nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                @Override
                public void a(int index, int totalCount, float percent, boolean leftToRight) {

                }

                @Override
                public void b(int index, int totalCount, float percent, boolean leftToRight) {

                }
            });
        }

        /**
         * Same pattern as bindTextTitle, but the two-int callbacks toggle the icon view's selected
         * state instead of the typeface.
         */
        private void bindIconTitle(ThemeMakeupCategory category,
                                   net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 navigatorTitle) {
            final ImageView iconView = navigatorTitle.findViewById(R.id.category_iv);
            iconView.setImageResource(transparent ? category.getTransparentIconRes() : category.getIconRes());
            navigatorTitle.setOnPagerTitleChangeListener(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2.b_2() {
                @Override
                public void a(int index, int totalCount) {
                    iconView.setSelected(true);
                }

                @Override
                public void b(int index, int totalCount) {
                    iconView.setSelected(false);
                }

                @Override
                public void a(int index, int totalCount, float percent, boolean leftToRight) {

                }

                @Override
                public void b(int index, int totalCount, float percent, boolean leftToRight) {

                }
            });

        }
    }


    /**
     * Receives the index and category captured when the tapped title was built.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position, ThemeMakeupCategory category);
    }
}
