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
    public static final int MESSAGE_TYPE_SEND_REQ = 0x80;
    public static final int MESSAGE_TYPE_RETRIEVE_CONF = 0x84;

    // Header fields (WAP-209 MMS encapsulation), without their 0x80 "short" bit.
    static final int FIELD_CONTENT_LOCATION = 0x03;
    static final int FIELD_CONTENT_TYPE = 0x04;
    static final int FIELD_EXPIRY = 0x08;
    static final int FIELD_FROM = 0x09;
    static final int FIELD_MESSAGE_CLASS = 0x0A;
    static final int FIELD_MESSAGE_TYPE = 0x0C;
    static final int FIELD_MMS_VERSION = 0x0D;
    static final int FIELD_MESSAGE_SIZE = 0x0E;
    static final int FIELD_STATUS = 0x15;
    static final int FIELD_SUBJECT = 0x16;
    static final int FIELD_TO = 0x17;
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
    /** Expiry, in seconds (a relative one counted from the time of arrival). */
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
        MmsPdu pdu = parse(data);
        if (pdu == null || pdu.messageType != MESSAGE_TYPE_NOTIFICATION_IND
                || TextUtils.isEmpty(pdu.transactionId) || TextUtils.isEmpty(pdu.contentLocation)) {
            return null;
        }
        return pdu;
    }

    /**
     * Reads a downloaded m-retrieve-conf: its sender, subject and the parts of its body (the text
     * parts as text, the others written to scratch files; the SMIL layout is left out); null when
     * the data is some other PDU or is cut short.
     */
    public static MmsPdu parseRetrieveConf(byte[] data) {
        MmsPdu pdu = parse(data);
        return pdu != null && pdu.messageType == MESSAGE_TYPE_RETRIEVE_CONF ? pdu : null;
    }

    /** The headers (and, after the content type, the multipart body) of a PDU. */
    private static MmsPdu parse(byte[] data) {
        if (data == null) {
            return null;
        }
        MmsPdu pdu = new MmsPdu();
        int[] pos = {0};
        try {
            while (pos[0] < data.length) {
                int field = data[pos[0]++] & 0xFF;
                if ((field & 0x80) == 0) {
                    return null; // application headers do not occur in these PDUs
                }
                switch (field & 0x7F) {
                    case FIELD_CONTENT_TYPE: // the last header: the body follows
                        skipValue(data, pos);
                        readParts(data, pos, pdu);
                        break;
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
                        boolean relative = (data[pos[0]++] & 0xFF) == 0x81; // else absolute token
                        pdu.expiry = readLongInteger(data, pos) + (relative ? System.currentTimeMillis() / 1000 : 0);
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
        } catch (ArrayIndexOutOfBoundsException | java.io.IOException e) {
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

    /**
     * An m-send-req (MMS 1.2) to the recipients, from this phone (the carrier inserts the
     * address): the headers, then a multipart/mixed body with one entry per part, a text part as
     * UTF-8 text/plain and any other part read from its content uri.
     */
    public static byte[] buildSendRequest(Context context, List<String> recipients, String subject,
            List<MessagePart> parts) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x80 | FIELD_MESSAGE_TYPE);
        out.write(MESSAGE_TYPE_SEND_REQ);
        out.write(0x80 | FIELD_TRANSACTION_ID);
        writeText(out, "T" + Long.toHexString(System.currentTimeMillis()));
        out.write(0x80 | FIELD_MMS_VERSION);
        out.write(0x92);
        out.write(0x80 | FIELD_FROM);
        out.write(1);
        out.write(0x81); // insert-address-token
        for (String recipient : recipients) {
            out.write(0x80 | FIELD_TO);
            writeEncodedText(out, recipient.contains("@") ? recipient
                    : recipient.replaceAll("[^+0-9*#]", "") + "/TYPE=PLMN");
        }
        if (!TextUtils.isEmpty(subject)) {
            out.write(0x80 | FIELD_SUBJECT);
            writeEncodedText(out, subject);
        }
        out.write(0x80 | FIELD_CONTENT_TYPE); // the last header: the body follows
        out.write(0x80 | 0x23); // application/vnd.wap.multipart.mixed
        List<MessagePart> entries = new ArrayList<>();
        for (MessagePart part : parts) {
            if (!part.isText() || !TextUtils.isEmpty(part.text)) {
                entries.add(part); // an empty text part is left out
            }
        }
        writeUintvar(out, entries.size());
        int index = 0;
        for (MessagePart part : entries) {
            ByteArrayOutputStream headers = new ByteArrayOutputStream();
            byte[] data;
            String name;
            if (part.isText()) {
                name = "text_" + index + ".txt";
                byte[] type = "text/plain\0".getBytes(StandardCharsets.US_ASCII);
                writeValueLength(headers, type.length + 2);
                headers.write(type, 0, type.length);
                headers.write(0x81); // charset
                headers.write(0xEA); // 106, UTF-8
                data = part.text.getBytes(StandardCharsets.UTF_8);
            } else {
                String last = part.uri == null ? null : part.uri.getLastPathSegment();
                name = (TextUtils.isEmpty(last) ? "part_" + index : last).replaceAll("[^A-Za-z0-9._-]", "_");
                writeText(headers, part.contentType);
                data = readAll(context, part.uri);
            }
            headers.write(0x80 | 0x0E); // Content-Location
            writeText(headers, name);
            headers.write(0xC0); // Content-ID, a quoted string
            writeText(headers, "\"<" + name + ">");
            writeUintvar(out, headers.size());
            writeUintvar(out, data.length);
            headers.writeTo(out);
            out.write(data, 0, data.length);
            index++;
        }
        return out.toByteArray();
    }

    private static byte[] readAll(Context context, Uri uri) throws java.io.IOException {
        if (uri == null) {
            throw new java.io.FileNotFoundException("part without content");
        }
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                data.write(buffer, 0, read);
            }
            return data.toByteArray();
        }
    }

    private static void writeText(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0 && (bytes[0] & 0x80) != 0) {
            out.write(0x7F); // quote
        }
        out.write(bytes, 0, bytes.length);
        out.write(0);
    }

    /** Plain text when ASCII, else value-length + UTF-8 charset + text. */
    private static void writeEncodedText(ByteArrayOutputStream out, String text) {
        if (StandardCharsets.US_ASCII.newEncoder().canEncode(text)) {
            writeText(out, text);
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeValueLength(out, bytes.length + 2);
        out.write(0xEA);
        out.write(bytes, 0, bytes.length);
        out.write(0);
    }

    private static void writeValueLength(ByteArrayOutputStream out, int length) {
        if (length < 31) {
            out.write(length);
        } else {
            out.write(31);
            writeUintvar(out, length);
        }
    }

    private static void writeUintvar(ByteArrayOutputStream out, long value) {
        int shift = 0;
        while ((value >>> (shift + 7)) != 0) {
            shift += 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write((int) (0x80 | ((value >>> shift) & 0x7F)));
        }
        out.write((int) (value & 0x7F));
    }

    /** The entries of a multipart body (WAP-230 8.5): count, then each one's headers and data. */
    private static void readParts(byte[] data, int[] pos, MmsPdu pdu) throws java.io.IOException {
        long count = readUintvar(data, pos);
        for (long i = 0; i < count; i++) {
            int headersLength = (int) readUintvar(data, pos);
            int dataLength = (int) readUintvar(data, pos);
            int dataStart = pos[0] + headersLength;
            String type = readContentType(data, pos);
            if (dataStart + dataLength > data.length) {
                throw new ArrayIndexOutOfBoundsException(dataStart + dataLength);
            }
            byte[] body = java.util.Arrays.copyOfRange(data, dataStart, dataStart + dataLength);
            pos[0] = dataStart + dataLength;
            if (type.startsWith("text/plain")) {
                pdu.parts.add(MessagePart.create(new String(body, StandardCharsets.UTF_8), type, null));
            } else if (!type.equals("application/smil")) {
                Uri uri = com.android.mms.datamodel.MediaScratchFileProvider.buildScratchUri(
                        android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(type));
                try (java.io.OutputStream out = new java.io.FileOutputStream(
                        com.android.mms.datamodel.MediaScratchFileProvider.getFileForUri(uri))) {
                    out.write(body);
                }
                pdu.parts.add(MessagePart.create(null, type, uri));
            }
        }
        pos[0] = data.length;
    }

    /** A content type: well-known (the few an MMS body holds), text, or with its parameters. */
    private static String readContentType(byte[] data, int[] pos) {
        int first = data[pos[0]] & 0xFF;
        if (first <= 31) {
            readValueLength(data, pos); // the parameters after the type are not needed
            first = data[pos[0]] & 0xFF;
        }
        if (first < 0x80) {
            return readText(data, pos).toLowerCase(java.util.Locale.US);
        }
        pos[0]++;
        switch (first & 0x7F) {
            case 0x03: return "text/plain";
            case 0x1D: return "image/gif";
            case 0x1E: return "image/jpeg";
            case 0x20: return "image/png";
            default: return "application/octet-stream";
        }
    }

    private static long readUintvar(byte[] data, int[] pos) {
        long value = 0;
        int b;
        do {
            b = data[pos[0]++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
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
        return (int) readUintvar(data, pos); // 31: a uintvar follows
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
        dest.writeInt(blocked ? 1 : 0);
        dest.writeInt(flagged ? 1 : 0);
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
        blocked = in.readInt() != 0;
        flagged = in.readInt() != 0;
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
