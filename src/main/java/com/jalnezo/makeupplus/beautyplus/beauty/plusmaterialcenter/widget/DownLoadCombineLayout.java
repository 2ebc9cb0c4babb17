/*
 * A frame holding a horizontal progress bar under a centered label, with both filling it.
 * setDownloadState picks the look for a state, and setStateLoading shows a given percent while
 * downloading. setStateFinished animates the bar to full before switching to the finished look and
 * recording the category's finish animation state. All methods touch views, so they belong on the
 * UI thread.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;

/**
 * The package download button of the detail pager: "download", then a progress bar while the
 * package downloads, then "use now".
 */
public class DownLoadCombineLayout extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public DownLoadCombineLayout(Context context) {
        this(context, null);
    }

    public DownLoadCombineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is a percent from 0 to 100.
        progressBar.setMax(100);
        // The bar is added first, so the label added after it draws on top.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setDownloadState(DownloadState.INIT);
    }

    public void setDownloadState(DownloadState state) {
        switch (state) {
            // A new download starts at 0 with the label cleared.
            case DOWNLOADING:
                setStateLoading(0);
                break;
            case FINISH:
                progressBar.setVisibility(GONE);
                textView.setText(R.string.material_download_use_now);
                break;
            // INIT and any other state show the download label with no bar.
            default:
                progressBar.setVisibility(GONE);
                textView.setText(R.string.materialcenter_download);
                break;
        }
    }

    public void setStateLoading(int progress) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
        textView.setText("");
    }

    /**
     * Runs the bar up to full, then shows "use now" and marks the category's finish animation as
     * played (state 3).
     */
    public void setStateFinished(final ThemeMakeupCategory category) {
        progressBar.setVisibility(VISIBLE);
        // Animates the bar's progress property from where it stands to 100 in 300 ms; at 40 it
        // runs from 40 to 100, and at 100 it only waits out the duration.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), 100)
                .setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the bar is full, so the label change follows the fill.
                setDownloadState(DownloadState.FINISH);
                category.setFinishAnimState(3);
            }
        });
        animator.start();
    }
}
