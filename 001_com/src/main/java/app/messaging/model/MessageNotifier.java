package app.messaging.model;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.FeatureFlags;
import app.file.PreferenceStore;
import app.log.Logger;
import app.messaging.action2.CopyCodeAction;

import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Posts and updates the notifications of unread incoming messages: one per conversation, and a
 * summary above them when more than one conversation has unread messages.
 */
public class MessageNotifier {
    private static final String TAG = "MessagingAppNotif";
    public static final String DEFAULT_CHANNEL_ID = "messaging_default_channel";
    private static final String TAG_PREFIX = "com.ixlalor.mms:";
    private static final String SUMMARY_KEY = "summary";
    private static final String GROUP_KEY = "com.ixlalor.mms.messages";

    /** Coverage bits of update(): new-message notifications, send-failure notification. */
    public static final int COVERAGE_MESSAGES = 1;
    public static final int COVERAGE_ERRORS = 2;
    private static final String FAILED_TAG = "com.ixlalor.mms.error:failed";

    /** Unread, unseen incoming messages per conversation, newest first, with the sender's name. */
    private static final String UNREAD_QUERY = "SELECT messages.conversation_id, "
            + "conversations.name, parts.text, participants.full_name, "
            + "participants.display_destination, messages.received_timestamp, messages._id "
            + "FROM messages JOIN conversations ON (messages.conversation_id = conversations._id) "
            + "LEFT JOIN parts ON (parts.message_id = messages._id) "
            + "LEFT JOIN participants ON (messages.sender_id = participants._id) "
            + "WHERE messages.read = 0 AND messages.seen = 0 AND messages.message_status >= ? "
            + "AND conversations.notification_enabled = 1 "
            + "ORDER BY messages.received_timestamp DESC";

    /** Told when the list of reminders is loaded or changes. */
    public interface Listener extends Callback {
        void onListLoaded(ArrayList list);

        void onListUpdated(ArrayList list);

        /** Deleted messages change the list. */
        @Override
        default void onDeleted(ArrayList<String> messageIds) {
            onListUpdated(messageIds);
        }
    }

    /** Told which messages an expiry run deleted. */
    public interface Callback {
        void onDeleted(ArrayList<String> messageIds);
    }

    private static Context context() {
        return ((AppContext) AppHolder.instance).context;
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Uri getDefaultSoundUri() {
        return Settings.System.DEFAULT_NOTIFICATION_URI;
    }

    /** Tag of a notification: the summary, or the conversation it is about. */
    public static String buildTag(int type, String conversationId, boolean summary) {
        return TAG_PREFIX + type + ":" + (summary ? SUMMARY_KEY : conversationId);
    }

    /** The conversation id in one of our tags; null for the summary and for other tags. */
    public static String extractKey(String tag) {
        if (tag == null || !tag.startsWith(TAG_PREFIX)) {
            return null;
        }
        int separator = tag.indexOf(':', TAG_PREFIX.length());
        if (separator < 0) {
            return null;
        }
        String key = tag.substring(separator + 1);
        return SUMMARY_KEY.equals(key) ? null : key;
    }

    private static void ensureChannel(NotificationManager manager, Context context) {
        if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                    context.getString(R.string.notification_channel_messages),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(getDefaultSoundUri(), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Brings the notifications up to date with the unread messages. silent posts without sound
     * (a refresh); conversationId is the conversation that changed (null: any); coverage says what
     * to update (bit 1: new messages).
     */
    public static void update(boolean silent, String conversationId, int coverage, boolean emergency) {
        post(silent, conversationId, coverage, false);
    }

    /** otpRepost: only the notifications of verification codes alert (they pop again). */
    private static void post(boolean silent, String conversationId, int coverage, boolean otpRepost) {
        Context context = context();
        NotificationManager manager = getNotificationManager();
        ensureChannel(manager, context);
        if ((coverage & COVERAGE_ERRORS) != 0) {
            updateFailed(context, manager, silent);
        }
        if ((coverage & COVERAGE_MESSAGES) == 0) {
            return;
        }
        Database db = SessionStore.current(context).open();

        Set<String> posted = new HashSet<>();
        ArrayList<String> lines = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(UNREAD_QUERY,
                new String[] {String.valueOf(100)})) {
            java.util.Map<String, ArrayList<String>> messageIds = new java.util.HashMap<>();
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                ArrayList<String> ids = messageIds.get(id);
                if (ids == null) {
                    ids = new ArrayList<>();
                    messageIds.put(id, ids);
                }
                ids.add(cursor.getString(6));
            }
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                if (!posted.add(id)) {
                    continue;
                }
                String sender = !TextUtils.isEmpty(cursor.getString(3)) ? cursor.getString(3)
                        : !TextUtils.isEmpty(cursor.getString(1)) ? cursor.getString(1)
                        : cursor.getString(4);
                String text = cursor.getString(2);
                String code = verificationCode(context, text, cursor.getString(4));
                // With the anonymising switch on, a code that arrives while the device is locked
                // is hidden, and the notification pops again in full on unlock
                // (ScreenLockChangeReceiver).
                boolean hide = code != null && FeatureFlags.isEnabled(FeatureFlags.Capability.OTP_ANONYMIZE)
                        && context.getSystemService(KeyguardManager.class).isKeyguardLocked();
                if (hide) {
                    text = text.replace(code, "******");
                    PreferenceStore.getInstance().putBoolean(
                            context.getString(R.string.anonymize_otp_notification_pop_when_unlock), true);
                }
                lines.add(sender + ": " + text);
                boolean alert = !silent && (conversationId == null || conversationId.equals(id))
                        && (!otpRepost || code != null);
                Notification.Builder builder = new Notification.Builder(context, DEFAULT_CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(sender)
                        .setContentText(text)
                        .setStyle(new Notification.BigTextStyle().bigText(text))
                        .setWhen(cursor.getLong(5))
                        .setShowWhen(true)
                        .setCategory(Notification.CATEGORY_MESSAGE)
                        .setGroup(GROUP_KEY)
                        .setOnlyAlertOnce(!alert)
                        // Alert-once still lets a first posting sound; a quiet one leaves alerting
                        // to the summary, which never alerts (as setSilent does from API 31).
                        .setGroupAlertBehavior(alert ? Notification.GROUP_ALERT_ALL
                                : Notification.GROUP_ALERT_SUMMARY)
                        .setAutoCancel(true)
                        .setContentIntent(viewConversationIntent(context, id))
                        .setDeleteIntent(resetIntent(context, id))
                        .addAction(replyAction(context, id))
                        .addAction(deleteAction(context, messageIds.get(id)));
                if (code != null && !hide) {
                    // Copy: the code goes to the clipboard and the conversation is marked read.
                    builder.addAction(new Notification.Action.Builder(null,
                            context.getString(R.string.copy_otp),
                            CopyCodeAction.buildCopyIntent(context, id, code)).build());
                }
                manager.notify(buildTag(0, id, false), 0, builder.build());
            }
        }
        // Conversations read since the last update lose their notification.
        for (android.service.notification.StatusBarNotification active : manager.getActiveNotifications()) {
            String key = extractKey(active.getTag());
            if (key != null && !posted.contains(key)) {
                manager.cancel(active.getTag(), active.getId());
            }
        }
        String summaryTag = buildTag(0, null, true);
        if (posted.size() > 1) {
            Notification.InboxStyle style = new Notification.InboxStyle();
            for (String line : lines) {
                style.addLine(line);
            }
            Notification summary = new Notification.Builder(context, DEFAULT_CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(context.getResources().getQuantityString(
                            R.plurals.notification_new_messages, lines.size(), lines.size()))
                    .setStyle(style)
                    .setGroup(GROUP_KEY)
                    .setGroupSummary(true)
                    .setOnlyAlertOnce(true)
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN)
                    .setAutoCancel(true)
                    .setContentIntent(viewConversationIntent(context, null))
                    .build();
            manager.notify(summaryTag, 0, summary);
        } else {
            manager.cancel(summaryTag, 0);
        }
        Logger.d(TAG, "MessageNotifier: " + posted.size() + " conversation(s) with unread messages");
    }

    /** Posts "message not sent" while sent messages failed that the user has not seen. */
    private static void updateFailed(Context context, NotificationManager manager, boolean silent) {
        Database db = SessionStore.current(context).open();
        long failed = android.database.DatabaseUtils.queryNumEntries(db.getDatabase(), "messages",
                "message_status = ? AND seen = 0", new String[] {String.valueOf(8)});
        if (failed == 0) {
            manager.cancel(FAILED_TAG, 0);
            return;
        }
        Notification notification = new Notification.Builder(context, DEFAULT_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(context.getString(R.string.notification_send_failed_title))
                .setContentText(context.getResources().getQuantityString(
                        R.plurals.notification_send_failed_text, (int) failed, (int) failed))
                .setOnlyAlertOnce(silent)
                .setAutoCancel(true)
                .setContentIntent(viewConversationIntent(context, null))
                .build();
        manager.notify(FAILED_TAG, 0, notification);
    }

    /** Updates what the coverage says (2: the send-failure notification). */
    public static void notifyStatus(boolean silent, int coverage) {
        update(silent, null, coverage, false);
    }

    /**
     * Loads the messages of the conversation that a notification opened; once they are loaded
     * the notifications are brought up to date (silently).
     */
    public static void handleLoader(android.content.CursorLoader loader) {
        loader.registerListener(0, (l, cursor) -> {
            if (cursor != null) {
                cursor.close();
            }
            l.reset();
            app.file.TimedAsyncTask.executeOnThreadPool(() -> update(true, null, 3, false));
        });
        loader.startLoading();
    }

    public static void show(boolean silent, String conversationId, int coverage, boolean emergency) {
        update(silent, conversationId, coverage, emergency);
    }

    public static void notifyNewMessage(boolean silent, String conversationId, int coverage,
            boolean emergency) {
        update(silent, conversationId, coverage, emergency);
    }

    /** Posts the notifications again, the one-time codes now in full (after an unlock). */
    public static void updateOtpNotification(boolean silent, String conversationId, int coverage,
            boolean emergency) {
        post(silent, conversationId, coverage, true);
    }

    /** The verification code in a message, as the SMS parser finds it; null: none. */
    private static String verificationCode(Context context, String text, String sender) {
        com.calrorix.android.data.BubbleEntity entity =
                com.calrorix.android.core.SmsParserEngine.getInstance(context).parseVerification(text, sender);
        return entity == null ? null : entity.getMatchedWords();
    }

    /** Refreshes the notifications without sound after messages changed elsewhere. */
    public static void updateNotification() {
        update(true, null, 3, false);
    }

    public static void notifyRcsSpamChange() {
        update(true, null, 3, false);
    }

    /** Dismissing the notification marks its messages seen (NotificationReceiver). */
    private static PendingIntent resetIntent(Context context, String conversationId) {
        Intent intent = new Intent(context, com.android.mms.receiver.NotificationReceiver.class);
        intent.setAction("com.android.mms.reset_notifications");
        intent.putExtra("notifications_update", COVERAGE_MESSAGES);
        intent.putExtra("conversation_id_set", conversationId);
        intent.setData(com.android.mms.datamodel.MessagingContentProvider.buildConversationUri(conversationId));
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Reply from the notification: the typed text is sent by NoConfirmationSmsSendService. */
    private static Notification.Action replyAction(Context context, String conversationId) {
        Intent intent = new Intent(context, com.android.mms.datamodel.NoConfirmationSmsSendService.class);
        intent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");
        intent.setData(com.android.mms.datamodel.MessagingContentProvider.buildConversationUri(conversationId));
        intent.putExtra("conversation_id", conversationId);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        android.app.RemoteInput input = new android.app.RemoteInput.Builder(
                com.android.mms.datamodel.NoConfirmationSmsSendService.EXTRA_REPLY_TEXT)
                .setLabel(context.getString(R.string.notification_reply)).build();
        return new Notification.Action.Builder(null, context.getString(R.string.notification_reply),
                pendingIntent).addRemoteInput(input).build();
    }

    /** Delete from the notification (after an unlock when locked). */
    private static Notification.Action deleteAction(Context context, ArrayList<String> messageIds) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("OP_PENDING_ACTION", new app.messaging.action.DeleteMessagesAction(
                messageIds.toArray(new String[0]), true));
        Intent intent = new Intent().setClassName(context,
                "com.android.mms.receiver.DeleteMessageFromNotificationReceiver")
                .putExtra("OP_PENDING_BUNDLE", bundle)
                .setData(Uri.parse(messageIds.toString()));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10002, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Action.Builder(null, context.getString(R.string.notification_delete),
                pendingIntent).build();
    }

    /** A tap opens the conversation (or the list) through ViewMessageFromNotificationReceiver. */
    private static PendingIntent viewConversationIntent(Context context, String conversationId) {
        Intent target = new Intent();
        if (conversationId != null) {
            target.setClassName(context, "com.android.mms.ui.conversation.ConversationActivity");
            target.putExtra("conversation_id", conversationId);
        } else {
            target.setClassName(context, "com.android.mms.ui.ConversationList");
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = new Intent().setClassName(context,
                "com.android.mms.receiver.ViewMessageFromNotificationReceiver");
        intent.putExtra("OP_PENDING_INTENT", target);
        intent.putExtra("OP_CONVERSATION_ID", conversationId);
        int requestCode = conversationId == null ? 0 : conversationId.hashCode();
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
