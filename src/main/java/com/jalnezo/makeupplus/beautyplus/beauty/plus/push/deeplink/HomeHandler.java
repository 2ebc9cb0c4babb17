/*
 * Routes a link by its "url" query parameter. With no url, it opens the home screen and may ask it
 * to show an extra dialog. An http or https url opens in an external viewer, a url for which a_2.b
 * returns true is passed to a_2.a, and anything else is treated as a market target. It always
 * returns true, even when the market launch fails and only a toast is shown.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

public class HomeHandler extends DeepLinkHandler {

  private static final String logTag = "Debug_" + HomeHandler.class.getSimpleName();

  @Override
  public boolean process(Uri uri, Activity activity) {
    final String url = uri.getQueryParameter("url");
    if (TextUtils.isEmpty(url)) {
      Debug.c(logTag,"===HomeProcessor==" + uri.toString());
      final String shouldOpenExtraDialog = uri.getQueryParameter("open_dialog");

      HomeExtra mHomeExtra = new HomeExtra();
      // Only the exact string "1" turns the dialog on; a missing "open_dialog" or any other value
      // leaves it off.
      mHomeExtra.mOpenExtraDialog = "1".equals(shouldOpenExtraDialog);
      MMainActivity.start(activity, mHomeExtra);

    } else {
      if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
        //打开浏览器
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

      } else if (com.renvozo.library.util.a.a_2.b(url)) {
        com.renvozo.library.util.a.a_2.a(activity, url);

      } else {
        // Building or starting the market intent can throw, for example when no activity handles
        // it, and in that case a toast is shown instead of a crash.
        try {
          activity.startActivity(AppRater.createMarketIntent(url));
        } catch (Exception e) {
          ToastUtils.show(R.string.not_install_market);
        }
      }

    }
    return true;
  }
}
