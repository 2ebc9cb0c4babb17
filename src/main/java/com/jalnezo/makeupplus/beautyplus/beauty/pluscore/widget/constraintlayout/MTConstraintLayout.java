/*
 * Adds nothing to RelativeLayout but the XML-inflation constructor, so children follow
 * RelativeLayout rules despite the name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.constraintlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The container of the save page's product panel. */
public class MTConstraintLayout extends RelativeLayout {

    public MTConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
