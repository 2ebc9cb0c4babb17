// Stand-in for the maker's custom-data SDK: asks the app's server, with the device's make and model, for
// its custom data of a type (type 2 carries the hardware-record switch) and keeps the answer in SharedPreferences.
package com.obtelio.customdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CustomDataManager {
    public interface DataListener {
        void onDataParsed(String data);
    }

    private static final CustomDataManager INSTANCE = new CustomDataManager();
    private final OkHttpClient client = new OkHttpClient();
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

    /** The server's last answer; off until one has come. */
    public boolean isSwitchHardwareRecord() {
        return prefs != null && prefs.getBoolean("switch_hardware_record", false);
    }

    public void requestCustomData(final int type, boolean enable, Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("custom_data", Context.MODE_PRIVATE);
        if (!enabled || !enable) {
            prefs.edit().putBoolean("switch_hardware_record", false).apply();
            return;
        }
        final long now = System.currentTimeMillis();
        if (now - prefs.getLong("time_" + type, 0) < refreshInterval) {
            return;
        }
        // The server the app's setting names (AppServer sets "makeup.server" to this machine).
        String server = System.getProperty("makeup.server", "https://api.customdata.example");
        String url = Uri.parse(server + "/customdata").buildUpon().appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("manufacturer", Build.MANUFACTURER).appendQueryParameter("model", Build.MODEL)
                .appendQueryParameter("sdk_int", String.valueOf(Build.VERSION.SDK_INT)).build().toString();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                boolean on;
                try {
                    on = response.isSuccessful() && new JSONObject(data).optInt("switch_hardware_record") == 1;
                } catch (JSONException e) {
                    return;
                }
                prefs.edit().putBoolean("switch_hardware_record", on).putLong("time_" + type, now)
                        .putString("data_" + type, data).apply();
                if (listener != null) {
                    listener.onDataParsed(data);
                }
            }
        });
    }
}
