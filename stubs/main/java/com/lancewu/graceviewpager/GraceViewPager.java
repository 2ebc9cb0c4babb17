// Stand-in for GraceViewPager: a ViewPager that takes a b_2 transformer (pages measured inside the padding).
package com.lancewu.graceviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GraceViewPager extends ViewPager {
    public GraceViewPager(Context context) {
        super(context);
    }

    public GraceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the page transformer. */
    public void a(boolean reverseDrawingOrder, b_2 transformer) {
        setPageTransformer(reverseDrawingOrder, transformer);
    }
}
