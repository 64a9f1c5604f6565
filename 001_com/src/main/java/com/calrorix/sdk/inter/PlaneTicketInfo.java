/*
 * Holds the terminal, city and short airport code for a flight and carries them across Android
 * parcels, with toString joining the three into one labelled line for display or logging.
 */
package com.calrorix.sdk.inter;

import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.common.text.TextBuilder;

public class PlaneTicketInfo implements Parcelable {
    public static final Creator<PlaneTicketInfo> CREATOR = new Creator<PlaneTicketInfo>() {
        @Override
        public PlaneTicketInfo createFromParcel(Parcel source) {
            return new PlaneTicketInfo(source);
        }

        @Override
        public PlaneTicketInfo[] newArray(int size) {
            return new PlaneTicketInfo[size];
        }
    };
    public String city;
    public String shortAirport;
    public String terminal;

    /**
     * Reads terminal, city and short airport in the same order writeToParcel writes them; changing
     * one order without the other silently swaps the fields.
     */
    public PlaneTicketInfo(Parcel in) {
        this.terminal = in.readString();
        this.city = in.readString();
        this.shortAirport = in.readString();
    }

    @Override
    public String toString() {
        // A null field is passed to append as it is; the output format depends on TextBuilder.
        return TextBuilder.start("terminal :").append(this.terminal).append(" city:").append(this.city).append(" shortAirport:").append(this.shortAirport).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.terminal);
        dest.writeString(this.city);
        dest.writeString(this.shortAirport);
    }
}
