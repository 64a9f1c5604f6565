package lib.mms.app.datamodel.action;

import android.os.Parcel;
import android.provider.Telephony;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.GroupParticipant;
import app.messaging.action.ActionRequest;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds the conversation with the given participants, or creates it; the listener gets its id.
 */
public class ConversationAction extends BaseAction {

    public interface ConversationListener {
        void onGetOrCreateConversationSucceeded(ActionRequest request, Object data, String conversationId);

        void onGetOrCreateConversationFailed(ActionRequest request, Object data);
    }

    /** The pending request: passes the action's outcome to the listener. */
    public static class ConversationMonitor extends ActionRequest implements ActionRequest.ActionListener {
        private final ConversationListener mListener;

        ConversationMonitor(Object data, ConversationListener listener) {
            super(1, generateUniqueActionKey("GetOrCreateConversationAction"), data);
            mListener = listener;
            setListener(this);
        }

        @Override
        public void onActionSucceeded(ActionRequest request, BaseAction action, Object data, Object result) {
            if (result == null) {
                mListener.onGetOrCreateConversationFailed(request, data);
            } else {
                mListener.onGetOrCreateConversationSucceeded(request, data, (String) result);
            }
        }

        @Override
        public void onActionFailed(ActionRequest request, BaseAction action, Object data, Object result) {
            mListener.onGetOrCreateConversationFailed(request, data);
        }
    }

    public static ConversationMonitor getOrCreate(ArrayList<GroupParticipant> participants, Object data,
            ConversationListener listener) {
        ConversationMonitor monitor = new ConversationMonitor(data, listener);
        ConversationAction action = new ConversationAction(participants, monitor.getKey());
        action.start(monitor);
        return monitor;
    }

    public ConversationAction(ArrayList<GroupParticipant> participants, String key) {
        super(key);
        actionParameters.putParcelableArrayList("participants", participants);
    }

    /** The conversation id, or null when it could not be had. */
    @Override
    public Object executeAction() {
        ArrayList<GroupParticipant> participants = actionParameters.getParcelableArrayList("participants");
        if (participants == null || participants.isEmpty()) {
            return null;
        }
        Set<String> addresses = new HashSet<>();
        for (GroupParticipant participant : participants) {
            addresses.add(participant.address);
        }
        long threadId = Telephony.Threads.getOrCreateThreadId(((AppContext) AppHolder.instance).context, addresses);
        Database db = ComponentFactory.current().getSession();
        String conversationId = MessageDao.getExistingConversation(db, threadId, false);
        if (conversationId == null) {
            conversationId = participants.size() == 1
                    ? MessageDao.createConversation(db, threadId, false, participants.get(0), false)
                    : MessageDao.createConversation(db, threadId, false, participants, false, false, null);
        }
        return conversationId;
    }

    public ConversationAction(Parcel in) {
        super(in);
    }

    public static final Creator<ConversationAction> CREATOR = new Creator<ConversationAction>() {
        @Override
        public ConversationAction createFromParcel(Parcel in) {
            return new ConversationAction(in);
        }

        @Override
        public ConversationAction[] newArray(int size) {
            return new ConversationAction[size];
        }
    };
}
