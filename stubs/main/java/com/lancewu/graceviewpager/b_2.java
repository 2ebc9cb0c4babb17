// Stand-in for GraceViewPager's page transformer: hands a(page, position) the position measured from the padded
// area, so the page centred between the paddings gets 0.
package com.lancewu.graceviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class b_2 implements ViewPager.PageTransformer {
    protected b_2(c_2 adapter) {
    }

    @Override
    public void transformPage(View page, float position) {
        if (page.getParent() instanceof ViewPager) {
            ViewPager pager = (ViewPager) page.getParent();
            int client = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
            if (client > 0) {
                position -= (float) pager.getPaddingLeft() / client;
            }
        }
        a(page, position);
    }

    public abstract void a(View page, float position);
}
