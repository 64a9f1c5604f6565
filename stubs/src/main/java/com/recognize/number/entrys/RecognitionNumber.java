/*
 * Stand-in for the result type of the number recognition app's client library
 * (package "com.recognize.number"), which can't be had here.
 */
package com.recognize.number.entrys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the recognition service knows of a number: the business name (and a user's correction of
 * it), its shop id and logo, how users marked it and its service menus.
 */
public class RecognitionNumber implements Parcelable {
    public String number;
    public String name;
    public String correct_name;
    public String shopId;
    public String logo;
    public CallerIdItem.MarkerData markerData;
    public List<MessageMenuItem.MessageMenu> messageMenus = new ArrayList<MessageMenuItem.MessageMenu>();

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getCorrect_name() {
        return correct_name;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLogo() {
        return logo;
    }

    public CallerIdItem.MarkerData getMarkerData() {
        return markerData;
    }

    public List<MessageMenuItem.MessageMenu> getMessageMenus() {
        return messageMenus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(name);
        dest.writeString(correct_name);
        dest.writeString(shopId);
        dest.writeString(logo);
        dest.writeInt(markerData != null ? 1 : 0);
        if (markerData != null) {
            dest.writeString(markerData.classify);
            dest.writeInt(markerData.count);
            dest.writeInt(markerData.customMark ? 1 : 0);
        }
        dest.writeInt(messageMenus.size());
        for (MessageMenuItem.MessageMenu menu : messageMenus) {
            dest.writeString(menu.title);
            dest.writeInt(menu.cmdType);
            dest.writeString(menu.command);
        }
    }

    public static final Creator<RecognitionNumber> CREATOR = new Creator<RecognitionNumber>() {
        @Override
        public RecognitionNumber createFromParcel(Parcel in) {
            RecognitionNumber r = new RecognitionNumber();
            r.number = in.readString();
            r.name = in.readString();
            r.correct_name = in.readString();
            r.shopId = in.readString();
            r.logo = in.readString();
            if (in.readInt() == 1) {
                r.markerData = new CallerIdItem.MarkerData(in.readString(), in.readInt(), in.readInt() == 1);
            }
            int menus = in.readInt();
            for (int i = 0; i < menus; i++) {
                r.messageMenus.add(new MessageMenuItem.MessageMenu(in.readString(), in.readInt(), in.readString()));
            }
            return r;
        }

        @Override
        public RecognitionNumber[] newArray(int size) {
            return new RecognitionNumber[size];
        }
    };
}
