/*
 * Receives push SDK callbacks: incoming pushes, clicks and new device tokens. Incoming pushes go
 * to PushNotifier for display. Clicks are reported to the SDK and then open the startup screen. A
 * new token is bound to the logged-in account through registerPush. It is also uploaded with
 * updateToken when it or pushKey differs from what was saved. On a status-0 reply the new token,
 * old token and push key are stored and a sticky PushTokenEvent is posted.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obtelio.pushkit.sdk.MeituPush;
import com.obtelio.pushkit.sdk.MeituPushReceiver;
import com.obtelio.pushkit.sdk.info.PushChannel;
import com.obtelio.pushkit.sdk.info.PushInfo;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.ResponseBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.api.AccountTokenRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CommonBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收push消息的接收者
 */
public class PushReceiver extends MeituPushReceiver {

    private static final String TAG = "PushReceiver";

    /**
     * Combines the current language with a_2.c(). After a successful upload it is stored; a later
     * mismatch forces the token to be uploaded again.
     */
    private String pushKey = LanguageUtils.getLanguage() + "_" + com.renvozo.library.util.a.a_2.c(); // 改变时需要重新上报token

    /**
     * Set while an upload is in flight, so overlapping token callbacks do not send a second
     * request.
     */
    private boolean tokenUpdating = false; // 标识token是否更新中

    /**
     * 上报clientId
     *
     * @param clientId 推送通道返回的token
     */
    public static void registerPush(Context context, String clientId) {
        // Both an empty id and the literal text "null" are rejected before any request.
        if (TextUtils.isEmpty(clientId) || "null".equals(clientId)) {
            com.obtelio.mkit.mlog.b_2.a("PushReceiver-registerPush cid is empty or =" + clientId);
            return;
        }

        // Binding is only attempted for a logged-in account; otherwise nothing is sent.
        if (AccountUtil.isLogin()) {
            new AccountTokenRequest().bindToken(clientId, new BaseApiCallback<CommonBean>() {
                @Override
                public void onDataLoaded(int dataFrom, @NonNull CommonBean commonBean) {
                    // Data delivered here is handled the same way as a success.
                    onSuccess(dataFrom, commonBean);
                }

                @Override
                public void onSuccess(int dataFrom, @NonNull CommonBean commonBean) {
                    com.obtelio.mkit.mlog.b_2.a("PushReceiver-push clientId register success!");
                }

                @Override
                public void onError(ErrorBean errorBean) {
                    com.obtelio.mkit.mlog.b_2.a("PushReceiver-postException:" + errorBean.getError());
                }

                @Override
                public void onApiException(APIException e) {
                    com.obtelio.mkit.mlog.b_2.a("PushReceiver-postException:" + e.getStatusCode() + "===" + e.getErrorType() + "---" + e.getResponse());
                }
            });
        }
    }

    /**
     * 上报token
     */
    private void updateToken(final Context context, final String oldToken, final String newToken, final String uid) {
        // Skips the upload when the token is unchanged and the stored push key still matches
        // pushKey. A change in either one sends it.
        if (oldToken != null && oldToken.equals(newToken) && pushKey.equals(PushPreferences.getAddTokenInfo())) {
            return;
        }

        if (tokenUpdating) {
            return;
        }
        tokenUpdating = true;
        new AccountTokenRequest().upgradeToken(oldToken, newToken, uid, new BaseApiCallback<ResponseBase>() {
            @Override
            public void onSuccess(int dataFrom, @NonNull ResponseBase responseBase) {
                super.onSuccess(dataFrom, responseBase);
                // The flag is cleared on success before the status check, so a non-zero status
                // still allows a later retry.
                tokenUpdating = false;
                if (responseBase.getStatus() == 0) {
                    // Sticky posting lets subscribers that register later still receive the latest
                    // token.
                    EventBus.getDefault().postSticky(new PushTokenEvent(newToken));
                    PushPreferences.setDeviceToken(context, newToken);
                    com.obtelio.mkit.mlog.b_2.a("PushReceiver-oupdateToken--nReceiveCID-cid:" + PushPreferences.getDeviceToken(context));
                    // Saving the new token as the old one makes the next identical token skip the
                    // upload.
                    PushPreferences.setOldToken(context, newToken);
                    PushPreferences.setAddTokenInfo(pushKey);

                    // A stored binding uid is re-bound once the new token is accepted.
                    String bridUid = AccountUtil.getBindUid();
                    if (!TextUtils.isEmpty(bridUid)) {
                        AccountUtil.bindUid();
                        com.obtelio.mkit.mlog.b_2.a("PushReceiver-upgradeToken--bindUid-cid:" + bridUid);
                    }
                }
            }
        });
    }

    /**
     * 接收通知
     */
    @Override
    protected void onPush(Context context, PushInfo pushInfo, PushChannel channel) {
        com.obtelio.mkit.mlog.b_2.a("PushReceiver-onPush-->" + channel);

        // Display and cancellation by type are handled entirely by PushNotifier.
        PushNotifier.getInstance().handlePush(pushInfo);
    }

    /**
     * 点击通知
     */
    @Override
    protected void onClickedPush(Context context, PushInfo pushInfo, PushChannel pushChannel) {
        if (pushInfo == null) {
            com.obtelio.mkit.mlog.b_2.a("PushReceiver-onClickedPush--> PushInfo is null");
            return;
        }
        // The click is reported to the push SDK before the target screen is opened.
        MeituPush.requestMsgClick(context, pushInfo, pushChannel);
        com.obtelio.mkit.mlog.b_2.a("PushReceiver-onClickedPush-->" + pushChannel + " pushInfo = " + pushInfo);

        // Type 0 is passed because a clicked push carries no type computed here.
        Intent intent = PushNotifier.getInstance().getPushIntent(pushInfo, 0);
        // setFlags replaces the flags set in getPushIntent with NEW_TASK alone, which starting
        // from a receiver context needs.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onReceiveToken(Context context, String token, PushChannel channel) {
        // Token deliveries arriving while MTBaseActivity.isFastClick(2000L) is true are ignored,
        // including account binding.
        if (MTBaseActivity.isFastClick(2000L)) {
            return;
        }
        if (AccountUtil.isLogin()) {
            registerPush(context, token);
        }
        com.obtelio.mkit.mlog.b_2.a("PushReceiver-onReceiveToken--token:" + token);

        String oldToken = PushPreferences.getOldToken(context);
        // Either difference triggers an upload. The uid comes from AccountUtil, and updateToken
        // checks again and guards against overlapping requests.
        boolean isChangeUpdateUrl = !pushKey.equals(PushPreferences.getAddTokenInfo());
        boolean isChangeToken = !token.equals(oldToken);

        // token或pushKey改变时重新上报token
        if (!isChangeUpdateUrl && !isChangeToken) { // 都未改变，不重新上报token
            return;
        }
        updateToken(context, oldToken, token, AccountUtil.getUserId());
    }

}
