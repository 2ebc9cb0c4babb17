/*
 * Base activity whose lifecycle flags let subclasses tell whether the page is in front: onResume
 * clears all three flags, and onPause and onStop raise isPaused and isStopped. One LoadingDialog
 * is created lazily per activity and reused by showLoading and hideLoading, and onDestroy
 * dismisses it before the window goes away. Tap debouncing and status-bar layout are handed to
 * FastClickChecker and ScreenUtil.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

/**
 * Base of the app's activities: pages drawn under a transparent status bar, tap debouncing, a
 * loading dialog and the paused/stopped/covered state.
 */
public class MTBaseActivity extends AppCompatActivity {
    /** Set by the application when another activity came to the front over this one. */
    public boolean isCovered;
    protected boolean isPaused;
    protected boolean isStopped;
    private LoadingDialog loadingDialog;

    public static boolean isFastClick(long interval) {
        return FastClickChecker.isFastClick(interval);
    }

    /**
     * Draws the page under a transparent status bar (dark icons when lightStatusBar) and, when
     * fitView, moves the view's content below the status bar.
     */
    protected void setupTopBar(View view, boolean lightStatusBar, boolean fitView) {
        ScreenUtil.setupStatusBar(this, lightStatusBar, false);
        if (fitView) {
            ScreenUtil.fitStatusBarHeight(view);
        }
    }

    /**
     * Keeps the status-bar icons light and pushes the given view's content below the status bar.
     */
    protected void useImmersiveMode(View topBar) {
        setupTopBar(topBar, false, true);
    }

    public void showLoading() {
        // No dialog is shown once the activity is finishing, because its window is about to go
        // away.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            // Built once with setCancelable(false) and then kept in the field, so later calls
            // reuse the same dialog.
            loadingDialog = new LoadingDialog.DialogBuilder(this).setCancelable(false).create();
        }
        // The isShowing check makes repeated showLoading calls harmless.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showNetworkError() {
        ToastUtils.show(R.string.error_network);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        isStopped = false;
        // Resuming means the page is in front again, so the covered flag is reset here along with
        // the pause and stop flags.
        isCovered = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its activity window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
