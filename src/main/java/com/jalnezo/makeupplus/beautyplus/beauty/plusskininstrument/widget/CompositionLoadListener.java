package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import com.airbnb.lottie.OnCompositionLoadedListener;

/**
 * Carries a BleDeviceItemView in a field set from outside.
 */
class CompositionLoadListener implements OnCompositionLoadedListener {
    BleDeviceItemView view;
}
