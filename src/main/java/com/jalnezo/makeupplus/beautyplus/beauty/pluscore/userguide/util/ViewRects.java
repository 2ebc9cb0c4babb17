/*
 * Converts a view into its rectangle in window coordinates, the form HighlightInfo and
 * UserGuideLayout expect.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.util;

import android.graphics.Rect;
import android.view.View;

public class ViewRects {
    /** The view's bounds in window coordinates; empty when there is no view or it is not enabled. */
    public static Rect getViewRect(View view, boolean enabled) {
        Rect rect = new Rect();
        if (view == null || !enabled) {
            return rect;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Uses the current width and height, so a view not yet laid out gives an empty rect at its
        // position.
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect;
    }
}
