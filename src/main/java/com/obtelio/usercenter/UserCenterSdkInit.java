/*
 * Static setup for the account, wallet, payment and web-helper SDKs, each configured from
 * AppConfig's test-environment flag and channel id. initAccountSdk builds the account
 * configuration from SnsAuthCallback, WebLoginListener, two app id and key pairs, an agreement
 * bean and callbacks backed by PrivacyUtil and ScreenUtil. refreshAccountUser fetches the current
 * user only while a session is valid and stores it through AccountManager. The wallet and payment
 * setups catch exceptions from their init calls, so the steps around those calls still run.
 */
package com.obtelio.usercenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.obtelio.mtcpweb.MTCPWebHelper;
import com.obtelio.mtwallet.MTWalletSDK;
import com.obtelio.pay.MTPaySDK;
import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.open.DeviceMessage;
import com.renvozo.library.account.open.d;
import com.renvozo.library.account.open.g;
import com.renvozo.library.account.open.h;
import com.renvozo.library.account.open.l;
import com.renvozo.library.account.util.ad;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.login.SnsAuthCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.login.WebLoginListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.UserInfoApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil;

public class UserCenterSdkInit {
    public static void initAccountSdk() {
        // This extra call is made only in a test environment, and it comes before all other
        // configuration.
        if (AppConfig.isTestEnvironment()) {
            d.a(1);
        }
        d.a(true);
        d.a(new SnsAuthCallback());
        d.a(new WebLoginListener());
        l.b_2 platformParams = new l.b_2("YOUR_APP_ID_1", "YOUR_APP_KEY_1");
        l.c_2 webParams = new l.c_2("YOUR_APP_ID_2", "YOUR_APP_KEY_2");
        l socialPlatformParams = new l(webParams, platformParams);
        d.a(socialPlatformParams);
        d.f(true);
        ad config = new ad.a_2().a(false).b(false).c(true).a();
        // The builder is filled from the privacy title and agreement URL resources plus two
        // literal values, then wrapped in an AccountSdkAgreementBean.
        AccountSdkAgreementBean.a_2 agreementBeanBuilder = new AccountSdkAgreementBean.a_2();
        agreementBeanBuilder.a(b_2.d(R.string.user_privacy));
        agreementBeanBuilder.b(b_2.d(R.string.user_privacy_agreement_url));
        agreementBeanBuilder.c("、");
        agreementBeanBuilder.a(-16777216);
        AccountSdkAgreementBean bean = new AccountSdkAgreementBean(agreementBeanBuilder);
        d.a().setUse_sdk_profile(false);
        // Both test-environment arguments come from the same AppConfig check, and the
        // DeviceMessage carries the Teemo gid.
        d.a(BaseApplication.getApplication(), new com.renvozo.library.account.open.a_2.a_3(AppConfig.getChannelId(), new DeviceMessage(Teemo.getGid())).a(AppConfig.isTestEnvironment(), AppConfig.isTestEnvironment()).a(config).a(bean, new g() {
            @Override
            public boolean a() {
                // Reports agreement from PrivacyUtil, so consent given in
                // MTPrivacyDialogActivity's dialog is seen here as well.
                return PrivacyUtil.isAgreed();
            }

            @Override
            public void b() {
                // Records consent in the same PrivacyUtil flag that the privacy dialog writes.
                PrivacyUtil.setPrivacyAgreed(true);
            }
        }).a());
        d.a(new h() {
            @Override
            public void a(Activity context, View view) {
                // For each activity and view passed in, sets up the status bar and fits the view
                // to the status bar height through ScreenUtil.
                ScreenUtil.setupStatusBar(context, false, true);
                ScreenUtil.fitStatusBarHeight(view);
            }
        });
    }

    public static void refreshAccountUser() {
        // Without a valid session no request is made and the stored account user stays as it is.
        if (AccountManager.isSessionValid()) {
            new UserInfoApi().getUserInfo(new BaseApiCallback<AccountUser>() {
                @Override
                public void onSuccess(int status, @NonNull AccountUser resp) {
                    // super.onSuccess runs first; only then does the response replace the stored
                    // account user.
                    super.onSuccess(status, resp);
                    AccountManager.setAccountUser(resp);
                }
            });
        }
    }

    public static void initWallet() {
        // A test environment maps to 1 and any other to 0; initPayment uses the same mapping.
        MTWalletSDK.setupApiEnvironment(AppConfig.isTestEnvironment() ? 1 : 0);
        // An exception from init is printed and swallowed, so setChannel below still runs.
        try {
            MTWalletSDK.init(BaseApplication.getApplication(), d.m());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MTWalletSDK.setChannel(AppConfig.getChannelId());
    }

    public static void initMtcpWeb() {
        // Unlike the wallet and payment setups, init here is not wrapped in a try, so an exception
        // propagates to the caller.
        MTCPWebHelper.init(BaseApplication.getApplication(), d.m());
        MTCPWebHelper.setChannel(AppConfig.getChannelId());
        MTCPWebHelper.setGid(Teemo.getGid());
    }

    public static void initPayment() {
        // Environment and channel are set before init here, while initWallet sets the channel
        // after init.
        MTPaySDK.setupApiEnvironment(AppConfig.isTestEnvironment() ? 1 : 0);
        MTPaySDK.setChannel(AppConfig.getChannelId());
        try {
            MTPaySDK.init(BaseApplication.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
