/*
 * Base for age-based message cleanup: a subclass sets autoDeleteAgeMs and builds an SQL selection
 * over the local messages table, usually against getCutoffTimestamp. deleteOldMessages reads the
 * sms_message_uri of the matching rows and gives up unless at least messageCountLimit rows match.
 * It then deletes the matching sms and mms rows from the telephony provider, deletes the same rows
 * from the local database and notifies observers. checkMessageThreshold runs the same count on a
 * worker thread and only reports whether the limit is reached. A static registry of
 * DismissListener objects, keyed by page tag, lets dismissAll notify every registered page at
 * once.
 */
package app.autodelete;

import android.database.Cursor;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.task.ConversationTypeUtils;
import app.file.TimedAsyncTask;
import app.log.Logger;
import app.messaging.core.model.action.SyncWorker;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is the rule generator of auto delete function.
 */
public abstract class AutoDeleteRule {

    /**
     * Created on the first registration, so it stays null until then. All access goes through the
     * synchronized static methods, and one listener is kept per page tag.
     */
    public static Map<String, DismissListener> dismissListeners;

    public String tag = AutoDeleteRule.class.getSimpleName();
    /**
     * Age in milliseconds that getCutoffTimestamp subtracts from the current time; at the default
     * of 0 the cutoff is the current moment.
     */
    public long autoDeleteAgeMs = 0L;
    /**
     * Minimum number of matching rows before any deletion happens; it is read from an integer
     * resource when the rule is constructed.
     */
    public int messageCountLimit;

    public AutoDeleteRule() {
        messageCountLimit = ((AppContext) AppHolder.instance).context.getResources()
                .getInteger(R.integer.auto_delete_message_count);
    }

    /**
     * Does nothing until a listener has been registered; otherwise it calls onDismiss on each
     * listener currently in the map.
     */
    public static synchronized void dismissAll() {
        if (dismissListeners != null) {
            for (DismissListener listener : dismissListeners.values()) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }
    }

    /**
     * Returns the number of rows removed from the local database, or the telephony count if that
     * delete throws. It returns 0 when too few rows match or the query throws.
     */
    public int deleteOldMessages() {
        List<String> smsUris = new ArrayList<>();
        List<String> mmsUris = new ArrayList<>();
        Database db = ComponentFactory.current().getSession();
        final String smsUriPrefix = Telephony.Sms.CONTENT_URI.toString() + "/";
        final String mmsUriPrefix = Telephony.Mms.CONTENT_URI.toString() + "/";
        // Built once and reused for the final local delete, so both steps use the same cutoff even
        // though time passes between them.
        final String selection = buildSelection();
        try {
            String[] projection = new String[] {"sms_message_uri"};
            try (Cursor cursor = db.query("messages", projection, selection
                    , null, null, null, null)) {
                // A query failure is logged and nothing is deleted.
                if (cursor != null) {
                    int messageCount = cursor.getCount();
                    // With a limit of 50, 49 matching rows end the run with 0 deletions, while 50
                    // or more are all collected and deleted.
                    if (messageCount >= messageCountLimit) {
                        while (cursor.moveToNext()) {
                            String uri = cursor.getString(0);
                            // The id is whatever follows the sms or mms content uri prefix. Uris
                            // matching neither prefix, or none at all, are skipped.
                            if (uri == null) {
                                continue;
                            }
                            if (uri.contains(smsUriPrefix)) {
                                // For example, a uri made of the sms prefix followed by 42 yields
                                // the id 42; an empty remainder is dropped.
                                String id = uri.replace(smsUriPrefix, "");
                                if (!TextUtils.isEmpty(id)) {
                                    smsUris.add(id);
                                }
                            } else if (uri.contains(mmsUriPrefix)) {
                                String id = uri.replace(mmsUriPrefix, "");
                                if (!TextUtils.isEmpty(id)) {
                                    mmsUris.add(id);
                                }
                            }
                        }
                    } else {
                        Logger.log(Log.VERBOSE, tag, "There are not enough messages to auto delete["
                                + messageCount + "/" + messageCountLimit + "]. Quit auto delete.");
                        return 0;
                    }
                }
            }
        } catch(Exception e) {
            Logger.logError(tag, "Query sms message uri error in auto delete.", e);
            return 0;
        }
        Logger.log(Log.VERBOSE, tag, smsUris.size() + "(SMS) / "
                + mmsUris.size() + "(MMS)" + " messages ready to auto delete.");
        int smsCount;
        try {
            // A telephony failure is logged and counted as 0, but the local delete below still
            // runs.
            smsCount = ConversationTypeUtils.deleteTelephonyMessages(smsUris, mmsUris);
        } catch (Exception e) {
            smsCount = 0;
            Logger.logError(tag, "Message auto delete error in telephony db.", e);
        }
        Logger.log(Log.VERBOSE, tag, smsCount + " messages auto deleted in telephony db.");
        // Stays at the telephony count if the bugle delete fails
        int telephonyDeletedCount = smsCount;
        try {
            telephonyDeletedCount = MessageDao.deleteMessages(db, selection);
            // Observers are notified only when rows were actually removed.
            if (telephonyDeletedCount > 0) {
                MessagingContentProvider.notifyAllMessagesChanged();
                MessagingContentProvider.notifyConversationListChanged();
            }
        } catch (Exception e) {
            Logger.logError(tag, "Message auto delete error in bugle db.", e);
        }
        Logger.log(Log.VERBOSE, tag, telephonyDeletedCount + " messages auto deleted in bugle db.");
        return telephonyDeletedCount;
    }

    public abstract String buildSelection();

    /**
     * Returned as a string so that subclasses can concatenate it into a selection. With an age of
     * 3 days (259,200,000 ms), it is the current epoch millisecond count minus 259,200,000.
     */
    public final String getCutoffTimestamp() {
        //Cutoff time = current time - autoDeleteAgeMs
        final long ageCutofffTimestamp = System.currentTimeMillis() - autoDeleteAgeMs;
        return String.valueOf(ageCutofffTimestamp);
    }

    public void checkMessageThreshold(AutoDeleteCallback callback) {
        // Counts the matching rows off the calling thread with the same selection as
        // deleteOldMessages, but deletes nothing.
        new TimedAsyncTask<Void, Void, Integer>() {
            @Override
            public Integer doInBackgroundTimed(Void... args) {
                // While a sync is in progress the count is reported as 0, so the callback gets
                // false unless the limit is 0 or less.
                if (SyncWorker.isSyncing()) {
                    Logger.log(Log.ERROR, tag, "Syncing message, Disable Auto Delete function.");
                    return 0;
                }
                Database session = ComponentFactory.current().getSession();
                final String selection = buildSelection();
                try {
                    String[] projection = new String[] {"sms_message_uri"};
                    try (Cursor cursor = session.query("messages", projection, selection
                            , null, null, null, null)) {
                        if (cursor != null) {
                            Logger.log(Log.VERBOSE, tag, "There are "
                                    + cursor.getCount() + " messages match auto delete rules.");
                            return cursor.getCount();
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(tag, "Query sms message uri error in auto delete.", e);
                }
                return 0;
            }

            @Override
            public void onPostExecute(Integer count) {
                if (callback != null) {
                    // True when the count reaches the same limit that deleteOldMessages checks; a
                    // null callback drops the result.
                    callback.onResult(count >= messageCountLimit);
                }
            }
        }.executeOnThreadPool();
    }

    /**
     * Registering again with the same page tag replaces the earlier listener.
     */
    public static synchronized void registerDismissListener(@NonNull DismissListener listener,
                                                            @NonNull String pageTag) {
        if (dismissListeners == null) {
            dismissListeners = new ConcurrentHashMap<>();
        }
        dismissListeners.put(pageTag, listener);
    }

    /**
     * Unknown tags, or a call before any registration, are ignored.
     */
    public static synchronized void unregisterDismissListener(@NonNull String pageTag) {
        if (dismissListeners != null) {
            dismissListeners.remove(pageTag);
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface AutoDeleteCallback {
        void onResult(boolean enable);
    }
}
