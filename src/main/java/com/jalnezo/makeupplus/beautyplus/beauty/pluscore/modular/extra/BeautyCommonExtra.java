/*
 * Parcelable base of the editor extras: two booleans as 0/1 bytes, then a nested
 * FromOtherAppExtra, read back in the same order. Subclasses append their own fields after calling
 * super.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What every editor screen is started with.
 */
public class BeautyCommonExtra implements Parcelable {
    public boolean mFromAlbum;
    public boolean mIsModel;
    public FromOtherAppExtra mFromOtherAppExtra = new FromOtherAppExtra();

    public BeautyCommonExtra() {
    }

    protected BeautyCommonExtra(Parcel in) {
        // Any non-zero byte reads as true; writeToParcel only writes 0 or 1.
        mFromAlbum = in.readByte() != 0;
        mIsModel = in.readByte() != 0;
        // The class loader lets Parcel find the nested class named in the parcel.
        mFromOtherAppExtra = in.readParcelable(FromOtherAppExtra.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mFromAlbum ? 1 : 0));
        dest.writeByte((byte) (mIsModel ? 1 : 0));
        dest.writeParcelable(mFromOtherAppExtra, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeautyCommonExtra> CREATOR = new Creator<BeautyCommonExtra>() {
        @Override
        public BeautyCommonExtra createFromParcel(Parcel in) {
            return new BeautyCommonExtra(in);
        }

        @Override
        public BeautyCommonExtra[] newArray(int size) {
            return new BeautyCommonExtra[size];
        }
    };
}
