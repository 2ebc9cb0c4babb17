/*
 * Connects a BannerView to a MagicIndicator by adding a page listener to the banner that forwards
 * all three ViewPager callbacks unchanged, so the indicator gets the banner's page numbers as they
 * are. Nothing removes the listener, so binding the same pair twice forwards every event twice.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator;

import android.support.v4.view.ViewPager;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.BannerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class IndicatorHelper {
    /** Passes the banner's page events on to the indicator. */
    public static void bind(final MagicIndicator indicator, BannerView bannerView) {
        bannerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
