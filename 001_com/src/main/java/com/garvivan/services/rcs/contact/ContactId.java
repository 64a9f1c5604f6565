/*
 * Wraps one contact identifier string so it can be compared, hashed, written to an Android Parcel
 * and Java-serialized. Equality and hash depend only on the wrapped string. The parcel form is
 * that single string, written by writeToParcel and read back by the Parcel constructor through
 * CREATOR.
 */
package com.garvivan.services.rcs.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Contact ID
 */
public class ContactId implements Parcelable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * The field is public and mutable. If it changes while the object is a hash key, the hash
     * changes and the entry can no longer be found.
     */
    public String mContactId;

    /**
     * Constructor
     *
     * @param contactId Contact ID
     */
    public ContactId(String contactId) {
        mContactId = contactId;
    }

    /**
     * @see java.lang.Object
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so an instance of a subclass never equals a ContactId.
        if (ContactId.class != obj.getClass())
            return false;
        ContactId other = (ContactId) obj;
        if (mContactId == null) {
            if (other.mContactId != null)
                return false;
        } else if (!mContactId.equals(other.mContactId))
            return false;
        return true;
    }

    /**
     * @see java.lang.Object
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id gives 31 * 1 + 0 = 31; otherwise the result is 31 plus the string's hash.
        result = prime * result + ((mContactId == null) ? 0 : mContactId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Returns the raw id, which may be null.
        return mContactId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContactId);
    }

    public static final Parcelable.Creator<ContactId> CREATOR = new Parcelable.Creator<ContactId>() {

        @Override
        public ContactId createFromParcel(Parcel source) {
            return new ContactId(source);
        };

        @Override
        public ContactId[] newArray(int size) {
            return new ContactId[size];
        }
    };

    /**
     * Constructor
     *
     * @param source Parcel
     */
    public ContactId(Parcel source) {
        // Reads exactly the one string that writeToParcel wrote; both sides must stay in step.
        mContactId = source.readString();
    }
}
