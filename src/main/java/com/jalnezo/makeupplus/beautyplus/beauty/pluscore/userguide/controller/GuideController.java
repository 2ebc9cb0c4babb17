/*
 * Runs a step-by-step user guide over a container view. show() defers its work via post, places a
 * UserGuideLayout mask over the container, then calls showNextStep(), which turns each page of the
 * PageSequence into guide views and highlight rects on that mask. A tap on the mask either
 * dismisses the guide or advances it, depending on GuideStyle. dismiss() removes the mask, rewinds
 * the sequence and notifies the DismissListener; the showing flag and the layout field are shared
 * by all these paths.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.controller;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.util.ViewRects;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.layout.HighlightInfo;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.layout.UserGuideLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.DismissListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.GuideTarget;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.Page;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.PageSequence;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.Showable;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.StepListener;

public class GuideController implements Showable {

    private GuideStyle style;
    private PageSequence sequence;
    private boolean enabled = true;
    private ViewGroup container;
    private UserGuideLayout layout;
    /**
     * True from show() until dismiss(); dismiss returns at once while this is false, so a second
     * call does nothing.
     */
    private boolean showing;

    private StepListener listener;
    private DismissListener dismissListener;

    public GuideController(ViewGroup container, GuideStyle style, PageSequence sequence) {
        this.container = container;
        this.style = style;
        this.sequence = sequence;
    }

    /**
     * With reuse, a UserGuideLayout already inside the container under the user_guide_layout id is
     * picked up instead of creating another one. The mask color and click listener are set either
     * way, and null is returned when there is no container.
     */
    private UserGuideLayout createLayout(boolean reuse) {
        if (container == null) {
            return null;
        }
        UserGuideLayout l;
        if (reuse) {
            View guide = container.findViewById(R.id.user_guide_layout);
            if (guide instanceof UserGuideLayout) {
                l = (UserGuideLayout) guide;
            } else {
                l = new UserGuideLayout(container.getContext());
            }
            l.setId(R.id.user_guide_layout);
        } else {
            l = new UserGuideLayout(container.getContext());
        }
        l.setMaskColor(style.maskColor);
        l.setOnClickListener(new MaskClickListener());
        return l;
    }

    private void removeLayout() {
        if (layout != null) {
            // Clears only the previous step's child guide views; the mask itself stays attached.
            layout.removeAllViews();
        }
    }

    @Override
    public void show() {
        if (container == null) {
            return;
        }
        showing = true;
        // Build the overlay once the container has been laid out
        container.post(new Runnable() {
            @Override
            public void run() {
                // Without a style there is nothing to configure the mask with, so showing is
                // cleared and nothing is added.
                if (style == null) {
                    showing = false;
                    return;
                }
                // 创建UserGuideLayout布局
                layout = createLayout(style.reuseLayout);
                if (container instanceof FrameLayout) {
                    ViewGroup.LayoutParams cParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // A reused layout that is already attached keeps its place, and only a
                    // parentless one is added over the container's children.
                    if (layout != null && layout.getParent() == null) {
                        container.addView(layout, cParams);
                    }
                } else {
                    // For any other container type, a new FrameLayout takes the container's place
                    // in its parent using the container's layout params, then holds the container
                    // and the mask at full size so the mask is drawn over it; the container must
                    // have a ViewGroup parent.
                    FrameLayout frameLayout = new FrameLayout(container.getContext());
                    ViewGroup parent = (ViewGroup) container.getParent();
                    parent.removeView(container);
                    parent.addView(frameLayout, container.getLayoutParams());
                    ViewGroup.LayoutParams cParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    frameLayout.addView(container, cParams);
                    frameLayout.addView(layout, cParams);
                }
                // 这里是一个就直接展示
                showNextStep();
            }
        });
    }

    // 下一个步骤
    public void showNextStep() {
        // A missing sequence, a finished sequence or a page without targets ends the guide instead
        // of showing an empty step; this is also how a tap past the final page closes the guide.
        if (sequence == null) {
            dismiss();
            return;
        }
        if (!sequence.hasNext()) {
            dismiss();
            return;
        }
        Page page = sequence.next();
        if (page == null || page.getTargets() == null || page.getTargets().size() <= 0) {
            dismiss();
            return;
        }

        removeLayout();
        // add views
        for (GuideTarget target : page.getTargets()) {
            if (target == null) {
                continue;
            }
            // Target View
            View targetView = target.getTargetView();
            // A target may give its view directly or by id, and the id is looked up only inside
            // the container.
            if (targetView == null) {
                targetView = container.findViewById(target.getTargetViewId());
            }
            Rect targetRect = ViewRects.getViewRect(targetView, enabled);
            // Highlight View
            Rect highlightRect = targetRect;
            if (target.hasHighlightView()) {
                View highlightView = target.getHighlightView();
                if (highlightView == null) {
                    highlightView = container.findViewById(target.getHighlightViewId());
                }
                highlightRect = ViewRects.getViewRect(highlightView, enabled);
            }
            HighlightInfo highlightInfo = new HighlightInfo();
            highlightInfo.targetRect = targetRect;
            highlightInfo.highlightRect = highlightRect;
            highlightInfo.shape = target.getShape();
            // The default RoundRectHighlight keeps its radius at 0, so the cut-out is a plain
            // rectangle.
            if (highlightInfo.shape == null) {
                highlightInfo.shape = new RoundRectHighlight();
            }
            // Layout
            UserGuideLayout.LayoutParams lParams = new UserGuideLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each target's view is sized to its content and carries the target's position and
            // margins in its layout params.
            lParams.position = target.getPosition();
            lParams.leftMargin = target.getLeftMargin();
            lParams.topMargin = target.getTopMargin();
            lParams.rightMargin = target.getRightMargin();
            lParams.bottomMargin = target.getBottomMargin();
            View child = target.createView(LayoutInflater.from(container.getContext()));
            layout.addGuideView(child, lParams, highlightInfo);
        }
        if (listener != null) {
            // The index is that of the page just shown, counting from 0.
            listener.onStepChanged(sequence.getIndex());
        }
    }

    // 退出引导
    public void dismiss() {
        if (!showing) {
            return;
        }
        // The flag is cleared first so repeated calls stop at the guard; if no layout was ever
        // created, the listener is not notified.
        showing = false;
        if (layout == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) layout.getParent();
        // The mask is removed from whatever parent it has, including a wrapper FrameLayout built
        // by show(); the wrapper itself is left in place.
        parent.removeView(layout);
        layout = null;
        if (sequence != null) {
            // Rewinds to before the first page, so a later show() starts the guide from the
            // beginning.
            sequence.reset();
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Collects settings for a GuideController. setContainer must be called before addTargets,
     * because targets added while there is no container are dropped.
     */
    public static class Builder {
        private ViewGroup container;
        private PageSequence sequence;
        private DismissListener dismissListener;
        private StepListener listener;

        private Activity activity;

        private boolean enabled = true;
        private boolean reuseLayout = true;
        private int maskColor = 0xB3000000;
        private boolean dismissOnClick = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContainer(int containerId) {
            if (activity == null) {
                return this;
            }
            int id = containerId;
            // Zero or negative ids fall back to the activity's content view.
            if (id <= 0) {
                id = android.R.id.content;
            }
            container = (ViewGroup) activity.findViewById(id);
            return this;
        }

        public Builder setDismissListener(DismissListener l) {
            this.dismissListener = l;
            return this;
        }

        public Builder setEnabled(boolean enabledOrNot) {
            enabled = enabledOrNot;
            return this;
        }

        public Builder addTargets(GuideTarget... targets) {
            // Each call with at least one target appends one page, so separate calls become
            // separate steps. A call containing only nulls adds a page with no targets, which ends
            // the guide when it is reached.
            if (activity != null && container != null &&
                    targets != null && targets.length > 0) {
                Page page = new DefaultPage();
                for (GuideTarget t : targets) {
                    if (t != null) {
                        page.addTarget(t);
                    }
                }
                if (sequence == null) {
                    sequence = new DefaultPageSequence();
                }
                sequence.addPage(page);
            }
            return this;
        }

        public GuideController build() {
            // A null sequence passed through here makes the first step dismiss the guide right
            // away.
            GuideStyle style = new GuideStyle(maskColor, dismissOnClick, reuseLayout);
            GuideController controller = new GuideController(container, style, sequence);
            controller.listener = listener;
            controller.dismissListener = dismissListener;
            controller.enabled = enabled;
            return controller;
        }

        public Builder setReuseLayout(boolean reuseLayout) {
            this.reuseLayout = reuseLayout;
            return this;
        }
    }

    private class MaskClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With dismissOnClick set, any tap on the mask ends the whole guide; otherwise it
            // moves to the next page and closes after the last one.
            if (style.dismissOnClick) {
                dismiss();
            } else {
                showNextStep();
            }
        }
    }

}
