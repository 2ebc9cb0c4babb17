/*
 * Turns the makeup lookup outcomes of MakeupHandler into selfie camera launches, reading the
 * makeup id from the "makeupid" query parameter. The missing and default outcomes open the camera
 * with category -1002 and makeup id "-1". The pending and ready outcomes pass the resolved
 * category and makeup id through. The ignored outcome opens nothing and only finishes the launch.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;

public class MakeupUseHandler extends MakeupHandler {

  private static final String logTag = "Debug_" + MakeupUseHandler.class.getSimpleName();

  public static boolean isUseMakeupUrl(final String url) {
    return !TextUtils.isEmpty(url) && url.startsWith("makeup://usemakeup");
  }

  /**
   * finishLaunch runs after the camera start. Every camera path therefore ends the launch the same
   * way onMakeupIgnored does.
   */
  private void startMakeupCamera(final Activity activity, final long mMakeupCategoryId, final String mMakeupId) {
    final CameraExtra sExtra = new CameraExtra();
    sExtra.mWhat = 7;
    sExtra.mStatisticFrom = statisticFrom;
    sExtra.mThemeMakeupExtra.mCategoryId = mMakeupCategoryId;
    sExtra.mThemeMakeupExtra.mMakeupId = mMakeupId;
    SelfieBridge.startSelfieCamera(activity, sExtra);

    finishLaunch(activity);
  }

  @Override
  protected void onMakeupMissing(Activity activity) {
    startMakeupCamera(activity, -1002L, "-1");
  }

  @Override
  protected void onMakeupPending(Activity activity, long sMakeupCategoryId, String mMakeupId) {
    startMakeupCamera(activity, sMakeupCategoryId, mMakeupId);
  }

  @Override
  protected void onMakeupIgnored(Activity activity) {
    finishLaunch(activity);
  }

  @Override
  protected void onMakeupDefault(Activity activity) {
    startMakeupCamera(activity, -1002L, "-1");
  }

  @Override
  protected void onMakeupReady(Activity activity, long mMakeupCategoryId, String mMakeupId) {
    startMakeupCamera(activity, mMakeupCategoryId, mMakeupId);
  }

  @Override
  protected String getMakeupId(Uri uri) {
    return uri.getQueryParameter("makeupid");
  }
}
