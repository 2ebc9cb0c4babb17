/*
 * Exposes the try-makeup feature to other modules through static methods marked @ExportedMethod,
 * each forwarding its arguments to one collaborator: the home, camera, product-detail or
 * brand-detail activity, the home presenter and its preferences, the product cache, the try-on and
 * try-color processors, the statistics logger, or the camera launcher. The class holds no state of
 * its own; any state lives in those collaborators. Methods that return an Intent leave starting it
 * to the caller, while the start and process methods act at once on the given activity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obtelio.modular.annotation.ExportedMethod;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.trymakeup.TryMakeupDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.detail.TryMakeupBrandDetailActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.process.TryOnProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.process.TryColorProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.TryMakeupCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.TryMakeupHomeActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.prefs.TryHomePrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.presenter.TryHomePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.activity.TryMakeupProductDetailActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.util.ProductCameraLauncher;

import java.util.List;

public class TryMakeupModule {


    @ExportedMethod
    public static void startTryMakeupHomeActivity(Activity originActivity){
        TryMakeupHomeActivity.start(originActivity);
    }

    @ExportedMethod
    public static void getTryMakeupSwitch(boolean beShow){
        // Builds a fresh presenter on each call, so no presenter instance carries over between
        // calls; beShow is handed to refreshSwitch unchanged.
        new TryHomePresenter().refreshSwitch(beShow);
    }

    /** check if need show try makeup entrance in bp*/
    @ExportedMethod
    public static boolean isShowTryMakeup(){
        // Returns TryHomePrefs.isShow() directly, with no network call made here.
        return TryHomePrefs.isShow();
    }



    @ExportedMethod
    public static Intent getTryHomeIntent(Activity activity){
        return TryMakeupHomeActivity.createIntent(activity);
    }

    @ExportedMethod
    public static Intent getTryMakeupCameraIntent(Activity activity, CameraExtra cameraExtra){
        return TryMakeupCameraActivity.createIntent(activity, cameraExtra);
    }

    @ExportedMethod
    public static Intent getProductDetailIntent(Activity fromActivity, TryMakeupDetailExtra detailIntentExtra) {
        return TryMakeupProductDetailActivity.createIntent(fromActivity, detailIntentExtra);
    }

    @ExportedMethod
    public static void gotoTryMakeupStatistics(final String productId) {
        ProductStatistics.statistics.logGotoTryMakeup(productId);
    }

    @ExportedMethod
    public static boolean checkProductDownloadState(final long productId) {
        // Takes the product id as a long, while gotoTryMakeupStatistics and cosmeticProductTry
        // take it as a String.
        return ProductCache.isDownloaded(productId);
    }

    @ExportedMethod
    public static void processTryOn(boolean isChoose, Uri sourceUri, Activity activity) {
        // A new processor is created per call; isChoose, sourceUri and activity pass through
        // unchanged.
        new TryOnProcessor().process(isChoose, sourceUri, activity);
    }

    @ExportedMethod
    public static void processTryColor(boolean isChoose, Uri sourceUri, Activity activity) {
        new TryColorProcessor().process(isChoose, sourceUri, activity);
    }

    @ExportedMethod
    public static Intent getBrandDetailIntent(Activity fromActivity, long brandId) {
        return TryMakeupBrandDetailActivity.createIntent(fromActivity, brandId);
    }

    @ExportedMethod
    public static void reLoadTryMakeupData(){
        // Order matters here: the try-on flag is cleared in prefs first, then one presenter
        // instance is invalidated and only afterwards asked to refresh with true, so the refresh
        // runs on the invalidated presenter after the flag is reset.
        TryHomePrefs.setTryOnEnabled(false);
        TryHomePresenter tryHomePresenter = new TryHomePresenter();
        tryHomePresenter.invalidate();
        tryHomePresenter.refreshSwitch(true);
    }

    @ExportedMethod
    public static void startTryMakeupCameraActivity(Activity activity,CameraExtra cameraExtra,boolean backToCalling,int requestCode){
        // backToCalling and requestCode are forwarded as given; their effect is decided by
        // TryMakeupCameraActivity.
        TryMakeupCameraActivity.startWithOptions(activity,cameraExtra,backToCalling,requestCode);

    }

    @ExportedMethod
    public static Product getProduct(long productId) {
        // Reads from ProductCache by numeric id; what comes back for an id not in the cache is
        // decided by the cache.
        return ProductCache.getProduct(productId);
    }

    @ExportedMethod
    public static List<ProductColor> getProductColors(long productId) {
        return ProductCache.getColors(productId);
    }

    @ExportedMethod
    public static List<ProductShape> getProductShapes(long productId) {
        return ProductCache.getShapes(productId);
    }

    @ExportedMethod
    public static void cosmeticProductTry(Activity activity, String productId, String productType){
        // productId and productType arrive as Strings and are forwarded unconverted to a new
        // ProductCameraLauncher.
        new ProductCameraLauncher().launchTryMakeup(activity, productId, productType);
    }




}
