/*
 * Carries a product page's arguments between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, called through CREATOR, reads
 * them back in that same order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.trymakeup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The product page to open: product and colour ids, whether its buttons are hidden and where it
 * was opened from.
 */
public class TryMakeupDetailExtra implements Parcelable {
    public static final String TAG = "TryMakeupDetailExtra";
    public String productId;
    public String colorId;
    public String categoryId;
    public int hideButton;
    public boolean isFromTryMakeup;
    public boolean isToolMode;

    public TryMakeupDetailExtra() {
    }

    /**
     * Read order must match writeToParcel exactly. A field added to only one side would shift
     * every later value.
     */
    protected TryMakeupDetailExtra(Parcel in) {
        productId = in.readString();
        colorId = in.readString();
        categoryId = in.readString();
        hideButton = in.readInt();
        // Booleans travel as one byte each: 1 for true, 0 for false.
        isFromTryMakeup = in.readByte() != 0;
        isToolMode = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(colorId);
        dest.writeString(categoryId);
        dest.writeInt(hideButton);
        dest.writeByte((byte) (isFromTryMakeup ? 1 : 0));
        dest.writeByte((byte) (isToolMode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no field holds a file descriptor.
        return 0;
    }

    /**
     * The platform uses CREATOR to rebuild single objects and arrays when unparcelling.
     */
    public static final Creator<TryMakeupDetailExtra> CREATOR = new Creator<TryMakeupDetailExtra>() {
        @Override
        public TryMakeupDetailExtra createFromParcel(Parcel in) {
            return new TryMakeupDetailExtra(in);
        }

        @Override
        public TryMakeupDetailExtra[] newArray(int size) {
            return new TryMakeupDetailExtra[size];
        }
    };
}
