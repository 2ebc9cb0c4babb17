/*
 * Gson deserializer that parses a main popup payload into a MainPopBean. It stores each entry's
 * icon text in HomePreferences under the key CategoryUtil maps from the entry's icon type. Saved
 * popup texts are cleared on every call, so only the latest payload's texts remain. Non-container
 * input throws JsonParseException, while malformed JSON is logged and returns an empty bean.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.api.dataanalysis;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.HomePreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MainPop;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MainPopBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

public class MainPopDeserializer implements JsonDeserializer {
    private String tag = getClass().getSimpleName();
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseMainPop(json, typeOfT, context);
    }

    public MainPopBean parseMainPop(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Clearing happens before validation, so even a rejected or malformed payload wipes the
        // stored texts.
        HomePreferences.clearPopTexts();
        if (json == null || TextUtils.isEmpty(json.toString()) || (!json.isJsonArray() && !json.isJsonObject())) {
            throw new JsonParseException("can not parse a MainPopBean object");
        }

        MainPopBean mainPopBean;
        try {
            mainPopBean = new Gson().fromJson(json, MainPopBean.class);
        } catch (JsonSyntaxException e) {
            Debug.d(tag, e);
            return new MainPopBean();
        }
        List<MainPop> mainPopList = mainPopBean.getData();
        if (mainPopList != null && mainPopList.size() > 0) {
            for (int i = 0; i < mainPopList.size(); i++) {
                MainPop mainPop = mainPopList.get(i);
                // Entries without an icon type are skipped and leave no text behind.
                if (mainPop.getIcon_type() != null)
                    HomePreferences.setPopText(CategoryUtil.getValue(mainPop.getIcon_type()), mainPop.getIcon_text());
            }
        }
        return mainPopBean;
    }
}
