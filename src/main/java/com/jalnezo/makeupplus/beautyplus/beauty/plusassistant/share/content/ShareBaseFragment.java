/*
 * Base for share-page fragments that inflate a subclass-chosen layout and shrink it so its inner
 * container fits above the share bar. onCreateView keeps the inflated root; onViewCreated then
 * blocks touches on it and watches the container named by getContainerId, calling scaleToFit
 * whenever that container's height changes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.content;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;

public abstract class ShareBaseFragment extends BaseFragment {

    /**
     * Inflated root from onCreateView; while it is null, scaleToFit does nothing.
     */
    private View contentView;
    private int lastHeight;

    public void scaleToFit(int containerWidth, int containerHeight) {
        if (contentView == null) {
            return;
        }
        int contentHeight = contentView.findViewById(getContainerId()).getHeight();
        // Scale is the fragment height minus the share bar and its top margin, over the
        // container's current height, capped at 1.0 so content only ever shrinks. Example: 1000 px
        // height, 100 px bar, 50 px margin and 1000 px content give 850/1000 = 0.85.
        float scaleRatio = Math.min((float) (containerHeight - getResources().getDimensionPixelSize(R.dimen.assistant_share_height) - getResources()
                .getDimensionPixelSize(R.dimen.assistant_share_top_margin)) / contentHeight, 1.0f);

        // 对容器层等比例缩放
        contentView.setPivotY(0);
        // With the pivot at top centre, the shrunk content stays against the top and centred
        // horizontally.
        contentView.setPivotX(containerWidth / 2.0f);
        contentView.setScaleX(scaleRatio);
        contentView.setScaleY(scaleRatio);
    }

    protected abstract int getLayoutRes();

    protected abstract int getContainerId();

    public View getContentView() {
        return contentView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutRes(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch on the preview, so touches don't reach views below
        // it.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        final View container = view.findViewById(getContainerId());
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int newHeight = bottom - top;
                // lastHeight starts at 0, so the first non-zero layout always rescales; later
                // layouts with an unchanged height are skipped.
                if (lastHeight == newHeight) {
                    return;
                }
                lastHeight = newHeight;
                scaleToFit(right - left, view.getHeight());
            }
        });
    }
}
