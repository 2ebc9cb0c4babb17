// Stand-in for MagicIndicator: CommonNavigatorAdapter under its short name and short method names.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Routes the library's adapter calls to the short a methods; casts fail unless their results
 * implement the library interfaces.
 */
public abstract class a_2 extends CommonNavigatorAdapter {
    /** Tab count. */
    public abstract int a();

    /** The indicator (an IPagerIndicator). */
    public abstract c_2 a(Context context);

    /** The title at index (an IPagerTitleView). */
    public abstract d a(Context context, int index);

    /** notifyDataSetChanged. */
    public final void b() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return a();
    }

    @Override
    public final IPagerIndicator getIndicator(Context context) {
        return (IPagerIndicator) a(context);
    }

    @Override
    public final IPagerTitleView getTitleView(Context context, int index) {
        return (IPagerTitleView) a(context, index);
    }
}
