package app.mms.common.pdu.message;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.conversation.list.MessagePart;
import app.mms.common.pdu.PduException;

/**
 * A received MMS (m-retrieve-conf) built from message parts, as the telephony provider stores it:
 * one "mms" row in the inbox, a "part" row per part and the sender's "addr" row.
 */
public class Pdu {
    /** X-Mms-Message-Type of a retrieved message (m-retrieve-conf). */
    public static final int MESSAGE_TYPE_RETRIEVE_CONF = 0x84;
    /** Address type of the sender (PduHeaders.FROM). */
    public static final int ADDRESS_TYPE_FROM = 0x89;
    /** UTF-8 in the MIBenum numbering the provider uses. */
    public static final int CHARSET_UTF8 = 106;

    public final int subId;
    public final String from;
    public final List<MessagePart> parts;
    public final String subject;
    /** X-Mms-Priority, e.g. 129 for normal. */
    public final int priority;
    public final long timestampMillis;

    public Pdu(int subId, String from, List<MessagePart> parts, String subject, int priority,
            long timestampMillis) {
        this.subId = subId;
        this.from = from;
        // A copy, so later changes to the caller's list don't alter this message's parts.
        this.parts = new ArrayList<>(parts);
        this.subject = subject;
        this.priority = priority;
        this.timestampMillis = timestampMillis;
    }

    /** Throws for a message without a sender or without parts. */
    public static Pdu createRetrieveConf(int subId, String from, List<MessagePart> parts,
            String subject, int priority, long timestampMillis) throws PduException {
        // A null or empty sender and a null or empty part list are refused; subject may be null.
        if (TextUtils.isEmpty(from) || parts == null || parts.isEmpty()) {
            throw new PduException("retrieve-conf needs a sender and parts");
        }
        return new Pdu(subId, from, parts, subject, priority, timestampMillis);
    }

    /**
     * Stores the message in the telephony inbox, dated in seconds (dateSeconds) as the provider
     * keeps MMS; returns its uri, or null when the provider refused it.
     */
    public Uri persist(Context context, long dateSeconds, Uri contentLocation) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Telephony.Mms.MESSAGE_BOX, Telephony.Mms.MESSAGE_BOX_INBOX);
        values.put(Telephony.Mms.MESSAGE_TYPE, MESSAGE_TYPE_RETRIEVE_CONF);
        values.put(Telephony.Mms.DATE, dateSeconds);
        // Milliseconds truncated to whole seconds; for example, 12,999 ms is stored as 12.
        values.put(Telephony.Mms.DATE_SENT, timestampMillis / 1000);
        values.put(Telephony.Mms.SUBSCRIPTION_ID, subId);
        // Files the message under the sender's thread, creating one for a new sender.
        values.put(Telephony.Mms.THREAD_ID, Telephony.Threads.getOrCreateThreadId(context, from));
        values.put(Telephony.Mms.PRIORITY, priority);
        values.put(Telephony.Mms.SUBJECT, subject);
        // Unread and unseen, so the message shows as new.
        values.put(Telephony.Mms.READ, 0);
        values.put(Telephony.Mms.SEEN, 0);
        values.put(Telephony.Mms.CONTENT_TYPE, "application/vnd.wap.multipart.related");
        if (contentLocation != null) {
            values.put(Telephony.Mms.CONTENT_LOCATION, contentLocation.toString());
        }
        Uri uri = resolver.insert(Telephony.Mms.Inbox.CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        // The part and addr rows are keyed by this new message id.
        long id = ContentUris.parseId(uri);
        Uri partsUri = Uri.parse("content://mms/" + id + "/part");
        for (MessagePart part : parts) {
            ContentValues partValues = new ContentValues();
            partValues.put(Telephony.Mms.Part.MSG_ID, id);
            partValues.put(Telephony.Mms.Part.CONTENT_TYPE, part.contentType);
            // Every part is marked UTF-8, whatever its content type.
            partValues.put(Telephony.Mms.Part.CHARSET, CHARSET_UTF8);
            if (part.isText()) {
                partValues.put(Telephony.Mms.Part.TEXT, part.text);
            }
            // A part the provider refuses is skipped, and the message is still returned. Non-text
            // bytes need the part row first, because they are written into that row's data.
            Uri partUri = resolver.insert(partsUri, partValues);
            if (partUri != null && !part.isText() && part.uri != null) {
                copy(resolver, part.uri, partUri);
            }
        }
        ContentValues address = new ContentValues();
        address.put(Telephony.Mms.Addr.ADDRESS, from);
        address.put(Telephony.Mms.Addr.TYPE, ADDRESS_TYPE_FROM);
        address.put(Telephony.Mms.Addr.CHARSET, CHARSET_UTF8);
        resolver.insert(Uri.parse("content://mms/" + id + "/addr"), address);
        return uri;
    }

    /** The attachment's bytes into the part's data; a part that can't be read stays empty. */
    private static void copy(ContentResolver resolver, Uri from, Uri to) {
        // Try-with-resources skips closing a null stream and closes whichever one did open.
        try (InputStream in = resolver.openInputStream(from);
             OutputStream out = resolver.openOutputStream(to)) {
            if (in == null || out == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream. A failure midway leaves the bytes already written.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (java.io.IOException | RuntimeException e) {
            android.util.Log.w("MessagingApp", "MMS part not copied: " + from, e);
        }
    }
}
