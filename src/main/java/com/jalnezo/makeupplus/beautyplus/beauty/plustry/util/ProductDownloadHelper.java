/*
 * Wraps ProductDownloadManager for an Activity screen: it ignores taps that come within a second
 * of the last one, shows a blocking loading dialog once a download starts, and turns the result
 * into a dismissed dialog plus a toast or an update dialog. The Activity is held through a
 * WeakReference and read again at each step, so every step returns quietly once it is gone. Dialog
 * work is posted through runOnUiThread, and the caller's DownloadListener is told of each outcome
 * alongside it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.util;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.lang.ref.WeakReference;

public class ProductDownloadHelper {
    private WeakReference<Activity> activityRef;

    private CommonAlertDialog.DismissListener updateListener;
    /**
     * Created on first showLoading and reused for later downloads by the same helper.
     */
    private LoadingDialog progressDialog;

    private long lastClickTime;

    public ProductDownloadHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private void showLoading() {
        Activity activity = getActivity();
        if (activity == null) return;
        // A finishing activity gets no dialog; exceptions from show are printed and swallowed.
        if (activity.isFinishing()) return;

        if (progressDialog == null) {
            progressDialog = new LoadingDialog.DialogBuilder(activity)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }

        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissLoading() {
        Activity activity = getActivity();
        if (activity == null) return;
        // When the activity is finishing, this returns without dismissing the dialog.
        if (activity.isFinishing()) return;

        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Activity getActivity() {
        return activityRef == null ? null: activityRef.get();
    }

    public void startDownload(Product product, final DownloadListener listener) {
        // Runs before anything else, so a second call within 1000 ms is dropped with no callback
        // at all, even for a different product.
        if (isRapidClick(1000)) return;

        final Activity activity = getActivity();
        if (activity == null) return;

        ProductDownloadManager.getInstance().download(product, new DownloadCallback() {

            @Override
            public void onSuccess() {
                // The activity is read again here because the download may end after the screen
                // has gone.
                Activity activity = getActivity();
                if (activity == null) return;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (listener != null) listener.onSuccess();
                    }
                });
            }

            @Override
            public void onError(final int stateCode, final String stateDescription) {
                Activity activity = getActivity();
                if (activity == null) return;

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        dismissLoading();
                        // The listener hears of the error first; the update dialog or toast
                        // follows in the same UI-thread run.
                        if (listener != null) listener.onError(stateCode, stateDescription);

                        // A version mismatch gets the update dialog instead of a toast; every
                        // other error shows its description only when it is non-empty.
                        if (stateCode == TryMakeupDownloadState.VERSION_NOT_AVAILABLE.getState()) {
                            showUpdateDialog();
                        } else {
                            if (!TextUtils.isEmpty(stateDescription)) {
                                ToastUtils.show(stateDescription);
                            }
                        }
                    }

                    private void showUpdateDialog() {
                        String updateMessage = activity.getString(R.string.try_makeup_update_message);
                        CommonAlertDialog dialog = AppModuleBridge.buildUpdateDialog(activity, updateMessage);
                        if (dialog != null) {
                            dialog.setOnDismissListener(new CommonAlertDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    // updateListener is read when the dialog is dismissed, so
                                    // setUpdateListener may be called after the download started.
                                    if (updateListener != null) updateListener.onDismiss();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                Activity activity = getActivity();
                if (activity == null) return;

                // This runs on whichever thread the manager calls from, before the loading dialog
                // is posted.
                if (listener != null) listener.onStart();

                // The manager calls onStart when the product enters DOWNLOADING, so this is
                // where loading appears.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }
        });
    }

    public void setUpdateListener(CommonAlertDialog.DismissListener listener) {
        this.updateListener = listener;
    }

    /**
     * Synchronized so that calls on different threads each read and write lastClickTime in one
     * step.
     */
    public synchronized boolean isRapidClick(int interval) {
        // The time is stored even when the call is judged rapid, so taps every 900 ms keep being
        // rejected; with lastClickTime still 0, the first call always passes.
        boolean isRapidClick = (System.currentTimeMillis() - lastClickTime) < interval;
        lastClickTime = System.currentTimeMillis();
        return isRapidClick;
    }

    public interface DownloadListener {

        void onStart();

        void onError(int stateCode, String stateDescription);

        void onSuccess();
    }
}
