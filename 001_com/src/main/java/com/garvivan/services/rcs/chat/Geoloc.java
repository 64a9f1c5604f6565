package com.garvivan.services.rcs.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geolocation pushed in a chat: a label, the position, when it expires and how accurate it is.
 */
public class Geoloc implements Parcelable {

    public final String mLabel;

    public final double mLatitude;

    public final double mLongitude;

    public final long mExpiration;

    public final float mAccuracy;

    public Geoloc(String label, double latitude, double longitude, long expiration, float accuracy) {
        mLabel = label;
        mLatitude = latitude;
        mLongitude = longitude;
        mExpiration = expiration;
        mAccuracy = accuracy;
    }

    @Override
    public int describeContents() {
        // Nothing held here needs special marshalling, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel. Java evaluates
        // constructor arguments left to right, which keeps the reads in this same sequence.
        dest.writeString(mLabel);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeLong(mExpiration);
        dest.writeFloat(mAccuracy);
    }

    public static final Creator<Geoloc> CREATOR = new Creator<Geoloc>() {
        @Override
        public Geoloc createFromParcel(Parcel source) {
            return new Geoloc(source.readString(), source.readDouble(), source.readDouble(),
                    source.readLong(), source.readFloat());
        }

        @Override
        public Geoloc[] newArray(int size) {
            return new Geoloc[size];
        }
    };
}
