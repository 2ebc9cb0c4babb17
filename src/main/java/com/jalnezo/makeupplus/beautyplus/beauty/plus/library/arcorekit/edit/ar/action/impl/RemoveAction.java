/*
 * Takes its given items out of the shared list during collect and destroys their native objects on
 * apply.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl;

import android.support.annotation.NonNull;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

import java.util.List;

public class RemoveAction extends BaseAction {
    public RemoveAction(List<ARPlistDataBase> plistDataList) {
        super(plistDataList);
    }

    @Override
    public void apply(@NonNull ARKernelInterfaceJNI interfaceJNI) {
        if (isEmpty()) {
            return;
        }

        for (ARPlistDataBase plistData : getPlistDataList()) {
            deleteNativePlistData(interfaceJNI, plistData);
        }
    }

    @Override
    public void collect(List<ARPlistDataBase> plistDataList) {
        if (isEmpty()) { return;}

        List<ARPlistDataBase> plistDataTemp = getPlistDataList();
        // removeAll drops every equal entry, so an item listed twice in the shared list is removed
        // entirely.
        plistDataList.removeAll(plistDataTemp);

        for (ARPlistDataBase plistData : plistDataTemp) {
            // Enabling them lets apply delete them, unless a later collect, such as an apply
            // action adding them back, disables them first.
            plistData.setEnabled(true);
        }
    }
}
