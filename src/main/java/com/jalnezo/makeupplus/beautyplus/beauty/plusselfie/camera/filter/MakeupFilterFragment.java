/*
 * Shows a horizontal list of makeup filters, with the original filter first, and keeps one of them
 * selected. When the view is created it builds the list, restores the last used filter id from
 * FilterPrefs and asks MakeupFilterPresenter to load. When the list arrives, the selection is
 * highlighted, scrolled to and applied again. A click centers the row, moves the highlight, saves
 * the filter id and reports it through MakeupFilterView, which also receives load start and
 * finish.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.filter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.FilterManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.helper.FilterLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.helper.FilterPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.helper.FilterThumbnailBinder;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraActionCenter;

import java.util.ArrayList;
import java.util.List;

public class MakeupFilterFragment extends BaseFragment implements MakeupFilterContract.FilterListView {
    /**
     * The same list instance is handed to FilterAdapter, so it is changed in place (clear, add)
     * and never reassigned. A new list would leave the adapter drawing the old one.
     */
    private List<MakeupFilter> filters = new ArrayList<>();
    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    private MakeupFilterPresenter presenter = new MakeupFilterPresenter(this);
    private MTLinearLayoutManager layoutManager;
    /**
     * Matched by reference in the click handler and in convert, but looked up with indexOf, which
     * uses equals.
     */
    private MakeupFilter selectedFilter;
    private MakeupFilterView listener;

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A click for which isFastClick(300) returns true is dropped before any state changes.
            if (BaseFragment.isFastClick(300)) {
                return;
            }
            MakeupFilter clickedFilter = filters.get(position);
            if (clickedFilter == null) {
                return;
            }
            // Tapping the row that is already selected does nothing: no scroll, no reapply and no
            // statistics entry.
            if (clickedFilter == selectedFilter) {
                return;
            }
            centerItem(position);
            updateSelection(clickedFilter);
            applyFilter(clickedFilter);
            CameraActionCenter.filterStatistics.log(FilterManager.isOriginal(clickedFilter) ? "原图": clickedFilter.getFilterId());
        }
    };

    private void centerItem(int position) {
        RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, position);
    }

    /**
     * Notifies both the old row and the new row so that both are rebound. Because convert reads
     * selectedFilter at bind time, the old row draws unselected and the new row selected. When old
     * and new are the same filter, as when called from refreshSelection, that row is notified
     * twice.
     */
    private void updateSelection(MakeupFilter newSelectedFilter) {
        if (selectedFilter != null) {
            final int selectedIndex = filters.indexOf(selectedFilter);
            if (selectedIndex != -1) {
                adapter.notifyItemChanged(selectedIndex);
            }
        }
        selectedFilter = newSelectedFilter;
        final int selectedIndex = filters.indexOf(newSelectedFilter);
        if (selectedIndex != -1) {
            adapter.notifyItemChanged(selectedIndex);
        }
    }

    private void scrollToFilter(MakeupFilter filter) {
        final int index = filters.indexOf(filter);
        if (index != -1) {
            layoutManager.scrollToPosition(index);
        }
    }

    public static MakeupFilterFragment newInstance() {
        Bundle args = new Bundle();
        MakeupFilterFragment fragment = new MakeupFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The id is saved before the listener check, so loadSelectedFilter restores it next time even
     * if no listener is set yet.
     */
    private void applyFilter(MakeupFilter filter) {
        FilterPrefs.setLastUsedFilterId(filter.getFilterId());
        if (listener != null) {
            listener.onFilterSelected(filter);
        }
    }

    /**
     * The selection is resolved before loading so that refreshSelection, which runs when the list
     * arrives, can highlight and apply it. If the selection is null, nothing is highlighted or
     * applied.
     */
    private void loadSelectedFilter() {
        String lastSelectedFilterId = FilterPrefs.getLastUsedFilterId();
        selectedFilter = FilterManager.getInstance().getFilter(lastSelectedFilterId);
        presenter.loadFilters();
    }

    /**
     * Runs after every list load, so the host gets onFilterSelected for the restored filter
     * without any click.
     */
    private void refreshSelection() {
        updateSelection(selectedFilter);
        if (selectedFilter != null) {
            scrollToFilter(selectedFilter);
            applyFilter(selectedFilter);
        }
    }

    @Override
    public void onLoadStart() {
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    public void setListener(MakeupFilterView listener) {
        this.listener = listener;
    }

    @Override
    public void onFilterListLoaded(List<MakeupFilter> filterList) {
        // The list is rebuilt in place with the original filter at index 0, which shifts every
        // loaded filter down by one. With five loaded filters there are six rows, and
        // filterList.get(0) sits at position 1.
        filters.clear();
        final MakeupFilter originalFilter = FilterManager.getInstance().getOriginalFilter();
        filters.add(originalFilter);
        filters.addAll(filterList);
        // The adapter is refreshed before refreshSelection so that the indexes it looks up match
        // the rows on screen.
        adapter.notifyDataSetChanged();
        refreshSelection();
    }

    @Override
    public void onLoadFinish() {
        if (listener != null) {
            listener.onLoadFinish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.makeup_filter_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.camera_filter_rv);
        recyclerView.setHasFixedSize(true);
        // 0: horizontal orientation
        layoutManager = new MTLinearLayoutManager(getContext(), 0, false);
        layoutManager.setScrollSpeed(200f);
        recyclerView.setLayoutManager(layoutManager);
        // Change animations are turned off so that the notifyItemChanged calls made on selection
        // rebind rows without a crossfade.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        adapter = new FilterAdapter(filters);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getContext(), 0);
        itemDecoration.setShowDivider(false);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.makeup_filter_item_divider));
        recyclerView.addItemDecoration(itemDecoration);
        // This call must stay after the adapter is created, because the loaded list ends in
        // adapter.notifyDataSetChanged.
        loadSelectedFilter();
    }

    private class FilterAdapter extends BaseRecyclerAdapter<MakeupFilter> {
        FilterAdapter(List<MakeupFilter> dataList) {
            super(dataList);
        }

        private String getFilterName(String filterId) {
            return FilterLoader.getFilterName(MakeupFilterFragment.this.getContext(), filterId);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.makeup_filter_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, MakeupFilter filter) {
            // This is a reference comparison: only the row holding the selectedFilter object gets
            // the selected thumbnail and a visible filter_selected_iv.
            final boolean selected = (filter == selectedFilter);
            holder.setText(R.id.filter_name_tv, getFilterName(filter.getFilterId()));
            FilterThumbnailBinder.bindThumbnail(filter, holder.getView(R.id.filter_thumb_iv), selected);
            holder.getView(R.id.filter_selected_iv).setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
