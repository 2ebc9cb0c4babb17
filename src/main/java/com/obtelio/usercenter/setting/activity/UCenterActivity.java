/*
 * Builds the user center settings screen: initViews looks up each row, wires this activity as
 * click listener and sets row visibility from feature switches, login session, region and SDK
 * level. onClick then sends each tapped row to another screen, a bridge call or a dialog. An inner
 * EventSubscriber is registered on the default EventBus in onCreate and unregistered in onDestroy;
 * it reacts on the main thread to login, logout, account and configuration events by refreshing
 * the header and re-running the visibility checks. The pendingWalletLogin and
 * pendingSkinInstrument flags carry a chosen action across the login screen so the LoginEvent
 * handler can resume it.
 */
package com.obtelio.usercenter.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelio.countrylocation.LocationBean;
import com.obtelio.mtwallet.MTWalletSDK;
import com.obtelio.usercenter.MTPrivacyDialogActivity;
import com.obtelio.usercenter.R;
import com.obtelio.usercenter.cosmeticbag.CosmeticBagActivity;
import com.obtelio.usercenter.cosmeticbag.bean.CosmeticHistoryDataBean;
import com.obtelio.usercenter.cosmeticbag.prefs.CosmeticBagFlags;
import com.obtelio.usercenter.cosmeticbag.presenter.CosmeticHistoryPresenter;
import com.obtelio.usercenter.cosmeticbag.state.CosmeticBagState;
import com.obtelio.usercenter.setting.country.cache.CountryCache;
import com.obtelio.usercenter.setting.share.SocialLinks;
import com.obtelio.usercenter.setting.userinfo.UserInfoHeader;
import com.obtelio.usercenter.setting.country.CtSettingActivity;
import com.renvozo.library.account.open.d;
import com.renvozo.library.account.widget.k;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.AccountPrompt;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.AccountChangeEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.LoginEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserInformationActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.BirthdayPicker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.TipDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.EnvironmentStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AssistantBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SkinInstrumentBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TempModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.FlagHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.PlaceholderOne;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.PlaceholderThree;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.TextPair;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.UserCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CacheSizeManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.SwitchButton;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets showPrivacyDialog, onAgreed and isFastClick from MTPrivacyDialogActivity, and is the one
 * OnClickListener for its rows and the header avatar, so onClick dispatches by view id.
 */
public class UCenterActivity extends MTPrivacyDialogActivity implements View.OnClickListener {

    /**
     * Header presenter for user display, login state, scroll reset, avatar and name; it is created
     * in initViews before EventBus registration, so event handlers always find it set.
     */
    private UserInfoHeader settingPresenter;
    /**
     * Created with the activity, so posted runnables run on the UI thread; onDestroy clears its
     * queue so the delayed guide popup never fires after the screen is destroyed.
     */
    protected Handler handler = new Handler();
    /**
     * Checked means the official environment is active, the inverse of
     * EnvironmentStore.isPreEnvironment(); initViews, the FlagHolder handler and the confirm
     * dialog all rely on that mapping.
     */
    private SwitchButton environmentSwitch;
    private LinearLayout environmentLayout;
    private TextView newVersionTip;
    private TextView newFeedbackTip;
    private TextView countryText;
    private TextView cacheSizeText;
    /**
     * Language and country last rendered by updateCountryText; both start null, so the first
     * non-empty country always renders, and later resumes rebuild the label only when one of them
     * differs.
     */
    private String lastLanguage;
    private String lastCountry;
    /**
     * Set by setAgreed just before the login screen opens, so the next LoginEvent reopens the
     * wallet; every accepted click clears it first, so a later unrelated login does not open the
     * wallet.
     */
    private boolean pendingWalletLogin;
    /**
     * Cleared on each accepted click and by the LoginEvent handler, which opens the skin
     * instrument only when this is true and pendingWalletLogin is false.
     */
    private boolean pendingSkinInstrument;
    private RelativeLayout walletLayout;
    private RelativeLayout cosmeticBagLayout;
    private RelativeLayout skinInstrumentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main_activity);
        initViews();
        // Registered after initViews so settingPresenter and every layout the handlers touch
        // already exist when the first event arrives.
        EventBus.getDefault().register(eventSubscriber);
    }

    private void initViews() {

        View mainUserInfoPanel = findViewById(
                R.id.setting_main_user_info_panel_container_ll);
        setupTopBar(mainUserInfoPanel, false, true);

        ScreenUtil.fitStatusBarHeight(findViewById(R.id.user_center_topbar));

        // initialize the TopBar
        findViewById(R.id.user_center_close_btn).setOnClickListener(this);

        // Environment
        environmentSwitch = (SwitchButton) findViewById(R.id.setting_enviroment_sbtn);
        findViewById(R.id.setting_env_action_view).setOnClickListener(this);

        // Passing this activity as avatar listener makes header image taps arrive in onClick like
        // the other rows.
        settingPresenter = new UserInfoHeader(this);
        settingPresenter.setAvatarClickListener(this);

        TextView registerBtn = (TextView) findViewById(R.id.setting_main_user_information_register_btn);
        registerBtn.setOnClickListener(this);

        // In simple mode the header's minimum height is the value from a_2.b(56.0F) plus the
        // status bar height; the skin setting row below is hidden in the same mode.
        if (FeatureSwitch.isSimpleMode()) {
            mainUserInfoPanel.setMinimumHeight(
                    com.renvozo.library.util.c.a_2.b(56.0F) + ScreenUtil.getStatusBarHeight(this));
        }

        findViewById(R.id.setting_skin_setting_rl).setVisibility(
                FeatureSwitch.isSimpleMode() ? View.GONE : View.VISIBLE);

        // Runs before the visibility updates; in simple mode or without a valid session it also
        // clears stored login info.
        refreshUserInfo();

        findViewById(R.id.setting_assistant_layout).setOnClickListener(this);
        findViewById(R.id.rlayout_camera_setting).setOnClickListener(this);
        findViewById(R.id.rlayout_photo_setting).setOnClickListener(this);
        findViewById(R.id.rlayout_beauty_setting).setOnClickListener(this);
        findViewById(R.id.setting_skin_setting_rl).setOnClickListener(this);

        findViewById(R.id.setting_country_setting_rl).setOnClickListener(this);
        skinInstrumentLayout = (RelativeLayout) findViewById(R.id.rlayout_skin_instrument_setting);
        // The skin instrument row gets its click listener inside updateSkinInstrumentVisibility,
        // and only when the row is shown.
        updateSkinInstrumentVisibility();

        walletLayout = (RelativeLayout) findViewById(R.id.rlayout_wallet_setting);
        walletLayout.setOnClickListener(this);
        updateWalletVisibility();
        cosmeticBagLayout = (RelativeLayout) findViewById(R.id.rlayout_cosmetic_bag_setting);
        cosmeticBagLayout.setOnClickListener(this);
        updateCosmeticBagVisibility();

        // History is fetched only with a valid session, no stored history flag and the shared
        // state still asking for a check; after a loaded response clears needsCheck, later
        // openings skip the request until an account change sets it again.
        if (AccountManager.isSessionValid()) {
            if (!CosmeticBagFlags.hasHistory() && CosmeticBagState
                    .getInstance().needsCheck()) {
                checkCosmeticHistory();
            }
        }
        updateAssistantVisibility();

        countryText = (TextView) findViewById(R.id.setting_country_select_tv);

        findViewById(R.id.rlayout_check_update).setOnClickListener(this);
        newVersionTip = (TextView) findViewById(R.id.imgView_new_tip);

        findViewById(R.id.rlayout_feedback).setOnClickListener(this);
        newFeedbackTip = (TextView) findViewById(R.id.imgView_new_feedback);

        findViewById(R.id.rlayout_praise).setOnClickListener(this);

        findViewById(R.id.setting_main_follow_panel_ll).setVisibility(com.renvozo.library.util.c.b_2.b() ?
                View.GONE : View.VISIBLE);
        TextView fbView = (TextView) findViewById(R.id.user_center_follow_fb_tv);
        TextView insView = (TextView) findViewById(R.id.user_center_follow_ins_tv);
        TextView twitterView = (TextView) findViewById(R.id.user_center_follow_twitter_tv);
        fbView.setOnClickListener(this);
        insView.setOnClickListener(this);
        twitterView.setOnClickListener(this);

        findViewById(R.id.rlayout_clear_cache).setOnClickListener(this);
        cacheSizeText = (TextView) findViewById(R.id.cache_size);
        // The listener's calling thread isn't assumed, so the label is set through runOnUiThread,
        // which runs at once when already on the UI thread and posts otherwise.
        CacheSizeManager.getInstance().computeSize(new CacheSizeManager.SizeListener() {
            @Override
            public void onSizeChanged(final String size) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cacheSizeText.setText(size);
                    }
                });

            }
        });

        environmentLayout = (LinearLayout) findViewById(R.id.setting_environment_ll);
        // The environment row appears only when the bridge allows it; e.g. with the
        // pre-environment active the switch starts unchecked.
        if (TempModuleBridge.isShowPreEnviromentSetting()) {
            environmentLayout.setVisibility(View.VISIBLE);
            environmentSwitch.setChecked(!EnvironmentStore.isPreEnvironment());
        } else {
            environmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only a non-null true value restarts the register flow through openRegister; null or false
     * leaves just the superclass handling.
     */
    @Override
    protected void onAgreed(Boolean isFirstAgree) {
        super.onAgreed(isFirstAgree);
        if (isFirstAgree != null && isFirstAgree.booleanValue()) {
            openRegister();
        }
    }

    private void openAssistant() {
        AssistantBridge.startAssistantHome(this, "", -1);
    }

    /**
     * Without privacy agreement only the dialog is shown, and pendingWalletLogin keeps the false
     * value onClick gave it; agreement then arrives through onAgreed, which calls openRegister,
     * i.e. setAgreed(false). With agreement, the flag is recorded and UserAccountActivity opens
     * with a UserCenterExtra keyed by its simple class name, mFrom 3 for the wallet route and 1
     * otherwise.
     */
    private void setAgreed(boolean isWalletLogin) {
        if (!PrivacyUtil.isAgreed()) {
            showPrivacyDialog(getString(R.string.user_login_privacy_message));
        } else {
            pendingWalletLogin = isWalletLogin;
            UserCenterExtra userCenterExtra = new UserCenterExtra();
            userCenterExtra.mFrom = isWalletLogin ? 3 : 1;
            Intent intent = new Intent(this, UserAccountActivity.class);
            intent.putExtra(UserCenterExtra.class.getSimpleName(), userCenterExtra);
            startActivity(intent);
        }
    }

    /**
     * With no stored country code the label comes from the location's country code and is rebuilt
     * on every call, since lastLanguage and lastCountry are used only in the other branch.
     * Example: language en and country US on two resumes in a row, and the second call returns
     * before touching the label.
     */
    private void updateCountryText() {
        String country = AppConfigChecker.getCountryCode();
        if (TextUtils.isEmpty(country)) {
            String language = LanguageUtils.getLanguage();
            LocationBean locationBean = AppConfigChecker.getLocation();
            countryText.setText(DaoProvider.getCountryName(language, locationBean.getCountry_code()));
        } else {
            String language = LanguageUtils.getLanguage();
            // skip when neither language nor country changed since the last update
            if (language.equals(lastLanguage) && country.equals(lastCountry)) {
                return;
            }
            lastLanguage = language;
            lastCountry = country;
            countryText.setText(DaoProvider.getCountryName(language, country));

        }
    }

    private void openCountrySetting() {
        CountryCache.prepare();
        startActivity(new Intent(this, CtSettingActivity.class));
    }

    private void openUserInformation() {
        startActivity(new Intent(this, UserInformationActivity.class));
    }

    private void openFeedback() {
        TempModuleBridge.gotoFeedback(this, "");
    }

    private void openRegister() {
        setAgreed(false);
    }

    /**
     * An empty value from d.y() goes through setAgreed(true), which marks the wallet as pending so
     * the LoginEvent handler calls openWallet again; a non-empty value opens the wallet at once.
     */
    private void openWallet() {
        String loginToken = d.y();
        if (TextUtils.isEmpty(loginToken)) {
            setAgreed(true);
        } else {
            MTWalletSDK.openWalletActivity(UCenterActivity.this);
        }
    }

    private void openSkinInstrument() {
        SkinInstrumentBridge.startSkinInstrument(this);
    }

    private void closeActivity() {
        finish();
    }

    private void updateFeedbackTip() {
        newFeedbackTip.setVisibility(
                AppSettings.hasFeedbackPush() ? View.VISIBLE : View.GONE);
    }

    private void openSkinSetting() {
        AccountUtil.openSkinSetting(this);
        ActivityFinisher.afterStart(this);
    }

    /**
     * Initialized when the activity is constructed, before onCreate, so the same instance is
     * registered and later unregistered.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber();

    @Override
    public void onClick(View v) {
        // Taps that isFastClick(500L) reports are dropped before any flag is reset or screen
        // opened.
        if (isFastClick(500L)) {
            return;
        }

        // Both pending flags are cleared on every accepted tap; within this call only the wallet
        // path, through openWallet and setAgreed(true), can set pendingWalletLogin again.
        pendingWalletLogin = false;
        pendingSkinInstrument = false;
        // Only the photo, beauty and cosmetic bag rows fill this intent; it is started once after
        // the dispatch, while the other rows start their own screens.
        Intent intent = null;
        int id = v.getId();

        if (id == R.id.user_center_close_btn) {
            closeActivity();
        } else if (id == R.id.setting_assistant_layout) {
            openAssistant();
        } else if (id == R.id.rlayout_feedback) {
            openFeedback();
        } else if (id == R.id.setting_main_user_information_img_header) {
            openUserInformation();
        } else if (id == R.id.setting_main_user_information_register_btn) {
            openRegister();
        } else if (id == R.id.rlayout_photo_setting) {
            intent = new Intent(this, PtSettingActivity.class);
        } else if (id == R.id.rlayout_camera_setting) {
            openCameraSetting();
        } else if (id == R.id.rlayout_check_update) {
            TempModuleBridge.gotoCheckUpdate(this);
        } else if (id == R.id.rlayout_beauty_setting) {
            intent = new Intent(this, BtSettingActivity.class);
        } else if (id == R.id.rlayout_praise) {
            AppRater.openMarket(this);
        } else if (id == R.id.rlayout_clear_cache) {
            CacheSizeManager.getInstance().clearCache(new CacheSizeManager.SizeListener() {
                @Override
                public void onSizeChanged(final String size) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cacheSizeText.setText(size);
                        }
                    });

                }
            });
        } else if (id == R.id.user_center_follow_fb_tv) {
            SocialLinks.openFacebook(this);
        } else if (id == R.id.user_center_follow_ins_tv) {
            SocialLinks.openInstagram(this);
        } else if (id == R.id.user_center_follow_twitter_tv) {
            SocialLinks.openTwitter(this);
        } else if (id == R.id.setting_skin_setting_rl) {
            openSkinSetting();
        } else if (id == R.id.setting_country_setting_rl) {
            openCountrySetting();
        } else if (id == R.id.setting_env_action_view) {
            // The message names the target environment: a checked switch, official now, shows the
            // pre-environment string, and an unchecked one shows the official string.
            final boolean checked = environmentSwitch.isChecked();
            new CommonAlertDialog.CommonAlertDialogBuilder(
                    this).setMessage(
                    String.format(getString(R.string.setting_enviroment_check),
                            getString(checked ?
                                    R.string.setting_enviroment_pre :
                                    R.string.setting_enviroment_official)))
                    .setMessageTextSize(17f)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // On confirm the switch flips and the pre-environment flag takes the
                            // old checked value, keeping checked equal to not-pre; e.g. official
                            // active, checked true, gives setPreEnvironment(true) and an unchecked
                            // switch, then the activity finishes.
                            TempModuleBridge.changeEnviromentAction();
                            environmentSwitch.setChecked(!checked);

                            EnvironmentStore.setPreEnvironment(checked);
                            UCenterActivity.this.finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false)
                    .create()
                    .show();
        } else if (id == R.id.rlayout_wallet_setting) {
            openWallet();
        } else if (id == R.id.rlayout_cosmetic_bag_setting) {
            intent = new Intent(this, CosmeticBagActivity.class);
        } else if (id == R.id.rlayout_skin_instrument_setting) {
            openSkinInstrument();
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    private void openCameraSetting() {
        Intent intent = new Intent(this, CameraSettingActivity.class);
        intent.putExtra("", true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // The new version tip shows only when the latest version code from AppSettings is greater
        // than the value from a_2.c(); equal or lower hides it.
        newVersionTip.setVisibility(
                AppSettings.getLatestVersionCode() > com.renvozo.library.util.a.a_2.c() ? View.VISIBLE : View.GONE);

        updateFeedbackTip();

        // Runs on every resume so a country code or language changed while the screen was hidden
        // shows on return.
        updateCountryText();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flag is cleared before posting so later focus changes do not post the guide again;
        // the popup appears 400 ms later, anchored to beauty_setting_ic.
        if (AppSettings.shouldShowBeautyGuide()) {
            AppSettings.setShowBeautyGuide(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new TipDialog.GuidePopupBuilder(UCenterActivity.this).setLayout(
                            R.layout.setting_beauty_setting_guide_popup)
                            .setStyle(1)
                            .setWidth(-1)
                            .build().showAt(findViewById(R.id.beauty_setting_ic));
                }
            }, 400L);
        }
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(eventSubscriber);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Dialogs owned by the header presenter are dismissed as the activity goes away.
        settingPresenter.dismissDialogs();
    }

    /**
     * The logged-in branch needs both non-simple mode and a valid session; otherwise the header
     * shows the logged-out state and stored login info is cleared. With a user present it may run
     * a birthday check and shows the account prompt once.
     */
    private void refreshUserInfo() {
        if (!FeatureSwitch.isSimpleMode() && AccountManager.isSessionValid()) {
            AccountUser accountUser = AccountManager.getAccountUser();
            settingPresenter.showUser(accountUser);
            if (accountUser != null) {
                // Validation runs when age checks are on for all, or the user's country, mapped
                // through CategoryUtil.getValue, is an age-check country; of the callbacks only
                // onInvalid acts, showing the presenter's validate dialog.
                boolean needValidateBirthday = FeatureSwitch.isAgeCheckCountry(
                        CategoryUtil.getValue(accountUser.getCountry_id()));
                if (FeatureSwitch.isAgeCheckEnabled() || needValidateBirthday) {
                    new BirthdayPicker(this)
                            .validate(accountUser.getBirthday(),
                                    new BirthdayPicker.BirthdayValidatorCallback() {
                                        @Override
                                        public void onVerified() {

                                        }

                                        @Override
                                        public void onValid(Date date) {

                                        }

                                        @Override
                                        public void onVerifyRequested() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onInvalid() {
                                            if (settingPresenter != null) {
                                                settingPresenter.showValidateDialog();
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                }
                // The prompt built via k.a_2 is shown only while AccountPrompt reports it unseen,
                // and is marked right after show(), so it appears once; its callback opens
                // UserInformationActivity.
                if (!AccountPrompt.hasShown()) {
                    new k.a_2(this).a(new k.b_2() {
                        @Override
                        public void a() {
                            openUserInformation();
                        }
                    }).a().show();
                    AccountPrompt.markShown();
                }
            }
        } else {
            settingPresenter.updateLoginState();
            AccountManager.clearLoginInfo();
        }
    }

    /**
     * A non-empty list sets the history flag; a null or empty list leaves it untouched. needsCheck
     * is cleared after any loaded result but not on error, so a failed request is tried again the
     * next time initViews runs with a valid session. Both loaded cases refresh the cosmetic bag
     * row.
     */
    private void checkCosmeticHistory() {
        new CosmeticHistoryPresenter().loadHistory(new CosmeticHistoryPresenter.HistoryCallback() {
            @Override
            public void onHistoryLoaded(@Nullable List<CosmeticHistoryDataBean> dataBeanList) {
                if (!ListUtils.isEmpty(dataBeanList)) {
                    CosmeticBagFlags.setHasHistory(true);
                }
                CosmeticBagState.getInstance().setNeedsCheck(false);
                updateCosmeticBagVisibility();
            }

            @Override
            public void onHistoryError(@Nullable String reason) {
            }
        });
    }

    private void updateSkinInstrumentVisibility() {
        if (skinInstrumentLayout == null) {
            return;
        }
        // Hidden when extra features are off or the device is below API level 18; the null check
        // at the top returns early if the row isn't bound yet, and the PlaceholderOne handler can
        // run this again later.
        if (!FeatureSwitch.isExtraFeatureEnabled() || Build.VERSION.SDK_INT < 18) {
            skinInstrumentLayout.setVisibility(View.GONE);
        } else {
            skinInstrumentLayout.setVisibility(View.VISIBLE);
            skinInstrumentLayout.setOnClickListener(this);
        }
    }

    private void updateAssistantVisibility() {
        // assistant item controlled by the feature switch
        int visibility = FeatureSwitch.isExtraFeatureEnabled() ? View.VISIBLE : View.GONE;
        findViewById(R.id.setting_assistant_layout).setVisibility(visibility);
        // The facial space view shares the assistant row's visibility.
        findViewById(R.id.setting_main_facial_space).setVisibility(visibility);
    }

    /**
     * The wallet row appears only when extra features are on, the region code check passes and
     * DeviceUtil reports the wallet as supported; any failed condition hides it.
     */
    private void updateWalletVisibility() {
        if (walletLayout == null) {
            return;
        }

        String lang = LanguageUtils.getRegionCode();
        if (FeatureSwitch.isExtraFeatureEnabled() && lang.toLowerCase().equals("") &&
                !DeviceUtil.isWalletUnsupported()) {
            walletLayout.setVisibility(View.VISIBLE);
        } else {
            walletLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs all three of extra features, a stored history flag and a valid session; it re-runs
     * after history loads, on account change and on PlaceholderOne, so the row follows each input.
     */
    private void updateCosmeticBagVisibility() {
        if (FeatureSwitch.isExtraFeatureEnabled() && CosmeticBagFlags.hasHistory()
                && AccountManager.isSessionValid()) {
            cosmeticBagLayout.setVisibility(View.VISIBLE);
        } else {
            cosmeticBagLayout.setVisibility(View.GONE);
        }
    }

    public class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(com.renvozo.library.account.d.i event) {
            settingPresenter.resetScroll();
            settingPresenter.updateLoginState();
            AppSettings.setUserData(null);
            AppModuleBridge.unbindPush();
            AccountManager.clearLoginInfo();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassMatcher actionDetail) {
            finish();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LoginEvent event) {
            if (event == null) {
                return;
            }
            if (event.getUser() == null) {
                return;
            }

            settingPresenter.resetScroll();
            if (pendingWalletLogin) {
                openWallet();
                pendingWalletLogin = false;
            } else if (pendingSkinInstrument) {
                openSkinInstrument();
                pendingSkinInstrument = false;
            }
            refreshUserInfo();
            // Called on each login without the needsCheck test, so the logged-in account's history
            // is always fetched.
            checkCosmeticHistory();
            long pushId = AccountUtil.getUidLong();
            AppModuleBridge.registerPush(BaseApplication.getApplication(), pushId);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(AccountChangeEvent event) {
            settingPresenter.resetScroll();
            settingPresenter.updateLoginState();
            CosmeticBagFlags.setHasHistory(false);
            CosmeticBagState.getInstance().setNeedsCheck(true);
            updateCosmeticBagVisibility();
            AppSettings.setUserData(null);
            AppModuleBridge.unbindPush();
            AssistantBridge.clearAssistantData();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(PlaceholderOne actionDetail) {
            updateAssistantVisibility();
            updateWalletVisibility();
            updateCosmeticBagVisibility();
            updateSkinInstrumentVisibility();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagHolder event) {
            if (event == null) {
                return;
            }
            if (event.getFlag()) {
                environmentLayout.setVisibility(View.VISIBLE);
                boolean currentIsPreview = EnvironmentStore.isPreEnvironment();
                if (currentIsPreview) {
                    environmentSwitch.setChecked(false);
                } else {
                    environmentSwitch.setChecked(true);
                }
            } else {
                environmentLayout.setVisibility(View.GONE);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(PlaceholderThree actionDetail) {
            updateFeedbackTip();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(TextPair event) {
            if(event == null) {
                return;
            }

            settingPresenter.loadAvatar(event.getFirst());
            settingPresenter.setAccountName(event.getSecond());
        }
    }
}
