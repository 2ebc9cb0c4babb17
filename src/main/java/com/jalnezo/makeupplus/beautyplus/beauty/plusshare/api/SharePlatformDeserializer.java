/*
 * Turns the share-platform JSON into a ShareOnlineBean, keeping only the platforms that
 * AreaUtils.checkArea accepts. It then replaces the stored platform beans with that filtered list.
 * Gson calls deserialize, which forwards to parseOnlineBean.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.api;

import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.SharePlatformBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AreaUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

/**
 * 分享平台列表解析
 */
public class SharePlatformDeserializer implements JsonDeserializer {

    public ShareOnlineBean parseOnlineBean(JsonElement je, Type type, JsonDeserializationContext jdc) {
        if (je == null || TextUtils.isEmpty(je.toString()) || (!je.isJsonArray() && !je.isJsonObject()))
            throw new JsonParseException("can not parse a MaterialCenterBean object");
        ShareOnlineBean onlineBean;
        try {
            // A fresh Gson with no registered adapters does the field mapping, so this
            // deserializer is not invoked again for the same type.
            onlineBean = new Gson().fromJson(je, ShareOnlineBean.class);
        } catch (JsonSyntaxException e) {
            DaoProvider.clearSharePlatformBeans();
            return new ShareOnlineBean();
        }

        // Clearing happens for any parsed response, so a missing or empty data list also leaves
        // the store empty.
        DaoProvider.clearSharePlatformBeans();

        List<SharePlatformBean> tmpList;
        if (onlineBean != null && (tmpList = onlineBean.getData()) != null && !tmpList.isEmpty()) {
            // keep only the platforms available in the current area
            List<SharePlatformBean> showList = new ArrayList<SharePlatformBean>();
            for (int i = 0; i < tmpList.size(); i++) {
                SharePlatformBean platformBean = tmpList.get(i);
                if (AreaUtils.checkArea(platformBean.getAreatype(), platformBean.getArea())) {
                    showList.add(platformBean);
                }
            }
            onlineBean.setData(showList);
            // Only the filtered list is stored and returned. For example, if three entries arrive
            // and one fails checkArea, two are shown and inserted.
            DaoProvider.insertSharePlatformBeans(showList);
        }
        return onlineBean;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseOnlineBean(json, typeOfT, context);
    }
}
