/*
 * Two setters that change how the text is painted: a dark shadow around the glyphs, or a synthetic
 * bold stroke.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view that can outline its text with a dark halo and fake a bold face. */
public class MagicTextView extends TextView {

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowStroke(boolean showStroke) {
        float radius = showStroke ? 2 * getResources().getDisplayMetrics().density : 0;
        // Zero offsets centre the shadow around the glyphs, and a radius of 0 removes the shadow
        // layer.
        setShadowLayer(radius, 0, 0, showStroke ? 0x99000000 : 0);
    }

    public void setFakeBoldText(boolean fakeBold) {
        getPaint().setFakeBoldText(fakeBold);
        invalidate();
    }
}
