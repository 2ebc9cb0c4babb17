/*
 * Base for guide entries. Subclasses must supply createView and override any other getters they
 * need. By default there is no target view object, no highlight view or shape, position 0
 * (left-aligned over the target) and zero margins.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One thing a guide page points at: the target view (by id), the guide view drawn next to it, its
 * placement (getPosition, see UserGuideLayout) with margins, and the highlight shape (null gives
 * the default rectangle).
 */
public abstract class GuideTarget {
    private final int targetViewId;

    public GuideTarget(int targetViewId) {
        this.targetViewId = targetViewId;
    }

    public abstract View createView(LayoutInflater inflater);

    public View getTargetView() {
        return null;
    }

    public int getTargetViewId() {
        return targetViewId;
    }

    public boolean hasHighlightView() {
        return false;
    }

    public View getHighlightView() {
        return null;
    }

    /**
     * View.NO_ID means no highlight view is given by id.
     */
    public int getHighlightViewId() {
        return View.NO_ID;
    }

    public Shape getShape() {
        return null;
    }

    /**
     * Uses the flags of UserGuideLayout; 0 means left-aligned over the target.
     */
    public int getPosition() {
        return 0;
    }

    public int getLeftMargin() {
        return 0;
    }

    public int getTopMargin() {
        return 0;
    }

    public int getRightMargin() {
        return 0;
    }

    public int getBottomMargin() {
        return 0;
    }
}
