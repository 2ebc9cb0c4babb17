/*
 * Builds a LayoutTransition for a view group, or an alpha animator for a view. Each transition
 * call replaces the group's current transition, and a null group is ignored.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/** Animations of the editor's panels and title. */
public class ViewAnimUtil {

    /** Children that appear, hide or resize in the group are animated. */
    public static void applyLayoutAnimation(ViewGroup group) {
        if (group == null) {
            return;
        }
        LayoutTransition transition = new LayoutTransition();
        // LayoutTransition leaves CHANGING off by default, so without this line siblings that
        // resize would jump instead of animating.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        group.setLayoutTransition(transition);
    }

    /** Children appear sliding up by distance px and leave sliding down, in duration ms. */
    public static void initAnimator(ViewGroup group, int distance, long duration) {
        if (group == null) {
            return;
        }
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING,
                ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, distance, 0f));
        transition.setAnimator(LayoutTransition.DISAPPEARING,
                ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, 0f, distance));
        transition.setDuration(duration);
        group.setLayoutTransition(transition);
    }

    /** Shows the view and fades it out (the caller starts it). */
    public static ObjectAnimator createAlphaAnimator(View view) {
        // The keyframes 1, 1, 0 are evenly spaced, so the view stays fully opaque for the first
        // 750 ms of 1500 and then fades out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 1f, 0f);
        animator.setDuration(1500);
        return animator;
    }
}
