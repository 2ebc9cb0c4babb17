/*
 * Keeps at most one layer per AR data type, keyed by the type that each layer reports.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.store;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;

import java.util.HashMap;

public class LayerRegistry {

    private HashMap<ARPlistDataType, ARPlistDataBase> layers;

    public LayerRegistry() {
        // Sized to the number of types, which is the most entries the map can hold.
        layers = new HashMap<>(ARPlistDataType.values().length);
    }

    @Nullable
    public ARPlistDataBase remove(@NonNull ARPlistDataType noneType) {
        return layers.remove(noneType);
    }

    public void add(@NonNull ARPlistDataBase layer) {
        ARPlistDataType plistDataType = layer.getPlistDataType();
        // Adding a second layer of the same type replaces the first one.
        layers.put(plistDataType, layer);
    }

    @Nullable
    public ARPlistDataBase get(@NonNull ARPlistDataType plistDataType) {
        return layers.get(plistDataType);
    }
}
