/*
 * Lazily created holder that reads the Halloween preference once, on the first getInstance call;
 * later changes to the stored value are not seen by this instance.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.HomePreferences;

public class HalloweenFlag {
    private static HalloweenFlag instance;

    private boolean halloween;

    private HalloweenFlag() {
        halloween = HomePreferences.isHalloween();
    }

    public static HalloweenFlag getInstance() {
        if (instance == null) {
            instance = new HalloweenFlag();
        }
        return instance;
    }

    public boolean isHalloween() {
        return halloween;
    }
}
