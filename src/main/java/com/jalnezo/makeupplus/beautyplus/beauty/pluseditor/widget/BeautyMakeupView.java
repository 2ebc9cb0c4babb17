/*
 * Adds only the two constructors to BeautyMakeupBaseView, which supplies all drawing, gestures and
 * layers.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.BeautyMakeupBaseView;

/**
 * The editor's picture view, as placed in layouts.
 */
public class BeautyMakeupView extends BeautyMakeupBaseView {

    public BeautyMakeupView(Context context) {
        super(context);
    }

    public BeautyMakeupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
