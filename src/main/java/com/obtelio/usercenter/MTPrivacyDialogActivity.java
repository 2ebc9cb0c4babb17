/*
 * Base activity that shows a privacy consent dialog which cannot be cancelled, and reports the
 * user's choice. showPrivacyDialog builds the dialog once and reuses it. Each button stores the
 * choice through PrivacyUtil, passes it to the onAgreed hook and logs a user_agreement_popup
 * analytics event. Dismissal marks PrivacyDialogUtil and calls onAgreed with null. Link taps open
 * the agreement or policy page in a common web view, and onDestroy dismisses and drops the dialog.
 */
package com.obtelio.usercenter;

import android.content.DialogInterface;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyDialogUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;

import java.util.HashMap;
import java.util.Map;

public class MTPrivacyDialogActivity extends MTBaseActivity {
    /**
     * Null until the first showPrivacyDialog call, and reset to null in onDestroy.
     */
    private CommonAlertDialog privacyDialog;

    protected void showPrivacyDialog(String privacyMsg) {
        // The message is applied only when the dialog is first built; later calls with a different
        // privacyMsg show the cached dialog with its original text.
        if (this.privacyDialog == null) {
            // Both cancelable and cancel-on-outside-touch are off, so back presses and outside
            // taps do not close the dialog.
            this.privacyDialog = new CommonAlertDialog.CommonAlertDialogBuilder(this).setTitle(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R.string.user_privacy_title).setMessage(privacyMsg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R.string.user_privacy_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The choice is stored before onAgreed runs, so a subclass that reads
                    // PrivacyUtil inside the hook already sees true.
                    PrivacyUtil.setPrivacyAgreed(true);
                    MTPrivacyDialogActivity.this.onAgreed(Boolean.valueOf(true));
                    MTPrivacyDialogActivity.this.setAgreed(true);
                    Map<String, String> params = new HashMap(1);
                    params.put("用户选择", "同意并继续");
                    AnalyticsAgent.logEvent("user_agreement_popup", params);
                }
            }).setNegativeButton(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R.string.user_privacy_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining stores false explicitly instead of leaving the previous value in
                    // place.
                    PrivacyUtil.setPrivacyAgreed(false);
                    MTPrivacyDialogActivity.this.onAgreed(Boolean.valueOf(false));
                    MTPrivacyDialogActivity.this.setAgreed(false);
                    Map<String, String> params = new HashMap(1);
                    params.put("用户选择", "不同意");
                    AnalyticsAgent.logEvent("user_agreement_popup", params);
                }
            }).setOnDismissListener(new CommonAlertDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    PrivacyDialogUtil.setDismissed(true);
                    // Dismissal reports null to onAgreed, which is distinct from the true or false
                    // sent by the buttons.
                    MTPrivacyDialogActivity.this.onAgreed(null);
                }
            }).setOnLinkClickListener(new CommonAlertDialog.OnLinkClickListener() {
                @Override
                public void onLinkClick(int position) {
                    // Position 0 loads the agreement URL and position 1 the privacy URL; any other
                    // position leaves mUrl unset before the web view is opened.
                    CommonWebViewExtra pExtra = new CommonWebViewExtra();
                    // 0: user agreement link, 1: privacy policy link
                    if (position == 0) {
                        pExtra.mUrl = b_2.d(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R.string.user_agreement_url);
                    } else if (position == 1) {
                        pExtra.mUrl = b_2.d(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R.string.user_privacy_url);
                    }
                    AppModuleBridge.openCommonWebView(MTPrivacyDialogActivity.this, pExtra);
                }
            }).create();
        }
        this.privacyDialog.show();
    }

    /**
     * Empty hook for subclasses: it receives true or false from the buttons and null when the
     * dialog is dismissed.
     */
    protected void onAgreed(Boolean agreed) {
    }

    private void setAgreed(boolean agree) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the reference is dropped, so it does not outlive the
        // activity's window.
        if (this.privacyDialog != null) {
            this.privacyDialog.dismiss();
            this.privacyDialog = null;
        }
    }
}
