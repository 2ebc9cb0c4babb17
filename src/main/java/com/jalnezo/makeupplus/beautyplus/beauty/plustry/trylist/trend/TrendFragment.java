/*
 * Shows a scrollable list of trend products with pull-to-refresh, paging, and item clicks that
 * open the try-on camera for the clicked product. The fragment and TrendPresenter work as a pair:
 * refresh and load-more requests go to the presenter, and results come back through the TrendView
 * callbacks. Those callbacks edit the shared products list that the adapter displays. When the
 * a_2.a check fails, cached products from the presenter are shown instead, or an error view if
 * there are none. Visible items are reported to a ProductTracker whenever scrolling stops, after
 * each refresh, and when the fragment resumes from a pause, while an EventBus subscriber drops
 * products removed elsewhere.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.DividerDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.MTSwipeRefreshLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.LoadMoreListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.LoadMoreRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MakeupLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.IdWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.util.TryMakeupCameraLauncher;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend.adapter.TryMakeupHotAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门试妆
 * {@link TrendContract.TrendView} contract.
 */
public class TrendFragment extends BaseFragment implements TrendContract.TrendView {

    private MTSwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private View netErrorView;
    /**
     * Backing list for the adapter; every change to it is followed by a matching adapter notify
     * call, or the RecyclerView and the list fall out of step.
     */
    private ArrayList<Product> products = new ArrayList<>();
    /**
     * Set once cached products were shown in loadData; it keeps showNetworkError from hiding that
     * list behind the error view.
     */
    private boolean hasLocalData = false;
    private TryMakeupHotAdapter adapter;
    private TrendPresenter presenter;
    /**
     * Collects the products currently on screen; it is cleared before each delayed re-check so the
     * visible items are reported afresh.
     */
    private ProductTracker exposureHelper = new ProductTracker();
    private MakeupLinearLayoutManager layoutManager;
    private ProductRemovedSubscriber productRemovedSubscriber = new ProductRemovedSubscriber();
    /**
     * Marks that onPause ran, so the next onResume re-checks exposure; it starts false, so the
     * first resume after creation does nothing.
     */
    public boolean paused = false;

    /**
     * Receives IdWrapper events on the main thread while registered, between onViewCreated and
     * onDestroyView, and removes the matching product from the list.
     */
    public class ProductRemovedSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(IdWrapper idWrapper) {
            long productId = idWrapper.getId();
            // Ids of zero or below are ignored.
            if (productId <= 0) {
                return;
            }

            if(!products.isEmpty()) {
                int count = products.size();
                // Only the first product with the id is removed and the loop then returns, so
                // duplicates stay; count is the size before removal.
                for(int i=0; i<count; i++) {
                    if (products.get(i).getId() == productId) {
                        products.remove(i);
                        adapter.notifyItemRemoved(i);
                        // Items after the removed one shift up by one, so they are rebound to
                        // refresh their positions, which the click listener uses to index
                        // products. For example, removing index 2 of 5 rebinds from index 2
                        // onward, while removing the last item needs no rebind.
                        if (i != count - 1) {
                            adapter.notifyItemRangeChanged(i, count - i);
                        }
                        return;
                    }
                }
            }
        }
    }

    private void initViews(View v) {
        refreshLayout = (MTSwipeRefreshLayout) v.findViewById(R.id.try_makeup_list_srl);
        recyclerView = (LoadMoreRecyclerView) v.findViewById(R.id.try_makeup_list_lmrl);
        netErrorView = v.findViewById(R.id.net_error_view);
        layoutManager = new MakeupLinearLayoutManager(BaseApplication.getApplication());
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration(BaseApplication.getApplication(), 1);
        divider.setDividerHeight(2);
        divider.setDividerColor(com.renvozo.library.util.a.b_2.a(R.color.colorf7f7f7));
        recyclerView.addItemDecoration(divider);
        // The adapter is given the same products list that the callbacks below edit before
        // notifying it.
        adapter = new TryMakeupHotAdapter(products);
        recyclerView.setAdapter(adapter);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public static TrendFragment newInstance() {
        return new TrendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_subject_fragment, container, false);
    }

    private void bindListeners() {
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        recyclerView.setLoadMoreListener(loadMoreListener);
        adapter.setOnItemClickListener(itemClickListener);
        netErrorView.setOnClickListener(netErrorViewClickListener);
    }

    /**
     * Starts the first load into an emptied list. When the a_2.a check fails, cached products are
     * shown through the append path with hasMore true and hasLocalData set, or the error view
     * appears when the cache is empty. Otherwise the first page is fetched with loadMore, so it
     * arrives via onMoreDataLoaded rather than onDataLoaded.
     */
    private void loadData() {
        products.clear();
        if(!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
            List<Product> cachedData = presenter.getCachedProducts();
            if(!ListUtils.isEmpty(cachedData)) {
                onMoreDataLoaded(cachedData, true);
                hasLocalData = true;
            } else {
                showNetworkError();
            }
        } else {
            presenter.loadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the scroll listener and subscriber added when the view was created, so events
        // stop reaching this fragment once its views are gone.
        recyclerView.removeOnScrollListener(scrollListener);
        EventBus.getDefault().unregister(productRemovedSubscriber);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(paused) {
            checkExposureDelayed();
        }
        paused = false;
    }

    /**
     * Pull-to-refresh: on a failed a_2.a check it stops the spinner via showNetworkError;
     * otherwise it restores the list, keeps the spinner on and asks for the first page again.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if(!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                showNetworkError();
            } else {
                showContent();
                refreshLayout.setRefreshing(true);
                presenter.refresh();
            }
        }
    };

    /**
     * Reaching the list end fetches the next page, which the presenter's moreCallback appends.
     */
    private LoadMoreListener loadMoreListener = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if(!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                showNetworkError();
            } else {
                showContent();
                presenter.loadMore();
            }
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position comes from the adapter and indexes products directly, which is why removals
            // rebind the rows after them.
            Product product = products.get(position);
            if(product == null) {
                return;
            }
            ProductStatistics.TryTracker.track(product.getCategory_id(),
                    "", product.getProduct_id());
            TryMakeupCameraLauncher.launch(getActivity(), product);
        }
    };

    private View.OnClickListener netErrorViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the error view retries a full refresh when the check passes; otherwise it
            // shows a non-cancelable dialog with one confirm button.
            if (com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                refreshLayout.setRefreshing(true);
                presenter.refresh();
                showContent();
            } else {
                showNoNetworkDialog();
            }
        }
    };

    /**
     * Stops both the refresh and load-more indicators and removes the load-more footer; the full
     * error view replaces the list only when no cached data is on screen.
     */
    private void showNetworkError() {
        ToastUtils.show(R.string.error_network);
        refreshLayout.setRefreshing(false);
        recyclerView.finishLoadMore();
        recyclerView.removeLoadMore();
        if(!hasLocalData) {
            netErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void showNoNetworkDialog() {
        new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                .setIcon(R.drawable.common_no_network_dialog_icon)
                .setTitle(R.string.net_error_prompt)
                .setMessage(R.string.net_error_content)
                .setPositiveButton(R.string.sure, null)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 加载失败
     */
    @Override
    public void onLoadError() {
        // Keeps the current list; only the spinner and load-more state are reset so the user can
        // try again.
        ToastUtils.show(R.string.error_network);
        refreshLayout.setRefreshing(false);
        recyclerView.finishLoadMore();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onDataLoaded(@NonNull List<Product> data, boolean hasMore) {
        // Replaces the whole list with the new first page, resets the load-more state and jumps to
        // the top; when hasMore is false the end marker is shown. Exposure is re-checked
        // afterwards.
        products.clear();
        if(!ListUtils.isEmpty(data)) {
            products.addAll(data);
        }
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        recyclerView.resetLoadMore();
        recyclerView.scrollToPosition(0);
        if(!hasMore) {
            recyclerView.showNoMore();
        }

        checkExposureDelayed();
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onMoreDataLoaded(@Nullable List<Product> data, boolean hasMore) {
        // Size before appending, so the inserted range starts there: with 20 shown and 10 new,
        // items 20 to 29 are inserted, and empty data inserts a range of zero.
        int itemCount = products.size();
        if(!ListUtils.isEmpty(data)) {
            products.addAll(data);
        }
        adapter.notifyItemRangeInserted(itemCount, products.size() - itemCount);
        recyclerView.finishLoadMore();
        // On the last page the whole list is rebound before the no-more marker is shown.
        if(!hasMore) {
            adapter.notifyDataSetChanged();
            recyclerView.showNoMore();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the presenter must exist before loadData calls it, and views must be
        // found before listeners are bound to them.
        EventBus.getDefault().register(productRemovedSubscriber);
        presenter = new TrendPresenter(this);
        initViews(view);
        bindListeners();
        loadData();
    }

    public void scrollToTop() {
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
    }

    /**
     * Reports the products whose rows are on screen; -1 from either lookup means nothing is laid
     * out.
     */
    public void reportVisibleProducts() {
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        if (lastIndex == -1 || firstIndex == -1) {
            return;
        }
        List<Product> showList = new ArrayList<>();
        // end is clamped to the last product index so positions past the list are skipped: with
        // first 3, last 8 and 7 products, indices 3 to 6 are reported.
        for (int i = firstIndex, end = Math.min(lastIndex, products.size() - 1); i <= end; i++) {
            showList.add(products.get(i));
        }
        exposureHelper.updateProducts(showList, "");
    }

    public void checkExposureDelayed() {
        // After 200 ms, clears the tracker and replays an idle scroll event so the rows now
        // visible are reported as new.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                exposureHelper.clear();
                scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
            }
        }, 200);
    }

    /**
     * 上报
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Reports only when scrolling stops, not on every scroll change.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleProducts();
            }
        }
    };
}
