/*
 * Declares the callback for AR data loading: start and end notifications, plus the loaded list
 * with a flag marking whether it is local data.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

import java.util.List;

public interface ArDataHost {
    interface ArDataCallback {
        void onArDataStart();

        void onArDataEnd();

        void onArDataLoaded(List<ARPlistDataBase> data, boolean isLocalData);
    }
}
