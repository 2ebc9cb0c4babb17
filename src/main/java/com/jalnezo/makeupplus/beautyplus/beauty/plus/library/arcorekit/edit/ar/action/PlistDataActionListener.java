/*
 * Contract for edit actions: collect folds an action's effect into a shared list of plist data,
 * while apply and remove run the action against the native kernel interface.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action;

import android.support.annotation.NonNull;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

import java.util.List;

/**
 * PlistDataAction接口, 可以收集ARPlistDataBase, 也可以执行具体的AR操作
 *
 */

public interface PlistDataActionListener {
    /**
     * 收集ARPlistDataBase
     *
     * @param plistDataList
     */
    void collect(List<ARPlistDataBase> plistDataList);

    /**
     * Adds the reverse native step; the apply and reset actions implement it.
     */
    interface NativeRemovable extends NativeApplicable {
        void remove(@NonNull ARKernelInterfaceJNI interfaceJNI);
    }

    interface NativeApplicable {
        void apply(@NonNull ARKernelInterfaceJNI interfaceJNI);
    }
}
