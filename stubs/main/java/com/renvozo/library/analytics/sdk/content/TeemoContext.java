// Stand-in for the maker's analytics SDK state: context, privacy, switches, sensitive-data handling, storage and gid.
package com.renvozo.library.analytics.sdk.content;

import android.content.Context;

import com.renvozo.library.analytics.sdk.storage.Persistence;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All callers share one instance, and getGid() depends on the store that init() creates. Before
 * init() it returns an empty string; after init() it returns a random UUID without dashes, saved
 * on first use. isInGDPR() matches the locale's two-letter country against the list. Every privacy
 * check ignores the control it is given and returns the flag passed to init().
 */
public class TeemoContext {
    /** Countries where the GDPR applies (EU and EEA, plus GB). */
    private static final String GDPR = "AT,BE,BG,HR,CY,CZ,DK,EE,FI,FR,DE,GR,HU,IE,IT,LV,LT,LU,MT,NL,PL,PT,RO,SK,SI,ES,SE,IS,LI,NO,GB";
    private static final TeemoContext INSTANCE = new TeemoContext();

    private Context context;
    private boolean testEnvironment;
    private boolean privacyOn;
    private Persistence storage;
    private final Set<Switcher> switches = EnumSet.allOf(Switcher.class);
    private final Map<SensitiveData, SensitiveDataControl> sensitive = new EnumMap<>(SensitiveData.class);
    private final CloudControlCenter cloud = new CloudControlCenter();

    public static TeemoContext instance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, boolean testEnvironment, boolean privacyOn) {
        this.context = context.getApplicationContext();
        this.testEnvironment = testEnvironment;
        this.privacyOn = privacyOn;
        this.storage = new Persistence(this.context);
    }

    public Context getContext() {
        return context;
    }

    public boolean isTestEnvironment() {
        return testEnvironment;
    }

    public boolean isInGDPR() {
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        return country.length() == 2 && GDPR.contains(country);
    }

    public boolean isPrivacyControllOn(PrivacyControl control) {
        return privacyOn;
    }

    public boolean isSwitchOn(Switcher switcher) {
        return switches.contains(switcher);
    }

    public void setSwitchOn(Switcher switcher, boolean on) {
        if (on) {
            switches.add(switcher);
        } else {
            switches.remove(switcher);
        }
    }

    public SensitiveDataControl getSensitiveDataControl(SensitiveData data) {
        SensitiveDataControl c = sensitive.get(data);
        return c == null ? SensitiveDataControl.NONE : c;
    }

    public void setSensitiveDataControl(SensitiveData data, SensitiveDataControl control) {
        sensitive.put(data, control);
    }

    public CloudControlCenter getCloudControlCenter() {
        return cloud;
    }

    public Persistence getStorageManager() {
        return storage;
    }

    /** Local device id of the analytics store, made once after init; empty before. */
    public synchronized String getGid() {
        if (storage == null) {
            return "";
        }
        String gid = storage.getString(Persistence.GID);
        if (gid == null) {
            gid = UUID.randomUUID().toString().replace("-", "");
            storage.putString(Persistence.GID, gid);
        }
        return gid;
    }

    /** Settings delivered by the cloud; nothing is delivered to this stand-in, so the lists stay unset. */
    public static class CloudControlCenter {
        private String[] appList;

        public String[] getAppList() {
            return appList;
        }
    }
}
