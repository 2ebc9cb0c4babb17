// Stand-in for the maker's plist reader: a plist dict or array, in file order.
package com.renvozo.core.parse;

import java.util.ArrayList;
import java.util.List;

public class MteDict {
    private final List<String> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    void put(String key, Object value) {
        keys.add(key);
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    /** The value at position index: a String, Integer, Double, Boolean or MteDict. */
    public Object objectForIndex(int index) {
        return values.get(index);
    }

    private Object valueForKey(String key) {
        int i = keys.indexOf(key);
        return i < 0 ? null : values.get(i);
    }

    public String stringValueForKey(String key) {
        Object value = valueForKey(key);
        return value == null ? null : value.toString();
    }

    public int intValueForKey(String key) {
        Object value = valueForKey(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
