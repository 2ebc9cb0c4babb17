/*
 * Parcelable camera start options: four plain values and a string, then four nested extras.
 * writeToParcel and the constructor must keep one identical order. Each nested extra starts as a
 * fresh object, so new instances never hold null there, while unparcelled ones hold whatever was
 * written.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Starts a camera; mWhat tells what the picture is for.
 */
public class CameraExtra implements Parcelable {
    public int mWhat;
    public boolean mIsFrontOpen;
    public boolean mForbidCameraAnim;
    public int mSelectMaxPictureSize;
    public String mStatisticFrom;
    public ThemeMakeupExtra mThemeMakeupExtra = new ThemeMakeupExtra();
    public TryMakeupProductExtra mTryMakeupProductExtra = new TryMakeupProductExtra();
    public BeautyMakeupExtra mBeautyMakeupExtra = new BeautyMakeupExtra();
    public FromOtherAppExtra mFromOtherAppExtra = new FromOtherAppExtra();

    public CameraExtra() {
    }

    protected CameraExtra(Parcel in) {
        mWhat = in.readInt();
        mIsFrontOpen = in.readByte() != 0;
        mForbidCameraAnim = in.readByte() != 0;
        mSelectMaxPictureSize = in.readInt();
        // May be null; writeString records the null and readString returns it.
        mStatisticFrom = in.readString();
        mThemeMakeupExtra = in.readParcelable(ThemeMakeupExtra.class.getClassLoader());
        mTryMakeupProductExtra = in.readParcelable(TryMakeupProductExtra.class.getClassLoader());
        // writeParcelable stores the concrete class name, and readParcelable rebuilds that class
        // with the given loader, so each nested field keeps its exact type.
        mBeautyMakeupExtra = in.readParcelable(BeautyMakeupExtra.class.getClassLoader());
        mFromOtherAppExtra = in.readParcelable(FromOtherAppExtra.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWhat);
        dest.writeByte((byte) (mIsFrontOpen ? 1 : 0));
        dest.writeByte((byte) (mForbidCameraAnim ? 1 : 0));
        dest.writeInt(mSelectMaxPictureSize);
        dest.writeString(mStatisticFrom);
        // The nested extras follow the plain values; reordering any write without the matching
        // read shifts every later field.
        dest.writeParcelable(mThemeMakeupExtra, flags);
        dest.writeParcelable(mTryMakeupProductExtra, flags);
        dest.writeParcelable(mBeautyMakeupExtra, flags);
        dest.writeParcelable(mFromOtherAppExtra, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CameraExtra> CREATOR = new Creator<CameraExtra>() {
        @Override
        public CameraExtra createFromParcel(Parcel in) {
            return new CameraExtra(in);
        }

        @Override
        public CameraExtra[] newArray(int size) {
            return new CameraExtra[size];
        }
    };
}
