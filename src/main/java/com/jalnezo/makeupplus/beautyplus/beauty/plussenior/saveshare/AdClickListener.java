/*
 * Reports a click on a save-and-share page ad to EventTracker, using the package name passed in as
 * the event value.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.EventTracker;

class AdClickListener {

    final SaveAndShareAdvertFragment fragment;

    AdClickListener(SaveAndShareAdvertFragment fragment) {
        this.fragment = fragment;
    }

    public void onAdClick(String adTag, String adName, String packageName) {
        EventTracker.logEvent("ad_saveandsharepage_clk", packageName);
    }
}
