/*
 * Carries the crop box settings to the crop screen as a Parcelable. The parcel constructor reads
 * the four fields in the order writeToParcel writes them (int, int, float, int), so adding or
 * moving a field means changing both.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Clip box of MakeupPhotoCropActivity: padding, corner radius and width in px, ratio as height
 * over width. Zero keeps the crop view's default.
 */
public class MakeupCropExtra implements Parcelable {
    public int mClipBoxPadding;
    public int mClipBoxRadius;
    public float mClipBoxRatio;
    public int mClipBoxWidth;

    public MakeupCropExtra() {
    }

    protected MakeupCropExtra(Parcel in) {
        mClipBoxPadding = in.readInt();
        mClipBoxRadius = in.readInt();
        mClipBoxRatio = in.readFloat();
        mClipBoxWidth = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mClipBoxPadding);
        dest.writeInt(mClipBoxRadius);
        dest.writeFloat(mClipBoxRatio);
        dest.writeInt(mClipBoxWidth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework looks up this static CREATOR field by name to rebuild the object from
     * a parcel.
     */
    public static final Creator<MakeupCropExtra> CREATOR = new Creator<MakeupCropExtra>() {
        @Override
        public MakeupCropExtra createFromParcel(Parcel in) {
            return new MakeupCropExtra(in);
        }

        @Override
        public MakeupCropExtra[] newArray(int size) {
            return new MakeupCropExtra[size];
        }
    };
}
