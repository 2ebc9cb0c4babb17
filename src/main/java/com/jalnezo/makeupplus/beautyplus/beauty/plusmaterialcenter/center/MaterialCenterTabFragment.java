/*
 * Shows one material-center tab as a list or a two-column grid of makeup categories. Placeholders
 * fill it until MaterialCenterPresenter hands the tab's categories back through onLoadFinished.
 * The categories list is given to MaterialPackageAdapter once, then only cleared and refilled in
 * place, each refill followed by notifyDataSetChanged. lazyLoadData always loads the first time;
 * later calls load again only when needReload was set by an empty result or a FlagPair event. An
 * inner handler is registered on the default EventBus from onViewCreated to onDestroyView; it
 * updates single categories on CategoryEvent and requests reloads.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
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
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.FlagPair;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialCenterTabFragment extends BaseLazyFragment implements MaterialCenterContract.LoadCallback {
    private static final String TAG = "Debug_" + MaterialCenterTabFragment.class.getSimpleName();
    /**
     * Set only in onAttach by casting the host, so this fragment must live inside a
     * MaterialCenterActivity.
     */
    private MaterialCenterActivity activity;

    /**
     * Comes from newInstance or, after recreation, from the "tabId" saved state; getLogTag,
     * getSpanCount, initViews and the listeners all dereference it.
     */
    private MaterialCenterTab tab;
    private LoadMoreRecyclerView recyclerView;
    private MaterialPackageAdapter adapter;
    private List<ThemeMakeupCategory> categories = new ArrayList<>();
    /**
     * The presenter is built with this fragment as its callback, so finished loads arrive in
     * onLoadFinished.
     */
    private MaterialCenterPresenter categoryLoader = new MaterialCenterPresenter(this);

    /**
     * Set when a load returns nothing or a FlagPair arrives; cleared only when a non-first
     * lazyLoadData actually starts a load.
     */
    private boolean needReload;
    private MaterialCategoryEventHandler eventHandler = new MaterialCategoryEventHandler();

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

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Drops a click that isFastClick(300) flags as following too closely on the previous
            // one.
            if (BaseFragment.isFastClick(300)) {
                return;
            }

            ThemeMakeupCategory category = categories.get(position);
            // Categories the cache manager reports as empty do not open a detail page.
            if (ThemeMakeupCacheManager.getInstance().isEmptyCategory(category)) {
                return;
            }

            activity.openMaterialDetail(category, tab.getId());
        }
    };

    /**
     * The tab is kept in a field and the bundle stays empty; after recreation the tab is rebuilt
     * from the id written in onSaveInstanceState.
     */
    public static MaterialCenterTabFragment newInstance(@NonNull MaterialCenterTab tab) {
        Bundle bundle = new Bundle();
        MaterialCenterTabFragment fragment = new MaterialCenterTabFragment();
        fragment.setTab(tab);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void setTab(MaterialCenterTab tab) {
        this.tab = tab;
    }

    private String getLogTag() {
        // For example TAG "Debug_MaterialCenterTabFragment" plus "_" plus the tab's string form.
        return TAG + "_" + tab;
    }

    // number of placeholder items shown before the real data arrives
    private int getSpanCount() {
        // In the two-column grid, 6 placeholders fill three rows; the linear list gets 3.
        return tab.getLayoutStyle() == MaterialCenterTab.LayoutStyle.LINEAR ? 3 : 6;
    }

    @Override
    protected void initViews(View rootView) {
        // Turning off change animations keeps rows from cross-fading when they are redrawn in
        // place, for instance after notifyCategoryChanged.
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.package_rv);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        if (tab.getLayoutStyle() == MaterialCenterTab.LayoutStyle.LINEAR) {
            MTLinearLayoutManager linearLayoutManager = new MTLinearLayoutManager(getContext(), 1, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            SpaceItemDecoration decor = new SpaceItemDecoration(getContext(), 1);
            decor.setIncludeEdge(false);
            decor.setDrawable(getResources().getDrawable(R.drawable.material_center_package_item_linear_divider));
            recyclerView.addItemDecoration(decor);
        } else {
            // Two columns, matching the six-item placeholder count from getSpanCount.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.addItemDecoration(new SpacingItemDecoration());
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        // The same isOnlySupportReal flag is passed here and to loadTab, so the adapter and the
        // loader agree.
        adapter = new MaterialPackageAdapter(categories, activity.isOnlySupportReal());
        adapter.setLayoutStyle(tab.getLayoutStyle());
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setItemListener(adapterListener);
        recyclerView.setAdapter(adapter);

        // let the load more layout span the list's horizontal padding
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLoadMoreLayout().getLayout().getLayoutParams();
        lp.setMargins(-recyclerView.getPaddingLeft(), 0, -recyclerView.getPaddingRight(), 0);

        // The placeholders stay until onLoadFinished replaces them; showNoMore puts the footer in
        // its final state because this list never requests another page.
        categories.addAll(categoryLoader.createPlaceholders(getSpanCount()));
        recyclerView.showNoMore();
    }

    @Override
    public void onLoadFinished(@NonNull MaterialCenterContract.LoadResult result) {
        Debug.c(getLogTag(), "onLoadTabCategoryResult()...");
        categories.clear();

        List<ThemeMakeupCategory> themeMakeupCategories = result.getTabList();
        // A null or empty result sets needReload and shows placeholders again, so the next
        // lazyLoadData(false) retries.
        if (ListUtils.isEmpty(themeMakeupCategories)) {
            needReload = true;
            int spanCount = getSpanCount();
            themeMakeupCategories = categoryLoader.createPlaceholders(spanCount);
        }

        categories.addAll(themeMakeupCategories);
        adapter.notifyDataSetChanged();
        recyclerView.showNoMore();
    }

    @Override
    protected void lazyLoadData(boolean isFirstLoad) {
        Debug.c(getLogTag(), "lazyLoadData()... isFirstLoad = [" + isFirstLoad + "]");

        // Later visits skip the load unless needReload is set and no load is running. Clearing the
        // flag before loading stops repeated visits from starting a second request.
        if (!isFirstLoad) {
            if (!needReload) {
                return;
            }

            if (categoryLoader.isLoading()) {
                return;
            }

            Debug.c(getLogTag(), "lazyLoadData()...mNeedReload=true");
            needReload = false;
        }

        categoryLoader.loadTab(tab, activity.isOnlySupportReal());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.material_center_tab_common_fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MaterialCenterActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the tab on recreation, because newInstance does not put it in the arguments.
        if (savedInstanceState != null) {
            int tabId = savedInstanceState.getInt("tabId");
            tab = MaterialCenterTab.getTab(tabId);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated, so events stop reaching this handler once
        // its views are gone.
        EventBus.getDefault().unregister(eventHandler);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "tabId" key must match the one read back in onCreateView.
        outState.putInt("tabId", tab.getId());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(eventHandler);
    }

    public class MaterialCategoryEventHandler {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CategoryEvent event) {
            // adapter is still null if an event arrives before initViews has run.
            if (adapter == null || event == null) {
                return;
            }

            ThemeMakeupCategory category = event.getCategory();
            adapter.notifyCategoryChanged(category);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagPair event) {
            // A hidden tab only marks itself stale and reloads on its next lazyLoadData(false). A
            // visible tab reloads right away, through the same needReload and isLoading checks.
            needReload = true;
            if (!isVisibleToUser) {
                Debug.c(getLogTag(), "onEventMainThread(ThemeMakeupDataUpdateEvent)...mIsVisibleToUser=false，mark mNeedReload true");
                return;
            }

            lazyLoadData(false);
        }
    }
}
