/*
 * Template for view animations built on one shared AnimatorSet. startAnimation resets the view to
 * its untransformed state and lets the subclass add animators in prepareAnimation. It then applies
 * delay, duration, interpolator and listener, and starts the set.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseAnimator {

    protected AnimatorSet animatorSet;
    /**
     * Only values above 0 are applied, so the default of -1 leaves the set's own start delay in
     * place.
     */
    protected long startDelay = -1l;
    protected long duration = 250;
    protected Interpolator interpolator;
    protected Animator.AnimatorListener listener;

    public BaseAnimator() {
        animatorSet = new AnimatorSet();
    }

    private void configure() {
        if (startDelay > 0) {
            animatorSet.setStartDelay(startDelay);
        }
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        if (listener != null) {
            animatorSet.addListener(listener);
        }
    }

    /**
     * Restores full opacity, unit scale, and zero translation and rotation, so each run starts
     * from the same state.
     */
    public static void resetView(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);
    }

    public BaseAnimator setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public abstract void prepareAnimation(View view);

    public void startAnimation(View view) {
        // A null view does nothing, and the set is not started.
        if (view == null) {
            return;
        }
        resetView(view);
        prepareAnimation(view);
        configure();
        animatorSet.start();
    }
}
