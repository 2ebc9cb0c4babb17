/*
 * Links screens to the ad, store and country helpers. Views can be found by resource name through
 * ModUtils, and each fill path asks AdHelper to load a placement, hiding the container when load
 * reports false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.other;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.AdHelper;

import java.util.Locale;

/**
 * Banner and native ads placed into a screen's views. A placement that gets no ad leaves its
 * container hidden.
 */
public class FactoryMain {

    /** Country of the SIM, else of the network, else of the locale, in upper case. */
    public static String getUserCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service skips both telephony lookups and falls through to the
        // locale.
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country) && tm != null) {
            country = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the case mapping fixed whatever the device language is, so "us" becomes
        // "US".
        return country.toUpperCase(Locale.US);
    }

    public static void showNativeWithNameView(String placement, Activity activity, String viewName) {
        // The view is found by its resource name at run time. When the lookup finds nothing, the
        // view is null and fill leaves the screen untouched.
        showNativeWithView(placement, activity, (ViewGroup) activity.findViewById(ModUtils.findViewId(activity, viewName)));
    }

    public static void showBannerWithNameView(String placement, Activity activity, String viewName) {
        showBannerWithView(placement, activity, (ViewGroup) activity.findViewById(ModUtils.findViewId(activity, viewName)));
    }

    public static void showNativeWithView(String placement, Activity activity, ViewGroup container) {
        fill(placement, container);
    }

    public static void showBannerWithView(String placement, Activity activity, ViewGroup container) {
        fill(placement, container);
    }

    /** A banner laid over the content (position 0 top, else bottom), shown only when served. */
    public static void showBannerOverView(String placement, Activity activity, int position) {
        // Only starts loading the placement; no view is touched here.
        AdHelper.load(placement);
    }

    /** Sends the user to this app's store page. */
    public static void redirectUser(Activity activity) {
        AppRater.openMarket(activity);
    }

    private static void fill(String placement, ViewGroup container) {
        // Because of the short-circuit, a null container means load is never called. A failed load
        // hides the container, and a successful one leaves its visibility as it was.
        if (container != null && !AdHelper.load(placement)) {
            container.setVisibility(View.GONE);
        }
    }
}
