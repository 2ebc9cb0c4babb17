package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import com.airbnb.lottie.h;

/**
 * Carries a BleDeviceItemView in a field set from outside.
 */
class CompositionLoadListener implements h {
    BleDeviceItemView view;
}
