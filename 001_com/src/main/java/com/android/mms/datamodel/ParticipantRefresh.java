package com.android.mms.datamodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.log.Logger;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Brings the participants' names, photos and contact links up to date with the contacts, and the
 * names of their one-to-one conversations with them. Runs off the main thread.
 */
public class ParticipantRefresh {
    private static final String TAG = "MessagingApp";
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /** Refreshes every participant that is not one of our own SIMs. */
    public static void refreshParticipants() {
        sExecutor.execute(() -> refreshNow(null));
    }

    /** Refreshes the participants with this destination. */
    public static void refreshDestination(String destination) {
        if (!TextUtils.isEmpty(destination)) {
            sExecutor.execute(() -> refreshNow(destination));
        }
    }

    /** The default SMS subscription changed: the self participants and all others are refreshed. */
    public static void refresh() {
        refreshParticipants();
    }

    static void refreshNow(String destination) {
        Context context = ((AppContext) AppHolder.instance).context;
        Database db = ComponentFactory.current().getSession();
        String selection = "sub_id = -2" + (destination == null ? "" : " AND normalized_destination = ?");
        String[] args = destination == null ? null : new String[] {destination};
        int changed = 0;
        try (Cursor participants = db.query("participants",
                new String[] {"_id", "normalized_destination", "full_name", "profile_photo_uri",
                        "lookup_key", "contact_id"}, selection, args,
                null, null, null)) {
            while (participants.moveToNext()) {
                String id = participants.getString(0);
                String number = participants.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                ContentValues values = lookupContact(context, number);
                if (TextUtils.equals(values.getAsString("full_name"), participants.getString(2))
                        && TextUtils.equals(values.getAsString("profile_photo_uri"), participants.getString(3))
                        && TextUtils.equals(values.getAsString("lookup_key"), participants.getString(4))
                        && values.getAsLong("contact_id") == participants.getLong(5)) {
                    continue;
                }
                db.beginTransaction();
                try {
                    db.update("participants", values, "_id = ?", new String[] {id});
                    ContentValues conversation = new ContentValues();
                    String name = values.getAsString("full_name");
                    conversation.put("name", TextUtils.isEmpty(name) ? number : name);
                    conversation.put("participant_contact_id", values.getAsLong("contact_id"));
                    conversation.put("participant_lookup_key", values.getAsString("lookup_key"));
                    conversation.put("icon", values.getAsString("profile_photo_uri"));
                    db.update("conversations", conversation, "participant_count = 1 AND _id IN "
                            + "(SELECT conversation_id FROM conversation_participants WHERE participant_id = ?)",
                            new String[] {id});
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                changed++;
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "ParticipantRefresh: refresh failed", e);
            return;
        }
        if (changed > 0) {
            MessagingContentProvider.notifyConversationListChanged();
            MessagingContentProvider.notifyAllParticipantsChanged();
        }
    }

    /** The contact's name, photo and keys for the number; empty values when no contact has it. */
    private static ContentValues lookupContact(Context context, String number) {
        ContentValues values = new ContentValues();
        values.putNull("full_name");
        values.putNull("first_name");
        values.putNull("profile_photo_uri");
        values.putNull("lookup_key");
        values.put("contact_id", -1L);
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {
                ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI,
                ContactsContract.PhoneLookup.LOOKUP_KEY}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                values.put("contact_id", cursor.getLong(0));
                values.put("full_name", cursor.getString(1));
                String name = cursor.getString(1);
                values.put("first_name", name == null ? null : name.split(" ")[0]);
                values.put("profile_photo_uri", cursor.getString(2));
                values.put("lookup_key", cursor.getString(3));
            }
        } catch (SecurityException e) {
            Logger.w(TAG, "ParticipantRefresh: no permission to read contacts");
        }
        return values;
    }
}
