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

    /** The platform's thread id for messages with the given address (created when missing). */
    public static long getThreadId(Context context, String address) {
        return Telephony.Threads.getOrCreateThreadId(context, address);
    }

    /**
     * The columns of the telephony "sms" table for a received message, from its PDUs (the parts
     * of one long message): sender, body (the parts' text joined), service centre, sent time.
     */
    public static ContentValues toContentValues(SmsMessage[] messages, int errorCode) {
        ContentValues values = new ContentValues();
        SmsMessage first = messages[0];
        values.put(Telephony.Sms.ADDRESS, first.getDisplayOriginatingAddress());
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message.getDisplayMessageBody() != null) {
                body.append(message.getDisplayMessageBody());
            }
        }
        values.put(Telephony.Sms.BODY, body.toString());
        values.put(Telephony.Sms.SERVICE_CENTER, first.getServiceCenterAddress());
        values.put(Telephony.Sms.DATE_SENT, first.getTimestampMillis());
        values.put(Telephony.Sms.PROTOCOL, first.getProtocolIdentifier());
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
        values.put(Telephony.Sms.READ, 1);
        values.put(Telephony.Sms.SEEN, 1);
        values.put(Telephony.Sms.STATUS, status);
        values.put(Telephony.Sms.TYPE, type);
        if (threadId != -1L) {
            values.put(Telephony.Sms.THREAD_ID, threadId);
        }
        if (subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            values.put(Telephony.Sms.SUBSCRIPTION_ID, subId);
        }
        ContentResolver resolver = context.getContentResolver();
        return resolver.insert(contentUri, values);
    }

    /** The row id at the end of a telephony uri, or -1. */
    public static long getIdFromUri(Uri uri) {
        try {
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
        for (String empty : resources.getStringArray(R.array.empty_subject_strings)) {
            if (subject.equalsIgnoreCase(empty)) {
                return null;
            }
        }
        return subject;
    }

    /** Deletes the given telephony SMS and MMS ids; returns how many went. */
    public static int deleteTelephonyMessages(java.util.List<String> smsIds, java.util.List<String> mmsIds) {
        ContentResolver resolver = ((app.bugle.AppContext) app.bugle.AppHolder.instance).context.getContentResolver();
        int count = 0;
        for (String id : smsIds) {
            count += resolver.delete(Telephony.Sms.CONTENT_URI, "_id = ?", new String[]{id});
        }
        for (String id : mmsIds) {
            count += resolver.delete(Telephony.Mms.CONTENT_URI, "_id = ?", new String[]{id});
        }
        return count;
    }
}
