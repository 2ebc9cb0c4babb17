/*
 * Plain holder filled by callers and read by UserGuideLayout. Both rects are in window
 * coordinates, which the layout shifts into its own space. A null shape or an empty highlightRect
 * means nothing is cut out.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.layout;

import android.graphics.Rect;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.Shape;

/** Where a guide view belongs (targetRect) and which area is cut out of the mask (highlightRect). */
public class HighlightInfo {
    public Rect targetRect;
    public Rect highlightRect;
    public Shape shape;
}
