/*
 * Drives a collapsible panel that swaps a one-row thumbnail list for a taller detail list of
 * similar products. show sizes the expanded state from the product count, moves the detail list up
 * by that amount and slides the panel in. Taps on the text or the arrow, or an item click reported
 * through the ThumbnailListHelper, call toggle, which runs expand or collapse. Both animations
 * resize the container, slide the detail list with translationY and cross-fade the two lists over
 * 300 ms, reusing the same three animators. The arrow's selected state records whether the panel
 * is expanded, and the animating flag blocks toggles until the running animation ends.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.topsimilar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.analytics.TryColorAnalytics;

public class SimilarPanel {
    private Context context;
    private LinearLayout rootLayout;
    private ViewGroup listContainer;
    private RecyclerView thumbnailList;
    private RecyclerView detailList;
    private ImageView arrowView;
    private OnExpandListener listener;

    /**
     * Container height while collapsed: one thumbnail item plus its bottom margin, in pixels.
     */
    private int collapsedHeight;
    private int detailItemHeight;
    /**
     * Extra container height when expanded; it is also the negated top margin of the detail list
     * and the end value of its translationY.
     */
    private int expandedOffset;

    private ObjectAnimator translationAnimator;
    private ObjectAnimator alphaInAnimator;
    private ObjectAnimator alphaOutAnimator;

    /**
     * True from the start to the end of an expand or collapse animation; toggle ignores clicks
     * while it is set.
     */
    private boolean animating;

    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggle();
        }
    };

    /**
     * An item click reported through the ThumbnailListHelper toggles the panel the same way the
     * arrow does.
     */
    private BaseRecyclerAdapter.OnItemClickListener productSelectListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int pos) {
            toggle();
        }
    };

    SimilarPanel(@NonNull View panelView, ThumbnailListHelper thumbnailListHelper) {
        context = panelView.getContext();
        rootLayout = (LinearLayout) panelView.findViewById(R.id.try_makeup_color_top_root);
        ViewUtils.fitScreen(rootLayout);
        thumbnailListHelper.setOnItemClickListener(productSelectListener);
        listContainer = (ViewGroup) panelView.findViewById(R.id.try_makeup_color_top_list_fl);
        thumbnailList = (RecyclerView) panelView.findViewById(R.id.try_makeup_color_top_product_thumbnail_rv);
        detailList = (RecyclerView) panelView.findViewById(R.id.try_makeup_color_top_product_detail_rv);
        View similarityTextView = panelView.findViewById(R.id.try_makeup_color_top_text_tv);
        similarityTextView.setOnClickListener(toggleClickListener);
        arrowView = (ImageView) panelView.findViewById(R.id.try_makeup_color_top_arrow_iv);
        arrowView.setOnClickListener(toggleClickListener);
        // The item height uses getDimensionPixelOffset, which truncates, while the margin uses
        // getDimensionPixelSize, which rounds and keeps a nonzero size at least one pixel.
        collapsedHeight = context.getResources().getDimensionPixelOffset(R.dimen.try_makeup_color_top_thumbnail_item_height) + context.getResources().getDimensionPixelSize(R.dimen.try_makeup_color_top_item_margin_bottom);
        detailItemHeight = context.getResources().getDimensionPixelOffset(R.dimen.try_makeup_color_top_detail_item_height);
        // The alpha animators get new targets on each expand or collapse because the two lists
        // swap roles; the translation animator always moves the detail list.
        alphaInAnimator = new ObjectAnimator();
        alphaInAnimator.setPropertyName("alpha");
        alphaInAnimator.setFloatValues(0.0f, 1.0f);
        alphaOutAnimator = new ObjectAnimator();
        alphaOutAnimator.setPropertyName("alpha");
        alphaOutAnimator.setFloatValues(1.0f, 0.0f);
        translationAnimator = new ObjectAnimator();
        translationAnimator.setTarget(detailList);
        translationAnimator.setPropertyName("translationY");
    }

    /**
     * Sets expandedOffset relative to collapsedHeight so the expanded container fits the rows,
     * with at most three and a half rows visible; for example, with a 100 px detail row and an 80
     * px collapsed height, five products give (int) 350.0 - 80 = 270.
     */
    private void computeExpandOffset(int productCount) {
        if (productCount < 4) {
            // Under four products each row adds detailItemHeight plus the value of the b(1.0f)
            // call, then one pixel and the collapsed height are subtracted; zero products give a
            // negative offset of -1 - collapsedHeight.
            expandedOffset = productCount * detailItemHeight + productCount * com.renvozo.library.util.c.a_2.b(1.0f) - 1 - collapsedHeight;
        } else {
            // Four or more products: the expanded list shows three and a half detail rows
            expandedOffset = (int) (context.getResources().getDimensionPixelOffset(R.dimen.try_makeup_color_top_detail_item_height) * 3.5f) - collapsedHeight;
        }
    }

    /**
     * Picks the direction from the arrow's selected state, which expand sets and collapse clears
     * before their animations start.
     */
    private void toggle() {
        // Ignore rapid repeated clicks and clicks while an animation is running
        if (MTBaseActivity.isFastClick(300) || animating) {
            return;
        }
        if (arrowView.isSelected()) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Because updateDetailTopMargin placed the detail list expandedOffset above its slot, moving
     * translationY from 0 to expandedOffset brings it down into view while the container grows.
     */
    private void expand() {
        TryColorAnalytics.SkuEvents.logSkuOpen();
        arrowView.setSelected(true);
        alphaInAnimator.setTarget(detailList);
        alphaOutAnimator.setTarget(thumbnailList);

        translationAnimator.setFloatValues(0, expandedOffset);
        // Each frame sets the container height to collapsedHeight plus the current offset, so the
        // height follows the slide; halfway through a 270 px offset on an 80 px base the container
        // is 215 px.
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offsetY = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = listContainer.getLayoutParams();
                layoutParams.height = collapsedHeight + (int) offsetY;
                listContainer.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                // After the cross-fade the thumbnail list leaves the layout and the detail list
                // stays shown; only expand notifies the OnExpandListener.
                thumbnailList.setVisibility(View.GONE);
                detailList.setVisibility(View.VISIBLE);

                if (listener != null) {
                    listener.onExpanded();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
                // The detail list must be visible from the start so its fade-in can be seen.
                detailList.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.playTogether(translationAnimator, alphaInAnimator, alphaOutAnimator);
        animatorSet.start();
    }

    /**
     * Reverses expand: the detail list slides from expandedOffset back to 0 while the container
     * shrinks to collapsedHeight, and no listener is notified.
     */
    private void collapse() {
        arrowView.setSelected(false);
        alphaInAnimator.setTarget(thumbnailList);
        alphaOutAnimator.setTarget(detailList);

        translationAnimator.setFloatValues(expandedOffset, 0);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offsetY = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = listContainer.getLayoutParams();
                layoutParams.height = collapsedHeight + (int) offsetY;
                listContainer.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                thumbnailList.setVisibility(View.VISIBLE);
                // The detail list is set to GONE so only the thumbnail row takes space.
                detailList.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
                // The thumbnail list must be visible from the start so its fade-in can be seen.
                thumbnailList.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.playTogether(translationAnimator, alphaInAnimator, alphaOutAnimator);
        animatorSet.start();
    }

    /**
     * A negative top margin of expandedOffset keeps the detail list above its slot while
     * translationY is 0; expand then moves it down by the same amount.
     */
    private void updateDetailTopMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) detailList.getLayoutParams();
        layoutParams.topMargin = -expandedOffset;
        detailList.setLayoutParams(layoutParams);
    }

    /**
     * Hides both lists and the panel at once, then animates a collapse if the arrow is selected,
     * so the arrow, the alphas and the container height go back to their collapsed values.
     */
    public void hide() {
        detailList.setVisibility(View.GONE);
        thumbnailList.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        collapseIfExpanded();
    }

    /**
     * Recomputes the offset and margin on every call, so a new product count takes effect even
     * while the panel is showing; the arrow reset and slide-in run only when the panel was hidden.
     */
    public void show(int productCount) {
        computeExpandOffset(productCount);
        updateDetailTopMargin();

        boolean visible = rootLayout.getVisibility() == View.VISIBLE;
        if (!visible) {
            rootLayout.setVisibility(View.VISIBLE);
            thumbnailList.setVisibility(View.VISIBLE);
            arrowView.setSelected(false);

            // A failure to load or start the slide-in is only printed; the panel is already
            // visible, so it appears without the animation.
            try {
                Animation showUpAnimation = AnimationUtils.loadAnimation(context, R.anim.crouton_top_slide_in);
                showUpAnimation.setDuration(500);
                rootLayout.startAnimation(showUpAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public interface OnExpandListener {
        void onExpanded();
    }

    /**
     * Animates a collapse only when expanded; while collapsed the call does nothing.
     */
    public void collapseIfExpanded() {
        if (arrowView.isSelected()) {
            collapse();
        }
    }
}
