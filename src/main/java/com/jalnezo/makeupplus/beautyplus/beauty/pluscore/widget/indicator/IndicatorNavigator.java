/*
 * Adds nothing to CommonNavigator but a constructor, so all behaviour and setup come from the
 * library class.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/** The tab strip navigator the app's tab indicators use. */
public class IndicatorNavigator extends CommonNavigator {

    public IndicatorNavigator(Context context) {
        super(context);
    }
}
