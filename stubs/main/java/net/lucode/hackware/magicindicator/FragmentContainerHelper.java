// Stand-in for MagicIndicator's FragmentContainerHelper: drives the indicator without a ViewPager, animating the
// move between tabs like a page scroll.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;

/**
 * Drives one indicator; a switch mid-animation restarts from the previous target index, where the
 * library continues from the current animated position.
 */
public class FragmentContainerHelper {
    final MagicIndicator indicator;
    int lastIndex = -1;
    private int duration = 150;
    private ValueAnimator animator;

    public FragmentContainerHelper(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void handlePageSelected(int index, boolean smooth) {
        if (index == lastIndex) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        int from = lastIndex;
        lastIndex = index;
        indicator.onPageSelected(index);
        if (!smooth || from < 0 || duration <= 0) {
            indicator.onPageScrolled(index, 0, 0);
            indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            return;
        }
        indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        animator = ValueAnimator.ofFloat(from, index).setDuration(duration);
        animator.addUpdateListener(a -> {
            float v = (float) a.getAnimatedValue();
            int p = (int) Math.floor(v);
            indicator.onPageScrolled(p, v - p, 0);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
        });
        animator.start();
    }
}
