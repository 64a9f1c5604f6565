/*
 * Models a location message whose data sits in a Location built from a LocationInfo or read from
 * JSON or a Parcel. getMediaType picks the IM or the text-location type from isImMessage. canShare
 * accepts either an IM location or any message with a shared URL. getSnippet builds a one-line
 * summary from whichever of place, address and coordinates are present.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.autodelete.JsonUtils;

import com.ixlalor.nms.service.entity.LocationInfo;
import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.servicenumber.message.MediaType;

public class LocationMessage extends AbstractMessage {
    public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
    /**
     * Every location getter, getKeywords and getSnippet dereference this without a null check.
     */
    public Location location;

    public LocationMessage(LocationInfo info, ChatInfo chatInfo, String label) {
        super(chatInfo, label);
        // Converts the LocationInfo into the Location payload for a locally created message.
        location = new Location(info);
    }

    public LocationMessage(Parcel in) {
        super(in);
        // Reads the location after the parent's fields, matching writeToParcel.
        location = (Location) in.readParcelable(Location.class.getClassLoader());
    }

    public static LocationMessage from(String jsonString) {
        return JsonUtils.fromJson(jsonString, LocationMessage.class);
    }

    @Override
    public boolean canCopyToClipboard() {
        return false;
    }

    @Override
    public boolean canSaveAttachment() {
        return false;
    }

    @Override
    public boolean canShare() {
        // A message with a non-empty shared URL can be shared whatever its type, and an IM
        // location can be shared even without one.
        return !TextUtils.isEmpty(getSharedUrl()) || MediaType.IM_LOCATION == getMediaType();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getAddress() {
        return location.address;
    }

    public String getImageUrl() {
        return location.imageUrl;
    }

    @Override
    public String[] getKeywords() {
        // The single keyword is the place name; an empty or null place gives an empty array.
        if (TextUtils.isEmpty(location.place)) {
            return new String[] {};
        } else {
            return new String[] {
                    location.place
            };
        }
    }

    /**
     * Returns the place name, not a separate label field.
     */
    public String getLabel() {
        return location.place;
    }

    public String getLatitude() {
        return location.latitude;
    }

    public String getLongitude() {
        return location.longitude;
    }

    @Override
    public int getMediaType() {
        // The IM flag chooses between the two types; there is no third outcome.
        return isImMessage ? MediaType.IM_LOCATION : MediaType.LOCATION_WITH_TEXT;
    }

    @Override
    public String getSnippet() {
        // Precedence is place with address, then address alone, then coordinates, then empty. For
        // example, place "P" with address "A" gives "P(A)"; latitude "31.2" with longitude "121.5"
        // and no address gives "31.2, 121.5". A place without an address falls through to
        // coordinates, so the place name is not shown alone.
        if (!TextUtils.isEmpty(location.place) && !TextUtils.isEmpty(location.address)) {
            return String.format("%s(%s)", location.place, location.address);
        } else if (!TextUtils.isEmpty(location.address)) {
            return location.address;
        } else if (!TextUtils.isEmpty(location.latitude) && !TextUtils.isEmpty(location.longitude)) {
            return String.format("%s, %s", location.latitude, location.longitude);
        } else {
            return "";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields first, then the location.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(location, flags);
    }

}
