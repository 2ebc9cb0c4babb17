/*
 * Shows the recommend tab as three sections, each with its own category list and
 * MaterialPackageAdapter: a hot list, a trend list and a two-column style grid. Every section
 * starts with placeholders. A single loadTab call for RECOMMEND fills all three from the result's
 * recommend, star and style lists, and any list that comes back empty falls back to its
 * placeholders. The "more" buttons switch the activity to a matching tab, and item clicks open
 * category details through openCategory. A reload happens only when needReload is set. An EventBus
 * handler, registered between onViewCreated and onDestroyView, forwards CategoryEvent updates to
 * all three adapters and turns FlagPair events into reloads.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager.ThemeMakeupCacheManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseLazyFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.LoadMoreRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.snap.RecyclerSnapHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.FlagPair;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendTabFragment extends BaseLazyFragment implements MaterialCenterContract.LoadCallback {
    private static final String TAG = "Debug_" + RecommendTabFragment.class.getSimpleName();
    /**
     * Set only by casting the context in onAttach, so the host must be a MaterialCenterActivity.
     */
    private MaterialCenterActivity activity;
    /**
     * Fixed to RECOMMEND; it drives loadTab, the download analytics and openMaterialDetail, so no
     * tab state needs saving.
     */
    private MaterialCenterTab tab = MaterialCenterTab.RECOMMEND;

    private LoadMoreRecyclerView styleRecyclerView;

    private MaterialPackageAdapter hotAdapter;
    private MaterialPackageAdapter trendAdapter;
    private MaterialPackageAdapter styleAdapter;

    private boolean needReload;
    /**
     * Built with this fragment as its callback, so all three sections are refilled from one
     * onLoadFinished.
     */
    private MaterialCenterPresenter categoryLoader = new MaterialCenterPresenter(this);

    /**
     * Kept in a field so the hot "more" button can ask which item is fully visible.
     */
    private MTLinearLayoutManager hotLayoutManager;
    private List<ThemeMakeupCategory> hotCategories = new ArrayList<>();
    private List<ThemeMakeupCategory> trendCategories = new ArrayList<>();
    private List<ThemeMakeupCategory> styleCategories = new ArrayList<>();

    private RecommendEventHandler eventHandler = new RecommendEventHandler();

    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            int adapterPosition;
            // The hot button routes by the first fully visible item. With none fully visible,
            // NO_POSITION ends the click. A category whose tabId maps to BRAND opens the BRAND
            // tab; every other tab id, including an unknown one, opens FILM.
            if (viewId == R.id.hot_more_btn) {
                adapterPosition = hotLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                ThemeMakeupCategory category = hotCategories.get(adapterPosition);
                MaterialCenterTab tab = MaterialCenterTab.getTab(category.getTabId());
                if (tab == MaterialCenterTab.BRAND) {
                    activity.selectTab(MaterialCenterTab.BRAND);
                } else {
                    activity.selectTab(MaterialCenterTab.FILM);
                }
            } else if (viewId == R.id.trend_more_btn) {
                // Trend goes to STAR and style to STYLE, the same tabs whose lists fill these
                // sections in onLoadFinished.
                activity.selectTab(MaterialCenterTab.STAR);
            } else if (viewId == R.id.style_more_btn) {
                activity.selectTab(MaterialCenterTab.STYLE);
            }
        }
    };

    private MaterialPackageAdapter.OnPackageActionListener adapterListener = new MaterialPackageAdapter.OnPackageActionListener() {
        @Override
        public void onVersionMismatch() {
            AppModuleBridge.buildUpdateDialog(getActivity(), getString(R.string.app_update_msg));
        }

        @Override
        public void onCategoryReady(ThemeMakeupCategory category) {
            MaterialCenterAnalytics.OutsideDownloadEvents.reportOutsideDownload(tab.getId(), category.getCategoryId());
        }

        @Override
        public void onConcreteSelected(ThemeMakeupConcrete concrete) {
            activity.applyConcreteMakeup(concrete);
            MaterialCenterAnalytics.UseNowEvents.reportUseNow(concrete.getMakeupId());
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener hotItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Drops a click that isFastClick(300) flags as following too closely on the previous
            // one.
            if (BaseFragment.isFastClick(300)) {
                return;
            }

            // Ignores positions past the end of the list. With 3 hot categories, position 3 gives
            // 3 > 2 and the click is dropped.
            if (position > hotCategories.size() - 1) {
                return;
            }

            ThemeMakeupCategory category = hotCategories.get(position);
            openCategory(category);
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener trendItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (BaseFragment.isFastClick(300)) {
                return;
            }

            // Same bounds check as the hot list, against the trend list's size.
            if (position > trendCategories.size() - 1) {
                return;
            }

            ThemeMakeupCategory category = trendCategories.get(position);
            openCategory(category);
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener styleItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (BaseFragment.isFastClick(300)) {
                return;
            }

            // Same bounds check, against the style list's size.
            if (position > styleCategories.size() - 1) {
                return;
            }

            ThemeMakeupCategory category = styleCategories.get(position);
            openCategory(category);
        }
    };

    /**
     * Shared by all three click listeners. Empty categories are skipped, and details open with the
     * RECOMMEND tab id whichever section was tapped.
     */
    private void openCategory(ThemeMakeupCategory category) {
        if (ThemeMakeupCacheManager.getInstance().isEmptyCategory(category)) {
            return;
        }

        activity.openMaterialDetail(category, tab.getId());
    }

    private void initHotSection(View rootView) {
        View hotMoreBtn = rootView.findViewById(R.id.hot_more_btn);
        hotMoreBtn.setOnClickListener(moreClickListener);

        // Change animations are switched off so items are not cross-faded when they are redrawn in
        // place.
        RecyclerView hotRecyclerView = (RecyclerView) rootView.findViewById(R.id.hot_rv);
        ((DefaultItemAnimator) hotRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        hotAdapter = new MaterialPackageAdapter(hotCategories, activity.isOnlySupportReal());
        hotAdapter.setOnItemClickListener(hotItemClickListener);
        hotAdapter.setItemListener(adapterListener);
        hotAdapter.setDependSide(1);

        // shrink the item size so that two items still fit into the remaining width
        int fixWidth = com.renvozo.library.util.c.a_2.b(135.0F);
        // The screen value from a_2.j() minus a_2.b(15.0F) and both paddings. If fixWidth is 405
        // and remainWidth 701, then 810 > 701, so fixWidth becomes 701 / 2 = 350 after integer
        // division.
        int remainWidth = com.renvozo.library.util.c.a_2.j() - com.renvozo.library.util.c.a_2.b(15.0F) - hotRecyclerView.getPaddingLeft() - hotRecyclerView.getPaddingRight();
        if (fixWidth * 2 > remainWidth) {
            fixWidth = remainWidth / 2;
        }
        // The size worked out above is applied through setFixedHeight.
        hotAdapter.setFixedHeight(fixWidth);
        hotRecyclerView.setAdapter(hotAdapter);

        hotLayoutManager = new MTLinearLayoutManager(getContext(), 0, false);
        hotRecyclerView.setLayoutManager(hotLayoutManager);

        SpaceItemDecoration decor = new SpaceItemDecoration(getContext(), 0);
        decor.setDrawable(getResources().getDrawable(R.drawable.material_center_recommend_package_item_linear_divider));
        hotRecyclerView.addItemDecoration(decor);

        // Attached after the adapter and layout manager are set on the hot list.
        RecyclerSnapHelper snapHelper = new RecyclerSnapHelper(true);
        snapHelper.attachToRecyclerView(hotRecyclerView);

        // Three hot placeholders, shown until the first result arrives.
        List<ThemeMakeupCategory> categories = loadHotCategories();
        hotCategories.addAll(categories);
    }

    /**
     * No arguments are needed, since the tab is always RECOMMEND.
     */
    public static RecommendTabFragment newInstance() {
        Bundle bundle = new Bundle();
        RecommendTabFragment fragment = new RecommendTabFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void initTrendSection(View rootView) {
        View trendMoreBtn = rootView.findViewById(R.id.trend_more_btn);
        trendMoreBtn.setOnClickListener(moreClickListener);

        RecyclerView trendRecyclerView = (RecyclerView) rootView.findViewById(R.id.trend_rv);
        ((DefaultItemAnimator) trendRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        trendAdapter = new MaterialPackageAdapter(trendCategories, activity.isOnlySupportReal());

        // Items use the GRID layout style while an MTLinearLayoutManager arranges them, at a fixed
        // height of a_2.b(125.0F).
        trendAdapter.setLayoutStyle(MaterialCenterTab.LayoutStyle.GRID);

        trendAdapter.setDependSide(1);
        trendAdapter.setFixedHeight(com.renvozo.library.util.c.a_2.b(125.0F));
        trendAdapter.setOnItemClickListener(trendItemClickListener);
        trendAdapter.setItemListener(adapterListener);
        trendRecyclerView.setAdapter(trendAdapter);

        trendRecyclerView.setLayoutManager(new MTLinearLayoutManager(getContext(), 0, false));

        SpaceItemDecoration trendDecor = new SpaceItemDecoration(getContext(), 0);
        trendDecor.setDrawable(getResources().getDrawable(R.drawable.material_center_recommend_package_item_linear_divider));
        trendRecyclerView.addItemDecoration(trendDecor);

        RecyclerSnapHelper trendSnapHelper = new RecyclerSnapHelper(true);
        trendSnapHelper.attachToRecyclerView(trendRecyclerView);

        // Four trend placeholders, shown until the first result arrives.
        List<ThemeMakeupCategory> categories = loadTrendCategories();
        trendCategories.addAll(categories);
    }

    private void initStyleSection(View rootView) {
        View styleMoreBtn = rootView.findViewById(R.id.style_more_btn);
        styleMoreBtn.setOnClickListener(moreClickListener);

        styleRecyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.style_rv);
        ((DefaultItemAnimator) styleRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // Auto-measure lets the grid size itself to its items when its size wraps its content.
        gridLayoutManager.setAutoMeasureEnabled(true);
        styleRecyclerView.setLayoutManager(gridLayoutManager);
        styleRecyclerView.addItemDecoration(new SpacingItemDecoration());

        styleAdapter = new MaterialPackageAdapter(styleCategories, activity.isOnlySupportReal());
        styleAdapter.setLayoutStyle(MaterialCenterTab.LayoutStyle.GRID);
        styleAdapter.setOnItemClickListener(styleItemClickListener);
        styleAdapter.setItemListener(adapterListener);
        styleRecyclerView.setAdapter(styleAdapter);

        // let the load more layout span the list's horizontal padding
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) styleRecyclerView.getLoadMoreLayout().getLayout().getLayoutParams();
        // The footer is widened by negative margins equal to the grid's padding.
        lp.setMargins(-styleRecyclerView.getPaddingLeft(), 0, -styleRecyclerView.getPaddingRight(), 0);

        List<ThemeMakeupCategory> categories = loadStyleCategories();
        styleCategories.addAll(categories);

        styleRecyclerView.showNoMore();
    }

    /**
     * Placeholder counts are 3 for hot and 4 each for trend and style. onLoadFinished also uses
     * these methods as fallbacks for empty lists.
     */
    private List<ThemeMakeupCategory> loadHotCategories() {
        return categoryLoader.createPlaceholders(3);
    }

    private List<ThemeMakeupCategory> loadTrendCategories() {
        return categoryLoader.createPlaceholders(4);
    }

    private List<ThemeMakeupCategory> loadStyleCategories() {
        return categoryLoader.createPlaceholders(4);
    }

    @Override
    protected void initViews(View rootView) {
        // Each section wires its own views and adapter and fills its list with placeholders, so
        // all three lists hold data before any load finishes.
        initHotSection(rootView);
        initTrendSection(rootView);
        initStyleSection(rootView);
    }

    @Override
    public void onLoadFinished(@NonNull MaterialCenterContract.LoadResult result) {
        Debug.c(TAG, "onLoadTabCategoryResult()...");
        hotCategories.clear();
        trendCategories.clear();
        styleCategories.clear();

        List<ThemeMakeupCategory> recommend = result.getRecommendList();
        List<ThemeMakeupCategory> star = result.getStarList();
        List<ThemeMakeupCategory> style = result.getStyleList();

        // A reload is only requested when all three lists are empty. For example, an empty
        // recommend list with a non-empty star list shows hot placeholders but leaves needReload
        // false.
        if (ListUtils.isEmpty(recommend) && ListUtils.isEmpty(star) && ListUtils.isEmpty(style)) {
            needReload = true;
        }

        // Each empty list falls back on its own placeholders, so no section is ever left blank.
        recommend = ListUtils.isEmpty(recommend) ? loadHotCategories() : recommend;
        star = ListUtils.isEmpty(star) ? loadTrendCategories() : star;
        style = ListUtils.isEmpty(style) ? loadStyleCategories() : style;

        hotCategories.addAll(recommend);
        hotAdapter.notifyDataSetChanged();

        trendCategories.addAll(star);
        trendAdapter.notifyDataSetChanged();

        styleCategories.addAll(style);
        styleAdapter.notifyDataSetChanged();

        // The style grid never loads another page, so its footer is put back to the no-more state
        // after every refill.
        styleRecyclerView.showNoMore();
    }

    @Override
    protected void lazyLoadData(boolean isFirstLoad) {
        Debug.c(TAG, "lazyLoadData()... isFirstLoad = [" + isFirstLoad + "]");

        // Later visits skip loading unless needReload is set and no load is running; the flag is
        // cleared before the load starts.
        if (!isFirstLoad) {
            if (!needReload) {
                return;
            }

            if (categoryLoader.isLoading()) {
                return;
            }

            Debug.c(TAG, "lazyLoadData()...mNeedReload=true");
            needReload = false;
        }

        // Loading RECOMMEND supplies the recommend, star and style lists read in onLoadFinished.
        categoryLoader.loadTab(tab, activity.isOnlySupportReal());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.material_center_tab_recommend_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MaterialCenterActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated, so events stop reaching this handler once
        // its views are gone.
        EventBus.getDefault().unregister(eventHandler);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(eventHandler);
    }

    public class RecommendEventHandler {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CategoryEvent event) {
            if (event == null) {
                return;
            }

            // The changed category is passed to all three adapters.
            ThemeMakeupCategory category = event.getCategory();
            hotAdapter.notifyCategoryChanged(category);
            trendAdapter.notifyCategoryChanged(category);
            styleAdapter.notifyCategoryChanged(category);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagPair event) {
            // A hidden tab only marks itself stale. A visible one reloads at once, still subject
            // to the isLoading check in lazyLoadData.
            needReload = true;
            if (!isVisibleToUser) {
                Debug.c(TAG, "onEventMainThread(ThemeMakeupDataUpdateEvent)...mIsVisibleToUser=false，mark mNeedReload true");
                return;
            }

            lazyLoadData(false);
        }
    }
}
