/*
 * Holds one fixed inner push switch, which always returns true.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config;

public class CoreConfig {
    /**
     * Whether the inner push keeps the configured interval between two pushes (false: 60 minutes).
     */
    public static boolean getInnerPushConfig() {
        return true;
    }
}
