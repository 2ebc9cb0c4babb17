/*
 * Adds nothing to Switch and can only be built from a layout with attributes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.content.Context;
import android.widget.Switch;
import android.util.AttributeSet;

/** The on/off switch of the settings pages. */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
