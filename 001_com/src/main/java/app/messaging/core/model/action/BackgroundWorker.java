package app.messaging.core.model.action;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Runs once when the app starts: messages that were being sent when the app last stopped can no
 * longer finish, so they are marked failed (the user can resend them).
 */
public class BackgroundWorker extends BaseAction implements Parcelable {
    private static final String TAG = "MessagingAppDataModel";

    public BackgroundWorker() {
    }

    public BackgroundWorker(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        Database db = ComponentFactory.current().getSession();
        ContentValues values = new ContentValues();
        values.put("message_status", 8);
        int count = db.update("messages", values,
                "message_status = ? OR (message_status = ? AND message_protocol = ?)", new String[] {"4", "5", "11"});
        if (count > 0) {
            Logger.i(TAG, "BackgroundWorker: " + count + " unfinished message(s) marked failed");
            MessagingContentProvider.notifyAllMessagesChanged();
            MessagingContentProvider.notifyConversationListChanged();
        }
        return count;
    }

    public static final Parcelable.Creator<BackgroundWorker> CREATOR =
            new Parcelable.Creator<BackgroundWorker>() {
                @Override
                public BackgroundWorker createFromParcel(Parcel in) {
                    return new BackgroundWorker(in);
                }

                @Override
                public BackgroundWorker[] newArray(int size) {
                    return new BackgroundWorker[size];
                }
            };
}
