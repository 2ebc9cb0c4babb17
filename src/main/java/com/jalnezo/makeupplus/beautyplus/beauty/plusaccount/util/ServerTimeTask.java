/*
 * Fetches the current time from a server's HTTP Date header on an AsyncTask worker thread and
 * hands it to a Callback. onStart runs before the request and onResult after it, both from
 * AsyncTask's pre- and post-execute steps.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

import android.os.AsyncTask;

import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

/**
 * 拉取服务器时间，最好在子线程中处理
 */

public class ServerTimeTask extends AsyncTask {

    Callback listener;

    public ServerTimeTask(Callback listener) {
        this.listener = listener;
    }

    protected Date fetchServerDate(String... params) {
        Date serverDate = null;
        try {
            URL url = new URL(NetRequest.resolve("https://api.data.example/iplookup"));
            URLConnection uc = url.openConnection();
            uc.connect();
            // getDate returns 0 when the response has no Date header, which gives the epoch. Any
            // exception leaves serverDate null, and that null is passed to onResult.
            long date = uc.getDate();
            serverDate = new Date(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverDate;
    }

    protected void deliverDate(Date result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(result);
        }
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return fetchServerDate();
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverDate((Date) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }


    public static interface Callback {
        void onStart();

        void onResult(Date date);
    }
}
