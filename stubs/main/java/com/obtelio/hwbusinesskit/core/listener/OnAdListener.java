// Stand-in for the maker's ad listener: no ad is ever served, so none of these is called.
package com.obtelio.hwbusinesskit.core.listener;

import android.view.View;

import com.obtelio.hwbusinesskit.core.bean.AdData;

public abstract class OnAdListener {
    public void onClick(AdData adData) {
    }

    public void onShowed(AdData adData) {
    }

    public void onAddThirdPartyNativeAdView(AdData adData, View view) {
    }
}
