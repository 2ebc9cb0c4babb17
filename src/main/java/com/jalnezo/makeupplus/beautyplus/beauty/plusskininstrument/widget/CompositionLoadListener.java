package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

/**
 * Carries a BleDeviceItemView in a field set from outside and hands it the loaded row icon
 * animation.
 */
class CompositionLoadListener implements OnCompositionLoadedListener {
    BleDeviceItemView view;

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        view.composition = composition;
        // Posted, so rows bound before the load are refreshed outside any layout pass.
        view.recyclerView.post(new ScheduledRunnable(this));
    }
}
