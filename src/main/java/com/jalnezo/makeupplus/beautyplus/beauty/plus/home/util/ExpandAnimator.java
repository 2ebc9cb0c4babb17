/*
 * Plays a two-phase press-and-expand effect over a source view. prepareAnimations moves the
 * container to the source's screen position and builds three animation sets. The bubble view
 * shrinks to 0.8, the expand view shrinks and then grows until its circle reaches a screen corner,
 * and the move view shrinks, grows and slides vertically toward the screen center. start must
 * rebuild these sets on each run because positions are read at that moment. When the expand set
 * ends, the source view is shown again and the callback fires; reset clears everything.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.renvozo.library.util.display.ScreenUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.animation.SimpleAnimationListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil2;

public class ExpandAnimator {
    private View sourceView;
    private View containerView;// 定位到sourceView位置的view
    private View moveView;// 移动，变大的view
    private View expandView;// bounds渐变的view
    private View bubbleView;// 缩小的view
    private ExpandEndCallback endCallback;
    /**
     * Side length of the source area; half of it gives the center on both axes.
     */
    private int width = 0;
    /**
     * Shared by all instances; the second phase of each set starts after shortDuration.
     */
    public static int shortDuration = 150;
    public static int longDuration = 200;
    private AnimationSet moveSet;
    private AnimationSet expandSet;
    private AnimationSet bubbleSet;
    private int diameter;

    public interface ExpandEndCallback {
        void onFinished();
    }

    public ExpandAnimator(View containerView, View sourceView, View bubbleView, View moveView, View expandView, int width, int diameter) {
        this.sourceView = sourceView;
        this.containerView = containerView;
        this.moveView = moveView;
        this.expandView = expandView;
        this.bubbleView = bubbleView;
        this.width = width;
        this.diameter = diameter;
    }

    private void prepareAnimations() {
        //设置containerView的布局参数
        int[] sourcePos = new int[2];
        sourceView.getLocationOnScreen(sourcePos);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
        //设置containerView的leftMargin和topMargin为sourceView在屏幕上的位置
        params.leftMargin = sourcePos[0];
        params.topMargin = sourcePos[1];
        containerView.setLayoutParams(params);
        //计算屏幕尺寸和sourceView的中心偏移
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtil2.getScreenHeight(sourceView);
        float sourceViewCenterX = width / 2f;
        float sourceViewCenterY = width / 2f;
        //计算缩放比例
        int sourceX = sourcePos[0];
        int sourceY = sourcePos[1];
        // Top-left corner of a circle of size diameter centered in the source square. For example,
        // sourceX 100, width 200 and diameter 100 give centerX 150.
        int centerX = (int) (sourceX + (sourceViewCenterX - diameter / 2f));
        int centerY = (int) (sourceY + (sourceViewCenterY - diameter / 2f));
        double cornerDist;
        // A circle in the left half measures its distance to the top-right corner. Otherwise the
        // distance uses centerX + diameter and centerY + diameter from the screen origin.
        if ((centerX + diameter / 2f) <= (screenWidth / 2)) {
            cornerDist = Math.sqrt(Math.pow((screenWidth - centerX - diameter / 2f), 2) + Math.pow(centerY + diameter / 2f, 2));
        } else {
            cornerDist = Math.sqrt(Math.pow((centerX + diameter), 2) + Math.pow(centerY + diameter, 2));
        }
        // Child scales in an AnimationSet multiply, so dividing by 0.8 cancels the first shrink.
        // For example, cornerDist 1000 and diameter 100 give a scale of 25 and a net factor of 20,
        // so a radius of 50 grows to 1000.
        float scale = (float) (cornerDist / (diameter / 2f) / 0.8f);
        //设置布局动画
        ScaleAnimation shortScaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shortScaleAnimation.setDuration(shortDuration);
        ScaleAnimation longScaleAnimation = new ScaleAnimation(1, scale, 1, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        longScaleAnimation.setStartOffset(shortDuration);
        longScaleAnimation.setDuration(longDuration);
        // Passing false lets each child keep its own interpolator. fillAfter keeps the final
        // enlarged state on screen until reset clears it.
        expandSet = new AnimationSet(false);
        expandSet.addAnimation(shortScaleAnimation);
        expandSet.addAnimation(longScaleAnimation);
        expandSet.setFillAfter(true);
        //缩小view
        shortScaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shortScaleAnimation.setDuration(shortDuration);
        bubbleSet = new AnimationSet(false);
        bubbleSet.addAnimation(shortScaleAnimation);
        bubbleSet.setFillAfter(true);
        shortScaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shortScaleAnimation.setDuration(shortDuration);
        //缩大view
        longScaleAnimation = new ScaleAnimation(1, 1.875f, 1, 1.875f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        longScaleAnimation.setStartOffset(shortDuration);
        longScaleAnimation.setDuration(longDuration);
        //将moveView垂直移动到屏幕中心
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, screenHeight / 2 - sourcePos[1] - sourceViewCenterX);
        translateAnimation.setStartOffset(shortDuration);
        translateAnimation.setDuration(longDuration);
        moveSet = new AnimationSet(false);
        moveSet.addAnimation(shortScaleAnimation);
        moveSet.addAnimation(longScaleAnimation);
        moveSet.addAnimation(translateAnimation);
        moveSet.setFillAfter(true);
    }

    public void start() {
        prepareAnimations();
        //开始动画
        containerView.setVisibility(View.VISIBLE);
        // Only the expand set has a listener; it ends together with the move set after
        // shortDuration + longDuration.
        expandSet.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                sourceView.setVisibility(View.VISIBLE);
                expandSet.setAnimationListener(null);
                if (endCallback != null) {
                    endCallback.onFinished();
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The source is hidden while its animated copy plays and is shown again at the
                // end.
                sourceView.setVisibility(View.INVISIBLE);
            }
        });
        moveView.startAnimation(moveSet);
        expandView.startAnimation(expandSet);
        bubbleView.startAnimation(bubbleSet);
    }

    public void setEndCallback(ExpandEndCallback endCallback) {
        this.endCallback = endCallback;
    }

    public void reset() {
        // Returns early when the container is already hidden, so repeated calls do nothing.
        if (containerView.getVisibility() == View.GONE) {
            return;
        }
        moveView.clearAnimation();
        expandView.clearAnimation();
        bubbleView.clearAnimation();
        containerView.setVisibility(View.GONE);
    }
}
