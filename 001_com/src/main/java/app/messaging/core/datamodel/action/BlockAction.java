package app.messaging.core.datamodel.action;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.action.ActionRequest;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Blocks or unblocks a number (participants.blocked); a blocked number's conversation is archived,
 * an unblocked one comes back. The listener hears the outcome on the main thread.
 */
public class BlockAction extends BaseAction {

    public interface Listener {
        void onBlockStateChanged(BlockAction action, boolean success, boolean isBlocked,
                String number);
    }

    /**
     * The listener may be null. The number is compared exactly with normalized_destination, so it
     * must already be in that form.
     */
    public static void updateBlockState(final String number, final boolean blocked,
            String conversationId, final Listener listener) {
        BlockAction action = new BlockAction(number, blocked, conversationId);
        ActionRequest request = new ActionRequest(0, action.getKey(), null);
        request.setListener(new ActionRequest.ActionListener() {
            @Override
            public void onActionSucceeded(ActionRequest r, BaseAction a, Object data, Object result) {
                // Success is reported only for a result of Boolean.TRUE, that is, when at least
                // one participant row changed.
                if (listener != null) {
                    listener.onBlockStateChanged((BlockAction) a, Boolean.TRUE.equals(result),
                            blocked, number);
                }
            }

            @Override
            public void onActionFailed(ActionRequest r, BaseAction a, Object data, Object result) {
                if (listener != null) {
                    // Failure reports the requested state and number, not the current ones.
                    listener.onBlockStateChanged((BlockAction) a, false, blocked, number);
                }
            }
        });
        action.start(request);
    }

    public BlockAction(String number, boolean blocked, String conversationId) {
        actionParameters.putString("number", number);
        actionParameters.putBoolean("blocked", blocked);
        actionParameters.putString("conversation_id", conversationId);
    }

    @Override
    public Object executeAction() {
        String number = actionParameters.getString("number");
        boolean blocked = actionParameters.getBoolean("blocked");
        String conversationId = actionParameters.getString("conversation_id");
        Database db = ComponentFactory.current().getSession();
        ContentValues values = new ContentValues();
        values.put("blocked", blocked ? 1 : 0);
        int rows = db.update("participants", values, "normalized_destination = ?",
                new String[] {number});
        // With a null conversation id only the participant rows change. Otherwise the conversation
        // is archived or unarchived to match, even when no participant matched.
        if (conversationId != null) {
            ContentValues archive = new ContentValues();
            archive.put("archive_status", blocked ? 1 : 0);
            db.update("conversations", archive, "_id = ?", new String[] {conversationId});
        }
        MessagingContentProvider.notifyAllParticipantsChanged();
        MessagingContentProvider.notifyConversationListChanged();
        // Returns true only if some participant row held the number.
        return rows > 0;
    }

    public BlockAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<BlockAction> CREATOR =
            new Parcelable.Creator<BlockAction>() {
        public BlockAction createFromParcel(Parcel in) {
            return new BlockAction(in);
        }

        public BlockAction[] newArray(int size) {
            return new BlockAction[size];
        }
    };
}
