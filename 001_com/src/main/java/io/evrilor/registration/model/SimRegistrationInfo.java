/*
 * Carries the registration details of one SIM: its numbers, slot, sequence number, IMSI, SimState
 * and status. It implements Parcelable so that Android Parcels can carry it. writeToParcel and the
 * private Parcel constructor are a pair that must handle the same fields in the same order, and
 * CREATOR is what Android calls to rebuild an instance from a Parcel.
 */
package io.evrilor.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.evrilor.registration.enumeration.SimState;

public class SimRegistrationInfo implements Parcelable {

    public String phoneNumber;
    public String countryCode;
    public String fullNumberWithPlus;
    public String sequenceNumber;
    public int simSlot; //position of the SIM slot
    public SimState simState;
    public String imsiNumber;
    public String status;

    public String getCountryCode() {
        return countryCode;
    }

    public String getFullNumberWithPlus() {
        return fullNumberWithPlus;
    }

    public String getImsiNumber() {
        return imsiNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public int getSimSlot() {
        return simSlot;
    }

    public SimState getSimState() {
        return simState;
    }

    public String getStatus() {
        return status;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFullNumberWithPlus(String fullNumberWithPlus) {
        this.fullNumberWithPlus = fullNumberWithPlus;
    }

    public void setImsiNumber(String imsiNumber) {
        this.imsiNumber = imsiNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }

    public void setSimState(SimState simState) {
        this.simState = simState;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /*Parcelable marshaller and unmarshaller methods*/

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the Parcel layout. Each write is matched by the read at the
        // same position in the Parcel constructor, so any added, removed or moved field must
        // change in both places.
        dest.writeString(this.phoneNumber);
        dest.writeString(this.countryCode);
        dest.writeString(this.fullNumberWithPlus);
        dest.writeInt(this.simSlot);
        dest.writeString(this.sequenceNumber);
        // The enum is stored as its ordinal, so simState must be non-null here or this throws
        // NullPointerException. Reordering the SimState constants also changes what existing
        // Parcels decode to: an ordinal of 1 is read back as whatever values()[1] is at that time.
        dest.writeInt(this.simState.ordinal());
        dest.writeString(this.imsiNumber);
    }

    /**
     * This no-argument constructor builds an instance field by field through the setters.
     */
    public SimRegistrationInfo() {
    }

    private SimRegistrationInfo(Parcel in) {
        this.phoneNumber = in.readString();
        this.countryCode = in.readString();
        this.fullNumberWithPlus = in.readString();
        this.simSlot = in.readInt();
        this.sequenceNumber = in.readString();
        // This reverses the ordinal write by indexing values() with the stored int. An index
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        this.simState = SimState.values()[in.readInt()];
        this.imsiNumber = in.readString();
    }

    /**
     * Parcelable requires this field. Android calls createFromParcel to rebuild an instance and
     * newArray to allocate typed arrays of it.
     */
    public static final Parcelable.Creator<SimRegistrationInfo> CREATOR = new Parcelable.Creator<SimRegistrationInfo>() {
        @Override
        public SimRegistrationInfo createFromParcel(Parcel source) {
            return new SimRegistrationInfo(source);
        }

        @Override
        public SimRegistrationInfo[] newArray(int size) {
            return new SimRegistrationInfo[size];
        }
    };



}
