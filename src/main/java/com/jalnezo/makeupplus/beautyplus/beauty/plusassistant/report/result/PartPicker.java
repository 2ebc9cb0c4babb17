/*
 * Builds two MagicIndicator tab bars that show the same part list through one shared
 * CommonNavigatorAdapter, so a single setData and notifyDataSetChanged refreshes both. Each bar
 * has its own FragmentContainerHelper, and selectIndex drives the two helpers together so the bars
 * always show the same selection. Taps never move the bars themselves: a title click only reports
 * its index to the listener, which is expected to call selectIndex back. In fixed-height mode taps
 * are dropped altogether.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.result;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.BasePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.ArrowIndicator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.IndicatorNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 妆容报告部位导航栏: the part tabs of the makeup report, shown in the list header and in the
 * pinned bar above it. Both bars share one adapter over the same parts.
 */
public class PartPicker {
    /**
     * The adapter reads this list live, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<BasePartResult> parts = new ArrayList<>();
    private FragmentContainerHelper tabHelper;
    private FragmentContainerHelper resultHelper;
    private CommonNavigatorAdapter adapter;
    private OnPartSelectedListener listener;
    /**
     * In fixed-height mode (the share picture) taps are ignored.
     */
    private boolean fixedHeight;

    PartPicker(MagicIndicator tabIndicator, MagicIndicator resultIndicator) {
        tabHelper = new FragmentContainerHelper(tabIndicator);
        // Both helpers get the same duration so the two bars move in step.
        tabHelper.setDuration(300);
        resultHelper = new FragmentContainerHelper(resultIndicator);
        resultHelper.setDuration(300);
        resultIndicator.setBackgroundColor(Color.WHITE);
        // The adapter must exist before setupIndicator, which hands the adapter field to each
        // navigator; swapping these steps would give the navigators a null adapter.
        adapter = createAdapter();
        setupIndicator(tabIndicator);
        setupIndicator(resultIndicator);
    }

    private void setupIndicator(MagicIndicator indicator) {
        IndicatorNavigator navigator = new IndicatorNavigator(indicator.getContext());
        navigator.setFollowTouch(false);
        navigator.setPreviewAdjacentTitle(true);
        navigator.setAdapter(adapter);
        indicator.setNavigator(navigator);
        // A full-width divider pinned to the bottom edge.
        View line = new View(indicator.getContext());
        // Added after setNavigator, so the divider comes later among the indicator's children and
        // is drawn over the navigator at the bottom edge.
        line.setBackgroundColor(indicator.getContext().getResources().getColor(R.color.color_f8f8f8));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, a_2.b(1));
        params.gravity = Gravity.BOTTOM;
        indicator.addView(line, params);
    }

    /**
     * Moves both bars to the part without calling the listener; out-of-range indexes are ignored.
     */
    void selectIndex(int index) {
        // With an empty list size() - 1 is -1, so every index is ignored; with three parts only 0
        // to 2 pass.
        if (index < 0 || index > parts.size() - 1) {
            return;
        }
        // Both helpers get the same index with animation, keeping the header bar and the pinned
        // bar in sync.
        tabHelper.handlePageSelected(index, true);
        resultHelper.handlePageSelected(index, true);
    }

    void setFixedHeight(boolean fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    void setOnPartSelectedListener(OnPartSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Null keeps the current tabs.
     */
    void setData(List<BasePartResult> data) {
        // An empty list, unlike null, clears all tabs.
        if (data == null) {
            return;
        }
        parts.clear();
        parts.addAll(data);
        // One call refreshes both navigators because they share this adapter.
        adapter.notifyDataSetChanged();
    }

    private CommonNavigatorAdapter createAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the live size, so a changed count only shows after notifyDataSetChanged.
                return parts.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Each navigator asks for its own indicator, so every bar gets a fresh
                // ArrowIndicator with the same style.
                ArrowIndicator indicator = new ArrowIndicator(context);
                indicator.setMode(3);
                indicator.setXOffset(a_2.b(11f + 2));
                indicator.setIndicatorColor(Color.BLACK);
                indicator.setIndicatorHeight(a_2.a(3f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView title = new CommonPagerTitleView(context);
                // A tap only tells the listener, which moves the bars with selectIndex.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // fixedHeight and listener are read at tap time, so later calls to
                        // setFixedHeight or setOnPartSelectedListener also apply to titles already
                        // built.
                        if (!fixedHeight && listener != null) {
                            listener.onPartSelected(index);
                        }
                    }
                });
                title.setContentView(R.layout.report_tab_indicator_item);
                final TextView titleView = (TextView) title.findViewById(R.id.tab_name_tv);
                // The name is read once when the title is built; a changed name only shows after
                // setData rebuilds the titles.
                titleView.setText(parts.get(index).getPartName());
                title.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Only the weight differs between selected and unselected titles; colour
                        // is left to the layout.
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    // The scroll-progress callbacks are left empty, so a title switches weight at
                    // once instead of blending.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                return title;
            }
        };
    }

    public interface OnPartSelectedListener {
        void onPartSelected(int position);
    }
}
