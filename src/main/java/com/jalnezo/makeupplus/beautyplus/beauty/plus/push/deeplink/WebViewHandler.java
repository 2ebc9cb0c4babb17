/*
 * Opens the "url" query parameter either in an external viewer or in the in-app web view, then
 * finishes the launching activity. A null activity, or an empty url, returns false. ClassMatcher
 * is posted before the url check, so an empty url still posts it. A url for which
 * DeviceUtil.interceptUrl returns true only finishes the activity and returns true.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.common.webview.CommonWebViewActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;

import org.greenrobot.eventbus.EventBus;

public class WebViewHandler extends DeepLinkHandler {

  private static final String logTag = "Debug_" + WebViewHandler.class.getSimpleName();

  @Override
  public boolean shouldIntercept() {
    return true;
  }

  @Override
  public boolean process(Uri uri, Activity activity) {
    if (activity == null) {
      return false;
    }
    boolean isLoaded = needStartHome(activity);
    if (isLoaded) {
      EventBus.getDefault().post(new ClassMatcher());
    }

    final String url = uri.getQueryParameter("url");

    if (TextUtils.isEmpty(url)) {
      Debug.c(logTag, "open WebView field,url is empty");
      return false;
    }

    if (DeviceUtil.interceptUrl(url)) {
      activity.finish();
      return true;
    }

    final String outSide = uri.getQueryParameter("outside");
    // Only "outside=1" sends the url to an external ACTION_VIEW handler, while a missing or other
    // value uses the in-app web view.
    if(outSide != null && outSide.equals("1")){
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      activity.finish();
    }else {
      final Intent webviewIntent = CommonWebViewActivity.createIntentForUrl(activity, url);
      // Clear-top with single-top reuses an existing web view instance instead of stacking another
      // one.
      webviewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

      final Intent homeIntent = MMainActivity.createIntent(activity, null);
      // When needStartHome is true, home is placed under the web view, so back from the page lands
      // on home.
      if (isLoaded) {
        activity.startActivities(new Intent[] { homeIntent, webviewIntent });
      } else {
        activity.startActivity(webviewIntent);
      }
      // The launching activity is finished after the start call on both branches, which removes it
      // from the back stack.
      activity.finish();
    }

    return true;
  }
}
