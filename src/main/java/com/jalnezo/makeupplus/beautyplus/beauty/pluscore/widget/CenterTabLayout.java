/*
 * Horizontal tab strip that keeps the selected child centred in its own width. Selection comes
 * from child clicks, horizontal flings or setCurrentItem, and a ValueAnimator scrolls the content
 * until the target child's centre reaches viewCenterX. When the scroll ends, the children are
 * moved by that distance and the scroll is reset. onLayout places the children only until the
 * first selection, and after that only the animation end moves them. TabSelectionListener hears
 * selection changes and the start and end of each scroll.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class CenterTabLayout extends ViewGroup implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private GestureDetector gestureDetector;

    /**
     * Goes from 0 to 1 as the fraction of the scroll distance. The layout is its own update and
     * lifecycle listener.
     */
    private ValueAnimator scrollAnimator = ValueAnimator.ofFloat(0f, 1f);

    private PointF downPoint;

    private float downX;

    private TabSelectionListener itemListener;

    private ViewConfiguration viewConfig;

    /**
     * Starts as half of the value com.renvozo.library.util.c.a_2.d(context) returns. Every
     * onMeasure replaces it with half the measured width.
     */
    private int viewCenterX;

    /**
     * Current centre x of the child being scrolled to. Its difference from viewCenterX is the
     * scroll distance.
     */
    private int targetScrollX;

    private int layoutOffset;

    // scroll is animating,can not select anw item
    private boolean animating = false;

    /**
     * Set by the first setCurrentItem, after which onLayout stops placing children, so the shift
     * made in onAnimationEnd is not overwritten by a relayout.
     */
    private boolean selectionSet = false;

    private int currentItem = 0;

    private int defaultItem = 0;

    private int previousItem = 0;

    private boolean touchEnabled = true;

    public CenterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollAnimator.addUpdateListener(this);
        scrollAnimator.addListener(this);
        viewConfig = ViewConfiguration.get(context);
        gestureDetector = new GestureDetector(context, new TabFlingListener());
        downPoint = new PointF();
        viewCenterX = com.renvozo.library.util.c.a_2.d(context) / 2;
    }

    private double distanceFromDown(MotionEvent event) {
        float xGap = Math.abs(downPoint.x - event.getX());
        float yGap = Math.abs(downPoint.y - event.getY());
        return Math.sqrt(xGap * xGap + yGap * yGap);
    }


    /**
     * Sums the measured widths of the earlier children, ignoring margins, and adds the first
     * child's left and half its own width. For widths 100, 80 and 120 with the first child's left
     * at 10, child 2 gives 10+180+60 = 250.
     */
    private int getChildCenterX(int childIdx) {
        View itemView = getChildAt(childIdx);
        int left = 0;
        for (int i = 0; i < childIdx; i++) {
            View indexView = getChildAt(i);
            left += indexView.getMeasuredWidth();
        }
        return getChildAt(0).getLeft() + left + itemView.getMeasuredWidth() / 2;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams are needed because onMeasure and onLayout cast every child's params
        // to that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (selectionSet) {
            return;
        }
        int currentX = 0;
        int margin = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View itemView = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) itemView.getLayoutParams();
            // Each child's left is the centring offset plus the widths of the earlier children,
            // its own left margin, the left and right margins of all earlier children, and the
            // left padding.
            int left = layoutOffset + currentX + lp.leftMargin + margin + getPaddingLeft();
            int top = lp.topMargin + getPaddingTop();
            int right = layoutOffset + currentX + lp.leftMargin + margin + itemView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            int bottom = lp.topMargin + lp.bottomMargin + itemView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            itemView.layout(left, top, right, bottom);
            margin += (lp.leftMargin + lp.rightMargin);
            currentX += itemView.getMeasuredWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int iconMargin = 0;
        int margin = 0;
        // Loops through the current item only: leftMargins go into width, rightMargins into
        // iconMargin, and margin keeps the current item's rightMargin. There must be at least one
        // child, and currentItem must be in range.
        for (int i = 0; i <= currentItem; i++) {
            View view = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            width += lp.leftMargin;
            iconMargin += lp.rightMargin;
            margin = lp.rightMargin;
        }
        int height = heightSize;
        // Only under AT_MOST is the height the tallest child plus its vertical margins. Otherwise
        // the given height size is kept, and padding is added in both cases.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                int childHeight = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                if (childHeight >= height)
                    height = childHeight;
            }
        }
        setMeasuredDimension(widthSize, height + getPaddingTop() + getPaddingBottom());
        viewCenterX = widthSize / 2;
        targetScrollX = getChildCenterX(currentItem);
        // With no margins or padding, a width of 400 and children 100 wide, item 1 has its centre
        // at 150 against a view centre of 200. The offset is then 50, and onLayout puts item 1 at
        // 150–250.
        if (targetScrollX != viewCenterX) {
            layoutOffset = viewCenterX - targetScrollX + getChildAt(0).getLeft() - width + iconMargin - margin - getPaddingLeft();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When disabled, every event is intercepted and then consumed by onTouchEvent, so children
        // get no clicks.
        if (!touchEnabled) {
            return true;
        }
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downPoint.set(e.getX(), e.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                // Taps stay with the children's click listeners. Once a move passes the touch
                // slop, the gesture is taken over and goes to the fling detector.
                return distanceFromDown(e) > viewConfig.getScaledTouchSlop();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setDefaultItem(int item) {
        // An index at or beyond the child count falls back to 0. Call this before the first
        // measure so centring starts on that item.
        defaultItem = item >= getChildCount() ? 0 : item;
        currentItem = defaultItem;
    }


    public void setOnItemSelectedListener(TabSelectionListener listener) {
        this.itemListener = listener;
        // Click listeners are attached only to the children present now, so call this after the
        // tabs are added.
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            TabClickListener listener1 = new TabClickListener(i);
            item.setOnClickListener(listener1);
        }
    }

    public void setCurrentItem(int item, boolean fromUser) {
        selectionSet = true;
        // Requests made while a scroll animation runs are ignored. The listener hears only a real
        // change of item, but the scroll still runs whenever the item is off centre.
        if (!animating) {
            targetScrollX = getChildCenterX(item);
            previousItem = currentItem;
            currentItem = item;
            if (itemListener != null && previousItem != currentItem) {
                itemListener.onItemSelected(getChildAt(currentItem), fromUser);
            }
            if (targetScrollX != viewCenterX) {
                scrollAnimator.start();
            }
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (itemListener != null) {
            itemListener.onScrollStart();
        }
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        scrollTo(0, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Moves every child by the distance just scrolled, for example by -150, so the content
            // stays where the scroll left it while scrollX returns to 0. getChildCenterX then
            // reads the new first-child left.
            view.setLeft(viewCenterX - targetScrollX + view.getLeft());
            view.setRight(viewCenterX - targetScrollX + view.getRight());
        }
        if (itemListener != null) {
            itemListener.onScrollEnd();
        }
        animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        animating = true;
        float value = (Float) animation.getAnimatedValue();
        // Scrolls by the animated fraction of the distance. With target 350 and centre 200,
        // scrollX goes from 0 to 150, moving the content left.
        scrollTo((int) (value * (targetScrollX - viewCenterX)), 0);
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Also stores the flag that makes both touch handlers swallow events.
        touchEnabled = enabled;
        super.setEnabled(enabled);
    }


    private class TabFlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Only flings that are mostly horizontal count. Direction comes from downX, recorded
            // in onInterceptTouchEvent: a swipe left selects the next tab and a swipe right the
            // previous one, and nothing happens past either end.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (downX - e2.getX() > 0 && currentItem != getChildCount() - 1) {
                    setCurrentItem(currentItem + 1, true);
                } else if (downX - e2.getX() < 0 && currentItem != 0) {
                    setCurrentItem(currentItem - 1, true);
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    private class TabClickListener implements OnClickListener {
        /**
         * Fixed when the listener is created, so each click always selects the child at the index
         * it had when listeners were attached.
         */
        private int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            setCurrentItem(position, true);
        }
    }

    /**
     * listener for this tab layout.
     */
    public interface TabSelectionListener {
        /**
         * Called before the scroll animation starts, with the newly selected child and whether the
         * change came from a click or fling.
         */
        void onItemSelected(View item, boolean fromUser);

        /**
         * onScrollStart and onScrollEnd bracket each scroll animation. onScrollEnd comes after the
         * children have been moved.
         */
        void onScrollStart();

        void onScrollEnd();
    }
}
