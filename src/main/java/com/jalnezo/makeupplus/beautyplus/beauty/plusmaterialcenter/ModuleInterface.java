/*
 * Static methods marked @ExportedMethod that let other modules use the material center. Each one
 * delegates to a single call: a tab-id check against MaterialCenterTab, an intent builder or
 * launcher for the center, detail and manager activities, or a MaterialCenterAnalytics report. The
 * int tab ids are turned into MaterialCenterTab values with getTab before comparing, so callers
 * can pass raw ids.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obtelio.modular.annotation.ExportedMethod;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterTab;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.detail.MaterialDetailActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager.MaterialManagerActivity;

public class ModuleInterface {
    @ExportedMethod
    public static boolean isGridStyleTab(int tab) {
        return MaterialCenterTab.getTab(tab) == MaterialCenterTab.STYLE;
    }

    @ExportedMethod
    public static boolean isRecommendTab(int tab) {
        // True only when the id maps to RECOMMEND, the tab that MaterialCenterActivity fills with
        // RecommendTabFragment.
        return MaterialCenterTab.getTab(tab) == MaterialCenterTab.RECOMMEND;
    }

    @ExportedMethod
    public static Intent getCenterIntent(Activity activity, MaterialCenterExtra extra) {
        return MaterialCenterActivity.createIntent(activity, extra);
    }

    @ExportedMethod
    public static void startCenterActivityForResult(Fragment fragment, MaterialCenterExtra extra, int requestCode) {
        MaterialCenterActivity.startForResultFromFragment(fragment, extra, requestCode);
    }

    @ExportedMethod
    public static Intent getDetailIntent(Activity activity, MaterialDetailExtra extra) {
        return MaterialDetailActivity.createIntent(activity, extra);
    }

    @ExportedMethod
    public static void startManagerActivityForResult(Fragment fragment, MaterialManageExtra extra, int requestCode) {
        // Delegates to startFromFragment with the caller's requestCode, so the result is delivered
        // to the given fragment.
        MaterialManagerActivity.startFromFragment(fragment, extra, requestCode);
    }

    @ExportedMethod
    public static void logDetailEnterFromScheme(long packageId) {
        // An entry from a scheme has no source tab, so -1 goes in the tab slot where
        // openMaterialDetail would pass a real tab id.
        MaterialCenterAnalytics.DownloadEvents.MakeupDetailsEvents.reportMakeupDetails(-1, packageId);
    }

    @ExportedMethod
    public static void logConcreteStartDownloadFromCamera() {
        // The fixed Chinese label names the makeup selfie live page as the source of the report.
        MaterialCenterAnalytics.CompareEvents.reportCompare("美妆自拍实时页面");
    }

    @ExportedMethod
    public static void logConcreteStartDownloadFromBeauty() {
        // Same report as the camera variant, with the Chinese label for the photo edit page.
        MaterialCenterAnalytics.CompareEvents.reportCompare("照片编辑页");
    }
}
