/*
 * Slide-and-fade animator in which the phase picks entering or leaving and the direction picks the
 * axis and side. Entering moves the view from a 250dp offset to its place while alpha rises from
 * 0.2 to 1. Leaving moves it from its place to the same offset while alpha falls from 1 to 0. The
 * offset is 250 times the display density, for example 750 px at density 3.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.animation;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class SlideAnimator extends BaseAnimator {

    public final static int DIRECTION_TOP = 3;

    public final static int DIRECTION_RIGHT = 4;

    public final static int DIRECTION_BOTTOM = 5;

    public final static int DIRECTION_LEFT = 6;

    public final static int PHASE_ENTER = 1;

    public final static int PHASE_EXIT = 2;

    protected int direction;
    private int phase;

    public SlideAnimator(int direction, int phase) {
        super();
        // Replaces BaseAnimator's 250 ms default.
        this.duration = 800;
        this.direction = direction;
        this.phase = phase;
    }


    @Override
    public void prepareAnimation(View view) {
        // A phase other than PHASE_ENTER or PHASE_EXIT adds no animators to the set.
        if (phase == PHASE_ENTER) {
            enterAnimation(view);
        } else if (phase == PHASE_EXIT) {
            exitAnimation(view);
        }
    }

    protected void enterAnimation(View target) {
        DisplayMetrics displayMetrics = target.getContext().getResources().getDisplayMetrics();
        // Top and left use negative offsets, right and bottom positive ones. A direction outside 3
        // to 6 matches no case and adds nothing.
        switch (direction) {
            case DIRECTION_TOP:
                // The translation and the fade run together over the whole duration.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(target, "translationY", -250 * displayMetrics.density, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1)
                );
                break;
            case DIRECTION_RIGHT:
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(target, "translationX", 250 * displayMetrics.density, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1)
                );
                break;
            case DIRECTION_BOTTOM:
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(target, "translationY", 250 * displayMetrics.density, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1)
                );
                break;
            case DIRECTION_LEFT:
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(target, "translationX", -250 * displayMetrics.density, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1)
                );
                break;
        }
    }

    private void exitAnimation(View target) {
        DisplayMetrics displayMetrics = target.getContext().getResources().getDisplayMetrics();
        // Uses the same axes and signs as enterAnimation with start and end swapped, so the view
        // leaves toward the side it would enter from.
        switch (direction) {
            case DIRECTION_TOP:
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(target, "translationY", 0, -250 * displayMetrics.density),
                        ObjectAnimator.ofFloat(target, "alpha", 1, 0)
                );
                break;
            case DIRECTION_RIGHT:
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(target, "translationX", 0, 250 * displayMetrics.density),
                        ObjectAnimator.ofFloat(target, "alpha", 1, 0)
                );
                break;
            case DIRECTION_BOTTOM:
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(target, "translationY", 0, 250 * displayMetrics.density),
                        ObjectAnimator.ofFloat(target, "alpha", 1, 0)
                );
                break;
            case DIRECTION_LEFT:
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(target, "translationX", 0, -250 * displayMetrics.density),
                        ObjectAnimator.ofFloat(target, "alpha", 1, 0)
                );
                break;
        }
    }
}
