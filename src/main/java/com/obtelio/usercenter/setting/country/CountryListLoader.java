/*
 * Loads the country list on a background executor, sorts it by sort letter with "#" entries last,
 * and reports progress to one weakly held listener. Callers take the shared instance, set a
 * listener, then call load; the task runs onPreExecute, doInBackground and onPostExecute in that
 * order. The sorted list is stored in countries before onLoaded is called, so getCountries returns
 * it from then on. cancel resets state to IDLE and cancels the running task with interruption.
 */
package com.obtelio.usercenter.setting.country;

import android.os.AsyncTask;

import com.obtelio.usercenter.setting.country.util.CountryUtil;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CountryListLoader {

    /**
     * Created on the first getInstance call and reused after that, so every screen shares one
     * loaded list and one listener slot.
     */
    private static CountryListLoader sInstance;

    static final int IDLE = 0;
    static final int PREPARED = 1;
    static final int COMPLETE = 2;

    private int state = IDLE;

    ArrayList<Country> countries;
    /**
     * Held weakly so the loader does not keep the listener (for example an activity) alive; every
     * callback first checks that it is still present.
     */
    private WeakReference<LoaderListener> listenerRef;
    CountryLoadTask instance;

    private CountryListLoader() {
    }

    public static CountryListLoader getInstance() {
        if (sInstance == null) {
            sInstance = new CountryListLoader();
        }
        return sInstance;
    }

    /**
     * Replaces any earlier listener, because only one is kept; returns this so a load call can be
     * chained.
     */
    public CountryListLoader setListener(LoaderListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        return this;
    }

    /**
     * Stays null until the first load has reached onPostExecute.
     */
    public ArrayList<Country> getCountries() {
        return countries;
    }

    /**
     * 需要主动调用load，以触发后台线程的执行
     */
    public void load() {
        state = PREPARED;
        // A new task is made on each call because an AsyncTask instance can be executed only once.
        instance = new CountryLoadTask();
        instance.executeOnExecutor(ThreadPools.getExecutor());
    }

    /**
     * 取消正在执行的加载任务
     */
    public void cancel() {
        state = IDLE;
        // Cancelling with interruption means onPostExecute will not run for that task, so
        // countries and the listener are left as they were.
        if (instance != null && !instance.isCancelled()) {
            instance.cancel(true);
        }
    }

    class CountryLoadTask extends AsyncTask<Void, Void, ArrayList<Country>> {

        @Override
        protected void onPreExecute() {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onLoadStart();
            }
        }

        @Override
        protected ArrayList<Country> doInBackground(Void... params) {
            ArrayList<Country> temp = CountryUtil.getCountries(BaseApplication.getApplication());
            // Equal letters compare as 0, "#" always sorts after any other letter, and other
            // letters compare as strings; for example "B", "#", "A" become "A", "B", "#".
            Collections.sort(temp, new Comparator<Country>() {

                @Override
                public int compare(Country c1, Country c2) {
                    String n1 = c1.getSortLetters();
                    String n2 = c2.getSortLetters();
                    if (n1.equals(n2)) {
                        return 0;
                    } else if (n2.equals("#")) {
                        return -1;
                    } else if (n1.equals("#")) {
                        return 1;
                    } else {
                        return n1.compareTo(n2);
                    }
                }
            });

            // Called from the worker thread, before the result is handed to the main thread, so a
            // listener must not touch views here.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onLoadFinished();
            }

            return temp;
        }

        @Override
        protected void onPostExecute(ArrayList<Country> countries) {
            onCountriesLoaded(countries);
        }

        /**
         * The list is stored before the listener is told, so a listener that calls getCountries
         * sees the new data.
         */
        protected void onCountriesLoaded(ArrayList<Country> countries) {
            CountryListLoader.this.countries = countries;
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onLoaded(countries);
            }
            state = COMPLETE;
        }

    }

    interface LoaderListener {

        void onLoadStart();

        void onLoadFinished();

        void onLoaded(ArrayList<Country> countries);
    }
}
