// Stand-in for the maker's SIM helper: reads the SIM's country and serial from TelephonyManager.
package com.obtelio.countrylocation.a;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class b_2 {
    /** The SIM's ISO country code in upper case, or null when there is no SIM. */
    public static String e(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        String iso = tm.getSimCountryIso();
        return TextUtils.isEmpty(iso) ? null : iso.toUpperCase(Locale.US);
    }

    /** The SIM serial (ICCID), or null when there is none or it may not be read. */
    public static String d(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }
}
