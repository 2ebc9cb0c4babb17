package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.obtelio.hwbusinesskit.core.bean.AdData;
import com.obtelio.hwbusinesskit.core.listener.OnAdListener;
import com.obtelio.hwbusinesskit.core.widget.NativeAdView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.EventTracker;

class AlbumBucketImageFragment$11 extends OnAdListener
{
  private final NativeAdView adView;

  AlbumBucketImageFragment$11(AlbumBucketImageFragment fragment, NativeAdView adView)
  {
    this.adView = adView;
  }
  
  public void onAddThirdPartyNativeAdView(AdData adData, View view)
  {
    if (adData.getAdType().equals(1))
    {
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
      layoutParams.addRule(13);
      this.adView.removeAllViews();
      this.adView.addThirdPartyNativeAdView(view, layoutParams);
    }
  }
  
  @Override
  public void onClick(AdData adData)
  {
    super.onClick(adData);
    EventTracker.logEvent("", adData.getAdId());
  }
  
  @Override
  public void onShowed(AdData adData)
  {
    super.onShowed(adData);
    EventTracker.logEvent("", adData.getAdId());
  }
}
