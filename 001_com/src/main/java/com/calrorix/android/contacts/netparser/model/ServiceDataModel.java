/*
 * Carries a key, a value and a list of ServiceItemModel entries that can be written to a Parcel;
 * CREATOR supplies the reading side.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorix.ServiceDataModelCreator;

import java.util.List;

public class ServiceDataModel extends BaseModel {

    public static final Parcelable.Creator<ServiceDataModel> CREATOR = new
            ServiceDataModelCreator();

    public List<ServiceItemModel> items;
    public String key;
    public String value;

    public ServiceDataModel() {

    }

    public ServiceDataModel(String key, String value, List<ServiceItemModel> items){
        this.key = key;
        this.value = value;
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes BaseModel's fields first, then key, value and items; whatever reads the Parcel
        // must take them back in that same order.
        super.writeToParcel(dest, flags);
        dest.writeString(key);
        dest.writeString(value);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
