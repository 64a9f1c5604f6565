/*
 * Holds an int id plus x, y, width, height and alpha floats for one view, and carries them through
 * a Parcel. writeToParcel and the Parcel constructor must keep the same field order, because the
 * values are written and read back by position with no keys.
 */
package com.google.android.material.animation;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareElementViewAttrs implements Parcelable {
    /**
     * Lets the platform rebuild instances from a Parcel by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<ShareElementViewAttrs> CREATOR = new Parcelable.Creator<ShareElementViewAttrs>() {
        @Override
        public ShareElementViewAttrs createFromParcel(Parcel parcel) {
            return new ShareElementViewAttrs(parcel);
        }

        @Override
        public ShareElementViewAttrs[] newArray(int size) {
            return new ShareElementViewAttrs[size];
        }
    };
    public float alpha;
    public int id;
    public float startX;
    public float startY;
    public float width;
    public float height;
    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defaults alpha to 1.0, fully opaque.
     */
    public ShareElementViewAttrs(int id, float startX, float startY, float width, float height) {
        this(id, startX, startY, width, height, 1.0f);
    }

    /**
     * Alpha is written last even though it is declared first; the reader must follow this order,
     * not the declaration order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeFloat(this.startX);
        parcel.writeFloat(this.startY);
        parcel.writeFloat(this.width);
        parcel.writeFloat(this.height);
        parcel.writeFloat(this.alpha);
    }

    public ShareElementViewAttrs(int id, float startX, float startY, float width, float height, float alpha) {
        this.id = id;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.alpha = alpha;
    }

    /**
     * Reads in exactly the write order: id, startX, startY, width, height, alpha.
     */
    public ShareElementViewAttrs(Parcel parcel) {
        this.id = parcel.readInt();
        this.startX = parcel.readFloat();
        this.startY = parcel.readFloat();
        this.width = parcel.readFloat();
        this.height = parcel.readFloat();
        this.alpha = parcel.readFloat();
    }
}
