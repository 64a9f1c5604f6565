/*
 * Passes delete, query and insert requests for intercepted-message records to an AsyncQueryHandler
 * supplied by the caller, so results come back through that handler's callbacks under the given
 * token. Each record method returns silently when the handler or item is null. insertRecord picks
 * one of three destination URIs from the item's state. lookupContactByNumber runs synchronously on
 * the calling thread: it matches a phone number against the contacts data table and returns an
 * InterceptEntry keyed by the raw number.
 */
package app.mms.spam;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import app.intercept.SmsContract;
import app.intercept.list.MessageItem;
import app.intercept.model.InterceptEntry;

import app.messaging.common.text.TextBuilder;

import app.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public class ContactSmsHelper {

    /**
     * lookupContactByNumber relies on this column order: it reads index 2 as the display name and
     * index 3 as the contact ID. Inserting or reordering columns shifts both reads.
     */
    public static final String[] CONTACT_PROJECTION = new String[]{
            ContactsContract.Data._ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };
    public static final Uri CONTACT_DATA_URI = ContactsContract.Data.CONTENT_URI;

    public static void deleteRecord(AsyncQueryHandler asyncQueryHandler,
                                    int token, MessageItem messageItem) {
        if (asyncQueryHandler == null || messageItem == null) {
            return;
        }
        // Deletes exactly one row, matched by the item's id. The id is passed as a bound argument,
        // not spliced into the SQL.
        asyncQueryHandler.startDelete(
                token, null, SmsContract.CONTENT_URI,
                TextBuilder.concat("_id", "=?"), new String[]{
                        String.valueOf(messageItem.id)
                });
    }

    public static void queryAllRecords(AsyncQueryHandler asyncQueryHandler, int token) {
        if (asyncQueryHandler == null) {
            return;
        }

        // Returns every intercept record, newest date first. The cursor reaches the handler's
        // onQueryComplete with this token.
        asyncQueryHandler.startQuery(
                token, null, SmsContract.CONTENT_URI,
                SmsContract.PROJECTION, null, null, "date DESC ");
    }

    public static void insertRecord(AsyncQueryHandler asyncQueryHandler, int token,
                                    MessageItem messageItem) {
        if (asyncQueryHandler == null || messageItem == null) {
            return;
        }

        // Precedence matters. Prefilled content values win, then a restore-type extra, and only
        // otherwise is the message written back into the system SMS inbox.
        if (messageItem.contentValues != null) {
            asyncQueryHandler.startInsert(
                    token, null, RcsSpamRecoverHelper.recoverRestoreUri,
                    messageItem.contentValues);
        } else if (SpamRestoreHelper.isRestoreAction(messageItem.extraType)) {
            // Copies the item's fields into the spam_message_* columns that the restore URI
            // receives.
            ContentValues values = new ContentValues();
            values.put("spam_message_extra", messageItem.extraText);
            values.put("spam_message_extra1", messageItem.extra1);
            values.put("spam_message_extra2", messageItem.extra2);
            values.put("spam_message_extra3", messageItem.extra3);
            values.put("spam_message_type", messageItem.extraType);
            values.put("spam_message_display_name", messageItem.displayName);
            values.put("spam_message_received_time", messageItem.dateSent);
            values.put("spam_message_body", messageItem.body);
            values.put("spam_message_type_address", messageItem.address);
            values.put("spam_message_phone_id", messageItem.phoneId);
            values.put("spam_message_slot_id", messageItem.slotId);
            asyncQueryHandler.startInsert(
                    token, null, SpamRestoreHelper.restoreUri, values);
        } else {
            // The mapping crosses over: phoneId goes into sub_id and slotId into phone_id. Both
            // seen and read are set to 1, so the restored message is stored as already read.
            ContentValues values = new ContentValues();
            values.put("address", messageItem.address);
            values.put("body", messageItem.body);
            values.put("date", messageItem.date);
            values.put("date_sent", messageItem.dateSent);
            values.put("sub_id", messageItem.phoneId);
            values.put("phone_id", messageItem.slotId);
            values.put("seen", 1);
            values.put("read", 1);
            Logger.log(Log.DEBUG, "InterceptUtils",
                    "asyncRestoreToLocal values=" + values.toString()
                            + " Uri = " + Telephony.Sms.Inbox.CONTENT_URI);
            asyncQueryHandler.startInsert(
                    token, null, Telephony.Sms.Inbox.CONTENT_URI, values);
        }
    }

    public static void deleteAllRecords(AsyncQueryHandler asyncQueryHandler, int token) {
        if (asyncQueryHandler == null) {
            return;
        }

        // A null selection with null arguments deletes every row in the intercept table.
        asyncQueryHandler.startDelete(
                token, null, SmsContract.CONTENT_URI, null, null);
    }

    public static InterceptEntry lookupContactByNumber(Context context, String phoneNumber,
                                                       String iso, boolean isBadNumber) {
        String minMatchNumber;
        InterceptEntry recordEntry = new InterceptEntry();
        recordEntry.recordKey = phoneNumber;
        String selection;
        // Normalizing strips formatting, so both the min-match key and the length used by the
        // suffix test come from the normalized digits. If either is empty, the entry is returned
        // with only recordKey set.
        String fullNumber = PhoneNumberUtils.normalizeNumber(phoneNumber);
        minMatchNumber = PhoneNumberUtils.toCallerIDMinMatch(fullNumber);
        if (TextUtils.isEmpty(fullNumber) || TextUtils.isEmpty(minMatchNumber)) {
            return recordEntry;
        }

        String fullNumberLengthString = String.valueOf(fullNumber.length());
        // When the number can't be formatted to E.164 for the given country, the exact-match
        // clause is dropped and only the suffix match remains. That is why the two argument arrays
        // differ in length.
        String bestE164 = PhoneNumberUtils.formatNumberToE164(phoneNumber, iso);
        String[] bestSelectionArgs;
        if (TextUtils.isEmpty(bestE164)) {
            bestSelectionArgs = new String[]{
                    minMatchNumber, fullNumberLengthString,
                    fullNumber, fullNumberLengthString,
            };
            // Candidates share the min-match key. A candidate matches when its stored normalized
            // number is no longer than the input and equals the input's tail. Example: input
            // 5551234567 (length 10) and stored 1234567 (len 7) give substr(input, 10 - 7 + 1 =
            // 4), which is 1234567, a match.
            selection = " Data._ID IN "
                    + " (SELECT DISTINCT lookup.data_id "
                    + " FROM "
                    + " (SELECT data_id, normalized_number, length(normalized_number) as len "
                    + " FROM phone_lookup "
                    + " WHERE min_match = ?) AS lookup "
                    + " WHERE "
                    + " (lookup.len <= ? AND "
                    + " substr(?, ? - lookup.len + 1) = lookup.normalized_number))";
        } else {
            bestSelectionArgs = new String[]{
                    minMatchNumber, bestE164, fullNumberLengthString,
                    fullNumber, fullNumberLengthString,
            };
            // Same as the suffix query, plus a direct hit when the stored normalized number equals
            // the E.164 form. The arguments must follow the placeholders in order: min match,
            // E.164, length, number, length.
            selection = " Data._ID IN "
                    + " (SELECT DISTINCT lookup.data_id "
                    + " FROM "
                    + " (SELECT data_id, normalized_number, length(normalized_number) as len "
                    + " FROM phone_lookup "
                    + " WHERE min_match = ?) AS lookup "
                    + " WHERE lookup.normalized_number = ? OR "
                    + "(lookup.len <= ? AND "
                    + " substr(?, ? - lookup.len + 1) = lookup.normalized_number))";
        }
        Cursor query = context.getContentResolver().query(
                CONTACT_DATA_URI, CONTACT_PROJECTION, selection, bestSelectionArgs, null);
        if (query == null) {
            return recordEntry;
        }

        try {
            // Only the first matching row is used. When several contacts share the number, the
            // provider's row order decides which one wins.
            if (query.moveToFirst()) {
                // recordValue receives the display name and recordTime receives the contact ID.
                // The photo step below builds the contact URI from that ID.
                recordEntry.recordValue = query.getString(2);
                recordEntry.recordTime = query.getLong(3);
                if (isBadNumber) {
                    // For numbers flagged bad, the contact's photo stream is opened and read.
                    // IOExceptions from reading and from closing are swallowed.
                    Uri contacts = ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI, recordEntry.recordTime);
                    InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(
                            context.getContentResolver(), contacts);
                    if (stream != null) {
                        try {
                            byte[] buffer = new byte[stream.available()];
                            stream.read(buffer, 0, buffer.length);
                        } catch (IOException e1) {
                        } finally {
                            try {
                                stream.close();
                            } catch (IOException ex) {
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs in finally, so the cursor is closed even when reading a column or the photo
            // step throws.
            query.close();
        }
        return recordEntry;
    }
}
