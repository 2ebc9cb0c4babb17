/*
 * Wraps a view so that animating its width changes the view's layout params.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.detail;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view a "width" property (its layout width) for ObjectAnimator.
 */
public class AnimatorViewWrapper {
    private final View view;

    public AnimatorViewWrapper(View view) {
        this.view = view;
    }

    public int getWidth() {
        return view.getWidth();
    }

    /**
     * The view must already have layout params; setting them again makes the view lay out with the
     * new width.
     */
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }
}
