/*
 * Reacts to ad callbacks for the save-and-share page. Clicks and impressions are logged with the
 * ad id. A third-party native ad view is placed into the fragment's native ad container. The
 * container is reached through the fragment's static accessor, which reads the root view stored in
 * onViewCreated, so the fragment's view must already exist.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtelio.hwbusinesskit.core.bean.AdData;
import com.obtelio.hwbusinesskit.core.listener.OnAdListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.EventTracker;

class AdListener extends OnAdListener {

    final SaveAndShareAdvertFragment fragment;

    AdListener(SaveAndShareAdvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(AdData adData) {
        super.onClick(adData);
        EventTracker.logEvent("ad_saveandsharepage_clk", adData.getAdId());
    }

    @Override
    public void onShowed(AdData adData) {
        super.onShowed(adData);
        EventTracker.logEvent("ad_saveandsharepage_imp", adData.getAdId());
    }

    public void onAddThirdPartyNativeAdView(AdData adData, View view) {
        // Image ads keep their aspect ratio when stretched to full width.
        if (view instanceof ImageView) {
            ((ImageView) view).setAdjustViewBounds(true);
        }
        // Clearing first keeps a single ad view in the container each time a new one arrives.
        SaveAndShareAdvertFragment.getAdContainer(fragment).removeAllViews();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 14 is CENTER_HORIZONTAL and rule 12 is ALIGN_PARENT_BOTTOM, so the ad sits centred
        // at the bottom of the container.
        layoutParams.addRule(14);
        layoutParams.addRule(12);
        SaveAndShareAdvertFragment.getAdContainer(fragment).addThirdPartyNativeAdView(view, layoutParams);
    }
}
