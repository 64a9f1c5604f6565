package app.messaging.action2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.DraftData;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageNotifier;

import com.android.mms.datamodel.MessagingContentProvider;
import com.garvivan.rcs.actions.RcsSendReadReportAction;
import com.garvivan.rcs.utils.TotalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks messages read (and seen), here and in the telephony provider, and takes their
 * notification away. type 1: the message with the id; 2: the messages of the conversation with
 * the id (only the listed ones when a list is given); 3: the listed messages.
 */
public class MarkAsReadAction extends BaseAction implements Parcelable {
    private static final String KEY_TYPE = "mark_type";
    private static final String KEY_ID = "mark_id";
    private static final String KEY_MESSAGE_IDS = "mark_message_ids";

    /**
     * Each list element is turned into a string with String.valueOf, so ids of any type work. A
     * null list means no filter by message id.
     */
    public MarkAsReadAction(int type, String id, List messageIds) {
        actionParameters.putInt(KEY_TYPE, type);
        actionParameters.putString(KEY_ID, id);
        if (messageIds != null) {
            ArrayList<String> ids = new ArrayList<>();
            for (Object messageId : messageIds) {
                ids.add(String.valueOf(messageId));
            }
            actionParameters.putStringArrayList(KEY_MESSAGE_IDS, ids);
        }
    }

    protected MarkAsReadAction(Parcel in) {
        super(in);
    }

    /** Marks every message of the conversation read. */
    public static void markSingleAsRead(String conversationId) {
        // Type 2 with no list covers every message of the conversation that is not yet read and
        // seen.
        new MarkAsReadAction(2, conversationId, null).start();
    }

    @Override
    public Object executeAction() {
        int type = actionParameters.getInt(KEY_TYPE);
        String id = actionParameters.getString(KEY_ID);
        ArrayList<String> ids = actionParameters.getStringArrayList(KEY_MESSAGE_IDS);
        StringBuilder selection = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();
        if (type == 1 || type == 2) {
            // Types 1 and 2 need the id. Without it nothing is changed and 0 is returned.
            if (TextUtils.isEmpty(id)) {
                return 0;
            }
            selection.append(type == 1 ? "_id = ?" : "conversation_id = ?");
            args.add(id);
        }
        // For type 2 with a list, both filters apply. Two ids give "conversation_id = ? AND _id IN
        // (?,?)".
        if ((type == 2 || type == 3) && ids != null) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append("_id IN (").append(TextUtils.join(",", java.util.Collections.nCopies(ids.size(), "?"))).append(')');
            args.addAll(ids);
        }
        // Type 3 without a list, or an unknown type, has nothing to select and changes nothing.
        if (selection.length() == 0) {
            return 0;
        }
        // Only rows not already read and seen match, so the count below holds real changes and a
        // repeat call returns 0.
        selection.append(" AND (read = 0 OR seen = 0)");
        String[] selectionArgs = args.toArray(new String[0]);

        Context context = ((AppContext) AppHolder.instance).context;
        Database db = ComponentFactory.current().getSession();
        ArrayList<String> uris = new ArrayList<>();
        ArrayList<String> conversations = new ArrayList<>();
        // This must run before the update, with the same selection. Once the rows are read and
        // seen, the selection no longer finds them.
        try (Cursor cursor = db.query("messages", new String[] {"sms_message_uri", "conversation_id", "message_status"},
                selection.toString(), selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                if (TotalUtils.isRcsMessageUri(cursor.getString(0))) {
                    // An RCS message is marked read in the stack, which sends its read report.
                    RcsSendReadReportAction.sendReadReportByAttachment(cursor.getString(0),
                            cursor.getString(1), DraftData.isIncomingStatus(cursor.getInt(2)));
                } else if (cursor.getString(0) != null) {
                    // Only non-RCS rows with a provider uri are updated in the telephony provider
                    // below.
                    uris.add(cursor.getString(0));
                }
                // Each conversation is kept once, so it is notified once however many of its
                // messages changed.
                if (!conversations.contains(cursor.getString(1))) {
                    conversations.add(cursor.getString(1));
                }
            }
        }
        ContentValues values = new ContentValues();
        values.put("read", 1);
        values.put("seen", 1);
        int count = db.update("messages", values, selection.toString(), selectionArgs);
        ContentValues telephony = new ContentValues();
        telephony.put(Telephony.Sms.READ, 1);
        telephony.put(Telephony.Sms.SEEN, 1);
        for (String uri : uris) {
            context.getContentResolver().update(Uri.parse(uri), telephony, null, null);
        }
        for (String conversationId : conversations) {
            MessagingContentProvider.notifyMessagesChanged(conversationId);
        }
        // The conversation list and the notification are refreshed only when a row actually
        // changed.
        if (count > 0) {
            MessagingContentProvider.notifyConversationListChanged();
            MessageNotifier.update(true, null, 3, false);
        }
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    public static final Parcelable.Creator<MarkAsReadAction> CREATOR =
            new Parcelable.Creator<MarkAsReadAction>() {
                @Override
                public MarkAsReadAction createFromParcel(Parcel in) {
                    return new MarkAsReadAction(in);
                }

                @Override
                public MarkAsReadAction[] newArray(int size) {
                    return new MarkAsReadAction[size];
                }
            };
}
