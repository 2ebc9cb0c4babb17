/*
 * Exports a handful of settings-screen actions as static methods: applying a country, checking and
 * reloading license-backed modules, parsing the model album list, and opening the feedback and
 * update-check screens. gotoFeedback is the only method with logic of its own; it clears a pending
 * feedback push before opening the screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.stub;

import android.app.Activity;
import android.content.Intent;

import com.obtelio.modular.annotation.ExportedMethod;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.country.CountrySwitcher;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushNotifier;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.license.LicenseManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.FbActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper.FeedbackAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.update.CheckUdActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelAlbumBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.prefs.ModularPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.model.ModelAlbumParser;

import java.util.List;

public class TempModuleStub {
    @ExportedMethod
    public static void changeCountrySetting(Country country) {
        CountrySwitcher.applyCountry(country);
    }

    /**
     * getInstance runs first, and its result is discarded before the static hasValidLicense check
     * decides the answer.
     */
    @ExportedMethod
    public static boolean isShowPreEnviromentSetting() {
        LicenseManager.getInstance();
        return LicenseManager.hasValidLicense();
    }

    @ExportedMethod
    public static void changeEnviromentAction() {
        LicenseManager.getInstance().reloadModules();
    }

    @ExportedMethod
    public static List<ModelAlbumBean> parseModelXml() {
        return ModelAlbumParser.parseModelXml();
    }

    @ExportedMethod
    public static void gotoFeedback(Activity activity, String source) {
        // The notification is cancelled by the OPEN_FEEDBACK type and the flag is cleared only
        // while a feedback push is still pending. Entering feedback from any source therefore
        // dismisses that push, and later entries skip the cancel.
        if (ModularPrefs.isFeedbackPushPending()) {
            PushNotifier.getInstance().cancelNotify(PushProtocol.OPEN_FEEDBACK.getType());
            ModularPrefs.setFeedbackPushPending(false);
        }
        activity.startActivity(FbActivity.createIntent(activity, source));

        // Logged after startActivity, using the same source string that went into the feedback
        // intent.
        FeedbackAnalytics.logEnterClick(source);
    }

    @ExportedMethod
    public static void gotoCheckUpdate(Activity activity) {
        // Starts CheckUdActivity with a plain explicit intent and no extras.
        activity.startActivity(new Intent(activity, CheckUdActivity.class));
    }
}
