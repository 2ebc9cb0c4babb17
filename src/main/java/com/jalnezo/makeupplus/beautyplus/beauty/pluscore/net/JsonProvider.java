/*
 * Holds one lazily built Gson shared by the network code; GsonConfig adds its setup to the builder
 * before the first parse.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.GsonConfig;

/**
 * The one Gson the network code parses with, built with the adapters given to GsonConfig.
 */
public class JsonProvider {
    private static final JsonProvider INSTANCE = new JsonProvider();
    private volatile Gson gson;

    public static JsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        // Reads the volatile field once into a local, so the null check and the return see the
        // same value. Two threads arriving first may each build a Gson, and the field keeps
        // whichever was written last.
        Gson g = gson;
        if (g == null) {
            GsonBuilder builder = new GsonBuilder();
            GsonConfig.configure(builder);
            gson = g = builder.create();
        }
        return g;
    }

    public void reset() {
        // The next getGson call builds a fresh Gson, picking up whatever GsonConfig adds at that
        // point.
        gson = null;
    }
}
