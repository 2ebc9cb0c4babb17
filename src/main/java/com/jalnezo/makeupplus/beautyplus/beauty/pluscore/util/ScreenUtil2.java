/*
 * Reads the screen size in pixels from the context's display metrics, the wifi hardware address
 * from the network interfaces, and the SIM serial through TelephonyManager. Each identifier read
 * falls back to a default instead of throwing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.renvozo.library.application.BaseApplication;

import java.net.NetworkInterface;
import java.util.Collections;

/** Screen size and device identifiers. */
public class ScreenUtil2 {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(View view) {
        return getScreenHeight(view.getContext());
    }

    /** The wifi MAC address ("aa:bb:..."), or "" when unknown. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 counts. Other interfaces, and ones without a
                // hardware address, are skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    // Negative bytes print as two hex digits, for example -1 as "ff". The last
                    // colon is cut off below.
                    sb.append(String.format("%02x:", b));
                }
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The SIM serial number, or def when it cannot be read. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIccid(Context context, String def) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iccid = tm == null ? null : tm.getSimSerialNumber();
            return iccid == null ? def : iccid;
        } catch (Exception e) {
            // A missing permission raises SecurityException, which also ends here.
            return def;
        }
    }
}
