/*
 * Sends the theme makeup material requests: one for a full material, one for a single material by
 * type, and one for the selfie material list. Each public method builds a fresh UrlParams, lets
 * UrlParamsBuilder add the soft id, language and country code, and then adds its own query key if
 * it has one. The URL is the base URL with a fixed path appended. The call goes through the
 * inherited request with the standard headers, null and an empty string in the two remaining
 * slots, and the caller's callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api;

import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseResponse;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseResponseCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;

import java.util.List;

/**
 * 素材接口
 */
public class MakeupMaterialApi extends NetRequest {

    private String getMaterialUrl() {
        return getBaseUrlBuilder().append("material/material").toString();
    }

    private String getSingleMaterialUrl() {
        return getBaseUrlBuilder().append("material/single_material").toString();
    }

    private String getSelfieUrl() {
        return getBaseUrlBuilder().append("material/selfie").toString();
    }

    //加载单一素材
    public void loadSingleMaterial(int singleType, BaseApiCallback<MakeupMaterialBean> callback) {
        UrlParams urlParams = new UrlParams();
        new UrlParamsBuilder(urlParams).addSoftId().addLang().addCountryCode();
        urlParams.add("single_type", singleType);
        request(getSingleMaterialUrl(), RequestHeaders.buildHeaders(), urlParams, null,
                "", callback);
    }

    //加载自拍素材
    public void loadSelfieMaterials(BaseResponseCallback<BaseResponse<List<MakeupMaterialBean>>>
                                            callback) {
        UrlParams urlParams = new UrlParams();
        new UrlParamsBuilder(urlParams).addSoftId().addLang().addCountryCode();
        // Only the common keys are sent here; the callback receives a BaseResponse wrapping a list
        // of MakeupMaterialBean.
        request(getSelfieUrl(), RequestHeaders.buildHeaders(), urlParams, null,
                "", callback);
    }

    //加载素材
    public void loadMaterial(String makeupId, BaseApiCallback<MakeupMaterialBean> callback) {
        UrlParams urlParams = new UrlParams();
        new UrlParamsBuilder(urlParams).addSoftId().addLang().addCountryCode();
        // TextUtils.isEmpty is true for a null or zero-length id, and in that case the request
        // goes out without makeup_id.
        if (!TextUtils.isEmpty(makeupId)) urlParams.add("makeup_id", makeupId);
        request(getMaterialUrl(), RequestHeaders.buildHeaders(), urlParams, null,
                "", callback);
    }
}
