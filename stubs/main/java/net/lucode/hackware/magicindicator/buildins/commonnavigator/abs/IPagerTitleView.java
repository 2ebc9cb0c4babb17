// Stand-in for MagicIndicator: a tab title; the short names of a.d lead to these.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d;

/**
 * The defaults map d's short a/b calls onto onSelected, onDeselected, onEnter and onLeave.
 */
public interface IPagerTitleView extends d {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    default void a(int index, int totalCount) {
        onSelected(index, totalCount);
    }

    default void b(int index, int totalCount) {
        onDeselected(index, totalCount);
    }

    default void a(int index, int totalCount, float enterPercent, boolean leftToRight) {
        onEnter(index, totalCount, enterPercent, leftToRight);
    }

    default void b(int index, int totalCount, float leavePercent, boolean leftToRight) {
        onLeave(index, totalCount, leavePercent, leftToRight);
    }
}
