/*
 * Parcelable holder of the brand, category, product and color that the try-on mirror starts from.
 * The strings and longs go through the Parcel in one fixed order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The product the try-on mirror opens on.
 */
public class TryMakeupProductExtra implements Parcelable {
    public String brandId;
    public String categoryId;
    public long productId;
    /**
     * -1 applies only to a newly constructed instance; the Parcel constructor restores whatever
     * color was written. Null brand or category strings come back as null.
     */
    public long colorId = -1;

    public TryMakeupProductExtra() {
    }

    protected TryMakeupProductExtra(Parcel in) {
        brandId = in.readString();
        categoryId = in.readString();
        productId = in.readLong();
        colorId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandId);
        dest.writeString(categoryId);
        dest.writeLong(productId);
        dest.writeLong(colorId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TryMakeupProductExtra> CREATOR = new Creator<TryMakeupProductExtra>() {
        @Override
        public TryMakeupProductExtra createFromParcel(Parcel in) {
            return new TryMakeupProductExtra(in);
        }

        @Override
        public TryMakeupProductExtra[] newArray(int size) {
            return new TryMakeupProductExtra[size];
        }
    };
}
