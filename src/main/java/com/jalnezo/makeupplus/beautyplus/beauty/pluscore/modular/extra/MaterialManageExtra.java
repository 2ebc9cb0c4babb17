/*
 * Carries the arguments for opening the material manager through a Parcel: two flags and a list of
 * per-face makeup entries, each entry Parcelable in its own right. A Parcel stores no field names,
 * so writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR is
 * what the platform uses to rebuild both types on the receiving side.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Opens the material manager, with the makeups in use on each face.
 */
public class MaterialManageExtra implements Parcelable {
    public boolean mFromThemeMakeup;
    public boolean mOnlySupportReal;
    public List<FaceMakeup> mFaceMakeupList;

    public MaterialManageExtra() {
    }

    /**
     * Reads in the order writeToParcel wrote: the two flags as bytes, then the list. Swapping any
     * two reads would shift every field after them.
     */
    protected MaterialManageExtra(Parcel in) {
        mFromThemeMakeup = in.readByte() != 0;
        mOnlySupportReal = in.readByte() != 0;
        // A list written as null is read back as null, so receivers still have to check
        // mFaceMakeupList.
        mFaceMakeupList = in.createTypedArrayList(FaceMakeup.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, 1 or 0. The constructor treats any non-zero byte as
        // true.
        dest.writeByte((byte) (mFromThemeMakeup ? 1 : 0));
        dest.writeByte((byte) (mOnlySupportReal ? 1 : 0));
        dest.writeTypedList(mFaceMakeupList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaterialManageExtra> CREATOR = new Creator<MaterialManageExtra>() {
        @Override
        public MaterialManageExtra createFromParcel(Parcel in) {
            return new MaterialManageExtra(in);
        }

        @Override
        public MaterialManageExtra[] newArray(int size) {
            return new MaterialManageExtra[size];
        }
    };

    /**
     * The theme makeup on one face; mDelete asks to clear it.
     */
    public static class FaceMakeup implements Parcelable {
        public String mFace;
        public String mMakeupId;
        public boolean mDelete;

        public FaceMakeup() {
        }

        /**
         * Same order as writeToParcel below: mFace, mMakeupId, then mDelete as a byte. Null
         * strings survive the round trip as null.
         */
        protected FaceMakeup(Parcel in) {
            mFace = in.readString();
            mMakeupId = in.readString();
            mDelete = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mFace);
            dest.writeString(mMakeupId);
            dest.writeByte((byte) (mDelete ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FaceMakeup> CREATOR = new Creator<FaceMakeup>() {
            @Override
            public FaceMakeup createFromParcel(Parcel in) {
                return new FaceMakeup(in);
            }

            @Override
            public FaceMakeup[] newArray(int size) {
                return new FaceMakeup[size];
            }
        };
    }
}
