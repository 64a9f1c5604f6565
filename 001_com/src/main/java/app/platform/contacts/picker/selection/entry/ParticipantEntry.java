package app.platform.contacts.picker.selection.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One number (or address) of a contact, as the picker lists, selects and sends to it.
 */
public class ParticipantEntry implements Parcelable {
    /**
     * -1 means unset for id, contactId and numberType.
     */
    public long id = -1;
    public long contactId = -1;
    public String lookupKey;
    public String displayName;
    public String number;
    public int numberType = -1;
    public String numberLabel;
    public String photoUri;
    /**
     * A display flag only: it isn't parcelled, so it is false again after a round trip through a
     * Parcel.
     */
    public boolean hasBottomDivider;

    public ParticipantEntry() {
    }

    public ParticipantEntry(long contactId, String lookupKey, String displayName, String number,
            int numberType, String numberLabel, String photoUri) {
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.displayName = displayName;
        this.number = number;
        this.numberType = numberType;
        this.numberLabel = numberLabel;
        this.photoUri = photoUri;
    }

    /** Entries are the same participant when they send to the same number. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ParticipantEntry)) {
            return false;
        }
        String other = ((ParticipantEntry) o).number;
        // Only number counts. Entries of two contacts with the same number are equal and collapse
        // into one in a set. Two null numbers are equal.
        return number == null ? other == null : number.equals(other);
    }

    @Override
    public int hashCode() {
        // Must match equals: hashes the number only, 0 for null.
        return number == null ? 0 : number.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in createFromParcel field for field.
        dest.writeLong(id);
        dest.writeLong(contactId);
        dest.writeString(lookupKey);
        dest.writeString(displayName);
        dest.writeString(number);
        dest.writeInt(numberType);
        dest.writeString(numberLabel);
        dest.writeString(photoUri);
    }

    public static final Creator<ParticipantEntry> CREATOR = new Creator<ParticipantEntry>() {
        @Override
        public ParticipantEntry createFromParcel(Parcel in) {
            // Reads in exactly writeToParcel's order.
            ParticipantEntry entry = new ParticipantEntry();
            entry.id = in.readLong();
            entry.contactId = in.readLong();
            entry.lookupKey = in.readString();
            entry.displayName = in.readString();
            entry.number = in.readString();
            entry.numberType = in.readInt();
            entry.numberLabel = in.readString();
            entry.photoUri = in.readString();
            return entry;
        }

        @Override
        public ParticipantEntry[] newArray(int size) {
            return new ParticipantEntry[size];
        }
    };
}
