/*
 * Euclidean distance through Math.hypot; for example, points (0,0) and (3,4) give 5.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

public class MathUtils {
    /** Distance between (x1, y1) and (x2, y2), given as x1, x2, y1, y2. */
    public static float getDistance(float x1, float x2, float y1, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }
}
