package app.conversation.list;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

/**
 * A person (or one of the device's own SIMs, "self") taking part in conversations, as stored in
 * the "participants" table.
 */
public class GroupParticipant implements Parcelable {
    /** sub_id of a participant that is somebody else, not one of our own subscriptions. */
    public static final int OTHER_THAN_SELF_SUB_ID = -2;
    /** sub_id of the self participant of the default subscription. */
    public static final int DEFAULT_SELF_SUB_ID = -1;

    /** Columns of the participants table, in the order fromCursor reads them. */
    public static final class Projection {
        /**
         * toValues writes the same columns except _id.
         */
        public static final String[] COLUMNS = {"_id", "sub_id", "sim_slot_id",
                "normalized_destination", "send_destination", "display_destination", "full_name",
                "first_name", "profile_photo_uri", "contact_id", "lookup_key", "blocked"};
    }

    public String participantId;
    /**
     * A new participant counts as somebody else until a subscription is set.
     */
    public int subId = OTHER_THAN_SELF_SUB_ID;
    /**
     * -1 means no SIM slot, so isUnchanged is false.
     */
    public int simSlot = -1;
    public String normalizedAddress;
    public String address;
    public String destination;
    public String fullName;
    public String firstName;
    public String profilePhotoUri;
    /**
     * -1 means the participant matches no contact.
     */
    public long contactId = -1;
    public String lookupKey;
    public boolean blocked;

    public GroupParticipant() {
    }

    /** Somebody else, known by the address that messages come from or go to. */
    public static GroupParticipant create(String address, int subId) {
        GroupParticipant participant = new GroupParticipant();
        participant.address = address;
        participant.destination = address;
        // The raw address is kept in address and destination, and only this copy is normalized.
        participant.normalizedAddress = normalizeDestination(address);
        // Always OTHER_THAN_SELF_SUB_ID, whatever subId is passed in.
        participant.subId = OTHER_THAN_SELF_SUB_ID;
        return participant;
    }

    /** Somebody else with a known name and photo, such as a chatbot. */
    public static GroupParticipant create(String address, String fullName, String profilePhotoUri) {
        GroupParticipant participant = create(address, OTHER_THAN_SELF_SUB_ID);
        participant.fullName = fullName;
        participant.profilePhotoUri = profilePhotoUri;
        return participant;
    }

    /** The self participant of one of our subscriptions. */
    public static GroupParticipant getSelf(int subId) {
        GroupParticipant participant = new GroupParticipant();
        participant.subId = subId;
        // Self participants carry empty addresses. isSelf looks only at subId.
        participant.address = "";
        participant.normalizedAddress = "";
        participant.destination = "";
        return participant;
    }

    /** Notes a message row that came without its sender's address. */
    public static void logMissingSender() {
        android.util.Log.w("MessagingApp", "message without a sender address");
    }

    /** Phone numbers lose their separators; other addresses (e-mail) are kept as they are. */
    public static String normalizeDestination(String address) {
        // Null or empty input is returned unchanged. Any '@' means an e-mail address, which is
        // kept as it is.
        if (TextUtils.isEmpty(address) || address.indexOf('@') >= 0) {
            return address;
        }
        // Separators go away, for example "(555) 123-4567" becomes "5551234567". If nothing is
        // left, the original text is kept.
        String normalized = PhoneNumberUtils.normalizeNumber(address);
        return TextUtils.isEmpty(normalized) ? address : normalized;
    }

    public boolean isSelf() {
        // Any subId other than -2 counts as self, DEFAULT_SELF_SUB_ID (-1) included.
        return subId != OTHER_THAN_SELF_SUB_ID;
    }

    /** A self participant whose SIM is still in its slot (its subscription is active). */
    public boolean isUnchanged() {
        // True whenever simSlot is not -1, whatever subId holds.
        return simSlot != -1;
    }

    /** The contact's full or first name (which one first as asked), else the number shown. */
    public String getDisplayName(boolean preferFullName) {
        // For example, with preferFullName false and an empty first name, the full name is used.
        // With both names empty, destination is returned.
        final String first = preferFullName ? fullName : firstName;
        final String second = preferFullName ? firstName : fullName;
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        return !TextUtils.isEmpty(second) ? second : destination;
    }

    /** The participant stored under this id, or null when there is none. */
    public static GroupParticipant loadById(app.messaging.model.Database db, String participantId) {
        // The id is passed as a bound argument. try-with-resources closes the cursor and skips a
        // null one.
        try (Cursor cursor = db.query("participants", Projection.COLUMNS, "_id = ?",
                new String[]{participantId}, null, null, null)) {
            // Only the first matching row is read.
            return cursor != null && cursor.moveToFirst() ? fromCursor(cursor) : null;
        }
    }

    public static GroupParticipant fromCursor(Cursor cursor) {
        // Reads the columns by position in Projection.COLUMNS order.
        GroupParticipant participant = new GroupParticipant();
        participant.participantId = cursor.getString(0);
        participant.subId = cursor.getInt(1);
        participant.simSlot = cursor.getInt(2);
        participant.normalizedAddress = cursor.getString(3);
        participant.address = cursor.getString(4);
        participant.destination = cursor.getString(5);
        participant.fullName = cursor.getString(6);
        participant.firstName = cursor.getString(7);
        participant.profilePhotoUri = cursor.getString(8);
        participant.contactId = cursor.getLong(9);
        participant.lookupKey = cursor.getString(10);
        participant.blocked = cursor.getInt(11) != 0;
        return participant;
    }

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("sub_id", subId);
        values.put("sim_slot_id", simSlot);
        values.put("normalized_destination", normalizedAddress);
        values.put("send_destination", address);
        values.put("display_destination", destination);
        values.put("full_name", fullName);
        values.put("first_name", firstName);
        values.put("profile_photo_uri", profilePhotoUri);
        values.put("contact_id", contactId);
        values.put("lookup_key", lookupKey);
        values.put("blocked", blocked ? 1 : 0);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in exactly this order, so both must change together.
        dest.writeString(participantId);
        dest.writeInt(subId);
        dest.writeInt(simSlot);
        dest.writeString(normalizedAddress);
        dest.writeString(address);
        dest.writeString(destination);
        dest.writeString(fullName);
        dest.writeString(firstName);
        dest.writeString(profilePhotoUri);
        dest.writeLong(contactId);
        dest.writeString(lookupKey);
        dest.writeInt(blocked ? 1 : 0);
    }

    protected GroupParticipant(Parcel in) {
        participantId = in.readString();
        subId = in.readInt();
        simSlot = in.readInt();
        normalizedAddress = in.readString();
        address = in.readString();
        destination = in.readString();
        fullName = in.readString();
        firstName = in.readString();
        profilePhotoUri = in.readString();
        contactId = in.readLong();
        lookupKey = in.readString();
        blocked = in.readInt() != 0;
    }

    public static final Creator<GroupParticipant> CREATOR = new Creator<GroupParticipant>() {
        @Override
        public GroupParticipant createFromParcel(Parcel in) {
            return new GroupParticipant(in);
        }

        @Override
        public GroupParticipant[] newArray(int size) {
            return new GroupParticipant[size];
        }
    };
}
