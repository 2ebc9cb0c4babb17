/*
 * Only forwards to the no-argument AdHelper.init, which sets its flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness;

/** Sets up the business (ad) module at application start. */
public class BusinessModule {
    public static void init() {
        AdHelper.init();
    }
}
