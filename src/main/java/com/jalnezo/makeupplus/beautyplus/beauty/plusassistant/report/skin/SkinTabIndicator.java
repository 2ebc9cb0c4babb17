/*
 * Keeps two MagicIndicator tab bars in step over one list of skin results. Both bars get a
 * navigator built on the same adapter, so setResults rebuilds both, and selectTab moves both
 * through their FragmentContainerHelpers with animation. Title clicks go to the
 * OnTabSelectedListener unless clicks are locked, while selectTab never calls the listener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinReportResult;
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
 * 肌肤报告辅助导航栏
 */
public class SkinTabIndicator {
    /**
     * Owned copy filled by setResults; the adapter's count and titles come from it.
     */
    private List<SkinReportResult> results = new ArrayList<>();
    private FragmentContainerHelper topIndicator;
    private FragmentContainerHelper bottomIndicator;
    private CommonNavigatorAdapter adapter;
    private OnTabSelectedListener listener;

    private boolean clickLocked;

    SkinTabIndicator(MagicIndicator bottomIndicator, MagicIndicator topIndicator) {
        // The field named topIndicator drives the first argument and bottomIndicator drives the
        // second, and only the second view gets a white background. Both helpers animate selection
        // changes over 300 ms.
        this.topIndicator = new FragmentContainerHelper(bottomIndicator);
        this.topIndicator.setDuration(300);
        this.bottomIndicator = new FragmentContainerHelper(topIndicator);
        this.bottomIndicator.setDuration(300);
        topIndicator.setBackgroundColor(Color.WHITE);
        // Created before setupIndicator, which hands it to each navigator.
        adapter = createAdapter();
        setupIndicator(bottomIndicator);
        setupIndicator(topIndicator);
    }

    private void setupIndicator(MagicIndicator resultIndicator) {
        // 主导航指示器（滑动指示下划线）
        final IndicatorNavigator positionNavigator = new IndicatorNavigator(resultIndicator.getContext());
        positionNavigator.setFollowTouch(false);
        positionNavigator.setPreviewAdjacentTitle(true);
        positionNavigator.setAdapter(adapter);
        resultIndicator.setNavigator(positionNavigator);

        // Each bar gets its own full-width divider pinned to its bottom edge.
        int height = a_2.b(1);
        View line = new View(resultIndicator.getContext());
        line.setBackgroundColor(resultIndicator.getContext().getResources().getColor(R.color.color_f8f8f8));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        resultIndicator.addView(line, params);
    }

    /**
     * 滑动到指定项目位置，不响应 {@link OnTabSelectedListener} 事件
     *
     * @param positionResult 项目位置
     */
    void selectTab(int positionResult) {
        // Positions outside 0 to size minus 1 are dropped, so with no results every call is
        // ignored. Example: with 5 results, 5 is rejected and 4 selects the last tab.
        if (positionResult < 0 || positionResult > results.size() - 1) {
            return;
        }
        // The true flag asks both helpers to animate the change; neither of them calls the
        // listener.
        topIndicator.handlePageSelected(positionResult, true);
        bottomIndicator.handlePageSelected(positionResult, true);
    }

    /**
     * 选中项目变化监听器，导航点击事件放在这里
     *
     * @param listener 监听器
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置所有评测项目
     *
     * @param skinReportResults result列表
     */
    public void setResults(List<SkinReportResult> skinReportResults) {
        // A null list is ignored and keeps the old results, while an empty list clears them. The
        // items are copied, so later changes to the caller's list are not seen until the next
        // call.
        if (skinReportResults == null) {
            return;
        }
        results.clear();
        results.addAll(skinReportResults);
        // Notifying the shared adapter refreshes both navigators at once.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void setClickLocked(boolean locked) {
        // Read at click time, so changing it also affects titles that are already built.
        clickLocked = locked;
    }

    private CommonNavigatorAdapter createAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return results.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                final ArrowIndicator indicator = new ArrowIndicator(context);
                indicator.setMode(3);
                indicator.setXOffset(a_2.b(11f + 2));
                indicator.setIndicatorColor(Color.BLACK);
                indicator.setIndicatorHeight(a_2.a(3f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is captured by the click handler, so the listener receives this title's
                // own position.
                final SkinReportResult result = results.get(index);
                final CommonPagerTitleView title = new CommonPagerTitleView(context);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While locked, clicks are dropped entirely and the listener is not told.
                        if (clickLocked) {
                            return;
                        }
                        if (listener != null) {
                            listener.onTabSelected(index);
                        }
                    }
                });
                title.setContentView(R.layout.report_tab_indicator_item);
                bindTitle(result, title, index);
                return title;
            }

            private void bindTitle(SkinReportResult result, CommonPagerTitleView title, int index) {
                final TextView titleView = (TextView) title.findViewById(R.id.tab_name_tv);
                titleView.setText(result.getName());
                // Selected titles turn bold and deselected ones normal; enter and leave progress
                // is ignored, so the style switches at once instead of changing gradually.
                title.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
            }


        };
    }

    /**
     * Tab 点击事件接口.
     */
    public interface OnTabSelectedListener {
        /**
         * Called only from title clicks that pass the lock, with the tapped tab's index.
         */
        void onTabSelected(int index);
    }
}
