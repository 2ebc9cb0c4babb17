/*
 * Reports build flags; isBeta is hard-coded to false and reads no configuration.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.environment;

/**
 * Flags fixed by the kind of build. This is a release build.
 */
public class BuildFlags {
    public static boolean isBeta() {
        return false;
    }
}
