/*
 * Describes one highlighted target for the user guide overlay: the brand guide layout it inflates,
 * a position value of 18, a negative top margin, zero for every other margin, and a
 * CircleHighlight built with all-zero arguments. The guide hole width goes straight to
 * GuideTarget.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.guide.target;

import android.view.LayoutInflater;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.controller.CircleHighlight;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.GuideTarget;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.Shape;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

public class BrandGuide extends GuideTarget {
    public BrandGuide(int guideHoleWidth) {
        super(guideHoleWidth);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params are left for whoever attaches the
        // view.
        return inflater.inflate(R.layout.try_makeup_brand_guide_layout, null);
    }

    @Override
    public int getPosition() {
        return 18;
    }

    @Override
    public int getLeftMargin() {
        return 0;
    }

    @Override
    public int getTopMargin() {
        // The result of b(45.0F) is negated, so it is applied as an upward offset.
        return -com.renvozo.library.util.c.a_2.b(45.0F);
    }

    @Override
    public int getRightMargin() {
        return 0;
    }

    @Override
    public int getBottomMargin() {
        return 0;
    }

    @Override
    public Shape getShape() {
        return new CircleHighlight(0, 0, 0.0F);
    }

}
