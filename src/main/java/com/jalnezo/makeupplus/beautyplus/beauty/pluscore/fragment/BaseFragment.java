/*
 * Gives fragments a shared fast-tap check and one reusable, blocking loading dialog. showLoading
 * and hideLoading show and hide the dialog, and onDestroyView dismisses it when the view is
 * destroyed.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment;

import android.support.v4.app.Fragment;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;

/** Base of the app's fragments: tap debouncing and a loading dialog. */
public class BaseFragment extends Fragment {
    /**
     * Created on the first showLoading and kept for the fragment's life, so repeated calls reuse
     * one dialog.
     */
    private LoadingDialog loadingDialog;

    public static boolean isFastClick(long interval) {
        return FastClickChecker.isFastClick(interval);
    }

    public void showLoading() {
        // A dialog needs a live activity window, so nothing is shown while the fragment is
        // detached or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.DialogBuilder(getActivity()).setCancelable(false).create();
        }
        // Calls made while the dialog is already showing do nothing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes, so the dialog does not outlive its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }
}
