package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.nms.service.entity.LocationInfo;

/** Location payload of a LocationMessage; coordinates are kept as strings, as on the wire. */
public class Location implements Parcelable {
    public String place;
    public String address;
    public String latitude;
    public String longitude;
    public String imageUrl;

    /**
     * imageUrl stays null here; coordinates become their String.valueOf text, e.g. 116.4 gives
     * "116.4".
     */
    public Location(LocationInfo info) {
        place = info.name;
        address = info.address;
        latitude = String.valueOf(info.latitude);
        longitude = String.valueOf(info.longitude);
    }

    /**
     * Read order must match writeToParcel, imageUrl last.
     */
    public Location(Parcel in) {
        place = in.readString();
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(place);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
