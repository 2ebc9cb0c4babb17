/*
 * Checks and stores the state of an activation pass and reloads app modules after a successful
 * check. hasValidLicense reads the stored test flag and expiration. verifyLicense sends the pass
 * to the service, then uses the JSON reply to update EnvironmentStore, post FlagHolder events and
 * call the callback. An accepted, unexpired normal pass stores its code and expiration and then
 * calls reloadModules. That method resets editor and material state on a pool thread and posts
 * ModulesReloadedEvent.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.license;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.MaterialPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.StartupDataLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.EnvironmentStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.FlagHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ModulesReloadedEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.HttpDownloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonResponseCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part.LocalPartParseFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.settings.EditorSettings;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

public class LicenseManager {
    private LicenseManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final LicenseManager INSTANCE = new LicenseManager();
    }

    public static LicenseManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Expiration is in seconds since the epoch, and 0 means no expiry. Example: with the clock at
     * 1000 s, an expiration of 999 is expired and 1000 is not.
     */
    public static boolean isExpired(long expiration) {
        long ct = System.currentTimeMillis() / 1000L;
        return expiration != 0 && ct > expiration;
    }

    /**
     * A negative expiration, as stored after a rejection or expiry, is invalid; zero never
     * expires; a positive value is a deadline. An enabled test pass overrides all three.
     */
    public static boolean hasValidLicense() {
        if (EnvironmentStore.isTestPassEnabled()) {
            return true;
        }
        long expiration = EnvironmentStore.getExpiration();
        if (expiration < 0) {
            return false;
        }
        if (expiration == 0) {
            return true;
        }
        return !isExpired(expiration);
    }

    public void verifyLicense(final String pass, final boolean silent, final LicenseCallback callback) {
        String host;
        if (AppConfig.isTestEnvironment()) {
            host = NetRequest.resolve("https://api-test.service.example/pre");
        } else {
            host = NetRequest.resolve("https://api.service.example/pre");
        }
        // A pass starting with mttest: is a test pass: success only enables the test flag, and
        // rejection leaves the stored state untouched.
        final boolean isTestLicense = pass.startsWith("mttest:");
        HashMap<String, String> paramMap = new HashMap<>(8);
        // the prefix only marks the kind of pass and is not sent
        final String passCode = pass.replace(pass.startsWith("mtsecret:") ? "mtsecret:" : "mttest:", "");
        // Example: mtsecret:abc is sent as abc. String.replace removes every occurrence, so a pass
        // without mtsecret: has any mttest: substring stripped.
        paramMap.put("pass", passCode);
        // The reply arrives through onResponse, which hands it to handleResponse; onFailure
        // reports only onFail.
        HttpDownloader.getInstance().sendRequest(host, paramMap, null, new JsonResponseCallback() {
            @Override
            public void onResponse(int requestCode, Object headers) {
                // The second argument is cast to String and parsed as the reply body.
                handleResponse(requestCode, (String) headers);
            }

            @Override
            public void onFailure(int requestCode, String s, String responseBody) {
                super.onFailure(requestCode, s, responseBody);
                if (callback != null) {
                    callback.onFail();
                }
            }

            public void handleResponse(int statusCode, String response) {
                super.onResponse(statusCode, response);
                // Only HTTP 200 with a non-empty body is parsed; any other status or an empty body
                // falls to onFail at the end.
                if (statusCode == 200) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            int code = responseJson.getInt("code");
                            String msg = responseJson.getString("msg");
                            // A nonzero code is a rejection. Codes -1 and -2 also clear a normal
                            // pass's stored state, and a non-empty msg goes to onError before
                            // onFail.
                            if (code != 0) {
                                if (code == -1 || code == -2) {
                                    if (!isTestLicense) {
                                        Debug.c("lic_", "code===" + code);

                                        EnvironmentStore.setPassActivated(false);
                                        EnvironmentStore.setExpiration(-1L);
                                        EnvironmentStore.setPassCode("");
                                    }
                                }
                                if (!TextUtils.isEmpty(msg)) {
                                    if (callback != null) {
                                        callback.onError(msg);
                                    }
                                }
                                if (callback != null) {
                                    callback.onFail();
                                }
                                return;
                            }
                            // A test pass succeeds without storing the code or expiration, without
                            // calling onSuccess and without reloading modules.
                            if (isTestLicense) {
                                EnvironmentStore.setTestPassEnabled(true);
                                return;
                            }
                            EnvironmentStore.setPassCode(passCode);

                            JSONObject dataJson = responseJson.getJSONObject("data");
                            long expiration = dataJson.getLong("expiration");
                            // A returned expiration already in the past is treated like a
                            // rejection and broadcast as FlagHolder(false).
                            if (isExpired(expiration)) {
                                EnvironmentStore.setPassActivated(false);
                                EnvironmentStore.setExpiration(-1L);
                                EnvironmentStore.setPassCode("");

                                EventBus.getDefault().post(new FlagHolder(false));

                                if (callback != null) {
                                    callback.onFail();
                                }
                                return;
                            }
                            EnvironmentStore.setExpiration(expiration);

                            // In silent mode the expiration is refreshed but the activation flag
                            // and the FlagHolder(true) event are skipped; onSuccess and the module
                            // reload still run.
                            if (!silent) {
                                EnvironmentStore.setPassActivated(true);
                                EventBus.getDefault().post(new FlagHolder(true));
                            }

                            if (callback != null) {
                                callback.onSuccess();
                            }
                            LicenseManager.getInstance().reloadModules();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail();
                            }
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Runs on a pool thread, so callers, including the network callback, return at once, and
     * listeners and EventBus subscribers are notified from that thread. Parsed local parts are
     * marked unparsed before listeners are notified and materials are prepared again, and
     * ModulesReloadedEvent is posted last.
     */
    public void reloadModules() {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                EditorSettings.setEditorMode(0);
                StartupDataLoader.requestOnlineModel();
                MaterialPreloader preloader = new MaterialPreloader();
                LocalPartParseFlag.setLocalPartParsed(false);
                MaterialManager.getInstance().notifyListeners();
                preloader.prepareMaterials(false);

                SeniorMakeupBridge.loadMaterialCourseAdData();
                EventBus.getDefault().post(new ModulesReloadedEvent());
            }
        });
    }

    /**
     * For a rejection with a message, onError is called first and onFail right after, so
     * implementers receive both.
     */
    public interface LicenseCallback {
        public void onSuccess();

        public void onError(String errorMsg);

        public void onFail();
    }
}
