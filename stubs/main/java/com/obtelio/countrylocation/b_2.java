// Stand-in for the maker's country localizer: SIM country, last GPS fix, then the default locale; no IP lookup.
package com.obtelio.countrylocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class b_2 {
    private final Context context;
    private final d config;
    private final Localizer.Type[] types;
    private c_2 listener;

    public b_2(Context context, d config, Localizer.Type... types) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.types = types;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void a() {
        final Handler main = new Handler(Looper.getMainLooper());
        final AtomicBoolean reported = new AtomicBoolean();
        main.postDelayed(() -> {
            if (reported.compareAndSet(false, true) && listener != null) {
                listener.b();
            }
        }, config.timeout);
        new Thread(() -> {
            final Location location = lastLocation();
            main.post(() -> {
                if (listener != null && location != null) {
                    listener.a(location.getLongitude(), location.getLatitude());
                }
                if (reported.compareAndSet(false, true) && listener != null) {
                    report();
                }
            });
        }).start();
    }

    private void report() {
        for (Localizer.Type type : types) {
            String code = null;
            String content = null;
            if (type == Localizer.Type.SIM) {
                code = com.obtelio.countrylocation.a.b_2.e(context);
                content = code;
            } else if (type == Localizer.Type.TIMEZONE) {
                code = Locale.getDefault().getCountry();
                content = TimeZone.getDefault().getID();
            }
            if (!TextUtils.isEmpty(code)) {
                code = code.toUpperCase(Locale.US);
                String country = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
                listener.a(type, content, new LocationBean(0, "", "", code, "", country, ""));
                return;
            }
        }
        listener.a();
    }

    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        boolean gps = false;
        for (Localizer.Type type : types) {
            gps |= type == Localizer.Type.GPS;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!gps || lm == null) {
            return null;
        }
        try {
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }
}
