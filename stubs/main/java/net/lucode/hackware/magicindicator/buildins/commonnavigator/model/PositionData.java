// Stand-in for MagicIndicator: where a title sits in the navigator (outer bounds and bounds inside its padding).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Lacks the library's height and content-size helpers.
 */
public class PositionData {
    public int mLeft, mTop, mRight, mBottom;
    public int mContentLeft, mContentTop, mContentRight, mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
