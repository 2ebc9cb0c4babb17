/*
 * Before each measure, finds the largest text size, up to the size read at construction, at which
 * the single line fits the available width, and applies it in pixels. An unspecified width leaves
 * the size unchanged.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A one-line text view whose text shrinks (down to half its size) until it fits the width. */
public class AutofitTextView extends TextView {
    private float maxTextSize;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0 && getText() != null) {
            float size = maxTextSize;
            getPaint().setTextSize(size);
            // Steps down 1 px at a time and stops at half the start size, even if the text still
            // overflows. Starting at 40 px, the smallest size reached is 20 px.
            while (size > maxTextSize / 2 && getPaint().measureText(getText().toString()) > available) {
                size -= 1;
                getPaint().setTextSize(size);
            }
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
