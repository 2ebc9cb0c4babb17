/*
 * Shows a list of brands in a RecyclerView and opens the camera try-on screen for the brand the
 * user taps. When online, the brands come through the presenter; when offline, they come from the
 * presenter's cache. onViewCreated registers an event subscriber, creates the presenter, builds
 * views, binds listeners and starts loading, in that order. The brands list is handed to the
 * adapter and is only ever mutated in place (clear, addAll, remove) before the adapter is
 * notified. The loaded flag remembers that cached data is on screen, so a later load error does
 * not hide the list.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.brand;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.net.NetworkUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MakeupLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.ProductIdHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.util.TryMakeupCameraLauncher;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.brand.adapter.BrandAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandListFragment extends BaseFragment implements BrandListContract.View2 {
    private RecyclerView recyclerView;
    private BrandAdapter adapter;
    private MakeupLinearLayoutManager layoutManager;
    private List<Brand> brands = new ArrayList<>();
    private BrandListPresenter presenter;
    /**
     * Set to true only on the offline cache path. Once true, showLoadError leaves the list
     * visible.
     */
    private boolean loaded = false;
    private View errorView;
    /**
     * Held in a field so the same instance registered in onViewCreated is the one unregistered in
     * onDestroyView.
     */
    private BrandDeleteSubscriber deleteSubscriber = new BrandDeleteSubscriber();

    private void openBrand(int position) {
        Brand brand = brands.get(position);
        // A null entry or a detached fragment (no activity) ends here without launching or
        // tracking anything.
        if (brand == null ||
                getActivity() == null) {
            return;
        }

        TryMakeupCameraLauncher.launch(getActivity(),
                String.valueOf(brand.getBrand_id()));

        // Tracking runs after the launch, and the click tracker receives the same brand id as a
        // string.
        ProductStatistics.BrandClickTracker.track("", String.valueOf(brand.getBrand_id()));
        ProductStatistics.TryTracker.track("");
    }

    private void initViews(View rootView) {

        errorView = rootView.findViewById(R.id.net_error_view);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.try_makeup_ptr_subject);
        layoutManager = new MakeupLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BrandAdapter(brands);
        recyclerView.setAdapter(adapter);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public static BrandListFragment newInstance() {
        BrandListFragment fragment = new BrandListFragment();
        return fragment;
    }

    private void bindListeners() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps within 300 ms of the previous one are ignored.
                if (isFastClick(300)) {
                    return;
                }

                openBrand(position);
            }
        });

        // Tapping the error view retries loading when the network is available
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                    // The list is shown and the error view hidden right away, before the reload
                    // answers. When offline, a dialog appears instead and the error view stays
                    // visible.
                    presenter.loadBrands();
                    showContent();
                } else {
                    showNetworkError();
                }
            }
        });
    }

    private void loadBrands() {
        // Offline with a non-empty cache: the cached brands are shown and loaded is set. Offline
        // with an empty cache: a toast appears and the error view is shown. Online: the presenter
        // loads, then calls back into showLoading, showBrands or showError.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
            List<Brand> list = presenter.getCachedBrands();
            if (!ListUtils.isEmpty(list)) {
                showBrands(list);
                loaded = true;
            } else {
                showLoadError();
            }
        } else {
            presenter.loadBrands();
        }
    }

    private void showNetworkError() {
        new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                .setIcon(R.drawable.common_no_network_dialog_icon)
                .setTitle(R.string.net_error_prompt)
                .setMessage(R.string.net_error_content)
                .setPositiveButton(R.string.sure, null)
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void showError() {
        // Only a toast; unlike showLoadError, this never shows the error view.
        ToastUtils.show(R.string.error_network);
    }

    @Override
    public void showBrands(@NonNull List<Brand> list) {
        // Clearing first makes a reload replace the rows rather than append to them, and an empty
        // list clears the display.
        brands.clear();
        if (!ListUtils.isEmpty(list)) {
            brands.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void showLoadError() {
        ToastUtils.show(R.string.error_network);
        // If cached data is already shown, only the toast appears.
        if (!loaded) {
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void scrollToTop() {
        // Smoothly scrolls to position 0. No RecyclerView state is passed.
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_brand_list_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(deleteSubscriber);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with onDestroyView, so a recreated view registers again after the
        // previous view unregistered.
        EventBus.getDefault().register(deleteSubscriber);

        // The presenter is created before loadBrands and the retry listener need it. initViews
        // runs before bindListeners because the adapter and errorView must exist first.
        presenter = new BrandListPresenter(this);
        initViews(view);
        bindListeners();
        loadBrands();
    }

    public class BrandDeleteSubscriber {
        /**
         * MAIN thread mode delivers the event on the main thread, so brands and the adapter are
         * changed on the UI thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProductIdHolder holder) {
            int size = brands.size();
            // The scan stops at the first null entry. It removes the first brand whose id equals
            // holder.productId. For example, with 5 brands and a match at 2: notifyItemRemoved(2),
            // the list shrinks to 4, then notifyItemRangeChanged(2, 4). The loop breaks right
            // after the removal, so the size captured before the loop is never read past the end.
            for (int i = 0; i < size; i++) {
                Brand brand = brands.get(i);
                if (brand == null) {
                    return;
                }
                if (brand.getBrand_id() == holder.productId) {
                    adapter.notifyItemRemoved(i);
                    brands.remove(i);
                    adapter.notifyItemRangeChanged(i, brands.size());
                    break;
                }
            }
        }
    }
}
