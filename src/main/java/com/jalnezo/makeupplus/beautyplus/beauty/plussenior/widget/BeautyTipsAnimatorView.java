/*
 * Starts an endless alpha pulse the first time this view itself becomes visible, and
 * cancelAnimation stops it and restores full opacity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The help tip over the editor: it pulses while shown, until cancelAnimation.
 */
public class BeautyTipsAnimatorView extends TextView {
    private ObjectAnimator animator;

    public BeautyTipsAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own visibility counts, and the null check stops repeated shows from
        // stacking animators. Hiding the view does not stop the pulse.
        if (visibility == VISIBLE && changedView == this && animator == null) {
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
            animator.setDuration(800);
            // Reverse mode with infinite repeats fades 1 to 0.4 and back, one full cycle every 1.6
            // s.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Cancel leaves alpha wherever the pulse was, so it is set back to 1 explicitly.
        setAlpha(1f);
    }
}
