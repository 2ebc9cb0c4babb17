/*
 * Shifts views by the status bar height, which comes from ScreenUtil. It also gives pressed views
 * an alpha feedback and titles a bold face. Each helper returns early on a null view or one of the
 * wrong type.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Layout helpers for pages drawn under the status bar, and press feedback. */
public class ViewUtils {

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    /** A top bar or top container: its content moves below the status bar. */
    public static void fitStatusBar(View view) {
        ScreenUtil.fitStatusBarHeight(view);
    }

    /** Content placed under the top bar: pushed down by the status bar height (top margin). */
    public static void fitScreen(View view) {
        // A view with no layout params, or with params that have no margins, is left unchanged.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The height is added to the margin, not assigned, so a second call shifts the view again.
        // For example, an 8 px margin with a 24 px status bar becomes 32, then 56.
        params.topMargin += getStatusBarHeight(view.getContext());
        view.setLayoutParams(params);
    }

    /** Dims the view while it is pressed. */
    public static void applyClickEffect(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The alpha only returns to 1 on UP or CANCEL. The view must take the DOWN event,
                // for example by being clickable, to receive those.
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the touch to the view's own click handling.
                return false;
            }
        });
    }

    public static void applyTitleStyle(View view) {
        // Any view that is not a TextView is ignored. The bold default typeface replaces the
        // view's current one.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
