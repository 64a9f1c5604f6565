/*
 * Sets or clears the pinned-to-top flag on a group of conversations as a background action.
 * setConversationsTop turns the multi-select selection into ConversationItem entries and starts
 * the action. executeAction later reads the list and the flag back from actionParameters and
 * writes the "top" column in batches inside one database transaction. It then notifies content
 * observers and shows a toast only when every batch reported success. The Parcel constructor and
 * CREATOR rebuild the action with the same parameters.
 */
package app.messaging.action2;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.vcalendar.ConversationItem;
import app.log.Logger;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversationlist.MultiSelectActionModeCallback;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationTopAction extends BaseAction {

    /**
     * Both values travel only through actionParameters, so executeAction and updateTopFlag read
     * them back under these exact keys after the action has been parcelled.
     */
    public ConversationTopAction(ArrayList<ConversationItem> conversations, boolean isTop) {
        this.actionParameters.putParcelableArrayList("conversations_list", conversations);
        this.actionParameters.putBoolean("is_top", isTop);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    public static void setConversationsTop(
            Collection<MultiSelectActionModeCallback.SelectedConversation> selectedList, boolean isTop) {
        // One item per selected conversation, pairing its conversation id with its thread id; an
        // empty selection still starts the action, which then updates no rows but still notifies
        // and toasts.
        ArrayList<ConversationItem> mConversations = new ArrayList();
        for (MultiSelectActionModeCallback.SelectedConversation conversation : selectedList) {
            mConversations.add(ConversationItem.create(conversation.conversationId,
                    conversation.threadId));
        }
        new ConversationTopAction(mConversations, isTop)
                .start();
    }

    @Override
    public Object executeAction() {
        long startMillis = System.currentTimeMillis();

        Database db = ComponentFactory.current().getSession();
        boolean success = true;

        ArrayList<ConversationItem> selectedList = this.actionParameters
                .getParcelableArrayList("conversations_list");
        // A missing list ends the action with no database work, no change notification and no
        // toast.
        if (selectedList == null || selectedList.size() < 0) {
            return null;
        }

        boolean isTop = this.actionParameters.getBoolean("is_top");

        // Every batch shares this one transaction; setTransactionSuccessful is reached even when a
        // batch reports failure, so a failed batch only suppresses the toast, while an exception
        // skips it and endTransaction ends the transaction without marking it successful.
        db.beginTransaction();
        try {
            if (selectedList.size() > 0) {
                // Update in batches of 400 conversations
                if (400 < selectedList
                        .size()) {
                    // Example: 950 conversations give count 2; each pass updates the first 400 and
                    // clears them, so the next pass again starts at index 0, and the remaining 150
                    // are updated below. Exactly 400 takes the single-update branch.
                    int count = selectedList.size()
                            / 400;
                    for (int i = 0; i < count; i++) {
                        boolean currentSuccess = updateTopFlag(db, selectedList
                                .subList(0,
                                        400));
                        if (!currentSuccess) {
                            success = false;
                        }
                        // Clearing the sublist removes those items from selectedList itself, which
                        // is what moves the next batch to index 0.
                        selectedList
                                .subList(0, 400)
                                .clear();
                    }
                    if (!selectedList.isEmpty()) {
                        boolean currentSuccess = updateTopFlag(db,
                                selectedList);
                        if (!currentSuccess) {
                            success = false;
                        }
                    }
                } else {
                    boolean currentSuccess = updateTopFlag(db, selectedList);
                    if (!currentSuccess) {
                        success = false;
                    }
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are notified after the transaction ends, whether or not every batch succeeded.
        MessagingContentProvider.notifyChanged();

        if (success) {
            ToastUtils.show(
                    isTop ? R.string.sticky_on_top
                            : R.string.cancel_on_top_done,
                    1);
        }

        // The measured time covers the transaction, the notification and the toast.
        long consumeMillis = System.currentTimeMillis() - startMillis;
        Logger.log(Log.DEBUG, "MessagingAppDataModel", "The time spent on updating the 'top' property of selectedlist is:"
                + consumeMillis);
        return null;
    }

    /**
     * Builds an id selection from the given items and sets top to 1 or 0 on the matching rows,
     * returning what MessageDao.updateMessages reports; it requires
     * Preconditions.checkDatabaseAccess to pass and an open transaction on db, so it must be
     * called inside executeAction's transaction.
     */
    public boolean updateTopFlag(Database db, List<ConversationItem> selectedList) {
        boolean isTop = this.actionParameters
                .getBoolean("is_top");
        int topValue = isTop ? 1 : 0;

        String selection = MessageDao.buildIdSelection(selectedList);
        Preconditions.checkDatabaseAccess();
        Preconditions.checkState(db.db.inTransaction());

        ContentValues msgs = new ContentValues();
        msgs.put("top", Integer.valueOf(topValue));
        return MessageDao.updateMessages(db, selection, msgs);
    }

    public ConversationTopAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ConversationTopAction> CREATOR = new Parcelable.Creator() {
        public ConversationTopAction createFromParcel(Parcel in) {
            return new ConversationTopAction(in);
        }

        public ConversationTopAction[] newArray(int size) {
            return new ConversationTopAction[size];
        }
    };
}
