/*
 * Holds one SIM SMS row as display data. The constructor reads the cursor's current row through
 * column indexes resolved by SimMessageListAdapter.ColumnIndexes, and refuses any type other than
 * "sms". It derives a combined id, a contact label and, for messages that were actually sent or
 * received, a timestamp and formatted date. The adapter caches these items by their id and toggles
 * `checked` on each bind, while `selected` tracks selection mode.
 */
package app.simmessage;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony.Sms;

import app.messaging.common.text.TextBuilder;

import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.R;

@Deprecated
public class SimMessageItem {
    public final String type;
    public final long messageId;
    /**
     * The SMS message type from the cursor's type column (inbox, outbox, failed and so on).
     */
    public final int box;
    public String address;
    public String contactName;
    public int subId;
    public String body;
    public CharSequence snippet;
    public long timestamp;
    public String dateText;
    public final Context context;
    public boolean selected;

    public boolean checked;

    public SimMessageItem(Context context, String type, Cursor cursor, SimMessageListAdapter.ColumnIndexes cols) throws Exception {
        this.context = context;
        this.type = type;
        // Throws for any type other than "sms", including null. The adapter catches this and
        // leaves the row unbound.
        if (!"sms".equals(type)) {
            throw new Exception(TextBuilder.concat("Unknown type of the message: ", type));
        }

        int idIndex = cols.idIndex;
        int subIdIndex = cols.subIdIndex;
        int addrIndex = cols.addressIndex;
        int bodyIndex = cols.bodyIndex;
        int msgboxIndex = cols.typeIndex;
        int subIndex = cols.subIdIndex;
        int dateIndex = cols.dateIndex;

        // Combines subscription and row id into one cache key. See buildId.
        messageId = buildId(cursor.getInt(subIdIndex), cursor.getLong(idIndex));
        box = cursor.getInt(msgboxIndex);
        address = cursor.getString(addrIndex);
        // Outgoing messages show the "self" sender string instead of the address.
        if (Sms.MESSAGE_TYPE_OUTBOX == box) {
            contactName = this.context.getString(R.string.messagelist_sender_self);
        } else {
            contactName = address;
        }
        body = cursor.getString(bodyIndex);
        subId = cursor.getInt(subIndex);

        boolean isNotification = false;
        if (isSms()) {

            // Failed, outbox and queued messages skip the date block, so timestamp stays 0 and
            // dateText stays null.
            if (box == Sms.MESSAGE_TYPE_FAILED
                    || box == Sms.MESSAGE_TYPE_OUTBOX
                    || box == Sms.MESSAGE_TYPE_QUEUED) {
                isNotification = true;
            }
        }

        if (!isNotification) {
            // Timestamp
            timestamp = cursor.getLong(dateIndex);
            // A stored date of 0 is replaced by the current time before formatting.
            if (0 == timestamp) {
                timestamp = System.currentTimeMillis();
            }
            // Date
            dateText = MessageUtils.formatTimestamp(context, timestamp);
        }
    }
    /**
     * Joins the two numbers as decimal text, then parses the result. Subscription 2 and id 15 give
     * 215, and subscription -1 and id 5 give -15. parseLong throws NumberFormatException if the
     * joined digits exceed the long range.
     */
    public static long buildId(int subscription, long messageId) {
        return Long.parseLong(String.valueOf(subscription) + String.valueOf(messageId));
    }

    public boolean isSms() {
        return type.equals("sms");
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof SimMessageItem) {
            SimMessageItem that = (SimMessageItem) object;

            // Equal when type and combined id match, whichever cursor row produced them.
            return that.type.equals(type) && that.messageId == this.messageId;
        }

        // Any non-SimMessageItem object falls back to identity comparison.
        return super.equals(object);
    }

    @Override
    public String toString() {
        return TextBuilder.builder("type: ").append(type)
                .append(" , box: ").append(box)
                .append(" , address: ").append(address)
                .append(" , contact: ").append(contactName)
                .toString();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;

        // Leaving selection also clears `checked`, under the same lock that isChecked and
        // setChecked use.
        if (!selected) {
            synchronized (this) {
                checked = false;
            }
        }
    }

    public synchronized boolean isChecked() {
        return checked;
    }

    public synchronized void setChecked(boolean checked) {
        this.checked = checked;
    }
}
