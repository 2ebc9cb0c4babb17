/*
 * Parcelable request for applying a makeup that reads either as a theme choice or as a part
 * choice, decided by a private flag. The flag is parceled along with the public fields, so the
 * mode set before sending reaches the receiver unchanged.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A theme makeup (category and makeup id) or, after setUseForPart, a part material to apply.
 */
public class ThemeMakeupExtra implements Parcelable {
    public int mFrom;
    public int mAttach;
    public long mCategoryId;
    public String mMakeupId;
    public long mMaterialId;
    public int mPartPosition = -1;
    private boolean forPart;

    /**
     * Returns false once setUseForPart has been called, and also while mMakeupId is null, so
     * useForTheme and useForPart can both be false.
     */
    public boolean useForTheme() {
        return !forPart && mMakeupId != null;
    }

    public boolean useForPart() {
        return forPart;
    }

    /**
     * One-way: nothing in this class clears the flag again.
     */
    public void setUseForPart() {
        forPart = true;
    }

    public ThemeMakeupExtra() {
    }

    protected ThemeMakeupExtra(Parcel in) {
        mFrom = in.readInt();
        mAttach = in.readInt();
        mCategoryId = in.readLong();
        mMakeupId = in.readString();
        mMaterialId = in.readLong();
        mPartPosition = in.readInt();
        // Written last in writeToParcel, so it must stay the last value read.
        forPart = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFrom);
        dest.writeInt(mAttach);
        dest.writeLong(mCategoryId);
        dest.writeString(mMakeupId);
        dest.writeLong(mMaterialId);
        dest.writeInt(mPartPosition);
        dest.writeByte((byte) (forPart ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeMakeupExtra> CREATOR = new Creator<ThemeMakeupExtra>() {
        @Override
        public ThemeMakeupExtra createFromParcel(Parcel in) {
            return new ThemeMakeupExtra(in);
        }

        @Override
        public ThemeMakeupExtra[] newArray(int size) {
            return new ThemeMakeupExtra[size];
        }
    };
}
