/*
 * Radio button whose checked state can be frozen. While it is locked, every setChecked call is
 * ignored, whether it comes from code, a RadioGroup or a click.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.radiobutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 限制点击的RadioButton
 */

public class LockedRadioButton extends RadioButton {
    private boolean locked = false;

    public LockedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockedRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        if (locked)
            return;
        super.setChecked(checked);
    }

    /**
     * Unlocking does not replay setChecked calls ignored while locked.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
