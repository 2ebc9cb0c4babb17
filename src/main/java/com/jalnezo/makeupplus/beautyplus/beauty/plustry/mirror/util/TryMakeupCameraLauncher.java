/*
 * Opens the try-makeup camera screen with a CameraExtra that names the brand, product, category
 * and color to start with. The shorter overloads all feed the five-argument launch and fill absent
 * values with -1 for ids and null for the category. For example, launch(activity, "12") sends
 * brand "12", product -1, category null and color -1.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.util;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.TryMakeupCameraActivity;

public class TryMakeupCameraLauncher {
    public static void launch(Activity activity, @NonNull Product product) {
        launch(activity, product.getBrand_id(), product.getId(), product.getCategory_id(), -1);
    }

    public static void launch(Activity activity, @NonNull Product product, long targetColorId) {
        launch(activity, product.getBrand_id(), product.getId(), product.getCategory_id(), targetColorId);
    }

    /**
     * @param brandId  品牌ID
     */
    public static void launch(Activity activity, String brandId) {
        launch(activity, brandId, -1, null, -1);
    }

    public static void launch(Activity activity, String brandId, long productId, String categoryId, long targetColorId) {
        // Returns without starting anything when there is no activity or when it is already
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        CameraExtra extra = new CameraExtra();
        extra.mWhat = 2;
        extra.mTryMakeupProductExtra.productId = productId;
        extra.mTryMakeupProductExtra.brandId = brandId;
        extra.mTryMakeupProductExtra.categoryId = categoryId;
        extra.mTryMakeupProductExtra.colorId = targetColorId;

        TryMakeupCameraActivity.start(activity, extra);
    }
}
