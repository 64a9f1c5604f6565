package app.cache.task;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.conversation.list.MessagePart;

/**
 * An MMS as the telephony provider holds it: for a WAP push, the notification (m-notification-ind)
 * that tells where the message waits on the carrier's server; for a built message, its parts.
 */
public class MmsPdu implements Parcelable {
    public static final int MESSAGE_TYPE_NOTIFICATION_IND = 0x82;
    public static final int MESSAGE_TYPE_NOTIFYRESP_IND = 0x83;

    // Header fields (WAP-209 MMS encapsulation), without their 0x80 "short" bit.
    static final int FIELD_CONTENT_LOCATION = 0x03;
    static final int FIELD_EXPIRY = 0x08;
    static final int FIELD_FROM = 0x09;
    static final int FIELD_MESSAGE_CLASS = 0x0A;
    static final int FIELD_MESSAGE_TYPE = 0x0C;
    static final int FIELD_MMS_VERSION = 0x0D;
    static final int FIELD_MESSAGE_SIZE = 0x0E;
    static final int FIELD_STATUS = 0x15;
    static final int FIELD_SUBJECT = 0x16;
    static final int FIELD_TRANSACTION_ID = 0x18;

    public Uri uri;
    public long threadId;
    public int subId = -1;
    public int messageType;
    public String transactionId;
    public String contentLocation;
    public String fromAddress;
    public String subject;
    public long messageSize;
    /** Expiry, in seconds: absolute, or relative to the time of arrival. */
    public long expiry;
    /** Date, in seconds. */
    public long date;
    /** The other addresses of the message (the sender, for a notification). */
    public String[] addresses = new String[0];
    /** Stored as read (the conversation is open) and as seen (it is watched, or blocked). */
    public boolean blocked;
    public boolean flagged;
    public final List<MessagePart> parts = new ArrayList<>();

    public MmsPdu() {
    }

    /**
     * Reads an m-notification-ind; null when the data is some other PDU, lacks the transaction
     * id or content location, or is cut short.
     */
    public static MmsPdu parseNotification(byte[] data) {
        if (data == null) {
            return null;
        }
        MmsPdu pdu = new MmsPdu();
        int[] pos = {0};
        try {
            while (pos[0] < data.length) {
                int field = data[pos[0]++] & 0xFF;
                if ((field & 0x80) == 0) {
                    return null; // application headers do not occur in a notification
                }
                switch (field & 0x7F) {
                    case FIELD_MESSAGE_TYPE:
                        pdu.messageType = data[pos[0]++] & 0xFF;
                        break;
                    case FIELD_TRANSACTION_ID:
                        pdu.transactionId = readText(data, pos);
                        break;
                    case FIELD_CONTENT_LOCATION:
                        pdu.contentLocation = readText(data, pos);
                        break;
                    case FIELD_SUBJECT:
                        pdu.subject = readEncodedText(data, pos);
                        break;
                    case FIELD_FROM: {
                        int end = readValueLength(data, pos);
                        end += pos[0];
                        if ((data[pos[0]++] & 0xFF) == 0x80) { // address-present-token
                            pdu.fromAddress = stripType(readEncodedText(data, pos));
                        }
                        pos[0] = end;
                        break;
                    }
                    case FIELD_EXPIRY: {
                        int end = readValueLength(data, pos);
                        end += pos[0];
                        pos[0]++; // absolute or relative token
                        pdu.expiry = readLongInteger(data, pos);
                        pos[0] = end;
                        break;
                    }
                    case FIELD_MESSAGE_SIZE:
                        pdu.messageSize = readLongInteger(data, pos);
                        break;
                    case FIELD_MESSAGE_CLASS:
                        if ((data[pos[0]] & 0x80) != 0) {
                            pos[0]++;
                        } else {
                            readText(data, pos);
                        }
                        break;
                    default:
                        skipValue(data, pos);
                        break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        if (pdu.messageType != MESSAGE_TYPE_NOTIFICATION_IND
                || TextUtils.isEmpty(pdu.transactionId) || TextUtils.isEmpty(pdu.contentLocation)) {
            return null;
        }
        if (!TextUtils.isEmpty(pdu.fromAddress)) {
            pdu.addresses = new String[] {pdu.fromAddress};
        }
        return pdu;
    }

    /**
     * Stores the notification in the telephony inbox (for the subscription) and takes its uri and
     * thread; false when the provider refused it.
     */
    public boolean persistNotification(Context context, int subId) {
        this.subId = subId;
        this.date = System.currentTimeMillis() / 1000;
        threadId = Telephony.Threads.getOrCreateThreadId(context,
                TextUtils.isEmpty(fromAddress) ? "" : fromAddress);
        ContentValues values = new ContentValues();
        values.put(Telephony.Mms.MESSAGE_BOX, Telephony.Mms.MESSAGE_BOX_INBOX);
        values.put(Telephony.Mms.MESSAGE_TYPE, messageType);
        values.put(Telephony.Mms.TRANSACTION_ID, transactionId);
        values.put(Telephony.Mms.CONTENT_LOCATION, contentLocation);
        values.put(Telephony.Mms.MESSAGE_SIZE, messageSize);
        values.put(Telephony.Mms.EXPIRY, expiry);
        values.put(Telephony.Mms.SUBJECT, subject);
        values.put(Telephony.Mms.DATE, date);
        values.put(Telephony.Mms.THREAD_ID, threadId);
        values.put(Telephony.Mms.SUBSCRIPTION_ID, subId);
        values.put(Telephony.Mms.READ, 0);
        values.put(Telephony.Mms.SEEN, 0);
        uri = context.getContentResolver().insert(Telephony.Mms.Inbox.CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        if (!TextUtils.isEmpty(fromAddress)) {
            ContentValues address = new ContentValues();
            address.put(Telephony.Mms.Addr.ADDRESS, fromAddress);
            address.put(Telephony.Mms.Addr.TYPE, 0x80 | FIELD_FROM);
            address.put(Telephony.Mms.Addr.CHARSET, 106);
            context.getContentResolver().insert(
                    Uri.parse("content://mms/" + ContentUris.parseId(uri) + "/addr"), address);
        }
        return true;
    }

    /** An m-notifyresp-ind (MMS 1.2) telling the carrier the message's status, e.g. 131 deferred. */
    public static byte[] buildNotifyResponse(String transactionId, int status) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x80 | FIELD_MESSAGE_TYPE);
        out.write(MESSAGE_TYPE_NOTIFYRESP_IND);
        out.write(0x80 | FIELD_TRANSACTION_ID);
        byte[] id = transactionId.getBytes(StandardCharsets.UTF_8);
        out.write(id, 0, id.length);
        out.write(0);
        out.write(0x80 | FIELD_MMS_VERSION);
        out.write(0x92);
        out.write(0x80 | FIELD_STATUS);
        out.write(status);
        return out.toByteArray();
    }

    /** "+123/TYPE=PLMN" gives "+123". */
    private static String stripType(String address) {
        if (address == null) {
            return null;
        }
        int slash = address.indexOf("/TYPE=");
        return slash >= 0 ? address.substring(0, slash) : address;
    }

    private static String readText(byte[] data, int[] pos) {
        if ((data[pos[0]] & 0xFF) == 0x7F) {
            pos[0]++; // quote
        }
        int start = pos[0];
        while (data[pos[0]] != 0) {
            pos[0]++;
        }
        String text = new String(data, start, pos[0] - start, StandardCharsets.UTF_8);
        pos[0]++;
        return text;
    }

    /** Text, or value-length + charset + text; the charset is taken as UTF-8. */
    private static String readEncodedText(byte[] data, int[] pos) {
        int first = data[pos[0]] & 0xFF;
        if (first <= 31) {
            int end = readValueLength(data, pos);
            end += pos[0];
            if ((data[pos[0]] & 0x80) != 0) {
                pos[0]++;
            } else {
                readLongInteger(data, pos);
            }
            String text = readText(data, pos);
            pos[0] = end;
            return text;
        }
        return readText(data, pos);
    }

    private static int readValueLength(byte[] data, int[] pos) {
        int first = data[pos[0]++] & 0xFF;
        if (first < 31) {
            return first;
        }
        int value = 0; // 31: a uintvar follows
        int b;
        do {
            b = data[pos[0]++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    private static long readLongInteger(byte[] data, int[] pos) {
        int first = data[pos[0]] & 0xFF;
        if ((first & 0x80) != 0) {
            pos[0]++;
            return first & 0x7F;
        }
        int length = data[pos[0]++] & 0xFF;
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[pos[0]++] & 0xFF);
        }
        return value;
    }

    private static void skipValue(byte[] data, int[] pos) {
        int first = data[pos[0]] & 0xFF;
        if (first >= 0x80) {
            pos[0]++;
        } else if (first <= 31) {
            int end = readValueLength(data, pos);
            pos[0] += end;
        } else {
            readText(data, pos);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeLong(threadId);
        dest.writeInt(subId);
        dest.writeInt(messageType);
        dest.writeString(transactionId);
        dest.writeString(contentLocation);
        dest.writeString(fromAddress);
        dest.writeString(subject);
        dest.writeLong(messageSize);
        dest.writeLong(expiry);
        dest.writeLong(date);
        dest.writeStringArray(addresses);
        dest.writeTypedList(parts);
    }

    protected MmsPdu(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        threadId = in.readLong();
        subId = in.readInt();
        messageType = in.readInt();
        transactionId = in.readString();
        contentLocation = in.readString();
        fromAddress = in.readString();
        subject = in.readString();
        messageSize = in.readLong();
        expiry = in.readLong();
        date = in.readLong();
        addresses = in.createStringArray();
        in.readTypedList(parts, MessagePart.CREATOR);
    }

    public static final Creator<MmsPdu> CREATOR = new Creator<MmsPdu>() {
        @Override
        public MmsPdu createFromParcel(Parcel in) {
            return new MmsPdu(in);
        }

        @Override
        public MmsPdu[] newArray(int size) {
            return new MmsPdu[size];
        }
    };
}
