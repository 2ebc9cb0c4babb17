/*
 * Deletes every collected item like DeleteAction, then empties the shared list so collect calls
 * that follow see no items.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

import java.util.List;

public class ClearAction extends DeleteAction {
    @Override
    public void collect(List<ARPlistDataBase> plistDataList) {
        super.collect(plistDataList);
        plistDataList.clear();
    }
}
