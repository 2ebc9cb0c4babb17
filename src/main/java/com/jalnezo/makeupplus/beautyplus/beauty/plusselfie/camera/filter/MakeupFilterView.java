/*
 * Host callbacks from MakeupFilterFragment: load start and finish, and each filter applied,
 * whether clicked or restored after a load.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.filter;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;

public interface MakeupFilterView {
    void onLoadStart();
    void onLoadFinish();
    void onFilterSelected(@NonNull MakeupFilter filter);
}
