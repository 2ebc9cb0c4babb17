/*
 * Parcelable holder of the part and makeup ids used to open the part editor. The two ints and the
 * two longs are written and read in one fixed order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The part makeup to open the editor on (-1: none).
 */
public class PartMakeupExtra implements Parcelable {
    /**
     * The -1 defaults hold only for an instance made with the no-argument constructor; one rebuilt
     * from a Parcel takes whatever values were written. The long ids start at 0.
     */
    public int mPartId = -1;
    public int mNativePartId = -1;
    public long mMakeupId;
    public long mAffiliatedId;

    public PartMakeupExtra() {
    }

    protected PartMakeupExtra(Parcel in) {
        mPartId = in.readInt();
        mNativePartId = in.readInt();
        mMakeupId = in.readLong();
        mAffiliatedId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPartId);
        dest.writeInt(mNativePartId);
        dest.writeLong(mMakeupId);
        dest.writeLong(mAffiliatedId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PartMakeupExtra> CREATOR = new Creator<PartMakeupExtra>() {
        @Override
        public PartMakeupExtra createFromParcel(Parcel in) {
            return new PartMakeupExtra(in);
        }

        @Override
        public PartMakeupExtra[] newArray(int size) {
            return new PartMakeupExtra[size];
        }
    };
}
