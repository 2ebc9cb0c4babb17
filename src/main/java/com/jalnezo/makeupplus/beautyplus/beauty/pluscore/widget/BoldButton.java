/*
 * Button that draws its text in fake bold, driven by the boldButton styled attribute, which
 * defaults to true when the attribute is absent.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

/**
 * 控制字体加粗实现类
 */

public class BoldButton extends Button {
    public BoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bold is applied only when the view is inflated with attributes, so a button built with
        // null attrs keeps normal text.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.BoldButton);
            boolean bold = typedArray.getBoolean(R.styleable.BoldButton_boldButton, true);
            setFakeBoldText(bold);
            typedArray.recycle();
        }
    }

    /**
     * Passing false leaves the paint as it is and never clears bold that was already set.
     */
    public void setFakeBoldText(boolean isBold) {
        if (isBold) {
            super.getPaint().setFakeBoldText(true);
        }
    }
}
