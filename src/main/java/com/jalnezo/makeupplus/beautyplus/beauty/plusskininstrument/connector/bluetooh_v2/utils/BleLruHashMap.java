/*
 * Keeps a map to a fixed size and evicts the least recently accessed entry first. The map runs in
 * access order, so a read moves that entry to the end. After each insertion, once the size is over
 * the limit, the eldest entry is removed, and it is released first if it is a BleConnectTask.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.utils;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.connect.BleConnectTask;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BleLruHashMap<K,V> extends LinkedHashMap<K,V> {

    private final int MAX_SIZE;
    public BleLruHashMap(int maxSize) {
        // Capacity is maxSize/0.75 rounded up, plus one; for example, 7 gives 11, so the table
        // need not grow before eviction starts.
        super((int)Math.ceil(maxSize/0.75)+1, 0.75f, true);
        MAX_SIZE = maxSize;
    }

    @Override protected boolean removeEldestEntry(Map.Entry eldest) {
        if (size() > MAX_SIZE && eldest.getValue() instanceof BleConnectTask)
            ((BleConnectTask) eldest.getValue()).release();
        return size() > MAX_SIZE;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        Set set = this.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {

            Map.Entry<K,V> me = (Map.Entry<K,V>) it.next();
            // Each entry prints as key:value followed by a space; an empty map gives an empty
            // string.
            sb.append(String.format("%s:%s ",me.getKey(),me.getValue()));
        }
        return sb.toString();
    }
}
