/*
 * Opens a product link from an activity. An empty URL is only logged. A URL containing either
 * listed shop host, when a_2.b returns true for that package, opens a fixed detail activity in
 * that app. Any other URL goes to the common web view intent built by AppModuleBridge.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;

/**
 * 产品打开交互: 品牌官网或统一为淘宝
 */
public class ProductWebLauncher {

        public static void openProductUrl(Activity act, String brandname, String url) {
        if (TextUtils.isEmpty(url)) {
            Debug.b("");
        } else if ((url.contains("tmall.com") || url.contains("taobao.com"))
                && a_2.b("com.taobao.taobao")) {
            //淘宝打开

            try {
                Intent taoIntent = new Intent();
                taoIntent.setAction(Intent.ACTION_VIEW);
                Uri urlData = Uri.parse(url);
                taoIntent.setData(urlData);
                // Targets one activity by its explicit class name. Any exception is caught and
                // printed, with no fallback to the web view.
                taoIntent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                act.startActivity(taoIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //其他网页打开
            CommonWebViewExtra extra = new CommonWebViewExtra();
            // Only the URL is set on the extra; all other fields keep their defaults.
            extra.mUrl = url;

            act.startActivity(AppModuleBridge.createCommonWebIntent(act, extra));
        }

    }
}
