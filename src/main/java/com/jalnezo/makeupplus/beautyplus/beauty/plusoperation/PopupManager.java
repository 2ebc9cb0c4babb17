/*
 * A process-wide holder filled by addPopup and setAppPopup and drained by takePopup. Every method
 * is synchronized on the one instance, so filling and taking from different threads see each
 * other's changes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusoperation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Popups waiting to be shown: page popups by the page they open on, and at most one app popup,
 * which opens on the home page.
 */
public class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();
    private final List<PopupData> popups = new ArrayList<>();
    private PopupData appPopup;

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addPopup(PopupData data) {
        popups.add(data);
    }

    public synchronized PopupData getAppPopup() {
        return appPopup;
    }

    public synchronized void setAppPopup(PopupData data) {
        appPopup = data;
    }

    /** Removes and returns the first popup for the page; the home page falls back to the app popup. */
    public synchronized PopupData takePopup(String page, boolean isHome) {
        // Page popups win over the app popup. With popup A opening on Home queued and an app popup
        // set, the first home call returns A, the second returns the app popup and the third
        // returns null. TextUtils.equals also matches a null page to a null openClass.
        for (Iterator<PopupData> it = popups.iterator(); it.hasNext(); ) {
            PopupData data = it.next();
            if (TextUtils.equals(page, data.openClass)) {
                it.remove();
                return data;
            }
        }
        PopupData data = isHome ? appPopup : null;
        if (data != null) {
            appPopup = null;
        }
        return data;
    }
}
