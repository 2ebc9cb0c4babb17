/*
 * Turns a Parcelable into raw bytes and turns bytes back into a Parcel, using Android's Parcel
 * marshalling. A caller of unmarshall reads the fields in the order writeToParcel wrote them, and
 * then recycles the Parcel.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * The returned parcel is positioned at its start; the caller reads it.
     */
    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }
}
