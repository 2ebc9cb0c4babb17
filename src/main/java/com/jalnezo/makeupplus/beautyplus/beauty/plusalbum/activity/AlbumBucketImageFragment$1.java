package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity;

class AlbumBucketImageFragment$1
{
  AlbumBucketImageFragment$1(AlbumBucketImageFragment fragment)
  {
  }
  
  public void showDefaultUi(String adPlaceId, boolean show, String title, String content, int width, int height) {}
}
