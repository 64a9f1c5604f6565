package com.ixlalor.nms.service.entity.mont;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sending service number of a MontMessage (parsed by Gson from the push JSON): its app id,
 * display name, logo URL, number and the source channel ("net" for network messages).
 */
public class AppInfo implements Parcelable {
    public String appid;
    public String logo;
    public String name;
    public String number;
    public String source;

    public AppInfo() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Changing one order without the
     * other swaps the fields.
     */
    public AppInfo(Parcel in) {
        appid = in.readString();
        logo = in.readString();
        name = in.readString();
        number = in.readString();
        source = in.readString();
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public String getAppid() {
        return appid;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSource() {
        return source;
    }

    /**
     * There are no setters for number and source. They change only through the fields or the
     * parcel.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appid);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(source);
    }

    @Override
    public String toString() {
        // The logo URL is left out.
        return "AppInfo{appid='" + appid + "', name='" + name + "', number='" + number + "', source='" + source + "'}";
    }
}
