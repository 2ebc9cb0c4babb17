/*
 * Three flags, each a 0/1 byte in a fixed order: writeToParcel writes them and the Parcel
 * constructor reads them back the same way. All three are false on a new instance.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Set when another app handed the picture over (and waits for the result).
 */
public class FromOtherAppExtra implements Parcelable {
    public boolean mFromOtherApp;
    public boolean mFromOtherAppNeedResult;
    public boolean mFromMeiOS;

    public FromOtherAppExtra() {
    }

    protected FromOtherAppExtra(Parcel in) {
        // Order matters: the bytes carry no names, so swapping two reads swaps the flags.
        mFromOtherApp = in.readByte() != 0;
        mFromOtherAppNeedResult = in.readByte() != 0;
        mFromMeiOS = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mFromOtherApp ? 1 : 0));
        dest.writeByte((byte) (mFromOtherAppNeedResult ? 1 : 0));
        dest.writeByte((byte) (mFromMeiOS ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<FromOtherAppExtra> CREATOR = new Creator<FromOtherAppExtra>() {
        @Override
        public FromOtherAppExtra createFromParcel(Parcel in) {
            return new FromOtherAppExtra(in);
        }

        @Override
        public FromOtherAppExtra[] newArray(int size) {
            return new FromOtherAppExtra[size];
        }
    };
}
