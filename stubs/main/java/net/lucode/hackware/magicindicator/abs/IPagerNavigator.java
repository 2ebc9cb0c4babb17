// Stand-in for MagicIndicator: what a MagicIndicator drives (a View that shows the tabs).
package net.lucode.hackware.magicindicator.abs;

/**
 * MagicIndicator calls these; attach only for View navigators.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
