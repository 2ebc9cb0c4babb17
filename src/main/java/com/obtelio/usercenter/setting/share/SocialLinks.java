/*
 * Opens the brand's Twitter, Instagram and Facebook pages. Each method first asks a_2.b about the
 * app's package name and, when that returns true, sends a view intent limited to that package. If
 * a_2.b returns false or the intent cannot be started, the page opens in the app's common web
 * view. That fallback runs only when the context is an Activity; for any other context nothing
 * opens.
 */
package com.obtelio.usercenter.setting.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.region.RegionManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;

public class SocialLinks {

    public static void openTwitter(Context ctx) {
        String twitterName = "sampleprofile";

        String twitterLink = "https://twitter.com/" + twitterName;
        // When a_2.b returns false for the Twitter package, the same profile link opens in the web
        // view instead.
        if (!com.renvozo.library.util.a.a_2.b("com.twitter.android")) {
            openWebPage(ctx, twitterLink);
            return;
        }

        Uri uri = Uri.parse(twitterLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limits the intent to this package; if starting it throws, the web view is opened
        // instead.
        intent.setPackage("com.twitter.android");
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            openWebPage(ctx, twitterLink);
        }
    }

    private static void openWebPage(Context ctx, String weblink) {
        // Only an Activity can host the web view, so null or any other context is silently
        // ignored.
        if (ctx != null && ctx instanceof Activity) {
            CommonWebViewExtra extra = new CommonWebViewExtra();
            extra.mUrl = weblink;
            AppModuleBridge.openCommonWebView((Activity) ctx, extra);
        }
    }

    public static void openInstagram(Context ctx) {
        String insName2 = "demoprofile";
        // Picks the account from the region's country code, compared without case; an empty or
        // unlisted code keeps the default, and for example "mx" gives "demoprofile_latam".
        String countryCode = RegionManager.getRegion().getCountry_code();
        if (!TextUtils.isEmpty(countryCode)) {
            if ("KR".equalsIgnoreCase(countryCode)) {
                insName2 = "demoprofile_kr";
            } else if ("JP".equalsIgnoreCase(countryCode)) {
                insName2 = "demoprofile_jp";
            } else if ("IN".equalsIgnoreCase(countryCode)) {
                insName2 = "demoprofile_in";
            } else if ("ID".equalsIgnoreCase(countryCode)) {
                insName2 = "demoprofile_id";
            } else if ("VN".equalsIgnoreCase(countryCode)) {
                insName2 = "demoprofile_vn";
            } else if ("SG".equalsIgnoreCase(countryCode)) {
                insName2 = "otherprofile";
            } else if ("PH".equalsIgnoreCase(countryCode)) {
                insName2 = "demoprofile_ph";
            } else if ("MY".equalsIgnoreCase(countryCode)) {
                insName2 = "demoprofile_my";
            } else if ("BR".equalsIgnoreCase(countryCode)) {
                insName2 = "demoprofile_br";
            } else if ("TH".equalsIgnoreCase(countryCode)) {
                insName2 = "demoprofile_th";
            } else if ("MX".equalsIgnoreCase(countryCode)) {
                insName2 = "demoprofile_latam";
            }
        }
        if (com.renvozo.library.util.a.a_2.b("com.instagram.android")) {
            // The "_u/" profile path is sent to the Instagram package; on success the method
            // returns, and a failure is ignored so the code falls through to the web link.
            Uri uri = Uri.parse("http://instagram.com/_u/" + insName2);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.instagram.android");
            try {
                ctx.startActivity(intent);
                return;
            } catch (Exception e) {
                // ignore
            }
        }
        // Reached when a_2.b returns false or the app intent failed.
        openWebPage(ctx, "https://www.instagram.com/" + insName2);
    }

    public static void openFacebook(Context ctx) {
        String pageName = "samplepage";
        String pageLink = "https://www.facebook.com/" + pageName;
        if (!com.renvozo.library.util.a.a_2.b("com.facebook.katana")) {
            // uriToWebUrl returns its input unchanged, so the plain page link opens in the web
            // view.
            openWebPage(ctx, uriToWebUrl(pageLink));
            return;
        }
        Uri uri = Uri.parse(uriToAppUrl(pageLink));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.facebook.katana");

        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            openWebPage(ctx, uriToWebUrl(pageLink));
        }
    }

    private static String uriToWebUrl(String uri) {
        return uri;
    }

    private static String uriToAppUrl(String uri) {
        return "fb://facewebmodal/f?href=" + uri;
    }
}
