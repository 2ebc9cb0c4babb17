/*
 * Wraps one shared Gson instance so parse failures return null instead of throwing, and
 * serializing goes through the same instance. The byte form decodes UTF-8 and reuses the string
 * form. toList parses the whole array tree first and then maps each element.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;

/** Gson helpers: a value that cannot be parsed gives null. */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(byte[] json, Class<T> clazz) {
        // A null array gives null without calling Gson.
        return json == null ? null : fromJson(new String(json, Charset.forName("UTF-8")), clazz);
    }

    /** Like fromJson, but accepts loose JSON (unquoted names, single quotes). */
    public static <T> T fromJsonLenient(String json, Class<T> clazz) {
        try {
            JsonReader reader = new JsonReader(new StringReader(json));
            // Lenient mode lets the reader accept forms that strict JSON rejects.
            reader.setLenient(true);
            return GSON.fromJson(reader, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> ArrayList<T> toList(String json, Class<T> clazz) {
        try {
            ArrayList<T> list = new ArrayList<>();
            // A top level that is not an array makes getAsJsonArray throw, which is caught below.
            // Any bad element discards the whole list rather than returning part of it.
            for (JsonElement element : new com.google.gson.JsonParser().parse(json).getAsJsonArray()) {
                list.add(GSON.fromJson(element, clazz));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static JsonElement toJsonTree(Object object) {
        return GSON.toJsonTree(object);
    }

    public static boolean isValidJson(String json) {
        try {
            new com.google.gson.JsonParser().parse(json);
            // Text that parses but is blank still counts as invalid.
            return json != null && !json.trim().isEmpty();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
