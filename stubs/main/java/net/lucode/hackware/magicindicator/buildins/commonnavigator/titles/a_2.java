// Stand-in for MagicIndicator: CommonPagerTitleView under its short name, with a listener of short method names.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Lets a listener implement only the short a/b methods; b_2's defaults turn the library callbacks
 * into those calls.
 */
public class a_2 extends CommonPagerTitleView {
    public a_2(Context context) {
        super(context);
    }

    /** OnPagerTitleChangeListener with short names: a = selected / entering, b = deselected / leaving. */
    public interface b_2 extends OnPagerTitleChangeListener {
        void a(int index, int totalCount);

        void b(int index, int totalCount);

        void a(int index, int totalCount, float enterPercent, boolean leftToRight);

        void b(int index, int totalCount, float leavePercent, boolean leftToRight);

        default void onSelected(int index, int totalCount) {
            a(index, totalCount);
        }

        default void onDeselected(int index, int totalCount) {
            b(index, totalCount);
        }

        default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            a(index, totalCount, enterPercent, leftToRight);
        }

        default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            b(index, totalCount, leavePercent, leftToRight);
        }
    }
}
