// Stand-in for MagicIndicator: the FragmentContainerHelper under its short name, able to clear a tab's selection.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Unselecting the held index resets lastIndex to -1, so reselecting it jumps without animation.
 */
public class a_2 extends FragmentContainerHelper {
    public a_2(MagicIndicator indicator) {
        super(indicator);
    }

    /** Animation duration in ms. */
    public void a(int duration) {
        setDuration(duration);
    }

    /** selected: moves the selection to index (animated); otherwise clears it if index holds it. */
    public void a(int index, boolean selected) {
        if (selected) {
            handlePageSelected(index, true);
            return;
        }
        if (indicator.getNavigator() instanceof CommonNavigator) {
            ((CommonNavigator) indicator.getNavigator()).deselect(index);
        }
        if (index == lastIndex) {
            lastIndex = -1;
        }
    }
}
