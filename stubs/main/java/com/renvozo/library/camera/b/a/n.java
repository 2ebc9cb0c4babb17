// Stand-in for the maker's camera SDK: component told where the preview is drawn.
package com.renvozo.library.camera.b.a;

import android.graphics.Rect;
import android.graphics.RectF;

import com.renvozo.library.camera.b.b_2;

public interface n extends b_2 {
    /**
     * @param crop       visible part of the frame, normalised
     * @param viewChanged whether viewRect changed
     * @param viewRect   preview area in the layout, in pixels
     * @param textureChanged whether textureRect changed
     * @param textureRect drawn part of the texture, in pixels
     */
    void a(RectF crop, boolean viewChanged, Rect viewRect, boolean textureChanged, Rect textureRect);
}
