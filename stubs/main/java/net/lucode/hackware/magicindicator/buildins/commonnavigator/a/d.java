// Stand-in for MagicIndicator: IPagerTitleView under its short name and short method names (every IPagerTitleView is one).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

/**
 * IPagerTitleView's default methods route these to its named callbacks.
 */
public interface d {
    /** Selected. */
    void a(int index, int totalCount);

    /** Deselected. */
    void b(int index, int totalCount);

    /** Entering while scrolling. */
    void a(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** Leaving while scrolling. */
    void b(int index, int totalCount, float leavePercent, boolean leftToRight);
}
