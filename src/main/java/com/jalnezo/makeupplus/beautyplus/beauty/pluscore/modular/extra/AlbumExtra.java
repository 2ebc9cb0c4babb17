/*
 * Parcelable album start options. writeToParcel writes an int, a 0/1 byte and two nested
 * parcelables, and the Parcel constructor reads them back in the same order; the two must stay in
 * step.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Starts the album; mFrom tells what the picked picture is for (1, the default, the makeup editor).
 */
public class AlbumExtra implements Parcelable {
    /**
     * 1 only for new instances; an unparcelled one takes whatever value was written.
     */
    public int mFrom = 1;
    public boolean mIsCameraFrontOpen;
    public BeautyMakeupExtra mBeautyMakeupExtra = new BeautyMakeupExtra();
    public FromOtherAppExtra mFromOtherAppExtra = new FromOtherAppExtra();

    public AlbumExtra() {
    }

    protected AlbumExtra(Parcel in) {
        mFrom = in.readInt();
        mIsCameraFrontOpen = in.readByte() != 0;
        // Replaces the default object; readParcelable gives null if null was written.
        mBeautyMakeupExtra = in.readParcelable(BeautyMakeupExtra.class.getClassLoader());
        mFromOtherAppExtra = in.readParcelable(FromOtherAppExtra.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFrom);
        dest.writeByte((byte) (mIsCameraFrontOpen ? 1 : 0));
        dest.writeParcelable(mBeautyMakeupExtra, flags);
        dest.writeParcelable(mFromOtherAppExtra, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<AlbumExtra> CREATOR = new Creator<AlbumExtra>() {
        @Override
        public AlbumExtra createFromParcel(Parcel in) {
            return new AlbumExtra(in);
        }

        @Override
        public AlbumExtra[] newArray(int size) {
            return new AlbumExtra[size];
        }
    };
}
