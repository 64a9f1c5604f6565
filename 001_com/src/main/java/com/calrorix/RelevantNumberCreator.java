package com.calrorix;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorix.android.contacts.netparser.model.NumItem;

/**
 * Reads each item through the RelevantNumber parcel constructor.
 */
public class RelevantNumberCreator implements Parcelable.Creator<NumItem.RelevantNumber> {
    @Override
    public NumItem.RelevantNumber createFromParcel(Parcel in) {
        return new NumItem.RelevantNumber(in);
    }

    @Override
    public NumItem.RelevantNumber[] newArray(int size) {
        return new NumItem.RelevantNumber[size];
    }
}
