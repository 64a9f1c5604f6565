/*
 * Stores a shop's latitude and longitude as whole long values and moves them through a Parcel as
 * two longs, lat first, then lng.
 */
package com.ixlalor.nms.service.entity.hey;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopLocation implements Parcelable {

    public long lat;
    public long lng;

    public long getLat() {
        return lat;
    }

    public long getLng() {
        return lng;
    }

    public void setLat(long lat) {
        this.lat = lat;
    }

    public void setLng(long lng) {
        this.lng = lng;
    }

    public static final Creator<ShopLocation> CREATOR = new Creator<ShopLocation>() {
        @Override
        public ShopLocation createFromParcel(Parcel in) {
            return new ShopLocation(in);
        }

        @Override
        public ShopLocation[] newArray(int size) {
            return new ShopLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(lat);
        out.writeLong(lng);
    }

    /**
     * The only constructor is private, so other classes obtain instances through CREATOR; it reads
     * lat before lng to match writeToParcel.
     */
    private ShopLocation(Parcel in) {
        lat = in.readLong();
        lng = in.readLong();
    }
}
