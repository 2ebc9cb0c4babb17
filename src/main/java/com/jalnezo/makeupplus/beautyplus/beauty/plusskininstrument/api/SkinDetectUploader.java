/*
 * Builds an HTTP request to the skin_detect endpoint and hands it to the HTTP library with an
 * anonymous handler. The request carries the account access token, fixed sex and age values, and
 * the JSON of an InstrumentUploadParam. The reply becomes exactly one call on the UploadCallback
 * given at construction. A body that JsonParser turns into a non-null InstrumentReportVO2 leads to
 * onSuccess; a body it cannot parse, or a request exception, leads to onFailure.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.api;

import android.support.annotation.NonNull;

import com.obtelio.grace.http.c_2;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.JsonParser;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentReportVO2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentUploadParam;

import java.util.List;
import java.util.Map;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

public class SkinDetectUploader {
    private UploadCallback callback;

    public SkinDetectUploader(@NonNull UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(InstrumentUploadParam param) {
        // The pre-release host is used when AppConfig.isPreEnvironment() is true. Either URL goes
        // through NetRequest.resolve before use.
        String url = AppConfig.isPreEnvironment() ? NetRequest.resolve("https://preapi.skinservice.example/mixed/skin/v1/skin_detect")
                : NetRequest.resolve("https://api.skinservice.example/mixed/skin/v1/skin_detect");

        // sex and age are fixed here, so every upload sends male and 18 whatever param holds.
        int age = 18;
        String sex = "male";

        c_2 request = new c_2();
        request.url(url);
        request.addHeader("access-token", AccountUtil.getAccessToken());
        request.addForm("sex", sex);
        request.addForm("age", age);
        // All fields of param travel together as one JSON string in the data form field.
        request.addForm("data", JsonParser.toJson(param));

        com.obtelio.grace.http.a_2.a().b(request, new com.obtelio.grace.http.a.c_2() {
            @Override
            public void a(int code, Map<String, List<String>> headers, String body) {
                Debug.a("", body);
                // Success depends only on the parse giving a non-null object. Neither the HTTP
                // code nor the code field inside the report is checked here.
                InstrumentReportVO2 instrumentReportVO = JsonParser.fromJson(body, InstrumentReportVO2.class);
                if (instrumentReportVO != null) {
                    if (callback != null) {
                        callback.onSuccess(instrumentReportVO);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void a(c_2 request, Exception e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public interface UploadCallback {
        void onSuccess(InstrumentReportVO2 reportVO);

        void onFailure();
    }
}
