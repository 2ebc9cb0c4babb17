/*
 * Plays a press-and-pop effect. A motion view placed over the source view shrinks to 0.8, then
 * grows and slides to the screen center while a bubble view fades in. prepareAnimations reads the
 * source's screen position and size, so start rebuilds the sets on each run. When the move set
 * ends, the source is shown again and the callback fires; reset stops both views and hides them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.renvozo.library.util.display.ScreenUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.animation.SimpleAnimationListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil2;

public class ShrinkAnimator {
    private View sourceView;
    private View motionView;// 移动，变大的view
    private View bubbleView;// 渐变的view
    private ShrinkEndCallback endCallback;
    public static int shortDuration = 150;
    public static int longDuration = 200;
    private AnimationSet moveSet;
    private AnimationSet bubbleSet;
    private float scaleFactor;

    public interface ShrinkEndCallback {
        void onFinished();
    }

    public ShrinkAnimator(View sourceView, View motionView, View bubbleView) {
        // The default final size is 1.2 times the source.
        this(sourceView, motionView, bubbleView, 1.2f);
    }

    public ShrinkAnimator(View sourceView, View moveView, View bubbleView, float scaleFactor) {
        this.sourceView = sourceView;
        this.motionView = moveView;
        this.bubbleView = bubbleView;
        this.scaleFactor = scaleFactor;
    }

    private void prepareAnimations() {
        //设置motionView的布局参数
        int[] sourcePos = new int[2];
        sourceView.getLocationOnScreen(sourcePos);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) motionView.getLayoutParams();
        //设置motionView的leftMargin和topMargin为sourceView在屏幕上的位置
        params.leftMargin = sourcePos[0];
        params.topMargin = sourcePos[1];
        motionView.setLayoutParams(params);
        //计算屏幕尺寸和sourceView的中心偏移
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtil2.getScreenHeight(sourceView);
        // Half the width serves as the center offset on both axes, so the centering below lines up
        // for a square source.
        float sourceViewCenterX = sourceView.getWidth() / 2f;
        float sourceViewCenterY = sourceView.getWidth() / 2f;
        //设置布局动画
        //Fade动画, shortDuration+longDuration
        AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
        // The fade spans both phases, 150 + 200 = 350 ms by default, so the bubble is fully opaque
        // when the motion view arrives.
        fadeAnimation.setDuration(shortDuration + longDuration);
        bubbleSet = new AnimationSet(false);
        bubbleSet.addAnimation(fadeAnimation);
        bubbleSet.setFillAfter(true);
        //Scale动画 （缩小），shortDuration
        ScaleAnimation shortScaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shortScaleAnimation.setDuration(shortDuration);
        //Scale动画，longDuration
        float scaleValue = scaleFactor / 0.8f;
        ScaleAnimation longScaleAnimation = new ScaleAnimation(1, scaleValue, 1, scaleValue,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        longScaleAnimation.setStartOffset(shortDuration);
        longScaleAnimation.setDuration(longDuration);
        //Translate动画
        int[] endPosTemp = new int[2];
        sourceView.getLocationOnScreen(endPosTemp);
        // Moves the view's center to the screen center. For example, screen width 1080, source x
        // 100 and width 200 give 540 - 100 - 100 = 340 to the right.
        TranslateAnimation translateToCenterAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, screenWidth / 2 - endPosTemp[0] - sourceViewCenterX,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                screenHeight / 2 - endPosTemp[1] - sourceViewCenterY);
        translateToCenterAnimation.setStartOffset(shortDuration);
        translateToCenterAnimation.setDuration(longDuration);
        //Set
        moveSet = new AnimationSet(false);
        moveSet.addAnimation(shortScaleAnimation);
        moveSet.addAnimation(longScaleAnimation);
        moveSet.addAnimation(translateToCenterAnimation);
        moveSet.setFillAfter(true);
    }

    public void start() {
        prepareAnimations();
        //开始动画
        motionView.setVisibility(View.VISIBLE);
        bubbleView.setVisibility(View.VISIBLE);
        // The listener sits on the move set, whose scale and translate phases finish after
        // shortDuration + longDuration.
        moveSet.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                sourceView.setVisibility(View.VISIBLE);
                moveSet.setAnimationListener(null);
                if (endCallback != null) {
                    endCallback.onFinished();
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The source stays hidden while its enlarged copy animates.
                sourceView.setVisibility(View.INVISIBLE);
            }
        });
        motionView.startAnimation(moveSet);
        bubbleView.startAnimation(bubbleSet);
    }

    public void setEndCallback(ShrinkEndCallback endCallback) {
        this.endCallback = endCallback;
    }

    public void reset() {
        // Runs even when nothing is playing; clearing drops the fillAfter end state before both
        // views are hidden.
        motionView.clearAnimation();
        bubbleView.clearAnimation();
        motionView.setVisibility(View.GONE);
        bubbleView.setVisibility(View.GONE);
    }
}
