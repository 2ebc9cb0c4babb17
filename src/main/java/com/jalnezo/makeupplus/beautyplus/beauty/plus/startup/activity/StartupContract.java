/*
 * Callbacks that MakeupStartupBaseActivity implements and passes, as itself, to the
 * StartupPresenter it creates.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity;

public interface StartupContract {
    interface StartupCallback {

        void openUrl(String url);

        boolean isWakeUp();

        int getLaunchMode();

        void goToMainPage();

        void prepareStartup();

    }


}
