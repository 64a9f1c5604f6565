/*
 * Classifies SMS/MMS addresses and resolves conversation thread ids through the platform telephony
 * providers. isEmailAddress strips a "name <address>" wrapper using nameAddressPattern, and
 * isSpecialAddress combines it with isPhoneNumber. ConversationIdsTask runs off the main thread,
 * collecting the message ids of one conversation and passing them to a mark-as-read action.
 * ThreadIds turns a recipient set into repeated "recipient" query parameters on the threadID URI
 * and reads the id from the first returned row. When RCS is enabled it also drops the user's own
 * account, and it can swap a lone recipient for a chatbot service id.
 */
package app.cache.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import app.file.AddressBook;
import app.file.FeatureFlags;
import app.file.Preconditions;

import app.messaging.action2.MarkAsReadAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageDao;
import app.bugle.AppContext;
import app.bugle.AppHolder;

import app.log.Logger;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.contact.ContactUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Address checks and thread-id helpers for SMS/MMS
public class PhoneNumbers {
    public static final Pattern nameAddressPattern =
            Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
    public static boolean isEmailAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        // Use the address part of a "name <address>" form
        Matcher nameAddress = nameAddressPattern.matcher(address);
        String s = nameAddress.matches() ? nameAddress.group(2) : address;
        Matcher match = Patterns.EMAIL_ADDRESS.matcher(s);
        return match.matches();
    }
    public static boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        // matches() needs the whole string to fit Patterns.PHONE, so an alphanumeric sender such
        // as Bank returns false.
        return Patterns.PHONE.matcher(number).matches();
    }

    /** A short code is a service number of 3 to 6 digits, such as "10086". */
    public static boolean isShortCode(String number) {
        // Null gives false; 10086 passes, while 1234567 (seven digits) and 100-86 both fail.
        return number != null && number.matches("\\d{3,6}");
    }

    /** An address that is no plain phone number: an e-mail address or an alphanumeric sender. */
    public static boolean isSpecialAddress(String address) {
        // Empty or null input is not a phone number, so it counts as special. Input that fits
        // Patterns.PHONE and is no e-mail address is not special.
        return isEmailAddress(address) || !isPhoneNumber(address);
    }

    public static boolean isSmsUri(Uri uri) {
        // Compares prefixes of the string forms, so a URI under the SMS provider with an appended
        // row id also matches.
        return uri.toString().startsWith(Telephony.Sms.CONTENT_URI.toString());
    }
    //Returns the flag only when no default address is configured
    public static boolean isEmptyWithFallback(boolean has, int shared) {
        return TextUtils.isEmpty(MmsConfig.get(shared).getDefaultAddress()) ?   has: false;
    }
    public static boolean isMmsUri(Uri uri) {
        return uri.toString().startsWith(Telephony.Mms.CONTENT_URI.toString());
    }
    
    public static class ConversationIdsTask extends AsyncTask<String, Void, Void> {

        @Override
        public Void doInBackground(String... params) {
            // Runs on the AsyncTask worker thread. params[0] must hold the conversation id, and
            // any further entries are ignored.
            String conversationId = params[0];
            Cursor cursor = MessageDao.queryIds(ComponentFactory.current().getSession(), conversationId);
            try {
                // A null or empty cursor skips the action, so no MarkAsReadAction starts for a
                // conversation without rows.
                if (cursor != null && cursor.getCount() > 0) {
                    ArrayList<String> ids = new ArrayList<>();
                    cursor.moveToFirst();
                    for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                        // Each row adds its _id column, read as a string, in cursor order.
                        ids.add(cursor.getString(cursor.getColumnIndex("_id")));
                    }
                    new MarkAsReadAction(3, null, ids).start();
                }
            } finally {
                // Closing in finally releases the cursor even if reading the rows or starting the
                // action throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * Common implementation for retrieving thread IDs.
     */
    public static final class ThreadIds implements Telephony.ThreadsColumns {

        public static final String[] idProjection = {"_id"};

        public static final Uri threadIdUri =
                Uri.parse("content://mms-sms/threadID");

        static {
            Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "conversations");
        }

        public static long getOrCreateThreadId(
                final Context context, String recipient) {
            Set<String> recipients = new HashSet<String>();
            // Passes a fresh mutable set because the overload may remove entries from it. With a
            // single element, no removal happens.
            recipients.add(recipient);
            return getOrCreateThreadId(context, recipients);
        }

        /**
         * Given the recipients list of an unsaved message, return its thread ID.  If
         * the message starts a new thread, allocate a new thread ID.  Otherwise, use the
         * appropriate existing thread ID.
         * @param recipients the recipients of the message
         */
        public static long getOrCreateThreadId(
                Context context, Set<String> recipients) {
            Uri.Builder uriBuilder = threadIdUri.buildUpon();
            // RCS begin -->
            Preconditions.checkNotNull(recipients,
                    "MmsSmsUtils getOrCreateThreadId recipients is null");
            // Do not create conversation with self
            if (RcsApiInitController.getRcsEnableState()) {
                // The own registered account is fetched once and compared with each participant
                // after formatContact normalises it.
                ContactId registerAccount = RcsApiInitController.getRegisterAccount();
                String needRemoveParticipant = "";
                for (String participant : recipients) {
                    try {
                        if (ContactUtil.getInstance(((AppContext) AppHolder.instance).context)
                                .formatContact(participant).equals(registerAccount)) {
                            needRemoveParticipant = participant;
                            break;
                        }
                    } catch (Exception e) {
                        // A participant whose formatting throws is logged and skipped, not treated
                        // as the own account.
                        e.printStackTrace();
                    }
                }
                // This modifies the caller's set. The own account is removed only when other
                // recipients remain, so {A, self} becomes {A} while a lone {self} is kept.
                if (recipients.size() > 1 && !TextUtils.isEmpty(needRemoveParticipant)){
                    recipients.remove(needRemoveParticipant);
                }
            }
            // RCS end <--
            for (String recipient : recipients) {
                if (isEmailAddress(recipient)) {
                    Matcher match = nameAddressPattern.matcher(recipient);
                    if (match.matches()) {
                        // Reassigning recipient changes only the loop variable, so the set keeps
                        // the "name <address>" entry while the URI gets the bare address.
                        recipient = match.group(2);
                    }
                }
                // RCS begin -->
                //If there is only one participant and it is not a short code,
                //a chatbot with that number is addressed by its service id
                if (RcsApiInitController.isMaapEnable() && recipients.size() == 1
                        && !isShortCode(recipient)) {
                    // The size check sees the set after the own account was removed, so {A, self}
                    // reduced to {A} also qualifies for the chatbot lookup.
                    Chatbot chatbotByNumberFromDb = ApiUtils.getChatbotByNumberFromDb(recipient);
                    if (chatbotByNumberFromDb != null) {
                        recipient = chatbotByNumberFromDb.getServiceId();
                    }
                }
                // RCS end <--
                if (FeatureFlags.isTabletDevice) {
                    // Each recipient adds one more "recipient" query parameter. Tablets send the
                    // AddressBook-normalised form instead.
                    uriBuilder.appendQueryParameter("recipient",
                            AddressBook.getInstance().normalize(recipient));
                } else {
                    uriBuilder.appendQueryParameter("recipient", recipient);
                }
            }

            Uri uri = uriBuilder.build();
            Cursor cursor = context.getContentResolver().query(uri, idProjection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Only the first row's id is used, and the finally block still closes the
                        // cursor on this return.
                        return cursor.getLong(0);
                    } else {
                        Logger.log(Log.ERROR, "MessagingAppDataModel",
                                "getOrCreateThreadId returned no rows!");
                    }
                } finally {
                    cursor.close();
                }
            }

            // Reached when the cursor is null or has no rows. The recipients are masked before
            // logging, and the caller gets an IllegalArgumentException rather than a sentinel id.
            Logger.log(Log.ERROR, "MessagingAppDataModel", "getOrCreateThreadId failed with "
                    + Logger.mask(recipients));
            throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
        }
    }
}
