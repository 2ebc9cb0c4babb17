/*
 * Drives a MagicIndicator tab strip of plain string titles and reports selection as an index. The
 * constructor installs an IndicatorNavigator with a TitleAdapter that reads the titles list.
 * setTitles refills that list and asks the adapter to rebuild. A tap on a title calls selectTab,
 * which animates the strip and notifies the listener. setCurrentTab moves the strip without
 * animation and without notifying anyone.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.display.ScreenUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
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

public class MakeupTabIndicator {
    private FragmentContainerHelper fragmentContainerHelper;
    /**
     * Read by position from the adapter and refilled in place only by setTitles.
     */
    private List<String> titles = new ArrayList();
    private OnTabSelectedListener listener;
    private TitleAdapter adapter;

    public interface OnTabSelectedListener {
        void onTabSelected(int i);
    }

    /**
     * Builds one title view per entry in titles, plus the arrow indicator. Its count follows
     * titles.size(), so it must be notified after the titles change.
     */
    private class TitleAdapter extends CommonNavigatorAdapter {
        private MagicPagerTitleView createTitleView(Context context, final int i) {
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
            titleView.setText((CharSequence) MakeupTabIndicator.this.titles.get(i));
            titleView.setNormalColor(ContextCompat.getColor(BaseApplication.getApplication(), R.color.white40));
            titleView.setSelectedColor(-1);
            titleView.setTextSize(0, (float) textSize);
            titleView.setStrokeWidth(1.0f);
            titleView.setShowStroke(true);
            // The captured index i is what selectTab, and then the listener, receive.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakeupTabIndicator.this.selectTab(i);
                }
            });
            return titleView;
        }

        @Override
        public int getCount() {
            return MakeupTabIndicator.this.titles.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            ArrowIndicator arrowIndicator = new ArrowIndicator(context);
            arrowIndicator.setMode(3);
            arrowIndicator.setIndicatorHeight(ScreenUtils.dpToPxInt(2.0f));
            arrowIndicator.setXOffset(-ScreenUtils.dpToPxInt(2.0f));
            // The gap is the title count at the moment the navigator asks for the indicator, not a
            // fixed value.
            arrowIndicator.setAdjacentGap(MakeupTabIndicator.this.titles.size());
            arrowIndicator.setIndicatorDrawable(context.getResources().getDrawable(R.drawable.try_makeup_product_type_arrow_shape));
            return arrowIndicator;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int i) {
            return createTitleView(context, i);
        }

        private TitleAdapter() {
        }
    }

    public MakeupTabIndicator(@NonNull MagicIndicator magicIndicator) {
        this.fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        IndicatorNavigator commonNavigator = new IndicatorNavigator(BaseApplication.getApplication());
        commonNavigator.setFollowTouch(false);
        commonNavigator.setPreviewAdjacentTitle(true);
        commonNavigator.setAdjustMode(false);
        this.adapter = new TitleAdapter();
        commonNavigator.setAdapter(this.adapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Moves the strip to index i without animation and without calling the listener. An index of
     * -1 is ignored.
     */
    public void setCurrentTab(int i) {
        if (i != -1) {
            this.fragmentContainerHelper.handlePageSelected(i, false);
        }
    }

    /**
     * This is the tap path: it animates the strip to i, then reports i to the listener if one is
     * set. An index of -1 is ignored.
     */
    private void selectTab(int i) {
        if (i != -1) {
            this.fragmentContainerHelper.handlePageSelected(i, true);
            if (this.listener != null) {
                this.listener.onTabSelected(i);
            }
        }
    }

    public void setListener(OnTabSelectedListener onTabSelectedListener) {
        this.listener = onTabSelectedListener;
    }

    /**
     * When ListUtils.isEmpty reports the list as empty, the old titles and views stay. Otherwise
     * the titles are replaced and the navigator is rebuilt, but the current tab is not reset.
     */
    public void setTitles(List<String> list) {
        if (!ListUtils.isEmpty(list)) {
            this.titles.clear();
            this.titles.addAll(list);
            this.adapter.notifyDataSetChanged();
        }
    }
}
