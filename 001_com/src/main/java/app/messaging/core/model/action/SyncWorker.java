package app.messaging.core.model.action;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.file.PreferenceStore;
import app.log.Logger;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Brings SMS that the telephony provider holds and the app's database does not (written while
 * another app was the SMS app, or before the app was installed) into the app's database.
 * Only one sync runs at a time: prepare() takes that turn and release() gives it back.
 */
public class SyncWorker extends BaseAction implements Parcelable {
    private static final String TAG = "MessagingAppDataModel";
    private static final String KEY_LAST_SYNC = "last_sync_time_millis";
    private static final String KEY_LAST_FULL_SYNC = "last_full_sync_time_millis";

    /**
     * Guarded by the class lock through the synchronized methods below.
     */
    private static boolean sSyncing;

    public SyncWorker() {
    }

    public SyncWorker(Parcel in) {
        super(in);
    }

    /** Takes the sync turn; false when a sync is already running. */
    public static synchronized boolean prepare() {
        if (sSyncing) {
            return false;
        }
        sSyncing = true;
        return true;
    }

    public static synchronized boolean isSyncing() {
        return sSyncing;
    }

    public static synchronized void release() {
        sSyncing = false;
    }

    @Override
    public Object executeAction() {
        // A run that finds another sync in progress does nothing and returns 0, the same result as
        // a sync that added nothing.
        if (!prepare()) {
            return 0;
        }
        try {
            return sync();
        } finally {
            release();
        }
    }

    private int sync() {
        Context context = ((AppContext) AppHolder.instance).context;
        PreferenceStore preferences = PreferenceStore.getInstance();
        // -1 means no sync yet. Every SMS then matches DATE > -1 and the first run reads all of
        // them.
        long lastSync = preferences.getLong(KEY_LAST_SYNC, -1);
        Database db = ComponentFactory.current().getSession();
        int added = 0;
        long newest = lastSync;
        // Column indexes below follow this projection (0 _ID, 1 THREAD_ID, 2 ADDRESS, 3 BODY, 4
        // DATE, 5 DATE_SENT, 6 TYPE, 7 READ, 8 SEEN, 9 SUBSCRIPTION_ID). Reordering it shifts
        // them.
        try (Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[] {Telephony.Sms._ID, Telephony.Sms.THREAD_ID, Telephony.Sms.ADDRESS,
                        Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.DATE_SENT,
                        Telephony.Sms.TYPE, Telephony.Sms.READ, Telephony.Sms.SEEN,
                        Telephony.Sms.SUBSCRIPTION_ID},
                Telephony.Sms.DATE + " > ?", new String[] {String.valueOf(lastSync)},
                Telephony.Sms.DATE + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, cursor.getLong(0));
                // The mark moves past skipped rows too, so they are not read again. For example,
                // with lastSync 1000 and rows dated 1200 and 1500, the next query asks for DATE >
                // 1500.
                newest = Math.max(newest, cursor.getLong(4));
                // Rows already imported, matched by their provider uri, and rows with no address
                // are skipped.
                if (isStored(db, uri) || cursor.getString(2) == null) {
                    continue;
                }
                store(db, cursor, uri);
                added++;
            }
        } catch (SecurityException e) {
            Logger.w(TAG, "SyncWorker: no permission to read SMS");
            // Without permission the mark is not moved, so the next run tries the same range
            // again.
            return 0;
        }
        // Stored only after the cursor is fully read. If store throws, the mark stays as it was.
        preferences.putLong(KEY_LAST_SYNC, newest);
        // KEY_LAST_FULL_SYNC is written only by the first, complete run.
        if (lastSync < 0) {
            preferences.putLong(KEY_LAST_FULL_SYNC, System.currentTimeMillis());
        }
        if (added > 0) {
            Logger.i(TAG, "SyncWorker: " + added + " SMS added from the telephony provider");
            MessagingContentProvider.notifyConversationListChanged();
            MessagingContentProvider.notifyAllMessagesChanged();
        }
        return added;
    }

    /**
     * A message counts as imported when its sms_message_uri equals the provider row uri.
     */
    private static boolean isStored(Database db, Uri uri) {
        try (Cursor cursor = db.query("messages", new String[] {"_id"}, "sms_message_uri = ?",
                new String[] {uri.toString()}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    private static void store(Database db, Cursor row, Uri uri) {
        String address = row.getString(2);
        // A missing subscription id becomes -1.
        int subId = row.isNull(9) ? -1 : row.getInt(9);
        // Only inbox rows are incoming. All other types are stored as sent by self and marked
        // outgoing-complete.
        boolean incoming = row.getInt(6) == Telephony.Sms.MESSAGE_TYPE_INBOX;
        // One transaction per SMS: a failure leaves no half-stored message, conversation link or
        // participant.
        db.beginTransaction();
        try {
            GroupParticipant other = GroupParticipant.create(address, subId);
            GroupParticipant self = MessageDao.findParticipant(db, subId);
            String conversationId = MessageDao.getOrCreateConversation(db, row.getLong(1),
                    false, other, false);
            String otherId = MessageDao.getOrCreateParticipant(db, other);
            DraftData message = DraftData.createIncomingSms(conversationId,
                    incoming ? otherId : self.participantId, self.participantId, row.getString(3),
                    uri, row.getLong(4), row.getLong(5), row.getInt(7) != 0, row.getInt(8) != 0);
            if (!incoming) {
                message.status = DraftData.STATUS_OUTGOING_COMPLETE;
            }
            message.subId = subId;
            MessageDao.insertMessage(db, message);
            // Makes the new message the conversation's latest, with its provider date.
            MessageDao.updateConversationMessage(db, conversationId, message.messageId,
                    message.timestamp, true, false);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static final Parcelable.Creator<SyncWorker> CREATOR =
            new Parcelable.Creator<SyncWorker>() {
                @Override
                public SyncWorker createFromParcel(Parcel in) {
                    return new SyncWorker(in);
                }

                @Override
                public SyncWorker[] newArray(int size) {
                    return new SyncWorker[size];
                }
            };
}
