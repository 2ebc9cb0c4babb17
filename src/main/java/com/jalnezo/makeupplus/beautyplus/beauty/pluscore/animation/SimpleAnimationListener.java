/*
 * Empty Animation.AnimationListener that callers can subclass anonymously, overriding only the
 * callback they need instead of writing all three.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.animation;

import android.view.animation.Animation;

/** Animation listener whose callbacks do nothing; override the ones needed. */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
