/*
 * Both methods derive from AppConfig's channel id, a private final constant, so their answers
 * never change at run time.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config;

/**
 * The store the app was installed from, which decides where an update comes from.
 */
public class ChannelConfig {
    public static String getChannel() {
        return AppConfig.getChannelId();
    }

    public static boolean isAppStore360() {
        return "360".equals(getChannel());
    }
}
