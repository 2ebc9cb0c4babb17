/*
 * Holds at most one Configurer, which is applied to a GsonBuilder on request. register replaces
 * any earlier configurer and then calls JsonProvider's reset.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config;

import com.google.gson.GsonBuilder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonProvider;

/**
 * Lets the app add its type adapters to the Gson of JsonProvider.
 */
public class GsonConfig {
    public interface Configurer {
        void configure(GsonBuilder builder);
    }

    private static Configurer configurer;

    public static void register(Configurer c) {
        configurer = c;
        JsonProvider.getInstance().reset();
    }

    public static void configure(GsonBuilder builder) {
        // With no configurer registered, the builder is left unchanged.
        if (configurer != null) {
            configurer.configure(builder);
        }
    }
}
