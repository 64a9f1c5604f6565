package app.messaging.action;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Stores a conversation's RCS group settings in its row (group subject and photo, whether the
 * conversation is blocked, whether it notifies), in the background, and tells the screens.
 */
public class GroupInfoStore extends BaseAction implements Parcelable {

    private static final String KEY_CONVERSATION_ID = "conversation_id";
    private static final String KEY_VALUES = "values";

    /** Sets the group's subject, or its photo when isIcon is set (to icon). */
    public static void save(String conversationId, String subject, boolean isIcon, String icon) {
        // Only one column is set, so the other one (subject or photo) keeps its stored value.
        ContentValues values = new ContentValues();
        if (isIcon) {
            values.put("rcs_group_photo_uri", icon);
        } else {
            values.put("rcs_group_subject", subject);
        }
        new GroupInfoStore(conversationId, values).start();
    }

    /** As save, from the group editor. */
    public static void updateGroupInfo(String conversationId, String subject, boolean isIcon,
            String icon) {
        save(conversationId, subject, isIcon, icon);
    }

    public static void setBlocked(String conversationId, boolean blocked) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0.
        values.put("rcs_spam_setting", blocked ? 1 : 0);
        new GroupInfoStore(conversationId, values).start();
    }

    public static void setNotificationsEnabled(String conversationId, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("notification_enabled", enabled ? 1 : 0);
        new GroupInfoStore(conversationId, values).start();
    }

    /**
     * Private: instances come only from the static helpers, which start them without a request.
     */
    private GroupInfoStore(String conversationId, ContentValues values) {
        actionParameters.putString(KEY_CONVERSATION_ID, conversationId);
        // ContentValues is Parcelable, so the changed columns travel in the parameters.
        actionParameters.putParcelable(KEY_VALUES, values);
    }

    @Override
    public Object executeAction() {
        String conversationId = actionParameters.getString(KEY_CONVERSATION_ID);
        ContentValues values = actionParameters.getParcelable(KEY_VALUES);
        Database db = ComponentFactory.current().getSession();
        // An unknown conversation id updates 0 rows and returns 0.
        int rows = db.update("conversations", values, "_id = ?", new String[] {conversationId});
        // The screens are told only when a row actually changed.
        if (rows > 0) {
            MessagingContentProvider.notifyConversationMetadataChanged(conversationId);
            MessagingContentProvider.notifyConversationListChanged();
        }
        return rows;
    }

    private GroupInfoStore(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    public static final Parcelable.Creator<GroupInfoStore> CREATOR =
            new Parcelable.Creator<GroupInfoStore>() {
                @Override
                public GroupInfoStore createFromParcel(Parcel in) {
                    return new GroupInfoStore(in);
                }

                @Override
                public GroupInfoStore[] newArray(int size) {
                    return new GroupInfoStore[size];
                }
            };
}
