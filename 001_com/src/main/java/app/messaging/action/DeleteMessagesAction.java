package app.messaging.action;

import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.MessageNotifier;

/**
 * Deletes messages (from a notification's delete button, fromNotification), then brings the
 * notifications up to date.
 */
public class DeleteMessagesAction extends BaseAction implements Parcelable {
    private static final String KEY_MESSAGE_IDS = "message_ids";
    private static final String KEY_FROM_NOTIFICATION = "from_notification";

    public DeleteMessagesAction(String[] messageIds, boolean fromNotification) {
        // A null array is allowed: executeAction then deletes nothing and returns 0.
        actionParameters.putStringArray(KEY_MESSAGE_IDS, messageIds);
        actionParameters.putBoolean(KEY_FROM_NOTIFICATION, fromNotification);
    }

    public DeleteMessagesAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        String[] messageIds = actionParameters.getStringArray(KEY_MESSAGE_IDS);
        if (messageIds == null) {
            return 0;
        }
        Database db = ComponentFactory.current().getSession();
        // Each id is deleted on its own, with no shared transaction. The result is the number of
        // ids given, not the number of rows deleted.
        for (String messageId : messageIds) {
            MessageDao.deleteById(db, messageId);
        }
        // This runs after every delete, so the notifications no longer show the deleted messages.
        // It also runs for an empty array.
        MessageNotifier.update(true, null, 3, false);
        return messageIds.length;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    public static final Parcelable.Creator<DeleteMessagesAction> CREATOR =
            new Parcelable.Creator<DeleteMessagesAction>() {
                @Override
                public DeleteMessagesAction createFromParcel(Parcel in) {
                    return new DeleteMessagesAction(in);
                }

                @Override
                public DeleteMessagesAction[] newArray(int size) {
                    return new DeleteMessagesAction[size];
                }
            };
}
