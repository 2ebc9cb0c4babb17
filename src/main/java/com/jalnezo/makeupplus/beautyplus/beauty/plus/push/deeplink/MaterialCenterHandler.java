/*
 * Opens the material center for any deep link without reading the uri, after logging an empty
 * statistics entry. The center is set up with mFrom 1 and real-only filtering on both the center
 * extra and its manage extra. If the bridge returns no intent, nothing launches, and process still
 * returns true.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.MaterialCenterBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;

import org.greenrobot.eventbus.EventBus;

public class MaterialCenterHandler extends DeepLinkHandler {

  /*
      打开选妆页
   */
  private void openMaterialCenter(final Activity activity) {
    final MaterialCenterExtra mCenterExtra = new MaterialCenterExtra();
    mCenterExtra.mFrom = 1;
    mCenterExtra.mOnlySupportReal = true;
    mCenterExtra.mMaterialManageExtra.mOnlySupportReal = true;
    final Intent mCenterIntent = MaterialCenterBridge.getCenterIntent(activity, mCenterExtra);
    if (mCenterIntent == null) {
      return;
    }
    // CLEAR_TOP together with SINGLE_TOP brings an existing center instance to the front instead
    // of stacking a second copy.
    mCenterIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // When needStartHome is true, home is placed under the center in a single startActivities
    // call, so back from the center lands on home.
    if (needStartHome(activity)) {
      EventBus.getDefault().post(new ClassMatcher());
      activity.startActivities(new Intent[] { MMainActivity.createIntent(activity, null), mCenterIntent });
    } else {
      activity.startActivity(mCenterIntent);
    }

  }

  @Override
  public boolean process(Uri uri, Activity activity) {
    StatisticsLogger.log("");

    openMaterialCenter(activity);
    return true;
  }
}
