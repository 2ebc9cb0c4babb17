/*
 * Uploads a local image as the account avatar through two chained network calls. The first call
 * requests an upload token, authorised by the device token read through AppModuleBridge. From
 * inside that request's success handler, the second call uploads the file using the upload token
 * and key the first response returned. The callback hears of success only from the upload stage,
 * but the URL it receives comes from the first response, so both stages share that DataBean. The
 * upload stage also shows a toast for its errors.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.api.UploadTokenApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UploadAccountTokenBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UploadTokenBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

public class AvatarUploadUtil {

    /**
     * Starts the flow and returns at once, and results arrive later through callback. The outcome
     * handlers call callback without a null check, so it must be non-null. localImagePath is
     * captured by the nested handlers and read only once the token response arrives.
     */
    public static void uploadAvatar(final String localImagePath, FragmentManager fm, final AvatarUploadCallback callback) {

        String access_token = AppModuleBridge.readDeviceToken(BaseApplication.getApplication());

        new UploadTokenApi().requestUploadToken(access_token, new BaseApiCallback<UploadAccountTokenBean>() {
            @Override
            public void onSuccess(int statusCode, @NonNull UploadAccountTokenBean data) {
                super.onSuccess(statusCode, data);

                // A missing token response body ends the flow with onUploadFailed. Token-request
                // errors are reported to the callback through onUploadFailed as well.
                if (data != null && data.getData() != null) {
                    // Kept final so the inner upload handler can still read the image URL after
                    // the upload finishes; the token, key and URL all come from this one response.
                    final UploadAccountTokenBean.DataBean dataBean = data.getData();
                    Debug.c("AvatarUploadUtil", "start upload avatar localImg:" + localImagePath);
                    new UploadTokenApi().uploadFile(dataBean.getUpload_token(), dataBean.getKey(), localImagePath, new BaseApiCallback<UploadTokenBean>() {
                        @Override
                        public void onSuccess(int statusCode, @NonNull UploadTokenBean data) {
                            // Upload success is judged only by a non-empty key in the upload
                            // response; the URL handed to the callback is taken from the earlier
                            // token response instead.
                            if (data != null && !TextUtils.isEmpty(data.getKey())) {
                                String avatarUrl = dataBean.getImg_url();

                                callback.onUploadSuccess(avatarUrl);
                            }
                        }

                        @Override
                        public void onError(ErrorBean errorBean) {
                            super.onError(errorBean);
                            Debug.e("AvatarUploadUtil", ">>>update userInfo = " + errorBean.getError());
                            // The server's error text is shown to the user before the failure is
                            // reported.
                            ToastUtils.show(errorBean.getError());
                            callback.onUploadFailed();
                        }

                        @Override
                        public void onApiException(APIException apiE) {
                            super.onApiException(apiE);
                            Debug.c("AvatarUploadUtil", "apiE\uff1a" + apiE.toString());
                            // For an API exception, the toast shows the value from
                            // apiE.getErrorType().
                            ToastUtils.show(apiE.getErrorType());
                            callback.onUploadFailed();
                        }

                        @Override
                        public void onErrorHandled(ErrorBean errorBean) {
                            super.onErrorHandled(errorBean);
                            // This path reports the failure without showing a toast.
                            callback.onUploadFailed();
                            Debug.e("AvatarUploadUtil", ">>>onAPIError = " + errorBean.getError_detail());
                        }
                    });

                } else {
                    Debug.c("AvatarUploadUtil", "bean is null");
                    callback.onUploadFailed();
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                Debug.e("AvatarUploadUtil", ">>>request upload token = " + errorBean.getError());
                // Unlike the upload stage, failures of the token request show no toast.
                callback.onUploadFailed();
            }

            @Override
            public void onApiException(APIException apiE) {
                super.onApiException(apiE);
                Debug.c("AvatarUploadUtil", "apiE\uff1a" + apiE.toString());
                callback.onUploadFailed();
            }
        });
    }
}
