/*
 * The callbacks the save presenter calls: onSaveStart before the work starts, onSaveEnd and then
 * onSaveResult when the save finishes, and showQrCode with the drawn code or null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.save;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

public interface SaveContract {

    interface SaveView {
        void onSaveStart();

        /** The saved picture's path, or null when it could not be written. */
        void onSaveResult(@Nullable String url, boolean success);

        void onSaveEnd();

        void showQrCode(Bitmap qrCode);
    }
}
