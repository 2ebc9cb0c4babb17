/*
 * A single-line, centred TextView that MagicIndicator tells when its tab is selected or
 * deselected, switching between two stored colours. The enter and leave callbacks are empty, so
 * the colour switches at once instead of blending during a scroll. The outline is a zero-offset
 * text shadow, reapplied whenever any of its three settings changes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A tab title: normal or selected text colour, optionally outlined (a halo of stroke width and colour). */
public class MagicPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private boolean showStroke;
    /**
     * In dp; applyStroke multiplies by density, e.g. 1 at density 3.0 gives a 3 px radius.
     */
    private float strokeWidth = 1f;
    private int strokeColor = 0x66000000;

    public MagicPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // Applied at once as the starting colour; the selected colour is only applied in
        // onSelected.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setShowStroke(boolean showStroke) {
        this.showStroke = showStroke;
        applyStroke();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        applyStroke();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        applyStroke();
    }

    public void setFakeBoldText(boolean fakeBold) {
        // Set on the paint, so only a redraw is needed.
        getPaint().setFakeBoldText(fakeBold);
        invalidate();
    }

    private void applyStroke() {
        float radius = strokeWidth * getResources().getDisplayMetrics().density;
        // With the outline off, radius 0 and colour 0 clear any shadow set before.
        setShadowLayer(showStroke ? radius : 0, 0, 0, showStroke ? strokeColor : 0);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
