/*
 * Snapshots the whole shared list during collect without changing it, and marks those items
 * disabled so deletes skip them unless a later collect enables them again. Apply then runs the
 * native apply step on the snapshot, and remove loads native objects for it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl;

import android.support.annotation.NonNull;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.PlistDataActionListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

import java.util.ArrayList;
import java.util.List;

public class ResetAction extends BaseAction implements PlistDataActionListener.NativeRemovable {
    public ResetAction() {
        super(null);
    }

    @Override
    public void apply(@NonNull ARKernelInterfaceJNI interfaceJNI) {
        if (isEmpty()) {
            return;
        }
        for (ARPlistDataBase plistData : getPlistDataList()) {
            applyPlistData(plistData);
        }
    }

    @Override
    public void collect(List<ARPlistDataBase> aRScenePlistDataList) {
        // There is no empty check here: an empty list still replaces any earlier snapshot.
        ArrayList<ARPlistDataBase> aRScenePlistDataListTemp = new ArrayList<>(aRScenePlistDataList);
        setPlistDataList(aRScenePlistDataListTemp);
        for (ARPlistDataBase aRScenePlistData : aRScenePlistDataListTemp) {
            aRScenePlistData.setEnabled(false);
        }
    }

    @Override
    public void remove(@NonNull ARKernelInterfaceJNI interfaceJNI) {
        if (isEmpty()) {
            return;
        }
        for (ARPlistDataBase plistData : getPlistDataList()) {
            // Items already attached are skipped by the load, so only detached items get a new
            // native object.
            loadPlistData(interfaceJNI, plistData);
        }
    }
}
