package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity;

import android.view.View;

class AlbumBucketImageFragment$8
{
  AlbumBucketImageFragment$8(AlbumBucketImageFragment fragment) {}
  
  public void onCloseClick(View view) {}
}
