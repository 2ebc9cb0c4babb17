// Stand-in for the maker's custom-data SDK: hardware-record switch and device data kept in SharedPreferences.
package com.obtelio.customdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDataManager {
    public interface DataListener {
        void onDataParsed(String data);
    }

    private static final CustomDataManager INSTANCE = new CustomDataManager();
    private boolean enabled;
    private long refreshInterval;
    private DataListener listener;
    private SharedPreferences prefs;

    public static CustomDataManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRefreshInterval(long millis) {
        refreshInterval = millis;
    }

    public void setDataListener(DataListener listener) {
        this.listener = listener;
    }

    public boolean isSwitchHardwareRecord() {
        return prefs != null ? prefs.getBoolean("switch_hardware_record", false) : enabled;
    }

    public void requestCustomData(int type, boolean enable, Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("custom_data", Context.MODE_PRIVATE);
        boolean on = enabled && enable;
        prefs.edit().putBoolean("switch_hardware_record", on).apply();
        long now = System.currentTimeMillis();
        if (!on || now - prefs.getLong("time_" + type, 0) < refreshInterval) {
            return;
        }
        String data;
        try {
            data = new JSONObject().put("manufacturer", Build.MANUFACTURER).put("model", Build.MODEL)
                    .put("hardware", Build.HARDWARE).put("sdk_int", Build.VERSION.SDK_INT).toString();
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putLong("time_" + type, now).putString("data_" + type, data).apply();
        if (listener != null) {
            listener.onDataParsed(data);
        }
    }
}
