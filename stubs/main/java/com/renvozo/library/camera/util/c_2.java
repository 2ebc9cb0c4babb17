// Stand-in for the maker's camera SDK helpers: rotating a normalised rect.
package com.renvozo.library.camera.util;

import android.graphics.RectF;

public class c_2 {
    /** dst = src (normalised to 0..1) turned clockwise by rotation degrees (0, 90, 180, 270). */
    public static void a(int rotation, RectF src, RectF dst) {
        float l = src.left, t = src.top, r = src.right, b = src.bottom;
        switch ((rotation % 360 + 360) % 360) {
            case 90:
                dst.set(1 - b, l, 1 - t, r);
                break;
            case 180:
                dst.set(1 - r, 1 - b, 1 - l, 1 - t);
                break;
            case 270:
                dst.set(t, 1 - r, b, 1 - l);
                break;
            default:
                dst.set(src);
        }
    }
}
