/*
 * Holds one intercepted message row, read from a cursor as SMS or MMS, and passes it between
 * components as a Parcelable. loadFromCursor picks the column set from its messageType argument or
 * from the row's message_type column. loadAsyncContact later fills in the contact name, and
 * getDisplayText chooses the text the list shows. context, checked, contactId and fallbackName are
 * not parceled, so an item rebuilt from a parcel has them as null, false, 0 and null.
 */
package app.intercept.list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.intercept.model.InterceptEntry;

import app.mms.spam.RcsSpamRecoverHelper;
import app.mms.spam.SpamRestoreHelper;
import app.messaging.common.text.TextBuilder;

import com.ixlalor.mms.R;

public class MessageItem implements Parcelable {
    /**
     * Parcelable requires this; items are rebuilt through the private parcel constructor.
     */
    public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel parcel) {
            return new MessageItem(parcel);
        }

        @Override
        public MessageItem[] newArray(int i) {
            return new MessageItem[i];
        }
    };
    public String address;
    public String body;
    /**
     * Selection state only; it is not written to the parcel.
     */
    public boolean checked;
    public Context context;
    /**
     * Set only by the messageType 1 branch of loadFromCursor or from a parcel; hasFileTransfer
     * checks its ft_id key.
     */
    public ContentValues contentValues;
    public long contactId;
    public String date;
    public String dateSent;
    public String extra1;
    public String extra2;
    public String extra3;
    public String extraText;
    public String extraType;
    /**
     * Copy of the raw address made by loadFromCursor, shown when displayName is empty.
     */
    public String fallbackName;
    public String displayName;
    public long id;
    public String pdu;
    public int phoneId;
    public int slotId;
    public String subject;
    /**
     * 1 for rows read as SMS and 2 for the rest, as set in loadFromCursor.
     */
    public int type;

    public MessageItem(Context context) {
        this.context = context;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later field into the wrong slot.
     */
    private MessageItem(Parcel parcel) {
        this.id = parcel.readLong();
        this.type = parcel.readInt();
        this.address = parcel.readString();
        this.body = parcel.readString();
        this.date = parcel.readString();
        this.dateSent = parcel.readString();
        this.phoneId = parcel.readInt();
        this.slotId = parcel.readInt();
        this.subject = parcel.readString();
        this.pdu = parcel.readString();
        this.contentValues = (ContentValues) parcel.readParcelable(ContentValues.class.getClassLoader());
        this.extraText = parcel.readString();
        this.extra1 = parcel.readString();
        this.extra2 = parcel.readString();
        this.extra3 = parcel.readString();
        this.extraType = parcel.readString();
        this.displayName = parcel.readString();
    }

    /**
     * A positive recordTime is stored as contactId, and zero or a negative value leaves it
     * unchanged. Returns true only when displayName was replaced, so the caller redraws only then.
     */
    public boolean loadAsyncContact(InterceptEntry contact) {
        long time = contact.recordTime;
        if (time > 0) {
            this.contactId = time;
        }
        if (!TextUtils.isEmpty(contact.recordValue)) {
            this.displayName = contact.recordValue;
            return true;
        }
        return false;
    }

    public String getDisplayText() {
        String text = TextUtils.isEmpty(this.displayName) ? this.fallbackName : this.displayName;
        // For a restore-action row, the network_messages string is appended between "( " and " )".
        // Building it reads resources through context, so context must be set; the parcel
        // constructor does not set it.
        return SpamRestoreHelper.isRestoreAction(this.extraType) ? TextBuilder.start(text, "( ").append(this.context.getResources().getString(R.string.network_messages)).append(" )").toString() : text;
    }

    public String getDate() {
        return this.date;
    }

    public boolean hasFileTransfer() {
        ContentValues contentValues = this.contentValues;
        return contentValues != null && contentValues.get("ft_id") != null;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * messageType 1 expects the full intercept layout with display_name, extra_type, extra and
     * extra1 to extra3. Otherwise the row's message_type column decides: "sms" reads the basic
     * columns and gives type 1, and any other value, null included, also reads subject and pdu and
     * gives type 2. For example, messageType 0 with message_type "mms" gives type 2.
     * getColumnIndex returns -1 for an absent column, so the cursor must carry every column its
     * branch reads.
     */
    public void loadFromCursor(Cursor cursor, int messageType) {
        if (1 == messageType) {
            this.type = messageType;
            this.id = cursor.getLong(cursor.getColumnIndex("_id"));
            this.fallbackName = this.address = cursor.getString(cursor.getColumnIndex("address"));
            this.body = cursor.getString(cursor.getColumnIndex("body"));
            this.date = cursor.getString(cursor.getColumnIndex("date"));
            this.dateSent = cursor.getString(cursor.getColumnIndex("date_sent"));
            this.phoneId = cursor.getInt(cursor.getColumnIndex("phone_id"));
            this.slotId = cursor.getInt(cursor.getColumnIndex("slot_id"));
            this.displayName = cursor.getString(cursor.getColumnIndex("display_name"));
            this.extraType = cursor.getString(cursor.getColumnIndex("extra_type"));
            String string = cursor.getString(cursor.getColumnIndex("extra"));
            // extra holds plain text for restore actions and serialized restore values otherwise.
            // An empty extra gives null contentValues.
            if (SpamRestoreHelper.isRestoreAction(this.extraType)) {
                this.extraText = string;
            } else {
                this.contentValues = !TextUtils.isEmpty(string) ? RcsSpamRecoverHelper.buildRestoreValues(string) : null;
            }
            this.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
            this.extra2 = cursor.getString(cursor.getColumnIndex("extra2"));
            this.extra3 = cursor.getString(cursor.getColumnIndex("extra3"));
        } else if ("sms".equals(cursor.getString(cursor.getColumnIndex("message_type")))) {
            this.type = 1;
            this.id = cursor.getLong(cursor.getColumnIndex("_id"));
            this.fallbackName = this.address = cursor.getString(cursor.getColumnIndex("address"));
            this.body = cursor.getString(cursor.getColumnIndex("body"));
            this.date = cursor.getString(cursor.getColumnIndex("date"));
            this.dateSent = cursor.getString(cursor.getColumnIndex("date_sent"));
            this.phoneId = cursor.getInt(cursor.getColumnIndex("phone_id"));
            this.slotId = cursor.getInt(cursor.getColumnIndex("slot_id"));
        } else {
            this.type = 2;
            this.id = cursor.getLong(cursor.getColumnIndex("_id"));
            this.fallbackName = this.address = cursor.getString(cursor.getColumnIndex("address"));
            this.body = cursor.getString(cursor.getColumnIndex("body"));
            this.date = cursor.getString(cursor.getColumnIndex("date"));
            this.dateSent = cursor.getString(cursor.getColumnIndex("date_sent"));
            this.phoneId = cursor.getInt(cursor.getColumnIndex("phone_id"));
            this.slotId = cursor.getInt(cursor.getColumnIndex("slot_id"));
            this.subject = cursor.getString(cursor.getColumnIndex("subject"));
            this.pdu = cursor.getString(cursor.getColumnIndex("pdu"));
        }
        cursor.getPosition();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeInt(this.type);
        parcel.writeString(this.address);
        parcel.writeString(this.body);
        parcel.writeString(this.date);
        parcel.writeString(this.dateSent);
        parcel.writeInt(this.phoneId);
        parcel.writeInt(this.slotId);
        parcel.writeString(this.subject);
        parcel.writeString(this.pdu);
        // writeParcelable also accepts null, and readParcelable returns it as null, so rows
        // without restore values round-trip.
        parcel.writeParcelable(this.contentValues, 0);
        parcel.writeString(this.extraText);
        parcel.writeString(this.extra1);
        parcel.writeString(this.extra2);
        parcel.writeString(this.extra3);
        parcel.writeString(this.extraType);
        parcel.writeString(this.displayName);
    }
}
