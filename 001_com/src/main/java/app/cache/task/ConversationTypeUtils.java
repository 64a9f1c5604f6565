package app.cache.task;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.ixlalor.mms.R;

/**
 * Telephony helpers of the message core: SMS rows of the platform's telephony provider and
 * its thread ids.
 */
public class ConversationTypeUtils {

    /**
     * Boxed so that null means not asked yet. It is unsynchronized, so two threads may both query,
     * getting the same answer.
     */
    private static Boolean sHasDateSent;

    /** Whether the telephony "sms" table has the date_sent column (asked once, then remembered). */
    public static boolean hasDateSent() {
        if (sHasDateSent == null) {
            Context context = ((app.bugle.AppContext) app.bugle.AppHolder.instance).context;
            // A null cursor or a thrown error both count as the column missing. Try-with-resources
            // skips close on a null cursor.
            try (android.database.Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                    new String[]{Telephony.Sms.DATE_SENT}, null, null, null)) {
                sHasDateSent = cursor != null;
            } catch (RuntimeException e) {
                sHasDateSent = false;
            }
        }
        // Set on every path above, so unboxing here never meets null.
        return sHasDateSent;
    }

    /** The platform's thread id for messages with the given address (created when missing). */
    public static long getThreadId(Context context, String address) {
        // The platform call makes the thread row when the address has none.
        return Telephony.Threads.getOrCreateThreadId(context, address);
    }

    /**
     * The columns of the telephony "sms" table for a received message, from its PDUs (the parts
     * of one long message): sender, body (the parts' text joined), service centre, sent time.
     */
    public static ContentValues toContentValues(SmsMessage[] messages, int errorCode) {
        ContentValues values = new ContentValues();
        // messages must hold at least one PDU. Sender, centre, sent time, protocol, subject and
        // reply path all come from the first part only.
        SmsMessage first = messages[0];
        values.put(Telephony.Sms.ADDRESS, first.getDisplayOriginatingAddress());
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            // Parts without a body are skipped rather than adding "null" to the text.
            if (message.getDisplayMessageBody() != null) {
                body.append(message.getDisplayMessageBody());
            }
        }
        values.put(Telephony.Sms.BODY, body.toString());
        values.put(Telephony.Sms.SERVICE_CENTER, first.getServiceCenterAddress());
        values.put(Telephony.Sms.DATE_SENT, first.getTimestampMillis());
        values.put(Telephony.Sms.PROTOCOL, first.getProtocolIdentifier());
        // The subject column is written only for a non-empty pseudo-subject.
        if (first.getPseudoSubject().length() > 0) {
            values.put(Telephony.Sms.SUBJECT, first.getPseudoSubject());
        }
        values.put(Telephony.Sms.REPLY_PATH_PRESENT, first.isReplyPathPresent() ? 1 : 0);
        values.put(Telephony.Sms.ERROR_CODE, errorCode);
        return values;
    }

    /**
     * Writes an SMS row into the telephony provider at the given table uri and returns its uri.
     * status is the delivery status (-1: none), type the box (1 inbox, 2 sent, 4 outbox...).
     */
    public static Uri buildSmsUri(Context context, Uri contentUri, int subId, String address,
            String body, long timestamp, int status, int type, long threadId) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.BODY, body);
        values.put(Telephony.Sms.DATE, timestamp);
        // The row is stored as already read and seen, whatever box type says.
        values.put(Telephony.Sms.READ, 1);
        values.put(Telephony.Sms.SEEN, 1);
        values.put(Telephony.Sms.STATUS, status);
        values.put(Telephony.Sms.TYPE, type);
        // -1 means no thread, so the column is left out rather than written as -1.
        if (threadId != -1L) {
            values.put(Telephony.Sms.THREAD_ID, threadId);
        }
        // An invalid subscription is left out rather than stored.
        if (subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            values.put(Telephony.Sms.SUBSCRIPTION_ID, subId);
        }
        ContentResolver resolver = context.getContentResolver();
        // The returned uri may be null when the provider refuses the row.
        return resolver.insert(contentUri, values);
    }

    /**
     * Writes an outgoing MMS row (m-send-req) into the telephony provider in the given box (2:
     * sent): one address row per recipient and one part row per part of the draft, whose content
     * uri goes to the part's content location. Returns the MMS uri, or null.
     */
    public static Uri buildMessageUri(Context context, java.util.List<String> recipients,
            app.conversation.list.DraftData draft, int subId, String subject, long timestamp,
            long threadId, int box) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Telephony.Mms.THREAD_ID, threadId);
        // The MMS date column is in seconds. Example: 5999 ms becomes 5, truncated.
        values.put(Telephony.Mms.DATE, timestamp / 1000);
        values.put(Telephony.Mms.MESSAGE_BOX, box);
        values.put(Telephony.Mms.MESSAGE_TYPE, 128);
        values.put(Telephony.Mms.SUBJECT, subject);
        values.put(Telephony.Mms.READ, 1);
        values.put(Telephony.Mms.SEEN, 1);
        values.put(Telephony.Mms.SUBSCRIPTION_ID, subId);
        Uri uri = resolver.insert(Telephony.Mms.CONTENT_URI, values);
        // With no message row there is nowhere to hang address or part rows, so nothing more is
        // written.
        if (uri == null) {
            return null;
        }
        for (String recipient : recipients) {
            ContentValues address = new ContentValues();
            address.put(Telephony.Mms.Addr.ADDRESS, recipient);
            address.put(Telephony.Mms.Addr.TYPE, 151);
            address.put(Telephony.Mms.Addr.CHARSET, 106);
            // Address rows go under the message's own uri plus "addr", which ties them to this
            // message.
            resolver.insert(uri.buildUpon().appendPath("addr").build(), address);
        }
        for (app.conversation.list.MessagePart part : draft.parts) {
            ContentValues row = new ContentValues();
            row.put(Telephony.Mms.Part.CONTENT_TYPE, part.contentType);
            row.put(Telephony.Mms.Part.TEXT, part.text);
            // A part with no uri gets a null content location.
            row.put(Telephony.Mms.Part.CONTENT_LOCATION, part.uri == null ? null : part.uri.toString());
            resolver.insert(uri.buildUpon().appendPath("part").build(), row);
        }
        return uri;
    }

    /**
     * Reads an MMS row of the telephony provider back as a message of the conversation, with its
     * parts (type, text and content uri) and time; null when the row is missing.
     */
    public static app.conversation.list.DraftData createDraft(Uri messageUri, String conversationId,
            String fromAddress, String toAddress, boolean outgoing) {
        // A null uri returns at once, with no query.
        if (messageUri == null) {
            return null;
        }
        ContentResolver resolver = ((app.bugle.AppContext) app.bugle.AppHolder.instance).context.getContentResolver();
        // An outgoing or incoming shell; protocol, addresses and uri are overwritten below either
        // way.
        app.conversation.list.DraftData message = outgoing
                ? app.conversation.list.DraftData.createSms(conversationId, fromAddress, null)
                : app.conversation.list.DraftData.createIncomingSms(conversationId, null, null, null,
                        messageUri, 0, 0, false, false);
        message.protocol = app.conversation.list.DraftData.PROTOCOL_MMS;
        message.fromAddress = fromAddress;
        message.toAddress = toAddress;
        message.uri = messageUri;
        try (android.database.Cursor cursor = resolver.query(messageUri,
                new String[] {Telephony.Mms.DATE, Telephony.Mms.SUBJECT}, null, null, null)) {
            // A missing row returns null, even though the shell was already built.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Seconds back to milliseconds: a date of 5 becomes 5000.
            message.timestamp = cursor.getLong(0) * 1000;
            message.subject = cursor.getString(1);
        }
        try (android.database.Cursor cursor = resolver.query(
                messageUri.buildUpon().appendPath("part").build(),
                new String[] {Telephony.Mms.Part._ID, Telephony.Mms.Part.CONTENT_TYPE,
                        Telephony.Mms.Part.TEXT, Telephony.Mms.Part.CONTENT_LOCATION},
                null, null, null)) {
            // A null part cursor leaves the message without parts rather than failing.
            while (cursor != null && cursor.moveToNext()) {
                String location = cursor.getString(3);
                // The text column goes first, then the content type, then the location as a uri
                // (null when absent).
                app.conversation.list.MessagePart part = app.conversation.list.MessagePart.create(
                        cursor.getString(2), cursor.getString(1),
                        location == null ? null : Uri.parse(location));
                part.partId = cursor.getString(0);
                // Every part takes the message's time.
                part.timestamp = message.timestamp;
                message.addPart(part);
            }
        }
        return message;
    }

    /** The length in ms of a video part: its stored duration, else read from the file, else defaultValue. */
    public static int getVideoDuration(Context context, app.conversation.list.MessagePart part, int defaultValue) {
        if (part == null) {
            return defaultValue;
        }
        // Only a plain digit string is used; anything else falls through to reading the file.
        if (!TextUtils.isEmpty(part.duration) && TextUtils.isDigitsOnly(part.duration)) {
            return Integer.parseInt(part.duration);
        }
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, part.uri);
            String duration = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            // extractMetadata returns null when the file has no duration, which gives
            // defaultValue.
            return TextUtils.isEmpty(duration) ? defaultValue : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return defaultValue;
        } finally {
            try {
                // Released on every path. release itself may throw on newer platforms, hence the
                // catch of Exception.
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more to free.
            }
        }
    }

    /** The file extension of the content at uri: from its MIME type, else from the uri's path. */
    public static String getType(ContentResolver resolver, Uri uri) {
        // A null MIME type, or one with no known extension, falls back to the extension in the uri
        // text.
        String type = resolver.getType(uri);
        String extension = type == null ? null
                : android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        // getFileExtensionFromUrl gives "" rather than null when the uri has none.
        return extension != null ? extension
                : android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString());
    }

    /** The row id at the end of a telephony uri, or -1. */
    public static long getIdFromUri(Uri uri) {
        try {
            // A null uri, a uri with no path segment and a non-numeric last segment all end as -1.
            return uri == null ? -1 : ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The uri as text for logs and error reports. */
    public static String describeUri(Uri uri) {
        return uri == null ? "null" : uri.toString();
    }

    /** A message's subject as the list shows it: none when empty or a "no subject" placeholder. */
    public static String getSubjectText(Resources resources, String subject) {
        if (TextUtils.isEmpty(subject)) {
            return null;
        }
        // Each placeholder from the resources is compared ignoring case, so "No Subject" and "no
        // subject" both count as none.
        for (String empty : resources.getStringArray(R.array.empty_subject_strings)) {
            if (subject.equalsIgnoreCase(empty)) {
                return null;
            }
        }
        return subject;
    }

    /** The folder of travel tickets (classified types 3, 6 and 7). */
    public static boolean isTransportCategory(String conversationId) {
        // The folder ids are the top values of long, from Long.MAX_VALUE (this one minus 5) down
        // to minus 6. They are compared as plain decimal text.
        return String.valueOf(9223372036854775802L).equals(conversationId);
    }

    /** The folder of courier messages (classified type 10). */
    public static boolean isGeneralCategory(String conversationId) {
        return String.valueOf(9223372036854775801L).equals(conversationId);
    }

    /** The folder of verification codes (classified type 14). */
    public static boolean isOtherCategory(String conversationId) {
        return String.valueOf(Long.MAX_VALUE).equals(conversationId);
    }

    /** The conversation has more than one other participant. */
    public static boolean isGroupConversation(String conversationId) {
        android.content.Context context = ((app.bugle.AppContext) app.bugle.AppHolder.instance).context;
        // conversationId must not be null, since SQLite bind arguments may not be.
        try (android.database.Cursor cursor = app.messaging.model.SessionStore.current(context).open().rawQuery(
                "SELECT participant_count FROM conversations WHERE _id = ?", new String[]{conversationId})) {
            // No row counts as not a group; only a count of 2 or more is a group.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 1;
        }
    }

    /** Replies in a conversation of this type may go to the whole group as one MMS. */
    public static boolean isGroupMmsEnabled(int conversationType) {
        return com.garvivan.rcs.constans.UiConstants.ConversationType.isNormalGroup(conversationType);
    }

    /** A subscription id that names a real SIM (not the default or an unknown one). */
    public static boolean isValidSubId(int subId) {
        return android.telephony.SubscriptionManager.isValidSubscriptionId(subId);
    }

    /** Two or more SIMs are active; false when the phone state may not be read. */
    public static boolean isDualSim() {
        try {
            // Reading the active SIMs needs phone-state permission; without it this answers false
            // instead of throwing.
            return android.telephony.SubscriptionManager.from(((app.bugle.AppContext) app.bugle.AppHolder.instance).context)
                    .getActiveSubscriptionInfoCount() > 1;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The text for a message that failed to send, by the status the network answered (an MMS
     * response status: 0xC0-0xDF transient errors, 0xE0-0xFF permanent ones).
     */
    public static int getStatusStringRes(int rawStatus) {
        // Permanent errors are checked first. Example: 0xE2 gives the refused text, 0xC1 the
        // network text, and 0x80 or 0 the generic one.
        if (rawStatus >= 0xE0 && rawStatus <= 0xFF) {
            return R.string.message_status_send_failed_refused;
        }
        if (rawStatus >= 0xC0 && rawStatus < 0xE0) {
            return R.string.message_status_send_failed_network;
        }
        return R.string.message_status_send_failed;
    }

    /** Deletes the given telephony SMS and MMS ids; returns how many went. */
    public static int deleteTelephonyMessages(java.util.List<String> smsIds, java.util.List<String> mmsIds) {
        ContentResolver resolver = ((app.bugle.AppContext) app.bugle.AppHolder.instance).context.getContentResolver();
        int count = 0;
        // Neither list may be null. Each id is its own delete with no transaction, so an error
        // part way keeps the earlier deletions.
        for (String id : smsIds) {
            count += resolver.delete(Telephony.Sms.CONTENT_URI, "_id = ?", new String[]{id});
        }
        for (String id : mmsIds) {
            count += resolver.delete(Telephony.Mms.CONTENT_URI, "_id = ?", new String[]{id});
        }
        return count;
    }

    /**
     * The classified folder that holds the conversation of a platform thread (style 16: updates,
     * 32: transactions, 64: maap, 127: chatbots), or -1 when it stands in the main list.
     */
    public static long getCategoryId(long threadId) {
        android.content.Context context = ((app.bugle.AppContext) app.bugle.AppHolder.instance).context;
        try (android.database.Cursor cursor = app.messaging.model.SessionStore.current(context).open().rawQuery(
                "SELECT style FROM conversations WHERE sms_thread_id = ?", new String[]{String.valueOf(threadId)})) {
            if (cursor == null || !cursor.moveToFirst()) {
                return -1;
            }
            // The folder ids run from Long.MAX_VALUE minus 2 (style 16) down to minus 4 (style
            // 127); any other style stays in the main list.
            switch (cursor.getInt(0)) {
                case 16: return 9223372036854775805L;
                case 32: return 9223372036854775806L;
                case 64: return 9223372036854775804L;
                case 127: return 9223372036854775803L;
                default: return -1;
            }
        }
    }

    /** The updates folder, labelled as notifications outside promotion mode. */
    public static boolean isNotificationFolder(String conversationId) {
        // The same folder id is either notifications or promotions, by the mode flag read on each
        // call.
        return String.valueOf(9223372036854775805L).equals(conversationId) && !app.file.FeatureFlags.isPromotionMode();
    }

    /** The updates folder, labelled as promotions in promotion mode. */
    public static boolean isPromotionFolder(String conversationId) {
        return String.valueOf(9223372036854775805L).equals(conversationId) && app.file.FeatureFlags.isPromotionMode();
    }

    /** The transactions folder: service messages of banks, shops and carriers. */
    public static boolean isServiceFolder(String conversationId) {
        return String.valueOf(9223372036854775806L).equals(conversationId);
    }

    // ---------------------------------------------------------------- received MMS

    /**
     * The MMS notification of a WAP push, stored in the telephony inbox of the subscription;
     * null when the push holds no usable notification or the provider refused it.
     */
    public static MmsPdu parseMmsPdu(Context context, byte[] pushData, int subId, String selfId) {
        MmsPdu pdu = MmsPdu.parseNotification(pushData);
        // A push that does not parse gives null, and so does a notification that parsed but was
        // not stored.
        if (pdu == null || !pdu.persistNotification(context, subId)) {
            return null;
        }
        return pdu;
    }

    public static java.util.List<String> toAddressList(String[] addresses) {
        // A modifiable copy, so callers may add or remove without touching the array; null stays
        // null.
        return addresses == null ? null : new java.util.ArrayList<>(java.util.Arrays.asList(addresses));
    }

    /** The sender: the given from address, else the only other address; null when unknown. */
    public static String findSender(java.util.List<String> addresses, String fromAddress) {
        if (!TextUtils.isEmpty(fromAddress)) {
            return fromAddress;
        }
        // Several addresses and no from address leave the sender unknown.
        return addresses != null && addresses.size() == 1 ? addresses.get(0) : null;
    }

    /** The received MMS (not downloaded yet) as a message of the conversation, with the status. */
    public static app.conversation.list.DraftData buildDraftData(MmsPdu pdu, String conversationId,
            String participantId, String selfId, int status, boolean outgoing) {
        app.conversation.list.DraftData message = app.conversation.list.DraftData.createIncomingSms(
                conversationId, participantId, selfId, null, pdu.uri, pdu.date * 1000,
                pdu.date * 1000, pdu.blocked, pdu.flagged);
        message.status = status;
        message.protocol = app.conversation.list.DraftData.PROTOCOL_MMS;
        message.subject = pdu.subject;
        message.contentLocation = pdu.contentLocation;
        message.messageSize = pdu.messageSize;
        // Expiry also converts from seconds to milliseconds.
        message.mmsExpiry = pdu.expiry * 1000;
        message.threadId = pdu.threadId;
        message.subId = pdu.subId;
        message.fromAddress = pdu.fromAddress;
        return message;
    }

    public static String encodeUrl(String value, String charset) {
        try {
            return java.net.URLEncoder.encode(value, charset);
        } catch (java.io.UnsupportedEncodingException e) {
            // An unknown charset becomes an unchecked error carrying the charset name.
            throw new IllegalArgumentException(charset, e);
        }
    }

    /** Writes a PDU into a scratch file, whose uri SmsManager.sendMultimediaMessage takes. */
    public static Uri writePdu(byte[] pdu) throws java.io.IOException {
        // A new scratch file each call; the caller's uri points at it.
        Uri uri = com.android.mms.datamodel.MediaScratchFileProvider.buildScratchUri("pdu");
        java.io.File file = com.android.mms.datamodel.MediaScratchFileProvider.getFileForUri(uri);
        // The stream is closed before the uri is returned, so the whole PDU is on disk when the
        // platform reads it.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(pdu);
        }
        return uri;
    }

    /**
     * Tells the carrier (m-notifyresp-ind) the status of the MMS waiting at contentLocation, e.g.
     * 131 deferred, through the platform's MMS service.
     */
    public static void sendRetrieve(Context context, int subId, String transactionId,
            String contentLocation, int status) {
        Uri uri;
        try {
            // If the PDU cannot be written, the failure is logged and the carrier is not told.
            uri = writePdu(MmsPdu.buildNotifyResponse(transactionId, status));
        } catch (java.io.IOException e) {
            android.util.Log.e("MessagingApp", "notify response not written for " + contentLocation, e);
            return;
        }
        // A negative subscription uses the default SMS manager.
        android.telephony.SmsManager manager = subId >= 0
                ? android.telephony.SmsManager.getSmsManagerForSubscriptionId(subId)
                : android.telephony.SmsManager.getDefault();
        // No sent intent is passed, so the outcome of the response is not reported back.
        manager.sendMultimediaMessage(context, uri, null, null, null);
    }

    /** A received MMS built from parts (e.g. a network message shown as MMS). */
    public static app.mms.common.pdu.message.Pdu createRetrieveConf(Context context, int subId,
            String from, java.util.List<app.conversation.list.MessagePart> parts, String subject,
            int priority, long timestamp) throws app.mms.common.pdu.PduException {
        return app.mms.common.pdu.message.Pdu.createRetrieveConf(subId, from, parts, subject,
                priority, timestamp);
    }

    /** Stores the built MMS in the telephony inbox, dated dateSeconds; its uri or null. */
    public static Uri persistRetrieveConf(Context context, app.mms.common.pdu.message.Pdu pdu,
            int subId, String from, long dateSeconds, long timestamp, Uri contentLocation) {
        return pdu.persist(context, dateSeconds, contentLocation);
    }

    /** The file name of an MMS part (its name, file name or content location); null when it has none. */
    public static String getMmsPartFileName(Context context, Uri partUri) {
        String[] columns = {Telephony.Mms.Part.NAME, Telephony.Mms.Part.FILENAME,
                Telephony.Mms.Part.CONTENT_LOCATION};
        try (android.database.Cursor cursor = context.getContentResolver().query(partUri, columns,
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The column order is the preference: name, then file name, then content location;
                // the first non-empty one wins.
                for (int i = 0; i < columns.length; i++) {
                    if (!TextUtils.isEmpty(cursor.getString(i))) {
                        return cursor.getString(i);
                    }
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
