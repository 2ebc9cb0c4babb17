/*
 * Serves as a pass-through screen for the account page: on its first resume it logs a statistics
 * event chosen from the launch extra and opens the page through AccountManager, and when the user
 * comes back and it resumes again it finishes. While it exists, an AccountResultListener
 * registered on the default EventBus turns login success callbacks into LoginEvent posts.
 * initExtra runs in onCreate before any resume, so userCenterExtra is never null when onResume
 * reads it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity;

import android.os.Bundle;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.AccountEventCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.LoginEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.statistics.StatisticsHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.UserCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

public class UserAccountActivity extends MTBaseActivity {
    /**
     * Tells the launch resume apart from the return resume that follows the account page closing.
     */
    private boolean firstResume = true;
    private AccountResultListener listener = new AccountResultListener();
    private UserCenterExtra userCenterExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setupStatusBar(this, false, true);
        initExtra();
        // Registration lasts from onCreate to onDestroy, so login results that arrive after this
        // activity finishes are no longer forwarded.
        EventBus.getDefault().register(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // The event name is picked from mFrom values 4, 2, 3 and 5, with the last branch
            // covering any other value.
            StatisticsHelper.logEvent(userCenterExtra.mFrom == 4 ? ""
                    : userCenterExtra.mFrom == 2 ? ""
                    : userCenterExtra.mFrom == 3 ? "" : userCenterExtra.mFrom == 5 ? "" : "");
            AccountManager.openAccountPage(UserAccountActivity.this);
        } else {
            // Any later resume means the account page has been left, so this screen closes instead
            // of being shown empty.
            finish();
        }
    }

    private class AccountResultListener extends AccountEventCallback {
        @Override
        public void onLoginSuccess(int source, String accesToken) {
            // Wraps the current account user together with the callback's token and source, and
            // posts the result for other subscribers on the default bus.
            LoginEvent loginEvent = new LoginEvent(AccountManager.getAccountUser());
            loginEvent.setAccessToken(accesToken);
            loginEvent.setSource(source);
            EventBus.getDefault().post(loginEvent);
        }


    }

    private void initExtra() {
        userCenterExtra = getIntent().getParcelableExtra(UserCenterExtra.class.getSimpleName());
        // A missing extra is replaced by a default instance, which takes the fallback statistics
        // branch.
        if (null == userCenterExtra) {
            userCenterExtra = new UserCenterExtra();
        }
    }
}
