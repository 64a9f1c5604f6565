/*
 * Vcard is a File of format "vcf" for a contact card. Its parcelling is handled entirely by File,
 * so its Parcel form is the same as its parent's.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Vcard extends File implements Parcelable {

    public Vcard(Parcel parcel) {
        super(parcel);
    }

    public Vcard(String fileUri, String displayName) {
        // The format is always set to "vcf". Callers provide only the URI and the display name.
        super(fileUri, displayName, "vcf");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    public static final Creator<Vcard> CREATOR = new Creator<Vcard>() {
        @Override
        public Vcard createFromParcel(Parcel parcel) {
            return new Vcard(parcel);
        }

        @Override
        public Vcard[] newArray(int size) {
            return new Vcard[size];
        }
    };
}
