/*
 * Holds two static startup requests, each sent only if a check from com.renvozo.library.util.e.a_2
 * passes and AppConfigChecker allows requests. requestMainPop only logs the response text.
 * requestOnlineModel fetches a list of models and stores the URL of the first one whose version
 * range matches. The two methods share no state and can be called in any order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload;

import android.support.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.ModelRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.QueryRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ResultModelBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.settings.EditorSettings;

import java.util.List;

public class StartupDataLoader {

    /**
     * Sends the query only when com.renvozo.library.util.e.a_2.a passes for the application and
     * AppConfigChecker allows requests. The response is only logged.
     */
    public static void requestMainPop() {
        if (!com.renvozo.library.util.e.a_2.a(CameraApplication.getApplication())) {
            return;
        }
        if (!AppConfigChecker.isRequestAllowed()) {
            return;
        }
        QueryRequest queryRequest = new QueryRequest();
        queryRequest.fetch(new BaseApiCallback<Object>() {
            @Override
            public void handleResponse(int statusCode, String responseString) {
                super.handleResponse(statusCode, responseString);
                Debug.c("qzt", "loadMainPop=====text====" + responseString);
            }

            @Override
            public void onResult(int statusCode, Object responseString) {
                // Sends the result through handleResponse, which calls the base handler and then
                // logs the text. The cast requires the result to be a String.
                handleResponse(statusCode, (String) responseString);
            }
        });
    }

    public static void requestOnlineModel() {
        // This gate uses a_2.d, a different check from the a_2.a call in requestMainPop.
        if (!com.renvozo.library.util.e.a_2.d(CameraApplication.getApplication())) {
            return;
        }
        if (!AppConfigChecker.isRequestAllowed()) {
            return;
        }

        // 模型已就绪且无需更新时不再请求
        if (EditorSettings.getModelState() == 2 && !EditorSettings.isModelMissing(EditorSettings.MODEL_FILE)) {
            return;
        }

        // The request is sent when the model state is not 2, or when it is 2 but the model file is
        // reported missing.
        new ModelRequest().fetchModel(new BaseApiCallback<ResultModelBean>() {
            @Override
            public void onSuccess(int statusCode, @NonNull ResultModelBean bean) {
                // Responses with any code other than 1 are ignored without logging.
                if (bean.getCode() == 1) {
                    Debug.c("Debug_", "OnlineModelApi  success===" + bean);

                    List<ModelBean> models = bean.getData();
                    if (models != null) {
                        for (ModelBean model : models) {
                            // Only the first model in range is used, because of the break. If no
                            // model matches, or the data list is null, the stored model URL is
                            // left unchanged.
                            if (VersionUtils.isVersionInRange(model.getMaxversion(), model.getMinversion())) {
                                EditorSettings.setModelUrl(model.getUrl());
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onException(int statusCode, String responseString, String errorCode) {
                super.onException(statusCode, responseString, errorCode);
                // Failures are only logged, and this method does not retry.
                Debug.c("Debug_", "OnlineModelApi  failure===statusCode=="+statusCode+"=text="+responseString);
            }
        });
    }

}
