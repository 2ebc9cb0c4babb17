/*
 * Defers a page's data loading until its view exists and it is visible. onViewCreated and
 * setUserVisibleHint both call tryLoad, which loads only when both hold. loadedOnce tells
 * lazyLoadData whether this is the first load for the current view. onDestroyView clears it, so a
 * recreated view loads as first again.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager page that inflates getLayoutId(), hands the root to initViews, and loads its data only
 * once it becomes visible (lazyLoadData(true) the first time, lazyLoadData(false) later).
 */
public abstract class BaseLazyFragment extends BaseFragment {
    protected boolean isVisibleToUser;
    private boolean viewCreated;
    private boolean loadedOnce;

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void lazyLoadData(boolean isFirstLoad);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // initViews runs inside onCreateView, before onViewCreated, so the views are bound before
        // any lazyLoadData call.
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        loadedOnce = false;
        super.onDestroyView();
    }

    private void tryLoad() {
        // getUserVisibleHint defaults to true outside a pager, so such fragments load as soon as
        // the view is created. A pager page shown later loads on setUserVisibleHint(true) instead.
        if (viewCreated && getUserVisibleHint()) {
            isVisibleToUser = true;
            // Example: the first swipe to the page gives lazyLoadData(true); swiping away and back
            // gives lazyLoadData(false), once for each time it turns visible.
            boolean first = !loadedOnce;
            loadedOnce = true;
            lazyLoadData(first);
        }
    }
}
