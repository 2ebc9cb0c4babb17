package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity;

import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.EventTracker;

class AlbumBucketImageFragment$7
{
  AlbumBucketImageFragment$7(AlbumBucketImageFragment fragment) {}
  
  public void onAdClick(String adPlatform, String adPlaceId, String adId)
  {
    EventTracker.logEvent("", adId);
  }
}
