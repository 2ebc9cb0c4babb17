/*
 * Adds its items to the shared list during collect and marks them disabled, runs each item's
 * native apply step on apply, and loads native objects for its items on remove. The kernel
 * argument to apply is not used, because each item carries its own native interface.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl;

import android.support.annotation.NonNull;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.PlistDataActionListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

import java.util.List;

/**
 * 应用ARPlistDataAction
 *
 */
public class ApplyAction extends BaseAction implements PlistDataActionListener.NativeRemovable {
    public ApplyAction(List<ARPlistDataBase> plistDataList) {
        super(plistDataList);
    }

    @Override
    public void remove(@NonNull ARKernelInterfaceJNI interfaceJNI) {
        if (isEmpty()) {
            return;
        }
        // Each item is loaded on its own; items already attached are skipped, and the boolean
        // result is ignored.
        for (ARPlistDataBase plistData : getPlistDataList()) {
            loadPlistData(interfaceJNI, plistData);
        }
    }

    @Override
    public void apply(@NonNull ARKernelInterfaceJNI interfaceJNI) {
        if (isEmpty()) {
            return;
        }
        // Items that were never loaded or were deleted have no native interface and are skipped
        // with a debug log.
        for (ARPlistDataBase plistData : getPlistDataList()) {
            applyPlistData(plistData);
        }
    }

    @Override
    public void collect(List<ARPlistDataBase> plistDataList) {
        if (isEmpty()) {
            return;
        }
        List<ARPlistDataBase> temp = getPlistDataList();
        plistDataList.addAll(temp);
        for (ARPlistDataBase plistData : temp) {
            // Until another collect enables them again, deleteNativePlistData skips these items,
            // so they keep their native objects.
            plistData.setEnabled(false);
        }
    }
}
