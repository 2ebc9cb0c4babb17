/*
 * Carries the launch options for the save-and-share screen: guide strings, an entrance code, a
 * makeup id and a save flag. It is sent as a Parcelable intent extra, and writeToParcel and the
 * Parcel constructor handle the six fields in the same order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveAndShareExtra implements Parcelable {
    public String guideId;
    public String guideUrl;
    public String guideImageUrl;
    public int mEntrance;
    public String makeupId;
    public boolean saveImage;

    public SaveAndShareExtra() {
    }
    /**
     * Reads must follow writeToParcel's order exactly; changing either method means changing the
     * other.
     */
    protected SaveAndShareExtra(Parcel in) {
        guideId = in.readString();
        guideUrl = in.readString();
        guideImageUrl  = in.readString();
        mEntrance = in.readInt();
        makeupId = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for saveImage.
        saveImage = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guideId);
        dest.writeString(guideUrl);
        dest.writeString(guideImageUrl);
        dest.writeInt(mEntrance);
        dest.writeString(makeupId);
        // Parcel has no boolean writer here, so the flag is stored as one byte.
        dest.writeByte((byte) (saveImage ? 1 : 0));
    }

    public static final Creator<SaveAndShareExtra> CREATOR = new Creator<SaveAndShareExtra>() {
        @Override
        public SaveAndShareExtra createFromParcel(Parcel in) {
            return new SaveAndShareExtra(in);
        }

        @Override
        public SaveAndShareExtra[] newArray(int size) {
            return new SaveAndShareExtra[size];
        }
    };
}
