/*
 * Holds a package-private listener with start and finish hooks and a callback taking a list of
 * ARPlistDataBase and a success flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

import java.util.List;

class PlistLoadCallbackHolder{
    interface PlistLoadListener{
        void onLoadStart();
        void onLoadFinish();
        void onPlistLoaded(List<ARPlistDataBase> plistDataList, boolean success);
    }
}
