/*
 * Holds request parameters as two parallel lists of keys and string values in insertion order, and
 * renders them as a URL-encoded query string or as a map. Duplicate keys are kept: getValue
 * returns the first match, while toMap lets the last one win.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class UrlParams {
    private ArrayList<String> keys;
    private ArrayList<String> values;

    public UrlParams() {
        keys = new ArrayList();
        values = new ArrayList();
    }

    /**
     * Returns null both when the key is absent and when its stored value is null.
     */
    public String getValue(String key) {
        int index = indexOfKey(key);
        if ((index < 0) || (index >= this.keys.size())) {
            return null;
        }
        return this.values.get(index);
    }

    private int indexOfKey(String key) {
        if (this.keys.contains(key)) {
            return this.keys.indexOf(key);
        }
        return -1;
    }
    /**
     * An out-of-range index gives an empty key here but a null value from valueAt.
     */
    public String keyAt(int index){

        if ((index < 0) || (index >= this.keys.size())) {
            return "";
        }
        return this.keys.get(index);
    }
    public String valueAt(int index){

        if ((index < 0) || (index >= this.keys.size())) {
            return null;
        }
        return this.values.get(index);
    }
    public int size(){
        return this.keys.size();
    }
    public HashMap<String, String> toMap (){
        HashMap<String, String> map = new HashMap(this.keys.size());
        for (int i = 0; (i < this.keys.size()) && (i < this.values.size()); i++)
            map.put(this.keys.get(i), this.values.get(i));
        return map;
    }



    /**
     * The numeric overloads store String.valueOf text, e.g. 2.0 for a double, and add the key
     * without checking it.
     */
    public void add(String key, double value) {
        this.keys.add(key);
        this.values.add(String.valueOf(value));
    }
    public void add(String key, int value) {
        this.keys.add(key);
        this.values.add(String.valueOf(value));
    }
    public void add(String key, long value) {
        this.keys.add(key);
        this.values.add(String.valueOf(value));
    }
    /**
     * Only this overload drops an empty or null key; a null value is still stored and is left out
     * of the query string later.
     */
    public void add(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            this.keys.add(key);
            this.values.add(value);
        }
    }

    public String toQueryString() {
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (int curr = 0; curr < size(); curr++) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            String key = keyAt(curr);
            String value = valueAt(curr);
            // A null value is logged and its pair is not written; other pairs are encoded with
            // URLEncoder, e.g. key q and value "a b" become q=a+b.
            if(value==null){
                Log.e("encodeUrl", "key:" + key + " 's value is null");
            }else{
                sb.append(URLEncoder.encode(keyAt(curr)) + "=" + URLEncoder.encode(valueAt(curr)));
            }

        }

        return sb.toString();
    }

}
