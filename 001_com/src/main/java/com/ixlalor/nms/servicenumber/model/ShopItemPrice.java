/*
 * Stores a price as a unit string and a numeric amount. It travels through a Parcel, unit first
 * and then digit.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopItemPrice implements Parcelable {
    public String unit;
    public double digit;


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getDigit() {
        return digit;
    }

    public void setDigit(double digit) {
        this.digit = digit;
    }

    @Override
    public String toString() {
        // The amount is printed inside quotes even though it is a double.
        return "PriceBean{" +
                "unit='" + unit + '\'' +
                ", digit='" + digit + '\'' +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unit);
        dest.writeDouble(digit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads unit then digit, the same order writeToParcel uses.
     */
    public ShopItemPrice(Parcel in) {
        unit = in.readString();
        digit = in.readDouble();
    }

    public static final Creator<ShopItemPrice> CREATOR = new Creator<ShopItemPrice>() {
        @Override
        public ShopItemPrice createFromParcel(Parcel in) {
            return new ShopItemPrice(in);
        }

        @Override
        public ShopItemPrice[] newArray(int size) {
            return new ShopItemPrice[size];
        }
    };
}
