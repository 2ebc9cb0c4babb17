/*
 * Shows the recommended products for one makeup look in a vertical list, fetched when the view is
 * created, and logs which rows the user has seen and tapped. The makeup id comes from the
 * SaveAndShareExtra that newInstance stores in the arguments. The load result goes to the host
 * activity when it implements ProductLoadListener. requestProducts fills one products list in
 * place, and that list is handed to the adapter.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MakeupLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.DividerDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.SaveAndShareExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce.bean.RecommendProductBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce.bean.RecommendProductData;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseFragment {
    private RecyclerView productList;
    private RecommendProductAdapter adapter;
    private RecommendProductRequest productRequest;
    private SaveAndShareExtra extra;
    /**
     * This is the same list object given to the adapter; it is cleared and refilled, never
     * replaced.
     */
    private List<RecommendProductBean> products = new ArrayList<>();
    /**
     * Number of leading rows already logged as shown. It only grows, so a row scrolled back into
     * view is not logged again.
     */
    private int lastPreloadIndex;
    private LinearLayout rootLayout;

    private boolean loaded = false;
    private MakeupLinearLayoutManager layoutManager;
    private int itemHeight;
    /**
     * Public values that preloadVisibleProducts reads to work out how far down the list is in
     * view. This class never assigns them, so they stay 0 unless a caller sets them.
     */
    public int scrollDistance;
    public int firstItemTop;
    public int listHeight;

    private ProductLoadListener loadListener;

    /**
     * Display logging runs only when a scroll settles, not on every scroll frame.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                preloadVisibleProducts();
            }
        }
    };

    public static ProductListFragment newInstance(SaveAndShareExtra extra) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putParcelable(SaveAndShareExtra.class.getSimpleName(), extra);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.save_and_share_ecommerce_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before initViews and requestProducts, because the click handlers and the
        // request both use extra.makeupId.
        extra = getArguments().getParcelable(SaveAndShareExtra.class.getSimpleName());
        initViews(view);
        requestProducts();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, loadListener stays null and every result
        // callback is skipped.
        if (context instanceof ProductLoadListener)
            loadListener = (ProductLoadListener) context;
    }

    private void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.save_and_share_ecom_root);
        productList = (RecyclerView) view.findViewById(R.id.save_and_share_product_list);
        layoutManager = new MakeupLinearLayoutManager(getContext());
        productList.setLayoutManager(layoutManager);
        productList.addOnScrollListener(scrollListener);

        DefaultItemAnimator sad = (DefaultItemAnimator)productList.getItemAnimator();
        sad.setSupportsChangeAnimations(false);

        DividerDecoration recyclerDivider = new DividerDecoration(getContext(), LinearLayoutManager.VERTICAL);
        recyclerDivider.setOrientation(LinearLayoutManager.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.coloreeeeee);
        recyclerDivider.setDividerColor(color);
        productList.addItemDecoration(recyclerDivider);
        adapter = new RecommendProductAdapter(products);
        productList.setAdapter(adapter);

        // The look button and a tap anywhere on the row behave the same: each opens the product
        // URL in ShowPrdActivity and logs a click with the 1-based position.
        adapter.setOnProductClickListener(new RecommendProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(RecommendProductBean bean, int index) {
                ShowPrdActivity.start(getActivity(),bean.getUrl());
                ProductAnalytics.trackProductClick(index+1, bean.getProduct_id(), extra.makeupId, bean.getCategory_id());
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ShowPrdActivity.start(getActivity(),products.get(position).getUrl());
                ProductAnalytics.trackProductClick(position+1, products.get(position).getProduct_id(), extra.makeupId, products.get(position).getCategory_id());
            }
        });

        productRequest = new RecommendProductRequest();

        itemHeight = com.renvozo.library.util.c.a_2.b(102.0F);
    }

    /**
     * Logs a display event for each row from lastPreloadIndex up to the number of rows judged to
     * be in view, then advances lastPreloadIndex. The early return on an empty list also keeps the
     * division below from dividing by zero.
     */
    private void preloadVisibleProducts() {
        if (products.size() == 0) return;

        double items = products.size();
        // The local listHeight and itemHeight shadow the fields. They hold the list's current
        // height and that height split evenly over the rows by integer division (1000 / 3 gives
        // 333).
        int listHeight = layoutManager.getHeight();
        // 每个item的高度
        int itemHeight = listHeight / products.size();

        int loadableHeight = this.listHeight - this.itemHeight;
        // Example: 10 rows in a 1000 px list give 100 per row. With fields listHeight 1200,
        // itemHeight 300, scrollDistance 400 and firstItemTop 0, loadableHeight is 900 and start
        // is 400 - (900 - 1000) = 500, so end is 5.0.
        double start = scrollDistance + firstItemTop - (loadableHeight - listHeight);
        double end = start / itemHeight;

        double ceil = Math.ceil(end);
        // Capped at the row count so products.get below stays in range.
        if (ceil > items)
            ceil = items;

        // Continuing the example from lastPreloadIndex 0, positions 1 to 5 are logged and
        // lastPreloadIndex becomes 5. A later pass that computes 5 or less logs nothing.
        int position = lastPreloadIndex;
        while (position < ceil) {
            ProductAnalytics.trackProductShow(position+1, products.get(position).getProduct_id(), extra.makeupId, products.get(position).getCategory_id());
            position++;
        }

        if (lastPreloadIndex < ceil)
            lastPreloadIndex = (int) ceil;
    }


    private void requestProducts() {
        // When this check on the activity returns false, the host is told the load failed and no
        // request is sent.
        if (!com.renvozo.library.util.e.a_2.a(getActivity())) {
            if (loadListener != null)
                loadListener.onLoadResult(false);

            return;
        }

        String makeupId = extra.makeupId;
        productRequest.requestProducts(makeupId, new BaseApiCallback<RecommendProductData>() {
            @Override
            public void onDataLoaded(int requestId, @NonNull RecommendProductData data) {
                super.onDataLoaded(requestId, data);
                // Only code 0 counts as success. The root layout becomes visible, and the list
                // contents are replaced rather than appended.
                if (data.getCode() == 0) {
                    rootLayout.setVisibility(View.VISIBLE);
                    products.clear();
                    products.addAll(data.getData());
                    adapter.notifyDataSetChanged();

                    if (loadListener != null)
                        loadListener.onLoadResult(true);
                } else {
                    if (loadListener != null)
                        loadListener.onLoadResult(false);
                }
            }

            @Override
            public void onApiException(APIException e) {
                super.onApiException(e);
                if (loadListener != null)
                    loadListener.onLoadResult(false);
            }
        });
    }

    public void loadProductsOnce() {
        // Returns without setting loaded while the list is empty, so a call made before products
        // arrive does not use up the one-time pass.
        if (products.size() == 0)
            return;

        if (!loaded) {
            preloadVisibleProducts();
            loaded = true;
        }
    }

    /**
     * Receives true only after a code-0 response, and false for every other outcome of
     * requestProducts.
     */
    public interface ProductLoadListener {
        void onLoadResult(boolean loadOK);
    }

}
