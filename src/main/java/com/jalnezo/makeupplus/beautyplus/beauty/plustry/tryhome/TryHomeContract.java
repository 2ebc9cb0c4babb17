/*
 * Declares the three callbacks a try-on home view receives: a load failure, a cached result, and
 * freshly loaded data.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean.TryMakeupMainBean;

public interface TryHomeContract {

    interface View2 {
        void onLoadFailed();

        void onCacheLoaded(TryMakeupMainBean bean);

        void onDataLoaded(@NonNull TryMakeupMainBean bean);
    }
}
