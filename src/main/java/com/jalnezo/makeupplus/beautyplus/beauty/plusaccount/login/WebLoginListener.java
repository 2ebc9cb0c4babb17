/*
 * Reports a completed web account login to AccountManager and writes a debug line under an empty
 * tag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.login;

import com.renvozo.library.account.open.AccountWebCallback;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;

public class WebLoginListener extends AccountWebCallback {
    private final static String TAG = "";
    @Override
    public void onWebAccountLogin() {
        AccountManager.onWebLogin();
        Debug.d(TAG, "onWebAccountLogin");
    }

}
