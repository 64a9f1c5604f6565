package app.messaging.core.datamodel.action;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Moves a conversation into the archived list or back (its archive_status column).
 */
public class ArchiveAction extends BaseAction {

    /**
     * Starts the action asynchronously; the archive_status column is set to 1.
     */
    public static void archive(String conversationId) {
        new ArchiveAction(conversationId, true).start();
    }

    /**
     * Sets archive_status back to 0, which returns the conversation to the main list.
     */
    public static void unarchive(String conversationId) {
        new ArchiveAction(conversationId, false).start();
    }

    public ArchiveAction(String conversationId, boolean archived) {
        actionParameters.putString("conversation_id", conversationId);
        actionParameters.putBoolean("archived", archived);
    }

    @Override
    public Object executeAction() {
        String conversationId = actionParameters.getString("conversation_id");
        ContentValues values = new ContentValues();
        // The stored value is always 1 or 0.
        values.put("archive_status", actionParameters.getBoolean("archived") ? 1 : 0);
        Database db = ComponentFactory.current().getSession();
        db.update("conversations", values, "_id = ?", new String[] {conversationId});
        // Notifications come after the update, so observers that re-query see the new status.
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyConversationMetadataChanged(conversationId);
        return null;
    }

    public ArchiveAction(Parcel in) {
        super(in);
    }

    /**
     * Android rebuilds the action from a Parcel through this public static CREATOR field.
     */
    public static final Parcelable.Creator<ArchiveAction> CREATOR =
            new Parcelable.Creator<ArchiveAction>() {
        public ArchiveAction createFromParcel(Parcel in) {
            return new ArchiveAction(in);
        }

        public ArchiveAction[] newArray(int size) {
            return new ArchiveAction[size];
        }
    };
}
