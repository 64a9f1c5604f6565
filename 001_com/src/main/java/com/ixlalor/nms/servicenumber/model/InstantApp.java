/*
 * Extends a click action with an icon, an image URL and a description so an instant app can be
 * shown and launched. Parcel data is the parent's fields followed by these three strings, read
 * back in the same order.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;

public class InstantApp extends CommonClickAction implements Parcelable {
    public String icon;
    public String imageUrl;
    public String description;
    public static final Parcelable.Creator<InstantApp> CREATOR = new Parcelable.Creator<InstantApp>() {
        @Override
        public InstantApp createFromParcel(Parcel source) {
            return new InstantApp(source);
        }

        @Override
        public InstantApp[] newArray(int size) {
            return new InstantApp[size];
        }
    };

    /**
     * The parent reads its fields first; the three strings must follow in the order writeToParcel
     * writes them.
     */
    public InstantApp(Parcel in) {
        super(in);
        icon = in.readString();
        imageUrl = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        // Defers to the parent so both classes report the same flags.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data first, then icon, imageUrl and description.
        super.writeToParcel(dest, flags);
        dest.writeString(icon);
        dest.writeString(imageUrl);
        dest.writeString(description);
    }

}
