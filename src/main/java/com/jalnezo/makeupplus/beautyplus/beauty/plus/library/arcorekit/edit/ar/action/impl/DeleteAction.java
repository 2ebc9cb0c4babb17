/*
 * Takes over the whole shared list during collect and, on apply, destroys the native object of
 * each item that is still enabled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl;

import android.support.annotation.NonNull;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteAction extends BaseAction {
    public DeleteAction() {
        super(null);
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
        // With an empty list nothing is stored and the action keeps its previous list.
        if (CollectionUtils.isEmpty(plistDataList)) {
            return;
        }

        // 管理传入的全部ARPlistData数据，执行时会销毁native对象
        ArrayList<ARPlistDataBase> plistDataTemp = new ArrayList<>(plistDataList);
        // The copy stays fixed even if later actions change the shared list.
        setPlistDataList(plistDataTemp);
        for (ARPlistDataBase plistData : plistDataTemp) {
            // Enabling marks the items for deletion when apply runs.
            plistData.setEnabled(true);
        }
    }
}
