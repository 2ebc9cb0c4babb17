/*
 * Opens the try-makeup camera for a product and color given as id strings. If the product is
 * already known and its download check passes, the camera opens straight away; otherwise a bare
 * Product holding only the id goes through ProductDownloadHelper, and the camera opens from the
 * helper's onSuccess. Both paths end in openCamera, which looks the product up again by id.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.util;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.TryMakeupCameraActivity;

public class ProductCameraLauncher {

    /**
     * Looks the product up again by id rather than taking it as a parameter, so after a download
     * it sees whatever TryMakeupModuleBridge now returns; if that is null, nothing opens and no
     * error is shown.
     */
    private void openCamera(long productId, long colorId, Activity activity) {
        Product product = TryMakeupModuleBridge.getProduct(productId);
        if (product == null) return;
        CameraExtra cameraExtra = new CameraExtra();

        cameraExtra.mWhat = 2;
        cameraExtra.mTryMakeupProductExtra.categoryId = product.getCategory_id();
        cameraExtra.mTryMakeupProductExtra.brandId = product.getBrand_id();
        cameraExtra.mTryMakeupProductExtra.productId = product.getId();
        cameraExtra.mTryMakeupProductExtra.colorId = colorId;
        TryMakeupCameraActivity.startWithOptions(activity, cameraExtra, false, -1);
    }

    public void launchTryMakeup(@NonNull final Activity activity, @NonNull String productId, @NonNull String colorId) {
        // Both ids come from ConvertUtil.toLong, so the ids used here are whatever it returns for
        // non-numeric strings.
        final long pid = ConvertUtil.toLong(productId);
        final long cid = ConvertUtil.toLong(colorId);
        Product product = TryMakeupModuleBridge.getProduct(pid);
        if (product != null && TryMakeupModuleBridge.checkProductDownloadState(pid)) {
            openCamera(pid, cid, activity);

        } else {
            // This placeholder has only its id set; its product_id stays empty, so if the manager
            // fetches details it parses the full product from the response instead of filling this
            // object.
            product = new Product();
            product.setId(pid);

            ProductDownloadHelper productDownloadHelper = new ProductDownloadHelper(activity);
            productDownloadHelper.startDownload(product, new ProductDownloadHelper.DownloadListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onError(int stateCode, String stateDescription) {
                    // error has be handled in ProductDownloadHelper
                }

                @Override
                public void onSuccess() {
                    openCamera(pid, cid, activity);
                }
            });
        }
    }
}
