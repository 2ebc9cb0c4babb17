/*
 * Reads the materialid query parameter as a long, looks the material up in the material store and
 * calls exactly one subclass callback. It checks existence, then version range, then download
 * state. process always returns true while hasFutureResult is true, so the launch stays open until
 * the subclass calls onCameraStarted, which calls finishLaunch.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;

/**
 * Links naming one part material (?materialid=): the material is looked up and the subclass told
 * whether it is ready, not downloaded, out of this version's range, or unknown. The subclass
 * starts the camera and calls onCameraStarted, which ends the launch.
 */
public abstract class MaterialHandler extends DeepLinkHandler {

    protected abstract void onMaterialMissing(Activity activity);

    protected abstract void onMaterialInvalid(Activity activity, ThemeMakeupMaterial material);

    protected abstract void onMaterialNotReady(Activity activity, ThemeMakeupMaterial material);

    protected abstract void onMaterialReady(Activity activity, ThemeMakeupMaterial material);

    @Override
    public boolean process(Uri uri, Activity activity) {
        ThemeMakeupMaterial material = null;
        try {
            // A missing or non-numeric materialid makes parseLong throw NumberFormatException. It
            // is caught and material stays null, so such links end in onMaterialMissing.
            material = ThemeMakeupMaterialStore.findById(Long.parseLong(uri.getQueryParameter("materialid")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (material == null) {
            onMaterialMissing(activity);
        } else if (!VersionUtils.isVersionInRange(material.getMaxVersion(), material.getMinVersion())) {
            onMaterialInvalid(activity, material);
        } else if (!material.getDownloaded()) {
            onMaterialNotReady(activity, material);
        } else {
            onMaterialReady(activity, material);
        }
        return true;
    }

    @Override
    public boolean hasFutureResult() {
        return true;
    }

    /**
     * Subclasses call this once the camera is up; in this class it is the only call to
     * finishLaunch.
     */
    protected void onCameraStarted(Activity activity) {
        finishLaunch(activity);
    }
}
