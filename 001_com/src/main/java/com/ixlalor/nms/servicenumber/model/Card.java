/*
 * Holds the data for a coupon card, filled by Gson from JSON and carried between components as a
 * Parcelable. The JSON keys "code" and "QRCode" fill cardNumber and QRCodeUrl; the other fields
 * use their own names. The Parcel order, title through expireDate, differs from the declaration
 * order and must stay identical in the constructor and writeToParcel.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Card implements Parcelable {
    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel source) {
            return new Card(source);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
    public String barCode;
    public String btnText;
    /**
     * The JSON key is "code", not the field name.
     */
    @SerializedName ("code")
    public String cardNumber;
    public String condition;
    public String date;
    public String digest;
    /**
     * Stored as a number rather than text like date, and written last with writeLong.
     */
    public long expireDate;
    public String imageUrl;
    public String name;
    /**
     * The JSON key is "QRCode"; the value is kept as a URL string.
     */
    @SerializedName ("QRCode")
    public String QRCodeUrl;
    public String title;

    /**
     * Reads fields in the fixed order title, name, imageUrl, btnText, barCode, QRCodeUrl,
     * cardNumber, condition, date, digest, expireDate; any mismatch with writeToParcel shifts
     * every later value.
     */
    public Card(Parcel in) {
        title = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        btnText = in.readString();
        barCode = in.readString();
        QRCodeUrl = in.readString();
        cardNumber = in.readString();
        condition = in.readString();
        date = in.readString();
        digest = in.readString();
        expireDate = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field.
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(btnText);
        dest.writeString(barCode);
        dest.writeString(QRCodeUrl);
        dest.writeString(cardNumber);
        dest.writeString(condition);
        dest.writeString(date);
        dest.writeString(digest);
        dest.writeLong(expireDate);
    }
}
