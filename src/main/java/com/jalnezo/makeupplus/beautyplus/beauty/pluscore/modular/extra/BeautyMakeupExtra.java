/*
 * Extends the common editor extra. Its parcel holds the parent's fields first, then the entrance,
 * the save path and a nested PartMakeupExtra, so both sides call super before handling their own
 * fields.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra;

import android.os.Parcel;

/**
 * Starts the makeup editor.
 */
public class BeautyMakeupExtra extends BeautyCommonExtra {
    public int mEntrance;
    public String mPicSavePath;
    public PartMakeupExtra mPartMakeupExtra = new PartMakeupExtra();

    public BeautyMakeupExtra() {
    }

    protected BeautyMakeupExtra(Parcel in) {
        super(in);
        mEntrance = in.readInt();
        // writeString and readString carry a null path through unchanged.
        mPicSavePath = in.readString();
        mPartMakeupExtra = in.readParcelable(PartMakeupExtra.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mEntrance);
        dest.writeString(mPicSavePath);
        dest.writeParcelable(mPartMakeupExtra, flags);
    }

    /**
     * Declared again so that a parcel of this subclass is rebuilt as BeautyMakeupExtra rather than
     * as the parent type.
     */
    public static final Creator<BeautyMakeupExtra> CREATOR = new Creator<BeautyMakeupExtra>() {
        @Override
        public BeautyMakeupExtra createFromParcel(Parcel in) {
            return new BeautyMakeupExtra(in);
        }

        @Override
        public BeautyMakeupExtra[] newArray(int size) {
            return new BeautyMakeupExtra[size];
        }
    };
}
