package app.messaging.core.datamodel.action;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.log.Logger;
import app.messaging.action.ActionRequest;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversationlist.MultiSelectActionModeCallback.SelectedConversation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Deletes conversations with their messages, parts and participant links, and their threads in
 * the telephony provider; the callback hears the outcome on the main thread.
 */
public class DeleteConversationAction extends BaseAction {

    public interface Callback {
        void onFailed(ActionRequest request, Object obj);

        void onProgressChanged(boolean complete);

        void onSucceeded(ActionRequest request, Object data);

        boolean shouldShowProgress();
    }

    /**
     * Conversation ids and thread ids are taken in the same iteration order. The callback may be
     * null.
     */
    public static void deleteConversations(Collection<SelectedConversation> conversations,
            final Callback callback) {
        ArrayList<String> ids = new ArrayList<>();
        // Sized from the collection, so every conversation gets a slot, including those with no
        // telephony thread.
        long[] threadIds = new long[conversations.size()];
        int i = 0;
        for (SelectedConversation conversation : conversations) {
            ids.add(conversation.conversationId);
            threadIds[i++] = conversation.threadId;
        }
        DeleteConversationAction action = new DeleteConversationAction(ids, threadIds);
        // The id list is the request data, and the callbacks receive it back.
        ActionRequest request = new ActionRequest(0, action.getKey(), ids);
        request.setListener(new ActionRequest.ActionListener() {
            @Override
            public void onActionSucceeded(ActionRequest r, BaseAction a, Object data, Object result) {
                if (callback != null) {
                    // Progress is marked complete before success is reported, so a progress
                    // indicator is gone when onSucceeded runs.
                    callback.onProgressChanged(true);
                    callback.onSucceeded(r, data);
                }
            }

            @Override
            public void onActionFailed(ActionRequest r, BaseAction a, Object data, Object result) {
                if (callback != null) {
                    callback.onFailed(r, data);
                }
            }
        });
        action.start(request);
    }

    public DeleteConversationAction(ArrayList<String> conversationIds, long[] threadIds) {
        actionParameters.putStringArrayList("conversation_ids", conversationIds);
        actionParameters.putLongArray("thread_ids", threadIds);
    }

    @Override
    public Object executeAction() {
        ArrayList<String> ids = actionParameters.getStringArrayList("conversation_ids");
        long[] threadIds = actionParameters.getLongArray("thread_ids");
        Database db = ComponentFactory.current().getSession();
        // All local deletes share one transaction. If any of them throws, none of the
        // conversations is deleted.
        db.beginTransaction();
        try {
            for (String id : ids) {
                String[] args = new String[] {id};
                // Rows that refer to the conversation are deleted before the conversation row
                // itself.
                db.delete("parts", "conversation_id = ?", args);
                db.delete("messages", "conversation_id = ?", args);
                db.delete("conversation_participants", "conversation_id = ?", args);
                db.delete("conversations", "_id = ?", args);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Telephony threads are deleted only after the local transaction commits, and each one on
        // its own. A failing thread does not undo the local deletion or stop the rest.
        for (long threadId : threadIds) {
            // A thread id of 0 or less means there is no telephony thread to delete.
            if (threadId <= 0) {
                continue;
            }
            try {
                ((AppContext) AppHolder.instance).context.getContentResolver().delete(
                        Uri.parse("content://mms-sms/conversations/" + threadId), null, null);
            } catch (RuntimeException e) {
                // Only runtime exceptions are caught and logged; the remaining threads are still
                // tried.
                Logger.w("MessagingAppDataModel", "Could not delete thread " + threadId);
            }
        }
        MessagingContentProvider.notifyConversationListChanged();
        return ids;
    }

    public DeleteConversationAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DeleteConversationAction> CREATOR =
            new Parcelable.Creator<DeleteConversationAction>() {
        public DeleteConversationAction createFromParcel(Parcel in) {
            return new DeleteConversationAction(in);
        }

        public DeleteConversationAction[] newArray(int size) {
            return new DeleteConversationAction[size];
        }
    };
}
