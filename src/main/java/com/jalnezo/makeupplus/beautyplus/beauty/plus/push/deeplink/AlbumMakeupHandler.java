/*
 * Opens the album for one part makeup, chosen by the "partid" and "makeupid" query parameters, and
 * logs an analytics event when "origin" is "community". The ClassMatcher event is posted before
 * any parsing, so it fires even when the ids then turn out to be bad. Any exception from parsing,
 * launching or logging is reported as a makeup id error that carries the full uri. The link is
 * reported as handled in every case.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AlbumModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload.MaterialErrorReporter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload.MaterialErrorType;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AlbumMakeupHandler extends DeepLinkHandler {

  private static final String logTag = "Debug_" + AlbumMakeupHandler.class.getSimpleName();

  /**
   * Only the exact, case-sensitive value "community" gives true, while null, empty or any other
   * casing gives false.
   */
  private boolean isCommunityOrigin(final String origin) {
    if (TextUtils.isEmpty(origin)) {
      return false;
    }

    if (origin.equals("community")) {
      return true;
    }

    return false;
  }

  @Override
  public boolean process(Uri uri, Activity activity) {
    final String partid = uri.getQueryParameter("partid");
    final String makeupid = uri.getQueryParameter("makeupid");
    AlbumExtra mExtra = new AlbumExtra();

    final boolean mCommunityOrigin = isCommunityOrigin(uri.getQueryParameter("origin"));
    if (needStartHome(activity)) {
      EventBus.getDefault().post(new ClassMatcher());
    }

    try {
      // Integer.parseInt and Long.parseLong throw on null or non-numeric text, so a missing or bad
      // "partid" (for example "abc") skips the album launch and goes straight to the catch block.
      final int sPartId = Integer.parseInt(partid);
      final long sMakeupid = Long.parseLong(makeupid);
      mExtra.mBeautyMakeupExtra.mPartMakeupExtra.mPartId = sPartId;
      mExtra.mBeautyMakeupExtra.mPartMakeupExtra.mMakeupId = sMakeupid;
      // The album starts before the analytics branch. A failure while logging therefore cannot
      // stop the launch, but it still sends the error report below.
      AlbumModuleBridge.startAlbumForResult(activity, mExtra, -1);

      if (mCommunityOrigin) {
        final Map<String, String> sMap = new HashMap<String, String>(1);
        final String sStatisticName = PartPosition.get(sPartId).getStatisticName();
        Debug.c("", "==statisticName==" + sStatisticName + ",makeupId=" + sMakeupid);
        // The event is logged only when the part has a statistic name, and the map holds one
        // entry, such as that name mapped to "123" for makeup id 123.
        if (!TextUtils.isEmpty(sStatisticName)) {
          sMap.put(sStatisticName, "" + sMakeupid);

          AnalyticsAgent.logEvent("community_editormakeup_jump", sMap);
        }
      }
    } catch (Exception e) {
      MaterialErrorReporter.report(MaterialErrorType.MAKEUP_ID_ERROR, "", "", "", "" + uri);
      Debug.a(e.toString());
    }

    return true;
  }
}
