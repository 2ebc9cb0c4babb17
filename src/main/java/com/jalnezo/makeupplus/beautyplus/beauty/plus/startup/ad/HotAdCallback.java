/*
 * HotAdManager.showAd calls onAdFinished itself when no startup ad loads.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.ad;

/** End of a startup ad: shown to its end (or none to show), or skipped by the user. */
public interface HotAdCallback {
    void onAdFinished();

    void onAdSkipped();
}
