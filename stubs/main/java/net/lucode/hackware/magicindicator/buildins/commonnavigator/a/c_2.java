// Stand-in for MagicIndicator: IPagerIndicator under its short name (every IPagerIndicator is one).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

/**
 * Empty marker interface that IPagerIndicator extends.
 */
public interface c_2 {
}
