/*
 * Shows one category's products in a two-column load-more grid and gets its pages through a
 * presenter, which calls back into the CategoryView methods. initViews fills the list with
 * presenter placeholders and turns load-more off. The first lazy load asks the presenter for data,
 * and the first onProductsLoaded clears the placeholders and turns load-more on, while later pages
 * come from the load-more listener and are appended. The products list is shared by the adapter,
 * the click listener, the exposure reporter and the EventBus subscriber, which removes a product
 * whose id is posted. The subscriber only receives events between onViewCreated and onDestroyView.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.res.ResourceHelper;
import com.renvozo.library.util.net.NetworkUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseLazyFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.LoadMoreRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.LoadMoreListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MakeupMainGridLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.IdWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.util.TryMakeupCameraLauncher;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.TryHomeCategoryContract.CategoryView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.cache.CategoryProductHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TryHomeCategoryFragment extends BaseLazyFragment
        implements CategoryView {
    /**
     * Only stores the category id. lazyLoadData and the load-more listener pass it to the
     * presenter, which returns without a request or callback for an empty id.
     */
    public static TryHomeCategoryFragment newInstance(String categoryId) {
        TryHomeCategoryFragment categoryFragment = new TryHomeCategoryFragment();
        categoryFragment.setCategoryId(categoryId);
        return categoryFragment;
    }

    /**
     * Passed by reference to ProductAdapter in initViews, so each change here must be followed by
     * an adapter notify call, as onProductsLoaded and the subscriber do.
     */
    private List<Product> products = new ArrayList<>();

    private RequestOptions requestOptions = PlaceholderOptions.defaultPlaceholder();
    public String categoryId;
    private LoadMoreRecyclerView recyclerView;
    private ProductAdapter adapter;
    private MakeupMainGridLayoutManager layoutManager;

    /**
     * Built with this fragment as its view, so results come back through onProductsLoaded and
     * onLoadFinished.
     */
    private TryHomeCategoryPresenter presenter = new TryHomeCategoryPresenter(this);

    private ProductEventSubscriber eventSubscriber = new ProductEventSubscriber();

    /**
     * Stays true until the first onProductsLoaded. While it is true the placeholder rows are still
     * shown, and lazyLoadData loads even when no refresh is asked for.
     */
    private boolean firstLoad = true;
    /**
     * 统计商品绑定的工具类
     */
    private ProductTracker exposureTracker = new ProductTracker();

    @Override
    protected int getLayoutId() {
        return R.layout.try_makeup_home_vp_layout;
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.try_makeup_home_category_rv);

        layoutManager = new MakeupMainGridLayoutManager(getContext(), 2);

        recyclerView.setLayoutManager(layoutManager);

        DividerDecoration dividerDecoration = new DividerDecoration(BaseApplication.getApplication());

        dividerDecoration.setDivider(getResources().getDrawable(R.drawable.try_makeup_product_item_divider));
        dividerDecoration.setSkipCount(2);

        recyclerView.addItemDecoration(dividerDecoration);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.addOnScrollListener(scrollListener);

        adapter = new ProductAdapter(products);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(itemClickListener);

        // Placeholder rows shown before any data arrives. The first onProductsLoaded clears them.
        products.addAll(presenter.getProducts());

        // Load-more stays off while only placeholders are shown, so scrolling cannot start a page
        // request before the first load. onProductsLoaded turns it on.
        recyclerView.setCanLoadMore(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the registration in onViewCreated, so removals only reach the adapter while
        // the view exists.
        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    protected void lazyLoadData(boolean refresh) {
        // Loads on the first visit or on an explicit refresh; a later visit without refresh keeps
        // the current list. The load-more state is reset only before the first load.
        if (refresh || firstLoad) {
            if (firstLoad) {
                recyclerView.resetLoadMore();
            }
            // May be answered from the cache at once, or from a network request through
            // requestProducts.
            presenter.loadProducts(categoryId);
        }
    }

    @Override
    public void onProductsLoaded(@NonNull List<Product> products, boolean hasMore) {
        // The first delivered page replaces the placeholders. The list is cleared and the adapter
        // notified before the page is appended, and load-more is enabled from then on.
        if (firstLoad) {
            firstLoad = false;
            recyclerView.setCanLoadMore(true);
            this.products.clear();
            adapter.notifyDataSetChanged();
        }

        // Example: with 20 products shown and a page of 10 arriving, startIndex is 20, so rows 20
        // to 29 are reported as inserted.
        int startIndex = this.products.size();
        this.products.addAll(products);
        adapter.notifyItemRangeInserted(Math.max(startIndex, 0), products.size());
        recyclerView.finishLoadMore();

        // When there are no further pages, the whole list is refreshed and the footer switches to
        // its no-more state.
        if (!hasMore) {
            adapter.notifyDataSetChanged();
            recyclerView.showNoMore();
        }

    }

    @Override
    public void onLoadFinished(boolean hasMore, @Nullable String errorMessage) {
        // Error path from the presenter. It shows the message if there is one and stops the
        // load-more spinner, and when no pages are left it shows the no-more footer. The list
        // itself is not changed.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage);
        }
        recyclerView.finishLoadMore();
        if (!hasMore) {
            adapter.notifyDataSetChanged();
            recyclerView.showNoMore();
        }
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Does nothing before initViews has set recyclerView.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    private LoadMoreListener loadMoreListener = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Without a network the presenter is not asked for a page. The spinner stops and
            // removeLoadMore is called instead.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                ToastUtils.show(R.string.error_network);
                recyclerView.finishLoadMore();
                recyclerView.removeLoadMore();
                return;
            }

            // Asks the presenter directly for the next page, without the cache lookup that
            // loadProducts does first.
            presenter.requestProducts(categoryId);
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Exposure is reported only once scrolling settles, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleProducts();
            }
        }
    };

    /**
     * 通过rv的layoutManager
     * 来获取可显示的item列表
     */
    public void reportVisibleProducts() {
        if (recyclerView == null || ListUtils.isEmpty(products)) {
            return;
        }

        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        // Only completely visible rows count. Either position is -1 when no row is fully on
        // screen, and then nothing is reported.
        if (lastVisibleItemPosition == -1 || firstVisibleItemPosition == -1) {
            return;
        }

        List<Product> visibleProducts = new ArrayList<>();
        // Keeps the last index inside the list. Example: with 6 products and a last visible
        // position of 7, the loop stops at index 5.
        int length = Math.min(lastVisibleItemPosition, products.size() - 1);
        for (int i = firstVisibleItemPosition; i <= length; i++) {
            Product product = products.get(i);

            visibleProducts.add(product);
        }

        exposureTracker.updateProducts(visibleProducts, "");
    }

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Clicks after the fragment has lost its activity are ignored, because the launch
            // below needs one.
            if (getActivity() == null) {
                return;
            }
            Product product = products.get(position);

            // The adapter draws rows for which CategoryProductHolder reports isCurrent as grey
            // blocks, and clicks on those rows are ignored as well.
            if (product == null || CategoryProductHolder.getInstance().isCurrent(product)) {
                return;
            }

            // Opens the try-on camera for this product and then records the click for the category
            // page.
            TryMakeupCameraLauncher.launch(getActivity(), product.getBrand_id(), product.getId(),
                    product.getCategory_id(), -1L);

            ProductStatistics.categoryPage.onProductClick(product.getCategory_id(), "", product.getProduct_id());
        }
    };

    public class ProductEventSubscriber {

        /**
         * Runs on the main thread, so it can change products and notify the adapter directly.
         * Negative ids are ignored. Otherwise the first product with a matching id is removed and
         * its row reported as removed, and the early return leaves any later duplicates in place.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(IdWrapper idWrapper) {
            long id = idWrapper.getId();

            if (id < 0) {
                return;
            }

            if (!ListUtils.isEmpty(products)) {

                for (int i = 0; i < products.size(); i++) {
                    Product product = products.get(i);

                    if (product.getId() == id) {
                        products.remove(product);

                        adapter.notifyItemRemoved(i);

                        return;
                    }
                }
            }
        }
    }

    /**
     * Binds every row with the same item layout, whatever the position.
     */
    private class ProductAdapter extends BaseRecyclerAdapter<Product> {

        ProductAdapter(List<Product> products) {
            super(products);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.try_makeup_all_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, Product product) {
            if (product == null) {
                return;
            }


            ImageView ivIcon = (ImageView) holder.getView(R.id.iv_item_try_makeup_all_icon);
            TextView tvHot = holder.getTextView(R.id.tv_item_try_makeup_all_hot);
            TextView tvProductName = holder.getTextView(R.id.tv_item_try_makeup_all_product_name);
            TextView tvBrandName = holder.getTextView(R.id.tv_item_try_makeup_all_brand_name);
            TextView tvTry = holder.getTextView(R.id.tv_item_try_makeup_all_try);

            // A product for which CategoryProductHolder reports isCurrent is drawn as a grey image
            // with blank padded text and a grey background, and its hot badge is hidden.
            boolean isCurrent = CategoryProductHolder.getInstance().isCurrent(product);

            if (isCurrent) {
                GlideImageLoader.with(ivIcon).load(new ColorDrawable(ResourceHelper.getColor(R.color.colorf5f5f5)), requestOptions);
                tvProductName.setText("         ");
                tvProductName.setBackgroundColor(ResourceHelper.getColor(R.color.colorf5f5f5));
                tvBrandName.setText("       ");
                tvBrandName.setBackgroundColor(ResourceHelper.getColor(R.color.colorf5f5f5));
                tvHot.setVisibility(View.GONE);
            } else {
                GlideImageLoader.with(ivIcon).load((Object) product.getDefault_pic(), requestOptions);

                // is_hot is a string. The badge shows only when it parses to 1, and an empty or
                // null value counts as 0.
                int hot = 0;

                if (!TextUtils.isEmpty(product.getIs_hot())) {
                    hot = Integer.parseInt(product.getIs_hot());
                }

                tvHot.setVisibility(hot == 1 ? View.VISIBLE : View.GONE);

                tvProductName.setText(product.getName());
                // The background goes back to transparent because a recycled view may still carry
                // the grey fill from a current-product row.
                tvProductName.setBackgroundColor(0);
                tvBrandName.setText(product.getBrand_name());
                tvBrandName.setBackgroundColor(0);
                tvTry.setVisibility(View.VISIBLE);
            }
        }
    }
}
